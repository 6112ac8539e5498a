/*
 * Holds a server error's code, message and detail, and checkToken turns an expired-login code into
 * a logout by passing null to AccountManager's setUserInfo and then broadcasting
 * Constants.LOGIN_OUT.
 */
package com.lib.entity;

import android.content.Context;
import android.content.Intent;

import com.lib.account.AccountManager;
import com.lib.util.Constants;

/**
 * 服务器返回的错误：{"error":{"code":…, "message":"…", "detail":"…"}}
 */
public class ErrorInfo {
	/** 登录已失效（userToken 无效或过期）的错误代码 */
	public static final String CODE_INVALID_TOKEN = "authorizationRequired";

	private String code;//错误代码
	private String message;//错误信息
	private String detail;//给用户看的详细说明

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * 登录已失效时退出登录：清掉保存的用户，并发送 Constants.LOGIN_OUT 广播。其他错误不做任何事。
	 */
	public void checkToken(Context context) {
		// The comparison ignores case and is called on the constant, so a null code matches
		// nothing, while "AuthorizationRequired" also logs out.
		if (CODE_INVALID_TOKEN.equalsIgnoreCase(code)) {
			AccountManager.getInstance(context).setUserInfo(null);
			context.sendBroadcast(new Intent(Constants.LOGIN_OUT));
		}
	}
}
