package com.aldelix.fytperson.core.controller;

import android.content.Context;

import com.belvetra.fytperson.Data.CityInfo;
import com.belvetra.fytperson.Data.Condition.GpsHouseCondition;
import com.belvetra.fytperson.Data.beans.CityListBean;
import com.lib.GPS.GDLocation;
import com.lib.GPS.GpsMultyTypeLocator;
import com.lib.framework_controller.Data.ExcuteResult;
import com.lib.framework_controller.controller.Controller;
import com.lib.toolkit.GeneralToolkit;
import com.lib.toolkit.StringToolkit;

/**
 * 基于GPS定位的房源列表控制者。
 * <br>refresh 先定位，由定位得到的省份和城市取城市代码，把经纬度填入 GpsHouseCondition 后下载第 1 页。
 */
public class GpsHouseListController extends HouseListController {

	private CityListBean cityList = null;
	private GpsMultyTypeLocator locator = null;

	/**
	 * @param context	app上下文，不能为null
	 * @param cityList	城市代码缓存，不能为null
	 */
	public GpsHouseListController(Context context, CityListBean cityList) {
		super(context);
		if (cityList == null) throw new NullPointerException("can not create GpsHouseListController instance, param cityList is null!");
		this.cityList = cityList;
	}

	/**
	 * 刷新时先重新定位，第 1 页只在定位成功后下载；下一页用已有的定位直接下载。
	 */
	@Override
	protected void startDownload() {
		if (isRefresh) startGps();
		else super.startDownload();
	}

	/**
	 * 没有城市代码说明还没有可用的定位，这时从第 1 页重新定位下载。
	 */
	@Override
	public boolean downloadNext() {
		if (condition != null && (condition.cityCode == null || condition.cityCode.length() == 0)) {
			refresh(false);
			return true;
		}
		return super.downloadNext();
	}

	@Override
	protected void onCancel() {
		stopGps();
		super.onCancel();
	}

	@Override
	protected void onRelease() {
		stopGps();
		super.onRelease();
	}

	private void startGps() {
		// The listener is registered only when the locator is created; a restart stops and reuses
		// the same locator.
		if (locator == null) {
			locator = new GpsMultyTypeLocator(app, toString());
			locator.addLocationListener(gpsListener);
		} else locator.stop();
		locator.start(true, 1000, 1000);
	}

	private void stopGps() {
		if (locator != null) {
			locator.stop();
			locator.removeLocationListener(gpsListener);
			locator = null;
		}
	}

	private void failed(String msg) {
		ExcuteResult eresult = new ExcuteResult(1);
		eresult.errorDescription = msg;
		excuteFinished(Controller.EOperationStatus.Failed, eresult);
	}

	/** 定位监听器：一次定位只引起一次下载 */
	private GpsMultyTypeLocator.LocationListener gpsListener = new GpsMultyTypeLocator.LocationListener() {
		@Override
		public void onLocationChanged(GDLocation location, Object originalLocation, boolean isGps) {
			stopGps();
			if (location == null) {
				failed("gps定位失败，请确保gps定位被启用");
				return;
			}
			String province = location.getProvince();
			String cityName = location.getCity();
			CityInfo city = cityList.getCityInfoByName(province, cityName);
			if (city == null) {
				// A null city code makes downloadNext run a full refresh instead of paging.
				condition.cityCode = null;
				failed("暂不支持城市: " + StringToolkit.getFormatedAddress(province, cityName, null, null));
				return;
			}
			condition.cityCode = city.code;
			// Coordinates are rounded to 4 decimals, e.g. 121.473701 becomes 121.4737.
			GpsHouseCondition gpsCondition = (GpsHouseCondition) condition;
			gpsCondition.longitude = (float) GeneralToolkit.formatDoubleValue(location.getLongitude(), 4);
			gpsCondition.latitude = (float) GeneralToolkit.formatDoubleValue(location.getLatitude(), 4);
			GpsHouseListController.super.startDownload();
		}

		@Override
		public void onLocateTimeOut() {
			stopGps();
			failed("gps定位失败，请确保gps定位被启用");
		}
	};
}
