/*
 * Holds the pinId returned once a code is sent, null until set.
 */
package com.lib.entity;

/**
 * 发送短信验证码的结果
 */
public class PinInfo {
	private String pinId;

	public String getPinId() {
		return pinId;
	}
	public void setPinId(String pinId) {
		this.pinId = pinId;
	}
}
