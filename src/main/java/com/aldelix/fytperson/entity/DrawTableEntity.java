/*
 * A table's message text and its rows; rows are added through the live list that getmRowList
 * returns.
 */
package com.aldelix.fytperson.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格：提示信息和各行
 */
public class DrawTableEntity {
	private String mMessage;
	private List<DrawRowEntity> mRowList = new ArrayList<DrawRowEntity>();

	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public List<DrawRowEntity> getmRowList() {
		return mRowList;
	}
}
