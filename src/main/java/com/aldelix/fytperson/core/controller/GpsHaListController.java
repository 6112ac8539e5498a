/*
 * House-area list controller that fills the query condition's longitude and latitude from a GPS
 * fix before downloading. refresh clears the list, resets to page 1, sends a status notice and
 * starts GPS. onLocated then writes the coordinates into the condition and starts the download
 * with a clone. requestCityDate and requestDataAgain reuse the last coordinates, the first with a
 * new city code. requestDataAgain2, also reached through excute, reloads all loaded pages in one
 * request.
 */
package com.aldelix.fytperson.core.controller;

import android.content.Context;

import com.ixrelia.innercity.aldelix.utils.Util;
import com.belvetra.fytperson.Data.CityInfo;
import com.belvetra.fytperson.Data.Condition.CommCondition;
import com.belvetra.fytperson.Data.Condition.GpsCommCondition;
import com.belvetra.fytperson.Data.beans.CityListBean;
import com.lib.GPS.GDLocation;
import com.lib.framework_controller.Data.ExcuteParam;
import com.lib.framework_controller.controller.Controller;
import com.lib.toolkit.GeneralToolkit;

/**
 * 基于GPS定位的房源列表控制者。
 * 该控制者实现了通过GPS定位来获取查询需要的经纬度和城市代码信息
 */
public class GpsHaListController extends HaListController{

	protected GpsHaListController(Context context) {
		super(context);
	}
	
	/**
	 * 构造函数
	 * @param context	app上下文，不能为null
	 * @param cityList	城市代码缓存，不能为null
	 */
	public GpsHaListController(Context context, CityListBean cityList){
		super(context);
		if(context == null) throw new NullPointerException("can not create GpsHaListController instance, param context is null!");
		if(cityList == null) throw new NullPointerException("can not create GpsHaListController instance, param cityList is null!");
		app = GeneralToolkit.getApplication(context);
		this.cityList = cityList;
	}
	
	//只刷新城市代码对应的房源列表
	public void requestCityDate(CityInfo city) {
		// city must also be non-null. city.code is read only after the list is cleared and the
		// status notice is sent.
		if(condition == null) throw new NullPointerException("can not refresh house list, query condition is null!");
		cancel();
		if(haList != null) haList.clear();
		if(condition != null) condition.page = 1;
		status = Controller.EOperationStatus.Operatting;
		sendStatusChangedNotice(); // 发出刷新状态改变通知
		condition.cityCode = city.code;
		createPrococol();
		// Passes a clone rather than the live condition field.
		protocol.startDownload((CommCondition) condition.clone());
	}
	
	public void refresh(){
		if(condition == null) throw new NullPointerException("can not refresh house list, query condition is null!");
		cancel();
		if(haList != null) haList.clear();
		if(condition != null) condition.page = 1;
		status = Controller.EOperationStatus.Operatting;
		sendStatusChangedNotice(); // 发出刷新状态改变通知
		
		lastLocation = null;
		startGps();																		//开始查询刷新gps
	}
	//按参数中的页数放大每页条数，用当前条件重新请求
	public void requestDataAgain2(ExcuteParam eparam) {
		if(condition == null) throw new NullPointerException("can not refresh house list, query condition is null!");
		if(haList != null) haList.clear();
		// Requests every row loaded so far in one page: pageCount 10 with page 3 becomes 30.
		// Only the request copy is changed, starting at page 1. eparam.param must be a
		// CommCondition.
		CommCondition request = (CommCondition) condition.clone();
		request.pageCount = condition.pageCount * ((CommCondition)(eparam.param)).page;
		request.page = 1;
		status = Controller.EOperationStatus.Operatting;
		sendStatusChangedNotice(); // 发出刷新状态改变通知
		
		createPrococol();
		protocol.startDownload(request);
	}
	//直接用上次的gps数据
	public void requestDataAgain() {
		if(condition == null) throw new NullPointerException("can not refresh house list, query condition is null!");
		if(haList != null) haList.clear();
		if(condition != null) condition.page = 1;
		status = Controller.EOperationStatus.Operatting;
		sendStatusChangedNotice(); // 发出刷新状态改变通知
		
		createPrococol();
		protocol.startDownload((CommCondition) condition.clone());
	}
	
	@Override
	protected void excute(ExcuteParam param) {
		// The param must carry a CommCondition, because requestDataAgain2 casts eparam.param.
		requestDataAgain2(param);
	}
	
	@Override
	protected void onLocated(GDLocation location) {
		// 定位成功后统一设置地图缩放级别
		Util.zoom_2 = 15;
		Util.zoom_2_2 = 15;
		Util.zoom_2_original = 15;

		// The condition must be a GpsCommCondition or this cast throws. Coordinates go through
		// formatDoubleValue with 4 decimal places and are then narrowed to float.
		GpsCommCondition gpsCondition = (GpsCommCondition) condition;
		gpsCondition.longitude = (float) GeneralToolkit.formatDoubleValue(location.getLongitude(), 4);
		gpsCondition.latitude = (float) GeneralToolkit.formatDoubleValue(location.getLatitude(), 4);
		createPrococol();
		protocol.startDownload((CommCondition) condition.clone());
	}
	
	@Override
	public boolean downloadNext(){
		boolean result;
		// With no city code yet, there is no page to continue, so this does a full GPS refresh and
		// reports true.
		if(condition.cityCode == null || condition.cityCode.length() == 0){
			refresh();
			result = true;
		}
		else result = super.downloadNext();
		return result;
	}
	
}
