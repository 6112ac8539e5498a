/*
 * Read-only price range: min and max as doubles, 0 when unset, plus a unit string.
 */
package com.lib.entity;

/**
 * 价格区间
 */
public class PriceRangeEntity {
	private double min;
	private double max;
	private String unit;

	public double getMin() {
		return min;
	}
	public double getMax() {
		return max;
	}
	public String getUnit() {
		return unit;
	}
}
