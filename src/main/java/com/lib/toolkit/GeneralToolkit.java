package com.lib.toolkit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Files and folders, streams, numbers and dates.
 */
public class GeneralToolkit {
	private static final String[] DATE_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd" };

	public static Application getApplication(Context context) {
		if (context instanceof Application) {
			return (Application) context;
		} else if (context instanceof Activity) {
			return ((Activity) context).getApplication();
		}
		return (Application) context.getApplicationContext();
	}

	/**
	 * Creates parent/name when missing and returns its path ending in "/".
	 */
	public static String createSubFloder(String parent, String name) {
		File floder = new File(parent, name);
		if (!floder.exists()) {
			floder.mkdirs();
		}
		return floder.getPath() + "/";
	}

	/**
	 * The folder name under the app's folder on the storage card (its own files folder when there
	 * is no card), created when create is set. Returns its path ending in "/".
	 */
	public static String createFileUnderApplactionFloderInStorageCard(Context context, String name, boolean create) {
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = context.getExternalFilesDir(null);
		}
		if (root == null) {
			root = context.getFilesDir();
		}
		File floder = new File(root, name);
		if (create && !floder.exists()) {
			floder.mkdirs();
		}
		return floder.getPath() + "/";
	}

	/**
	 * Creates the file (or folder) at path with its parent folders. With replace, an existing file
	 * is deleted first and an empty one made.
	 */
	public static File createFile(String path, boolean isFloder, boolean replace) throws Exception {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (isFloder) {
			if (!file.exists()) {
				file.mkdirs();
			}
			return file;
		}
		if (replace && file.exists()) {
			file.delete();
		}
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	/**
	 * Deletes a file, or a folder with everything in it. A missing path does nothing.
	 */
	public static void deleteFile(String path) {
		if (path == null || path.length() == 0) {
			return;
		}
		delete(new File(path));
	}

	/**
	 * Deletes everything inside the folder and keeps the folder.
	 */
	public static void cleanFloder(String floder) throws Exception {
		File[] files = new File(floder).listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
			}
		}
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				delete(child);
			}
		}
		file.delete();
	}

	public static void closeInputStream(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void closeOutputStream(OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rounded half up to the given number of decimals, e.g. (121.473701, 4) gives 121.4737.
	 */
	public static double formatDoubleValue(double value, int digits) {
		return new BigDecimal(Double.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Reads a date and time such as "2017-04-12 10:23:11", with the pattern given or, when it is
	 * null, one of the usual ones ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", ...). null when it is not
	 * a date.
	 */
	public static Calendar getCalendarFromDateTimeStr(String dateTime, String pattern) {
		if (dateTime == null) {
			return null;
		}
		String[] patterns = pattern != null ? new String[] { pattern } : DATE_FORMATS;
		for (String p : patterns) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(p);
				format.setLenient(false);
				Date date = format.parse(dateTime.trim());
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				return calendar;
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}
}
