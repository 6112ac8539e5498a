/*
 * Disk cache of serializable objects with one file per key, named by the key's MD5, in an ACache
 * folder under the app cache dir. Each file holds an expiry time in milliseconds, or 0 for never,
 * followed by the object. init must run before cache is used.
 */
package com.lib.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存：对象按key保存在应用缓存目录的ACache文件夹中，过期后读不到
 */
public class ACache {
	/** 共用的缓存，init之前为null */
	public static ACache cache = null;

	private File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static synchronized void init(Context context) {
		if (cache == null) {
			cache = new ACache(new File(context.getCacheDir(), "ACache"));
		}
	}

	/**
	 * 保存对象，saveTime秒后过期；saveTime不大于0时不过期
	 */
	public synchronized void put(String key, Serializable value, int saveTime) {
		// For example, saveTime 60 at time T stores T + 60000. The 1000L keeps the multiplication
		// in long arithmetic.
		long deadline = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
		ObjectOutputStream os = null;
		try {
			os = new ObjectOutputStream(new FileOutputStream(getFile(key)));
			os.writeLong(deadline);
			os.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write deletes the file, so no partial entry is read later.
			getFile(key).delete();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * 没有、已过期或读不出时为null
	 */
	public synchronized Object getAsObject(String key) {
		File file = getFile(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream is = null;
		try {
			is = new ObjectInputStream(new FileInputStream(file));
			long deadline = is.readLong();
			// An expired entry is closed and deleted on read, so it is found only once.
			if (deadline != 0 && deadline < System.currentTimeMillis()) {
				is.close();
				is = null;
				file.delete();
				return null;
			}
			return is.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	private File getFile(String key) {
		return new File(dir, StringUtils.MD5(key));
	}
}
