/*
 * Serializable holder for a city, with jm as its code, name as its display name and an optional
 * district list; SharedPreferencesUtil saves and restores jm and name, and its getSelectRegionInfo
 * reuses this type for a region code and name.
 */
package com.ixrelia.innercity.aldelix.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CityInfo implements Serializable{

	private ArrayList<DistrictInfo> distlist;
	private static final long serialVersionUID = 1L;
	public String jm;
	public String name;
	
	public String distCode = "";
	public String distName = "";
	public CityInfo(){}
	
	/**
	 * The code argument is stored in jm, which the preference helpers write as the city code.
	 */
	public CityInfo(String code,String name) {
		this.jm = code;
		this.name = name;
	}
	
	public ArrayList<DistrictInfo> getDistlist() {
		return distlist;
	}
	public void setDistlist(ArrayList<DistrictInfo> distlist) {
		this.distlist = distlist;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getJm() {
		return jm;
	}
	public void setJm(String jm) {
		this.jm = jm;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
	
}
