/*
 * Keeps an in-memory list of provinces and their cities, saved as XML in the app's files
 * directory, plus a map of price groups keyed by "province_cityCode". load rebuilds the list from
 * that file, and lookups walk the provinces in list order. save writes the list back only when
 * forced or when a download has changed it. updateCityInfo queues a Protocol_CityInfo on a
 * protocol stack under the same key form; a successful result reaches onCityDownloaded, which
 * replaces the city, stores its prices and sets the flag that save checks. Every method that reads
 * or changes the province list is synchronized on the bean, so the download callback and readers
 * do not interleave.
 */
package com.belvetra.fytperson.Data.beans;

import android.content.Context;

import com.belvetra.fytperson.Data.CityInfo;
import com.belvetra.fytperson.Data.PriceInfoGroup;
import com.belvetra.fytperson.Data.ProvinceInfo;
import com.belvetra.fytperson.protocol.Protocol_CityInfo;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.framework_controller.protocol.ProtocolStack;
import com.lib.toolkit.XmlToolkit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 各省的城市及其行政区（存在应用目录的 citylist.xml 中），以及各城市的价格区间。
 * updateCityInfo 在后台下载一个城市的行政区和价格。
 */
public class CityListBean {
	/**
	 * 按省份和城市代码存放的价格区间。
	 */
	public static class PriceBean {
		/**
		 * Keys have the form province + "_" + cityCode, the same form onCityDownloaded uses when
		 * it puts a group; a null province yields a key starting with "null_".
		 */
		private HashMap<String, PriceInfoGroup> groups = new HashMap<String, PriceInfoGroup>();

		public boolean hasInfoGroup(String province, String cityCode) {
			return groups.get(province + "_" + cityCode) != null;
		}
	}

	/**
	 * Public so callers can query prices; within this class only onCityDownloaded adds groups to
	 * it.
	 */
	public PriceBean priceBean = new PriceBean();
	private Vector<ProvinceInfo> provinces = new Vector<ProvinceInfo>();
	private String filePath = null;
	private String tempFloder = null;
	/**
	 * Set by each successful download and cleared only after a save completes; a non-forced save
	 * writes nothing while it is false.
	 */
	private boolean cityUpdated = false;
	/**
	 * Queue of city downloads; each task is keyed "province_cityCode".
	 */
	private ProtocolStack cityStack = new ProtocolStack();

	public CityListBean(Context context) {
		// The list file lives in the app's private files directory; the cache directory is handed
		// to each Protocol_CityInfo as its temporary folder.
		filePath = new File(context.getFilesDir(), "citylist.xml").getPath();
		tempFloder = context.getCacheDir().getPath();
	}

	/**
	 * 读回 save 存下的城市；没有或不能读时城市表为空。
	 */
	public synchronized void load() {
		// Cleared first, so a missing file or a failed parse leaves an empty list rather than
		// stale entries.
		provinces.clear();
		File file = new File(filePath);
		if (!file.isFile()) {
			return;
		}
		try {
			Node root = XmlToolkit.openFile(file).getDocumentElement();
			// Only element children named ProvinceInfo.NAME are read; whitespace text and other
			// nodes between them are skipped.
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(ProvinceInfo.NAME)) {
					ProvinceInfo province = new ProvinceInfo();
					province.readFromXml(node);
					provinces.add(province);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse error discards the provinces read so far, so the list is never left
			// half-loaded.
			provinces.clear();
		}
	}

	/**
	 * 有更新或 force 时存到文件。
	 */
	public synchronized void save(boolean force) throws Exception {
		if (!force && !cityUpdated) {
			return;
		}
		File file = new File(filePath);
		FileOutputStream os = new FileOutputStream(file);
		try {
			XmlSerializer xml = XmlPullParserFactory.newInstance().newSerializer();
			xml.setOutput(os, "UTF-8");
			xml.startTag(null, "citylist");
			// Provinces are written in list order under a single citylist root, which is the shape
			// load reads back.
			for (ProvinceInfo province : provinces) {
				province.writeToXml(xml);
			}
			xml.endTag(null, "citylist");
			xml.flush();
		} finally {
			os.close();
		}
		// Reached only when writing did not throw; on an exception the flag stays true, so a later
		// non-forced save writes again.
		cityUpdated = false;
	}

