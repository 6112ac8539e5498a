package com.lib.GPS;

import java.io.Serializable;

/**
 * 
 * 描述：高德地图定位信息
 */
public class GDLocation implements Serializable{

	/** 序列化版本号码 */
	private static final long serialVersionUID = 2517040624329595593L;
	
	/** 分隔符 */
	private static final String sign = "::";
	
	/**是否是GPS定位*/
	public boolean isGps = false; 
	
	/**纬度*/
	public float latitude = 0;
	
	/**经度*/
	public float longitude = 0;
	
	//收集到的当前地址信息
	
	/**城市名称*/
	public String city = null; //城市名
	
	/**省份名称*/
	public String province = null; //省份信息
	
	/**区县名称*/
	public String district = null;//区县信息
	
	/**街道名称*/
	public String street = null;//街道信息
	
	/**街道门牌号*/
	public String streetNo = null;//街道门牌号
	
	/**地址*/
	public String address = null; //整版地址
	
	/**定位精确度*/
	public float accuracy = 0;
	
	/**
	 * The address fields start as null and accuracy as 0 until set.
	 */
	public GDLocation(float lat,float lng){
		this.latitude = lat;
		this.longitude = lng;		
	}
	
	/**
	 * 获取当前位置维度
	 * @return
	 */
	public float getLatitude(){
		return latitude;
	}	
	
	/**
	 * 获取当前位置经度
	 * @return
	 */
	public float getLongitude(){
		return longitude;
	}
	
	/** 设置纬度值
	 * @param lat
	 */
	public void setLatitude(float lat){
		this.latitude = lat;
	}
	
	/**设置经度值
	 * @param lng
	 */
	public void setLongitude(float lng){
		this.longitude = lng;
	}
	
	/**
	 * 获取城市信息
	 * @return 返回null 表示无城市信息,否则返回城市信息
	 */
	public String getCity(){
		return city;
	}
	
	/**
	 * 获取省份信息
	 * @return 返回null 表示无省份信息,否则返回省份信息
	 */
	public String getProvince(){
		return province;
	}
	
	/**
	 * 获取区县信息
	 * @return 返回null 表示无区县信息,否则返回区县信息
	 */
	public String getDistrict(){	
		return district;
	}
	
	/**
	 * 获取街道名称
	 * @return 返回null 表示无街道信息,否则返回街道信息
	 */
	public String getStreet(){
		return street;
	}
	
	/**
	 * 获取街道号
	 * @return 返回null 表示无街道号信息,否则返回该信息
	 */
	public String getStreetNumber(){
		return streetNo;
	}
	
	/**
	 * 得到位置精度大小
	 */
	public float getAccuracy(){
		return  accuracy;
	}
	
	/**
	 * 转化为字符串.
	 * @return the location text.
	 */
	public String toStringParam(){
		String result = null;
		// A latitude or longitude of exactly 0 yields null. Such a location cannot be written as
		// text.
		if(latitude != 0 && longitude != 0){
			StringBuffer sb = new StringBuffer();
			addParam(Boolean.toString(isGps),sb);
			addParam(Float.toString(latitude),sb);
			addParam(Float.toString(longitude),sb);
			addParam(Float.toString(accuracy),sb);		
			addParam(city,sb);
			addParam(province,sb);
			addParam(district,sb);
			addParam(street,sb);
			addParam(streetNo,sb);
			addParam(address,sb);	
			result = sb.toString();
		}
		return result;
	}
	
	/**
	 * add param.
	 * @param s the string to add.
	 * @param sb the StringBuffer object.
	 */
	private void addParam(String s,StringBuffer sb){
		// Null and empty strings both become the word "null". For example, a GPS fix with no
		// address data gives "true::30.5::114.3::10.0::null::null::null::null::null::null::".
		if(s == null||s.length()==0 ){
			sb.append("null"+ sign);
		}else{
			sb.append(s + sign);
		}		
	}
	
	/**
	 * make GDLocation from string.
	 * @param LocationText the location text.
	 * @return the GDLocation object.
	 */
	public static GDLocation fromString(String LocationText){
		GDLocation result = null;
		if(LocationText != null &&LocationText.length() != 0){
			try{
				// The trailing separator leaves an empty last piece, which split discards. Any
				// "::" inside a value moves the later fields out of place.
				String[] param = LocationText.split(sign);
				int i = 0;
				result = new GDLocation(0,0);
				// Fields are matched by position. Pieces beyond index 9 are skipped, and absent
				// ones leave defaults in place.
				for(String s : param){
					switch(i){
						case 0:
							result.isGps = Boolean.parseBoolean(s);
							break;
						case 1:
							result.latitude = Float.parseFloat(s);
							break;
						case 2:
							result.longitude = Float.parseFloat(s);
							break;
						case 3:
							result.accuracy = Float.parseFloat(s);
							break;
						case 4:
							result.city = converStr(s);
							break;
						case 5:
							result.province = converStr(s);
							break;	
						case 6:
							result.district = converStr(s);
							break;					
						case 7:
							result.street = converStr(s);
							break;							
						case 8:
							result.streetNo = converStr(s);
							break;		
						case 9:
							// The literal text "null" is read back as a null address.
							result.address = converStr(s);
							break;
					}
					i++;
				}
			}catch (Exception e){
				e.printStackTrace();
				// A bad number or boolean field makes the whole result null.
				result = null;
			}
		}
		return result;
	}
	
	private static String converStr(String text){
		if(text == null){
			return null;
		}else if(text.equals("null")){
			return null;
		}
		return text;
	}
}
