/*
 * Mutable bean for one item of a condition tally: a title, a code and an int count, plus start and
 * end strings that stay null unless a caller sets them for a range item.
 */
package com.aldelix.fytperson.entity;

/**
 * 条件统计中的一项：标题、代码、数量，区间型的另有起止值
 */
public class RectInfo {
	private String title;
	private String code;
	private int value;
	private String start;
	private String end;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
