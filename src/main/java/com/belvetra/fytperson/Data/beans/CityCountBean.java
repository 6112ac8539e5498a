/*
 * Keeps one city's counts of communities and of houses for sale and lease in a local XML file.
 * update decides whether to download. The anonymous Protocol builds the URL from the city code and
 * writes the answer to savedPath with the city stamped on the root element. load reads that city
 * back into cityCode. loadedCityCode records which city the file holds, so a change of city causes
 * a new download.
 */
package com.belvetra.fytperson.Data.beans;

import android.content.Context;

import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.toolkit.XmlToolkit;

import java.io.File;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * 一个城市的小区、出售和出租房源的数量，连同城市代码（根元素的 city 属性）存在 savedPath 中，每天最多更新一次。
 * 回答形如 &lt;resultlist city="bj"&gt;&lt;ha&gt;…&lt;/ha&gt;&lt;forsale&gt;…&lt;/forsale&gt;&lt;lease&gt;…&lt;/lease&gt;&lt;/resultlist&gt;。
 */
public class CityCountBean {
	/**url suffix, prefixed by [cityCode]*/
	public static final String URL = ".housing-portal.example/webservice/fytcitycount.html";
	/**
	 * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
	 */
	private static final long TIME_OUTOFDATE = 24 * 3600 * 1000L;

	private String savedPath = null;
	private String cityCode = null;
	/** 存下的数量所属的城市 */
	private String loadedCityCode = null;

	private Protocol protocol = new Protocol() {
		@Override
		protected String getUrl(Object param) {
			// The city code becomes the first label of the host name, placed before URL.
			return "http://" + param + URL;
		}

		@Override
		protected ExcuteResultData resulveData(Object param, String xml) throws Exception {
			Element root = XmlToolkit.openDocumentFromString(xml).getDocumentElement();
			// The city is stamped on the root before saving so that load can tell which city the
			// file belongs to.
			root.setAttribute("city", (String) param);
			File file = new File(savedPath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(root),
					new StreamResult(file));
			// Set only after the file is written, so a failed write leaves the previous city
			// recorded.
			loadedCityCode = (String) param;
			ExcuteResultData result = new ExcuteResultData();
			result.success = true;
			result.result = root;
			return result;
		}

		@Override
		protected ExcuteResultData doBackGround(Object param) {
			return null;
		}
	};

	/**
	 * @param savedPath 存放的文件；不是绝对路径时在应用的文件目录下
	 */
	public CityCountBean(Context context, String savedPath) {
		File file = new File(savedPath);
		this.savedPath = file.isAbsolute() ? savedPath : new File(context.getFilesDir(), savedPath).getPath();
	}

	/**
	 * 读回存下的数量；没有或不能读时抛出异常。城市代码取存下的城市。
	 */
	public void load() throws Exception {
		String city = XmlToolkit.openFile(new File(savedPath)).getDocumentElement().getAttribute("city");
		if (city == null || city.length() == 0) {
			// A file without a city attribute fails the same way as a missing file, and cityCode
			// is left unchanged.
			throw new Exception("no city in " + savedPath);
		}
		loadedCityCode = city;
		cityCode = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public boolean isUpdatting() {
		return protocol.isRunning();
	}

	/**
	 * 下载当前城市的数量。不是 force 时，同一城市一天内存下的数量不再下载。
	 */
	public void update(boolean force) {
		// Nothing happens when there is no city code or while a download is running.
		if (cityCode == null || cityCode.length() == 0 || protocol.isRunning()) {
			return;
		}
		File file = new File(savedPath);
		// The download is skipped only when not forced, the file already holds this city, and it
		// was written less than a day ago. For example, a file written 10 hours ago for the same
		// city is kept, while one written 30 hours ago triggers a download.
		if (!force && cityCode.equals(loadedCityCode) && file.isFile()
				&& System.currentTimeMillis() - file.lastModified() < TIME_OUTOFDATE) {
			return;
		}
		protocol.excute(null, cityCode);
	}
}
