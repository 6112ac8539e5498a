/*
 * Collects the result of one AMap location fix plus the province, city and region a user picks.
 * setLocationAddress copies a successful fix into two coordinate pairs: the raw values, and a copy
 * floored to four decimals. It fills the address strings only from non-empty parts, so text from
 * an earlier fix or setter survives gaps in a later fix. The selection fields and the CoordsPoint
 * from setPoint are set separately through their setters. isEmpty reports whether province or city
 * is still missing.
 */
package com.ixrelia.innercity.aldelix.entity;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.ixrelia.innercity.aldelix.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 定位的信息
 * */
public class LocationInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Set only through setCityName; it is separate from mCity, which the fix, setCity and setmCity
	 * write.
	 */
	private String cityName;
	/**
	 * Address parts start as empty strings, so the concatenation in setLocationAddress adds
	 * nothing for parts that were never filled.
	 */
	private String mProvince = "";
	private String mCity = "";
	private String mAddr = "";
	private String mDistrict = "";
	private String mStreet = "";
	/**
	 * Both detail strings stay null until a fix carries a non-empty street number.
	 */
	public String addressDetail;
	public String addressDetailsimple;
	/**
	 * 开始选择省
	 */
	private String selectProvinceCode;
	private String selectProvinceName;
	private String provincename;
	/**
	 * 结束
	 */
	private String selectCitycode;
	private String selectCityname;
	// ----------------------------------

	private String mCode = "";
	/**
	 * Hold the floored four-decimal copy written by setLocationAddress, or whatever
	 * setLongitude/setLatitude store.
	 */
	private double mLongitude = 0.0;
	private double mLatitude = 0.0;

	// 地址的经纬度
	private double mAddressLongitude = 0.0;
	private double mAddressLatitude = 0.0;

	private String mPrice = null;
	private String districtcode = "";
	private String districtname = "";

	public String getCityName() {
		return cityName;
	}

	public String getAddressDetailsimple() {
		return addressDetailsimple;
	}

	public void setAddressDetailsimple(String addressDetailsimple) {
		this.addressDetailsimple = addressDetailsimple;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	private String selectRegioncode;
	private String selectRegionname;

	public String getSelectRegioncode() {
		return selectRegioncode;
	}

	public void setSelectRegioncode(String selectRegioncode) {
		this.selectRegioncode = selectRegioncode;
	}

	public String getSelectRegionname() {
		return selectRegionname;
	}

	public void setSelectRegionname(String selectRegionname) {
		this.selectRegionname = selectRegionname;
	}

	public String getSelectProvinceCode() {
		return selectProvinceCode;
	}

	public void setSelectProvinceCode(String selectProvinceCode) {
		this.selectProvinceCode = selectProvinceCode;
	}

	public String getSelectProvinceName() {
		return selectProvinceName;
	}

	public void setSelectProvinceName(String selectProvinceName) {
		this.selectProvinceName = selectProvinceName;
	}

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

	public String getSelectCitycode() {
		return selectCitycode;
	}

	public void setSelectCitycode(String selectCitycode) {
		this.selectCitycode = selectCitycode;
	}

	public String getSelectCityname() {
		return selectCityname;
	}

	public void setSelectCityname(String selectCityname) {
		this.selectCityname = selectCityname;
	}

	public String getDistrictcode() {
		return districtcode;
	}

	public void setDistrictcode(String districtcode) {
		this.districtcode = districtcode;
	}

	public String getDistrictname() {
		return districtname;
	}

	public void setDistrictname(String districtname) {
		this.districtname = districtname;
	}

	/**
	 * Stays null until setPoint runs. Each call replaces it with a new CoordsPoint, so transforms
	 * applied to the old one are not carried over.
	 */
	private CoordsPoint mPoint;

	public CoordsPoint getPoint() {
		return mPoint;
	}

	public CoordsPoint setPoint(double longitude, double latitude) {
		mPoint = new CoordsPoint(longitude, latitude);
		return mPoint;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getStreet() {
		return mStreet;
	}

	public void setmProvince(String mProvince) {
		this.mProvince = mProvince;
	}

	public void setmCity(String mCity) {
		this.mCity = mCity;
	}

	public void setmAddr(String mAddr) {
		this.mAddr = mAddr;
	}

	public void setmDistrict(String mDistrict) {
		this.mDistrict = mDistrict;
	}

	public void setmStreet(String mStreet) {
		this.mStreet = mStreet;
	}

	public void setLocationAddress(AMapLocation result) {
		// Nothing changes unless the fix reports error code 0.
		if (result.getErrorCode() == 0) {
			// A coordinate of exactly 0 is read as missing and leaves both stored values for that
			// axis as they were.
			if (result.getLongitude() != 0) {
				mAddressLongitude = result.getLongitude();
				// new BigDecimal(double) takes the exact binary value, and ROUND_FLOOR moves
				// toward negative infinity. So 113.32456 becomes 113.3245, and -23.12345 becomes
				// -23.1235.
				BigDecimal b1 = new BigDecimal(mAddressLongitude);
				mLongitude = b1.setScale(4, BigDecimal.ROUND_FLOOR).doubleValue();
			}

			if (result.getLatitude() != 0) {
				mAddressLatitude = result.getLatitude();
				BigDecimal b2 = new BigDecimal(mAddressLatitude);
				mLatitude = b2.setScale(4, BigDecimal.ROUND_FLOOR).doubleValue();
			}

			// Each text part is overwritten only when the fix supplies a non-empty value, so a
			// blank part keeps the previous one.
			if (!TextUtils.isEmpty(result.getProvince()))
				mProvince = result.getProvince();

			if (!TextUtils.isEmpty(result.getCity()))
				mCity = result.getCity();

			if (!TextUtils.isEmpty(result.getAddress()))
				mAddr = result.getAddress();

			if (!TextUtils.isEmpty(result.getDistrict()))
				mDistrict = result.getDistrict();

			if (!TextUtils.isEmpty(result.getStreet()))
				mStreet = result.getStreet();
			// Rebuilt only when a street number is present, using mDistrict and mStreet after the
			// updates above. District "A", street "B" and number "7" give addressDetail "AB7" and
			// addressDetailsimple "B7".
			if (!TextUtils.isEmpty(result.getStreetNum())) {
				addressDetail = mDistrict + mStreet + result.getStreetNum();
				addressDetailsimple = mStreet + result.getStreetNum();
			}

		}
	}

	/**
	 * Writes the same fields that setLocationAddress floors into, but applies no rounding.
	 */
	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}

	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public String getCityCode() {
		return mCode;
	}

	public void setCityCode(String code) {
		mCode = code;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}

	public String getAddr() {
		return mAddr;
	}

	/**
	 * True when either province or city is empty according to StringUtils.isEmpty; district and
	 * street are not checked.
	 */
	public boolean isEmpty() {
		return (StringUtils.isEmpty(mProvince) || StringUtils.isEmpty(mCity));
	}

	public String getmPrice() {
		return mPrice;
	}

	public void setmPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	/**
	 * Raw, unrounded coordinate from the last fix with a non-zero value, unless a setter replaced
	 * it.
	 */
	public double getmAddressLongitude() {
		return mAddressLongitude;
	}

	public void setmAddressLongitude(double mAddressLongitude) {
		this.mAddressLongitude = mAddressLongitude;
	}

	public double getmAddressLatitude() {
		return mAddressLatitude;
	}

	public void setmAddressLatitude(double mAddressLatitude) {
		this.mAddressLatitude = mAddressLatitude;
	}

	public void setCityName(String name) {
		this.cityName = name;
	}

	/**
	 * Writes mCity, the same field as setmCity and the fix, not the cityName returned by
	 * getCityName.
	 */
	public void setCity(String city) {
		mCity = city;
	}
}
