/*
 * Serializable data holder for one residential area. Every field has a setter, and every field
 * except street has a getter; nothing is checked, so any field stays null or zero until it is set.
 * The distance and the combined location are kept as strings, while longitude and latitude are
 * kept separately as floats.
 */
package com.ixrelia.innercity.aldelix.entity;

import java.io.Serializable;

/**
 * A residential area (小区) of an estate search: id, name, district, address, location
 * ("lon,lat"), distance and coordinates. Serializable only (not Parcelable), so it goes into an
 * Intent as a Serializable extra.
 */
public class HaInfo implements Serializable {
	/**
	 * Changing this value makes earlier serialized HaInfo objects fail to deserialize, even when
	 * the fields still match.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String street;
	private String district;
	private String districtid;
	private String address;
	/**
	 * This holds one string with both parts; it is not derived from, or kept in step with, the
	 * longitude and latitude fields.
	 */
	private String location;
	private String distance;
	/**
	 * A float holds about seven significant digits, so a longitude of 116.397128 is stored as
	 * roughly 116.39713, an error of under a metre.
	 */
	private float longitude;
	private float latitude;
	private String imageurl;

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

	public void setStreet(String street) {
		this.street = street;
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

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
