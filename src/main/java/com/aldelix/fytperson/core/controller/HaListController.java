package com.aldelix.fytperson.core.controller;

import android.app.Application;
import android.content.Context;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.belvetra.fytperson.Data.Condition.CommCondition;
import com.belvetra.fytperson.Data.HouseSource.CommList;
import com.belvetra.fytperson.Data.HouseSource.HaItem;
import com.lib.GPS.LocationCorrector;
import com.lib.GPS.LocationCorrectorCreator;
import com.lib.framework_controller.Data.ExcuteParam;
import com.lib.framework_controller.Data.ExcuteResult;
import com.lib.framework_controller.controller.Controller;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.toolkit.GeneralToolkit;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 小区列表控制者。
 * <br>按查询条件分页下载小区列表，下载状态和结果通过Controller的监听器通知。
 * <br>refresh 从第 1 页重新下载，downloadNext 下载下一页并追加到 haList。
 */
public class HaListController extends Controller {

	/** 查询条件 */
	protected CommCondition condition = null;
	/** 已下载的小区 */
	protected CommList haList = new CommList();
	/** 下载协议 */
	protected Protocol_HaList protocol = null;

	private Application app = null;
	private LocationCorrectorCreator locCorrector = null;
	/** true：正在进行的下载是刷新，结果到达时替换列表 */
	private boolean refreshing = false;

	public HaListController(Context context) {
		if (context == null) throw new NullPointerException("can not create HaListController instance, param context is null!");
		app = GeneralToolkit.getApplication(context);
	}

	public void setCondition(CommCondition condition) {
		this.condition = condition;
	}

	/**
	 * 从第 1 页重新下载。
	 * @param clear	true：立即清空已有列表；false：保留到新结果到达
	 */
	public void refresh(boolean clear) {
		if (condition == null) throw new NullPointerException("can not refresh ha list, query condition is null!");
		cancel();
		if (clear) haList.clear();
		condition.page = 1;
		refreshing = true;
		status = Controller.EOperationStatus.Operatting;
		sendStatusChangedNotice();

		createPrococol();
		protocol.startDownload((CommCondition) condition.clone());
	}

	/**
	 * 下载下一页。正在下载、没有条件或已全部下载时不做任何事。
	 * @return 是否开始了下载
	 */
	public boolean downloadNext() {
		if (condition == null || status == Controller.EOperationStatus.Operatting || haList.isFull()) {
			return false;
		}
		condition.page = (condition.page < 1 ? 1 : condition.page) + 1;
		refreshing = false;
		status = Controller.EOperationStatus.Operatting;
		sendStatusChangedNotice();

		createPrococol();
		protocol.startDownload((CommCondition) condition.clone());
		return true;
	}

	/**
	 * 创建下载协议（只创建一次），结果通过 protocolListener 回到控制者。
	 */
	protected void createPrococol() {
		if (protocol == null) {
			protocol = new Protocol_HaList(getLocationCorrector());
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
	 * param.param 为 CommCondition 时以它为条件刷新。
	 */
	@Override
	protected void excute(ExcuteParam param) {
		if (param != null && param.param instanceof CommCondition) {
			setCondition((CommCondition) param.param);
		}
		refresh(false);
	}

	@Override
	protected void onCancel() {
		if (protocol != null) protocol.cancel();
		// A cancelled next-page request goes back to the page already loaded.
		if (!refreshing && condition != null && status == Controller.EOperationStatus.Operatting && condition.page > 1) {
			condition.page--;
		}
	}

	@Override
	protected void onRelease() {
		if (protocol != null) {
			protocol.unregistExcuteListener(protocolListener);
			protocol = null;
		}
		haList.clear();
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
				CommList page = (CommList) result.result;
				if (refreshing) haList.clear();
				for (int i = 0; i < page.size(); i++) {
					haList.add(page.getItemAt(i));
				}
				haList.totalSize = page.totalSize;
				refreshing = false;
				excuteFinished(Controller.EOperationStatus.Succeed, new ExcuteResult(0));
			} else {
				// A failed next page leaves the page number at the last page loaded.
				if (!refreshing && condition != null && condition.page > 1) condition.page--;
				refreshing = false;
				ExcuteResult eresult = new ExcuteResult(1);
				eresult.errorDescription = (result.errCode == Protocol.ERR_NETWORK) ? "网络不稳定，请稍后再试" : "小区列表获取失败";
				excuteFinished(Controller.EOperationStatus.Failed, eresult);
			}
		}
	};

	/**
	 * 小区列表的下载协议：GET fythalist?&lt;CommCondition.toHttpParam()&gt;，
	 * 回复为 &lt;resultlist count="总数"&gt; 下的各 &lt;ha&gt;。
	 */
	protected static class Protocol_HaList extends Protocol {
		private LocationCorrectorCreator corrector = null;

		public Protocol_HaList(LocationCorrectorCreator corrector) {
			this.corrector = corrector;
		}

		public boolean startDownload(CommCondition condition) {
			this.excute(null, condition);
			return true;
		}

		@Override
		protected String getUrl(Object param) {
			StringBuffer url = new StringBuffer(ChooseUrl.SEARCH_HA);
			String httpParam = ((CommCondition) param).toHttpParam();
			if (httpParam != null && httpParam.length() != 0) {
				url.append("?").append(httpParam);
			}
			return url.toString();
		}

		@Override
		protected ExcuteResultData resulveData(Object param, String xml) throws Exception {
			CommCondition condition = (CommCondition) param;
			LocationCorrector locc = null;
			if (corrector != null) {
				corrector.changeDefaultCity(condition.cityCode);
				locc = corrector.getDefaultCorrector();
			}

			CommList list = new CommList();
			Document doc = XmlToolkit.openDocumentFromString(xml);
			NodeList results = doc.getElementsByTagName("resultlist");
			if (results.getLength() == 0) {
				throw new Exception("no resultlist in ha list");
			}
			Element resultlist = (Element) results.item(0);
			for (Node node = resultlist.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() != Node.ELEMENT_NODE || !node.getNodeName().equalsIgnoreCase("ha")) {
					continue;
				}
				HaItem item = new HaItem();
				item.readFromXml(node);
				if (item.cityCode == null || item.cityCode.length() == 0) {
					item.cityCode = condition.cityCode;
				}
				if (item.location != null) {
					item.location.convertToWGS(locc);
				}
				list.addASync(item);
			}

			// Without a count, a full page means more may follow: the total is then one past what
			// has been loaded, so the list does not count as full yet.
			int count = StringToolkit.getIntegerFromString(resultlist.getAttribute("count"), 10, -1);
			if (count >= 0) {
				list.totalSize = count;
			} else {
				int loaded = (condition.page - 1) * condition.pageCount + list.size();
				list.totalSize = (list.size() >= condition.pageCount) ? loaded + 1 : loaded;
			}

			ExcuteResultData result = new ExcuteResultData();
			result.success = true;
			result.result = list;
			return result;
		}

		@Override
		protected ExcuteResultData doBackGround(Object param) {
			return null;
		}
	}
}
