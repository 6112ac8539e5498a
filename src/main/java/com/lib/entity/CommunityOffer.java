/*
 * Holds one organisation's name, logo, phone and deal flag, and can be passed as Serializable or
 * as Parcelable. The Parcel constructor, writeToParcel and CREATOR together make one round trip.
 */
package com.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 小区或房源的相关机构（经纪公司、银行、售楼处）
 */
public class CommunityOffer implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;

	private String coName;//机构名称
	private String logo;//标志图片地址
	private String phone;//电话
	private int adDeal;//1 表示有优惠活动

	public CommunityOffer() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one order without
	 * the other mixes the fields up.
	 */
	protected CommunityOffer(Parcel in) {
		coName = in.readString();
		logo = in.readString();
		phone = in.readString();
		adDeal = in.readInt();
	}

	public String getCoName() {
		return coName;
	}
	public void setCoName(String coName) {
		this.coName = coName;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public int getAdDeal() {
		return adDeal;
	}
	public void setAdDeal(int adDeal) {
		this.adDeal = adDeal;
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as the Parcel constructor reads.
		dest.writeString(coName);
		dest.writeString(logo);
		dest.writeString(phone);
		dest.writeInt(adDeal);
	}

	/**
	 * Android looks this up by name to rebuild objects from a Parcel, so it must stay public,
	 * static, final and named CREATOR.
	 */
	public static final Parcelable.Creator<CommunityOffer> CREATOR = new Parcelable.Creator<CommunityOffer>() {

		@Override
		public CommunityOffer createFromParcel(Parcel source) {
			return new CommunityOffer(source);
		}

		@Override
		public CommunityOffer[] newArray(int size) {
			return new CommunityOffer[size];
		}
	};
}
