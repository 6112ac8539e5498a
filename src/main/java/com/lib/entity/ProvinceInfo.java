/*
 * Serializable province with its CityInfo list; LocationInfo walks this list, matching each city's
 * code, to find the chosen city's province.
 */
package com.lib.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省份及其城市
 */
public class ProvinceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private ArrayList<CityInfo> cityList;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList<CityInfo> getCityList() {
		return cityList;
	}
	public void setCityList(ArrayList<CityInfo> cityList) {
		this.cityList = cityList;
	}
}
