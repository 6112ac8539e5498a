/*
 * Holds one house listing and moves it to and from XML. The fields fall into two groups. One group
 * of private fields, such as total price, deal code and contact, is reached only through getters,
 * setters and toString. The other group of public fields, such as saleType, price, chummage and
 * images, is what clone, copy, readFromXml and writeToXml carry. On input, readXml finds the first
 * houseinfo element and hands its first child to readFromXml, which maps each sibling tag onto a
 * field. On output, writeToXml emits the same tags inside a houseinfo element, followed by the
 * private-data section where isPublishedMySelf travels as an ad_pubMine item.
 */
package com.ixrelia.innercity.aldelix.entity;

import com.belvetra.general.Data.DataType;
import com.belvetra.general.Data.DataType.EBuildingType;
import com.belvetra.general.Data.DataType.EDecoration;
import com.belvetra.general.Data.DataType.EFace;
import com.belvetra.general.Data.DataType.EMeetTime;
import com.belvetra.general.Data.DataType.EPropRight;
import com.belvetra.general.Data.DataType.EPropType;
import com.belvetra.general.Data.DataType.ESaleType;
import com.lib.Data.Updateable.UpdateableObject;
import com.lib.Data.XmlSerializer;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Builds on UpdateableObject and uses the inherited date, mID and privateData fields, plus
 * resolvePrivateNode and writePrivate, so any change to those base members affects cloning and XML
 * here too.
 */
public class HouseInfo extends UpdateableObject implements Serializable, XmlSerializer {
    /**
     * 价格-总价
     */
    private double totalPrice;
    /**
     * 总价单位。 如： 万元，万美金等，具体单位根据搜索接口的参数“结果币种-curren”
     */
    private String totalPriceUnit;
    /**
     * 单价
     */
    private double unitPrice;
    /**
     * 单价单位。 美元/平，元/平等，具体单位根据搜索接口的参数“结果币种-currency”
     */
    private String unitPriceUnit;
	/**
	 * 缩微图URL
	 */
    private String imageUrl;
	/**
	 * 卖家报价
	 */
    private String offer;
	/**
	 * 房屋信息
	 */
    private String infoLevel;
	/**
	 * 刷新日期
	 */
    private String flushTime;
    /**
     * 我的收藏中YYK值（本状态值是以接口回参i_myCollectionyyk来判断） 1：隐藏；0：显示
     */
    private String myCollectionyyk;
    /**
     * 我的收藏 id
     */
    private String myCollectionID;
	/**
	 * 成交状态 结果 <deal_code></deal_code> <deal_st></deal_st> 0: 上架;1:
	 * 成交待确认 2: 成交已确认 3: 已下架 ;
	 */
	private String dealCode;
	/**
	 * 销售or出租 <saleOrLease></saleOrLease> forsale - 出售; lease - 出租;
	 */
    public String saleOrLease;
	/**
	 * 区县代码
	 */
	private String dist;
	/**
	 * 屋苑代码
	 */
    private String ha;
	/**
	 * 楼号
	 */
	private String bldgno;
    /**
     * 门牌号
     */
    private String stno;
    /**
     * Plain street value set and read through getStreet/setStreet and printed by toString;
     * getAddress does not use it and reads the public streetName instead.
     */
    private String street;
	/**
	 * 房号
	 */
    public String roomno;

	/**
	 * 室
	 */
    private int br;
    /**
	 * 厅
	 */
    private int lr;
    /**
	 * 卫
	 */
    private int ba;
    /**
	 * 厨
	 */
    private int cr;
	/**
	 * 内部装潢 <intdeco></intdeco> 1:豪华 2 精装 3平装 4 中装 5 简单 6 毛坯 7 一般
	 */
    private String intdeco;
	/**
	 * 联系人 <contact></contact>
	 */
    private String contact;
	/**
	 * 联系电话 <tel></tel>
	 */
    private String tel;
	/**
	 * 标题 <headline></headline>
	 */
	public String headline;
	/**
	 * 设备配套
	 */
	private String fwpt;

    /**
	 * 建筑类型 <bldgType></bldgType>
     */
	private String bldgType;
    /**
     * 从接口应答中的搜索结果参数直接带过来(该值从系统设置中获取的) 楼龄（4：旧楼6：新楼）
     */
    private String propRigh;

    private int code;

	/**
	 * 面积（建筑面积）
	 */private double bldgArea;
    /**
     * 行业划分
     */
    private String indostru;
    /**
     * 价格单位
     */
    private String priceUnit;
	/**
	 * 建筑年份 <buildyear></buildyear>
	 */private String buildYear;
	/**
	 * 付款详情 <pay></pay>
	 */private String pay;
    /**
     * 约看时间
     */
    private String meetingTime;

