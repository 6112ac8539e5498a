/*
 * One table row as an ordered list of cell texts, filled through the live list that getmRow
 * returns.
 */
package com.aldelix.fytperson.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格中的一行，每列一个文本
 */
public class DrawRowEntity {
	private List<String> mRow = new ArrayList<String>();

	public List<String> getmRow() {
		return mRow;
	}
}
