/*
 * Turns reply text into com.lib.entity objects along two paths: parse checks the HTTP status and
 * then dispatches on RequestID, while the public get methods each parse one reply type. JSON
 * readers go through getItems, getString and getInt, which turn missing keys into empty arrays, ""
 * or 0. XML readers go through child, childText, attr and firstText, which do the same for missing
 * elements. Exceptions inside a reader are caught at the public entry and become null. Some
 * replies are handed to Gson or to the ParseUtil in the aldelix package.
 */
package com.lib.parse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixrelia.innercity.agency.entity.TradeResultEntity;
import com.lib.entity.CityInfo;
import com.lib.entity.CommunityOffer;
import com.lib.entity.DetailHaEntity;
import com.lib.entity.DetailHaItemEntity;
import com.lib.entity.DistrictInfo;
import com.lib.entity.ErrorInfo;
import com.lib.entity.HaInfo;
import com.lib.entity.HouseImageEntity;
import com.lib.entity.HouseInfo;
import com.lib.entity.HouseLayoutEntity;
import com.lib.entity.HouseListInfo;
import com.lib.entity.IntrestHaEntity;
import com.lib.entity.OrderInfo;
import com.lib.entity.OrderListInfo;
import com.lib.entity.PinInfo;
import com.lib.entity.Pin_Verify_Info;
import com.lib.entity.PriceRangeEntity;
import com.lib.entity.ProvinceInfo;
import com.lib.entity.RectListAllInfo;
import com.lib.entity.SurveyInfo;
import com.lib.entity.UserInfo;
import com.lib.net.Network;
import com.lib.toolkit.XmlToolkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 把服务器的回答解析为 com.lib.entity 中的对象。解析失败时返回 null。
 * <p>
 * JSON 的列表为 {"page":…, "pageSize":…, "totalSize":…, "items":[…]}（也接受直接的数组）；
 * 错误为 {"error":{"code":…, "message":"…", "detail":"…"}}。
 * XML 的回答以 &lt;resultlist&gt; 为根，各方法的说明中列出所读的标签。
 */
public class ParseUtil {

	/**
	 * One shared Gson serves every method; Gson instances are thread-safe.
	 */
	private static final Gson gson = new Gson();

