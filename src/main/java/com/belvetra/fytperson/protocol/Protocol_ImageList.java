/*
 * Fetches the image list of a housing area, a sale house or a lease house, chosen by type, as a
 * task that a protocol stack starts. Construction does no I/O. load publishes the copy at
 * savedPath and throws if that copy is missing or does not parse, while start fetches from the
 * server. Both paths parse through resolve, and a downloaded reply is written to savedPath only
 * after it parses.
 */
package com.belvetra.fytperson.protocol;

import com.belvetra.general.Data.DataType.EDataItemType;
import com.belvetra.general.Data.ImageList;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.ProtocolStackItem;
import com.lib.toolkit.XmlToolkit;

/**
 * 小区或房源的图片地址列表。load 读本地存下的列表，start（由协议栈调用）从服务器下载。
 * 结果依次为 type、cityCode、itemId 和 ImageList。
 */
public class Protocol_ImageList extends ProtocolStackItem {
	/**url suffix, prefixed by [cityCode]
	 * param: id		the id of the ha or house
	 */
	public static final String URL_HA = ".housing-portal.example/webservice/fythaimages.html";
	public static final String URL_SALE = ".housing-portal.example/webservice/fytforsaleimages.html";
	public static final String URL_LEASE = ".housing-portal.example/webservice/fytleaseimages.html";

	/**
	 * Decides the URL: SaleHouse and LeaseHouse have their own URLs, and any other value,
	 * including null, uses URL_HA.
	 */
	public EDataItemType type = null;
	public String cityCode = null;
	public String itemId = null;
	private String savedPath = null;

	public Protocol_ImageList(EDataItemType type, String cityCode, String itemId, String savedPath) {
		this.type = type;
		this.cityCode = cityCode;
		this.itemId = itemId;
		this.savedPath = savedPath;
	}

	/**
	 * Publishes the list saved earlier; throws when there is none.
	 */
	public void load() throws Exception {
		// Throws FileNotFoundException when savedPath is empty or the file is missing, and throws
		// the parse error when the file does not parse; nothing is published in either case.
		publishExcuteResult(resolve(ProtocolCache.read(savedPath)));
	}

	@Override
	public void start() {
		excute(null, null);
	}

	@Override
	protected String getUrl(Object param) {
		String url = URL_HA;
		if (type == EDataItemType.SaleHouse) {
			url = URL_SALE;
		} else if (type == EDataItemType.LeaseHouse) {
			url = URL_LEASE;
		}
		return "http://" + cityCode + url + "?id=" + itemId;
	}

	@Override
	protected ExcuteResultData resulveData(Object param, String xml) throws Exception {
		ExcuteResultData result = resolve(xml);
		// Written only after resolve succeeds.
		ProtocolCache.write(savedPath, xml);
		return result;
	}

	private ExcuteResultData resolve(String xml) throws Exception {
		ImageList images = new ImageList();
		// The whole document is handed to ImageList; unlike the detail protocols, no resultlist
		// element is required here.
		images.resolveXml(XmlToolkit.openDocumentFromString(xml));

		ExcuteResultData result = new ExcuteResultData();
		result.success = true;
		result.results = new Object[] {type, cityCode, itemId, images};
		return result;
	}

	@Override
	protected ExcuteResultData doBackGround(Object param) {
		return null;
	}
}
