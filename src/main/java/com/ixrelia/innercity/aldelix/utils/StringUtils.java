package com.ixrelia.innercity.aldelix.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * A year and month such as "2015-06", "2015.6" or "15.6" (two-digit years are 20xx), written
	 * with pattern, e.g. "yyyy-MM" gives "2015-06". Any other value is returned as it is.
	 */
	public static String strToDate(String value, String pattern) {
		if (isEmpty(value)) {
			return value;
		}
		String[] parts = value.trim().split("[-.]");
		if (parts.length != 2) {
			return value;
		}
		try {
			int year = Integer.parseInt(parts[0]);
			int month = Integer.parseInt(parts[1]);
			if (year < 100) {
				year += 2000;
			}
			if (month < 1 || month > 12) {
				return value;
			}
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(year, month - 1, 1);
			return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
		} catch (Exception e) {
			return value;
		}
	}
}
