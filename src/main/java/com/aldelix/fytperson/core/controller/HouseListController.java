package com.aldelix.fytperson.core.controller;

import android.app.Application;
import android.content.Context;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.belvetra.fytperson.Data.Condition.HouseCondition;
import com.belvetra.fytperson.Data.HouseSource.ResultItemList;
import com.belvetra.fytperson.protocol.Protocol_HouseList;
import com.lib.GPS.LocationCorrectorCreator;
import com.lib.framework_controller.Data.ExcuteParam;
import com.lib.framework_controller.Data.ExcuteResult;
import com.lib.framework_controller.controller.Controller;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.toolkit.GeneralToolkit;

/**
 * 房源列表控制者。
 * <br>按查询条件通过 Protocol_HouseList 分页下载房源，下载状态和结果通过Controller的监听器通知。
 * <br>refresh 下载第 1 页并替换 houselist，downloadNext 下载下一页并追加到 houselist。
 */
public class HouseListController extends Controller {

	/** 已下载的房源，第一次下载完成前为 null */
	public ResultItemList houselist = null;
	/** true：正在进行（或刚完成）的下载是刷新；false：是下一页 */
	public boolean isRefresh = false;

	/** 查询条件 */
	protected HouseCondition condition = null;
	/** 下载协议 */
	protected Protocol_HouseList protocol = null;

	protected Application app = null;
	private LocationCorrectorCreator locCorrector = null;

	public HouseListController(Context context) {
		if (context == null) throw new NullPointerException("can not create HouseListController instance, param context is null!");
		app = GeneralToolkit.getApplication(context);
	}

	public void setCondition(HouseCondition condition) {
		this.condition = condition;
	}

	/**
	 * 从第 1 页重新下载。
	 * @param clear	true：立即清空已有列表；false：保留到新结果到达
	 */
	public void refresh(boolean clear) {
		if (condition == null) throw new NullPointerException("can not refresh house list, query condition is null!");
		cancel();
		if (clear && houselist != null) houselist.clear();
		condition.page = 1;
		isRefresh = true;
		status = Controller.EOperationStatus.Operatting;
		sendStatusChangedNotice();

		startDownload();
	}

	/**
	 * 下载下一页。正在下载、没有条件、还没有第一页或已全部下载时不做任何事。
	 * @return 是否开始了下载
	 */
	public boolean downloadNext() {
		if (condition == null || houselist == null || status == Controller.EOperationStatus.Operatting || houselist.isFull()) {
			return false;
		}
		condition.page = (condition.page < 1 ? 1 : condition.page) + 1;
		isRefresh = false;
		status = Controller.EOperationStatus.Operatting;
		sendStatusChangedNotice();

		startDownload();
		return true;
	}

	/**
	 * 用当前条件的副本开始下载，协议只创建一次。
	 */
	protected void startDownload() {
		if (protocol == null) {
			protocol = new Protocol_HouseList(getLocationCorrector());
			protocol.registExcuteListener(protocolListener);
		}
		protocol.startDownload((HouseCondition) condition.clone());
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
	 * param.param 为 HouseCondition 时以它为条件刷新。
	 */
	@Override
	protected void excute(ExcuteParam param) {
		if (param != null && param.param instanceof HouseCondition) {
			setCondition((HouseCondition) param.param);
		}
		refresh(false);
	}

	@Override
	protected void onCancel() {
		if (protocol != null) protocol.cancel();
		// A cancelled next-page request goes back to the page already loaded.
		if (!isRefresh && condition != null && status == Controller.EOperationStatus.Operatting && condition.page > 1) {
			condition.page--;
		}
	}

	@Override
	protected void onRelease() {
		if (protocol != null) {
			protocol.unregistExcuteListener(protocolListener);
			protocol = null;
		}
		houselist = null;
	}

	private Protocol.ExcuteListener protocolListener = new Protocol.ExcuteListener() {
		@Override
		public void onPreExcuted(Protocol p, ExcuteResultData result) {
		}

		@Override
		public void onExcutting(Protocol p) {
		}

		@Override
		public void onExcuted(Protocol p, ExcuteResultData result) {
			if (result.success) {
				ResultItemList page = (ResultItemList) result.result;
				if (isRefresh || houselist == null) {
					houselist = page;
				} else {
					for (int i = 0; i < page.size(); i++) {
						houselist.add(page.getItemAt(i));
					}
					houselist.totalSize = page.totalSize;
				}
				excuteFinished(Controller.EOperationStatus.Succeed, new ExcuteResult(0));
			} else {
				// A failed next page leaves the page number at the last page loaded.
				if (!isRefresh && condition != null && condition.page > 1) condition.page--;
				ExcuteResult eresult = new ExcuteResult(1);
				eresult.errorDescription = (result.errCode == Protocol.ERR_NETWORK) ? "网络不稳定，请稍后再试" : "房源列表获取失败";
				excuteFinished(Controller.EOperationStatus.Failed, eresult);
			}
		}
	};
}
