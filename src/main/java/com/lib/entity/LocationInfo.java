/*
 * Holds the device's located position, city and district alongside the city and district the user
 * chose, and answers two questions about them. isSameCity compares the located and chosen city
 * codes. getSelectProvinceName searches the shared Util.provincelist for the province whose city
 * list contains the chosen city. Both methods compare codes without regard to case.
 */
package com.lib.entity;

import com.lib.util.Util;

/**
 * 定位到的位置，以及用户选择的城市、行政区（*_choose）
 */
public class LocationInfo {
	private double latitude;//纬度
	private double longitude;//经度
	private String addressDetail;//详细地址
	private String cityCode;//定位城市的简码
	private String cityName;//定位城市的名称
	private String distCode;//定位行政区的编号
	private String distName;//定位行政区的名称
	private CityInfo cityInfo;//定位城市（带行政区列表）

	/**
	 * These chosen values are set independently of the located ones, so the two groups can differ;
	 * isSameCity tells whether the city codes do.
	 */
	private String selectCityCode_choose;//选择的城市简码
	private String selectCityName_choose;//选择的城市名称
	private String selectDistCode_choose;//选择的行政区编号
	private String selectDistName_choose;//选择的行政区名称

	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getAddressDetail() {
		return addressDetail;
	}
	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getDistCode() {
		return distCode;
	}
	public void setDistCode(String distCode) {
		this.distCode = distCode;
	}
	public String getDistName() {
		return distName;
	}
	public void setDistName(String distName) {
		this.distName = distName;
	}
	public CityInfo getCityInfo() {
		return cityInfo;
	}
	public void setCityInfo(CityInfo cityInfo) {
		this.cityInfo = cityInfo;
	}
	public String getSelectCityCode_choose() {
		return selectCityCode_choose;
	}
	public void setSelectCityCode_choose(String selectCityCode_choose) {
		this.selectCityCode_choose = selectCityCode_choose;
	}
	public String getSelectCityName_choose() {
		return selectCityName_choose;
	}
	public void setSelectCityName_choose(String selectCityName_choose) {
		this.selectCityName_choose = selectCityName_choose;
	}
	public String getSelectDistCode_choose() {
		return selectDistCode_choose;
	}
	public void setSelectDistCode_choose(String selectDistCode_choose) {
		this.selectDistCode_choose = selectDistCode_choose;
	}
	public String getSelectDistName_choose() {
		return selectDistName_choose;
	}
	public void setSelectDistName_choose(String selectDistName_choose) {
		this.selectDistName_choose = selectDistName_choose;
	}

	/**
	 * 定位城市与选择的城市是否相同（按城市简码比较，不分大小写）
	 */
	public boolean isSameCity() {
		// A null or empty located code always gives false, even when the chosen code is also
		// empty; cityCode "SH" with chosen "sh" gives true.
		return cityCode != null && cityCode.length() > 0 && cityCode.equalsIgnoreCase(selectCityCode_choose);
	}

	/**
	 * 选择的城市所在的省份，在 Util.provincelist 中按城市简码查找
	 * @return 省份名称，找不到时为 null
	 */
	public String getSelectProvinceName() {
		// Without a chosen code or a loaded province list there is nothing to search.
		if (selectCityCode_choose == null || Util.provincelist == null) {
			return null;
		}
		for (ProvinceInfo province : Util.provincelist) {
			// Provinces without a city list are skipped instead of failing on null.
			if (province.getCityList() == null) {
				continue;
			}
			for (CityInfo city : province.getCityList()) {
				// The call is made on the chosen code, so a city with a null code never matches;
				// if a code appears in two provinces, the first province found wins.
				if (selectCityCode_choose.equalsIgnoreCase(city.getJm())) {
					return province.getName();
				}
			}
		}
		return null;
	}
}
