/*
 * Runs a paged list download for a subclass: refresh and downloadNext set condition.page, then
 * start records the kind of download, marks the controller Operatting, notifies listeners and
 * calls the subclass's startDownload. The subclass sends the request through the protocol built
 * once by createPrococol, and protocolListener turns the answer into onPageLoaded plus a Succeed
 * result, or into failed. Location-based lists call startGps; gpsListener looks the located
 * province and city up in cityList and, on a match, puts the city code into condition and calls
 * onLocated.
 */
package com.aldelix.fytperson.core.controller;

import android.app.Application;
import android.content.Context;

import com.belvetra.fytperson.Data.CityInfo;
import com.belvetra.fytperson.Data.HouseSource.ResultItemList;
import com.belvetra.fytperson.Data.beans.CityListBean;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.lib.Data.Condition.AbstractCondition;
import com.lib.GPS.GDLocation;
import com.lib.GPS.GpsMultyTypeLocator;
import com.lib.GPS.LocationCorrectorCreator;
import com.lib.framework_controller.Data.ExcuteParam;
import com.lib.framework_controller.Data.ExcuteResult;
import com.lib.framework_controller.controller.Controller;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.toolkit.GeneralToolkit;
import com.lib.toolkit.StringToolkit;

/**
 * 分页下载的列表（小区列表、房源列表）的控制者，下载状态和结果通过Controller的监听器通知。
 * <br>refresh 从第 1 页重新下载，downloadNext 下载下一页；下一页被取消或下载失败时页码回到已下载的页。
 * <br>基于定位的列表有城市代码缓存 cityList：startGps 定位，由定位得到的省份和城市取城市代码，再由 onLocated 下载。
 */
public abstract class ListController<C extends AbstractCondition, P extends Protocol> extends Controller {

	/** true：正在进行（或刚完成）的下载是刷新；false：是下一页 */
	public boolean isRefresh = false;

	/** 查询条件 */
	protected C condition = null;
	/** 下载协议 */
	protected P protocol = null;
	/**
	 * getLocationCorrector casts this to CityApplication, so any subclass that creates a protocol
	 * needs the application to be one.
	 */
	protected Application app = null;
	/** 城市代码缓存，基于定位的列表才有 */
	protected CityListBean cityList = null;
	/**
	 * Built lazily on the first getLocationCorrector call and then reused by every protocol this
	 * controller creates.
	 */
	private LocationCorrectorCreator locCorrector = null;
	private final Class<C> conditionType;
	private final String failedText;
	private GpsMultyTypeLocator locator = null;
	/**
	 * Set by gpsListener on each located fix and cleared again by stopGps.
	 */
	protected GDLocation lastLocation = null;

	/**
	 * @param conditionType	查询条件的类型
	 * @param failedText	下载失败（网络以外的原因）时的说明
	 */
	protected ListController(Context context, Class<C> conditionType, String failedText) {
		if (context == null) throw new NullPointerException("can not create " + getClass().getSimpleName() + " instance, param context is null!");
		app = GeneralToolkit.getApplication(context);
		this.conditionType = conditionType;
		this.failedText = failedText;
	}

	public void setCondition(C condition) {
		this.condition = condition;
	}

	/** 已下载的列表，还没有时为 null */
	protected abstract ResultItemList getList();

	/** 新的下载协议 */
	protected abstract P newProtocol(LocationCorrectorCreator corrector);

	/** 用当前条件的副本开始下载 */
	protected abstract void startDownload();

	/** 一页下载成功，放入列表 */
	protected abstract void onPageLoaded(ResultItemList page);

	/** 定位到支持的城市后（城市代码已填入条件）：填入经纬度并下载 */
	protected void onLocated(GDLocation location) {
	}

	/**
	 * 从第 1 页重新下载。
	 * @param clear	true：立即清空已有列表；false：保留到新结果到达
	 */
	public void refresh(boolean clear) {
		if (condition == null) throw new NullPointerException("can not refresh list, query condition is null!");
		cancel();
		// With clear false, the old items stay in the list until the new first page reaches
		// onPageLoaded.
		if (clear && getList() != null) getList().clear();
		condition.page = 1;
		start(true);
	}

	/**
	 * 下载下一页。正在下载、没有条件、还没有第一页或已全部下载时不做任何事。
	 * @return 是否开始了下载
	 */
	public boolean downloadNext() {
		if (condition == null || getList() == null || status == Controller.EOperationStatus.Operatting || getList().isFull()) {
			return false;
		}
		// A page below 1 counts as 1, so page 0 asks for page 2 and page 3 asks for page 4.
		condition.page = (condition.page < 1 ? 1 : condition.page) + 1;
		start(false);
		return true;
	}

	private void start(boolean refresh) {
		isRefresh = refresh;
		// Setting Operatting before startDownload makes a second downloadNext return false while
		// this page is loading.
		status = Controller.EOperationStatus.Operatting;
		sendStatusChangedNotice();
		startDownload();
	}

