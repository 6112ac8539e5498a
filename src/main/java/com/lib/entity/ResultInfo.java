package com.lib.entity;

/**
 * 操作结果，success 为 "1" 表示成功
 */
public class ResultInfo {
	private String success;
	private String message;
	private String returnid;

	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setReturnid(String returnid) {
		this.returnid = returnid;
	}
}
