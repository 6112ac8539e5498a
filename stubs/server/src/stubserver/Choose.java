/*
 * Part of the stand-in for the maker's HTTP servers (see ReplacementServer): the house search of
 * com.aldelix.lib.choose and of the fytperson screens (listings, their images and detail, the
 * decision tree of the condition page, booking a viewing), the estates (list, detail, images,
 * layouts, surroundings, bus routes, price ranges, city data), the collected houses and followed
 * estates of each user, and the saved demands (orders). Data: stubs/server/data/choose.json (houses,
 * facilities, routes, estateInfo, collections, followed, orders) beside base.json's estates.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Choose {
	private static final String IMAGES = "http://images.portal.example";
	private static final String[] FACES = {"东", "南", "西", "北", "东南", "东北", "西南", "西北", "南北", "东西"};
	private static final String[] DECOS = {"毛坯", "简单装修", "中等装修", "精装修", "豪华装修"};
	private static final String[] BLDGS = {"多层", "小高层", "高层", "平房", "别墅"};
	private static final String[] BLDG_CODES = {"11", "12", "13", "14", "15"};
	private static final String[] STRUS = {"平层", "跃层", "错层", "复式", "开间"};
	private static final String[] STRU_CODES = {"11", "13", "14", "21", "15"};
	private static final String[] CHUMMAGES = {"整租", "合租", "转租"};
	private static final String[] OFFERS = {"个人", "中介", "开发商", "银行"};
	private static final String[] ROOMS = {"一室", "二室", "三室", "四室", "五室及以上"};
	/** Buckets of the decision tree: start, end (0: open), title. */
	private static final Object[][] SALE_PRICES = {{0, 300, "300万以下"}, {300, 500, "300-500万"}, {500, 800, "500-800万"},
			{800, 1000, "800-1000万"}, {1000, 1500, "1000-1500万"}, {1500, 0, "1500万以上"}};
	private static final Object[][] RENTS = {{0, 5000, "5000元以下"}, {5000, 8000, "5000-8000元"}, {8000, 12000, "8000-12000元"},
			{12000, 20000, "12000-20000元"}, {20000, 0, "20000元以上"}};
	private static final Object[][] AREAS = {{0, 60, "60㎡以下"}, {60, 90, "60-90㎡"}, {90, 120, "90-120㎡"}, {120, 150, "120-150㎡"}, {150, 0, "150㎡以上"}};
	private static final Object[][] FLOORS = {{1, 6, "6层及以下"}, {7, 12, "7-12层"}, {13, 20, "13-20层"}, {21, 0, "21层以上"}};
	/** Decision-tree parameter → search parameter. */
	private static final String[][] TREE_PARAMS = {{"citycode", "city"}, {"proptype", "propType"}, {"saleOrLease", "saleOrLease"},
			{"price1", "totalPrice1"}, {"price2", "totalPrice2"}, {"bldgarea1", "bldgArea1"}, {"bldgarea2", "bldgArea2"}, {"br", "br"},
			{"distcode", "district"}, {"facecode", "face"}, {"bldgcode", "bldgType"}, {"strucode", "indostru"}, {"rentcode", "chummage"},
			{"origincode", "offer"}, {"int_deco", "intdeco"}, {"floor1", "floor1"}, {"floor2", "floor2"}};

	private Choose() {
	}

	static void register(Map<String, ReplacementServer.Handler> routes) {
		routes.put("/v2/rest/ixrelia/deal/search", r -> r.p("dealCode").isEmpty() ? search(r) : detail(r));
		routes.put("/v2/rest/cityhouse/deal/searchHouse", Choose::search);
		routes.put("/v2/rest/househub/house", Choose::detail);
		routes.put("/v2/rest/ixrelia/deal/image", Choose::houseImages);
		routes.put("/v2/rest/cwagent/addTrade", Choose::book);
		routes.put("/deal-assist/decisiontree", Choose::tree);
		routes.put("/v1/rest/citybase/fythalist", Choose::estates);
		routes.put("/efdcthr/newhapricerange.php", Choose::priceRanges);
		routes.put("/v2/rest/ixrelia/ha/layoutpic", Choose::layouts);
		routes.put("/webservice/fythadetail.html", Choose::estateDetail);
		routes.put("/webservice/fythaimages.html", r -> images(info(r.p("id")) == null ? new JsonArray() : info(r.p("id")).getAsJsonArray("images")));
		routes.put("/webservice/fytforsaleimages.html", r -> images(house(r.p("id")) == null ? new JsonArray() : house(r.p("id")).getAsJsonArray("imgUrls")));
		routes.put("/webservice/fytleaseimages.html", r -> images(house(r.p("id")) == null ? new JsonArray() : house(r.p("id")).getAsJsonArray("imgUrls")));
		routes.put("/webservice/fytforsaledetail.html", Choose::houseXml);
		routes.put("/webservice/fytleasedetail.html", Choose::houseXml);
		routes.put("/webservice/fytharound.html", Choose::around);
		routes.put("/webservice/fytharoute.html", Choose::route);
		routes.put("/webservice/fytcity.html", Choose::city);
		routes.put("/webservice/fytcitycount.html", Choose::cityCount);
		routes.put("/webservice/gethotarea.html", Choose::hotAreas);
		for (String path : new String[] {"/v2/rest/ixrelia/interestHa", "/v2/rest/cityhouse/interestHa", "/v2/rest/househub/interestHa"}) {
			routes.put(path, Choose::follow);
		}
		for (String path : new String[] {"/v2/rest/ixrelia/myCollection", "/v2/rest/cityhouse/myCollection"}) {
			routes.put(path, Choose::collect);
		}
		routes.put("/webservice1/getorder.html", Choose::orders);
		routes.put("/webservice1/addorder.html", Choose::addOrder);
		routes.put("/webservice1/delorder.html", Choose::deleteOrder);
	}

	// ------------------------------------------------------------ houses

	private static JsonObject house(String dealCode) {
		return Data.find("houses", "dealCode", dealCode);
	}

	private static JsonObject estate(String code) {
		return Data.find("estates", "code", code);
	}

	private static JsonObject info(String code) {
		return Data.find("estateInfo", "code", code);
	}

	private static LocalDate flushed(JsonObject house) {
		return LocalDate.now().minusDays((long) Data.d(house, "days"));
	}

	/** The house as the app reads it: the record with its estate's place and the listing agent. */
	private static JsonObject out(JsonObject house, JsonObject user) {
		JsonObject e = estate(Data.s(house, "haCode")), out = house.deepCopy(), agent = Data.find("users", "uid", Data.s(house, "agentUid"));
		out.remove("days");
		out.addProperty("cityCode", Data.s(e, "city"));
		out.addProperty("city", Data.s(Data.find("cities", "id", Data.s(e, "city")), "name"));
		out.addProperty("ha", Data.s(e, "name"));
		out.addProperty("distCode", Data.s(e, "district"));
		out.addProperty("dist", Data.district(Data.s(e, "district")));
		out.addProperty("street", Data.s(e, "street"));
		out.addProperty("stno", Data.s(e, "address"));
		out.addProperty("address", Data.s(e, "address"));
		out.addProperty("gps", Data.s(e, "lat") + "," + Data.s(e, "lng"));
		out.addProperty("buildYear", Data.s(e, "buildYear"));
		out.addProperty("haconfirmid", 2);
		out.addProperty("haclcode", e == null ? "" : "pa");
		out.addProperty("price", Data.d(house, "unitPrice"));
		out.addProperty("flushTime", flushed(house) + " 09:00:00");
		out.addProperty("publishTime", flushed(house) + " 09:00:00");
		out.addProperty("contact", Data.s(agent, "nickName"));
		out.addProperty("tel", Data.s(agent, "phone"));
		JsonArray urls = new JsonArray();
		for (JsonElement url : house.getAsJsonArray("imgUrls")) {
			urls.add(IMAGES + url.getAsString());
		}
		out.add("imgUrls", urls);
		out.addProperty("imageUrl", urls.size() > 0 ? urls.get(0).getAsString() : "");
		JsonObject co = new JsonObject();
		co.addProperty("coName", Data.s(agent, "nickName"));
		co.addProperty("phone", Data.s(agent, "phone"));
		co.addProperty("adDeal", 1);
		JsonArray agents = new JsonArray();
		agents.add(co);
		out.add("agents", agents);
		JsonObject collected = user == null ? null : collection(user, Data.s(house, "dealCode"));
		if (collected != null) {
			out.addProperty("myCollectionID", Data.s(collected, "myCollectionID"));
			out.addProperty("myCollectionyyk", Data.s(collected, "yyk"));
		}
		return out;
	}

	/** The name a condition's code stands for (names[i] for codes[i]); a value that is no code stays. */
	private static String named(String value, String[] names, String[] codes) {
		int i = Arrays.asList(codes).indexOf(value);
		return i >= 0 ? names[i] : value;
	}

	private static String[] numbered(int from, int count) {
		String[] codes = new String[count];
		for (int i = 0; i < count; i++) {
			codes[i] = String.valueOf(from + i);
		}
		return codes;
	}

	private static boolean within(double value, Map<String, String> p, String low, String high) {
		double a = Data.d(toJson(p), low), b = Data.d(toJson(p), high);
		return (a <= 0 || value >= a) && (b <= 0 || value <= b);
	}

	private static JsonObject toJson(Map<String, String> p) {
		JsonObject o = new JsonObject();
		p.forEach(o::addProperty);
		return o;
	}

	/** Whether the house meets every condition the search (parameters named as in deal/search) sends. */
	private static boolean matches(JsonObject h, Map<String, String> p) {
		JsonObject e = estate(Data.s(h, "haCode"));
		String city = p.getOrDefault("city", p.getOrDefault("cityCode", ""));
		String ha = p.getOrDefault("ha", ""), dist = p.getOrDefault("district", ""), keyword = p.getOrDefault("keyword", "").trim();
		String[] gps = p.getOrDefault("gps", "").split(",");
		if (!city.isEmpty() && !city.equals(Data.s(e, "city")) || !p.getOrDefault("saleOrLease", "").isEmpty() && !p.get("saleOrLease").equals(Data.s(h, "saleOrLease"))
				|| !ha.isEmpty() && !ha.equals(Data.s(e, "code")) && !ha.equals(Data.s(e, "name"))
				|| !dist.isEmpty() && !dist.equals(Data.s(e, "district")) && !dist.equals(Data.district(Data.s(e, "district")))
				|| !keyword.isEmpty() && !(Data.s(h, "headline") + Data.s(e, "name") + Data.s(e, "address") + Data.s(e, "street")).contains(keyword)) {
			return false;
		}
		if (ha.isEmpty() && dist.isEmpty() && gps.length == 2) {
			double distance = Data.d(toJson(p), "distance");
			if (Data.metres(Data.d(e, "lat"), Data.d(e, "lng"), Double.parseDouble(gps[1]), Double.parseDouble(gps[0])) > (distance > 0 ? distance : 3000)) {
				return false;
			}
		}
		String[][] coded = {{"propType", "propType"}, {"face", "face"}, {"intdeco", "intdeco"}, {"bldgType", "bldgType"}, {"indostru", "indostru"},
				{"chummage", "chummage"}, {"offer", "offer"}};
		String[][][] names = {{{"住宅", "商铺"}, {"11", "22"}}, {FACES, numbered(1, 10)}, {DECOS, numbered(1, 5)}, {BLDGS, BLDG_CODES},
				{STRUS, STRU_CODES}, {CHUMMAGES, numbered(0, 3)}, {OFFERS, numbered(0, 4)}};
		for (int i = 0; i < coded.length; i++) {
			String want = p.getOrDefault(coded[i][0], "");
			if (!want.isEmpty() && !"all".equals(want) && !named(want, names[i][0], names[i][1]).equals(Data.s(h, coded[i][1]))) {
				return false;
			}
		}
		String br = p.getOrDefault("br", "");
		int rooms = (int) Data.d(h, "br");
		if (!br.isEmpty() && !"0".equals(br) && (br.equals("5") ? rooms < 5 : !br.equals(String.valueOf(rooms)))) {
			return false;
		}
		long age = (long) Data.d(h, "days");
		int months = (int) Data.d(toJson(p), "tmflags");
		String day = flushed(h).toString(), begin = p.getOrDefault("beginTime", ""), end = p.getOrDefault("endTime", "");
		return within(Data.d(h, "totalPrice"), p, "totalPrice1", "totalPrice2") && within(Data.d(h, "unitPrice"), p, "unitPrice1", "unitPrice2")
				&& within(Data.d(h, "bldgArea"), p, "bldgArea1", "bldgArea2") && within(Data.d(h, "floor"), p, "floor1", "floor2")
				&& within(rooms, p, "br1", "br2") && (months <= 0 || age <= months * 30L)
				&& (begin.length() < 10 || day.compareTo(begin.substring(0, 10)) >= 0) && (end.length() < 10 || day.compareTo(end.substring(0, 10)) <= 0);
	}

	/** The houses of the search, sorted by orderBy (p1/p2 price, a1/a2 area; else newest first) and paged. */
	private static Reply search(Request r) {
		List<JsonObject> found = Data.where("houses", h -> matches(h, r.params));
		Map<String, Comparator<JsonObject>> orders = new HashMap<>();
		orders.put("p1", Comparator.comparingDouble(h -> Data.d(h, "totalPrice")));
		orders.put("a1", Comparator.comparingDouble(h -> Data.d(h, "bldgArea")));
		orders.put("p2", orders.get("p1").reversed());
		orders.put("a2", orders.get("a1").reversed());
		found.sort(orders.getOrDefault(r.p("orderBy"), Comparator.comparingDouble(h -> Data.d(h, "days"))));
		int size = r.i("pageSize", 10), page = r.i("page", 1);
		JsonObject out = new JsonObject();
		out.addProperty("page", page);
		out.addProperty("pageSize", size);
		out.addProperty("totalSize", found.size());
		JsonArray items = new JsonArray();
		for (JsonObject h : Data.page(found, page, size)) {
			items.add(out(h, null));
		}
		out.add("items", items);
		return Reply.json(out);
	}

	/** One house by its dealCode (with the user's collection id when collected), or no items. */
	private static Reply detail(Request r) {
		JsonObject h = house(r.p("dealCode")), out = new JsonObject();
		JsonArray items = new JsonArray();
		if (h != null && (r.p("saleOrLease").isEmpty() || r.p("saleOrLease").equals(Data.s(h, "saleOrLease")))) {
			items.add(out(h, Users.user(r)));
		}
		out.addProperty("page", 1);
		out.add("items", items);
		return Reply.json(out);
	}

	/** The house's own pictures, or its estate's when it has none. */
	private static Reply houseImages(Request r) {
		JsonObject h = house(r.p("dealCode")), e = info(h == null ? r.p("haCode") : Data.s(h, "haCode"));
		boolean own = h != null && h.getAsJsonArray("imgUrls").size() > 0;
		JsonArray items = new JsonArray();
		for (JsonElement url : own ? h.getAsJsonArray("imgUrls") : e == null ? new JsonArray() : e.getAsJsonArray("images")) {
			JsonObject image = new JsonObject();
			image.addProperty("imageType", own ? "house" : "ha");
			image.addProperty("imageUrlBig", IMAGES + url.getAsString());
			image.addProperty("imageUrlMiddle", IMAGES + url.getAsString());
			items.add(image);
		}
		JsonObject out = new JsonObject();
		out.add("items", items);
		return Reply.json(out);
	}

	/** A viewing booked: a new trade of the listing's agent; the same customer can book a house once. */
	private static Reply book(Request r) {
		JsonObject user = Users.user(r), h = house(r.p("dealCode"));
		if (user == null) {
			return Users.refuse(r);
		} else if (h == null) {
			return Reply.error(404, 404, "houseNotFound", "房源已下架");
		} else if (!Data.where("trades", t -> Data.s(t, "dealCode").equals(r.p("dealCode")) && Data.s(t, "customerTel").equals(r.p("customerTel"))).isEmpty()) {
			return Reply.error(400, 400, "tradeExists", "您已预约过该房源");
		}
		JsonObject o = out(h, null), trade = new JsonObject();
		trade.addProperty("tradeId", Data.nextId("trades", "tradeId"));
		for (String field : new String[] {"dealCode", "stno", "bldgArea", "floor", "saleOrLease", "haCode"}) {
			trade.add(field, o.get(field));
		}
		trade.addProperty("distName", Data.s(o, "dist"));
		trade.addProperty("streetName", Data.s(o, "street"));
		trade.addProperty("haName", Data.s(o, "ha"));
		trade.addProperty("height", Data.s(o, "bheight"));
		trade.addProperty("price", Data.s(o, "totalPrice"));
		trade.addProperty("status", 0);
		trade.addProperty("customerName", r.p("customerName"));
		trade.addProperty("customerTel", r.p("customerTel"));
		trade.addProperty("contractPrice", "");
		trade.addProperty("updateTime", LocalDate.now().toString());
		for (String field : new String[] {"agencyNote", "bankNote", "loanAmount"}) {
			trade.addProperty(field, "");
		}
		trade.addProperty("agentUid", Data.s(h, "agentUid"));
		trade.addProperty("city", Data.s(o, "cityCode"));
		Data.add("trades", trade);
		return Reply.empty();
	}

	// ------------------------------------------------------------ decision tree

	/** The houses of the condition in the asked category's groups (count, average unit price), and their brief. */
	private static Reply tree(Request r) {
		Map<String, String> p = new HashMap<>();
		for (String[] each : TREE_PARAMS) {
			if (!r.p(each[0]).isEmpty()) {
				p.put(each[1], r.p(each[0]));
			}
		}
		boolean sale = !"lease".equals(r.p("saleOrLease"));
		Map<String, Object[]> groups = new LinkedHashMap<>();
		groups.put("price", new Object[] {"price", sale ? SALE_PRICES : RENTS, "totalPrice", "totalPrice1", "totalPrice2"});
		List<JsonObject> districts = Data.where("districts", d -> Data.s(d, "city").equals(r.p("citycode")));
		String[] distNames = districts.stream().map(d -> Data.s(d, "name")).toArray(String[]::new);
		groups.put("distcode", new Object[] {"distcode_", distNames, districts.stream().map(d -> Data.s(d, "id")).toArray(String[]::new), "district"});
		groups.put("bldgarea", new Object[] {"bldgarea", AREAS, "bldgArea", "bldgArea1", "bldgArea2"});
		groups.put("br", new Object[] {"br_", ROOMS, numbered(1, 5), "br"});
		groups.put("floor", new Object[] {"floor_", FLOORS, "floor", "floor1", "floor2"});
		groups.put("facecode", new Object[] {"facecode_", FACES, numbered(1, 10), "face"});
		groups.put("int_deco", new Object[] {"int_deco_", DECOS, numbered(1, 5), "intdeco"});
		groups.put("bldgcode", new Object[] {"bldgcode_", BLDGS, BLDG_CODES, "bldgType"});
		groups.put("strucode", new Object[] {"strucode_", STRUS, STRU_CODES, "indostru"});
		groups.put("leasecode", new Object[] {"leasecode_", CHUMMAGES, numbered(0, 3), "chummage"});
		groups.put("offercls", new Object[] {"offercls_", OFFERS, numbered(0, 4), "offer"});
		JsonObject out = new JsonObject();
		out.add("brief", group(Data.where("houses", h -> matches(h, p)), new JsonArray()));
		for (Map.Entry<String, Object[]> each : groups.entrySet()) {
			if (!r.p("category").isEmpty() && !r.p("category").equals(each.getKey())) {
				continue;
			}
			Object[] g = each.getValue();
			Map<String, String> others = new HashMap<>(p);
			for (int i = 3; i < g.length; i++) {
				others.remove((String) g[i]);
			}
			List<JsonObject> base = Data.where("houses", h -> matches(h, others));
			JsonArray items = new JsonArray();
			if (g[1] instanceof Object[][]) {
				for (Object[] range : (Object[][]) g[1]) {
					Map<String, String> bounds = new HashMap<>();
					bounds.put((String) g[3], String.valueOf(range[0]));
					bounds.put((String) g[4], String.valueOf(range[1]));
					item(items, null, (String) range[2], range, Data.where("houses", h -> base.contains(h) && within(Data.d(h, (String) g[2]), bounds, (String) g[3], (String) g[4])));
				}
			} else {
				String[] names = (String[]) g[1], codes = (String[]) g[2];
				for (int i = 0; i < names.length; i++) {
					Map<String, String> one = new HashMap<>();
					one.put((String) g[3], codes[i]);
					item(items, codes[i], names[i], null, Data.where("houses", h -> base.contains(h) && matches(h, one)));
				}
			}
			out.add((String) g[0], group(base, items));
		}
		return Reply.json(out);
	}

	private static JsonObject group(List<JsonObject> houses, JsonArray items) {
		JsonObject g = new JsonObject();
		g.addProperty("totalCount", houses.size());
		g.addProperty("avgPrice", Math.round(houses.stream().mapToDouble(h -> Data.d(h, "unitPrice")).average().orElse(0)));
		g.add("items", items);
		return g;
	}

	private static void item(JsonArray items, String code, String title, Object[] range, List<JsonObject> houses) {
		if (houses.isEmpty()) {
			return;
		}
		JsonObject item = group(houses, new JsonArray());
		item.remove("items");
		item.addProperty("code", code == null ? title : code);
		item.addProperty("title", title);
		item.addProperty("count", houses.size());
		item.addProperty("avgprice", item.remove("avgPrice").getAsLong());
		item.remove("totalCount");
		if (range != null) {
			item.addProperty("start", (Number) range[0]);
			item.addProperty("end", (Number) range[1]);
		}
		items.add(item);
	}

	// ------------------------------------------------------------ estates

	private static String lngLat(JsonObject e) {
		return Data.s(e, "lng") + "," + Data.s(e, "lat");
	}

	/** Estates by keyword, district or a point (location lon|lat|meters), sorted (ob d1/d2 distance, p1/p2 price) and paged. */
	private static Reply estates(Request r) {
		String[] at = r.p("location").split("\\|");
		double lng = at.length == 3 ? Double.parseDouble(at[0]) : 0, lat = at.length == 3 ? Double.parseDouble(at[1]) : 0;
		double radius = at.length == 3 ? Double.parseDouble(at[2]) : 0;
		String city = r.p("city").isEmpty() ? r.hostCity() : r.p("city");
		List<JsonObject> found = Data.where("estates", e -> Data.s(e, "city").equals(city)
				&& (r.p("proptype").isEmpty() || r.p("proptype").equals(Data.s(e, "proptype")))
				&& (r.p("keyword").trim().isEmpty() || (Data.s(e, "name") + Data.s(e, "address") + Data.s(e, "street")
						+ Data.district(Data.s(e, "district"))).contains(r.p("keyword").trim()))
				&& (r.p("distcode").isEmpty() || r.p("distcode").equals(Data.s(e, "district")))
				&& (radius <= 0 || Data.metres(Data.d(e, "lat"), Data.d(e, "lng"), lat, lng) <= radius)
				&& within(Data.d(e, "price"), r.params, "price1", "price2"));
		Comparator<JsonObject> near = Comparator.comparingDouble(e -> Data.metres(Data.d(e, "lat"), Data.d(e, "lng"), lat, lng));
		Comparator<JsonObject> cheap = Comparator.comparingDouble(e -> Data.d(e, "price"));
		String ob = r.p("ob");
		if (!ob.isEmpty() || radius > 0) {
			found.sort(ob.isEmpty() || ob.startsWith("d") ? (ob.equals("d2") ? near.reversed() : near) : ob.equals("p2") ? cheap.reversed() : cheap);
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist count=\"" + found.size() + "\">");
		for (JsonObject e : Data.page(found, r.i("page", 1), r.i("percount", 10))) {
			xml.append("<ha><id>").append(Data.s(e, "code")).append("</id><name>").append(Data.x(Data.s(e, "name")))
					.append("</name><citycode>").append(Data.s(e, "city")).append("</citycode><street>").append(Data.x(Data.s(e, "street"))).append("</street><district id=\"")
					.append(Data.s(e, "district")).append("\">").append(Data.district(Data.s(e, "district"))).append("</district><address>").append(Data.x(Data.s(e, "address")))
					.append("</address><location>").append(lngLat(e)).append("</location>")
					.append(at.length == 3 ? "<distance>" + Math.round(Data.metres(Data.d(e, "lat"), Data.d(e, "lng"), lat, lng)) + "</distance>" : "")
					.append("<lon>").append(Data.s(e, "lng")).append("</lon><lat>").append(Data.s(e, "lat")).append("</lat><imageurl>").append(IMAGES).append(estateImage(e)).append("</imageurl><proptype>").append(Data.s(e, "proptype"))
					.append("</proptype><price>").append(Data.s(e, "price")).append("</price><leaseprice>").append(Data.s(e, "rent")).append("</leaseprice></ha>");
		}
		return Reply.xml(xml.append("</resultlist>").toString());
	}

	private static String estateImage(JsonObject e) {
		JsonObject info = info(Data.s(e, "code"));
		return info == null ? "" : info.getAsJsonArray("images").get(0).getAsString();
	}

	/** The city's estate unit prices in steps of 10000 yuan/㎡. */
	private static Reply priceRanges(Request r) {
		double[] prices = Data.where("estates", e -> Data.s(e, "city").equals(r.p("city"))).stream().mapToDouble(e -> Data.d(e, "price")).toArray();
		JsonArray items = new JsonArray();
		if (prices.length > 0) {
			int low = (int) Math.floor(Arrays.stream(prices).min().getAsDouble() / 10000), high = (int) Math.ceil(Arrays.stream(prices).max().getAsDouble() / 10000);
			for (int i = low; i < high; i++) {
				JsonObject range = new JsonObject();
				range.addProperty("min", i * 10000);
				range.addProperty("max", (i + 1) * 10000);
				range.addProperty("unit", "元/㎡");
				items.add(range);
			}
		}
		JsonObject out = new JsonObject();
		out.add("items", items);
		return Reply.json(out);
	}

	/** The layouts of the estate: each kind of room and area its listings have. */
	private static Reply layouts(Request r) {
		Map<String, JsonObject> seen = new LinkedHashMap<>();
		for (JsonObject h : Data.where("houses", h -> Data.s(h, "haCode").equals(r.p("ha")) && Data.d(h, "br") > 0)) {
			JsonObject layout = new JsonObject();
			layout.addProperty("imageUrlSmall", IMAGES + "/images/layout/1.png");
			layout.addProperty("bldgarea", Math.round(Data.d(h, "bldgArea")));
			for (String room : new String[] {"br", "lr", "cr", "ba"}) {
				layout.addProperty(room, (int) Data.d(h, room));
			}
			seen.putIfAbsent(layout.toString(), layout);
		}
		JsonArray items = new JsonArray();
		seen.values().stream().sorted(Comparator.comparingDouble(l -> Data.d(l, "br"))).forEach(items::add);
		JsonObject out = new JsonObject();
		out.add("items", items);
		return Reply.json(out);
	}

	/** The estate's detail, in the tags each of its readers (choose, agency, fytperson) takes. */
	private static Reply estateDetail(Request r) {
		JsonObject e = estate(r.p("id")), info = info(r.p("id"));
		if (e == null) {
			return Reply.text(404, "");
		}
		String code = Data.s(e, "code");
		// the photos agents uploaded of the estate (Agency), the latest shown
		List<JsonObject> photos = Data.where("images", i -> code.equals(Data.s(i, "hacode")));
		JsonObject agent = Data.find("users", "uid", "1001");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist type=\"ha\"><id>" + code + "</id><name>")
				.append(Data.x(Data.s(e, "name"))).append("</name><citycode>").append(Data.s(e, "city")).append("</citycode><district id=\"")
				.append(Data.s(e, "district")).append("\">").append(Data.district(Data.s(e, "district"))).append("</district><street>")
				.append(Data.x(Data.s(e, "street"))).append("</street><address>").append(Data.x(Data.s(e, "address"))).append("</address><location>")
				.append(lngLat(e)).append("</location><imagecount>").append(photos.size() + 1).append("</imagecount><imageurl>")
				.append(photos.isEmpty() ? IMAGES + estateImage(e) : Data.s(photos.get(photos.size() - 1), "url")).append("</imageurl><price>")
				.append(Data.s(e, "price")).append("</price><pricerise>").append(Agency.plain(Agency.rise(e, "price"))).append("</pricerise><leaseprice>")
				.append(Data.s(e, "rent")).append("</leaseprice><leasepricerise>").append(Agency.plain(Agency.rise(e, "rent"))).append("</leasepricerise><salesum>")
				.append(count(code, "forsale")).append("</salesum><leasesum>").append(count(code, "lease")).append("</leasesum><phone>")
				.append(Data.s(e, "phone")).append("</phone><detail>").append(Data.x(Data.s(e, "detail"))).append("</detail>")
				.append("<item name=\"用途\">").append("22".equals(Data.s(e, "proptype")) ? "商铺" : "住宅").append("</item><item name=\"建筑年代\">")
				.append(Data.s(e, "buildYear")).append("年</item>");
		for (String name : info == null ? new ArrayList<String>() : info.keySet()) {
			if (!name.equals("code") && !name.equals("images")) {
				xml.append("<item name=\"").append(name).append("\">").append(Data.x(Data.s(info, name))).append("</item>");
			}
		}
		if (count(code, "forsale") + count(code, "lease") > 0) {
			xml.append("<co type=\"agent\"><name>").append(Data.s(agent, "nickName")).append("</name><phone>").append(Data.s(agent, "phone"))
					.append("</phone><addeal>1</addeal></co><contact caption=\"经纪人\"><name>").append(Data.s(agent, "nickName"))
					.append("</name><tel>").append(Data.s(agent, "phone")).append("</tel></contact>");
		}
		return Reply.xml(xml.append("</resultlist>").toString());
	}

	private static int count(String estate, String saleOrLease) {
		return Data.where("houses", h -> Data.s(h, "haCode").equals(estate) && Data.s(h, "saleOrLease").equals(saleOrLease)).size();
	}

	private static Reply images(JsonArray paths) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist>");
		for (JsonElement path : paths) {
			xml.append("<image>").append(IMAGES).append(path.getAsString()).append("</image>");
		}
		return Reply.xml(xml.append("</resultlist>").toString());
	}

	/** A house's detail as the fytperson detail screen reads it. */
	private static Reply houseXml(Request r) {
		JsonObject h = house(r.p("id"));
		if (h == null) {
			return Reply.text(404, "");
		}
		JsonObject o = out(h, null);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist><id>").append(Data.s(o, "dealCode"))
				.append("</id><name>").append(Data.x(Data.s(o, "headline"))).append("</name><label>").append(Data.s(o, "dealCode"))
				.append("</label><price>").append(Data.s(o, "totalPrice")).append("</price><area>").append(Data.s(o, "bldgArea"))
				.append("</area><ha id=\"").append(Data.s(o, "haCode")).append("\">").append(Data.x(Data.s(o, "ha"))).append("</ha><district id=\"")
				.append(Data.s(o, "distCode")).append("\">").append(Data.s(o, "dist")).append("</district><address>").append(Data.x(Data.s(o, "address")))
				.append("</address><location>").append(lngLat(estate(Data.s(h, "haCode")))).append("</location><refreshtime>").append(Data.s(o, "flushTime"))
				.append("</refreshtime><detail>").append(Data.x(Data.s(o, "note"))).append("</detail>");
		String[][] items = {{"户型", Data.s(o, "br") + "室" + Data.s(o, "lr") + "厅"}, {"楼层", Data.s(o, "floor") + "/" + Data.s(o, "bheight") + "层"},
				{"房屋朝向", Data.s(o, "face")}, {"装修程度", Data.s(o, "intdeco")}, {"房屋类型", Data.s(o, "propType")}, {"建筑类型", Data.s(o, "bldgType")}, {"单价", Data.s(o, "unitPrice") + Data.s(o, "unitPriceUnit")}};
		for (String[] item : items) {
			xml.append("<item name=\"").append(item[0]).append("\">").append(Data.x(item[1])).append("</item>");
		}
		xml.append("<contact caption=\"经纪人\"><name>").append(Data.s(o, "contact")).append("</name><tel>").append(Data.s(o, "tel")).append("</tel></contact>");
		return Reply.xml(xml.append("</resultlist>").toString());
	}

	/** The facilities around the estate by kind, each with its place and distance. */
	private static Reply around(Request r) {
		JsonObject e = estate(r.p("id"));
		Map<String, StringBuilder> kinds = new LinkedHashMap<>();
		for (JsonObject f : Data.where("facilities", f -> Data.s(f, "ha").equals(r.p("id")))) {
			kinds.computeIfAbsent(Data.s(f, "type"), k -> new StringBuilder()).append("<ha><id>").append(Data.s(f, "id")).append("</id><citycode>")
					.append(Data.s(e, "city")).append("</citycode><name>").append(Data.x(Data.s(f, "name"))).append("</name><address>")
					.append(Data.x(Data.s(f, "address"))).append("</address><distance>")
					.append(Math.round(Data.metres(Data.d(e, "lat"), Data.d(e, "lng"), Data.d(f, "lat"), Data.d(f, "lng")))).append("</distance><gps>")
					.append(lngLat(f)).append("</gps></ha>");
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist><relateha>");
		kinds.forEach((kind, has) -> xml.append("<relateitem type=\"").append(kind).append("\">").append(has).append("</relateitem>"));
		return Reply.xml(xml.append("</relateha></resultlist>").toString());
	}

	/** The bus lines at the stops near the estate. */
	private static Reply route(Request r) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist>");
		for (JsonObject each : Data.where("routes", t -> Data.s(t, "ha").equals(r.p("id")))) {
			xml.append("<route><rc>").append(Data.s(each, "rc")).append("</rc><rn>").append(Data.x(Data.s(each, "rn"))).append("</rn><sc>")
					.append(Data.s(each, "sc")).append("</sc><sn>").append(Data.x(Data.s(each, "sn"))).append("</sn><gps>").append(lngLat(each))
					.append("</gps></route>");
		}
		return Reply.xml(xml.append("</resultlist>").toString());
	}

	/** The districts and price steps of the city of the host (bj.housing-portal.example → bj). */
	private static Reply city(Request r) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><city><areas>");
		for (JsonObject d : Data.where("districts", d -> Data.s(d, "city").equals(r.hostCity()))) {
			xml.append("<district jm=\"").append(Data.s(d, "id")).append("\">").append(Data.s(d, "name")).append("</district>");
		}
		xml.append("</areas>");
		Object[][][] groups = {SALE_PRICES, RENTS, SALE_PRICES};
		String[] tags = {"totalprice", "leaseprice", "saleprice"};
		for (int g = 0; g < tags.length; g++) {
			xml.append('<').append(tags[g]).append('>');
			for (Object[] range : groups[g]) {
				int k = g == 2 ? 200 : 1;
				xml.append("<price val=\"").append(((Integer) range[0]) * k).append('-').append((Integer) range[1] == 0 ? "" : String.valueOf(((Integer) range[1]) * k))
						.append("\">").append(g == 2 ? ((Integer) range[0]) * k + "元/㎡起" : range[2]).append("</price>");
			}
			xml.append("</").append(tags[g]).append('>');
		}
		return Reply.xml(xml.append("</city>").toString());
	}

	private static Reply cityCount(Request r) {
		Predicate<JsonObject> inCity = h -> Data.s(estate(Data.s(h, "haCode")), "city").equals(r.hostCity());
		return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist><ha>" + Data.where("estates", e -> Data.s(e, "city").equals(r.hostCity())).size()
				+ "</ha><forsale>" + Data.where("houses", inCity.and(h -> Data.s(h, "saleOrLease").equals("forsale"))).size() + "</forsale><lease>"
				+ Data.where("houses", inCity.and(h -> Data.s(h, "saleOrLease").equals("lease"))).size() + "</lease></resultlist>");
	}

	/** The streets of the city's estates as its hot areas. */
	private static Reply hotAreas(Request r) {
		Map<String, JsonObject> streets = new LinkedHashMap<>();
		for (JsonObject e : Data.where("estates", e -> Data.s(e, "city").equals(r.p("city")))) {
			streets.putIfAbsent(Data.s(e, "street"), e);
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist count=\"" + streets.size() + "\">");
		streets.forEach((street, e) -> xml.append("<area><name id=\"").append(Data.s(e, "code")).append("\">").append(Data.x(street))
				.append("</name><dist id=\"").append(Data.s(e, "district")).append("\">").append(Data.district(Data.s(e, "district"))).append("</dist></area>"));
		return Reply.xml(xml.append("</resultlist>").toString());
	}

	// ------------------------------------------------------------ the user's estates, houses and demands

	/** GET: the user's followed estates of the city; POST follows, DELETE unfollows (empty body = done). */
	private static Reply follow(Request r) {
		JsonObject user = Users.user(r);
		if (user == null) {
			return Users.refuse(r);
		}
		String uid = Data.s(user, "uid");
		List<JsonObject> mine = Data.where("followed", f -> Data.s(f, "uid").equals(uid) && (r.p("haCode").isEmpty() || Data.s(f, "haCode").equals(r.p("haCode"))));
		if ("POST".equals(r.method)) {
			if (estate(r.p("haCode")) == null) {
				return Reply.error(404, 404, "haNotFound", "小区不存在");
			} else if (mine.isEmpty()) {
				JsonObject f = new JsonObject();
				f.addProperty("uid", uid);
				f.addProperty("city", r.p("cityCode"));
				f.addProperty("haCode", r.p("haCode"));
				Data.add("followed", f);
			}
			return Reply.empty();
		} else if ("DELETE".equals(r.method)) {
			mine.forEach(f -> Data.remove("followed", f));
			return Reply.empty();
		}
		JsonArray items = new JsonArray();
		for (JsonObject f : mine) {
			JsonObject e = estate(Data.s(f, "haCode"));
			if (e != null && (r.p("cityCode").isEmpty() || r.p("cityCode").equals(Data.s(e, "city")))) {
				JsonObject item = new JsonObject();
				item.addProperty("haCode", Data.s(e, "code"));
				item.addProperty("haName", Data.s(e, "name"));
				item.addProperty("id", Data.s(e, "code"));
				item.addProperty("name", Data.s(e, "name"));
				item.addProperty("citycode", Data.s(e, "city"));
				item.addProperty("districtid", Data.s(e, "district"));
				item.addProperty("district", Data.district(Data.s(e, "district")));
				item.addProperty("address", Data.s(e, "address"));
				item.addProperty("location", lngLat(e));
				item.addProperty("imageurl", IMAGES + estateImage(e));
				item.addProperty("proptype", Data.s(e, "proptype"));
				item.addProperty("price", Data.d(e, "price"));
				item.addProperty("leaseprice", Data.d(e, "rent"));
				items.add(item);
			}
		}
		JsonObject out = new JsonObject();
		out.add("items", items);
		return Reply.json(out);
	}

	private static JsonObject collection(JsonObject user, String dealCode) {
		List<JsonObject> found = Data.where("collections", c -> Data.s(c, "uid").equals(Data.s(user, "uid")) && Data.s(c, "dealCode").equals(dealCode));
		return found.isEmpty() ? null : found.get(0);
	}

	/** GET: the user's collected houses (paged; "page" is the last page); POST collects; DELETE by myCollectionID. */
	private static Reply collect(Request r) {
		JsonObject user = Users.user(r);
		if (user == null) {
			return Users.refuse(r);
		}
		String uid = Data.s(user, "uid");
		if ("POST".equals(r.method)) {
			JsonObject h = house(r.p("dealCode")), c = collection(user, r.p("dealCode"));
			if (h == null) {
				return Reply.error(404, 404, "houseNotFound", "房源已下架");
			} else if (c == null) {
				c = new JsonObject();
				c.addProperty("myCollectionID", Data.nextId("collections", "myCollectionID"));
				c.addProperty("uid", uid);
				c.addProperty("city", r.p("cityCode"));
				c.addProperty("dealCode", r.p("dealCode"));
				c.addProperty("saleOrLease", Data.s(h, "saleOrLease"));
				c.addProperty("yyk", r.p("yyk").isEmpty() ? "3" : r.p("yyk"));
				Data.add("collections", c);
			}
			JsonObject out = new JsonObject();
			out.addProperty("myCollectionID", Data.s(c, "myCollectionID"));
			return Reply.json(out);
		} else if ("DELETE".equals(r.method)) {
			List<JsonObject> gone = Data.where("collections", c -> Data.s(c, "uid").equals(uid) && Data.s(c, "myCollectionID").equals(r.p("myCollectionID")));
			if (gone.isEmpty()) {
				return Reply.error(404, 404, "collectionNotFound", "收藏不存在");
			}
			Data.remove("collections", gone.get(0));
			return Reply.empty();
		}
		List<JsonObject> mine = Data.where("collections", c -> Data.s(c, "uid").equals(uid) && house(Data.s(c, "dealCode")) != null
				&& (r.p("cityCode").isEmpty() || r.p("cityCode").equals(Data.s(estate(Data.s(house(Data.s(c, "dealCode")), "haCode")), "city")))
				&& (r.p("yyk").isEmpty() || r.p("yyk").equals(Data.s(c, "yyk"))) && (r.p("dealCode").isEmpty() || r.p("dealCode").equals(Data.s(c, "dealCode")))
				&& (r.p("saleOrLease").isEmpty() || r.p("saleOrLease").equals(Data.s(c, "saleOrLease"))));
		int size = r.i("pageSize", 10);
		JsonArray items = new JsonArray();
		for (JsonObject c : Data.page(mine, r.i("page", 1), size)) {
			items.add(out(house(Data.s(c, "dealCode")), user));
		}
		JsonObject out = new JsonObject();
		out.addProperty("page", Math.max(1, (mine.size() + size - 1) / Math.max(size, 1)));
		out.addProperty("totalSize", mine.size());
		out.add("items", items);
		return Reply.json(out);
	}

	private static Reply result(boolean success, String message, String id) {
		return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist><success>" + (success ? 1 : 0) + "</success><message>" + Data.x(message)
				+ "</message><returnid>" + id + "</returnid></resultlist>");
	}

	/** The saved demands of the uid in the host's city, each field a tag. */
	private static Reply orders(Request r) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist><success>1</success>");
		for (JsonObject o : Data.where("orders", o -> Data.s(o, "uid").equals(r.p("uid")) && Data.s(o, "city").equals(r.hostCity()))) {
			xml.append("<order>");
			for (String field : o.keySet()) {
				xml.append('<').append(field).append('>').append(Data.x(Data.s(o, field))).append("</").append(field).append('>');
			}
			xml.append("</order>");
		}
		return Reply.xml(xml.append("</resultlist>").toString());
	}

	/** A demand saved (or, with an id of the uid's, changed) from the fields sent. */
	private static Reply addOrder(Request r) {
		if (r.p("uid").isEmpty() || r.p("title").trim().isEmpty()) {
			return result(false, "请输入选房单名称", "");
		}
		JsonObject o = r.p("id").isEmpty() ? null : Data.find("orders", "id", r.p("id"));
		if (o == null || !Data.s(o, "uid").equals(r.p("uid"))) {
			o = new JsonObject();
			o.addProperty("id", Data.nextId("orders", "id"));
			Data.add("orders", o);
		}
		for (Map.Entry<String, String> each : r.params.entrySet()) {
			if (!each.getKey().equals("apiKey") && !each.getKey().equals("id")) {
				o.addProperty(each.getKey(), each.getValue());
			}
		}
		o.addProperty("city", r.hostCity());
		return result(true, "", Data.s(o, "id"));
	}

	private static Reply deleteOrder(Request r) {
		List<JsonObject> gone = Data.where("orders", o -> Data.s(o, "id").equals(r.p("id")) && Data.s(o, "uid").equals(r.p("uid")));
		gone.forEach(o -> Data.remove("orders", o));
		return result(!gone.isEmpty(), gone.isEmpty() ? "选房单不存在" : "", r.p("id"));
	}
}
