/*
 * Holds one location fix (GPS flag, latitude, longitude, accuracy) plus address text, and converts
 * it to and from a flat text form. toStringParam writes ten fields in a fixed order, each followed
 * by "::"; fromString splits that text and assigns the pieces back by position, so both methods
 * must keep the same field order.
 */
package com.lib.GPS;

import java.io.Serializable;

public class BDLocation implements Serializable{
	private static final long serialVersionUID = 2517040624329595593L;
	private static final String sign = "::";
	/**是否是GPS定位*/
	public boolean isGps = false; 
	/**纬度*/
	public float latitude = 0;
	/**经度*/
	public float longitude = 0;
	//收集到的当前地址信息
	public String city = null; //城市名
	public String province = null; //省份信息
	public String district = null;//区县信息
	public String street = null;//街道信息
	public String streetNo = null;//街道门牌号
	public String address = null; //整版地址
	public float accuracy = 0;
	
	public BDLocation(float lat,float lng){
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
	
	public String toStringParam(){
		String result = null;
		// Returns null when either coordinate is exactly 0, so a point on the equator or the prime
		// meridian is never written out.
		if(latitude != 0 && longitude != 0){
			StringBuffer sb = new StringBuffer();
			// This order fixes each field's index in fromString. Example: true, 30.5, 114.2, 10.0,
			// city "Wuhan" and other fields null gives
			// "true::30.5::114.2::10.0::Wuhan::null::null::null::null::null::".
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
	 * An empty string and null are both written as "null", so an empty field reads back as null.
	 */
	private void addParam(String s,StringBuffer sb){
		if(s == null||s.length()==0 ){
			sb.append("null"+ sign);
		}else{
			sb.append(s + sign);
		}		
	}
	
	public static BDLocation fromString(String LocationText){
		BDLocation result = null;
		if(LocationText != null &&LocationText.length() != 0){
			try{
				// split drops the trailing empty piece after the final "::", leaving ten pieces; a
				// text field that itself contains "::" shifts every later field by one.
				String[] param = LocationText.split(sign);
				int i = 0;
				// Fields missing from short input keep the defaults 0, false or null, and pieces
				// past index 9 are ignored.
				result = new BDLocation(0,0);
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
							// The address gets the same "null" conversion applied to the other
							// text fields.
							result.address = converStr(s);
							break;
					}
					i++;
				}
			}catch (Exception e){
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * A field whose real text is "null" cannot be told apart from a missing one.
	 */
	private static String converStr(String text){
		if(text == null){
			return null;
		}else if(text.equals("null")){
			return null;
		}
		return text;
	}
}
