package com.ixrelia.innercity.aldelix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * A year and month such as "2015-06", "2015.6" or "15.6" (two-digit years are 20xx), read with
	 * pattern, e.g. "yyyy-MM", as the first day of that month; null for any other value.
	 */
	public static Date strToDate(String value, String pattern) {
		try {
			String[] parts = value.trim().split("[-.]");
			int year = Integer.parseInt(parts[0]);
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			format.setLenient(false);
			return format.parse((year < 100 ? year + 2000 : year) + "-" + parts[1]);
		} catch (Exception e) {
			return null;
		}
	}
}