	/**
	 * 创建下载协议（只创建一次），结果通过 protocolListener 回到控制者。
	 */
	protected void createPrococol() {
		if (protocol == null) {
			protocol = newProtocol(getLocationCorrector());
			protocol.registExcuteListener(protocolListener);
		}
	}

	/**
	 * 协议使用的坐标纠偏器：从程序的纠偏器复制一份，本控制者的协议共用。
	 */
	protected LocationCorrectorCreator getLocationCorrector() {
		if (locCorrector == null) {
			locCorrector = ((CityApplication) app).data.locationCorrector.clone();
		}
		return locCorrector;
	}

	/**
	 * param.param 为本列表的查询条件时以它为条件刷新。
	 */
	@Override
	protected void excute(ExcuteParam param) {
		if (param != null && conditionType.isInstance(param.param)) {
			setCondition(conditionType.cast(param.param));
		}
		refresh(false);
	}

	@Override
	protected void onCancel() {
		stopGps();
		if (protocol != null) protocol.cancel();
		// A cancelled next-page request goes back to the page already loaded.
		if (!isRefresh && condition != null && status == Controller.EOperationStatus.Operatting && condition.page > 1) {
			condition.page--;
		}
	}

	@Override
	protected void onRelease() {
		stopGps();
		if (protocol != null) {
			protocol.unregistExcuteListener(protocolListener);
			// Dropping the protocol makes a later createPrococol build and register a new one.
			protocol = null;
		}
		if (getList() != null) getList().clear();
	}

	protected void failed(String description) {
		// Failures carry code 1; the success path in protocolListener uses 0.
		ExcuteResult eresult = new ExcuteResult(1);
		eresult.errorDescription = description;
		excuteFinished(Controller.EOperationStatus.Failed, eresult);
	}

	protected Protocol.ExcuteListener protocolListener = new Protocol.ExcuteListener() {
		@Override
		public void onPreExcuted(Protocol p, ExcuteResultData result) {
		}

		@Override
		public void onExcutting(Protocol p) {
		}

		@Override
		public void onExcuted(Protocol p, ExcuteResultData result) {
			if (result.success) {
				// The protocol's result must be a ResultItemList for this cast to succeed.
				onPageLoaded((ResultItemList) result.result);
				excuteFinished(Controller.EOperationStatus.Succeed, new ExcuteResult(0));
			} else {
				// A failed next page leaves the page number at the last page loaded.
				if (!isRefresh && condition != null && condition.page > 1) condition.page--;
				// Network errors get a fixed retry message; any other error shows the failedText
				// given to the constructor.
				failed(result.errCode == Protocol.ERR_NETWORK ? "网络不稳定，请稍后再试" : failedText);
			}
		}
	};

	protected void startGps() {
		if (locator == null) {
			locator = new GpsMultyTypeLocator(app, toString());
			locator.addLocationListener(gpsListener);
		} else locator.stop();
		locator.start(true, 1000, 1000);
	}

	public void stopGps() {
		if (locator != null) {
			locator.stop();
			locator.removeLocationListener(gpsListener);
			locator = null;
		}
		lastLocation = null;
	}

	public GDLocation getLastLocation() {
		return lastLocation;
	}

	/**定位监听器*/
	private GpsMultyTypeLocator.LocationListener gpsListener = new GpsMultyTypeLocator.LocationListener() {
		@Override
		public void onLocationChanged(GDLocation location, Object originalLocation, boolean isGps) {
			// stopGps also clears lastLocation, so the location is stored only after it; each run
			// delivers one fix.
			stopGps();

			if (location == null) {
				failed("gps定位失败，请确保gps定位被启用");
			} else {
				lastLocation = location;

				//根据省份和城市获取传递城市代码和必要参数
				String province = location.getProvince();
				String cityName = location.getCity();
				// cityList and condition must both be set before startGps, because neither is
				// checked for null here.
				CityInfo city = cityList.getCityInfoByName(province, cityName);
				if (city == null) {
					// Clearing the code keeps a download from reusing the city found by an earlier
					// fix.
					condition.cityCode = null;
					ExcuteResult eresult = new ExcuteResult(1);
					eresult.putValue("province", province);
					eresult.putValue("city", city);
					eresult.errorDescription = "暂不支持城市: " + StringToolkit.getFormatedAddress(province, cityName, null, null);
					excuteFinished(Controller.EOperationStatus.Failed, eresult);
				} else {
					condition.cityCode = city.code;
					onLocated(location);
				}
			}
		}

		@Override
		public void onLocateTimeOut() {
			stopGps();
			// A timeout is reported with the same message as a fix that arrives without a
			// location.
			failed("gps定位失败，请确保gps定位被启用");
		}
	};
}
