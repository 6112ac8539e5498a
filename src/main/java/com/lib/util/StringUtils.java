/*
 * Small string helpers: a blank check that trims whitespace, a 32-character lowercase MD5 hex
 * digest, and a power-of-ten unit derived from an integer's size.
 */
package com.lib.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 32位小写十六进制MD5（UTF-8）
	 */
	public static String MD5(String str) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			String hex = new BigInteger(1, md5.digest(str.getBytes("UTF-8"))).toString(16);
			// BigInteger.toString drops leading zeros, so a digest whose first byte is below 0x10
			// yields fewer than 32 digits; the padding restores the fixed width.
			while (hex.length() < 32) {
				hex = "0" + hex;
			}
			return hex;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 数值最高位下一位的单位，用作坐标轴上方的余量：12345得1000，856得10，小于100得1
	 */
	public static double getUnitValue(int value) {
		// Math.abs leaves Integer.MIN_VALUE negative, so for that input the loop is skipped and
		// the result is 1.
		value = Math.abs(value);
		double unit = 1;
		// Each pass drops one digit and multiplies the unit by 10, e.g. 5000 → 500 (unit 10) → 50
		// (unit 100), which gives 100.
		while (value >= 100) {
			value /= 10;
			unit *= 10;
		}
		return unit;
	}
}
