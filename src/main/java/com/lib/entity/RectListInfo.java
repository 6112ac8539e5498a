/*
 * One condition's distribution: the average price and total count as doubles, plus the RectInfo
 * items, which stay null when unset.
 */
package com.lib.entity;

import java.util.ArrayList;

/**
 * 决策树中一个条件的分布
 */
public class RectListInfo {
	private double avgPrice;//均价
	private double totalCount;//总套数
	private ArrayList<RectInfo> items;

	public double getAvgPrice() {
		return avgPrice;
	}
	public double getTotalCount() {
		return totalCount;
	}
	public ArrayList<RectInfo> getItems() {
		return items;
	}
}
