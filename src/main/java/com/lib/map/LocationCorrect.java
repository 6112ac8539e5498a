/*
 * Converts points among three coordinate systems with closed formulas, and each public method
 * returns a new immutable Point. WGS_to_Mars and Mars_to_WGS add or subtract the offset from
 * delta, which evaluates two polynomial-and-sine series at the point's distance from 105°E, 35°N
 * and scales them into degrees. The two Baidu methods apply a small polar perturbation plus a
 * fixed shift, with no outOfChina check.
 */
package com.lib.map;

/**
 * 坐标转换
 * WGS84（GPS）、火星坐标（GCJ-02，高德/腾讯）与百度坐标（BD-09）之间的换算。
 * 参数顺序均为 (纬度, 经度)。中国境外的点不做偏移。
 */
public class LocationCorrect {

	/** 克拉索夫斯基椭球长半轴 */
	private static final double A = 6378245.0;
	/** 克拉索夫斯基椭球第一偏心率平方 */
	private static final double EE = 0.00669342162296594323;
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	public static class Point {
		private double lat;
		private double lng;

		public Point(double lat, double lng) {
			this.lat = lat;
			this.lng = lng;
		}

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}
	}

	/**
	 * GPS坐标转火星坐标
	 */
	public static Point WGS_to_Mars(double lat, double lng) {
		// Outside the box the input comes back as is, e.g. lat 48.85, lng 2.35 fails lng < 72.004.
		if (outOfChina(lat, lng)) {
			return new Point(lat, lng);
		}
		double[] d = delta(lat, lng);
		return new Point(lat + d[0], lng + d[1]);
	}

	/**
	 * 火星坐标转GPS坐标（以火星坐标处的偏移量近似反算，误差在米级）
	 */
	public static Point Mars_to_WGS(double lat, double lng) {
		if (outOfChina(lat, lng)) {
			return new Point(lat, lng);
		}
		double[] d = delta(lat, lng);
		return new Point(lat - d[0], lng - d[1]);
	}

	/**
	 * 火星坐标转百度坐标
	 */
	public static Point google_bd_encrypt(double lat, double lng) {
		double x = lng, y = lat;
		// In polar form, the radius and angle of (lng, lat) each get a tiny sine or cosine term
		// before the fixed offsets are added.
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		return new Point(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}

	/**
	 * 百度坐标转火星坐标
	 */
	public static Point Baidu_to_Mars(double lat, double lng) {
		// Undoes google_bd_encrypt in reverse order: the fixed offsets come off first, then the
		// perturbation terms are subtracted.
		double x = lng - 0.0065, y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new Point(z * Math.sin(theta), z * Math.cos(theta));
	}

	private static boolean outOfChina(double lat, double lng) {
		return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	/**
	 * GCJ-02相对WGS84的偏移量 {纬度偏移, 经度偏移}
	 */
	private static double[] delta(double lat, double lng) {
		double dLat = transformLat(lng - 105.0, lat - 35.0);
		double dLng = transformLng(lng - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// The series values are in metres; dividing by the meridian radius of curvature times
		// π/180 turns dLat into degrees, and the parallel radius, the prime-vertical radius times
		// cos lat, does the same for dLng.
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[]{dLat, dLng};
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLng(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}
}
