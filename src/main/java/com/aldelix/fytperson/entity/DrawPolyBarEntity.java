/*
 * A trend chart's unit, range bounds and message as text, together with its data points. The point
 * list is created with the object and returned live by getmDataList, so points are added through
 * it.
 */
package com.aldelix.fytperson.entity;

import java.util.ArrayList;

/**
 * 走势图（polybar）：单位、有效范围、提示信息和数据点
 */
public class DrawPolyBarEntity {
	private String mUnit;
	private String mValid;
	private String mValidata;
	/**
	 * mMin and mMax stay strings, so a reader must parse them before comparing values.
	 */
	private String mMin;
	private String mMax;
	private String mMessage;
	private ArrayList<DrawDataEntity> mDataList = new ArrayList<DrawDataEntity>();

	public String getmUnit() {
		return mUnit;
	}

	public void setmUnit(String mUnit) {
		this.mUnit = mUnit;
	}

	public void setmValid(String mValid) {
		this.mValid = mValid;
	}

	public void setmValidata(String mValidata) {
		this.mValidata = mValidata;
	}

	public void setmMin(String mMin) {
		this.mMin = mMin;
	}

	public void setmMax(String mMax) {
		this.mMax = mMax;
	}

	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public ArrayList<DrawDataEntity> getmDataList() {
		return mDataList;
	}
}
