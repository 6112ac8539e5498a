/*
 * Fetches the detail of one sale or lease listing by city code and id, and keeps the most recently
 * parsed HouseInfo; isSale picks which URL is used. The constructor registers its own listener and
 * publishes the copy stored at savedPath if that reads and parses; otherwise it calls refresh to
 * fetch from the server. Both paths go through resolve, which fills gaps in the detail from the
 * list item it was given and then converts the location. A downloaded reply is stored only after
 * it resolves.
 */
package com.belvetra.fytperson.protocol;

import com.belvetra.fytperson.Data.HouseSource.HouseInfo;
import com.belvetra.fytperson.Data.HouseSource.HouseItem;
import com.lib.GPS.LocationCorrector;
import com.lib.GPS.LocationCorrectorCreator;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.toolkit.XmlToolkit;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * 出售或出租房源的详情。先发布本地存下的详情（有的话），没有时立即下载；refresh 重新下载。
 * 详情中没有的名称、区县、街道、小区、地址和位置取自列表中的那一项。
 */
public class Protocol_HouseInfo extends Protocol {
	/**url suffix, prefixed by [cityCode]
	 * param: id		the id of the house
	 */
	public static final String URL_SALE = ".housing-portal.example/webservice/fytforsaledetail.html";
	public static final String URL_LEASE = ".housing-portal.example/webservice/fytleasedetail.html";

	private LocationCorrectorCreator corrector = null;
	private HouseInfo houseInfo = null;
	/**
	 * The list entry the house was opened from; when null, resolve fills nothing from it.
	 */
	private HouseItem listItem = null;
	public String id = null;
	public String cityCode = null;
	public boolean isSale = true;
	private String savedPath = null;

	public Protocol_HouseInfo(String cityCode, String id, boolean isSale, HouseItem listItem, String savedPath,
			LocationCorrectorCreator corrector) {
		if (cityCode == null || cityCode.length() == 0) {
			throw new NullPointerException("can not create Protocol_HouseInfo, param cityCode is empty!");
		}
		if (id == null || id.length() == 0) {
			throw new NullPointerException("can not create Protocol_HouseInfo, param id is empty!");
		}
		this.cityCode = cityCode;
		this.id = id;
		this.isSale = isSale;
		this.listItem = listItem;
		this.savedPath = savedPath;
		this.corrector = corrector;

		// Registered before anything is published or fetched, so both the stored result and a
		// downloaded one can reach loopListener.
		this.registExcuteListener(loopListener);
		try {
			this.publishExcuteResult(resolve(ProtocolCache.read(savedPath)));
		} catch (Exception e) {
			this.refresh();
		}
	}

	public void refresh() {
		// Any running request is cancelled before a new one is started.
		cancel();
		excute(null, null);
	}

	/**
	 * null until a detail has been loaded.
	 */
	public HouseInfo getHouseInfo() {
		return houseInfo;
	}

	@Override
	protected String getUrl(Object param) {
		return "http://" + cityCode + (isSale ? URL_SALE : URL_LEASE) + "?id=" + id;
	}

	@Override
	protected ExcuteResultData resulveData(Object param, String xml) throws Exception {
		ExcuteResultData result = resolve(xml);
		// Written only after resolve succeeds, so an unparsable reply leaves the stored copy as it
		// was.
		ProtocolCache.write(savedPath, xml);
		return result;
	}

	/**
	 * The detail is the first &lt;resultlist&gt;; results are cityCode, id and the HouseInfo.
	 */
	private ExcuteResultData resolve(String xml) throws Exception {
		Document doc = XmlToolkit.openDocumentFromString(xml);
		NodeList nlist = doc.getElementsByTagName("resultlist");
		if (nlist.getLength() == 0) {
			throw new Exception("no resultlist in house detail");
		}
		HouseInfo info = new HouseInfo();
		info.readFromXml(nlist.item(0));
		info.cityCode = cityCode;
		// A detail without its own id keeps the requested id.
		if (info.id == null || info.id.length() == 0) {
			info.id = id;
		}
		// Name and address count as missing when null or empty; district, street, ha and location
		// count as missing only when null. A missing field takes the list item's value even if
		// that value is also null.
		if (listItem != null) {
			if (info.name == null || info.name.length() == 0) info.name = listItem.name;
			if (info.district == null) info.district = listItem.district;
			if (info.street == null) info.street = listItem.street;
			if (info.ha == null) info.ha = listItem.ha;
			if (info.address == null || info.address.length() == 0) info.address = listItem.address;
			if (info.location == null) info.location = listItem.location;
		}
		// Runs after the fallback, so a location taken from the list item is converted as well.
		if (info.location != null) {
			LocationCorrector locc = null;
			if (corrector != null) {
				// The default city is switched before the default corrector is taken, so the
				// conversion uses this city's corrector.
				corrector.changeDefaultCity(cityCode);
				locc = corrector.getDefaultCorrector();
			}
			info.location.convertToWGS(locc);
		}

		ExcuteResultData result = new ExcuteResultData();
		result.success = true;
		result.results = new Object[] {cityCode, id, info};
		return result;
	}

	@Override
	protected ExcuteResultData doBackGround(Object param) {
		return null;
	}

	private ExcuteListener loopListener = new ExcuteListener() {
		@Override
		public void onPreExcuted(Protocol p, ExcuteResultData result) {
			// An unsuccessful result leaves the previous houseInfo in place.
			if (result.success) {
				houseInfo = (HouseInfo) result.results[2];
			}
		}

		@Override
		public void onExcutting(Protocol p) {
		}

		@Override
		public void onExcuted(Protocol p, ExcuteResultData result) {
		}
	};
}
