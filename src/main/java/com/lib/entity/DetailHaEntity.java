/*
 * Holds one residential community's details as plain fields with getters and setters. Scalar
 * fields are replaced through their setters. itemMap, agents and banks are created with the object
 * and only handed out, so callers fill them through the returned references and they are never
 * null. Of the organisations, only cos can be null.
 */
package com.lib.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 小区详情
 */
public class DetailHaEntity {
	private String mId;
	private String mName;
	private String mDistrict;
	private String mStreetValue;//街道
	/**
	 * Longitude and latitude share one comma-separated string and have to be split before they can
	 * be used as numbers.
	 */
	private String mLocation;//"经度,纬度"
	private String mIncomehouse;//分类
	private String mKpdate;//开盘日期
	private boolean mIsNew;//是否新楼盘
	/**
	 * The average price is a number, whereas the new-building price is kept as text next to the
	 * time it applies to.
	 */
	private double mPrice;//均价
	private String mNewPrice;//新楼盘价格
	private String mNewPriceT;//新楼盘价格的时间
	private String mPhasesT;//竣工时间
	private String mSalePhases;//在售
	private String mSalesum;//出售套数
	private String mLeasesum;//出租套数
	/**
	 * LinkedHashMap keeps insertion order, so iterating returns the items in the order they were
	 * put in.
	 */
	private Map<String, DetailHaItemEntity> itemMap = new LinkedHashMap<String, DetailHaItemEntity>();//名称到项，不为 null
	private List<CommunityOffer> agents = new ArrayList<CommunityOffer>();//经纪公司
	private List<CommunityOffer> banks = new ArrayList<CommunityOffer>();//银行
	private CommunityOffer cos;//售楼处

	public String getmId() {
		return mId;
	}
	public void setmId(String mId) {
		this.mId = mId;
	}
	public String getmName() {
		return mName;
	}
	public void setmName(String mName) {
		this.mName = mName;
	}
	public String getmDistrict() {
		return mDistrict;
	}
	public void setmDistrict(String mDistrict) {
		this.mDistrict = mDistrict;
	}
	public String getmStreetValue() {
		return mStreetValue;
	}
	public void setmStreetValue(String mStreetValue) {
		this.mStreetValue = mStreetValue;
	}
	public String getmLocation() {
		return mLocation;
	}
	public void setmLocation(String mLocation) {
		this.mLocation = mLocation;
	}
	public String getmIncomehouse() {
		return mIncomehouse;
	}
	public void setmIncomehouse(String mIncomehouse) {
		this.mIncomehouse = mIncomehouse;
	}
	public String getmKpdate() {
		return mKpdate;
	}
	public void setmKpdate(String mKpdate) {
		this.mKpdate = mKpdate;
	}
	public boolean getmIsNew() {
		return mIsNew;
	}
	public void setmIsNew(boolean mIsNew) {
		this.mIsNew = mIsNew;
	}
	public double getmPrice() {
		return mPrice;
	}
	public void setmPrice(double mPrice) {
		this.mPrice = mPrice;
	}
	public String getmNewPrice() {
		return mNewPrice;
	}
	public void setmNewPrice(String mNewPrice) {
		this.mNewPrice = mNewPrice;
	}
	public String getmNewPriceT() {
		return mNewPriceT;
	}
	public void setmNewPriceT(String mNewPriceT) {
		this.mNewPriceT = mNewPriceT;
	}
	public String getmPhasesT() {
		return mPhasesT;
	}
	public void setmPhasesT(String mPhasesT) {
		this.mPhasesT = mPhasesT;
	}
	public String getmSalePhases() {
		return mSalePhases;
	}
	public void setmSalePhases(String mSalePhases) {
		this.mSalePhases = mSalePhases;
	}
	public String getmSalesum() {
		return mSalesum;
	}
	public void setmSalesum(String mSalesum) {
		this.mSalesum = mSalesum;
	}
	public String getmLeasesum() {
		return mLeasesum;
	}
	public void setmLeasesum(String mLeasesum) {
		this.mLeasesum = mLeasesum;
	}
	/**
	 * Returns the live map, not a copy; entries added through it become part of this entity.
	 */
	public Map<String, DetailHaItemEntity> getItemMap() {
		return itemMap;
	}
	/**
	 * There is no setter, so agents are added through this live list; getBanks works the same way.
	 */
	public List<CommunityOffer> getAgents() {
		return agents;
	}
	public List<CommunityOffer> getBanks() {
		return banks;
	}
	/**
	 * Null until setCos is called.
	 */
	public CommunityOffer getCos() {
		return cos;
	}
	public void setCos(CommunityOffer cos) {
		this.cos = cos;
	}
}
