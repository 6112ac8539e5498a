/*
 * Formats a date to a fixed pattern in the default time zone, and shifts a date by whole days.
 */
package com.lib.crash;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/**
	 * e.g. "2017-05-02 14:30:00".
	 */
	public static String getDateFormat(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * The date moved by days (negative goes back).
	 */
	public static Date getCalcDate(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar carries across month and year ends, e.g. March 1 shifted by -1 gives February's
		// last day.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}
}
