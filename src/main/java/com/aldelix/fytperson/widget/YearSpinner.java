/*
 * Spinner of build years with a placeholder at position 0; getSelectedYear turns a position back
 * into a year.
 */
package com.aldelix.fytperson.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lib.widgets.Spinner;

import java.util.Calendar;

/**
 * 建成年代。位置 0 为未选择，其后从今年起逐年向前到 FIRST_YEAR。
 */
public class YearSpinner extends Spinner {
	private static final int FIRST_YEAR = 1950;

	/** 位置 1 对应的年份（创建时的今年） */
	private int lastYear;

	public YearSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		lastYear = Calendar.getInstance().get(Calendar.YEAR);
		// Holds one entry per year plus the placeholder; if lastYear were FIRST_YEAR + 10, there
		// would be 12 entries.
		String[] years = new String[lastYear - FIRST_YEAR + 2];
		years[0] = "请选择年代";
		for (int i = 1; i < years.length; i++) {
			// Position i maps to lastYear - i + 1, so position 1 is lastYear and the last position
			// is FIRST_YEAR.
			years[i] = (lastYear - i + 1) + "年";
		}
		setTexts(years);
	}

	/**
	 * @param position 选项位置
	 * @return 该位置的年份，位置 0（未选择）或超出范围时为 0
	 */
	public int getSelectedYear(int position) {
		// The upper bound equals years.length - 1, the position of FIRST_YEAR.
		if (position < 1 || position > lastYear - FIRST_YEAR + 1) {
			return 0;
		}
		return lastYear - position + 1;
	}
}
