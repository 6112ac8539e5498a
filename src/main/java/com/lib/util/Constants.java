/*
 * Holds shared constants: broadcast action strings for login and location events, the area unit,
 * the client edition, and the search-condition groups with their input styles. getCategory maps
 * each RectType group to the category name that the decision-tree request uses.
 */
package com.lib.util;

/**
 * 广播、单位与条件分组的常量
 */
public class Constants {
	/** 登录成功（或登录信息改变）的广播 */
	public static final String LOGIN_IN = "action.login";
	/** 退出登录的广播 */
	public static final String LOGIN_OUT = "action.logout";
	/** 定位到城市的广播，位置在LocationManager.mLocationInfo中 */
	public static final String GET_GPS_CITY = "action.get_gps_city";
	/** 定位失败的广播 */
	public static final String GET_GPS_NO_LOCATION = "action.get_gps_no_location";

	/** 面积单位 */
	public static final String AREA_UNIT = "㎡";

	/** 客户版本：lvdi、jinzheng为定制版，general为通用版 */
	public enum client {
		general, lvdi, jinzheng
	}

	/**
	 * Mutable and static, so one assignment changes the edition for every reader in the process;
	 * it starts as general.
	 */
	public static client app_client = client.general;

	/** 找房条件的分组 */
	public enum RectType {
		prop, totalprice, location, area, br, floor, face, deco, bldgType, strucode, rentcode, origincode
	}

	/** 条件分组下方的输入方式 */
	public enum RectBottom {
		input, custom, nobottom
	}

	/**
	 * 决策树接口中分组的category参数，与返回数据中各分组的名称一致
	 */
	public static String getCategory(RectType type) {
		// Each current RectType constant has its own case, e.g. totalprice gives "price" and
		// rentcode gives "leasecode"; switching on a null type throws NullPointerException.
		switch (type) {
			case prop:
				return "proptype";
			case totalprice:
				return "price";
			case location:
				return "distcode";
			case area:
				return "bldgarea";
			case br:
				return "br";
			case floor:
				return "floor";
			case face:
				return "facecode";
			case deco:
				return "int_deco";
			case bldgType:
				return "bldgcode";
			case strucode:
				return "strucode";
			case rentcode:
				return "leasecode";
			case origincode:
				return "offercls";
			// Reached only by a RectType constant that has no case above, and the caller then gets
			// null.
			default:
				return null;
		}
	}
}
