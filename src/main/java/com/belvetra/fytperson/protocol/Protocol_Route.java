/*
 * Fetches the bus routes and stations around one housing area by city code and id, and keeps the
 * most recently parsed RouteList. The constructor registers its listener and publishes the copy
 * stored at savedPath if that reads and parses; otherwise it cancels and fetches from the server,
 * and the class exposes no public refresh. resolve parses the first resultlist and gives a WGS
 * position to each route and station that lacks one. A downloaded reply is stored only after that
 * succeeds.
 */
package com.belvetra.fytperson.protocol;

import com.aldelix.lib.choose.entity.RouteInfo;
import com.aldelix.lib.choose.entity.RouteList;
import com.lib.GPS.LocationCorrector;
import com.lib.GPS.LocationCorrectorCreator;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.toolkit.XmlToolkit;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * 小区周边的公交线路。先发布本地存下的线路（有的话），没有时立即下载。
 */
public class Protocol_Route extends Protocol {
	/**url suffix, prefixed by [cityCode]
	 * param: id		the id of the ha
	 */
	public static final String URL = ".housing-portal.example/webservice/fytharoute.html";

	private LocationCorrectorCreator corrector = null;
	/**
	 * Starts as an empty list rather than null, so getRoutes has something to return before any
	 * result arrives.
	 */
	private RouteList routes = new RouteList();
	public String id = null;
	public String cityCode = null;
	private String savedPath = null;

	public Protocol_Route(String cityCode, String id, String savedPath, LocationCorrectorCreator corrector) {
		if (cityCode == null || cityCode.length() == 0) {
			throw new NullPointerException("can not create Protocol_Route, param cityCode is empty!");
		}
		if (id == null || id.length() == 0) {
			throw new NullPointerException("can not create Protocol_Route, param id is empty!");
		}
		this.cityCode = cityCode;
		this.id = id;
		this.savedPath = savedPath;
		this.corrector = corrector;

		// Registered before anything is published or fetched, so both the stored result and a
		// downloaded one can reach loopListener.
		this.registExcuteListener(loopListener);
		try {
			this.publishExcuteResult(resolve(ProtocolCache.read(savedPath)));
		} catch (Exception e) {
			// Same cancel-then-fetch step that refresh performs in the other detail protocols.
			cancel();
			excute(null, null);
		}
	}

	/**
	 * Empty until routes have been loaded.
	 */
	public RouteList getRoutes() {
		return routes;
	}

	@Override
	protected String getUrl(Object param) {
		return "http://" + cityCode + URL + "?id=" + id;
	}

	@Override
	protected ExcuteResultData resulveData(Object param, String xml) throws Exception {
		ExcuteResultData result = resolve(xml);
		ProtocolCache.write(savedPath, xml);
		return result;
	}

	/**
	 * The routes are the &lt;route&gt; children of the first &lt;resultlist&gt;; a route without a
	 * WGS2000 position gets one from the corrector. Results are cityCode, id and the RouteList.
	 */
	private ExcuteResultData resolve(String xml) throws Exception {
		Document doc = XmlToolkit.openDocumentFromString(xml);
		NodeList nlist = doc.getElementsByTagName("resultlist");
		if (nlist.getLength() == 0) {
			throw new Exception("no resultlist in route list");
		}
		RouteList list = new RouteList();
		list.resolveXml(nlist.item(0));

		// One corrector, switched to this city, is shared by both routes and stations.
		LocationCorrector locc = null;
		if (corrector != null) {
			corrector.changeDefaultCity(cityCode);
			locc = corrector.getDefaultCorrector();
		}
		convert(list.getRoutes(), locc);
		convert(list.getStations(), locc);

		ExcuteResultData result = new ExcuteResultData();
		result.success = true;
		result.results = new Object[] {cityCode, id, list};
		return result;
	}

	private static void convert(Vector<RouteInfo> items, LocationCorrector locc) {
		for (RouteInfo item : items) {
			// A non-zero WGS value on either axis means the item already has a position, which is
			// kept; only (0, 0) counts as missing.
			if (item.longitude_wgs2000 != 0 || item.latitude_wgs2000 != 0) {
				continue;
			}
			// With no corrector, or when it returns null or (0, 0), the raw coordinates are
			// copied; for example, (116.4, 39.9) with no corrector becomes the WGS position
			// (116.4, 39.9).
			float[] wgs = locc == null ? null : locc.convertGPSToWGS(item.longitude, item.latitude);
			if (wgs == null || (wgs[0] == 0 && wgs[1] == 0)) {
				item.longitude_wgs2000 = item.longitude;
				item.latitude_wgs2000 = item.latitude;
			} else {
				// wgs[0] is taken as longitude and wgs[1] as latitude, matching the argument order
				// of convertGPSToWGS.
				item.longitude_wgs2000 = wgs[0];
				item.latitude_wgs2000 = wgs[1];
			}
		}
	}

	@Override
	protected ExcuteResultData doBackGround(Object param) {
		return null;
	}

	private ExcuteListener loopListener = new ExcuteListener() {
		@Override
		public void onPreExcuted(Protocol p, ExcuteResultData result) {
			// An unsuccessful result leaves the previous routes in place.
			if (result.success) {
				routes = (RouteList) result.results[2];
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
