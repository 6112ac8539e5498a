/*
 * Fetches the detail of one housing area by city code and id, and keeps the most recently parsed
 * HaInfo. The constructor registers its own listener, then tries to parse the copy stored at
 * savedPath and publish it; if reading or parsing throws, it calls refresh to fetch from the
 * server. A downloaded reply goes through the same resolve and is written to savedPath only after
 * it parses, so an unparsable reply does not replace the stored copy. The listener copies the
 * third result into haInfo whenever a result is successful.
 */
package com.belvetra.fytperson.protocol;

import com.belvetra.fytperson.Data.HouseSource.HaInfo;
import com.lib.GPS.LocationCorrector;
import com.lib.GPS.LocationCorrectorCreator;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.toolkit.XmlToolkit;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * 小区详情。先发布本地存下的详情（有的话），没有时立即下载；refresh 重新下载。
 */
public class Protocol_HaInfo extends Protocol {
	/**url suffix, prefixed by [cityCode]
	 * param: id		the id of the ha
	 */
	public static final String URL = ".housing-portal.example/webservice/fythadetail.html";

	/**
	 * Optional; when it is null, convertToWGS is still called, but with a null corrector.
	 */
	private LocationCorrectorCreator corrector = null;
	private HaInfo haInfo = null;
	public String id = null;
	public String cityCode = null;
	private String savedPath = null;

	public Protocol_HaInfo(String cityCode, String id, String savedPath, LocationCorrectorCreator corrector) {
		if (cityCode == null || cityCode.length() == 0) {
			throw new NullPointerException("can not create Protocol_HaInfo, param cityCode is empty!");
		}
		if (id == null || id.length() == 0) {
			throw new NullPointerException("can not create Protocol_HaInfo, param id is empty!");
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
			this.refresh();
		}
	}

	public void refresh() {
		// Any running request is cancelled before a new one is started with no parameters.
		cancel();
		excute(null, null);
	}

	/**
	 * null until a detail has been loaded.
	 */
	public HaInfo getHaInfo() {
		return haInfo;
	}

	@Override
	protected String getUrl(Object param) {
		return "http://" + cityCode + URL + "?id=" + id;
	}

	@Override
	protected ExcuteResultData resulveData(Object param, String xml) throws Exception {
		ExcuteResultData result = resolve(xml);
		// Reached only when resolve did not throw.
		ProtocolCache.write(savedPath, xml);
		return result;
	}

	/**
	 * The detail is the first &lt;resultlist&gt;; results are cityCode, id and the HaInfo.
	 */
	private ExcuteResultData resolve(String xml) throws Exception {
		Document doc = XmlToolkit.openDocumentFromString(xml);
		NodeList nlist = doc.getElementsByTagName("resultlist");
		if (nlist.getLength() == 0) {
			throw new Exception("no resultlist in ha detail");
		}
		HaInfo info = new HaInfo();
		info.readFromXml(nlist.item(0));
		info.cityCode = cityCode;
		// A detail without its own id keeps the requested id.
		if (info.id == null || info.id.length() == 0) {
			info.id = id;
		}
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
			// An unsuccessful result leaves the previous haInfo in place.
			if (result.success) {
				haInfo = (HaInfo) result.results[2];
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
