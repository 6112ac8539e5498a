/*
 * Orders rows by group text, then by short code ignoring case; null fields compare as empty
 * strings, so they sort first.
 */
package com.lib.citylist;

import java.util.Comparator;

/**
 * 按分组字母排序，同组内按简码排序。
 * "#"排在A之前，与字母索引栏的顺序一致。
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		int result = text(o1.getSortLetters()).compareTo(text(o2.getSortLetters()));
		if (result == 0) {
			result = text(o1.getJm()).compareToIgnoreCase(text(o2.getJm()));
		}
		return result;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