    /**
     * 屋苑类别(药用，商用物业) 1：别墅 2：花园洋房 3：普遍住宅 4：商用物业
     */
    private String propTyp;
	/**
     * <fac></fac>设施描述(商用物业填此字段) 0.舒适办公室 1.自设厨房
     * 2.独立燃气热水炉 3.电梯 4.固定车位 5.独立卫生间
     * 6.宽带专线 9.全新
     * <!--可以存放多个值，即存放于这个数组里面 *-->
     */
    private String fac;

    /**
     * Returns the single-string chummag field, which is separate from the String[] chummage that
     * clone, copy and the XML methods handle.
     */
    public String getChummag() {
        return chummag;
    }

    public void setChummag(String chummag) {
        this.chummag = chummag;
    }

    private String chummag;
    private String city;

	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		// Stores a value that only toString reads back; getAddress ignores this field and composes
		// its result from cityName, distName and streetName.
		this.address = address;
	}
	/**
	 * @return the haCode
	 */
	public String getHaCode() {
		return haCode;
	}
	/**
	 * @param haCode the haCode to set
	 */
	public void setHaCode(String haCode) {
		this.haCode = haCode;
	}

	/**
	 * @return the streetCode
	 */
	public String getStreetCode() {
		return streetCode;
	}
	/**
	 * @param streetCode the streetCode to set
	 */
	public void setStreetCode(String streetCode) {
		this.streetCode = streetCode;
	}
	/**
	 * @return the gps
	 */
	public String getGps() {
		return gps;
	}
	/**
	 * @param gps the gps to set
	 */
	public void setGps(String gps) {
		this.gps = gps;
	}
	/**
	 * @return the distance
	 */
	public double getDistance() {
		return distance;
	}
	/**
	 * @param distance the distance to set
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * Printed by toString; neither clone nor copy carries it, and it is not part of the XML
	 * either.
	 */
	private String address;
	/** 屋苑街道代码*/
	private String streetCode;
	/**
	 * 屋苑代码
	 * */
	private String haCode;
	/**
	 * GPS坐标
	 */
	private String gps;
	/**
	 * 距离
	 */
	private double distance;

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalPriceUnit() {
        return totalPriceUnit;
    }

    public void setTotalPriceUnit(String totalPriceUnit) {
        this.totalPriceUnit = totalPriceUnit;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getUnitPriceUnit() {
        return unitPriceUnit;
    }

    public void setUnitPriceUnit(String unitPriceUnit) {
        this.unitPriceUnit = unitPriceUnit;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getInfoLevel() {
        return infoLevel;
    }

    public void setInfoLevel(String infoLevel) {
        this.infoLevel = infoLevel;
    }

    public String getFlushTime() {
        return flushTime;
    }

    public void setFlushTime(String flushTime) {
        this.flushTime = flushTime;
    }

    public String getMyCollectionyyk() {
        return myCollectionyyk;
    }

    public void setMyCollectionyyk(String myCollectionyyk) {
        this.myCollectionyyk = myCollectionyyk;
    }

    public String getMyCollectionID() {
        return myCollectionID;
    }

    public void setMyCollectionID(String myCollectionID) {
        this.myCollectionID = myCollectionID;
    }

    /**
     * Fixed at 1 for Java serialization; changing it makes previously serialized HouseInfo
     * instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getPropRigh() {
        return propRigh;
    }

    public void setPropRigh(String propRigh) {
        this.propRigh = propRigh;
    }

    public double getBldgArea() {
        return bldgArea;
    }

    public void setBldgArea(double bldgArea) {
        this.bldgArea = bldgArea;
    }

    /**
     * Sets br, which is separate from bedRoomNum: the XML tag br is read into bedRoomNum and
     * written from it, so br is never touched by the XML methods or by clone/copy.
     */
    public void setBr(int br) {
        this.br = br;
    }

    public void setLr(int lr) {
        this.lr = lr;
    }

    public void setBa(int ba) {
        this.ba = ba;
    }

    public void setCr(int cr) {
        this.cr = cr;
    }

    public String getPropTyp() {
        return propTyp;
    }

    public void setPropTyp(String propTyp) {
        this.propTyp = propTyp;
    }

    public String getSaleOrLease() {
        return saleOrLease;
    }

    public void setSaleOrLease(String saleOrLease) {
        this.saleOrLease = saleOrLease;
    }

    public String getDealCode() {
        return dealCode;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getHa() {
        return ha;
    }

    public void setHa(String ha) {
        this.ha = ha;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStno() {
        return stno;
    }

    public void setStno(String stno) {
        this.stno = stno;
    }

    public String getBldgno() {
        return bldgno;
    }

    public void setBldgno(String bldgno) {
        this.bldgno = bldgno;
    }

    public String getRoomno() {
        return roomno;
    }

    public void setRoomno(String roomno) {
        this.roomno = roomno;
    }

    public String getBldgType() {
        return bldgType;
    }

    public void setBldgType(String bldgType) {
        this.bldgType = bldgType;
    }

    public String getIndostru() {
        return indostru;
    }

    public void setIndostru(String indostru) {
        this.indostru = indostru;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getIntdeco() {
        return intdeco;
    }

    public void setIntdeco(String intdeco) {
        this.intdeco = intdeco;
    }

    public String getBuildYear() {
        return buildYear;
    }

    public void setBuildYear(String buildYear) {
        this.buildYear = buildYear;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public String getFwpt() {
        return fwpt;
    }

    public void setFwpt(String fwpt) {
        this.fwpt = fwpt;
    }

    /**
     * The public fields from here down are the ones clone, copy and the XML methods work on,
     * though not every one of them is covered (see haId, mainPic, publishTime, refreshTime).
     */
    public EDecoration decoration = null;
    public EFace face = null;
    /**
     * Room counts parsed as base-10 integers from the br, lr and ba tags, with 0 when parsing
     * fails; kitchenNum has no tag in either direction and survives only through clone and copy.
     */
    public int bedRoomNum = 0;
    public int hallNum = 0;
    public int bathNum = 0;
    public int kitchenNum = 0;
    /**
     * Parsed from the price tag with a 0 fallback and always written back; u carries its unit
     * under a tag of the same name.
     */
    public float price = 0;
    public ESaleType saleType = null;
    public String originId = null;
    public String houseId = null;
    public String haName = null;
    /**
     * haId is set and read only through its accessors and toString; neither clone nor copy
     * transfers it.
     */
    public String haId = null;
    public String cityName = null;
    public String cityCode = null;
    public String distName = null;
    public String distCode = null;
    public String streetName = null;
    public String unit = null;
    public String buildNo = null;
    public String sno = null;
    public String u = null;
    /**
     * area is written only through writeTagBiggerThanDoubleNumber with a 0.0 threshold, while
     * floor uses a threshold of -100 where bheight and year use 0.
     */
    public float area = 0;
    public int floor = 0;
    public int bheight = 0;
    public int year = 0;
    public EPropType propType = null;
    public EPropRight propRight = null;
    public EBuildingType buildType = null;
    public String goods = null;
    public EMeetTime meetTime = null;
    public String note = null;
    /**
     * Kept as an array but serialized as one string joined with "/" and split on "/" when read
     * back; for example {"2","3"} is written as "2/3".
     */
    public String[] chummage = null;
    /**
     * Each PictureInfo contributes only its path to XML, as one image tag inside imagelist; clone
     * and copy build a new Vector but share the same PictureInfo objects.
     */
    public java.util.Vector<PictureInfo> images = null;
    /**
     * mainPic, publishTime and refreshTime are not transferred by clone or copy and are not part
     * of the XML.
     */
    public String mainPic = null;
    /**
     * Written as the published tag with literal true or false, and read back with
     * getBooleanFromStr defaulting to false.
     */
    public boolean isMarketHouse = false;
    /** 是否是通过本地编辑第一次本地保存的楼盘*/
    public boolean isPublishedMySelf = false;
    /**
     * isNetHouse and imageCount are carried by clone and copy only; imageCount is not recomputed
     * from images.
     */
    public boolean isNetHouse = false;
    public String publishTime = null;
    public String refreshTime = null;
    public int imageCount = 0;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    private String createTime;

    /**
     * Stamps the inherited date with the current time in milliseconds; clone overwrites this with
     * the source's date.
     */
    public HouseInfo() {
        date = System.currentTimeMillis();
    }

    public EDecoration getDecoration() {
        return decoration;
    }

    public void setDecoration(EDecoration decoration) {
        this.decoration = decoration;
    }

    public EFace getFace() {
        return face;
    }

    public void setFace(EFace face) {
        this.face = face;
    }

    public int getBedRoomNum() {
        return bedRoomNum;
    }

    public void setBedRoomNum(int bedRoomNum) {
        this.bedRoomNum = bedRoomNum;
    }

    public int getHallNum() {
        return hallNum;
    }

    public void setHallNum(int hallNum) {
        this.hallNum = hallNum;
    }

    public int getBathNum() {
        return bathNum;
    }

    public void setBathNum(int bathNum) {
        this.bathNum = bathNum;
    }

    public int getKitchenNum() {
        return kitchenNum;
    }

    public void setKitchenNum(int kitchenNum) {
        this.kitchenNum = kitchenNum;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public ESaleType getSaleType() {
        return saleType;
    }

    public void setSaleType(ESaleType saleType) {
        this.saleType = saleType;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHaName() {
        return haName;
    }

    public void setHaName(String haName) {
        this.haName = haName;
    }

    public String getHaId() {
        return haId;
    }

    public void setHaId(String haId) {
        this.haId = haId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistName() {
        return distName;
    }

    public void setDistName(String distName) {
        this.distName = distName;
    }

    public String getDistCode() {
        return distCode;
    }

    public void setDistCode(String distCode) {
        this.distCode = distCode;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getBuildNo() {
        return buildNo;
    }

    public void setBuildNo(String buildNo) {
        this.buildNo = buildNo;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public float getArea() {
        return area;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getBheight() {
        return bheight;
    }

    public void setBheight(int bheight) {
        this.bheight = bheight;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public EPropType getPropType() {
        return propType;
    }

    public void setPropType(EPropType propType) {
        this.propType = propType;
    }

    public EPropRight getPropRight() {
        return propRight;
    }

    public void setPropRight(EPropRight propRight) {
        this.propRight = propRight;
    }

    public EBuildingType getBuildType() {
        return buildType;
    }

    public void setBuildType(EBuildingType buildType) {
        this.buildType = buildType;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public EMeetTime getMeetTime() {
        return meetTime;
    }

    public void setMeetTime(EMeetTime meetTime) {
        this.meetTime = meetTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String[] getChummage() {
        return chummage;
    }

    public void setChummage(String[] chummage) {
        this.chummage = chummage;
    }

    public Vector<PictureInfo> getImages() {
        return images;
    }

    public void setImages(Vector<PictureInfo> images) {
        this.images = images;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public boolean isMarketHouse() {
        return isMarketHouse;
    }

    public void setMarketHouse(boolean isMarketHouse) {
        this.isMarketHouse = isMarketHouse;
    }

    public boolean isPublishedMySelf() {
        return isPublishedMySelf;
    }

    public void setPublishedMySelf(boolean isPublishedMySelf) {
        this.isPublishedMySelf = isPublishedMySelf;
    }

    public boolean isNetHouse() {
        return isNetHouse;
    }

    public void setNetHouse(boolean isNetHouse) {
        this.isNetHouse = isNetHouse;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    @Override
    public HouseInfo clone() {
        // Builds a new object field by field instead of calling super.clone. Enums and strings are
        // shared references. privateData gets a new HashMap holding the same entries, chummage
        // gets a new array, and images gets a new Vector over the same PictureInfo objects. The
        // private API-style fields, haId, mainPic, publishTime and refreshTime are left at their
        // defaults.
        HouseInfo result = new HouseInfo();
        result.isPublishedMySelf = isPublishedMySelf;
        result.isMarketHouse = isMarketHouse;
        result.isNetHouse = isNetHouse;
        result.decoration = decoration;
        result.face = face;
        result.bedRoomNum = bedRoomNum;
        result.hallNum = hallNum;
        result.bathNum = bathNum;
        result.kitchenNum = kitchenNum;
        result.price = price;
        result.saleType = saleType;
        result.originId = originId;
        result.houseId = houseId;
        result.headline = headline;
        result.haName = haName;
        result.cityName = cityName;
        result.cityCode = cityCode;
        result.distName = distName;
        result.distCode = distCode;
        result.streetName = streetName;
        result.sno = sno;
        result.u = u;
        result.area = area;
        result.floor = floor;
        result.bheight = bheight;
        result.year = year;
        result.propType = propType;
        result.propRight = propRight;
        result.buildNo = buildNo;
        result.unit = unit;
        result.roomno = roomno;
        result.buildType = buildType;
        result.goods = goods;
        result.meetTime = meetTime;
        result.note = note;
        result.date = date;
        result.mID = mID;
        result.imageCount = imageCount;
        // Copying the map means later puts or removes on either object's private data do not show
        // up in the other.
        if (privateData != null) {
            result.privateData = new HashMap(privateData);
        }
        // A null array stays null rather than becoming an empty array, so callers can still tell
        // that no chummage was set.
        if (chummage == null) {
            result.chummage = null;
        } else {
            result.chummage = new String[chummage.length];
            System.arraycopy(chummage, 0, result.chummage, 0, chummage.length);
        }
        if (images != null) {
            result.images = new Vector<PictureInfo>(images);
        }
        return result;
    }

    public String getFac() {
        return fac;
    }

    public void setFac(String fac) {
        this.fac = fac;
    }

    public int getBr() {
        return br;
    }

    public int getLr() {
        return lr;
    }

    public int getBa() {
        return ba;
    }

    public int getCr() {
        return cr;
    }

    /**
     * Joins city, district and street names with no separator and skips any that are null or
     * empty. For example, "A", null and "C" give "AC", and all three missing give "".
     */
    public String getAddress() {
        StringBuffer sb = new StringBuffer();
        if (cityName != null && cityName.length() > 0) {
            sb.append(cityName);
        }
        if (distName != null && distName.length() > 0) {
            sb.append(distName);
        }
        if (streetName != null && streetName.length() > 0) {
            sb.append(streetName);
        }
        return sb.toString();
    }

    /**
     * Makes this object mirror data over the same public field set that clone handles. A null
     * argument resets those fields to null, 0 or false, including date = 0 and privateData = null.
     * Fields that clone also skips are left as they are.
     */
    public void copy(HouseInfo data) {
        // Returning on self-copy matters: otherwise privateData.clear() would empty the map before
        // putAll copied from that same map, and images would be cleared and dropped.
        if (this == data)
            return;
        if (data == null) {
            isMarketHouse = false;
            isPublishedMySelf = false;
            isNetHouse = false;
            decoration = null;
            face = null;
            bedRoomNum = 0;
            hallNum = 0;
            bathNum = 0;
            kitchenNum = 0;
            price = 0;
            saleType = null;
            originId = null;
            houseId = null;
            headline = null;
            haName = null;
            distCode = null;
            streetName = null;
            sno = null;
            u = null;
            area = 0;
            floor = 0;
            bheight = 0;
            year = 0;
            propType = null;
            propRight = null;
            buildNo = null;
            unit = null;
            roomno = null;
            meetTime = null;
            note = null;
            chummage = null;
            buildType = null;
            cityName = null;
            cityCode = null;
            distName = null;
            date = 0;
            imageCount = 0;
            privateData = null;
            // The current Vector is emptied in place before it is dropped, so any list obtained
            // earlier from getImages is seen as empty afterwards.
            if (images != null) {
                images.clear();
                images = null;
            }
            goods = null;
        } else {
            isPublishedMySelf = data.isPublishedMySelf;
            isMarketHouse = data.isMarketHouse;
            isNetHouse = data.isNetHouse;
            decoration = data.decoration;
            face = data.face;
            bedRoomNum = data.bedRoomNum;
            hallNum = data.hallNum;
            bathNum = data.bathNum;
            kitchenNum = data.kitchenNum;
            price = data.price;
            saleType = data.saleType;

            originId = data.originId;
            houseId = data.houseId;
            headline = data.headline;
            haName = data.haName;
            distCode = data.distCode;
            streetName = data.streetName;
            sno = data.sno;
            u = data.u;
            area = data.area;
            floor = data.floor;
            bheight = data.bheight;
            year = data.year;
            propType = data.propType;
            propRight = data.propRight;
            buildNo = data.buildNo;
            unit = data.unit;
            roomno = data.roomno;
            meetTime = data.meetTime;
            note = data.note;

            buildType = data.buildType;
            goods = data.goods;

            cityName = data.cityName;
            cityCode = data.cityCode;
            distName = data.distName;
            date = data.date;
            imageCount = data.imageCount;
            // Dropped first so that a source without chummage leaves this object with null; the
            // array is rebuilt below only when data has one.
            if (chummage != null)
                chummage = null;
            // copy private
            if (data.privateData == null)
                privateData = null;
            else if (privateData == null) {
                privateData = new HashMap(data.privateData);
            } else {
                privateData.clear();
                privateData.putAll(data.privateData);
            }
            if (data.chummage != null) {
                final int len = data.chummage.length;
                chummage = new String[len];
                System.arraycopy(data.chummage, 0, chummage, 0, len);
            }
            // As in the reset branch, the old Vector is cleared in place; the new one is filled
            // from data.images and shares its PictureInfo objects.
            if (images != null) {
                images.clear();
                images = null;
            }
            if (data.images != null) {
                images = new Vector<PictureInfo>();
                images.addAll(data.images);
            }
        }
    }

    @Override
    public void readFromXml(Node node) throws Exception {
        // A null node resets the object through copy(null), which also zeroes date and drops
        // privateData.
        if (node == null) {
            copy(null);
            return;
        }
        String str = null;
        String tag = null;
        // node is the first child of a houseinfo element, and the loop walks it and its siblings,
        // skipping text and other non-element nodes. Nothing is reset beforehand, so a field whose
        // tag is absent keeps its previous value.
        for (Node next = node; next != null; next = next.getNextSibling()) {
            if (next.getNodeType() != Node.ELEMENT_NODE)
                continue;
            tag = next.getNodeName();
            str = next.getTextContent();
            // Only the exact, case-sensitive strings forsale and lease map to SALE and LEASE; any
            // other text, or no text, sets saleType to null.
            if (tag.equals("param")) {
                if (str == null)
                    saleType = null;
                else if (str.equals("forsale"))
                    saleType = ESaleType.SALE;
                else if (str.equals("lease"))
                    saleType = ESaleType.LEASE;
                else
                    saleType = null;
            } else if (tag.equals("originid"))
                originId = str;
            else if (tag.equals("localid"))
                houseId = str;
            else if (tag.equals("headline"))
                headline = str;
            else if (tag.equals("haname"))
                haName = str;
            else if (tag.equals("dist_code"))
                distCode = str;
            else if (tag.equals("street_name"))
                streetName = str;
            else if (tag.equals("stno"))
                sno = str;
            else if (tag.equals("bldgno"))
                buildNo = str;
            else if (tag.equals("unit"))
                unit = str;
            else if (tag.equals("roomno"))
                roomno = str;
            else if (tag.equals("price"))
                price = StringToolkit.getFloatFromString(str, 0f);
            else if (tag.equals("u"))
                u = str;
            else if (tag.equals("br"))
                bedRoomNum = StringToolkit.getIntegerFromString(str, 10, 0);
            else if (tag.equals("lr"))
                hallNum = StringToolkit.getIntegerFromString(str, 10, 0);
            else if (tag.equals("ba"))
                bathNum = StringToolkit.getIntegerFromString(str, 10, 0);
            else if (tag.equals("area"))
                area = StringToolkit.getFloatFromString(str, 0f);
            else if (tag.equals("floor"))
                floor = StringToolkit.getIntegerFromString(str, 10, 0);
            else if (tag.equals("bheight"))
                bheight = StringToolkit.getIntegerFromString(str, 10, 0);
            else if (tag.equals("buildyear"))
                year = StringToolkit.getIntegerFromString(str, 10, 0);
            else if (tag.equals("propright"))
                this.propRight = DataType.getPropRightByCode(StringToolkit.getIntegerFromString(str, 10, -1));
            else if (tag.equals("proptype"))
                this.propType = DataType.getPropType(StringToolkit.getIntegerFromString(str, 10, -1));
            else if (tag.equals("face"))
                this.face = DataType.getFaceByNumber(StringToolkit.getIntegerFromString(str, 10, -1));
            else if (tag.equals("intdeco"))
                this.decoration = DataType.getDecorationByNumber(StringToolkit.getIntegerFromString(str, 10, -1));
            else if (tag.equals("bldgtype"))
                this.buildType = DataType.getBuildingTypeByCode(StringToolkit.getIntegerFromString(str, 10, -1));
            else if (tag.equals("goods"))
                this.goods = str;
            else if (tag.equals("city_code"))
                cityCode = str;
            else if (tag.equals("city_name"))
                this.cityName = str;
            else if (tag.equals("dist_name"))
                this.distName = str;
            else if (tag.equals("published"))
                isMarketHouse = StringToolkit.getBooleanFromStr(str, false);
            else if (tag.equals("meetingtime")) {
                // Coded tags are parsed with -1 as the fallback before the DataType lookup, so
                // unparsable text reaches the lookup as -1 and the result is whatever DataType
                // returns for that code.
                if (str == null)
                    this.meetTime = null;
                else
                    this.meetTime = DataType
                            .getMeetingTimeByCode(StringToolkit.getIntegerFromString(str, 10, -1));
            } else if (tag.equals("note"))
                note = str;
            else if (tag.equals("chummage"))
                this.chummage = StringToolkit.spliteText(str, "/");
            else if (tag.equals("imagelist")) {
                // Any previous image list is dropped as soon as the tag is seen. An imagelist with
                // no child nodes leaves images null. Children that are not image tags, or image
                // tags with empty text, leave an empty Vector.
                Node child = next.getFirstChild();
                if (images != null) {
                    images.clear();
                    images = null;
                }
                if (child != null) {
                    images = new Vector<PictureInfo>();

                    for (; child != null; child = child.getNextSibling()) {
                        if (child.getNodeType() != Node.ELEMENT_NODE)
                            continue;
                        tag = child.getNodeName();
                        str = XmlToolkit.getNodeValue(child);
                        if (tag.equals("image"))// 保存路径
                        {
                            if (str != null && str.length() != 0) {
                                // Each new picture gets this listing's mID as it stands when the
                                // XML is read.
                                PictureInfo pic = new PictureInfo(mID);
                                pic.path = str;
                                images.add(pic);
                            }
                        }
                    }
                }
            } else
                resolvePrivateNode(next);
        }
    }

    @Override
    public void writeToXml(org.xmlpull.v1.XmlSerializer xml) throws Exception {
        // Tags are written in a fixed order inside one houseinfo element; readFromXml matches them
        // by name, so the order is not needed for reading back.
        xml.startTag(null, "houseinfo");
        // 销售类型
        if (saleType != null) {
            // The param tag is omitted when saleType is null, and a re-read then keeps whatever
            // saleType the target already held.
            XmlToolkit.writeTag(xml, "param", DataType.getSaleTypeString(saleType));
        }
        // 原始ID
        XmlToolkit.writeTag(xml, "originid", originId);
        // 本地ID
        XmlToolkit.writeTag(xml, "localid", houseId);
        // 标题
        XmlToolkit.writeTag(xml, "headline", headline);
        // 屋苑名
        XmlToolkit.writeTag(xml, "haname", haName);
        // 区县代码
        XmlToolkit.writeTag(xml, "dist_code", distCode);
        // 街道名
        XmlToolkit.writeTag(xml, "street_name", streetName);
        // 街号
        XmlToolkit.writeTag(xml, "stno", sno);
        // 楼栋号
        XmlToolkit.writeTag(xml, "bldgno", buildNo);
        // 建筑类型
        XmlToolkit.writeTagBiggerThanNumber(xml, "bldgtype", DataType.getBuildingTypeCode(buildType), -1, 10);
        // 单元号
        XmlToolkit.writeTag(xml, "unit", unit);
        // 房号
        XmlToolkit.writeTag(xml, "roomno", roomno);
        // 价格
        XmlToolkit.writeTag(xml, "price", price);
        // 价格单位
        XmlToolkit.writeTag(xml, "u", u);
        // 室
        XmlToolkit.writeTag(xml, "br", bedRoomNum);
        // 厅
        XmlToolkit.writeTag(xml, "lr", hallNum);
        // 卫
        XmlToolkit.writeTag(xml, "ba", bathNum);
        // 城市代码
        XmlToolkit.writeTag(xml, "city_code", cityCode);
        // 城市名
        XmlToolkit.writeTag(xml, "city_name", cityName);
        // 区县名
        XmlToolkit.writeTag(xml, "dist_name", distName);
        // 面积
        XmlToolkit.writeTagBiggerThanDoubleNumber(xml, "area", area, 0.0, false);
        // 楼层
        XmlToolkit.writeTagBiggerThanNumber(xml, "floor", floor, -100, 10);
        // 层高
        XmlToolkit.writeTagBiggerThanNumber(xml, "bheight", bheight, 0, 10);
        // 建造年份
        XmlToolkit.writeTagBiggerThanNumber(xml, "buildyear", year, 0, 10);
        // 产权类型
        XmlToolkit.writeTagBiggerThanNumber(xml, "propright", DataType.getPropRightCode(propRight), -1, 10);
        // 房屋类型
        XmlToolkit.writeTagBiggerThanNumber(xml, "proptype", DataType.getPropTypeNumber(propType), -1, 10);
        // 朝向
        XmlToolkit.writeTagBiggerThanNumber(xml, "face", DataType.getFaceNumber(face), -1, 10);
        // 装修
        XmlToolkit.writeTagBiggerThanNumber(xml, "intdeco", DataType.getDecoNumber(decoration), -1, 10);
        // 配置
        XmlToolkit.writeTag(xml, "goods", goods);
        // 约看时间
        XmlToolkit.writeTagBiggerThanNumber(xml, "meetingtime", DataType.getMeetingTimeCode(meetTime), -1, 10);
        // 备注
        XmlToolkit.writeTag(xml, "note", note);
        // Joined with the same "/" separator that readFromXml splits on.
        XmlToolkit.writeTag(xml, "chummage", StringToolkit.combineStrArrayToString(chummage, "/"));
        // 确认是谁发布本房源
        xml.startTag(null, "published");
        // The published tag is always written, unlike most optional fields, so a re-read always
        // sets isMarketHouse.
        if (isMarketHouse) {
            xml.text("true");
        } else {
            xml.text("false");
        }
        xml.endTag(null, "published");
        // 图片信息
        if (images != null) {
            // An empty or null image list writes no imagelist tag, so reading that XML into an
            // existing object keeps the images it already had.
            if (!images.isEmpty()) {
                xml.startTag(null, "imagelist");
                for (PictureInfo p : images) {
                    XmlToolkit.writeTag(xml, "image", p.path);
                }
                xml.endTag(null, "imagelist");
            }
        }
        // Private-data output goes inside houseinfo, after all the regular tags, and the closing
        // tag must come last.
        writePrivate(xml);
        xml.endTag(null, "houseinfo");
    }

    /**
     * The boolean argument is not used; this always writes the same output as writeToXml.
     */
    public void writeXml(org.xmlpull.v1.XmlSerializer xml, boolean whithtouSignAndDelete) throws Exception {
        writeToXml(xml);
    }

    @Override
    public void readXml(Node node) throws Exception {
        // node must not be null, because its children are read straight away. Only the first
        // houseinfo child element is read and the rest are ignored. When there is none, no field
        // changes.
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals("houseinfo")) {
                readFromXml(n.getFirstChild());
                break;
            }
        }
    }

    @Override
    public String toString()
    {
        // Prints both field groups, including the private API-style fields that clone, copy and
        // XML do not carry, so it can differ between an object and its clone.
        return "HouseInfo{" +
                "code=" + code +
                ", saleOrLease='" + saleOrLease + '\'' +
                ", dealCode='" + dealCode + '\'' +
                ", city='" + city + '\'' +
                ", dist='" + dist + '\'' +
                ", ha='" + ha + '\'' +
                ", street='" + street + '\'' +
                ", stno='" + stno + '\'' +
                ", bldgno='" + bldgno + '\'' +
                ", roomno='" + roomno + '\'' +
                ", bldgType='" + bldgType + '\'' +
                ", bldgArea=" + bldgArea +
                ", br=" + br +
                ", lr=" + lr +
                ", ba=" + ba +
                ", cr=" + cr +
                ", indostru='" + indostru + '\'' +
                ", priceUnit='" + priceUnit + '\'' +
                ", intdeco='" + intdeco + '\'' +
                ", buildYear='" + buildYear + '\'' +
                ", contact='" + contact + '\'' +
                ", tel='" + tel + '\'' +
                ", headline='" + headline + '\'' +
                ", pay='" + pay + '\'' +
                ", meetingTime='" + meetingTime + '\'' +
                ", fwpt='" + fwpt + '\'' +
                ", propTyp='" + propTyp + '\'' +
                ", fac='" + fac + '\'' +
                ", propRigh='" + propRigh + '\'' +
                ", chummag='" + chummag + '\'' +
                ", haCode='" + haCode + '\'' +
                ", streetCode='" + streetCode + '\'' +
                ", gps='" + gps + '\'' +
                ", distance=" + distance +
                ", totalPrice=" + totalPrice +
                ", totalPriceUnit='" + totalPriceUnit + '\'' +
                ", unitPrice=" + unitPrice +
                ", unitPriceUnit='" + unitPriceUnit + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", offer='" + offer + '\'' +
                ", infoLevel='" + infoLevel + '\'' +
                ", flushTime='" + flushTime + '\'' +
                ", myCollectionyyk='" + myCollectionyyk + '\'' +
                ", myCollectionID='" + myCollectionID + '\'' +
                ", address='" + address + '\'' +
                ", createTime='" + createTime + '\'' +
                ", decoration=" + decoration +
                ", face=" + face +
                ", bedRoomNum=" + bedRoomNum +
                ", hallNum=" + hallNum +
                ", bathNum=" + bathNum +
                ", kitchenNum=" + kitchenNum +
                ", price=" + price +
                ", saleType=" + saleType +
                ", originId='" + originId + '\'' +
                ", houseId='" + houseId + '\'' +
                ", haName='" + haName + '\'' +
                ", haId='" + haId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", distName='" + distName + '\'' +
                ", distCode='" + distCode + '\'' +
                ", streetName='" + streetName + '\'' +
                ", unit='" + unit + '\'' +
                ", buildNo='" + buildNo + '\'' +
                ", sno='" + sno + '\'' +
                ", u='" + u + '\'' +
                ", area=" + area +
                ", floor=" + floor +
                ", bheight=" + bheight +
                ", year=" + year +
                ", propType=" + propType +
                ", propRight=" + propRight +
                ", buildType=" + buildType +
                ", goods='" + goods + '\'' +
                ", meetTime=" + meetTime +
                ", note='" + note + '\'' +
                ", chummage=" + Arrays.toString(chummage) +
                ", images=" + images +
                ", mainPic='" + mainPic + '\'' +
                ", isMarketHouse=" + isMarketHouse +
                ", isPublishedMySelf=" + isPublishedMySelf +
                ", isNetHouse=" + isNetHouse +
                ", publishTime='" + publishTime + '\'' +
                ", refreshTime='" + refreshTime + '\'' +
                ", imageCount=" + imageCount +
                '}';
    }

    @Override
    public void readFromXml(Node node, String str) throws Exception {
    }

    @Override
    protected void writeXml(org.xmlpull.v1.XmlSerializer xml) throws Exception {
    }

    @Override
    public void loadNode(Node node) throws Exception {
        // The base class loads first, then the same node is searched for a houseinfo child to fill
        // this class's fields.
        super.loadNode(node);
        this.readXml(node);
    }

    @Override
    protected void onWritePrivateData(org.xmlpull.v1.XmlSerializer xml) throws Exception {
        // Nothing is written when the flag is false, so the item only ever carries the value true.
        if (isPublishedMySelf) {
            xml.startTag(null, "item");
            xml.attribute(null, "name", "ad_pubMine");
            xml.attribute(null, "value", "true");
            xml.endTag(null, "item");
        }
    }

    @Override
    protected boolean onResolvePrivateData(String name, String value) {
        // Any casing of true sets the flag, and any other value, or null, clears it. Returning
        // true marks the item as handled here; every other name goes to the base class.
        if (name.equals("ad_pubMine")) {
            if (value != null && value.equalsIgnoreCase("true")) {
                isPublishedMySelf = true;
            }
            else
                isPublishedMySelf = false;
            return true;
        }
        return super.onResolvePrivateData(name, value);
    }

    @Override
    public void combileData(UpdateableObject data) {
    }
}
