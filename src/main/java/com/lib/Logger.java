package com.lib;

import android.util.Log;

/**
 * Debug log. The tag is taken from the caller's object: a String is used as it is, a Class gives
 * its simple name, any other object the simple name of its class.
 */
public class Logger {
	public static boolean enable = true;

	public static void v(Object tag, String msg) {
		if (enable) {
			Log.v(getTag(tag), msg == null ? "null" : msg);
		}
	}

	private static String getTag(Object tag) {
		if (tag == null) {
			return "Logger";
		} else if (tag instanceof String) {
			return (String) tag;
		} else if (tag instanceof Class) {
			return ((Class<?>) tag).getSimpleName();
		}
		return tag.getClass().getSimpleName();
	}
}
