/*
 * Wraps a list of HouseInfo that is null until setHouseInfos; the getter returns that same list.
 */
package com.lib.entity;

import java.util.ArrayList;

/**
 * 房源列表
 */
public class HouseListInfo {
	private ArrayList<HouseInfo> houseInfos;

	public ArrayList<HouseInfo> getHouseInfos() {
		return houseInfos;
	}
	public void setHouseInfos(ArrayList<HouseInfo> houseInfos) {
		this.houseInfos = houseInfos;
	}
}
