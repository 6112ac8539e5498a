/*
 * One point of a trend chart. mX is declared Object so it can carry either a Date or a String. The
 * y values and remaining fields are kept as text.
 */
package com.aldelix.fytperson.entity;

/**
 * 走势图中的一个数据点。x 为日期（Date）或文本（String）。
 */
public class DrawDataEntity {
	private Object mX;
	private String mY1;
	private String mY2;
	private String mCont;
	private String mPropType;
	private String mBldgType;

	/**
	 * Callers need an instanceof check before casting, since the declared type does not say
	 * whether a Date or a String was stored.
	 */
	public Object getmX() {
		return mX;
	}

	public void setmX(Object mX) {
		this.mX = mX;
	}

	public String getmY1() {
		return mY1;
	}

	public void setmY1(String mY1) {
		this.mY1 = mY1;
	}

	public void setmY2(String mY2) {
		this.mY2 = mY2;
	}

	public void setmCont(String mCont) {
		this.mCont = mCont;
	}

	public void setmPropType(String mPropType) {
		this.mPropType = mPropType;
	}

	public void setmBldgType(String mBldgType) {
		this.mBldgType = mBldgType;
	}
}
