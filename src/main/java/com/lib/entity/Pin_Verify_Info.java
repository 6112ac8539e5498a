/*
 * Single-field holder for the pinToken, null until setPinToken is called.
 */
package com.lib.entity;

/**
 * 验证短信验证码的结果，pinToken 为空表示验证码不对
 */
public class Pin_Verify_Info {
	private String pinToken;

	public String getPinToken() {
		return pinToken;
	}
	public void setPinToken(String pinToken) {
		this.pinToken = pinToken;
	}
}
