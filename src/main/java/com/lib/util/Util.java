/*
 * Static helpers: emptiness checks that also treat "null" and "--" as empty, number parsing that
 * falls back to 0, decimal formatting and rounding, a room-layout label built from a HouseInfo,
 * and display and network lookups. The int and float parsers all go through pareDouble, so they
 * share its handling of empty and malformed text. The three static fields are mutable state shared
 * across the whole process.
 */
package com.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lib.entity.HouseInfo;
import com.lib.entity.ProvinceInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 找房模块的通用方法
 */
public class Util {
	/** 省份及其城市列表，未取得时为null */
	public static ArrayList<ProvinceInfo> provincelist;
	/** 城市列表是否已临时切换 */
	public static boolean city_tmp = false;
	/** 微信回调的来源：1 登录，3 分享 */
	public static int weixinFlag;

	/**
	 * 请求参数apiKey的值
	 */
	public static String getAppKey() {
		return "YOUR_API_KEY";
	}

	/**
	 * null、空白、"null"、"--"为空
	 */
	public static boolean isEmpty(String str) {
		if (str == null) {
			return true;
		}
		String s = str.trim();
		// The comparison is made on the trimmed text, so " null " and " -- " also count as empty.
		return s.length() == 0 || s.equals("null") || s.equals("--");
	}

	public static boolean notEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 除isEmpty外，数值为0（"0"、"0.0"等）也算空
	 */
	public static boolean isEmptyZero(String str) {
		if (isEmpty(str)) {
			return true;
		}
		try {
			// Both "0" and "-0.0" parse to a value equal to 0; text such as "abc" that is not
			// empty is not empty-zero.
			return Double.parseDouble(str.trim()) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean notEmptyZero(String str) {
		return !isEmptyZero(str);
	}

	public static boolean isListEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean notListEmpty(Collection<?> list) {
		return !isListEmpty(list);
	}

	/**
	 * 最多两位小数、去掉末尾的0，如12.50得"12.5"，3.0得"3"
	 */
	public static String form(double value) {
		// DecimalFormat rounds HALF_EVEN by default, so 0.125 formats as "0.12"; the default
		// locale decides the decimal separator.
		return new DecimalFormat("0.##").format(value);
	}

	/**
	 * 数字文本按form(double)格式化，不是数字时原样返回，null和空白得"0"
	 */
	public static String form(String value) {
		if (value == null || value.trim().length() == 0) {
			return "0";
		}
		try {
			return form(Double.parseDouble(value.trim()));
		} catch (NumberFormatException e) {
			// Unlike isEmpty, "null" and "--" are not special here: like any text that fails to
			// parse, they come back unchanged and untrimmed.
			return value;
		}
	}

	public static String getDoubleText(double value) {
		return form(value);
	}

	public static double getDouble(String str) {
		return pareDouble(str);
	}

	public static double pareDouble(String str) {
		// Empty text (by isEmpty's rules) and malformed text both give 0, so callers cannot tell
		// either from a real zero.
		if (isEmpty(str)) {
			return 0;
		}
		try {
			return Double.parseDouble(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static float pareFloat(String str) {
		return (float) pareDouble(str);
	}

	/**
	 * 去掉小数部分，如"89.5"得89；不是数字得0
	 */
	public static int pareInt(String str) {
		// The cast truncates toward zero, so "-2.7" gives -2, and values beyond int range clamp to
		// Integer.MAX_VALUE or MIN_VALUE.
		return (int) pareDouble(str);
	}

	public static int pareInt(double value) {
		return (int) value;
	}

	/**
	 * 按小数读入后取整，如"11.0"得11
	 */
	public static int pareInt_Float(String str) {
		// The value passes through float, so large integers can lose precision before truncation,
		// e.g. "16777217" gives 16777216.
		return (int) pareFloat(str);
	}

	/**
	 * 四舍五入到4位小数
	 */
	public static double get4XiaoShu(double value) {
		// Double.toString yields the shortest decimal text, so 0.12345 is rounded as written, to
		// 0.1235, and not from its binary value.
		return new BigDecimal(Double.toString(value)).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 户型，如"3室2厅1厨1卫"，为0的部分不显示
	 */
	public static String getHouseType(HouseInfo house) {
		StringBuilder sb = new StringBuilder();
		// Counts of zero or less are skipped, so a house with only br 2 and ba 1 gives "2室1卫", and
		// all zeros give an empty string.
		if (house.getBr() > 0) {
			sb.append(house.getBr()).append("室");
		}
		if (house.getLr() > 0) {
			sb.append(house.getLr()).append("厅");
		}
		if (house.getCr() > 0) {
			sb.append(house.getCr()).append("厨");
		}
		if (house.getBa() > 0) {
			sb.append(house.getBa()).append("卫");
		}
		return sb.toString();
	}

	public static int dipToPix(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 10dp at
		// density 1.5 gives 15, and 1dp gives 2.
		return (int) (dp * density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that is not available, counts as offline.
		return info != null && info.isAvailable();
	}

	public static void hideInputKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
