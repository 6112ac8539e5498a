package com.ixrelia.innercity.aldelix.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province with its cities, as the city list answer gives them. citylist stays null until set.
 */
public class ProvinceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private ArrayList<CityInfo> citylist;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<CityInfo> getCitylist() {
		return citylist;
	}

	public void setCitylist(ArrayList<CityInfo> citylist) {
		this.citylist = citylist;
	}
}
