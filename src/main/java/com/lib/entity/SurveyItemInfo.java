/*
 * One market figure: price, unit and sample count arrive as text, while the period-over-period
 * change priceLink is a double that reads 0 when absent.
 */
package com.lib.entity;

/**
 * 市场调查的一项
 */
public class SurveyItemInfo {
	private String price;
	private String unit;
	private String priceCount;//样本数
	private double priceLink;//环比

	public String getPrice() {
		return price;
	}
	public String getUnit() {
		return unit;
	}
	public String getPriceCount() {
		return priceCount;
	}
	public double getPriceLink() {
		return priceLink;
	}
}
