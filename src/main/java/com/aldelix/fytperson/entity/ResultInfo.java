/*
 * Serializable holder for the outcome of a submit, with success, message and returned id all kept
 * as Strings exactly as set. The fixed serialVersionUID keeps serialized forms compatible while
 * the fields stay the same.
 */
package com.aldelix.fytperson.entity;

import java.io.Serializable;

/**
 * 提交结果：是否成功、提示信息、返回的编号
 */
public class ResultInfo implements Serializable {
	private static final long serialVersionUID = 1L;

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
