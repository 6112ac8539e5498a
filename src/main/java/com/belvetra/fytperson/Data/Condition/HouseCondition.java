/*
 * Holds the filters of a house listing search and turns them into a URL query string. The filters
 * cover sale or lease, price range, rooms, area, floor, district, keyword and paging. Callers set
 * the public fields and then call toHttpParam. onCopy and onClone carry every field over to
 * another condition. reset clears the filters but keeps the city, the sale mode and the page size.
 * cityCode and page are inherited from AbstractCondition.
 */
package com.belvetra.fytperson.Data.Condition;

import com.belvetra.fytperson.Data.PriceInfo;
import com.belvetra.general.Data.DataType;
import com.lib.Data.Condition.AbstractCondition;
import com.lib.toolkit.StringToolkit;
import com.ixrelia.innercity.aldelix.utils.Util;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HouseCondition extends AbstractCondition
{
	private static final long serialVersionUID = 5184848999304667239L;
	
	public int locationflag ; //0实时定位   1 区域查询
	public boolean sortByName = false;
	public boolean sortByNameAtOnece = false;
	public String keyword = "";
	
	public boolean isSale = true;
	public PriceInfo price = null;
	public int roomCount = 0;
	public int roomCountH = 0;
	public DataType.EPropType propType = DataType.EPropType.House;
	public DataType.EOrderType orderType = null;
	/**
	 * A value below 0 means no offer filter; only values of 0 or more are sent.
	 */
	public int offerType = -1;
	
	public String city = "";
	public String district = "";
	public String districtCode = "";
	
	public boolean isPartnyLease = false;  //是否合租
	
	/**
	 * Sent as pageSize on every query.
	 */
	public int pageCount = 30;
	public String ha = "";
	public String hacode = "";
	
	public String bldgArea1 = "";
	public String bldgArea2 = "";
	public String floor1 = "";
	public String floor2 = "";
	public String address = "";
	public String chummage="";
	public boolean ignoreKeywordWhenHaExist = false;
	public String userToken = "";

	/**
	 * A number of months back from now, held as text; when empty, the filter is left off.
	 */
	public String beginTime ="";

	public int orderBy = 1;
	public int orderBy_poi = 0;
	
	
	
	public HouseCondition(String savedpath)
	{
		super(savedpath);
	}
	
	
	// 转换成http请求参数
	public String toHttpParam()
	{
		// The base form builds no parameters; subclasses override it to pick the district and key
		// arguments.
		return "";
	}
	
	public String toHttpParam(boolean has_dist)
	{
		// has_dist decides whether the district is sent. The GPS subclass passes false when it
		// sends coordinates instead.
		return toHttpParam(has_dist, com.lib.util.Util.getAppKey());
	}
	public String toHttpParam(boolean has_dist,String apikey)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(StringToolkit.getHtmlGetParam("propType", DataType.getPropTypeNumber(propType), -1));
		// propType and apiKey lead every query, and the key is appended as given, without URL
		// encoding.
		sb.append("&apiKey=").append(apikey);
		
		if(Util.notEmpty(this.userToken))
			sb.append("&userToken="+this.userToken);
		if(Util.notEmpty(this.cityCode))
			sb.append("&city="+this.cityCode);
		if(Util.notEmpty(this.district)&&has_dist)
			sb.append("&district="+this.district);
		
		if(this.isSale)
			sb.append("&saleOrLease=forsale");
		else
			sb.append("&saleOrLease=lease");
		
		// Area and floor bounds are always sent, as empty values such as "&bldgArea1=" when they
		// are not set.
		sb.append("&bldgArea1="+this.bldgArea1);  //面积范围页面
		sb.append("&bldgArea2="+this.bldgArea2);
		
		sb.append("&floor1="+this.floor1);  //楼层范围页面
		sb.append("&floor2="+this.floor2);
		
		// The text 不限 counts as no filter.
		if(Util.notEmpty(this.chummage)&&!this.chummage.equals("不限"))
		{
			sb.append("&chummage="+this.chummage); //合租登记多少人
		}
		
		if(Util.notEmpty(beginTime))
		{
			Date dNow = new Date();   //当前时间
			Date dBefore = new Date();
			Calendar calendar = Calendar.getInstance(); //得到日历
			calendar.setTime(dNow);//把当前时间赋给日历
			// For beginTime "3" the calendar moves three months back from now, and that moment is
			// sent as yyyy-MM-dd HH:mm:ss, URL-encoded.
			calendar.add(Calendar.MONTH, -Util.pareInt(beginTime));  //设置为前beginTime月
			dBefore = calendar.getTime();   //得到前beginTime月的时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //设置时间格式
			String defaultStartDate = sdf.format(dBefore);    //格式化前beginTime月的时间
			System.out.println("前3个月的时间是："+defaultStartDate);
			sb.append("&beginTime="+URLEncoder.encode(defaultStartDate));
		}
		
		if(price != null)
		{
			// Only positive bounds are sent, so an open bound of -1 from the preset ranges is left
			// out: PriceInfo(-1, 50) gives only "&totalPrice2=50.0".
			if(price.priceLow > 0)
				sb.append("&totalPrice1=" + price.priceLow);
			if(price.priceHeight > 0)
				sb.append("&totalPrice2=" + price.priceHeight);
		}

		if(roomCount > 0)
			sb.append("&br=" + roomCount);
		
		if(ha !=null && ha.length()!= 0)
			sb.append("&ha=" + ha);
		
		if(offerType >= 0)
			sb.append("&offer=" + offerType);
		
		// The shared lease code is sent only for lease searches.
		if(!isSale && isPartnyLease)
			sb.append("&leasecode=1");
		
		// Page 0 sends no page parameter.
		if(page > 0)
			sb.append("&page=" + page);
		
		sb.append("&orderBy="+orderBy);
		
		sb.append("&pageSize=" + pageCount);
		// The keyword is the only free-text value that is URL-encoded here.
		if(keyword != null && keyword.length() != 0)
			sb.append("&keyword=" + URLEncoder.encode(keyword));
		
		
		if(sb.indexOf("&") == 0)
			sb.delete(0, 1);
				
		return sb.toString();
	}
	
	@Override
	protected void onCopy(AbstractCondition aimCondition)
	{
		// A null source leaves this condition unchanged. A source that is not a HouseCondition
		// throws ClassCastException at the cast.
		if(aimCondition != null)
		{
			HouseCondition aim = (HouseCondition)aimCondition;
			cityCode = aim.cityCode;
			city = aim.city;
			isSale = aim.isSale;
			// The PriceInfo object is shared rather than duplicated, so changing its bounds
			// through one condition shows in the other.
			price = aim.price;  
			district = aim.district;
			districtCode = aim.districtCode;
			roomCount = aim.roomCount;
			roomCountH = aim.roomCountH;
			propType = aim.propType;
			chummage = aim.chummage;
			offerType = aim.offerType;
			userToken = aim.userToken;
			locationflag = aim.locationflag;
			
			this.orderType = aim.orderType;
			this.isPartnyLease = aim.isPartnyLease;
			this.page = aim.page;
			this.pageCount = aim.pageCount;
			this.keyword = aim.keyword;

			
			
			bldgArea1 = aim.bldgArea1;
			bldgArea2 = aim.bldgArea2;
			floor1 = aim.floor1;
			floor2 = aim.floor2;
			address = aim.address;
			beginTime = aim.beginTime;
			orderBy = aim.orderBy;
			orderBy_poi= aim.orderBy_poi;
			ha = aim.ha;
			hacode = aim.hacode;
			sortByName = aim.sortByName;
			sortByNameAtOnece = aim.sortByNameAtOnece;
			
			this.ignoreKeywordWhenHaExist = aim.ignoreKeywordWhenHaExist;
		}
	}
	
	
	
	@Override
	public void reset()
	{

		// This method does not touch city, cityCode, isSale, pageCount, address, userToken or
		// ignoreKeywordWhenHaExist; page is set to 0 below.
		this.price = null;

		this.district = "";
		this.districtCode = "";
		
		this.roomCount = 0;
		this.roomCountH = 0;
		this.propType = DataType.EPropType.House;
		this.orderType = null;
		this.offerType = -1;
		this.isPartnyLease = false;
		this.page = 0;
		this.keyword = "";
		
		this.sortByName = false;
		this.sortByNameAtOnece = false;
		this.locationflag = 0;
		
		this.bldgArea1 = "";
		this.bldgArea2 = "";

		this.floor1 = "";
		this.floor2 = "";
		this.beginTime="";
		
		this.orderBy = 1;
		this.orderBy_poi = 0;
		this.chummage = "";
		this.ha = "";
		this.hacode = "";
	}
	
	/**
	 * Creates an empty PriceInfo on first use so callers can set its bounds directly. That object
	 * becomes this condition's price, and it enters queries only if a bound is positive.
	 */
	public PriceInfo getPrice() {
		if(price == null)
		{
			price = new PriceInfo();
		}
		return price;
	}

	
	public void setPrice(PriceInfo price) {
		this.price = price;
	}
	
	@Override
	protected AbstractCondition onClone() {
		HouseCondition result = new HouseCondition(this.savedPath);
		// Fills the new condition through the inherited copy, with this as the source.
		result.copy(this);
		return result;
	}


	/**
	 * Nothing is written for this class, and loadData reads nothing to match.
	 */
	@Override
	protected void saveData(ObjectOutputStream os) throws Exception {
		
	}


	@Override
	protected void loadData(ObjectInputStream is) throws Exception {
		
	}
}