	public boolean isCityUpdated() {
		return cityUpdated;
	}

	/**
	 * 省份为空时在所有省中查找。
	 */
	public synchronized CityInfo getCityInfo(String province, String cityCode) {
		// A null province searches every province; the first city found in list order wins, so a
		// code present in two provinces resolves to the earlier one.
		for (ProvinceInfo p : provinces) {
			if (province == null || province.equals(p.name)) {
				CityInfo city = p.getCity(cityCode);
				if (city != null) {
					return city;
				}
			}
		}
		return null;
	}

	/**
	 * 省份为空时在所有省中查找；名称末尾的"市"可有可无。
	 */
	public synchronized CityInfo getCityInfoByName(String province, String cityName) {
		for (ProvinceInfo p : provinces) {
			if (province == null || province.equals(p.name)) {
				CityInfo city = p.getCityByName(cityName);
				if (city != null) {
					return city;
				}
			}
		}
		return null;
	}

	/**
	 * 在后台下载城市的行政区和价格；下载到后替换表中的城市。
	 */
	public void updateCityInfo(final String province, final String cityCode) {
		// A null or empty code queues nothing.
		if (cityCode == null || cityCode.length() == 0) {
			return;
		}
		Protocol_CityInfo protocol = new Protocol_CityInfo(province, cityCode, tempFloder);
		// Only a successful result whose result field is a CityInfo is applied; other results are
		// ignored.
		protocol.registExcuteListener(new Protocol.ExcuteListener() {
			@Override
			public void onPreExcuted(Protocol p, ExcuteResultData result) {
				if (result.success && result.result instanceof CityInfo) {
					onCityDownloaded(province, cityCode, (CityInfo) result.result);
				}
			}

			@Override
			public void onExcutting(Protocol p) {
			}

			@Override
			public void onExcuted(Protocol p, ExcuteResultData result) {
			}
		});
		// The task key has the same province_cityCode form as the price map key.
		cityStack.AddTask(province + "_" + cityCode, protocol);
	}

	private synchronized void onCityDownloaded(String province, String cityCode, CityInfo city) {
		ProvinceInfo target = null;
		for (ProvinceInfo p : provinces) {
			// Null-safe comparison: here a null province matches a province whose name is null,
			// unlike getCityInfo, where null means any province.
			if (province == null ? p.name == null : province.equals(p.name)) {
				target = p;
				break;
			}
		}
		// An unknown province is appended as a new entry carrying the given name.
		if (target == null) {
			target = new ProvinceInfo();
			target.name = province;
			provinces.add(target);
		}
		CityInfo old = target.getCity(cityCode);
		// A downloaded city without a name keeps the old city's name, or else takes its code; for
		// example, code "bj" with no existing entry gets the name "bj".
		if (city.name == null || city.name.length() == 0) {
			city.name = old != null ? old.name : cityCode;
		}
		target.replaceCity(cityCode, city);
		// New prices replace any earlier group for the key; a city with no prices leaves an older
		// group in place.
		if (city.prices != null) {
			priceBean.groups.put(province + "_" + cityCode, city.prices);
		}
		// Only the flag is set; the list reaches disk when a caller next calls save.
		cityUpdated = true;
	}

	/**
	 * 停止城市数据的下载，包括排队中的。
	 */
	public void stopUpdateCity() {
		cityStack.removeAll();
	}

	/**
	 * 停止本对象的所有下载（只有城市数据的下载）。
	 */
	public void stopUpdate() {
		stopUpdateCity();
	}
}
