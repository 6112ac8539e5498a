/*
 * Bean for one filter option: the label that is shown and the value that is sent, with value2 as
 * the upper bound for range options.
 */
package com.aldelix.lib.choose.entity;

/**
 * 筛选条件项：显示文字 + 取值（区间条件时 value 为下限，value2 为上限）。
 */
public class SubConditionItem {
	private String displayText;
	private String value;
	private String value2;

	public SubConditionItem() {
	}

	/**
	 * This constructor leaves value2 null, which makes a single-valued item; call setValue2
	 * afterwards to make it a range.
	 */
	public SubConditionItem(String displayText, String value) {
		this.displayText = displayText;
		this.value = value;
	}

	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}
}
