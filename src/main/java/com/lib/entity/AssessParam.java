/*
 * Mutable, serializable bean that holds the attributes of one house. It keeps string identifiers
 * and descriptions such as city, district, community, building, unit, room and GPS, numeric codes
 * as ints, and the area as a float. Each instance field has a plain getter and setter with no
 * validation, so any value, including null, zero or a negative number, is stored exactly as given.
 * clone produces a field-by-field copy, so a caller can change the copy without altering the
 * original.
 */
package com.lib.entity;

import java.io.Serializable;

//房屋的估价参数类

public class AssessParam implements Serializable, Cloneable
{
	/**
	 * Fixed at 1 so the serialized form stays compatible across rebuilds; changing it makes
	 * instances serialized earlier fail to deserialize with InvalidClassException.
	 */
	private static final long	serialVersionUID	= 1L;

	private String				roomno;
	private String				buildno;  							//栋

	private String				city;
	private String				dist_code;                     //行政区ID
	private String				haname;
	// 楼盘小区-->位置描述
	private String				location;
	private String				hacode;
	private int					ba;
	// 装修情况
	private String				int_deco;
	// 建造年份
	private int                 buildyear;

	private int					br;
	private int					lr;
	// 建筑面积
	private float				bldgarea;
	//房屋类型
	private int                 proptype;
	//建筑类型
	private int                 bldgtype;
	//朝向
	private int                 facecode;
	private int                 strucode;
	//产权
	private int                 proprt;
	//总楼层
	private int                 floor;
	//所在楼层
	private int                 height;

	private String gps;

	// 测试：是否更新估价
	private int					test_update;

	public int getTest_update() {
		return test_update;
	}

	public void setTest_update(int test_update) {
		this.test_update = test_update;
	}

	public int getBa() {
		return ba;
	}

	public void setBa(int ba) {
		this.ba = ba;
	}

	public int getStrucode() {
		return strucode;
	}

	public void setStrucode(int strucode) {
		this.strucode = strucode;
	}

	public int getProprt() {
		return proprt;
	}

	public void setProprt(int proprt) {
		this.proprt = proprt;
	}

	/**
	 * Static accessor for the serialization constant, not per-instance state; it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getBuildyear() {
		return buildyear;
	}

	public void setBuildyear(int buildyear) {
		this.buildyear = buildyear;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getHaname() {
		return haname;
	}

	public void setHaname(String haname) {
		this.haname = haname;
	}

	public String getInt_deco() {
		return int_deco;
	}

	public void setInt_deco(String int_deco) {
		this.int_deco = int_deco;
	}

	public String getDist_code() {
		return dist_code;
	}

	public void setDist_code(String dist_code) {
		this.dist_code = dist_code;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getBr() {
		return br;
	}

	public void setBr(int br) {
		this.br = br;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public String getBuildno() {
		return buildno;
	}

	public void setBuildno(String buildno) {
		this.buildno = buildno;
	}

	public int getFacecode() {
		return facecode;
	}

	public void setFacecode(int facecode) {
		this.facecode = facecode;
	}

	public int getProptype() {
		return proptype;
	}

	public void setProptype(int proptype) {
		this.proptype = proptype;
	}

	public int getBldgtype() {
		return bldgtype;
	}

	public void setBldgtype(int bldgtype) {
		this.bldgtype = bldgtype;
	}

	/**
	 * Declared among the methods, but Java field order does not matter: getUnit and setUnit above
	 * read and write this field like any other.
	 */
	private String				unit;

	public int getLr() {
		return lr;
	}

	public void setLr(int lr) {
		this.lr = lr;
	}

	public float getBldgarea() {
		return bldgarea;
	}

	public void setBldgarea(float bldgarea) {
		this.bldgarea = bldgarea;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getRoomno() {
		return roomno;
	}

	public void setRoomno(String roomno) {
		this.roomno = roomno;
	}

	public String getHacode() {
		return hacode;
	}

	public void setHacode(String hacode) {
		this.hacode = hacode;
	}

	public String getGps() {
		return this.gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	/**
	 * Object.clone copies every field. The primitives become independent copies and the String
	 * references are shared, but Strings are immutable, so setting a field on the copy never
	 * changes the original.
	 */
	@Override
	public Object clone()
	{
		AssessParam acp = null;
		try
		{
			// The class implements Cloneable, so super.clone does not throw here, and the catch
			// block and its null result are not reached in practice.
			acp = (AssessParam) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return acp;
	}
}
