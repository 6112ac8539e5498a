/*
 * Holds one housing listing and moves it between an XML document, an Android Parcel and other
 * HouseInfo instances. Two sets of fields sit side by side. The private listing fields near the
 * top, with count and code, travel only through the parcel and the accessors. The public fields
 * declared after serialVersionUID, plus headline and roomno, are what readFromXml, writeToXml,
 * copy and clone_houseInfo work on. readXml finds a houseinfo element and hands its first child to
 * readFromXml, which walks the siblings, maps known tags onto fields and passes the rest to
 * resolvePrivateNode; writeToXml emits the same tags under a houseinfo element, and the parcel
 * constructor must read values in exactly the order writeToParcel writes them.
 */
package com.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvetra.general.Data.DataType;
import com.ixrelia.innercity.aldelix.entity.PictureInfo;
import com.lib.Data.XmlSerializer;
import com.lib.Data.Updateable.UpdateableObject;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;

public class HouseInfo extends UpdateableObject implements Serializable, XmlSerializer,Parcelable,Cloneable{

	/**
	 * Both constructors start count at 1; the parcel constructor then replaces it with the stored
	 * value, and only the accessors and the parcel touch it afterwards.
	 */
	private int count;//总条数
	private int code;//0返回正常，1返回数据错误
	public String saleOrLease;//forsale拿来卖，lease出租
	private String dealCode;//房间id
	private String city;//城市中文名
	private String dist;//区名中文名
	private String ha;//小区名
	private String street;//路名中文名
	private String stno;//路编号
	private String bldgno;//楼栋
	public String roomno;//房间号
	private String bldgType;//楼栋类型
	private double bldgArea;//总面积
	private int br;//室
	private int lr;//厅
	private int ba;//浴
	private int cr;//厨
	private String indostru;//室内结构
	private String priceUnit;//价格单位（根据出售或出租而定）（售：万 租：元/月）
	private String intdeco;//装修
	private String buildYear;//建造年
	private String contact;//联系人
	private String tel;//电话
	public String headline;//标题
	private String pay;
	private String meetingTime;//看房时间备注
	private String fwpt;//家具家电
	private String propTyp;//公房类型
	private String fac;//朝向
	private String propRigh;//产权性质
	private String chummag;//配套设置
	private String haCode;
	private String streetCode;
	private String gps;
	private double distance;//距离单位为米
	private double totalPrice;//出售总价
	private String totalPriceUnit;//总价单位
	private double unitPrice;//单价
	private String unitPriceUnit;//单价单位
	private String imageUrl;//图片地址
	private String offer;//售价
	private String infoLevel;//信息等级
	private String flushTime;//刷新时间
	private String myCollectionyyk;//是否被收藏
	private String myCollectionID;//收藏的ID
	private String address;//地址，是一串在条目下面的文字
	private String createTime;//信息更新时间
	private double doublePrice;//单（总）价
	/**
	 * agents and banks are carried only by the parcel, as typed lists rebuilt with
	 * CommunityOffer.CREATOR; XML, copy and clone_houseInfo leave them out.
	 */
	private List<CommunityOffer> agents;
	private List<CommunityOffer> banks;
	/**
	 * setImgUrls and getImgUrls hand the same array reference in and out, so a change made through
	 * either side is seen by the other.
	 */
	private String[] imgUrls;
	private String haclcode;//小区标识号
	private int haconfirmid;

