/*
 * Serializable login record holding account ids, the token, status, a verification flag, and
 * contact and profile details. The profile fields nickName, realName, sex and birthday have
 * setters only. showName is the only reader of the two names: it picks the first non-empty of
 * nickname and real name, and otherwise falls back to the phone.
 */
package com.lib.entity;

import java.io.Serializable;

/**
 * 登录用户的信息
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;
	private String unionUid;
	private String userToken;
	private String status;//"OK" 表示登录成功
	private boolean isVerified;//是否已认证
	private String openId;//第三方登录的标识
	private String password;
	private String phone;
	private String city;
	private String citycode;
	private String nickName;
	private String realName;
	private int sex;
	private String birthday;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUnionUid() {
		return unionUid;
	}
	public void setUnionUid(String unionUid) {
		this.unionUid = unionUid;
	}
	public String getUserToken() {
		return userToken;
	}
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCitycode() {
		return citycode;
	}
	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	/**
	 * The getter is named getIsVerified rather than isVerified, so callers must use this exact
	 * name.
	 */
	public boolean getIsVerified() {
		return isVerified;
	}
	public void setIsVerified(boolean isVerified) {
		this.isVerified = isVerified;
	}

	/**
	 * 显示用的名字：昵称，没有时依次用真实姓名、电话
	 */
	public String showName() {
		// Empty strings count as missing, so a nickname of "" falls through to the real name.
		if (nickName != null && nickName.length() > 0) {
			return nickName;
		}
		if (realName != null && realName.length() > 0) {
			return realName;
		}
		// The phone is returned unchecked, so with no name set the result may be null or empty;
		// nickName "", realName null and phone null give null.
		return phone;
	}
}
