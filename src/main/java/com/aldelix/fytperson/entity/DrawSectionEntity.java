/*
 * A titled section holding a table, a trend chart or both; each part stays null until set, so a
 * reader of getmDrawPolyBar must allow null.
 */
package com.aldelix.fytperson.entity;

/**
 * 行情图的一节：标题，以及表格或走势图
 */
public class DrawSectionEntity {
	private String mCaption;
	private DrawTableEntity mDrawTable;
	private DrawPolyBarEntity mDrawPolyBar;

	public void setmCaption(String mCaption) {
		this.mCaption = mCaption;
	}

	public void setmDrawTable(DrawTableEntity mDrawTable) {
		this.mDrawTable = mDrawTable;
	}

	public DrawPolyBarEntity getmDrawPolyBar() {
		return mDrawPolyBar;
	}

	public void setmDrawPolyBar(DrawPolyBarEntity mDrawPolyBar) {
		this.mDrawPolyBar = mDrawPolyBar;
	}
}
