/*
 * Market summary figures and their units, filled through setters. Every figure is a String, so
 * values arrive and leave exactly as the source wrote them; distance is the only int. Most fields
 * come in prefix groups that pair a value with its unit. The two count groups add a max, a min and
 * a second unit field. Several fields have setters only, so what can be read back depends on which
 * getters exist below.
 */
package com.aldelix.fytperson.entity;

/**
 * 行情汇总：成交、挂牌、均价及租赁的数值和单位；distance、gps 为统计范围
 */
public class PriceSummaryInfo {
	/**
	 * mardata and payback have no unit fields of their own.
	 */
	private String mardata;
	private String payback;
	/**
	 * Each *_mardata value has a unit field beside it, as monthtotal_mardata pairs with
	 * monthtotal_unit.
	 */
	private String monthtotal_mardata;
	private String monthtotal_unit;
	private String month_mardata;
	/**
	 * The field is spelled month_mardate_unit, and its getter and setter use the same spelling, so
	 * renames must cover all three.
	 */
	private String month_mardate_unit;
	/**
	 * The propcount group has five fields: the value, totalMax, totalMin and two unit fields,
	 * propcount_unit and propcount_totoalUnit.
	 */
	private String propcount_mardata;
	private String propcount_totalMax;
	private String propcount_totalMin;
	private String propcount_unit;
	private String propcount_totoalUnit;
	private String propvalue_mardata;
	private String propvalue_unit;
	/**
	 * price_like belongs to the price group and has no unit field of its own.
	 */
	private String price_mardata;
	private String price_unit;
	private String price_like;
	/**
	 * The r_month group pairs a value and a unit with r_month_link.
	 */
	private String r_month_mardata;
	private String r_month_unit;
	private String r_month_link;
	/**
	 * rent_Propcount_* repeats the five-field propcount layout, with a capital P in every field
	 * and accessor name.
	 */
	private String rent_Propcount_mardata;
	private String rent_Propcount_totalMax;
	private String rent_Propcount_totalMin;
	private String rent_Propcount_unit;
	private String rent_Propcount_totoalUnit;
	/**
	 * distance defaults to 0 when never set, while gps and every other String field default to
	 * null.
	 */
	private int distance;
	private String gps;

	public void setMardata(String mardata) {
		this.mardata = mardata;
	}

	public void setPayback(String payback) {
		this.payback = payback;
	}

	public void setMonthtotal_mardata(String monthtotal_mardata) {
		this.monthtotal_mardata = monthtotal_mardata;
	}

	public void setMonthtotal_unit(String monthtotal_unit) {
		this.monthtotal_unit = monthtotal_unit;
	}

	/**
	 * Returns null until the matching setter runs, as does every String getter here.
	 */
	public String getMonth_mardata() {
		return month_mardata;
	}

	public void setMonth_mardata(String month_mardata) {
		this.month_mardata = month_mardata;
	}

	public String getMonth_mardate_unit() {
		return month_mardate_unit;
	}

	public void setMonth_mardate_unit(String month_mardate_unit) {
		this.month_mardate_unit = month_mardate_unit;
	}

	public String getPropcount_mardata() {
		return propcount_mardata;
	}

	public void setPropcount_mardata(String propcount_mardata) {
		this.propcount_mardata = propcount_mardata;
	}

	public String getPropcount_totalMax() {
		return propcount_totalMax;
	}

	public void setPropcount_totalMax(String propcount_totalMax) {
		this.propcount_totalMax = propcount_totalMax;
	}

	public String getPropcount_totalMin() {
		return propcount_totalMin;
	}

	public void setPropcount_totalMin(String propcount_totalMin) {
		this.propcount_totalMin = propcount_totalMin;
	}

	public String getPropcount_unit() {
		return propcount_unit;
	}

	public void setPropcount_unit(String propcount_unit) {
		this.propcount_unit = propcount_unit;
	}

	public String getPropcount_totoalUnit() {
		return propcount_totoalUnit;
	}

	public void setPropcount_totoalUnit(String propcount_totoalUnit) {
		this.propcount_totoalUnit = propcount_totoalUnit;
	}

	public void setPropvalue_mardata(String propvalue_mardata) {
		this.propvalue_mardata = propvalue_mardata;
	}

	public void setPropvalue_unit(String propvalue_unit) {
		this.propvalue_unit = propvalue_unit;
	}

	public void setPrice_mardata(String price_mardata) {
		this.price_mardata = price_mardata;
	}

	public String getPrice_unit() {
		return price_unit;
	}

	public void setPrice_unit(String price_unit) {
		this.price_unit = price_unit;
	}

	public String getPrice_like() {
		return price_like;
	}

	public void setPrice_like(String price_like) {
		this.price_like = price_like;
	}

	public void setR_month_mardata(String r_month_mardata) {
		this.r_month_mardata = r_month_mardata;
	}

	public void setR_month_unit(String r_month_unit) {
		this.r_month_unit = r_month_unit;
	}

	public void setR_month_link(String r_month_link) {
		this.r_month_link = r_month_link;
	}

	public String getRent_Propcount_mardata() {
		return rent_Propcount_mardata;
	}

	public void setRent_Propcount_mardata(String rent_Propcount_mardata) {
		this.rent_Propcount_mardata = rent_Propcount_mardata;
	}

	public String getRent_Propcount_totalMax() {
		return rent_Propcount_totalMax;
	}

	public void setRent_Propcount_totalMax(String rent_Propcount_totalMax) {
		this.rent_Propcount_totalMax = rent_Propcount_totalMax;
	}

	public String getRent_Propcount_totalMin() {
		return rent_Propcount_totalMin;
	}

	public void setRent_Propcount_totalMin(String rent_Propcount_totalMin) {
		this.rent_Propcount_totalMin = rent_Propcount_totalMin;
	}

	public String getRent_Propcount_unit() {
		return rent_Propcount_unit;
	}

	public void setRent_Propcount_unit(String rent_Propcount_unit) {
		this.rent_Propcount_unit = rent_Propcount_unit;
	}

	public String getRent_Propcount_totoalUnit() {
		return rent_Propcount_totoalUnit;
	}

	public void setRent_Propcount_totoalUnit(String rent_Propcount_totoalUnit) {
		this.rent_Propcount_totoalUnit = rent_Propcount_totoalUnit;
	}

	public int getDistance() {
		return distance;
	}

	/**
	 * Stored as given with no range check, so 0 and negative values pass through unchanged.
	 */
	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getGps() {
		return gps;
	}

	/**
	 * gps is kept as one string; this class does not split it into coordinates.
	 */
	public void setGps(String gps) {
		this.gps = gps;
	}
}