	public String getHaclcode() {
		return haclcode;
	}
	public void setHaclcode(String haclcode) {
		this.haclcode = haclcode;
	}
	public int getHaconfirmid() {
		return haconfirmid;
	}
	public void setHaconfirmid(int haconfirmid) {
		this.haconfirmid = haconfirmid;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * floorAndHeight starts as an empty string in both constructors, so this returns null only
	 * after setFloorAndHeight(null) or after a parcel that stored null.
	 */
	public String getFloorAndHeight() {
		return floorAndHeight;
	}
	public void setFloorAndHeight(String floorAndHeight) {
		this.floorAndHeight = floorAndHeight;
	}
	public void setAddress(String address){
		this.address = address;
	}
	public String getHaCode() {
		return haCode;
	}
	public void setHaCode(String haCode) {
		this.haCode = haCode;
	}
	public String getStreetCode() {
		return streetCode;
	}
	public void setStreetCode(String streetCode) {
		this.streetCode = streetCode;
	}
	public String getGps() {
		return gps;
	}
	public void setGps(String gps) {
		this.gps = gps;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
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
	 * Returns the same constant as getSerialVersionUID further down.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getChummag() {
		return chummag;
	}
	public void setChummag(String chummag) {
		this.chummag = chummag;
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
	 * These setters fill the parcel-only counts br, lr, ba and cr; the XML tags br, lr and ba fill
	 * bedRoomNum, hallNum and bathNum instead, so the two sets are not kept in step.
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
	 * Java serialization checks this value, so changing it makes instances serialized under the
	 * old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	//装修情况
	public DataType.EDecoration decoration;
	
	//朝向
	public DataType.EFace face;
	
	//室数
	public int bedRoomNum;
	
	//厅数
	public int hallNum;
	
	//卫生间数量
	public int bathNum;
	
	//厨房数量
	public int kitchenNum;
	
	//要求价（单位 万）
	public float price;
	
	//出售或出租
	public DataType.ESaleType saleType;
	
	//在自家服务器上的ID
	public String originId;
	
	//在经纪人后台上的编码
	public String houseId;
	
	//小区名称
	public String haName;
	
	//楼盘ID
	public String haId;
	
	//城市中文名
	public String cityName;
	
	//城市字母码
	public String cityCode;
	
	//行政区中文名
	public String distName;
	
	//行政区代码
	public String distCode;
	
	//街道中文名
	public String streetName;
	//单元号
	public String unit;
	
	//楼号
	public String buildNo;
	
	//门牌号
	public String sno;
	
	//小区
	public String u;
	
	//面积
	public float area;
	
	//所在楼层
	public int floor;
	
	//楼层高
	public int bheight;
	
	
	//建造年代
	public int year;
	
	//物业类型
	public DataType.EPropType propType;
	
	//产权类型
	public DataType.EPropRight propRight;
	
	//楼盘类型
	public DataType.EBuildingType buildType;
	
	/**
	 * Free text stored under the goods tag in XML and carried by copy, clone_houseInfo and the
	 * parcel.
	 */
	public String goods;
	
	//预约看的时间
	public DataType.EMeetTime meetTime;
	
	//备注信息
	public String note;
	
	//楼盘配套设置
	public String[] chummage;
	
	//图片们
	public Vector<PictureInfo> images;
	
	//主图片
	public String mainPic;
	
	//是否已发布到经纪人后台
	public boolean isMarketHouse;

	//是否为自己主动发布的房源
	public boolean isPublishedMySelf;
	
	//是否为自家网站的房源
	public boolean isNetHouse;

	//发布时间
	public String publishTime;
	
	//刷新时间
	public String refreshTime;
	
	//图片数量
	public int imageCount;

	//楼层和总楼层
	public String floorAndHeight;
	
	/**
	 * Sets date to the current time in milliseconds; copy and clone_houseInfo later overwrite it
	 * with the source's date.
	 */
	public HouseInfo(){
		count = 1;
		haconfirmid = 0;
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
		images = null;
		buildType = null;
		mainPic = null;
		publishTime = null;
		refreshTime = null;
		imageCount = 0;
		floorAndHeight = "";
		date = System.currentTimeMillis();
	}

	/**
	 * The defaults below mirror the no-arg constructor, but unlike it this path never sets date.
	 * Most defaults are then replaced by reads that must follow writeToParcel's write order value
	 * for value; one value read out of place shifts every later field.
	 */
	protected HouseInfo(Parcel in) {
		count = 1;
		haconfirmid = 0;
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
		images = null;
		buildType = null;
		mainPic = null;
		isMarketHouse = false;
		isPublishedMySelf = false;
		isNetHouse = false;
		publishTime = null;
		refreshTime = null;
		imageCount = 0;
		floorAndHeight = "";
		count = in.readInt();
		code = in.readInt();
		saleOrLease = in.readString();
		dealCode = in.readString();
		city = in.readString();
		dist = in.readString();
		ha = in.readString();
		street = in.readString();
		stno = in.readString();
		bldgno = in.readString();
		roomno = in.readString();
		bldgType = in.readString();
		bldgArea = in.readDouble();
		br = in.readInt();
		lr = in.readInt();
		ba = in.readInt();
		cr = in.readInt();
		indostru = in.readString();
		priceUnit = in.readString();
		intdeco = in.readString();
		buildYear = in.readString();
		contact = in.readString();
		tel = in.readString();
		headline = in.readString();
		pay = in.readString();
		meetingTime = in.readString();
		fwpt = in.readString();
		propTyp = in.readString();
		fac = in.readString();
		propRigh = in.readString();
		chummag = in.readString();
		haCode = in.readString();
		streetCode = in.readString();
		gps = in.readString();
		distance = in.readDouble();
		totalPrice = in.readDouble();
		totalPriceUnit = in.readString();
		unitPrice = in.readDouble();
		unitPriceUnit = in.readString();
		imageUrl = in.readString();
		offer = in.readString();
		infoLevel = in.readString();
		flushTime = in.readString();
		myCollectionyyk = in.readString();
		myCollectionID = in.readString();
		address = in.readString();
		createTime = in.readString();
		doublePrice = in.readDouble();
		agents = in.createTypedArrayList(CommunityOffer.CREATOR);
		banks = in.createTypedArrayList(CommunityOffer.CREATOR);
		imgUrls = in.createStringArray();
		haclcode = in.readString();
		haconfirmid = in.readInt();
		int tmpDecoration = in.readInt();
		// An enum comes back as -1 for null or as an index into values(). For example, a face
		// written with ordinal 2 reads back as EFace.values()[2], so both ends depend on the same
		// declaration order of the DataType enums.
		this.decoration = tmpDecoration == -1 ? null : DataType.EDecoration.values()[tmpDecoration];
		int tmpFace = in.readInt();
		this.face = tmpFace == -1 ? null : DataType.EFace.values()[tmpFace];
		this.bedRoomNum = in.readInt();
		this.hallNum = in.readInt();
		this.bathNum = in.readInt();
		this.kitchenNum = in.readInt();
		this.price = in.readFloat();
		int tmpSaleType = in.readInt();
		this.saleType = tmpSaleType == -1 ? null : DataType.ESaleType.values()[tmpSaleType];
		this.originId = in.readString();
		this.houseId = in.readString();
		this.haName = in.readString();
		this.haId = in.readString();
		this.cityName = in.readString();
		this.cityCode = in.readString();
		this.distName = in.readString();
		this.distCode = in.readString();
		this.streetName = in.readString();
		this.unit = in.readString();
		this.buildNo = in.readString();
		this.sno = in.readString();
		this.u = in.readString();
		this.area = in.readFloat();
		this.floor = in.readInt();
		this.bheight = in.readInt();
		this.year = in.readInt();
		int tmpPropType = in.readInt();
		this.propType = tmpPropType == -1 ? null : DataType.EPropType.values()[tmpPropType];
		int tmpPropRight = in.readInt();
		this.propRight = tmpPropRight == -1 ? null : DataType.EPropRight.values()[tmpPropRight];
		int tmpBuildType = in.readInt();
		this.buildType = tmpBuildType == -1 ? null : DataType.EBuildingType.values()[tmpBuildType];
		this.goods = in.readString();
		int tmpMeetTime = in.readInt();
		this.meetTime = tmpMeetTime == -1 ? null : DataType.EMeetTime.values()[tmpMeetTime];
		this.note = in.readString();
		this.chummage = in.createStringArray();
		// A fresh Vector is made before readList fills it, so after unparcelling images is never
		// null, even when the stored list was null.
		this.images = new Vector<PictureInfo>();
		in.readList(this.images, PictureInfo.class.getClassLoader());
		this.mainPic = in.readString();
		// Booleans travel as one byte each, 1 or 0; any non-zero byte reads as true.
		this.isMarketHouse = in.readByte() != 0;
		this.isPublishedMySelf = in.readByte() != 0;
		this.isNetHouse = in.readByte() != 0;
		this.publishTime = in.readString();
		this.refreshTime = in.readString();
		this.imageCount = in.readInt();
		this.floorAndHeight = in.readString();
	}

	/**
	 * 创建一个拷贝了自身部分字段的新对象（注意，仅是浅拷贝，不要搞混。）
	 */
	public HouseInfo clone_houseInfo(){
		// Starts from a new HouseInfo, so any field not assigned below keeps the constructor's
		// default, for example cityName, cityCode, distName, mainPic and all private listing
		// fields such as dealCode.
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
		// Replaces the current time that the constructor put into date with the source's
		// timestamp.
		result.date = date;
		result.mID = mID;
		result.imageCount = imageCount;
		
		// The copy gets its own map, so later puts on either object do not show in the other,
		// though the stored values are shared.
		if(privateData != null){
			result.privateData = new HashMap<>(privateData);
		}
		
		// A new array is made so edits to one object's chummage entries do not reach the other.
		if(chummage == null){
			result.chummage = null;
		}else{
			result.chummage = new String[chummage.length];
			System.arraycopy(chummage, 0, result.chummage, 0, chummage.length);
		}

		// The new Vector holds the same PictureInfo objects: adding or removing images on one side
		// is independent, but changing a PictureInfo's path shows in both.
		if(images != null){
			result.images = new Vector<PictureInfo>(images);
		}
		return result;
	}
	@Override
	public Object clone() {
		// super.clone copies every field, the private listing fields included, but lists, arrays,
		// maps and images stay shared with the original. The partial copy from clone_houseInfo
		// runs only if super.clone throws.
		HouseInfo obj = null;
		try{
			obj = (HouseInfo)super.clone();
		}catch(CloneNotSupportedException e) {
		e.printStackTrace();
		obj = clone_houseInfo();
		}  
		return obj;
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
	public String getAddress() {
		// Builds the text only from cityName, distName and streetName, not from the address field
		// set by setAddress. Parts are joined with no separator and null or empty parts are
		// skipped, so a city, district and street of 上海, 浦东 and 张杨路 give 上海浦东张杨路, and all three
		// missing give an empty string.
		StringBuffer sb=new StringBuffer();
		if(cityName!=null &&cityName.length()>0){
			sb.append(cityName);
		}
		if(distName!=null &&distName.length()>0){
			sb.append(distName);
		}
		if(streetName!=null &&streetName.length()>0){
			sb.append(streetName);
		}
		
		return sb.toString();
	}

	/**
	 * 把参数的值拷贝到自身（浅拷贝）
	 * @param data 如果参数为null，则重置自身的字段
	 */
	public void copy(HouseInfo data){
		// Copying onto itself must stop here. Otherwise chummage would be set to null below and
		// then read back from data.chummage, which is by then the same null, losing it.
		if(this==data) return;
		// A null argument resets the XML-backed fields. date becomes 0, not the current time, and
		// mainPic, publishTime, refreshTime, haId and the private listing fields are left alone.
		if(data==null){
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
			// clear() empties the Vector itself before it is dropped, which also empties it for
			// any other object holding the same Vector, such as one made by clone().
			if(images != null){
				images.clear();
				images = null;
			}
			goods = null;
		}else{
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
			
			// Dropping the old array first means a null data.chummage leaves this object with null
			// rather than its old entries.
			if(chummage != null){
				chummage = null;
			}
			
			// When data has no map this one becomes null. When only this side lacks one, a copy of
			// data's is made. When the two maps differ, the existing map is cleared and refilled,
			// so anyone holding it sees the new content. When both sides share one map, nothing
			// changes.
			if(data.privateData == null){
				privateData = null;
			}else if(privateData == null){
				privateData = new HashMap<>(data.privateData);
			}else if(privateData != data.privateData){
				privateData.clear();
				privateData.putAll(data.privateData);
			}
			
			if(data.chummage != null){
				int len = data.chummage.length;
				chummage = new String[len];
				System.arraycopy(data.chummage, 0, chummage, 0, len);
			}
			// Same emptying of the old shared Vector as in the null branch, unless data holds that
			// same Vector. The new Vector holds the same PictureInfo objects as data's.
			if(images != null && images != data.images){
				images.clear();
				images = null;
			}
			if(data.images != null){
				images = new Vector<PictureInfo>();
				images.addAll(data.images);
			}
		}

	}

	
	@Override
	public void readFromXml(Node node) throws Exception {
		// A null node resets the object through copy(null) instead of leaving old values in place.
		if(node==null) {copy(null);return;}
		
		// node is the first of a run of siblings, the first child of houseinfo when called from
		// readXml, and the loop walks forward through them. Text and comment nodes are skipped,
		// and tags that do not appear leave their fields unchanged.
		for(Node scan = node; scan != null; scan = scan.getNextSibling())
		{
			if(scan.getNodeType()==Node.ELEMENT_NODE)
			{
				String tag = scan.getNodeName();
				String s=scan.getTextContent();
				// Only the exact strings forsale and lease set a sale type; a missing text or any
				// other value sets saleType to null.
				if(tag.equals("param")){
					if(s == null){
						saleType = null;
					}else if(s.equals("forsale")){
						saleType = DataType.ESaleType.SALE;
					}else if(s.equals("lease")){
						saleType = DataType.ESaleType.LEASE;
					}else{
						saleType = null;
					}
				}else if(tag.equals("originid")){
					originId = s;
				}else if(tag.equals("localid")){
					houseId = s;
				}else if(tag.equals("headline")){
					headline = s;
				}else if(tag.equals("haname")){
					haName = s;
				}else if(tag.equals("dist_code")){
					distCode = s;
				}else if(tag.equals("street_name")){
					streetName = s;
				}else if(tag.equals("stno")){
					sno = s;
				}else if(tag.equals("bldgno")){
					buildNo = s;
				}else if(tag.equals("unit")){
					unit = s;
				}else if(tag.equals("roomno")){
					roomno = s;
				}else if(tag.equals("price")){
					price = StringToolkit.getFloatFromString(s,0);
				}else if(tag.equals("u")){
					u = s;
				}else if(tag.equals("br")){
					// Room counts, floor and year pass 0 as the last argument, while the enum
					// codes below pass -1, the same -1 that writeToXml passes as the bound when
					// writing those codes.
					bedRoomNum = StringToolkit.getIntegerFromString(s,10,0);
				}else if(tag.equals("lr")){
					hallNum = StringToolkit.getIntegerFromString(s,10,0);
				}else if(tag.equals("ba")){
					bathNum = StringToolkit.getIntegerFromString(s,10,0);
				}else if(tag.equals("area")){
					area = StringToolkit.getFloatFromString(s,0);
				}else if(tag.equals("floor")){
					floor = StringToolkit.getIntegerFromString(s,10,0);
				}else if(tag.equals("bheight")){
					bheight = StringToolkit.getIntegerFromString(s,10,0);
				}else if(tag.equals("buildyear")){
					year = StringToolkit.getIntegerFromString(s,10,0);
				}else if(tag.equals("propright")){
					// The numeric code is turned into an enum value through the matching DataType
					// lookup.
					propRight = DataType.getPropRightByCode(StringToolkit.getIntegerFromString(s,10,-1));
				}else if(tag.equals("proptype")){
					propType = DataType.getPropType(StringToolkit.getIntegerFromString(s,10,-1));
				}else if(tag.equals("face")){
					face = DataType.getFaceByNumber(StringToolkit.getIntegerFromString(s,10,-1));
				}else if(tag.equals("intdeco")){
					decoration = DataType.getDecorationByNumber(StringToolkit.getIntegerFromString(s,10,-1));
				}else if(tag.equals("bldgtype")){
					buildType = DataType.getBuildingTypeByCode(StringToolkit.getIntegerFromString(s,10,-1));
				}else if (tag.equals("goods")){
					goods = s;
				}else if(tag.equals("city_code")){
					cityCode = s;
				}else if(tag.equals("city_name")){
					cityName = s;
				}else if(tag.equals("dist_name")){
					distName = s;
				}else if (tag.equals("published")){
					// The published tag feeds isMarketHouse, not isPublishedMySelf; the latter
					// comes back through the private item ad_pubMine.
					isMarketHouse = StringToolkit.getBooleanFromStr(s, false);
				}else if (tag.equals("meetingtime")){
					if(s==null)meetTime = null;
					else
						meetTime = DataType.getMeetingTimeByCode(StringToolkit.getIntegerFromString(s,10,-1));
				}else if(tag.equals("note")){
					note = s;
				}else if(tag.equals("chummage")){
					// The text is split on /, matching the / join that writeToXml uses; for
					// example 电梯/车位 gives a two-entry array.
					chummage = StringToolkit.spliteText(s, "/");
				}else if(tag.equals("imagelist")){
					// The old Vector is emptied and dropped first. images stays null when
					// imagelist has no child nodes, and image elements with empty text add
					// nothing.
					if(images != null){
						images.clear();
						images = null;
					}
					Node img=scan.getFirstChild();	
					if(img != null){
						images = new Vector<PictureInfo>();
						for(; img != null; img = img.getNextSibling())
						{
							if(img.getNodeType() == Node.ELEMENT_NODE){
								tag = img.getNodeName();
								s = XmlToolkit.getNodeValue(img);
								if(tag.equals("image")){
									if(s != null && s.length() != 0){
										// Each new PictureInfo is given this object's mID, and the
										// element's text becomes its path.
										PictureInfo pic = new PictureInfo(mID);
										pic.path = s;
										images.add(pic);
									}									
								}
							}
						}
					}
				}
				else{
                    // Any tag not matched above goes to the inherited private-node handling, which
                    // is where unknown or extension data ends up.
                    resolvePrivateNode(scan);
				}
			}
		}
	}

	@Override
	public void writeToXml(org.xmlpull.v1.XmlSerializer xml) throws Exception {

		// Everything is wrapped in a houseinfo element, which is the element readXml looks for
		// when reading it back.
		xml.startTag(null, "houseinfo");
		// param is written only when saleType is set; reading XML without it leaves the target's
		// saleType as it was.
		if(saleType != null){
			XmlToolkit.writeTag(xml,"param", DataType.getSaleTypeString(saleType));
		}
		XmlToolkit.writeTag(xml,"originid", originId);
		XmlToolkit.writeTag(xml,"localid", houseId);
		XmlToolkit.writeTag(xml,"headline", headline);
		XmlToolkit.writeTag(xml,"haname", haName);
		XmlToolkit.writeTag(xml,"dist_code", distCode);
		XmlToolkit.writeTag(xml,"street_name", streetName);
		XmlToolkit.writeTag(xml,"stno", sno);
		
		XmlToolkit.writeTag(xml,"bldgno", buildNo);
		// Enum-backed tags go through writeTagBiggerThanNumber with -1 as the bound, the same -1
		// that readFromXml passes for these codes.
		XmlToolkit.writeTagBiggerThanNumber(xml,"bldgtype", DataType.getBuildingTypeCode(buildType), -1, 10);
		
		XmlToolkit.writeTag(xml,"unit", unit);
		XmlToolkit.writeTag(xml,"roomno", roomno);
		XmlToolkit.writeTag(xml,"price", price);
		XmlToolkit.writeTag(xml,"u", u);
		
		XmlToolkit.writeTag(xml,"br", bedRoomNum);
		XmlToolkit.writeTag(xml,"lr", hallNum);
		XmlToolkit.writeTag(xml,"ba", bathNum);
		XmlToolkit.writeTag(xml,"city_code", cityCode);
		XmlToolkit.writeTag(xml,"city_name", cityName);
		XmlToolkit.writeTag(xml,"dist_name", distName);
		XmlToolkit.writeTagBiggerThanDoubleNumber(xml,"area", area, 0.0, false);
		// floor is given -100 as its bound, while bheight and buildyear get 0.
		XmlToolkit.writeTagBiggerThanNumber(xml,"floor", floor, -100, 10);
		XmlToolkit.writeTagBiggerThanNumber(xml,"bheight", bheight, 0, 10);
		XmlToolkit.writeTagBiggerThanNumber(xml,"buildyear", year, 0, 10);
		XmlToolkit.writeTagBiggerThanNumber(xml,"propright", DataType.getPropRightCode(propRight), -1, 10);
		XmlToolkit.writeTagBiggerThanNumber(xml,"proptype", DataType.getPropTypeNumber(propType), -1, 10);
		XmlToolkit.writeTagBiggerThanNumber(xml,"face", DataType.getFaceNumber(face), -1, 10);

		XmlToolkit.writeTagBiggerThanNumber(xml,"intdeco", DataType.getDecoNumber(decoration), -1, 10);
		XmlToolkit.writeTag(xml,"goods", goods);
		XmlToolkit.writeTagBiggerThanNumber(xml,"meetingtime", DataType.getMeetingTimeCode(meetTime), -1, 10);
		XmlToolkit.writeTag(xml,"note", note);
		// The array is joined with / so that readFromXml can split it back on the same separator.
		XmlToolkit.writeTag(xml,"chummage", StringToolkit.combineStrArrayToString(chummage, "/"));
		
		// published is always written, as true or false, unlike most tags here, which are written
		// from the field values through XmlToolkit.
		xml.startTag(null, "published");
			if (isMarketHouse){
				xml.text("true");
			}else{
				xml.text("false");
			}
		xml.endTag(null, "published");
		// No imagelist is written for a null or empty images, so reading this XML into an existing
		// object leaves that object's images untouched.
		if(images != null && images.isEmpty() == false){
			xml.startTag(null,"imagelist");

				for(PictureInfo info : images){
					XmlToolkit.writeTag(xml,"image", info.path);
				}

			xml.endTag(null, "imagelist");

		}
	
		// Private items, including ad_pubMine from onWritePrivateData, are added after the regular
		// tags and before houseinfo closes.
		writePrivate(xml);
		
		xml.endTag(null, "houseinfo");
	}

	/**
	 * The boolean flag is not used, so the output is always the same as writeToXml.
	 */
	public void writeXml(org.xmlpull.v1.XmlSerializer xml, boolean whithtouSignAndDelete) throws Exception{
		writeToXml(xml);
	}

	@Override
	public void readXml(Node node) throws Exception {
		// node must be non-null. Only the first houseinfo child is read, and if there is none the
		// object is left unchanged.
		Node scan = node.getFirstChild();
		for(; scan != null; scan = scan.getNextSibling())
		{
			if(scan.getNodeType() == Node.ELEMENT_NODE)
			{
				if(scan.getNodeName().equals("houseinfo")){
					readFromXml(scan.getFirstChild());
					break;
				}
			}
		}
	}
	/**
	 * Empty override: calls through this two-argument form leave the object unchanged.
	 */
	@Override
	public void readFromXml(Node node, String tag) throws Exception {

	}

	@Override
	public void loadNode(Node node) throws Exception {
		// The superclass loads its part of the node first, then readXml reads the houseinfo child
		// of the same node.
		super.loadNode(node);
		readXml(node);
	}
	
	/**
	 * Empty override: merging another UpdateableObject into this one changes nothing here.
	 */
	@Override
	public void combileData(UpdateableObject data) {
	}
	
	@Override
	protected void onWritePrivateData(org.xmlpull.v1.XmlSerializer xml) throws Exception{
		// isPublishedMySelf is stored only as this item and only when true; onResolvePrivateData
		// reads it back under the same name ad_pubMine.
		if(isPublishedMySelf == true){
			xml.startTag(null, "item");
			xml.attribute(null, "name", "ad_pubMine");
			xml.attribute(null, "value", "true");
			xml.endTag(null, "item");
		}
	}
	
	@Override
	protected boolean onResolvePrivateData(String name,String value){
		boolean res = true;
		
		// Only the text true, in any letter case, sets the flag; null or any other value clears
		// it. Names other than ad_pubMine are passed to the superclass, and its answer is
		// returned.
		if(name.equals("ad_pubMine")){
			if(value != null && value.equalsIgnoreCase("true"))
				isPublishedMySelf = true;
			else
				isPublishedMySelf = false;
		}else{
			res = super.onResolvePrivateData(name, value); 
		}
		
		return res;
	}
	/**
	 * Empty override of the protected one-argument writeXml; the public writeXml(xml, boolean)
	 * goes to writeToXml instead.
	 */
	@Override
	protected void writeXml(org.xmlpull.v1.XmlSerializer xml) throws Exception {
		
	}
	public double getDoublePrice() {
		return doublePrice;
	}
	public void setDoublePrice(double doublePrice) {
		this.doublePrice = doublePrice;
	}
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setAgents(List<CommunityOffer> agents) {
		this.agents = agents;
	}
	public List<CommunityOffer> getAgents() {
		return agents;
	}
	public void setBanks(List<CommunityOffer> banks) {
		this.banks = banks;
	}
	public List<CommunityOffer> getBanks() {
		return banks;
	}
	
	/**
	 * 生成该房源的网站连接地址
	 */
	public String getWebUrl(){
		// saleOrLease must be non-null because equals is called on it. Only forsale picks the sale
		// path and any other value picks the lease path; cityCode becomes the host prefix and
		// dealCode the page name.
		StringBuffer sb = new StringBuffer();
		if(saleOrLease.equals("forsale")){
			sb.append("http://").append(cityCode).append(".listing.example/forsale/").append(dealCode).append(".html");
		}else{
			sb.append("http://").append(cityCode).append(".listing.example/lease/").append(dealCode).append(".html");
		}
		return sb.toString();
	}
	
	public String getCityCode() {
		return cityCode;
	}
	public String getHaName() {
		return haName;
	}
	public String getDistName() {
		return distName;
	}
	public String getStreetName() {
		return streetName;
	}
	public String getGoods() {
		return goods;
	}
	public String getNote() {
		return note;
	}
	public String getOriginId() {
		return originId;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setImgUrls(String[] imgUrls) {
		this.imgUrls = imgUrls;
	}
	public String[] getImgUrls() {
		return imgUrls;
	}
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every write here has a matching read in the HouseInfo(Parcel) constructor at the same
		// position; adding, removing or reordering a value means changing both places together.
		dest.writeInt(this.count);
		dest.writeInt(this.code);
		dest.writeString(this.saleOrLease);
		dest.writeString(this.dealCode);
		dest.writeString(this.city);
		dest.writeString(this.dist);
		dest.writeString(this.ha);
		dest.writeString(this.street);
		dest.writeString(this.stno);
		dest.writeString(this.bldgno);
		dest.writeString(this.roomno);
		dest.writeString(this.bldgType);
		dest.writeDouble(this.bldgArea);
		dest.writeInt(this.br);
		dest.writeInt(this.lr);
		dest.writeInt(this.ba);
		dest.writeInt(this.cr);
		dest.writeString(this.indostru);
		dest.writeString(this.priceUnit);
		dest.writeString(this.intdeco);
		dest.writeString(this.buildYear);
		dest.writeString(this.contact);
		dest.writeString(this.tel);
		dest.writeString(this.headline);
		dest.writeString(this.pay);
		dest.writeString(this.meetingTime);
		dest.writeString(this.fwpt);
		dest.writeString(this.propTyp);
		dest.writeString(this.fac);
		dest.writeString(this.propRigh);
		dest.writeString(this.chummag);
		dest.writeString(this.haCode);
		dest.writeString(this.streetCode);
		dest.writeString(this.gps);
		dest.writeDouble(this.distance);
		dest.writeDouble(this.totalPrice);
		dest.writeString(this.totalPriceUnit);
		dest.writeDouble(this.unitPrice);
		dest.writeString(this.unitPriceUnit);
		dest.writeString(this.imageUrl);
		dest.writeString(this.offer);
		dest.writeString(this.infoLevel);
		dest.writeString(this.flushTime);
		dest.writeString(this.myCollectionyyk);
		dest.writeString(this.myCollectionID);
		dest.writeString(this.address);
		dest.writeString(this.createTime);
		dest.writeDouble(this.doublePrice);
		// Typed lists are written without class names, which is why the reading side must supply
		// CommunityOffer.CREATOR.
		dest.writeTypedList(agents);
		dest.writeTypedList(banks);
		dest.writeStringArray(imgUrls);
		dest.writeString(haclcode);
		dest.writeInt(haconfirmid);
		// Enums are written as their ordinal, or -1 for null, and rebuilt with values()[ordinal]
		// on the reading side.
		dest.writeInt(decoration==null?-1:decoration.ordinal());
		dest.writeInt(face==null?-1:face.ordinal());
		dest.writeInt(bedRoomNum);
		dest.writeInt(hallNum);
		dest.writeInt(bathNum);
		dest.writeInt(kitchenNum);
		dest.writeFloat(price);
		dest.writeInt(saleType==null?-1:saleType.ordinal());
		dest.writeString(originId);
		dest.writeString(houseId);
		dest.writeString(haName);
		dest.writeString(haId);
		dest.writeString(cityName);
		dest.writeString(cityCode);
		dest.writeString(distName);
		dest.writeString(distCode);
		dest.writeString(streetName);
		dest.writeString(unit);
		dest.writeString(buildNo);
		dest.writeString(sno);
		dest.writeString(u);
		dest.writeFloat(area);
		dest.writeInt(floor);
		dest.writeInt(bheight);
		dest.writeInt(year);
		dest.writeInt(propType==null?-1:propType.ordinal());
		dest.writeInt(propRight==null?-1:propRight.ordinal());
		dest.writeInt(buildType==null?-1:buildType.ordinal());
		dest.writeString(goods);
		dest.writeInt(meetTime==null?-1:meetTime.ordinal());
		dest.writeString(note);
		dest.writeStringArray(chummage);
		// writeList stores each PictureInfo as a generic value; the reading side passes
		// PictureInfo's class loader so the items can be rebuilt.
		dest.writeList(images);
		dest.writeString(mainPic);
		dest.writeByte(isMarketHouse?(byte)1:(byte)0);
		dest.writeByte(isPublishedMySelf?(byte)1:(byte)0);
		dest.writeByte(isNetHouse?(byte)1:(byte)0);
		dest.writeString(publishTime);
		dest.writeString(refreshTime);
		dest.writeInt(imageCount);
		dest.writeString(floorAndHeight);
	}
	
	
	/**
	 * Android finds this static CREATOR to rebuild a HouseInfo from a parcel through the Parcel
	 * constructor, and to make typed arrays of it.
	 */
	public static final Parcelable.Creator<HouseInfo> CREATOR = new Parcelable.Creator<HouseInfo>() {
		
		@Override
		public HouseInfo createFromParcel(Parcel source) {
			return new HouseInfo(source);
		}
		
		@Override
		public HouseInfo[] newArray(int size) {
			return new HouseInfo[size];
		}
	};

}
