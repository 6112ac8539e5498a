/*
 * Data holder for one community detail record. Each value is a String set through its own setter
 * and stored exactly as given, with no parsing, trimming or checks. Alongside these sits a list of
 * name and value attribute items. Only mSalesum, mLeasesum and that list have getters here.
 * Because prices, counts and rises stay as text, any formatting or arithmetic is left to whoever
 * reads them.
 */
package com.aldelix.fytperson.entity;

import java.util.ArrayList;

/**
 * 小区详情（fythadetail 的一个 resultlist）
 */
public class DetailHaEntity {
	/**
	 * Every String field starts null and stays null until its setter runs, so a reader must handle
	 * null as well as empty text.
	 */
	private String mType;
	private String mId;
	private String mStreetId;
	private String mStreetValue;
	private String mDistrictId;
	private String mDistrict;
	private String mName;
	private String mIncomehouse;
	private String mImagecount;
	private String mImageurl;
	private String mPhasesT;
	private String mPhases;
	/**
	 * mPrice, mPricerise, mLeaseprice and mLeasepricerise keep the raw text given; "12,000" and
	 * "12000" stay different strings.
	 */
	private String mPrice;
	private String mPricerise;
	private String mLeaseprice;
	private String mLeasepricerise;
	private String mDetail;
	private String mPageview;
	private String mSalesum;
	private String mSalePhases;
	private String mLeasesum;
	private String mLocation;
	private String mCos;
	private String mNewPrice;
	// 其他属性项（物业费、建筑类型等）
	private ArrayList<DetailHaItemEntity> mItemlist = new ArrayList<DetailHaItemEntity>();

	public void setmType(String mType) {
		this.mType = mType;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public void setmStreetId(String mStreetId) {
		this.mStreetId = mStreetId;
	}

	public void setmStreetValue(String mStreetValue) {
		this.mStreetValue = mStreetValue;
	}

	public void setmDistrictId(String mDistrictId) {
		this.mDistrictId = mDistrictId;
	}

	public void setmDistrict(String mDistrict) {
		this.mDistrict = mDistrict;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public void setmIncomehouse(String mIncomehouse) {
		this.mIncomehouse = mIncomehouse;
	}

	public void setmImagecount(String mImagecount) {
		this.mImagecount = mImagecount;
	}

	public void setmImageurl(String mImageurl) {
		this.mImageurl = mImageurl;
	}

	public void setmPhasesT(String mPhasesT) {
		this.mPhasesT = mPhasesT;
	}

	public void setmPhases(String mPhases) {
		this.mPhases = mPhases;
	}

	public void setmPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public void setmPricerise(String mPricerise) {
		this.mPricerise = mPricerise;
	}

	public void setmLeaseprice(String mLeaseprice) {
		this.mLeaseprice = mLeaseprice;
	}

	public void setmLeasepricerise(String mLeasepricerise) {
		this.mLeasepricerise = mLeasepricerise;
	}

	public void setmDetail(String mDetail) {
		this.mDetail = mDetail;
	}

	public void setmPageview(String mPageview) {
		this.mPageview = mPageview;
	}

	/**
	 * Returns null until setmSalesum has been called.
	 */
	public String getmSalesum() {
		return mSalesum;
	}

	public void setmSalesum(String mSalesum) {
		this.mSalesum = mSalesum;
	}

	public void setmSalePhases(String mSalePhases) {
		this.mSalePhases = mSalePhases;
	}

	/**
	 * Returns null until setmLeasesum has been called.
	 */
	public String getmLeasesum() {
		return mLeasesum;
	}

	public void setmLeasesum(String mLeasesum) {
		this.mLeasesum = mLeasesum;
	}

	public void setmLocation(String mLocation) {
		this.mLocation = mLocation;
	}

	public void setmCos(String mCos) {
		this.mCos = mCos;
	}

	public void setmNewPrice(String mNewPrice) {
		this.mNewPrice = mNewPrice;
	}

	/**
	 * Returns the live list created with the object, not a copy; callers add DetailHaItemEntity
	 * entries directly through it, and the list is never replaced.
	 */
	public ArrayList<DetailHaItemEntity> getmItemlist() {
		return mItemlist;
	}
}
