/*
 * Part of the stand-in for the maker's HTTP servers (see ReplacementServer): the agency's screens.
 * The agent's trades and their status changes, suits, market quotes and valuations, released houses
 * and their photos, customers, served estates, the market around a place and the house search home
 * page's figures of a city (survey, summary), on the tables of
 * data/agency.json ("trades", "customers", "served", "released") and the "estates" of base.json
 * (estate search and detail are Choose's). What the screens make is kept in the tables "suits",
 * "advisories", "reports" and "images" (uploaded photos, served back at the URL the upload gives).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public final class Agency {
	private static final String TRADES = "trades", RELEASED = "released";

	private Agency() {
	}

	static void register(Map<String, ReplacementServer.Handler> routes) {
		routes.put("/v2/rest/cwagent/trade", r -> "POST".equals(r.method) ? changeTrade(r) : trades(r));
		routes.put("/data_member/addsuits.php", Agency::addSuit);
		routes.put("/data_member/updatesuit.php", Agency::updateSuit);
		routes.put("/efdcthr/fyt_idata_supply_line.php", r -> Reply.xml(draw(r)));
		routes.put("/efdcthr/idata_supply_line.php", r -> Reply.xml(draw(r)));
		routes.put("/v1/rest/comdata/addadvisorylog", Agency::saveQuote);
		routes.put("/data_member/addevaluatinglog.php", Agency::addReport);
		routes.put("/fundon/comdata.php", Agency::evaluate);
		routes.put("/data_member/updatevalog.php", Agency::storeResult);
		routes.put("/v2/rest/ixrelia/house", Agency::house);
		routes.put("/v2/rest/ixrelia/house/image", Agency::houseImage);
		routes.put("/v2/rest/ixrelia/house/refresh", Agency::refresh);
		routes.put("/v2/rest/cwagent/custom", Agency::customers);
		routes.put("/v2/rest/cwagent/serviceha", Agency::served);
		routes.put("/v2/rest/creprice/pricesummary", Agency::priceSummary);
		routes.put("/v2/rest/ixrelia/params/summary", Agency::summary);
		routes.put("/statis/v2/price/survey", Agency::survey);
		routes.put("/v2/rest/househub/params/summary", Agency::citySummary);
		routes.put("/webservice/uploadimagefile_sec.html", Agency::haPhoto);
	}

	// ---- trades [A7], [A8]

	/** The trades of the user as agent, or as customer (by phone), in the city; newest first. */
	private static Reply trades(Request r) {
		JsonObject user = Users.user(r);
		if (user == null) {
			return Users.refuse(r);
		}
		List<JsonObject> mine = Data.where(TRADES, t -> (Data.s(t, "agentUid").equals(Data.s(user, "uid"))
				|| Data.s(t, "customerTel").equals(Data.s(user, "phone"))) && Data.s(t, "city").equals(r.p("city"))
				&& (r.p("tradeId").isEmpty() || r.p("tradeId").equals(Data.s(t, "tradeId")))
				&& (r.p("saleOrLease").isEmpty() || r.p("saleOrLease").equals(Data.s(t, "saleOrLease"))));
		if (mine.isEmpty() && !r.p("tradeId").isEmpty()) {
			return Reply.error(404, 404, "交易不存在", "交易不存在");
		}
		int status = r.i("status", -1);
		List<JsonObject> shown = new ArrayList<>();
		for (JsonObject t : mine) {
			if (status == -1 || inStatus(t, status)) {
				shown.add(t);
			}
		}
		shown.sort(Comparator.comparing((JsonObject t) -> Data.s(t, "updateTime")).reversed());
		JsonObject out = pageOf(shown, r.i("page", 1), r.i("pageSize", 10));
		out.addProperty("kfzSize", mine.stream().filter(t -> inStatus(t, 0)).count());
		out.addProperty("yqySize", mine.stream().filter(t -> inStatus(t, 2)).count());
		return Reply.json(out);
	}

	/** Signed (2) counts full payments (3) too; closed (7) counts unsigned (1) too. */
	private static boolean inStatus(JsonObject trade, int status) {
		int is = (int) Data.d(trade, "status");
		return is == status || status == 2 && is == 3 || status == 7 && is == 1;
	}

	/** Sign (3 full payment, 2 loan, with date and price) or unsign (1, with the reason) a trade still being watched. */
	private static Reply changeTrade(Request r) {
		JsonObject user = Users.user(r);
		if (user == null) {
			return Users.refuse(r);
		}
		JsonObject trade = Data.find(TRADES, "tradeId", r.p("tradeId"));
		int to = r.i("status", -1);
		double price = number(r.p("price"));
		if (trade == null || !Data.s(trade, "agentUid").equals(Data.s(user, "uid"))) {
			return Reply.error(404, 404, "tradeNotFound", "交易不存在");
		} else if (Data.d(trade, "status") != 0) {
			return Reply.error(400, 400, "statusChanged", "交易状态已变更，不能再修改");
		} else if (to < 1 || to > 3) {
			return Reply.error(400, 400, "badStatus", "交易状态不正确");
		} else if (to != 1 && !(price > 0)) {
			return Reply.error(400, 400, "badPrice", "请输入签约价");
		}
		trade.addProperty("status", to);
		trade.addProperty("updateTime", r.p("date").isEmpty() ? now().substring(0, 10) : r.p("date"));
		trade.addProperty(to == 1 ? "agencyNote" : "contractPrice", to == 1 ? r.p("note") : plain(price));
		return Reply.empty();
	}

	// ---- estates [C8], [A20]

	// ---- suits [C19], [C20], quotes [C13], [C22], valuation [A2], [A3], [A6], [A4]

	/** A suit for an estate (code) or a point ("(lon,lat)"): "1|suitcode", or "0|reason". */
	private static Reply addSuit(Request r) {
		if (r.p("buyuid").isEmpty()) {
			return Reply.text("0|请先登录");
		} else if (!r.p("code").matches("\\(.+,.+\\)") && Data.find("estates", "code", r.p("code")) == null) {
			return Reply.text("0|没有找到该小区");
		}
		JsonObject suit = new JsonObject();
		suit.addProperty("suitcode", next("suits", "suitcode", "S"));
		for (String field : new String[] {"citycode", "usertype", "buyuid", "name", "code", "reportquery"}) {
			suit.addProperty(field, r.p(field));
		}
		Data.add("suits", suit);
		return Reply.text("1|" + Data.s(suit, "suitcode"));
	}

	private static Reply updateSuit(Request r) {
		JsonObject suit = Data.find("suits", "suitcode", r.p("suitcode"));
		if (suit == null || !Data.s(suit, "buyuid").equals(r.p("uid"))) {
			return Reply.text("0|户型不存在");
		}
		suit.addProperty("reportquery", r.p("reportquery"));
		return Reply.text("1|" + Data.s(suit, "suitcode"));
	}

	/** The monthly prices (flag 2: rents) of the estates the request names, averaged, as a drawing. */
	private static String draw(Request r) {
		List<JsonObject> estates = place(r);
		boolean rent = "2".equals(r.p("flag"));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><fyt><fytdraw><drawsection caption=\"")
				.append(rent ? "租金走势" : "价格走势").append("\"><drawpoly caption=\"").append(estates.size() == 1 ? Data.x(Data.s(estates.get(0), "name")) : "周边")
				.append("\" unit=\"").append(rent ? "元/月/㎡" : "元/㎡").append("\">");
		JsonArray months = estates.isEmpty() ? new JsonArray() : estates.get(0).getAsJsonArray("history");
		for (int m = 0; m < months.size(); m++) {
			double y = average(estates, m, rent ? "rent" : "price");
			// a month without that price (an estate never rented out) has no point
			if (y > 0) {
				xml.append("<data><x>").append(Data.s(months.get(m).getAsJsonObject(), "month")).append("</x><y1>").append(plain(round(y))).append("</y1></data>");
			}
		}
		return xml.append("</drawpoly></drawsection></fytdraw></fyt>").toString();
	}

	/**
	 * The estates of a quote or trend: location "lon|lat|metres" or "code|metres" (around an estate),
	 * else the estate ha, else the district region; of the product type asked for.
	 */
	private static List<JsonObject> place(Request r) {
		String[] at = r.p("location").split("\\|");
		JsonObject centre = at.length == 2 ? Data.find("estates", "code", at[0]) : null;
		double lon = centre != null ? Data.d(centre, "lng") : number(at[0]), lat = centre != null ? Data.d(centre, "lat") : at.length > 1 ? number(at[1]) : 0;
		double radius = number(at[at.length - 1]);
		Predicate<JsonObject> where = at.length > 1 ? e -> metres(e, lon, lat) <= radius
				: !r.p("ha").isEmpty() ? e -> Data.s(e, "code").equals(r.p("ha"))
				: e -> Data.s(e, "city").equals(r.p("city")) && (r.p("region").equals(Data.s(e, "district")) || r.p("region").equals(Data.district(Data.s(e, "district"))));
		return Data.where("estates", e -> where.test(e) && (r.p("producttype").isEmpty() || r.p("producttype").equals(Data.s(e, "proptype"))));
	}

	/** The sale and rent prices found for a suit, kept as advice: its id. */
	private static Reply saveQuote(Request r) {
		if (r.p("uid").isEmpty()) {
			return Reply.error(400, 400, "missingUid", "请先登录");
		} else if (Data.find("suits", "suitcode", r.p("suitcode")) == null) {
			return Reply.error(404, 404, "suitNotFound", "户型不存在");
		}
		JsonObject advice = new JsonObject();
		advice.addProperty("id", next("advisories", "id", ""));
		r.params.forEach(advice::addProperty);
		Data.add("advisories", advice);
		JsonObject out = new JsonObject();
		out.addProperty("id", Data.s(advice, "id"));
		return Reply.json(out);
	}

	/** A valuation report for a suit (flag 1 sale, 2 lease): "1|reportid". */
	private static Reply addReport(Request r) {
		if (r.p("buyuid").isEmpty()) {
			return Reply.text("0|请先登录");
		} else if (Data.find("suits", "suitcode", r.p("suitcode")) == null) {
			return Reply.text("0|户型不存在");
		}
		JsonObject report = new JsonObject();
		report.addProperty("reportid", next("reports", "reportid", "R"));
		for (String field : new String[] {"suitcode", "name", "reportquery", "citycode", "code", "flag", "buyuid"}) {
			report.addProperty(field, r.p(field));
		}
		Data.add("reports", report);
		return Reply.text("1|" + Data.s(report, "reportid"));
	}

	/**
	 * The value of a suit: the average price (and rent) per m² of its estate, or of the estates within
	 * 1000 m of its gps, by the plainest adjustments for floor, facing and decoration, times its area.
	 */
	private static Reply evaluate(Request r) {
		JsonObject estate = Data.find("estates", "code", r.p("hacode"));
		String[] gps = r.p("gps").split(",");
		List<JsonObject> estates = estate != null ? List.of(estate) : gps.length < 2 ? List.of()
				: Data.where("estates", e -> metres(e, number(gps[0]), number(gps[1])) <= 1000 && Data.s(e, "city").equals(r.p("city")));
		double area = number(r.p("bldgarea"));
		if (estates.isEmpty() || !(area > 0)) {
			return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist><success>0</success><message><info>"
					+ (estates.isEmpty() ? "没有找到符合条件的房产!!" : "请填写建筑面积") + "</info></message></resultlist>");
		}
		int floor = r.i("floor", 0), height = r.i("height", 0), face = r.i("facecode", 0), deco = r.i("int_deco", 0);
		double factor = (floor == 1 || floor > 1 && floor == height ? 0.97 : 1)
				* (face == 2 || face == 5 || face == 7 || face == 9 ? 1.02 : face == 4 ? 0.98 : 1)
				* (deco == 1 ? 0.95 : deco > 2 && deco <= 5 ? 1 + 0.02 * (deco - 2) : 1);
		int distance = estate != null ? 0 : 1000;
		return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><resultlist><success>1</success>"
				+ assess("sale", estates, "price", factor, area, distance, "元/㎡") + assess("lease", estates, "rent", factor, area, distance, "元/月/㎡")
				+ "</resultlist>");
	}

	/** One side of a valuation: the summary, the spread of the monthly prices (bar) and the chance of each (beta). */
	private static String assess(String tag, List<JsonObject> estates, String field, double factor, double area, int distance, String unit) {
		int months = estates.get(0).getAsJsonArray("history").size();
		double unitPrice = round(average(estates, months - 1, field) * factor), low = Double.MAX_VALUE, high = 0;
		double[] values = new double[months];
		for (int m = 0; m < months; m++) {
			values[m] = round(average(estates, m, field) * factor);
			low = Math.min(low, values[m]);
			high = Math.max(high, values[m]);
		}
		StringBuilder bar = new StringBuilder(), beta = new StringBuilder();
		double step = Math.max((high - low) / 3, 0.1);
		for (int b = 0; b < 3; b++) {
			int count = 0;
			for (double v : values) {
				count += v >= low + b * step && (v < low + (b + 1) * step || b == 2) ? 1 : 0;
			}
			bar.append("<item low=\"").append(plain(round(low + b * step))).append("\" high=\"").append(plain(round(low + (b + 1) * step)))
					.append("\" count=\"").append(count).append("\"/>");
			beta.append("<item value=\"").append(plain(round(low + (b + 0.5) * step))).append("\" rate=\"").append(plain(Math.round(100.0 * count / months) / 100.0))
					.append("\"/>");
		}
		return "<" + tag + "><summary><price>" + plain(Math.round(unitPrice * area)) + "</price><unitprice>" + plain(unitPrice)
				+ "</unitprice><unitprice_max>" + plain(round(unitPrice * 1.05)) + "</unitprice_max><unitprice_min>" + plain(round(unitPrice * 0.95))
				+ "</unitprice_min><distance>" + distance + "</distance></summary><bar unit=\"" + unit + "\">" + bar + "</bar><beta unit=\"%\">" + beta
				+ "</beta></" + tag + ">";
	}

	/** The valuation's result kept on its report: "1|reportid". */
	private static Reply storeResult(Request r) {
		JsonObject report = Data.find("reports", "reportid", r.p("reportid"));
		if (report == null) {
			return Reply.text("0|报告不存在");
		}
		for (String field : new String[] {"reportstatus", "evaluate_result", "evaluate_price", "evaluate_unitprice", "updateuid"}) {
			report.addProperty(field, r.p(field));
		}
		return Reply.text("1|" + Data.s(report, "reportid"));
	}

	// ---- released houses [C14], [C15], [C16]

	/** GET the agent's released houses by sale/lease, latest refreshed first; POST release; PUT edit; DELETE take off. */
	private static Reply house(Request r) {
		JsonObject user = Users.user(r);
		if (user == null) {
			return Users.refuse(r);
		} else if ("POST".equals(r.method)) {
			return release(r, user);
		} else if ("GET".equals(r.method)) {
			List<JsonObject> list = Data.where(RELEASED, h -> Data.s(h, "agentUid").equals(Data.s(user, "uid")) && !h.has("soldOut")
					&& Data.s(h, "city").equals(r.p("city")) && Data.s(h, "saleOrLease").equals(r.p("saleOrLease")));
			list.sort(Comparator.comparing((JsonObject h) -> Data.s(h, "flushTime")).reversed());
			return Reply.json(pageOf(list, r.i("page", 1), r.i("pageSize", 10)));
		}
		List<JsonObject> houses = mine(r, user);
		Reply refused = houses == null ? Reply.error(404, 404, "houseNotFound", "房源不存在") : refuseOff(houses);
		if (refused != null) {
			return refused;
		} else if ("DELETE".equals(r.method)) {
			houses.forEach(h -> h.addProperty("soldOut", now()));
			return Reply.empty();
		} else if (!(number(r.p("price")) > 0)) {
			return Reply.error(400, 400, "badPrice", "请填写价格");
		}
		for (String field : new String[] {"originId", "priceUnit", "headline", "note", "goods", "pay", "meetingTime", "chummage", "fwpt"}) {
			if (r.params.containsKey(field)) {
				houses.get(0).addProperty(field, r.p(field));
			}
		}
		houses.get(0).addProperty("price", number(r.p("price")));
		return Reply.empty();
	}

	private static Reply release(Request r, JsonObject user) {
		JsonObject house = r.json.deepCopy();
		if (!"forsale".equals(Data.s(house, "saleOrLease")) && !"lease".equals(Data.s(house, "saleOrLease"))) {
			return Reply.error(400, 400, "badSaleOrLease", "请选择出售或出租");
		} else if (!(Data.d(house, "bldgArea") > 0)) {
			return Reply.error(400, 400, "badArea", "请填写建筑面积");
		} else if (!(Data.d(house, "price") > 0)) {
			return Reply.error(400, 400, "badPrice", "请填写价格");
		} else if (Data.s(house, "headline").trim().isEmpty()) {
			return Reply.error(400, 400, "badHeadline", "请填写标题");
		}
		house.remove("dealcode");
		house.addProperty("dealCode", next(RELEASED, "dealCode", "D"));
		house.addProperty("agentUid", Data.s(user, "uid"));
		if (Data.s(house, "city").isEmpty()) {
			house.addProperty("city", Data.s(user, "city"));
		}
		JsonObject district = Data.find("districts", "id", Data.s(house, "dist"));
		if (district != null) {
			house.addProperty("dist", Data.s(district, "name"));
		}
		house.addProperty("publishTime", now());
		house.addProperty("flushTime", now());
		house.add("images", new JsonArray());
		Data.add(RELEASED, house);
		JsonObject out = new JsonObject();
		out.addProperty("dealCode", Data.s(house, "dealCode"));
		return Reply.json(out);
	}

	/** A photo of a released house of the agent, kept and served at the URL answered. */
	private static Reply houseImage(Request r) {
		JsonObject user = Users.user(r);
		if (user == null) {
			return Users.refuse(r);
		}
		List<JsonObject> houses = mine(r, user);
		byte[] photo = r.files.get("imagefile");
		if (houses == null || houses.size() != 1) {
			return Reply.error(404, 404, "houseNotFound", "房源不存在");
		} else if (photo == null || photo.length == 0) {
			return Reply.error(400, 400, "missingImage", "请选择要上传的图片");
		}
		JsonObject out = new JsonObject();
		out.addProperty("url", keep(r, photo, ""));
		houses.get(0).getAsJsonArray("images").add(Data.s(out, "url"));
		return Reply.json(out);
	}

	private static Reply refresh(Request r) {
		JsonObject user = Users.user(r);
		if (user == null) {
			return Users.refuse(r);
		}
		List<JsonObject> houses = mine(r, user);
		Reply refused = houses == null ? Reply.error(404, 404, "houseNotFound", "房源不存在") : refuseOff(houses);
		if (refused != null) {
			return refused;
		}
		houses.forEach(h -> h.addProperty("flushTime", now()));
		return Reply.empty();
	}

	/** The agent's released houses of the request's dealCode list, or null when one is not his. */
	private static List<JsonObject> mine(Request r, JsonObject user) {
		List<JsonObject> houses = new ArrayList<>();
		for (String code : r.p("dealCode").split(",")) {
			JsonObject house = Data.find(RELEASED, "dealCode", code.trim());
			if (house == null || !Data.s(house, "agentUid").equals(Data.s(user, "uid"))) {
				return null;
			}
			houses.add(house);
		}
		return houses;
	}

	private static Reply refuseOff(List<JsonObject> houses) {
		for (JsonObject house : houses) {
			if (house.has("soldOut")) {
				return Reply.error(403, 403, "houseOff", "房源已下架，不能修改");
			}
		}
		return null;
	}

	// ---- customers [C17]

	/** GET the agent's customers by demand (buy, wanted) page by page; DELETE one (tradeId). */
	private static Reply customers(Request r) {
		JsonObject user = Users.user(r);
		if (user == null) {
			return Users.refuse(r);
		} else if ("DELETE".equals(r.method)) {
			JsonObject customer = Data.find("customers", "tradeId", r.p("tradeId"));
			if (customer == null || !Data.s(customer, "agentUid").equals(Data.s(user, "uid"))) {
				return Reply.error(404, 404, "customerNotFound", "客户不存在");
			}
			Data.remove("customers", customer);
			return Reply.empty();
		}
		return Reply.json(pageOf(Data.where("customers", c -> Data.s(c, "agentUid").equals(Data.s(user, "uid"))
				&& Data.s(c, "city").equals(r.p("city")) && Data.s(c, "demand").equals(r.p("demand"))), r.i("page", 1), r.i("pageSize", 10)));
	}

	// ---- community [C10], [C11], [C12], [A13]

	/** The estates the agent serves in the city, with the latest sale and rent prices and their change over the month. */
	private static Reply served(Request r) {
		JsonObject user = Users.user(r);
		if (user == null) {
			return Users.refuse(r);
		}
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject each : Data.where("served", s -> Data.s(s, "agentUid").equals(Data.s(user, "uid")))) {
			JsonObject e = Data.find("estates", "code", Data.s(each, "haCode"));
			if (e != null && Data.s(e, "city").equals(r.p("city"))) {
				JsonObject item = new JsonObject();
				item.addProperty("haCode", Data.s(e, "code"));
				item.addProperty("haName", Data.s(e, "name"));
				item.addProperty("distName", Data.district(Data.s(e, "district")));
				item.addProperty("streetName", Data.s(e, "street"));
				item.addProperty("saleAvgPrice", Data.s(e, "price"));
				item.addProperty("salePercent", rise(e, "price"));
				item.addProperty("rentAvgPrice", Data.s(e, "rent"));
				item.addProperty("rentPercent", rise(e, "rent"));
				items.add(item);
			}
		}
		return Reply.json(pageOf(items, r.i("page", 1), r.i("pageSize", 10)));
	}

	/** The market within distance of gps ("lat,lon", whichever city), or of the district dist of the city: average prices, their change and the houses on the market. */
	private static Reply priceSummary(Request r) {
		if (Users.user(r) == null) {
			return Users.refuse(r);
		}
		String[] gps = r.p("gps").split(",");
		double radius = number(r.p("distance"));
		List<JsonObject> estates = Data.where("estates", e -> "11".equals(Data.s(e, "proptype")) && (gps.length > 1
				? metres(e, number(gps[1]), number(gps[0])) <= radius : Data.s(e, "city").equals(r.p("city")) && r.p("dist").equals(Data.s(e, "district"))));
		JsonObject item = new JsonObject();
		if (!estates.isEmpty()) {
			int last = estates.get(0).getAsJsonArray("history").size() - 1;
			double price = round(average(estates, last, "price")), rent = round(average(estates, last, "rent"));
			JsonObject sale = new JsonObject(), lease = new JsonObject();
			sale.add("month", part(plain(price), "元/㎡", null));
			sale.add("price", part(plain(price), "元/㎡", String.format(Locale.ROOT, "%.4f", price / average(estates, last - 1, "price") - 1)));
			sale.add("propcount", count(onMarket(estates, "forsale"), "万"));
			lease.add("price", part(plain(rent), "元/月/㎡", String.format(Locale.ROOT, "%.4f", rent / average(estates, last - 1, "rent") - 1)));
			lease.add("propcount", count(onMarket(estates, "lease"), "元"));
			item.add("rpn", part("1:" + Math.round(price / rent), "", null));
			item.add("payback", part(plain(round(price / rent / 12)), "年", null));
			item.add("saledata", sale);
			item.add("rentdata", lease);
		}
		JsonArray items = new JsonArray();
		items.add(item);
		JsonObject out = new JsonObject();
		out.add("items", items);
		return Reply.json(out);
	}

	private static JsonObject part(String value, String unit, String like) {
		JsonObject part = new JsonObject();
		part.addProperty("mardata", value);
		part.addProperty("unit", unit);
		if (like != null) {
			part.addProperty("like", like);
		}
		return part;
	}

	/** How many houses, and their lowest and highest price. */
	private static JsonObject count(List<JsonObject> houses, String totalUnit) {
		JsonObject part = part(String.valueOf(houses.size()), "套", null);
		part.addProperty("minTotal", houses.stream().mapToDouble(h -> Data.d(h, "price")).min().stream().mapToObj(Agency::plain).findFirst().orElse(""));
		part.addProperty("maxTotal", houses.stream().mapToDouble(h -> Data.d(h, "price")).max().stream().mapToObj(Agency::plain).findFirst().orElse(""));
		part.addProperty("totalUnit", totalUnit);
		return part;
	}

	/** Estates and houses on the market within distance of gps ("lon,lat"). */
	private static Reply summary(Request r) {
		String[] gps = r.p("gps").split(",");
		if (gps.length < 2) {
			return Reply.error(400, 400, "missingGps", "没有位置");
		}
		double radius = number(r.p("distance"));
		List<JsonObject> estates = Data.where("estates", e -> metres(e, number(gps[0]), number(gps[1])) <= radius);
		String today = now().substring(0, 10);
		JsonObject count = new JsonObject();
		count.addProperty("ha", estates.size());
		count.addProperty("newHa", estates.stream().filter(Agency::isNew).count());
		count.addProperty("forsale", onMarket(estates, "forsale").size());
		count.addProperty("lease", onMarket(estates, "lease").size());
		count.addProperty("forsaleToday", onMarket(estates, "forsale").stream().filter(h -> Data.s(h, "publishTime").startsWith(today)).count());
		count.addProperty("leaseToday", onMarket(estates, "lease").stream().filter(h -> Data.s(h, "publishTime").startsWith(today)).count());
		JsonObject out = new JsonObject();
		out.add("count", count);
		return Reply.json(out);
	}

	// ---- the house search's home page (choose ChooseEntranceFragment): survey, summary

	/**
	 * The city's latest average sale (forsale_live) and rent (lease_live) prices of the product type, and the
	 * sale price of its new estates (newha_history): their change over the month in percent, and the listings.
	 */
	private static Reply survey(Request r) {
		JsonObject out = new JsonObject();
		for (String type : r.p("tradeType").split(",")) {
			boolean rent = type.equals("lease_live"), newHa = type.equals("newha_history");
			List<JsonObject> estates = Data.where("estates", e -> Data.s(e, "city").equals(r.p("city"))
					&& (r.p("propType").isEmpty() || r.p("propType").equals(Data.s(e, "proptype"))) && (!newHa || isNew(e)));
			if (estates.isEmpty() || !type.matches("forsale_live|lease_live|newha_history")) {
				continue;
			}
			int last = estates.get(0).getAsJsonArray("history").size() - 1;
			double price = average(estates, last, rent ? "rent" : "price");
			JsonObject item = new JsonObject();
			item.addProperty("price", rent ? plain(round(price)) : String.valueOf(Math.round(price)));
			item.addProperty("unit", rent ? "元/月/m²" : "元/m²");
			item.addProperty("priceLink", round((price / average(estates, last - 1, rent ? "rent" : "price") - 1) * 100));
			if (!newHa) {
				item.addProperty("priceCount", listings(estates, rent ? "lease" : "forsale").size());
			}
			out.add(type, item);
		}
		return Reply.json(out);
	}

	/** The city's counts that dataType names: estates (pa), new ones (newHa), listings for sale and lease, and today's. */
	private static Reply citySummary(Request r) {
		List<JsonObject> estates = Data.where("estates", e -> Data.s(e, "city").equals(r.p("cityCode")));
		JsonObject count = new JsonObject();
		count.addProperty("pa", estates.size());
		count.addProperty("newHa", estates.stream().filter(Agency::isNew).count());
		for (String kind : new String[] {"forsale", "lease"}) {
			count.addProperty(kind, listings(estates, kind).size());
			count.addProperty(kind + "Today", listings(estates, kind).stream().filter(h -> Data.d(h, "days") == 0).count());
		}
		count.keySet().retainAll(List.of(r.p("dataType").split(",")));
		JsonObject out = new JsonObject();
		out.add("count", count);
		return Reply.json(out);
	}

	/** A photo of an estate of the host's city: "0=url" when kept, "n=reason" when not. */
	private static Reply haPhoto(Request r) {
		JsonObject estate = Data.find("estates", "code", r.p("hacode"));
		byte[] photo = r.files.get("imagefile");
		if (Users.user(r) == null) {
			return Reply.text("1=请重新登录");
		} else if (estate == null || !Data.s(estate, "city").equals(r.hostCity())) {
			return Reply.text("2=没有该小区");
		} else if (photo == null || photo.length == 0) {
			return Reply.text("3=没有图片");
		}
		return Reply.text("0=" + keep(r, photo, r.p("hacode")));
	}

	// ---- helpers

	/** Keeps a photo in "images" and serves it at /images/upload/<id>.jpg of the host: its URL. */
	private static String keep(Request r, byte[] photo, String hacode) {
		JsonObject image = new JsonObject();
		String id = next("images", "id", "I");
		String path = "/images/upload/" + id + ".jpg";
		image.addProperty("id", id);
		image.addProperty("path", path);
		image.addProperty("url", "http://" + r.host + path);
		image.addProperty("hacode", hacode);
		image.addProperty("data", Base64.getEncoder().encodeToString(photo));
		Data.add("images", image);
		ReplacementServer.ROUTES.put(path, q -> {
			JsonObject kept = Data.find("images", "path", q.path);
			return kept == null ? Reply.text(404, "") : Reply.bytes("image/jpeg", Base64.getDecoder().decode(Data.s(kept, "data")));
		});
		return Data.s(image, "url");
	}

	/** The house search's listings (Choose's "houses", "days" since listed) for sale or lease in the estates. */
	private static List<JsonObject> listings(List<JsonObject> estates, String saleOrLease) {
		return Data.where("houses", h -> saleOrLease.equals(Data.s(h, "saleOrLease")) && estates.stream().anyMatch(e -> Data.s(e, "code").equals(Data.s(h, "haCode"))));
	}

	/** Built within the last five years. */
	private static boolean isNew(JsonObject estate) {
		return Data.d(estate, "buildYear") >= LocalDateTime.now().getYear() - 5;
	}

	/** Released houses on the market in the estates (by city and name). */
	private static List<JsonObject> onMarket(List<JsonObject> estates, String saleOrLease) {
		return Data.where(RELEASED, h -> !h.has("soldOut") && saleOrLease.equals(Data.s(h, "saleOrLease"))
				&& estates.stream().anyMatch(e -> Data.s(e, "city").equals(Data.s(h, "city")) && Data.s(e, "name").equals(Data.s(h, "ha"))));
	}

	/** {"totalSize","page","pageSize","items"} of one page. */
	private static JsonObject pageOf(List<JsonObject> all, int page, int size) {
		JsonArray items = new JsonArray();
		Data.page(all, page, size).forEach(items::add);
		JsonObject out = new JsonObject();
		out.addProperty("totalSize", all.size());
		out.addProperty("page", page);
		out.addProperty("pageSize", size);
		out.add("items", items);
		return out;
	}

	/** The next id of a table whose ids are prefix + number. */
	private static synchronized String next(String table, String field, String prefix) {
		int max = 0;
		for (JsonObject each : Data.where(table, x -> true)) {
			String digits = Data.s(each, field).replaceAll("\\D", "");
			max = Math.max(max, digits.isEmpty() ? 0 : Integer.parseInt(digits));
		}
		return prefix + String.format("%03d", max + 1);
	}

	/** The average of field in month m of the estates' histories that have it (0: none has). */
	private static double average(List<JsonObject> estates, int m, String field) {
		double sum = 0;
		int count = 0;
		for (JsonObject e : estates) {
			JsonObject month = e.getAsJsonArray("history").get(Math.max(m, 0)).getAsJsonObject();
			if (month.has(field)) {
				sum += Data.d(month, field);
				count++;
			}
		}
		return count == 0 ? 0 : sum / count;
	}

	/** The change of field over the last month of the estate's history, in percent. */
	static double rise(JsonObject estate, String field) {
		List<JsonObject> one = List.of(estate);
		int last = estate.getAsJsonArray("history").size() - 1;
		return Math.round((average(one, last, field) / average(one, last - 1, field) - 1) * 1000) / 10.0;
	}

	private static double metres(JsonObject estate, double lon, double lat) {
		return Data.metres(Data.d(estate, "lat"), Data.d(estate, "lng"), lat, lon);
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double round(double value) {
		return Math.round(value * 10) / 10.0;
	}

	/** A number as the app shows it: 150 for 150.0, 1.5 for 1.5. */
	static String plain(double value) {
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
