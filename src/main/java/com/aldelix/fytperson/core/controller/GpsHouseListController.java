/*
 * Makes a refresh of the house list wait for a GPS fix, while next pages reuse the coordinates
 * already in the condition. ListController's location listener first sets the city code from
 * cityList and then calls onLocated. onLocated writes the rounded coordinates and only then
 * downloads. The condition must be a GpsHouseCondition.
 */
package com.aldelix.fytperson.core.controller;

import android.content.Context;

import com.belvetra.fytperson.Data.Condition.GpsHouseCondition;
import com.belvetra.fytperson.Data.beans.CityListBean;
import com.lib.GPS.GDLocation;
import com.lib.toolkit.GeneralToolkit;

/**
 * 基于GPS定位的房源列表控制者。
 * <br>refresh 先定位，由定位得到的省份和城市取城市代码，把经纬度填入 GpsHouseCondition 后下载第 1 页。
 */
public class GpsHouseListController extends HouseListController {

	/**
	 * @param context	app上下文，不能为null
	 * @param cityList	城市代码缓存，不能为null
	 */
	public GpsHouseListController(Context context, CityListBean cityList) {
		super(context);
		// Checked here because the location listener looks up every fix in cityList.
		if (cityList == null) throw new NullPointerException("can not create GpsHouseListController instance, param cityList is null!");
		this.cityList = cityList;
	}

	/**
	 * 刷新时先重新定位，第 1 页只在定位成功后下载；下一页用已有的定位直接下载。
	 */
	@Override
	protected void startDownload() {
		// start sets isRefresh just before calling this method, so it separates a refresh from a
		// next page.
		if (isRefresh) startGps();
		else super.startDownload();
	}

	/**
	 * 没有城市代码说明还没有可用的定位，这时从第 1 页重新定位下载。
	 */
	@Override
	public boolean downloadNext() {
		// A null condition falls through to ListController.downloadNext, which then returns false.
		if (condition != null && (condition.cityCode == null || condition.cityCode.length() == 0)) {
			// Passing false keeps the current rows on screen until the new result arrives.
			refresh(false);
			return true;
		}
		return super.downloadNext();
	}

	@Override
	protected void onLocated(GDLocation location) {
		// Coordinates are rounded to 4 decimals, e.g. 121.473701 becomes 121.4737.
		GpsHouseCondition gpsCondition = (GpsHouseCondition) condition;
		gpsCondition.longitude = (float) GeneralToolkit.formatDoubleValue(location.getLongitude(), 4);
		gpsCondition.latitude = (float) GeneralToolkit.formatDoubleValue(location.getLatitude(), 4);
		// Calls the parent directly, because this class's startDownload would restart GPS while
		// isRefresh is still true.
		super.startDownload();
	}
}
