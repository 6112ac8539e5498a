/*
 * Plain serializable holder for an operation's outcome: a success flag, an error code and message,
 * and either one result or an array of results.
 */
package com.lib.framework_controller.protocal;

import java.io.Serializable;

public class ExcuteResultData implements Serializable {
	public ExcuteResultData() {
		success = true;
		results = null;
		result = null;
		errCode = 0;
		errMsg = null;
	}
	public long errCode;
	public String errMsg;
	public boolean success;
	public Object[] results;
	public Object result;
}