	/**
	 * 按请求解析 Network 收到的回答。
	 * @param code HTTP 状态码；-1 表示不知道（调用者只接受成功的结果，带 "error" 的回答给出 null）
	 * @return 成功时为各请求对应的对象，失败时为 ErrorInfo
	 */
	public static Object parse(int code, String json, Network.RequestID requestID) {
		// Under code -1, a reply without "error", or one that is not a JSON object, still falls
		// through to normal parsing.
		if (code == -1 && isError(json)) {
			return null;
		}
		// Codes outside 200 to 299 give an ErrorInfo, e.g. 404 with {"error":{"message":"x"}}
		// gives message and detail "x", and an empty body gives the fallback text.
		if (code != -1 && (code < 200 || code > 299)) {
			ErrorInfo error = getError(json);
			if (error == null) {
				// 连不上服务器，或回答不是 JSON
				error = new ErrorInfo();
				error.setMessage("网络请求失败，请稍后重试");
				error.setDetail("网络请求失败，请稍后重试");
			}
			return error;
		}
		// Checked after the status, so a failed request with no body still gets an ErrorInfo
		// rather than null.
		if (json == null || json.trim().length() == 0 || requestID == null) {
			return null;
		}
		try {
			// Any exception from a case, such as text that is not the expected JSON, ends in the
			// catch below and gives null.
			switch (requestID) {
			case user_login:
			case account_info:
			case login_open:
			case bind_open:
				// These four ids share one user object layout.
				return getUserInfo(new JSONObject(json));
			case send_phone_pin: {
				PinInfo info = new PinInfo();
				// A missing pinId gives "" through getString, not an error.
				info.setPinId(getString(new JSONObject(json), "pinId"));
				return info;
			}
			case verify_phone_pin: {
				Pin_Verify_Info info = new Pin_Verify_Info();
				info.setPinToken(getString(new JSONObject(json), "pinToken"));
				return info;
			}
			case interestHa_query: {
				ArrayList<HaInfo> list = new ArrayList<HaInfo>();
				JSONArray items = getItems(json);
				for (int i = 0; i < items.length(); i++) {
					list.add(getHaInfo(items.getJSONObject(i)));
				}
				// null 表示没有关注的小区
				return list.isEmpty() ? null : list;
			}
			case house_query: {
				HouseListInfo info = new HouseListInfo();
				// Exceptions from getHouses are not caught inside, so malformed house JSON makes
				// the whole result null.
				info.setHouseInfos(getHouses(json));
				return info;
			}
			case TRADE:
				// Gson maps keys onto same-named fields and ignores the rest.
				return gson.fromJson(json, TradeResultEntity.class);
			case survey:
				return gson.fromJson(json, SurveyInfo.class);
			case summary:
				// Fully qualified because this class is also called ParseUtil.
				return com.ixrelia.innercity.aldelix.utils.ParseUtil.getSummary(json);
			case decisiontree:
				return gson.fromJson(json, RectListAllInfo.class);
			case getorder:
				return getOrderList(json);
			case delorder:
				return com.ixrelia.innercity.aldelix.utils.ParseUtil.getAddorder(json);
			case city_list:
				// The text goes to getCityList whatever its format; that method leaves the parsing
				// to the aldelix parser.
				return getCityList(json);
			default:
				// Request ids without a case parse to null.
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 回答是否为带 "error" 的 JSON 对象 */
	private static boolean isError(String json) {
		try {
			// A JSON array, plain text or null body counts as not an error.
			return json != null && new JSONObject(json).has("error");
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 解析错误：{"error":{"code":…, "message":"…", "detail":"…"}}，没有 "error" 时读最外层的这三项
	 * @return 不是 JSON 对象时（连不上服务器、网关的错误页）为“网络请求失败”，调用者直接读 detail
	 */
	public static ErrorInfo getError(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// optJSONObject gives null when "error" is missing or not an object, so the top-level
			// keys are read instead, e.g. {"code":5,"message":"x"} gives code "5".
			JSONObject err = jo.optJSONObject("error");
			if (err == null) {
				err = jo;
			}
			ErrorInfo info = new ErrorInfo();
			info.setCode(getString(err, "code"));
			info.setMessage(getString(err, "message"));
			info.setDetail(getString(err, "detail"));
			// 只有一项时两处都能显示
			if (info.getDetail().length() == 0) {
				info.setDetail(info.getMessage());
			} else if (info.getMessage().length() == 0) {
				info.setMessage(info.getDetail());
			}
			return info;
		} catch (Exception e) {
			// Also reached for a null body, since new JSONObject(null) throws.
			ErrorInfo info = new ErrorInfo();
			info.setMessage("网络请求失败，请稍后重试");
			info.setDetail("网络请求失败，请稍后重试");
			return info;
		}
	}

	/**
	 * @return 文字表示的数，不是数时为 0
	 */
	public static double getDouble(String str) {
		try {
			// e.g. " 12.5 " gives 12.5, while null, "" and "abc" throw inside and give 0, so a
			// missing XML element reads as 0.
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 房源列表（搜索结果）
	 */
	public static List<HouseInfo> getHouseList(String json) {
		try {
			// Catches what getHouses throws, so a malformed reply gives null instead of an empty
			// list.
			return getHouses(json);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按编号查到的房源，结果中通常只有一套
	 */
	public static List<HouseInfo> getSearchHouse(String json) {
		return getHouseList(json);
	}

	/**
	 * 收藏的房源，各项另有 myCollectionID、myCollectionyyk
	 */
	public static List<HouseInfo> getIntrestHouse(String json) {
		// No extra step is needed: getHouseInfo already reads myCollectionID and myCollectionyyk
		// for every house.
		return getHouseList(json);
	}

	/**
	 * 房源图片：items 中各项为 {imageType, imageUrlBig, imageUrlMiddle}
	 */
	public static List<HouseImageEntity> getHouseImageItems(String json) {
		try {
			List<HouseImageEntity> list = new ArrayList<HouseImageEntity>();
			JSONArray items = getItems(json);
			for (int i = 0; i < items.length(); i++) {
				// Each item is turned back into text for Gson; a non-object item throws and makes
				// the whole list null rather than being skipped.
				list.add(gson.fromJson(items.getJSONObject(i).toString(), HouseImageEntity.class));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 户型图：items 中各项为 {imageUrlSmall, bldgarea, br, lr, cr, ba}
	 * @return 按室数（br）分组，室数从小到大；键为室数减一（一居为 0），即 HaDetailActivity 的 STR_LAYOUTS 下标
	 */
	public static Map<Integer, List<HouseLayoutEntity>> getHouseLayouts(String json) {
		try {
			Map<Integer, List<HouseLayoutEntity>> map = new TreeMap<Integer, List<HouseLayoutEntity>>();
			JSONArray items = getItems(json);
			for (int i = 0; i < items.length(); i++) {
				HouseLayoutEntity layout = gson.fromJson(items.getJSONObject(i).toString(), HouseLayoutEntity.class);
				// e.g. br 3 goes under key 2, while br 0 gives -1, which is raised to 0, so
				// zero-room layouts share the group with one-room ones.
				int key = Math.max(layout.getBr() - 1, 0);
				// Within each key, groups keep the items' reply order.
				List<HouseLayoutEntity> group = map.get(key);
				if (group == null) {
					group = new ArrayList<HouseLayoutEntity>();
					map.put(key, group);
				}
				group.add(layout);
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 关注的小区：items 中各项为 {haCode, haName}
	 * @return 小区编号到小区
	 */
	public static Map<String, IntrestHaEntity> getIntrestHa(String json) {
		try {
			Map<String, IntrestHaEntity> map = new HashMap<String, IntrestHaEntity>();
			JSONArray items = getItems(json);
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				String haCode = getString(item, "haCode");
				// A repeated haCode keeps only the last entry; a missing one is stored under "".
				map.put(haCode, new IntrestHaEntity(haCode, getString(item, "haName")));
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 价格区间：items 中各项为 {min, max, unit}
	 */
	public static List<PriceRangeEntity> getPriceRange(String json) {
		try {
			List<PriceRangeEntity> list = new ArrayList<PriceRangeEntity>();
			JSONArray items = getItems(json);
			for (int i = 0; i < items.length(); i++) {
				// Same per-item Gson mapping as getHouseImageItems, with the same all-or-nothing
				// failure.
				list.add(gson.fromJson(items.getJSONObject(i).toString(), PriceRangeEntity.class));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 小区列表（XML）：&lt;resultlist&gt;&lt;ha&gt; 下的 id、name、citycode、district（属性 id）、address、
	 * location（"经度,纬度"）、distance、imageurl、proptype、bldgtype、price、leaseprice、phases、salephase
	 * @return List&lt;HaInfo&gt;
	 */
	public static Object getHaList(String xml) {
		try {
			Document doc = XmlToolkit.openDocumentFromString(xml);
			List<HaInfo> list = new ArrayList<HaInfo>();
			// getElementsByTagName searches the whole document in document order, so <ha> elements
			// at any depth are read.
			NodeList nodes = doc.getElementsByTagName("ha");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element ha = (Element) nodes.item(i);
				HaInfo info = new HaInfo();
				info.setId(childText(ha, "id"));
				info.setName(childText(ha, "name"));
				info.setCitycode(childText(ha, "citycode"));
				Element district = child(ha, "district");
				if (district != null) {
					// getAttribute gives "" when id is absent, and the element's trimmed text goes
					// to setDistrict.
					info.setDistrictid(district.getAttribute("id"));
					info.setDistrict(district.getTextContent().trim());
				}
				info.setAddress(childText(ha, "address"));
				info.setLocation(childText(ha, "location"));
				info.setDistance(childText(ha, "distance"));
				info.setImageurl(childText(ha, "imageurl"));
				info.setHaPropType(childText(ha, "proptype"));
				info.setBldgType(childText(ha, "bldgtype"));
				// A missing or non-numeric price reads as 0 through getDouble.
				info.setPrice(getDouble(childText(ha, "price")));
				info.setLeasePrice(getDouble(childText(ha, "leaseprice")));
				info.setPhases(childText(ha, "phases"));
				info.setSalePhase(childText(ha, "salephase"));
				list.add(info);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 小区详情（XML）：根元素（或其下的 &lt;ha&gt;）的子元素 id、name、district、street、location、
	 * incomehouse、kpdate、isnew（1 为新楼盘）、price、newprice（属性 t 为时间）、phases（属性 t）、
	 * salephases、salesum、leasesum；任意位置的 &lt;item name="…"&gt;值&lt;/item&gt;；
	 * 以及 &lt;co type="agent|bank|sales"&gt; 下的 name、logo、phone、addeal
	 */
	public static DetailHaEntity getHaDetail(String xml) {
		try {
			Document doc = XmlToolkit.openDocumentFromString(xml);
			Element root = doc.getDocumentElement();
			// child looks only at direct children, so fields come from a top-level <ha> when there
			// is one and from the root otherwise.
			Element ha = child(root, "ha");
			if (ha != null) {
				root = ha;
			}
			DetailHaEntity entity = new DetailHaEntity();
			entity.setmId(childText(root, "id"));
			entity.setmName(childText(root, "name"));
			entity.setmDistrict(childText(root, "district"));
			entity.setmStreetValue(childText(root, "street"));
			entity.setmLocation(childText(root, "location"));
			entity.setmIncomehouse(childText(root, "incomehouse"));
			entity.setmKpdate(childText(root, "kpdate"));
			// isnew is true for "1" or "true" in any case, and false for anything else, including
			// a missing element.
			entity.setmIsNew("1".equals(childText(root, "isnew")) || "true".equalsIgnoreCase(childText(root, "isnew")));
			entity.setmPrice(getDouble(childText(root, "price")));
			entity.setmNewPrice(childText(root, "newprice"));
			// The t attributes read as "" when either the element or the attribute is missing.
			entity.setmNewPriceT(attr(child(root, "newprice"), "t"));
			entity.setmPhasesT(attr(child(root, "phases"), "t"));
			entity.setmSalePhases(childText(root, "salephases"));
			entity.setmSalesum(childText(root, "salesum"));
			entity.setmLeasesum(childText(root, "leasesum"));

			// Items are collected from the whole document, not just under the chosen root; one
			// without a name attribute goes under "".
			NodeList items = doc.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				String name = item.getAttribute("name");
				entity.getItemMap().put(name, new DetailHaItemEntity(name, item.getTextContent().trim()));
			}

			NodeList cos = doc.getElementsByTagName("co");
			for (int i = 0; i < cos.getLength(); i++) {
				Element co = (Element) cos.item(i);
				CommunityOffer offer = new CommunityOffer();
				offer.setCoName(childText(co, "name"));
				offer.setLogo(childText(co, "logo"));
				offer.setPhone(childText(co, "phone"));
				// e.g. "2.7" becomes 2 by truncation, and a missing addeal becomes 0.
				offer.setAdDeal((int) getDouble(childText(co, "addeal")));
				String type = co.getAttribute("type");
				// Types other than agent and bank, including sales and a missing type, go to
				// setCos, once per such element in document order.
				if (type.equals("agent")) {
					entity.getAgents().add(offer);
				} else if (type.equals("bank")) {
					entity.getBanks().add(offer);
				} else {
					entity.setCos(offer);
				}
			}
			return entity;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 小区图片（XML）：各 &lt;image&gt; 的地址
	 * @return Vector&lt;String&gt;
	 */
	public static Object getHaImages(String xml) {
		try {
			Document doc = XmlToolkit.openDocumentFromString(xml);
			Vector<String> images = new Vector<String>();
			NodeList nodes = doc.getElementsByTagName("image");
			for (int i = 0; i < nodes.getLength(); i++) {
				String url = nodes.item(i).getTextContent().trim();
				// Blank or whitespace-only <image> elements are skipped.
				if (url.length() > 0) {
					images.add(url);
				}
			}
			return images;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// ------------------------------------------------------------ 内部

	/**
	 * 订单列表（XML）：success，以及各 &lt;order&gt;，其子元素名即 OrderInfo 的字段名
	 */
	private static OrderListInfo getOrderList(String xml) throws Exception {
		// Trimmed so leading whitespace cannot precede an XML declaration, which XML forbids.
		Document doc = XmlToolkit.openDocumentFromString(xml.trim());
		OrderListInfo info = new OrderListInfo();
		// A missing success element reads as 0.
		info.setSuccess((int) getDouble(firstText(doc, "success")));
		ArrayList<OrderInfo> list = new ArrayList<OrderInfo>();
		NodeList orders = doc.getElementsByTagName("order");
		for (int i = 0; i < orders.getLength(); i++) {
			// Each child element becomes a string property named after it, e.g.
			// <order><id>7</id></order> gives {"id":"7"}. A repeated child name keeps the last
			// value, and Gson ignores names with no matching OrderInfo field.
			JsonObject fields = new JsonObject();
			for (Node n = orders.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					fields.addProperty(n.getNodeName(), n.getTextContent().trim());
				}
			}
			list.add(gson.fromJson(fields, OrderInfo.class));
		}
		info.setOrderlist(list);
		return info;
	}

	/**
	 * 城市列表：com.ixrelia.innercity.aldelix.utils.ParseUtil.getCityList 读出的省、城市和行政区，换成本包的实体
	 * @return ArrayList&lt;ProvinceInfo&gt;
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<ProvinceInfo> getCityList(String xml) {
		ArrayList<ProvinceInfo> provinces = new ArrayList<ProvinceInfo>();
		// If the aldelix parser returns null or throws, the exception reaches parse's catch and
		// the reply gives null.
		for (com.ixrelia.innercity.aldelix.entity.ProvinceInfo p : (ArrayList<com.ixrelia.innercity.aldelix.entity.ProvinceInfo>)
				com.ixrelia.innercity.aldelix.utils.ParseUtil.getCityList(xml)) {
			ProvinceInfo province = new ProvinceInfo();
			province.setName(p.getName());
			province.setCityList(new ArrayList<CityInfo>());
			for (com.ixrelia.innercity.aldelix.entity.CityInfo c : p.getCitylist()) {
				// Only jm and name are copied for a city, and only id and name for a district.
				CityInfo city = new CityInfo(c.getJm(), c.getName());
				city.setDistlist(new ArrayList<DistrictInfo>());
				// A city without districts gets an empty list, so distlist is never null
				// afterwards.
				for (com.ixrelia.innercity.aldelix.entity.DistrictInfo d : c.getDistlist() == null
						? new ArrayList<com.ixrelia.innercity.aldelix.entity.DistrictInfo>() : c.getDistlist()) {
					DistrictInfo dist = new DistrictInfo();
					dist.setId(d.getId());
					dist.setName(d.getName());
					city.getDistlist().add(dist);
				}
				province.getCityList().add(city);
			}
			provinces.add(province);
		}
		return provinces;
	}

	private static UserInfo getUserInfo(JSONObject jo) {
		UserInfo info = new UserInfo();
		// uid wins when present, e.g. {"userId":"9"} alone gives "9".
		info.setUserId(jo.has("uid") ? getString(jo, "uid") : getString(jo, "userId"));
		info.setUnionUid(getString(jo, "unionUid"));
		info.setUserToken(getString(jo, "userToken"));
		info.setStatus(getString(jo, "status"));
		// isVerified defaults to false, and sex below to 0, when missing.
		info.setIsVerified(jo.optBoolean("isVerified", false));
		info.setOpenId(getString(jo, "openId"));
		info.setPhone(getString(jo, "phone"));
		info.setCity(getString(jo, "city"));
		info.setCitycode(getString(jo, "citycode"));
		info.setNickName(getString(jo, "nickName"));
		info.setRealName(getString(jo, "realName"));
		info.setSex(getInt(jo, "sex"));
		info.setBirthday(getString(jo, "birthday"));
		return info;
	}

	/**
	 * JSON 中的小区，键与 getHaList 的标签相同
	 */
	private static HaInfo getHaInfo(JSONObject jo) {
		HaInfo info = new HaInfo();
		info.setId(getString(jo, "id"));
		info.setName(getString(jo, "name"));
		info.setCitycode(getString(jo, "citycode"));
		info.setDistrict(getString(jo, "district"));
		info.setDistrictid(getString(jo, "districtid"));
		info.setAddress(getString(jo, "address"));
		info.setLocation(getString(jo, "location"));
		info.setDistance(getString(jo, "distance"));
		info.setImageurl(getString(jo, "imageurl"));
		info.setHaPropType(getString(jo, "proptype"));
		info.setBldgType(getString(jo, "bldgtype"));
		// optDouble also accepts a numeric string, e.g. "12.5"; anything else gives 0.
		info.setPrice(jo.optDouble("price", 0));
		info.setLeasePrice(jo.optDouble("leaseprice", 0));
		info.setPhases(getString(jo, "phases"));
		info.setSalePhase(getString(jo, "salephase"));
		return info;
	}

	private static ArrayList<HouseInfo> getHouses(String json) throws Exception {
		ArrayList<HouseInfo> list = new ArrayList<HouseInfo>();
		JSONArray items = getItems(json);
		for (int i = 0; i < items.length(); i++) {
			list.add(getHouseInfo(items.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * JSON 中的房源，键为 HouseInfo 的属性名（saleOrLease、dealCode、cityCode、ha、dist、street、
	 * bldgArea、price、face、imgUrls、agents、banks……）
	 */
	private static HouseInfo getHouseInfo(JSONObject item) {
		HouseInfo house = new HouseInfo();
		house.setSaleOrLease(getString(item, "saleOrLease"));
		house.setDealCode(getString(item, "dealCode"));
		house.originId = getString(item, "originId");
		house.setPropTyp(getString(item, "propType"));
		house.setCity(getString(item, "city"));
		// Several values are kept twice, once through a setter and once in a public field (city
		// and cityName, dist and distName, and so on), so code reading either form sees the same
		// text.
		house.cityName = house.getCity();
		house.cityCode = getString(item, "cityCode");
		house.setDist(getString(item, "dist"));
		house.distName = house.getDist();
		house.distCode = getString(item, "distCode");
		house.setHa(getString(item, "ha"));
		house.haName = house.getHa();
		house.setHaCode(getString(item, "haCode"));
		house.haId = house.getHaCode();
		house.setHaclcode(getString(item, "haclcode"));
		house.setHaconfirmid(getInt(item, "haconfirmid"));
		house.setStreet(getString(item, "street"));
		house.streetName = house.getStreet();
		house.setStreetCode(getString(item, "streetCode"));
		house.setStno(getString(item, "stno"));
		house.setBldgno(getString(item, "bldgno"));
		house.unit = getString(item, "unit");
		house.setRoomno(getString(item, "roomno"));
		house.setAddress(getString(item, "address"));
		house.setGps(getString(item, "gps"));
		house.setDistance(item.optDouble("distance", 0));
		house.setBldgType(getString(item, "bldgType"));
		house.setBldgArea(item.optDouble("bldgArea", 0));
		// area and price are float copies of the double values and may lose precision.
		house.area = (float) house.getBldgArea();
		house.setBr(getInt(item, "br"));
		house.setLr(getInt(item, "lr"));
		house.setBa(getInt(item, "ba"));
		house.setCr(getInt(item, "cr"));
		house.bedRoomNum = house.getBr();
		house.hallNum = house.getLr();
		house.bathNum = house.getBa();
		house.kitchenNum = house.getCr();
		house.setIndostru(getString(item, "indostru"));
		house.floor = getInt(item, "floor");
		house.bheight = getInt(item, "bheight");
		// An explicit floorAndHeight wins; otherwise it is built when floor or bheight is
		// non-zero, e.g. 5 and 18 give "5/18", and both 0 leave it unset.
		if (item.has("floorAndHeight")) {
			house.setFloorAndHeight(getString(item, "floorAndHeight"));
		} else if (house.floor != 0 || house.bheight != 0) {
			house.setFloorAndHeight(house.floor + "/" + house.bheight);
		}
		house.setDoublePrice(item.optDouble("price", 0));
		house.price = (float) house.getDoublePrice();
		house.setPriceUnit(getString(item, "priceUnit"));
		house.setTotalPrice(item.optDouble("totalPrice", 0));
		house.setTotalPriceUnit(getString(item, "totalPriceUnit"));
		house.setUnitPrice(item.optDouble("unitPrice", 0));
		house.setUnitPriceUnit(getString(item, "unitPriceUnit"));
		// The keys face, propRight and chummage feed setFac, setPropRigh and setChummag.
		house.setFac(getString(item, "face"));
		house.setIntdeco(getString(item, "intdeco"));
		house.setBuildYear(getString(item, "buildYear"));
		house.setPropRigh(getString(item, "propRight"));
		house.setContact(getString(item, "contact"));
		house.setTel(getString(item, "tel"));
		house.setHeadline(getString(item, "headline"));
		house.note = getString(item, "note");
		house.goods = getString(item, "goods");
		house.setPay(getString(item, "pay"));
		house.setMeetingTime(getString(item, "meetingTime"));
		house.setChummag(getString(item, "chummage"));
		house.setFwpt(getString(item, "fwpt"));
		house.setImageUrl(getString(item, "imageUrl"));
		house.setOffer(getString(item, "offer"));
		house.setInfoLevel(getString(item, "infoLevel"));
		house.setFlushTime(getString(item, "flushTime"));
		house.publishTime = getString(item, "publishTime");
		house.setCreateTime(getString(item, "createTime"));
		house.setMyCollectionID(getString(item, "myCollectionID"));
		house.setMyCollectionyyk(getString(item, "myCollectionyyk"));

		// Without imgUrls the setter is not called, leaving the HouseInfo default.
		JSONArray urls = item.optJSONArray("imgUrls");
		if (urls != null) {
			String[] imgUrls = new String[urls.length()];
			for (int i = 0; i < imgUrls.length; i++) {
				imgUrls[i] = urls.optString(i);
			}
			house.setImgUrls(imgUrls);
		}
		// Missing agents or banks give empty lists, never null.
		house.setAgents(getOffers(item.optJSONArray("agents")));
		house.setBanks(getOffers(item.optJSONArray("banks")));
		return house;
	}

	private static List<CommunityOffer> getOffers(JSONArray array) {
		List<CommunityOffer> list = new ArrayList<CommunityOffer>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// A non-object entry gives null here, and getString and getInt read a null object
				// as empty, so it still becomes an offer with "" fields and adDeal 0.
				JSONObject jo = array.optJSONObject(i);
				CommunityOffer offer = new CommunityOffer();
				offer.setCoName(getString(jo, "coName"));
				offer.setLogo(getString(jo, "logo"));
				offer.setPhone(getString(jo, "phone"));
				offer.setAdDeal(getInt(jo, "adDeal"));
				list.add(offer);
			}
		}
		return list;
	}

	/**
	 * 列表回答中的各项：直接的数组，或对象中的 "items"（没有时为空）
	 */
	private static JSONArray getItems(String json) throws Exception {
		String s = json.trim();
		// e.g. "[{…}]" is read as the array, {"items":[…]} gives items, and {"page":1} gives an
		// empty array; a null reply throws at trim for the caller's catch.
		if (s.startsWith("[")) {
			return new JSONArray(s);
		}
		JSONArray items = new JSONObject(s).optJSONArray("items");
		return (items == null) ? new JSONArray() : items;
	}

	/** 没有该键或 jo 为 null 时为 "" */
	private static String getString(JSONObject jo, String key) {
		// JSON null is answered with "" before optString sees it; numbers come back as text, e.g.
		// 401 as "401".
		if (jo == null || !jo.has(key) || jo.isNull(key)) {
			return "";
		}
		return jo.optString(key, "");
	}

	/** 没有该键、jo 为 null 或不是数时为 0 */
	private static int getInt(JSONObject jo, String key) {
		// optInt converts numeric strings and truncates decimals, e.g. "5" gives 5, 2.7 gives 2
		// and "abc" gives 0.
		return (jo == null) ? 0 : jo.optInt(key, 0);
	}

	/** 名为 name 的第一个子元素，没有时为 null */
	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Only direct element children count, and the first match in document order is taken.
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
				return (Element) n;
			}
		}
		return null;
	}

	/** 子元素的文字，没有该子元素时为 "" */
	private static String childText(Element parent, String name) {
		Element e = child(parent, name);
		return (e == null) ? "" : e.getTextContent().trim();
	}

	private static String attr(Element e, String name) {
		// Gives "" for a missing element, and DOM's getAttribute gives "" for a missing attribute.
		return (e == null) ? "" : e.getAttribute(name);
	}

	/** 文档中第一个该名元素的文字，没有时为 "" */
	private static String firstText(Document doc, String name) {
		NodeList nodes = doc.getElementsByTagName(name);
		// Searches the whole document at any depth and takes the first match in document order.
		return (nodes.getLength() == 0) ? "" : nodes.item(0).getTextContent().trim();
	}
}
