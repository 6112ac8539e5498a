/*
 * Pages through HaItem records for a CommCondition and adds each page to haList, which is never
 * null. The nested protocol builds the request URL from the condition and parses the XML reply
 * into a CommList. It fills in missing city codes from the request and converts item locations
 * with the corrector for the requested city. It also works out totalSize when the reply carries no
 * usable count. Every download sends a clone of the condition, so later edits to the controller's
 * condition cannot reach a request already started.
 */
package com.aldelix.fytperson.core.controller;

import android.content.Context;

import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.belvetra.fytperson.Data.Condition.CommCondition;
import com.belvetra.fytperson.Data.HouseSource.CommList;
import com.belvetra.fytperson.Data.HouseSource.HaItem;
import com.belvetra.fytperson.Data.HouseSource.ResultItemList;
import com.lib.GPS.LocationCorrector;
import com.lib.GPS.LocationCorrectorCreator;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 小区列表控制者：按查询条件分页下载小区列表，下载的页追加到 haList。
 */
public class HaListController extends ListController<CommCondition, HaListController.Protocol_HaList> {

	/** 已下载的小区 */
	protected CommList haList = new CommList();

	public HaListController(Context context) {
		super(context, CommCondition.class, "小区列表获取失败");
	}

	@Override
	protected ResultItemList getList() {
		return haList;
	}

	/**
	 * 刷新的结果替换已有的小区，下一页追加在后面。
	 */
	@Override
	protected void onPageLoaded(ResultItemList page) {
		// A refresh drops the old rows only now that the new page has arrived, unless
		// refresh(true) already cleared them.
		if (isRefresh) haList.clear();
		for (int i = 0; i < page.size(); i++) {
			haList.add(page.getItemAt(i));
		}
		// The total follows the newest reply, so a changed server count takes effect on the next
		// page.
		haList.totalSize = page.totalSize;
	}

	@Override
	protected Protocol_HaList newProtocol(LocationCorrectorCreator corrector) {
		return new Protocol_HaList(corrector);
	}

	@Override
	protected void startDownload() {
		createPrococol();
		// resulveData reads page and pageCount from this clone, so downloadNext bumping
		// condition.page later cannot change the estimate for this reply.
		protocol.startDownload((CommCondition) condition.clone());
	}

	/**
	 * 小区列表的下载协议：GET fythalist?&lt;CommCondition.toHttpParam()&gt;，
	 * 回复为 &lt;resultlist count="总数"&gt; 下的各 &lt;ha&gt;。
	 */
	protected static class Protocol_HaList extends Protocol {
		/**
		 * Shared with the controller; resulveData switches its default city for each reply before
		 * converting locations.
		 */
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
			// A null or empty parameter string leaves the bare URL with no trailing "?".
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
				// Switching to the requested city first means each reply is converted for the city
				// it was asked for.
				corrector.changeDefaultCity(condition.cityCode);
				locc = corrector.getDefaultCorrector();
			}

			CommList list = new CommList();
			Document doc = XmlToolkit.openDocumentFromString(xml);
			NodeList results = doc.getElementsByTagName("resultlist");
			// Throws instead of returning an empty list, so a malformed reply never counts as a
			// successful empty page.
			if (results.getLength() == 0) {
				throw new Exception("no resultlist in ha list");
			}
			Element resultlist = (Element) results.item(0);
			for (Node node = resultlist.getFirstChild(); node != null; node = node.getNextSibling()) {
				// Only direct child elements named ha, in any letter case, become items; text
				// nodes and other tags are skipped.
				if (node.getNodeType() != Node.ELEMENT_NODE || !node.getNodeName().equalsIgnoreCase("ha")) {
					continue;
				}
				HaItem item = new HaItem();
				item.readFromXml(node);
				if (item.cityCode == null || item.cityCode.length() == 0) {
					// Items with no city code of their own inherit the requested city.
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
			// Any count of 0 or more is taken as the exact total.
			if (count >= 0) {
				list.totalSize = count;
			} else {
				// For page 3 with pageCount 20: a full page of 20 gives loaded = 2*20+20 = 60 and
				// totalSize 61, while 7 items give 47 and exactly 47.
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
