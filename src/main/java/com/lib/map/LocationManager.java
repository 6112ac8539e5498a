/*
 * Wraps one Baidu LocationClient in a lazily built singleton whose callback fills the static
 * mLocationInfo and then resolves the city against Util.provincelist. startGPS starts the client
 * and the SDK calls onReceiveLocation. A fix without coordinates yields GET_GPS_NO_LOCATION. Any
 * other fix, unless an exception is caught first, yields GET_GPS_CITY: sent at once when the list
 * is loaded, or from the city_list callback otherwise.
 */
package com.lib.map;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lib.entity.CityInfo;
import com.lib.entity.DistrictInfo;
import com.lib.entity.LocationInfo;
import com.lib.entity.ProvinceInfo;
import com.lib.net.Network;
import com.lib.util.Constants;
import com.lib.util.Util;
import com.mivenia.module.net.LC;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度定位
 * 定位成功后把位置写入mLocationInfo，在城市列表（Util.provincelist，为空时先下载）中查出定位城市的简码，
 * 然后发送Constants.GET_GPS_CITY广播；定位失败时发送Constants.GET_GPS_NO_LOCATION广播
 */
public class LocationManager implements BDLocationListener {

	/** 定位信息（定位城市及用户选择的城市），全局共用 */
	public static LocationInfo mLocationInfo = new LocationInfo();
	/** 定位客户端，创建LocationManager之前为null */
	public static LocationClient mClient = null;

	private static LocationManager mInstance = null;
	private Context mContext;

	private LocationManager(Context context) {
		// The singleton outlives its caller, so it keeps the application context rather than an
		// Activity.
		mContext = context.getApplicationContext();
		mClient = new LocationClient(mContext);
		mClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 需要地址信息（省、市、区），用来确定定位城市
		option.setIsNeedAddress(true);
		mClient.setLocOption(option);
	}

	/**
	 * Only the first call's context is used; later callers get the same instance.
	 */
	public static synchronized LocationManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LocationManager(context);
		}
		return mInstance;
	}

	public LocationInfo getLocationInfo() {
		return mLocationInfo;
	}

	/**
	 * 开始定位
	 */
	public void startGPS() {
		mClient.start();
	}

	/**
	 * 停止定位
	 */
	public void stopGPS() {
		mClient.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		try {
			// A failed fix comes with no usable coordinates (zero or below on either axis).
			if (bdLocation == null || bdLocation.getLatitude() <= 0 || bdLocation.getLongitude() <= 0) {
				mContext.sendBroadcast(new Intent(Constants.GET_GPS_NO_LOCATION));
				return;
			}
			mLocationInfo.setLatitude(bdLocation.getLatitude());
			mLocationInfo.setLongitude(bdLocation.getLongitude());
			// The SDK's names stay when no list entry matches; a match overwrites city and
			// district with the list's spelling and codes.
			mLocationInfo.setCityName(bdLocation.getCity());
			mLocationInfo.setDistName(bdLocation.getDistrict());
			mLocationInfo.setAddressDetail(bdLocation.getAddrStr());
			// Final copies so the anonymous callback can match after the fetch returns.
			final String province = bdLocation.getProvince();
			final String city = bdLocation.getCity();
			final String district = bdLocation.getDistrict();
			if (!Util.isListEmpty(Util.provincelist)) {
				matchCity(province, city, district);
				mContext.sendBroadcast(new Intent(Constants.GET_GPS_CITY));
				return;
			}
			// Without a city list the located city has no code yet: the list is fetched first. The
			// broadcast is sent whether or not the fetch succeeds.
			RequestParams params = new RequestParams();
			params.put("apiKey", Util.getAppKey());
			Network.getData(params, Network.RequestID.city_list, new Network.IDataListener() {
				@Override
				public void onAchieved(Object data) {
					try {
						if (data instanceof ArrayList) {
							// Storing the fetched list globally lets later fixes match at once
							// instead of fetching again.
							Util.provincelist = (ArrayList<ProvinceInfo>) data;
							matchCity(province, city, district);
						}
					} catch (Exception e) {
						e.printStackTrace();
						LC.e(e);
					}
					// Sent outside the try, so the broadcast goes out even if the data is not a
					// list or matching throws; the city code then keeps its earlier value.
					mContext.sendBroadcast(new Intent(Constants.GET_GPS_CITY));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
		}
	}

	/**
	 * 在城市列表中查找定位到的城市和行政区，得到城市简码和行政区编号。
	 * 名称按包含关系比较，例如定位城市“青岛市”匹配列表中的“青岛”。城市列表为空或没有匹配时，简码不变。
	 */
	private void matchCity(String province, String city, String district) {
		List<ProvinceInfo> provinces = Util.provincelist;
		if (Util.isListEmpty(provinces) || Util.isEmpty(city)) {
			return;
		}
		for (ProvinceInfo provinceInfo : provinces) {
			// A province is skipped only when both names are set and the located one lacks the
			// list's, e.g. 山东省 keeps 山东; an empty SDK province searches all.
			if (Util.notEmpty(province) && Util.notEmpty(provinceInfo.getName())
					&& !province.contains(provinceInfo.getName())) {
				continue;
			}
			if (Util.isListEmpty(provinceInfo.getCityList())) {
				continue;
			}
			for (CityInfo cityInfo : provinceInfo.getCityList()) {
				// The first city whose name is contained in the located city wins, searched in
				// list order.
				if (Util.isEmpty(cityInfo.getName()) || !city.contains(cityInfo.getName())) {
					continue;
				}
				mLocationInfo.setCityCode(cityInfo.getJm());
				mLocationInfo.setCityName(cityInfo.getName());
				mLocationInfo.setCityInfo(cityInfo);
				if (Util.notEmpty(district) && !Util.isListEmpty(cityInfo.getDistlist())) {
					for (DistrictInfo districtInfo : cityInfo.getDistlist()) {
						if (Util.notEmpty(districtInfo.getName()) && district.contains(districtInfo.getName())) {
							mLocationInfo.setDistCode(districtInfo.getId());
							mLocationInfo.setDistName(districtInfo.getName());
							break;
						}
					}
				}
				// Returns after the first matched city even when no district matched, leaving the
				// district code as it was.
				return;
			}
		}
	}

	@Override
	public void onConnectHotSpotMessage(String s, int i) {
	}
}
