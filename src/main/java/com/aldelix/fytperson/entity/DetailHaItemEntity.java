/*
 * One name and value text pair from a community detail's attribute list; both start null and are
 * stored as given.
 */
package com.aldelix.fytperson.entity;

/**
 * 小区详情中的一项属性（名称与值）
 */
public class DetailHaItemEntity {
	private String mName;
	private String mValue;

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmValue() {
		return mValue;
	}

	public void setmValue(String mValue) {
		this.mValue = mValue;
	}
}
