package com.lib.toolkit;

import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * String parsing and formatting helpers.
 */
public class StringToolkit {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isStringEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Two nulls are equal.
	 */
	public static boolean stringEquals(String one, String two) {
		return one == null ? two == null : one.equals(two);
	}

	/**
	 * Same strings in the same order; null and an empty list are equal.
	 */
	public static boolean stringsEquals(Vector<String> one, Vector<String> two) {
		int len1 = one == null ? 0 : one.size();
		int len2 = two == null ? 0 : two.size();
		if (len1 != len2) {
			return false;
		}
		for (int i = 0; i < len1; i++) {
			if (!stringEquals(one.get(i), two.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * true when the text has anything besides a number, e.g. "精装" or "2层"; "12", "-3.5" give
	 * false.
	 */
	public static boolean isContainsCharacter(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (!(Character.isDigit(ch) || ch == '.' || ch == '-' || ch == '+' || Character.isWhitespace(ch))) {
				return true;
			}
		}
		return false;
	}

	public static boolean isIllegalEmail(String email) {
		return email == null || !EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * Removes trim from both ends of text, e.g. ("北京市", "市") gives "北京".
	 */
	public static String trimText(String text, String trim) {
		if (text == null || trim == null || trim.length() == 0) {
			return text;
		}
		while (text.startsWith(trim)) {
			text = text.substring(trim.length());
		}
		while (text.endsWith(trim)) {
			text = text.substring(0, text.length() - trim.length());
		}
		return text;
	}

	/**
	 * Drops a leading byte order mark.
	 */
	public static String trimBomFromUTF8(String text) {
		if (text != null && text.length() != 0 && text.charAt(0) == '\uFEFF') {
			return text.substring(1);
		}
		return text;
	}

	/**
	 * Splits at each occurrence of the separator text (not a regular expression); trailing empty
	 * parts are dropped. null gives null.
	 */
	public static String[] spliteText(String text, String separator) {
		if (text == null) {
			return null;
		}
		return text.split(Pattern.quote(separator));
	}

	/**
	 * Each part parsed as a float; a part that is not a number gives defaultValue.
	 */
	public static float[] spliteTextToFloatArr(String text, String separator, float defaultValue) {
		String[] parts = spliteText(text, separator);
		if (parts == null) {
			return null;
		}
		float[] result = new float[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = getFloatFromString(parts[i], defaultValue);
		}
		return result;
	}

	public static short[] spliteTextToShortArr(String text, String separator, int radix, int defaultValue) {
		String[] parts = spliteText(text, separator);
		if (parts == null) {
			return null;
		}
		short[] result = new short[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = getShortFromString(parts[i], radix, defaultValue);
		}
		return result;
	}

	/**
	 * Joins the strings with the separator; null gives null.
	 */
	public static String combineStrArrayToString(String[] arr, String separator) {
		if (arr == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arr.length; i++) {
			if (i != 0) {
				sb.append(separator);
			}
			sb.append(arr[i] == null ? "" : arr[i]);
		}
		return sb.toString();
	}

	/**
	 * Joins the numbers with the separator, each with at most maxFractionDigits decimals and no
	 * trailing zeros, e.g. {80, 120.5} gives "80-120.5".
	 */
	public static String convertFloatArrToString(float[] arr, String separator, int maxFractionDigits) {
		if (arr == null) {
			return null;
		}
		String[] parts = new String[arr.length];
		for (int i = 0; i < arr.length; i++) {
			parts[i] = new BigDecimal(Float.toString(arr[i]))
					.setScale(Math.max(0, maxFractionDigits), BigDecimal.ROUND_HALF_UP)
					.stripTrailingZeros().toPlainString();
		}
		return combineStrArrayToString(parts, separator);
	}

	public static String convertShortArrToString(short[] arr, String separator) {
		if (arr == null) {
			return null;
		}
		String[] parts = new String[arr.length];
		for (int i = 0; i < arr.length; i++) {
			parts[i] = Short.toString(arr[i]);
		}
		return combineStrArrayToString(parts, separator);
	}

	public static int getIntegerFromString(String str, int radix, int defaultValue) {
		try {
			return Integer.parseInt(str.trim(), radix);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static short getShortFromString(String str, int radix, int defaultValue) {
		try {
			return Short.parseShort(str.trim(), radix);
		} catch (Exception e) {
			return (short) defaultValue;
		}
	}

	public static long getLongFromString(String str, int radix, long defaultValue) {
		try {
			return Long.parseLong(str.trim(), radix);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static float getFloatFromString(String str, float defaultValue) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * "true"/"1"/"yes" give true and "false"/"0"/"no" false, in any case; anything else gives
	 * defaultValue.
	 */
	public static boolean getBooleanFromStr(String str, boolean defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		String s = str.trim();
		if (s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("yes")) {
			return true;
		} else if (s.equalsIgnoreCase("false") || s.equals("0") || s.equalsIgnoreCase("no")) {
			return false;
		}
		return defaultValue;
	}

	/**
	 * Grouped, e.g. 1234567 gives "1,234,567"; with isNotZero, 0 gives null.
	 */
	public static String getFormatedNumber(int number, boolean isNotZero) {
		if (number == 0 && isNotZero) {
			return null;
		}
		return new DecimalFormat("#,##0").format(number);
	}

	/**
	 * Grouped with at most two decimals, e.g. 12345.678 gives "12,345.68"; with isNotZero, 0 gives
	 * null.
	 */
	public static String getFormatedDouble(double number, boolean isNotZero) {
		if (number == 0 && isNotZero) {
			return null;
		}
		return new DecimalFormat("#,##0.##").format(number);
	}

	/**
	 * A ratio as a percentage with two decimals, e.g. 0.0523 gives "5.23%"; with isNotZero, 0
	 * gives null.
	 */
	public static String getFormatedPercent(double ratio, boolean isNotZero) {
		if (ratio == 0 && isNotZero) {
			return null;
		}
		return new DecimalFormat("0.00").format(ratio * 100) + "%";
	}

	/**
	 * The non-empty parts in order, leaving out a part equal to the one before (e.g. the city of
	 * 北京 after the province 北京).
	 */
	public static String getFormatedAddress(String province, String city, String district, String street) {
		StringBuilder sb = new StringBuilder();
		String last = null;
		for (String part : new String[] { province, city, district, street }) {
			if (part == null || part.length() == 0 || part.equals(last)) {
				continue;
			}
			sb.append(part);
			last = part;
		}
		return sb.toString();
	}

	/**
	 * How long ago the time was: "刚刚", "5分钟前", "3小时前", "2天前"; from 30 days on, or for a
	 * time in the future, the date with the separator, e.g. "2017-04-12". null gives "".
	 */
	public static String getDateDistanceStr(Calendar time, String separator) {
		if (time == null) {
			return "";
		}
		long diff = System.currentTimeMillis() - time.getTimeInMillis();
		long minutes = diff / 60000;
		if (diff >= 0) {
			if (minutes < 1) {
				return "刚刚";
			} else if (minutes < 60) {
				return minutes + "分钟前";
			} else if (minutes < 60 * 24) {
				return (minutes / 60) + "小时前";
			} else if (minutes < 60 * 24 * 30) {
				return (minutes / (60 * 24)) + "天前";
			}
		}
		String sep = separator == null ? "-" : separator;
		return new SimpleDateFormat("yyyy'" + sep + "'MM'" + sep + "'dd").format(time.getTime());
	}

	/**
	 * "&name=value", or "" when value is null.
	 */
	public static String getHtmlGetParam(String name, String value) {
		if (value == null) {
			return "";
		}
		return "&" + name + "=" + value;
	}

	public static String getHtmlGetParam(String name, int value) {
		return "&" + name + "=" + value;
	}

	/**
	 * "" when value equals ignoreValue (the "not set" value).
	 */
	public static String getHtmlGetParam(String name, int value, int ignoreValue) {
		if (value == ignoreValue) {
			return "";
		}
		return getHtmlGetParam(name, value);
	}

	/**
	 * "&name=value" with the value URL-encoded as UTF-8, or "" when value is null.
	 */
	public static String getHtmlGetEncodeParam(String name, String value) {
		if (value == null) {
			return "";
		}
		try {
			return "&" + name + "=" + URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "&" + name + "=" + value;
		}
	}

	/**
	 * Shows text in the view; an empty text shows the first unknown sign given, else nothing.
	 */
	public static void setEditText(String text, TextView view, String... unknownSign) {
		if (view == null) {
			return;
		}
		if (text != null && text.length() != 0) {
			view.setText(text);
		} else if (unknownSign != null && unknownSign.length > 0 && unknownSign[0] != null) {
			view.setText(unknownSign[0]);
		} else {
			view.setText("");
		}
	}
}
