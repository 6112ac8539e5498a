/*
 * Stores the user's city, district, position and several timestamps as public fields, persisted in
 * a java.util.Properties text file. The constructor resolves the file once: an absolute path is
 * used as is, and a relative one goes under the app's files directory. Callers set fields and then
 * call save. load overwrites the fields from the file, so call it before reading values that
 * should survive a restart.
 */
package com.aldelix.fytperson.core.Data;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 用户配置：当前城市、区域、位置和各缓存的上次清理时间。
 * <br>保存在给定路径的文件里；相对路径放在程序的 files 目录下。
 */
public class UserConfig {
	// 当前城市
	public String cityCode = null;
	public String cityName = null;
	public String province = null;
	// 当前区域
	public String districtCode = null;
	public String districtName = null;
	// 用户位置
	public float latitude = 0;
	public float longitude = 0;
	// 上次清理缓存及上次启动的时间（毫秒）
	public long lastRouteCleanUp = 0;
	public long lastImageCleanUp = 0;
	public long lastDetailCleanUp = 0;
	public long lastStartUp = 0;

	private File file = null;

	public UserConfig(Context context, String path) {
		File f = new File(path);
		// For example, "user.cfg" becomes user.cfg inside getFilesDir(), while an absolute path is
		// kept unchanged.
		file = f.isAbsolute() ? f : new File(context.getFilesDir(), path);
	}

	/**
	 * 读取配置。文件不存在或读不出时保留当前的值。
	 */
	public void load() {
		// A missing file leaves every field as it is, including values set before load.
		if (!file.exists()) {
			return;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		} catch (Exception e) {
			e.printStackTrace();
			// No field has been assigned yet at this point, so a read error keeps all current
			// values.
			return;
		}
		// A key absent from the file sets its string field to null, overwriting any value set
		// before load.
		cityCode = p.getProperty("cityCode");
		cityName = p.getProperty("cityName");
		province = p.getProperty("province");
		districtCode = p.getProperty("districtCode");
		districtName = p.getProperty("districtName");
		// Missing or malformed numbers become 0 instead of failing the whole load.
		latitude = getFloat(p, "latitude");
		longitude = getFloat(p, "longitude");
		lastRouteCleanUp = getLong(p, "lastRouteCleanUp");
		lastImageCleanUp = getLong(p, "lastImageCleanUp");
		lastDetailCleanUp = getLong(p, "lastDetailCleanUp");
		lastStartUp = getLong(p, "lastStartUp");
	}

	/**
	 * 保存配置。null 的值不写入，读回时仍为 null。
	 */
	public void save() {
		Properties p = new Properties();
		// put skips nulls because Properties rejects null values; the missing key then reads back
		// as null.
		put(p, "cityCode", cityCode);
		put(p, "cityName", cityName);
		put(p, "province", province);
		put(p, "districtCode", districtCode);
		put(p, "districtName", districtName);
		// Numeric fields are always written, so an unset value round-trips as 0.
		p.setProperty("latitude", String.valueOf(latitude));
		p.setProperty("longitude", String.valueOf(longitude));
		p.setProperty("lastRouteCleanUp", String.valueOf(lastRouteCleanUp));
		p.setProperty("lastImageCleanUp", String.valueOf(lastImageCleanUp));
		p.setProperty("lastDetailCleanUp", String.valueOf(lastDetailCleanUp));
		p.setProperty("lastStartUp", String.valueOf(lastStartUp));

		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			// Rewrites the whole file; a failure is only logged and the caller is not told.
			p.store(out, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void put(Properties p, String key, String value) {
		if (value != null) {
			p.setProperty(key, value);
		}
	}

	private static float getFloat(Properties p, String key) {
		try {
			// The "0" default covers a missing key; text such as "abc" lands in the catch and also
			// gives 0.
			return Float.parseFloat(p.getProperty(key, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static long getLong(Properties p, String key) {
		try {
			// Longs written by save parse back exactly; text such as "1.5" is not a long and gives
			// 0.
			return Long.parseLong(p.getProperty(key, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
