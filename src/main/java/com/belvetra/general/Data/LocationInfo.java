/*
 * Holds a map coordinate pair and a corrected pair. createFromText builds both from
 * "longitude,latitude" text, and convertToWGS may later adjust the corrected pair; until that
 * call, the corrected pair equals the map pair.
 */
package com.belvetra.general.Data;

import com.lib.GPS.LocationCorrector;

import java.io.Serializable;

/**
 * 位置：地图（服务器给出的）经纬度，以及纠偏后的 WGS2000 经纬度。
 */
public class LocationInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public float latitude = 0;
	public float longitude = 0;
	public float latitude_WGS2000 = 0;
	public float longitude_WGS2000 = 0;

	/**
	 * 由 "经度,纬度" 文字得到位置，文字为空或不是两个数时返回 null。
	 */
	public static LocationInfo createFromText(String text) {
		if (text == null) {
			return null;
		}
		// Parentheses are dropped first, so "(116.3,39.9)" splits into exactly two parts: the
		// first is read as longitude and the second as latitude.
		String[] parts = text.trim().replace("(", "").replace(")", "").split(",");
		if (parts.length != 2) {
			return null;
		}
		try {
			LocationInfo info = new LocationInfo();
			info.longitude = Float.parseFloat(parts[0].trim());
			info.latitude = Float.parseFloat(parts[1].trim());
			info.longitude_WGS2000 = info.longitude;
			info.latitude_WGS2000 = info.latitude;
			return info;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 用纠偏器算出 WGS2000 经纬度；没有纠偏器或该处没有纠偏数据时，与地图经纬度相同。
	 */
	public void convertToWGS(LocationCorrector corrector) {
		float[] wgs = null;
		if (corrector != null) {
			wgs = corrector.convertGPSToWGS(longitude, latitude);
		}
		// A result of exactly (0,0) is treated the same as no result, so the map coordinates are
		// copied over unchanged.
		if (wgs == null || (wgs[0] == 0 && wgs[1] == 0)) {
			longitude_WGS2000 = longitude;
			latitude_WGS2000 = latitude;
		} else {
			longitude_WGS2000 = wgs[0];
			latitude_WGS2000 = wgs[1];
		}
	}
}
