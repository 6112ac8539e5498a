/*
 * Holds the state of one update download and copies it into an Intent as extras. The downloader
 * sets lengths and speed through the setters. getPercentText, getSpeedText and isDownloaded derive
 * display text and completion from those three ints. writeIntent puts every field under its KEY_
 * constant, so a receiver reads them back by the same keys.
 */
package com.lib.service;

import android.content.Intent;

/**
 * 软件更新下载的状态：下载地址、保存位置、进度、速度和错误信息。
 * writeIntent把这些写进通知或广播的Intent，键名见下面的常量。
 */
public class UpdateIntentInfo {

	public static final String KEY_URL = "update_url";
	public static final String KEY_FILE_NAME = "update_fileName";
	public static final String KEY_SAVED_PATH = "update_savedPath";
	public static final String KEY_ERROR = "update_errorMsg";
	public static final String KEY_FORCE_INSTALL = "update_forceInstall";
	public static final String KEY_TOTAL = "update_totalLen";
	public static final String KEY_CURRENT = "update_currentLen";
	public static final String KEY_SPEED = "update_speed";

	public String url = null;
	public String fileName = null;
	public String savedPath = null;
	public String errorMsg = null;
	public boolean forceInstall = false;

	private int totalLen = 0;    // 文件总长度，单位字节；未知时<=0
	private int currentLen = 0;  // 已下载长度
	private int speed = 0;       // 下载速度，单位字节/秒

	/**
	 * @param speed 字节/秒
	 */
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * @param total   文件总长度
	 * @param current 已下载长度
	 */
	public void setFileLengthInfo(int total, int current) {
		this.totalLen = total;
		this.currentLen = current;
	}

	public int getTotalLen() {
		return totalLen;
	}

	/**
	 * 速度文字，例如 " 12.5KB/s"
	 */
	public String getSpeedText() {
		// At 1 MB/s or more the text switches units: 1572864 gives " 1.5MB/s", while 900 gives "
		// 0.9KB/s".
		if (speed >= 1024 * 1024) {
			return String.format(" %.1fMB/s", speed / (1024f * 1024f));
		}
		return String.format(" %.1fKB/s", speed / 1024f);
	}

	/**
	 * 进度百分比文字，例如 "45%"；总长度未知时为 "0%"
	 */
	public String getPercentText() {
		if (totalLen <= 0) {
			return "0%";
		}
		// Widening to long before multiplying keeps currentLen * 100 from overflowing int past
		// about 21 MB; 450 of 1000 gives "45%".
		return (int) ((long) currentLen * 100 / totalLen) + "%";
	}

	/**
	 * 总长度已知且已全部下载
	 */
	public boolean isDownloaded() {
		// Requiring totalLen > 0 keeps an unknown length from ever counting as finished.
		return totalLen > 0 && currentLen >= totalLen;
	}

	public void writeIntent(Intent intent) {
		intent.putExtra(KEY_URL, url);
		intent.putExtra(KEY_FILE_NAME, fileName);
		intent.putExtra(KEY_SAVED_PATH, savedPath);
		intent.putExtra(KEY_ERROR, errorMsg);
		intent.putExtra(KEY_FORCE_INSTALL, forceInstall);
		intent.putExtra(KEY_TOTAL, totalLen);
		intent.putExtra(KEY_CURRENT, currentLen);
		intent.putExtra(KEY_SPEED, speed);
	}
}
