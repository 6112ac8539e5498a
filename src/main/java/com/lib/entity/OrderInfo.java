/*
 * Serializable record of one custom house-search request, with every field kept as text, including
 * numeric ones in numbered pairs such as price1/price2, bldgarea1/bldgarea2 and floor1/floor2.
 * Only proptype has a setter; the other fields are read-only here.
 */
package com.lib.entity;

import java.io.Serializable;

/**
 * 一条定制的订单（找房需求），各项都是文字
 */
public class OrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String x;
	private String y;
	private String ha;
	private String haname;
	private String district;
	private String districtName;
	private String proptype;
	/**
	 * Prices, areas and floors are strings, so a caller must parse them and handle null or
	 * non-numeric values itself.
	 */
	private String price1;
	private String price2;
	private String deal;
	private String offercls;
	private String face;
	private String indostru;
	private String intdeco;
	private String bldgcode;
	private String bldgarea1;
	private String bldgarea2;
	private String br;
	private String floor1;
	private String floor2;
	/**
	 * The raw text is returned as it was received; nothing here parses or formats it.
	 */
	private String updatetime;

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getX() {
		return x;
	}
	public String getY() {
		return y;
	}
	public String getHa() {
		return ha;
	}
	public String getHaname() {
		return haname;
	}
	public String getDistrict() {
		return district;
	}
	public String getDistrictName() {
		return districtName;
	}
	public String getProptype() {
		return proptype;
	}
	public void setProptype(String proptype) {
		this.proptype = proptype;
	}
	public String getPrice1() {
		return price1;
	}
	public String getPrice2() {
		return price2;
	}
	public String getDeal() {
		return deal;
	}
	public String getOffercls() {
		return offercls;
	}
	public String getFace() {
		return face;
	}
	public String getIndostru() {
		return indostru;
	}
	public String getIntdeco() {
		return intdeco;
	}
	public String getBldgcode() {
		return bldgcode;
	}
	public String getBldgarea1() {
		return bldgarea1;
	}
	public String getBldgarea2() {
		return bldgarea2;
	}
	public String getBr() {
		return br;
	}
	public String getFloor1() {
		return floor1;
	}
	public String getFloor2() {
		return floor2;
	}
	public String getUpdatetime() {
		return updatetime;
	}
}
