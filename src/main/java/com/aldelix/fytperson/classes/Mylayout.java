/*
 * Static helpers for list-item text: digit grouping for whole numbers, an absolute-size span over
 * a character range, and sp-to-pixel conversion using the system display metrics.
 */
package com.aldelix.fytperson.classes;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 列表项文字格式的工具
 */
public class Mylayout {

	/**
	 * 整数文字按千位分组，例如 "1234567" 变为 "1,234,567"。不是整数时原样返回。
	 */
	public static String stringFormat(String str) {
		if (str == null) {
			return null;
		}
		try {
			// trim lets " 42 " parse; input such as "12.5", or a number beyond the long range,
			// throws and comes back unchanged.
			long value = Long.parseLong(str.trim());
			// Locale.US symbols keep the separator a comma whatever the device locale.
			return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
		} catch (NumberFormatException e) {
			return str;
		}
	}

	/**
	 * 把 text 中 [start, end) 的文字设为 size 像素大小
	 */
	public static SpannableString fontChange(String text, int start, int end, int size) {
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * 字号（sp）换算成当前屏幕的像素
	 */
	public static int gettextpix(int sp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 15 sp at scaled density 1.5
		// gives 22.5, then 23.0, then 23.
		return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
