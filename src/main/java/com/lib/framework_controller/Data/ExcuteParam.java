package com.lib.framework_controller.Data;

/**
 * The parameter handed to a controller's excute.
 */
public class ExcuteParam {
	public Object param = null;
}
