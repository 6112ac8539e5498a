/*
 * Describes one residential area (ids, names, address, coordinates, image, and the sale and rent
 * averages) and can travel both as a Serializable and as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same field order: thirteen strings, then the two doubles price and
 * leasePrice. CREATOR rebuilds instances through that constructor, and getWebUrl builds a page
 * address from citycode and id.
 */
package com.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 小区（楼盘）
 */
public class HaInfo implements Serializable, Parcelable {
	/**
	 * Changing this makes objects serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;//小区编号
	private String name;//小区名称
	private String citycode;//城市简码
	private String district;//行政区名称
	private String districtid;//行政区编号
	private String address;//地址
	private String location;//"经度,纬度"
	private String distance;//距离（米）
	private String imageurl;//图片地址
	private String haPropType;//物业类型
	private String bldgType;//建筑类型
	private String phases;//竣工时间
	private String salePhase;//在售
	/**
	 * Unlike the other fields these are doubles, so an unset price reads as 0, not null.
	 */
	private double price;//出售均价
	private double leasePrice;//出租均价

	/**
	 * Leaves every field null or 0; the setters fill them afterwards.
	 */
	public HaInfo() {
	}

	/**
	 * Reads fields in the exact order writeToParcel writes them; swapping two strings would
	 * silently put values into the wrong fields, and moving a double would misread the stream.
	 */
	protected HaInfo(Parcel in) {
		id = in.readString();
		name = in.readString();
		citycode = in.readString();
		district = in.readString();
		districtid = in.readString();
		address = in.readString();
		location = in.readString();
		distance = in.readString();
		imageurl = in.readString();
		haPropType = in.readString();
		bldgType = in.readString();
		phases = in.readString();
		salePhase = in.readString();
		// The doubles come last, matching the two writeDouble calls at the end of writeToParcel.
		price = in.readDouble();
		leasePrice = in.readDouble();
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCitycode() {
		return citycode;
	}
	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getDistrictid() {
		return districtid;
	}
	public void setDistrictid(String districtid) {
		this.districtid = districtid;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getHaPropType() {
		return haPropType;
	}
	public void setHaPropType(String haPropType) {
		this.haPropType = haPropType;
	}
	public String getBldgType() {
		return bldgType;
	}
	public void setBldgType(String bldgType) {
		this.bldgType = bldgType;
	}
	public String getPhases() {
		return phases;
	}
	public void setPhases(String phases) {
		this.phases = phases;
	}
	public String getSalePhase() {
		return salePhase;
	}
	public void setSalePhase(String salePhase) {
		this.salePhase = salePhase;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getLeasePrice() {
		return leasePrice;
	}
	public void setLeasePrice(double leasePrice) {
		this.leasePrice = leasePrice;
	}

	/**
	 * 生成该小区的网站连接地址。citycode 或 id 为 null 时结果中出现 "null"。
	 */
	public String getWebUrl() {
		return "http://" + citycode + ".listing.example/ha/" + id + ".html";
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors, which holds because only strings and
		// doubles are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as the Parcel constructor reads.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(citycode);
		dest.writeString(district);
		dest.writeString(districtid);
		dest.writeString(address);
		dest.writeString(location);
		dest.writeString(distance);
		dest.writeString(imageurl);
		dest.writeString(haPropType);
		dest.writeString(bldgType);
		dest.writeString(phases);
		dest.writeString(salePhase);
		dest.writeDouble(price);
		dest.writeDouble(leasePrice);
	}

	/**
	 * Required by Parcelable; Android reads this static field to rebuild HaInfo objects and typed
	 * arrays from a Parcel.
	 */
	public static final Parcelable.Creator<HaInfo> CREATOR = new Parcelable.Creator<HaInfo>() {

		@Override
		public HaInfo createFromParcel(Parcel source) {
			return new HaInfo(source);
		}

		@Override
		public HaInfo[] newArray(int size) {
			// Returns an array of nulls for the framework to fill.
			return new HaInfo[size];
		}
	};
}
