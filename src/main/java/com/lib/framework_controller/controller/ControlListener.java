package com.lib.framework_controller.controller;

import com.lib.framework_controller.Data.ExcuteResult;

/**
 * Listens to a Controller; subclasses override the events they need. owner is the object the
 * listener works for, cleared when it goes away.
 */
public abstract class ControlListener {
	public Object owner = null;

	public void onExcuteResult(ExcuteResult result) {
	}

	public void onStatusChanged(Controller controller, Controller.EOperationStatus status) {
	}
}
