/*
 * House list entry filled from one JSON object of a house search answer. readFromXml(JSONObject)
 * sets each field from its key with a default value, and derives the name, price, offer type,
 * image list and parsed dates. idTag builds the district, street and community code/name pairs.
 */
package com.belvetra.fytperson.Data.HouseSource;

import com.belvetra.general.Data.DataType;
import com.belvetra.general.Data.LocationInfo;
import com.belvetra.general.Data.SimpleIDTagInfo;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房源列表中的一套房源（出售或出租）。
 */
public class HouseItem extends ResultItem {
	private static final long serialVersionUID = 1L;

	/** "forsale" 或 "lease" */
	public String saleOrLease = null;
	public SimpleIDTagInfo ha = null;
	/** 门牌号 */
	public String stno = null;
	/** 距离（米） */
	public float distance = 0;
	/** 建筑面积（平米） */
	public float areaSize = 0;
	/** 出售为单价（元/平米），出租为月租金（元/月） */
	public float price = 0;
	/** 总价：出售为万元，出租为元/月 */
	public float totalPrice = 0;
	public DataType.EOfferType offer = null;
	public int br = 0;
	public int lr = 0;
	public int cr = 0;
	public int ba = 0;
	/** 所在楼层 */
	public int floor_low = 0;
	/** 总楼层 */
	public int floor_height = 0;
	public String proptype = null;
	public String face = null;
	public String intdeco = null;
	public String proprt = null;
	public String buildyear = null;

	public int getBr() {
		return br;
	}

	public int getLr() {
		return lr;
	}

	/**
	 * 读取房源搜索回答（JSON）中的一项：dealCode、cityCode、saleOrLease、headline（没有时用小区名）、
	 * dist/distCode、street/streetCode、ha/haCode（没有时编号和名称为空）、stno、address、gps（"经度,纬度"）、distance、bldgArea、
	 * price（出租时为 totalPrice）、totalPrice、br、lr、cr、ba、floor、bheight、propType、face、intdeco、propRight、buildYear、
	 * offer（0 或"个人"为个人，1 或"中介"为中介）、imgUrls、flushTime、publishTime、myCollectionID。
	 */
	public void readFromXml(JSONObject jo) throws Exception {
		id = jo.optString("dealCode", null);
		cityCode = jo.optString("cityCode", null);
		saleOrLease = jo.optString("saleOrLease", null);
		district = idTag(jo, "distCode", "dist");
		street = idTag(jo, "streetCode", "street");
		ha = idTag(jo, "haCode", "ha");
		name = jo.optString("headline", null);
		// idTag always returns an object, so ha is never null here. ha.text is still null when
		// there is no ha key.
		if (name == null || name.length() == 0) {
			name = ha.text;
		}
		// stno and address default to empty strings, while most other text fields default to null.
		stno = jo.optString("stno", "");
		address = jo.optString("address", "");
		location = LocationInfo.createFromText(jo.optString("gps", null));
		distance = (float) jo.optDouble("distance", 0);
		areaSize = (float) jo.optDouble("bldgArea", 0);
		// For a lease, price is read from the totalPrice key, so price and totalPrice both hold
		// the monthly rent. For example, lease with totalPrice 3500 gives price 3500, while
		// forsale reads price and totalPrice separately.
		price = (float) jo.optDouble("lease".equals(saleOrLease) ? "totalPrice" : "price", 0);
		totalPrice = (float) jo.optDouble("totalPrice", 0);
		br = jo.optInt("br", 0);
		lr = jo.optInt("lr", 0);
		cr = jo.optInt("cr", 0);
		ba = jo.optInt("ba", 0);
		floor_low = jo.optInt("floor", 0);
		floor_height = jo.optInt("bheight", 0);
		proptype = jo.optString("propType", null);
		face = jo.optString("face", null);
		intdeco = jo.optString("intdeco", null);
		proprt = jo.optString("propRight", null);
		buildyear = jo.optString("buildYear", null);
		// Both the numeric code and the Chinese label are accepted. Any other value leaves offer
		// unchanged.
		String offerText = jo.optString("offer", "");
		if (offerText.equals("0") || offerText.equals("个人")) {
			offer = DataType.EOfferType.Personal;
		} else if (offerText.equals("1") || offerText.equals("中介")) {
			offer = DataType.EOfferType.Agency;
		}
		JSONArray urls = jo.optJSONArray("imgUrls");
		// imageUrls stays null when the array is missing or empty.
		if (urls != null && urls.length() > 0) {
			imageUrls = new Vector<String>();
			for (int i = 0; i < urls.length(); i++) {
				imageUrls.add(urls.getString(i));
			}
		}
		// imageCount falls back to the number of URLs read, so an answer with two URLs and no
		// imageCount gives 2.
		imageCount = jo.optInt("imageCount", imageUrls == null ? 0 : imageUrls.size());
		refreshTime = jo.optString("flushTime", null);
		// parseDate returns null for a missing or unrecognised time, which is why the raw text is
		// also kept.
		refreshDate = parseDate(refreshTime);
		publishTime = jo.optString("publishTime", null);
		publishDate = parseDate(publishTime);
		myCollectionId = jo.optString("myCollectionID", null);
	}

	/**
	 * Builds a code/text pair from two keys. An absent key leaves its member null, but an object
	 * is always returned.
	 */
	private static SimpleIDTagInfo idTag(JSONObject jo, String idKey, String textKey) {
		SimpleIDTagInfo info = new SimpleIDTagInfo();
		info.id = jo.optString(idKey, null);
		info.text = jo.optString(textKey, null);
		return info;
	}
}
