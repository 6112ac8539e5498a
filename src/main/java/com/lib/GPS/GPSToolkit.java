package com.lib.GPS;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.lib.Logger;
import com.lib.network.Network;
import android.util.Base64;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 
 * 描述：获取和处理GPS工具类
 */
public class GPSToolkit {
	
	/**
	 * get current city by location.
	 * @param context the context.
	 * @param location the Location object.
	 * @return the city name.
	 */
	public static String getCityName(Context context, Location location) {
		if (location == null) {
			return "";
		}
		String cityName = "";
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		//获取城市信息
		Geocoder gc;
		gc = new Geocoder(context);
		List<Address> addresses;
		try {
			// Geocoder lookups are synchronous, so this blocks the caller until the backend
			// answers or fails.
			addresses = gc.getFromLocation(latitude, longitude, 1);
			if (addresses.size() > 0) {
				Address addr = addresses.get(0);
				// getLocality may return null, in which case null is returned instead of "".
				cityName = addr.getLocality();
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityName;
	}
	
	/**
	 * 通过高德地图获取地址位置信息.
	 * @param mLocationManager the Geocoder object.
	 * @param latitude the latitude.
	 * @param longitude the longitude.
	 * @return the address object.
	 * @throws Exception some error.
	 */
	public static AddressInfo getAddressFromAmap(Geocoder mLocationManager, double latitude,double longitude) throws Exception {
		// Up to ten results are requested, but only the first is used. Exceptions propagate here,
		// unlike in getAddress.
		List<Address> ress = mLocationManager.getFromLocation(latitude, longitude, 10);
		if (ress != null && !ress.isEmpty()) {
		    StringBuffer sb = new StringBuffer();
		    Address addr = ress.get(0);
		    
		    AddressInfo result = new AddressInfo();
		    
		    result.province = addr.getAdminArea();
		    String temp = addr.getLocality();
		    // When there is no locality and the admin area ends in 市, the province stands in as
		    // the city. For example, province "北京市" gives city "北京".
		    if (temp == null && result.province!= null && result.province.indexOf("市") != -1) {
		    	temp = result.province;
		    }
		    if (temp != null) {
		    	sb.append(temp);
		    	result.cityName = temp.replace("市", "");
		    }
		    
		    // The sub-locality counts as a district only once a city is known. Otherwise it
		    // becomes the city.
		    temp = addr.getSubLocality();
		    if (temp != null) {
		    	if (result.cityName == null) {
		    		if (temp.indexOf("市") != -1) {
		    			result.cityName  =temp.replace("市", "");
		    		} else {
		    			result.cityName  = temp;
		    		}		    		
		    	} else {
			    	result.districtName = temp;
		    	}
		    	sb.append(temp);
		    }
		    
		    // When there is no thoroughfare, the feature name and then the sub-thoroughfare are
		    // appended to the address text instead.
		    temp = addr.getThoroughfare();
		    if (temp != null) {
		    	result.street = temp;
		    	sb.append(temp);
		    } else {
		    	temp = addr.getFeatureName();
		    	if (temp != null) {
		    		sb.append(temp);
		    		temp = addr.getSubThoroughfare();
		    		if (temp != null) {
		    			sb.append(temp);
		    		}
		    	}
		    }
		    if (result.street == null) {
		    	result.street = addr.getFeatureName();
		    }
		    result.builddingNo = addr.getSubThoroughfare();
		    if (result.cityName != null) {
				int idx = result.cityName.indexOf("市");
				if (idx != -1) {
					result.cityName = result.cityName.substring(0, idx );
				}
		    }
		    // The parts are joined with no separator, for example "北京市" + "朝阳区" + street.
		    result.address = sb.toString();
		    formatAddress(result);
		    return result;
		}
		return null;
	}
	
	/**
	 * 将Location转化成AddressInfo对象.
	 * @param context the context object.
	 * @param loc the Location object.
	 * @return the AddressInfo object.
	 */
	public static AddressInfo getAddress(Context context, Location loc) {
		if (context == null) {
			return null;
		}
		// loc must be non-null; only context is checked.
		double latitude = loc.getLatitude();
		double longitude = loc.getLongitude();
		//获取地址
		StringBuffer sb = new StringBuffer();
		Geocoder gc;
		AddressInfo addressInfo = null;
		gc = new Geocoder(context);
		List<Address> addresses;
		try {
			// Only the first match is used. No match leaves the result null.
			addresses = gc.getFromLocation(latitude, longitude, 1);
			if (addresses.size() > 0) {
				Address addr = addresses.get(0);
			    
			    addressInfo = new AddressInfo();
			    
			    addressInfo.province = addr.getAdminArea();
			    String temp = addr.getLocality();
			    if (temp == null && addressInfo.province != null && addressInfo.province.indexOf("市") != -1) {
			    	temp = addressInfo.province;
			    }
			    if (temp != null) {
			    	sb.append(temp);
			    	addressInfo.cityName = temp.replace("市", "");
			    }
			    
			    temp = addr.getSubLocality();
			    if (temp != null) {
			    	if (addressInfo.cityName == null) {
			    		if (temp.indexOf("市") != -1) {
			    			addressInfo.cityName  =temp.replace("市", "");
			    		} else {
			    			addressInfo.cityName  = temp;
			    		}		    		
			    	} else {
			    		addressInfo.districtName = temp;
			    	}
			    	sb.append(temp);
			    }
			    
			    temp = addr.getThoroughfare();
			    if (temp != null) {
			    	addressInfo.street = temp;
			    	sb.append(temp);
			    } else {
			    	temp = addr.getFeatureName();
			    	if (temp != null) {
			    		sb.append(temp);
			    		temp = addr.getSubThoroughfare();
			    		if (temp != null) {
			    			sb.append(temp);
			    		}
			    	}
			    }
			    if (addressInfo.street == null) {
			    	addressInfo.street = addr.getFeatureName();
			    }
			    addressInfo.builddingNo = addr.getSubThoroughfare();
			    if (addressInfo.cityName != null) {
					int idx = addressInfo.cityName.indexOf("市");
					if (idx != -1) {
						addressInfo.cityName = addressInfo.cityName.substring(0, idx );
					}
			    }
			    addressInfo.address = sb.toString();
			    formatAddress(addressInfo);
			}
			Logger.v(GPSToolkit.class, addressInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returns null when the geocoder finds nothing or throws.
		return addressInfo;
	}
	
	/**
	 * 将GDLocation转化成AddressInfo对象.
	 * @param context the context object.
	 * @param loc the GDLocation object.
	 * @return the AddressInfo object.
	 */
	public static AddressInfo getAddress(Context context, GDLocation loc) {
		if (context == null) {
			return null;
		}
		// Float coordinates are widened to double for the lookup.
		double latitude = loc.getLatitude();
		double longitude = loc.getLongitude();
		//获取地址
		StringBuffer sb = new StringBuffer();
		Geocoder gc;
		AddressInfo addressInfo = null;
		gc = new Geocoder(context);
		List<Address> addresses;
		try {
			addresses = gc.getFromLocation(latitude, longitude, 1);
			if (addresses.size() > 0) {
				Address addr = addresses.get(0);
			    
			    addressInfo = new AddressInfo();
			    
			    addressInfo.province = addr.getAdminArea();
			    String temp = addr.getLocality();
			    if (temp == null && addressInfo.province!= null && addressInfo.province.indexOf("市") != -1) {
			    	temp = addressInfo.province;
			    }
			    if (temp != null) {
			    	sb.append(temp);
			    	addressInfo.cityName = temp.replace("市", "");
			    }
			    
			    temp = addr.getSubLocality();
			    if (temp != null) {
			    	if (addressInfo.cityName == null) {
			    		if (temp.indexOf("市") != -1) {
			    			addressInfo.cityName  =temp.replace("市", "");
			    		} else {
			    			addressInfo.cityName  = temp;
			    		}		    		
			    	} else {
			    		addressInfo.districtName = temp;
			    	}
			    	sb.append(temp);
			    }
			    
			    temp = addr.getThoroughfare();
			    if (temp != null) {
			    	addressInfo.street = temp;
			    	sb.append(temp);
			    } else {
			    	temp = addr.getFeatureName();
			    	if (temp != null) {
			    		sb.append(temp);
			    		temp = addr.getSubThoroughfare();
			    		if (temp != null) {
			    			sb.append(temp);
			    		}
			    	}
			    }
			    if (addressInfo.street == null) {
			    	addressInfo.street = addr.getFeatureName();
			    }
			    addressInfo.builddingNo = addr.getSubThoroughfare();
			    if (addressInfo.cityName != null) {
			    	int idx = addressInfo.cityName.indexOf("市");
					if (idx != -1) {
						addressInfo.cityName = addressInfo.cityName.substring(0, idx );
					}
				}
			    addressInfo.address = sb.toString();
			    formatAddress(addressInfo);
			}
			Logger.v(GPSToolkit.class, addressInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return addressInfo;
	}
	
	/**
	 * convert AddressInfo to GDLocation object.
	 * @param addr the AddressInfo object.
	 * @param lat the latitude.
	 * @param lng the longitude.
	 * @param accuracy the accuracy.
	 * @return the GDLocation object.
	 */
	public static GDLocation convertBDLocationFromAddr(AddressInfo addr,float lat, float lng,float accuracy){
		if(addr == null){
			return null;
		}	
		// isGps stays false and streetNo stays null in the result.
		GDLocation result = new GDLocation(lat,lng);
		result.address = addr.address;
		result.accuracy = accuracy;
		result.city = addr.cityName;
		result.district = addr.districtName;
		result.province = addr.province;
		result.street = addr.street;
		return result;
	}
	
	/**
	 * convert Baidu address to AddressInfo object.
	 * @param addr the GDLocation object.
	 * @return the AddressInfo object.
	 */
	public static AddressInfo convertAddrFromBaiduAddr(GDLocation addr){
		if(addr == null){
			return null;
		}
		AddressInfo result = new AddressInfo();
		result.province = addr.getProvince();
		result.cityName = addr.getCity();
		result.districtName = addr.getDistrict();
		if (result.cityName == null) {			
			result.cityName = addr.getCity();
		}
		result.street = addr.getStreet();
		result.builddingNo = addr.getStreetNumber();
		StringBuffer sb = new StringBuffer();
		if (result.province != null) {
			sb.append(result.province);
		}
		if (result.cityName != null) {
			sb.append(result.cityName );
		}
		if (result.districtName != null) {
			sb.append(result.districtName);
		}
		if (result.street != null) {
			sb.append(result.street);
		}
		result.address = sb.toString();
	    // formatAddress is only reached when a city name is present.
	    if (result.cityName != null) {
			int idx = result.cityName.indexOf("市");
			if (idx != -1) {
				result.cityName = result.cityName.substring(0, idx );
			}
			formatAddress(result);
		}
		return result;
	}
	
	/**
	 * 将AddressInfo中的address中头先的省市名称去掉.
	 * @param addressInfo the AddressInfo object.
	 */
	public static void formatAddress(AddressInfo addressInfo) {
		if (addressInfo == null) {
			return;
		}
		String city = addressInfo.cityName;
		if (city == null) {
			return;
		}
		// The city is compared in its full form. "北京" becomes "北京市".
		if (city.indexOf("市") == -1) {
			city += "市";
		}
		if (addressInfo.province == null) {
			return;
		}
		// Only when province and city are the same name is the repeated leading name stripped. For
		// example, province "北京市" with address "北京市朝阳区" gives "朝阳区". The cut ends at the first
		// match, so any text before it is dropped as well.
		if (addressInfo.province.equals(city)) {
			if (addressInfo.address == null) {
				return;
			}
			int cityIdx = addressInfo.address.indexOf(city);
			if (cityIdx != -1) {
				int endIdx = cityIdx + addressInfo.province.length();
				if (endIdx <= addressInfo.address.length()) {
					addressInfo.address = addressInfo.address.substring(endIdx);
				}
			}			
		}
	}
	
	/**
	 * get the mini value of degree.
	 * @param degree the value of degree.
	 * @return the mini value of degree.
	 */
    public static double getMiniDegree(double degree){
		// Scales degrees by one million. For example, 116.397128 becomes 116397128.0.
		return 1000000*degree;
	}
	
	/**
	 * 从小数值的度中获取正常的度.
	 * @param miniDegree the mini degree.
	 * @return the normal degree.
	 */
	public static double getDegreeFromMiniDegree(double miniDegree){
		return miniDegree/1000000;
	}
	
	/**
	 * 生成格式化的坐标点.
	 * @param longitude the longitude.
	 * @param latitude the latitude.
	 * @param pointLength the length of point length, default is 4. 
	 * @return the FromatedPoint object.
	 */
	public static FromatedPoint getFormatedPointValue(double longitude,double latitude, int... pointLength){
		FromatedPoint value = new FromatedPoint();
		StringBuffer formatString = new StringBuffer("###.");
		int len = 0;
		if (pointLength != null && pointLength.length > 0) {
			len = pointLength[0];
		}
		// A missing, zero or negative length means 4 fractional digits. The pattern is then
		// "###.####".
		if (len <= 0) {
			len = 4;
		}
		for (int i = 0; i < len; i ++) {
			formatString.append("#");
		}
		DecimalFormat decimalFormat = new DecimalFormat(formatString.toString(), new DecimalFormatSymbols(Locale.US));
		// DecimalFormat rounds, giving 116.397128 → "116.3971". The value is then held as a float,
		// which keeps only about seven significant digits.
		value.longitude = Float.parseFloat(decimalFormat.format(longitude));
		value.latitude =  Float.parseFloat(decimalFormat.format(latitude));
		return value;
	}
	
	/**
	 * get The distance of two points (meters).
	 * @param p1 the FromatedPoint 1.
	 * @param p2 the FromatedPoint 2.
	 * @return the distance.
	 */
	public static float getGpsPointDistance(FromatedPoint p1, FromatedPoint p2){
		if(p1 == null || p2== null){
			return  0;
		}		
		return getGpsPointDistanceFloat(p1.longitude, p1.latitude, p2.longitude, p2.latitude);			
	}
	
	/**
	 * get The distance of lon1,lat1,lon2,lat2 (meters).
	 * @param lon1 lon1.
	 * @param lat1 lat1.
	 * @param lon2 lon2.
	 * @param lat2 lat2.
	 * @return distance.
	 */
	public static float getGpsPointDistanceFloat(double lon1, double lat1, double lon2, double lat2){
		float dista[] = new float[2];
		// distanceBetween takes latitude first, which is the reverse of this method's parameter
		// order. Index 0 holds the distance in metres.
		Location.distanceBetween(lat1, lon1, lat2, lon2, dista);
		return dista[0];
	}
	
	/**
	 * get The distance of two locations (meters).
	 * @param loc1 the GDLocation 1.
	 * @param loc2 the GDLocation 2.
	 * @return the distance.
	 */
	public static float getGpsPointDistanceBDLocation(GDLocation loc1, GDLocation loc2){
		if (loc1 == null || loc2 == null) {
			return 0;
		}
		return getGpsPointDistanceFloat(loc1.getLongitude(),loc1.getLatitude(),loc2.getLongitude(),loc2.getLatitude());
	}	
	
	/**
	 * get The distance of lat1,lon1,lat2, lon2 (meters).
	 * @param lat1 lat1.
	 * @param lon1 lon1.
	 * @param lat2 lat2.
	 * @param lon2 lon2.
	 * @return the distance.
	 */
	public static float getGpsPointDistance(double lat1, double lon1, double lat2, double lon2) {
		float dista[] = new float[2];
		Location.distanceBetween(lat1, lon1, lat2, lon2, dista);
		return dista[0];
	}
	
	/**
	 * get the fromatted coordination value.
	 * @param cordinate the coordination value.
	 * @param points the points part digital number.
	 * @return the fromatted coordination value.
	 */
	public static float getFormatedCoordination(double cordinate, int points) {
		// Truncates rather than rounds. For example, 116.397128 with points 4 gives 116.3971, and
		// values with fewer digits are returned unchanged.
		String s = String.valueOf(cordinate);
		int len = s.length();
		int index = s.indexOf(".");
	    float result = 0;
		if (index == -1) {
			result = Float.parseFloat(s);
		} else {
			if (index + points < len) {
				result = Float.parseFloat(s.substring(0, index + points + 1));
			} else {
				result = (float) cordinate;
			}
		}
		return result;
	}
	
	/**
	 * 将GPS坐标转化为百度地图坐标.
	 * @param latitude the latitude.
	 * @param longitude the longitude.
	 * @return the float xx,float yy.
	 * @throws Exception some error.
	 */
	public static float[] LocationWGSToBaiduLocation(float latitude,float longitude) throws Exception{
		String urlStr = "http://api.map.baidu.com/ag/coord/convert?from=2&to=4&x=%f&y=%f";
		String url = String.format(urlStr,latitude,longitude);
		// Network errors, missing x or y, or bad Base64 all throw to the caller. The reply's x and
		// y are Base64 text of numbers, returned in that order.
		String response = Network.HttpGet(url);		
		JSONObject json = new JSONObject(response);
		String str_x = json.getString("x");
		String str_y = json.getString("y");
		float fx = Float.parseFloat(new String(Base64.decode(str_x, 0)));
		float fy = Float.parseFloat(new String(Base64.decode(str_y, 0)));
		return new float[]{fx, fy};
	}
	
	/**
	 * 对定位的坐标信息进行格式化.
	 * @param location the location to format.
	 * @return the format location.
	 */
	public static Location formatLocation(Location location) {
	    if (location == null) {
	    	return null;
	    }
	    // The copy leaves the caller's Location unchanged. Both coordinates are rounded to four
	    // decimal places.
	    Location l = new Location(location);
	    DecimalFormat df = new DecimalFormat("####.####", new DecimalFormatSymbols(Locale.US));
	    l.setLongitude(Double.parseDouble(df.format(l.getLongitude())));
	    l.setLatitude(Double.parseDouble(df.format(l.getLatitude())));
		return l;
	}
}
