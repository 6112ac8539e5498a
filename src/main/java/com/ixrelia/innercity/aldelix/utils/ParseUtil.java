/*
 * Turns raw server responses, either XML or JSON text, into the app's entity objects, with one
 * static parse method per response kind. XML is read in one of two ways: an XmlPullParser event
 * loop creates an entity at a start tag, fills it from child tags with nextText and files it at
 * the matching end tag, or XmlToolkit builds a DOM tree. JSON goes through org.json and the
 * lenient getString, getInt, getDouble and getJSONObject helpers, which turn a missing key or null
 * object into "", 0 or null instead of an exception. The price-trend path spans three methods:
 * getComdata builds a TrendParam from the shared Util.curParams and Util.flag, getTrendUrl turns
 * such a parameter into a query URL, and parseTrend reads the reply and may hand back the same
 * TrendParam switched to the HA_AROUND type. Many parsers answer an exception with null, but
 * several keep what they had already built, so a non-null result is not always a complete one.
 */
package com.ixrelia.innercity.aldelix.utils;

import android.text.TextUtils;

import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.ixrelia.innercity.aldelix.entity.CityInfo;
import com.ixrelia.innercity.aldelix.entity.DistrictInfo;
import com.ixrelia.innercity.aldelix.entity.HaInfo;
import com.ixrelia.innercity.aldelix.entity.HouseInfo;
import com.ixrelia.innercity.aldelix.entity.HouseListInfo;
import com.ixrelia.innercity.aldelix.entity.ProvinceInfo;
import com.aldelix.fytperson.entity.DetailHaEntity;
import com.aldelix.fytperson.entity.DetailHaItemEntity;
import com.aldelix.fytperson.entity.DrawDataEntity;
import com.aldelix.fytperson.entity.DrawPolyBarEntity;
import com.aldelix.fytperson.entity.DrawRowEntity;
import com.aldelix.fytperson.entity.DrawSectionEntity;
import com.aldelix.fytperson.entity.DrawTableEntity;
import com.aldelix.fytperson.entity.HistoryListInfo;
import com.aldelix.fytperson.entity.PriceSummaryInfo;
import com.aldelix.fytperson.entity.RectInfo;
import com.aldelix.fytperson.entity.ResultInfo;
import com.aldelix.fytperson.entity.SummaryInfo;
import com.aldelix.fytperson.entity.VersionInfo;
import com.belvetra.general.Data.protocol.TrendParam;
import com.belvetra.housekeeper.analyze.AssessInfoGroup;
import com.belvetra.housekeeper.lib.general.Data.graph.FytDraw;
import com.google.gson.Gson;
import com.lib.entity.AssessParam;
import com.lib.entity.EstateInfo;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;
import com.mivenia.module.net.LC;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析的数据工具类
 * 
 */
public class ParseUtil {

	private static final String TAG = ParseUtil.class.getSimpleName();

	/**
	 * Walks the pull-parser events of a version XML reply. Child tags are matched by exact,
	 * case-sensitive name, and each nextText call reads the element's text and leaves the parser
	 * on its end tag. Any exception, including malformed XML halfway through, is logged through
	 * LC.e and discards the object, so the caller gets null rather than a half-filled VersionInfo.
	 */
	public static Serializable getVersionInfo(String result) {
		VersionInfo mVersionInfo = null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlpull = pullParserFactory.newPullParser();
			StringReader srReader = new StringReader(result);
			xmlpull.setInput(srReader);
			int eventCode = xmlpull.getEventType();

			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT: // 文档开始
					// The object is created at START_DOCUMENT, which the pull parser reports
					// before any START_TAG, so the setters below always have a target.
					mVersionInfo = new VersionInfo();
					break;
				case XmlPullParser.START_TAG: // 标签开始
					if ("version".equals(xmlpull.getName())) {
						mVersionInfo.setVersion(xmlpull.nextText());
					} else if ("build".equals(xmlpull.getName())) {
						mVersionInfo.setBuild(xmlpull.nextText());
					} else if ("updatetime".equals(xmlpull.getName())) {
						mVersionInfo.setUpdateTime(xmlpull.nextText());
					} else if ("updateurl".equals(xmlpull.getName())) {
						mVersionInfo.setVersionUrl(xmlpull.nextText());
					} else if ("message".equals(xmlpull.getName())) {
						mVersionInfo.setMessage(xmlpull.nextText());
					}
					break;
				case XmlPullParser.END_TAG: // 标签结束

					break;
				}
				eventCode = xmlpull.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
			mVersionInfo = null;
		}

		return mVersionInfo;
	}

	/**
	 * Reads one page of house listings from a JSON object. The top level must be a JSON object
	 * with an "items" array, or the method returns null. Scalar fields go through the lenient
	 * getters, so a missing key yields "" or 0 instead of failing the item.
	 */
	public static Serializable getHouse(String result) {
		HouseListInfo mHouseListInfo = null;
		try {
			JSONObject jObject = new JSONObject(result);
			mHouseListInfo = new HouseListInfo();
			int currentPage = getInt(jObject, "page");
			int totalSize = getInt(jObject, "totalSize");
			// The page number is capped at totalSize: for example, page 5 with totalSize 3 is
			// stored as page 3. A missing key counts as 0 for both values.
			if (currentPage > totalSize) {
				currentPage = totalSize;
			}
			mHouseListInfo.setPage(currentPage);
			mHouseListInfo.setTotalSize(totalSize);
			mHouseListInfo.setPageSize(getInt(jObject, "pageSize"));

			// JSONObject.getJSONArray throws when "items" is absent or not an array. The outer
			// catch then turns the whole result into null, so the list != null test below only
			// matters if that throw is bypassed.
			JSONArray list = jObject.getJSONArray("items");
			HouseInfo mHouseInfo = null;
			ArrayList<HouseInfo> mHouseInfoList = new ArrayList<HouseInfo>();
			if (list != null && list.length() > 0) {
				for (int i = 0; i < list.length(); i++) {
					// Each item has its own try, so an entry that is not a JSON object is skipped
					// and the rest of the page is still read.
					try {
						mHouseInfo = new HouseInfo();
						JSONObject item = list.getJSONObject(i);
						mHouseInfo.setSaleOrLease(getString(item, "saleOrLease"));
						mHouseInfo.setDealCode(getString(item, "dealCode"));
						mHouseInfo.setOriginId(getString(item, "originId"));
						mHouseInfo.setPropTyp(getString(item, "propType"));
						mHouseInfo.setCity(getString(item, "city"));
						mHouseInfo.setDist(getString(item, "dist"));
						mHouseInfo.setHa(getString(item, "ha"));
						mHouseInfo.setStreet(getString(item, "street"));
						mHouseInfo.setStno(getString(item, "stno"));
						mHouseInfo.setBldgno(getString(item, "bldgno"));
						mHouseInfo.setUnit(getString(item, "unit"));
						mHouseInfo.setRoomno(getString(item, "roomno"));
						mHouseInfo.setBldgType(getString(item, "bldgType"));
						mHouseInfo.setBldgArea(getDouble(item, "bldgArea"));
						mHouseInfo.setBr(getInt(item, "br"));
						mHouseInfo.setLr(getInt(item, "lr"));
						mHouseInfo.setBa(getInt(item, "ba"));
						mHouseInfo.setCr(getInt(item, "cr"));
						mHouseInfo.setIndostru(getString(item, "indostru"));
						mHouseInfo.setFloor(getInt(item, "floor"));
						mHouseInfo.setBheight(getInt(item, "bheight"));
						// Price goes through getInt, so a fractional price is cut to its integer
						// part by org.json's number coercion. A non-numeric value ends up as 0.
						mHouseInfo.setPrice(getInt(item, "price"));
						mHouseInfo.setPriceUnit(getString(item, "priceUnit"));
						mHouseInfo.setFac(getString(item, "face"));
						mHouseInfo.setIntdeco(getString(item, "intdeco"));
						mHouseInfo.setBuildYear(getString(item, "buildYear"));
						mHouseInfo.setPropRigh(getString(item, "propRight"));

						mHouseInfo.setContact(getString(item, "contact"));
						mHouseInfo.setTel(getString(item, "tel"));
						mHouseInfo.setHeadline(getString(item, "headline"));
						mHouseInfo.setNote(getString(item, "note"));

						mHouseInfo.setGoods(getString(item, "goods"));
						mHouseInfo.setPay(getString(item, "pay"));
						mHouseInfo.setMeetingTime(getString(item, "meetingTime"));
						mHouseInfo.setChummag(getString(item, "chummage"));
						mHouseInfo.setFwpt(getString(item, "fwpt"));

						mHouseInfo.setFlushTime(getString(item, "flushTime"));
						mHouseInfo.setPublishTime(getString(item, "publishTime"));
						
						mHouseInfoList.add(mHouseInfo);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The list is attached only when "items" has at least one entry. An empty array
				// leaves the HouseListInfo's own default in place.
				mHouseListInfo.setHouseInfos(mHouseInfoList);
			}

		} catch (Exception e) {
			e.printStackTrace();
			mHouseListInfo = null;
		}
		return mHouseListInfo;
	}

	/**
	 * Returns 0 when the object is null, the key is absent or the value cannot be read as a
	 * number. A stored 0 therefore cannot be told apart from a missing one.
	 */
	static double getDouble(JSONObject jObject, String key) {
		double result = 0d;
		try {
			if (jObject != null && jObject.has(key)) {
				result = jObject.getDouble(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns "" when the object is null or the key is absent. org.json's getString coerces
	 * non-string values to text, so a number 12 comes back as "12".
	 */
	public static String getString(JSONObject jObject, String key) {
		String result = "";
		try {
			if (jObject != null && jObject.has(key)) {
				result = jObject.getString(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns 0 for a null object, a missing key or a value org.json cannot coerce to an int. The
	 * conversion exception is printed and swallowed.
	 */
	public static int getInt(JSONObject jObject, String key) {
		int result = 0;
		try {
			if (jObject != null && jObject.has(key)) {
				result = jObject.getInt(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null instead of throwing for a missing or non-object value. Because getString and
	 * getInt accept a null object, a chain like getInt(getJSONObject(o, "count"), "ha") degrades
	 * to 0 rather than throwing.
	 */
	static JSONObject getJSONObject(JSONObject jObject, String key) {
		JSONObject result = null;
		try {
			if (jObject != null && jObject.has(key)) {
				result = jObject.getJSONObject(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same null-instead-of-exception contract as getJSONObject, for array values.
	 */
	static JSONArray getJSONArray(JSONObject jObject, String key) {
		JSONArray result = null;
		try {
			if (jObject != null && jObject.has(key)) {
				result = jObject.getJSONArray(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// ------------------------------------------ 开始解析搜索列表接口
	public static Serializable getSearchList(String result) {
		// Stays null unless a resultlist tag is met, so a reply without one returns null. A
		// resultlist must open before the first ha element ends, because the end tag appends to
		// this list.
		ArrayList<HaInfo> mHaInfoList = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlpull = factory.newPullParser();
			StringReader srReader = new StringReader(result);
			xmlpull.setInput(srReader);
			int eventCode = xmlpull.getEventType();

			HaInfo mHaInfo = null;
			// Records whether the most recent container start tag was ha or haarea. A name tag is
			// taken as the estate name only while this is "ha", so a name element appearing after
			// a haarea start tag does not overwrite it.
			String parentTage = "";
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_TAG: // 标签开始
					if ("resultlist".equals(xmlpull.getName())) {
						mHaInfoList = new ArrayList<HaInfo>();
					} else if ("ha".equals(xmlpull.getName())) {
						mHaInfo = new HaInfo();
						// Resetting the marker at each ha start re-enables name capture for the
						// next estate, even though the previous estate's haarea set it to
						// "haarea".
						parentTage = "ha";
					} else if ("id".equals(xmlpull.getName())) {
						mHaInfo.setId(xmlpull.nextText());
					} else if ("street".equals(xmlpull.getName())) {
						mHaInfo.setStreet(xmlpull.nextText());
					} else if ("district".equals(xmlpull.getName())) {
						// The id attribute must be read before nextText, because nextText moves
						// the parser to the end tag, where the start tag's attributes are no
						// longer available.
						mHaInfo.setDistrictid(xmlpull.getAttributeValue(null, "id"));
						mHaInfo.setDistrict(xmlpull.nextText());
					} else if ("name".equals(xmlpull.getName())) {
						if (parentTage.equals("ha")) {
							mHaInfo.setName(xmlpull.nextText());
						}
					} else if ("address".equals(xmlpull.getName())) {
						mHaInfo.setAddress(xmlpull.nextText());
					} else if ("haarea".equals(xmlpull.getName())) {
						parentTage = "haarea";
					} else if ("location".equals(xmlpull.getName())) {
						mHaInfo.setLocation(xmlpull.nextText());
					} else if ("distance".equals(xmlpull.getName())) {
						mHaInfo.setDistance(xmlpull.nextText());
					} else if ("lon".equals(xmlpull.getName())) {
						mHaInfo.setLongitude(Util.pareFloat(xmlpull.nextText()));
					} else if ("lat".equals(xmlpull.getName())) {
						mHaInfo.setLatitude(Util.pareFloat(xmlpull.nextText()));
					} else if ("imageurl".equals(xmlpull.getName())) {
						mHaInfo.setImageurl(xmlpull.nextText());
					}
					break;
				case XmlPullParser.END_TAG: // 标签结束
					// The finished estate is appended only at its own end tag, and the reference
					// is cleared so that a later stray ha end tag adds nothing.
					if ("ha".equals(xmlpull.getName()) && mHaInfo != null) {
						mHaInfoList.add(mHaInfo);
						mHaInfo = null;
					}
					break;
				}
				eventCode = xmlpull.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHaInfoList = null;
		}

		return mHaInfoList;
	}

	// ------------------------------------------ 结束解析搜索列表接口
	// ------------------------------------------ 开始解析城市列表接口
	public static Serializable getCityList(String result) {
		ArrayList<ProvinceInfo> mProvinceInfoList = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlpull = factory.newPullParser();
			xmlpull.setInput(new StringReader(result));
			int eventCode = xmlpull.getEventType();

			ProvinceInfo mProvinceInfo = null;
			CityInfo mCityInfo = null;
			DistrictInfo mDistrictInfo = null;
			ArrayList<CityInfo> mCityList = null;
			ArrayList<DistrictInfo> mDistrictList = null;

			String cityTagpre = "";
			String cityTagcurrent = "";

			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT: // 文档开始
					mProvinceInfoList = new ArrayList<ProvinceInfo>();
					break;
				case XmlPullParser.START_TAG: // 标签开始
					if ("province".equals(xmlpull.getName())) {
						mProvinceInfo = new ProvinceInfo();
						mCityList = new ArrayList<CityInfo>();
						// getAttributeValue returns null when the attribute is absent, so a
						// province without a name attribute is stored with a null name.
						mProvinceInfo.setName(xmlpull.getAttributeValue(null, "name"));
					} else if ("city".equals(xmlpull.getName())) {
						mCityInfo = new CityInfo();
						// Clearing the district list at each city start guarantees that the next
						// district tag opens a new list. It also means a city with no district
						// tags is given a null distlist at its end tag.
						mDistrictList = null;
						cityTagcurrent = xmlpull.getAttributeValue(null, "id");
						mCityInfo.setJm(xmlpull.getAttributeValue(null, "id"));
						mCityInfo.setName(xmlpull.getAttributeValue(null, "name"));
						mCityList.add(mCityInfo);
					} else if ("district".equals(xmlpull.getName())) {
						// A new district list is started when the current city has none yet or its
						// id differs from the last one seen, so consecutive district tags of one
						// city share one list.
						if (mDistrictList == null || !cityTagpre.equals(cityTagcurrent)) {
							cityTagpre = cityTagcurrent;
							mDistrictList = new ArrayList<DistrictInfo>();
						}

						mDistrictInfo = new DistrictInfo();
						mDistrictInfo.setId(xmlpull.getAttributeValue(null, "id"));
						// The id attribute is taken before nextText for the same reason as in
						// getSearchList: nextText leaves the parser on the end tag.
						mDistrictInfo.setName(xmlpull.nextText());
						mDistrictList.add(mDistrictInfo);
					}
					break;
				case XmlPullParser.END_TAG: // 标签结束
					// mCityInfo is never reset, so this check skips a province only if it ends
					// before any city in the whole document has been read. Later provinces with no
					// cities are still added, with an empty city list.
					if ("province".equals(xmlpull.getName()) && mCityInfo != null) {
						mProvinceInfo.setCitylist(mCityList);
						mProvinceInfoList.add(mProvinceInfo);
					} else if ("city".equals(xmlpull.getName())) {
						// Copying the id here keeps cityTagpre equal to cityTagcurrent once a city
						// closes. The next city's new list therefore comes from the null reset at
						// its start tag, not from the id comparison.
						cityTagpre = cityTagcurrent;
						mCityInfo.setDistlist(mDistrictList);
					}
					break;
				}
				eventCode = xmlpull.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mProvinceInfoList = null;
		}

		return mProvinceInfoList;
	}

	// ------------------------------------------ 结束解析城市列表接口
	// ------------------------------------------ 开始解析二手房均价接口
	public static Serializable getSecondPriceList(String result) {
		ArrayList<DrawSectionEntity> mInfoDataList = null;
		try {
			// This pre-made section gives table and chart tags something to attach to before any
			// drawsection start. It joins the list only when a drawsection end tag is met.
			DrawSectionEntity mDrawSectionEntity = new DrawSectionEntity();
			DrawTableEntity mDrawTableEntity = null;
			DrawPolyBarEntity mDrawPolyBarEntity = null;

			DrawRowEntity mDrawRowEntity = null;
			DrawDataEntity mDrawDataEntity = null;

			String parentTage = null;

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespace awareness on, getName returns the local tag name without any prefix,
			// which is what the comparisons below test.
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(new StringReader(result));
			int eventType = xpp.getEventType();

			while (true) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					mInfoDataList = new ArrayList<DrawSectionEntity>();
				} else if (eventType == XmlPullParser.START_TAG) {
					String tagName = xpp.getName();
					// Unlike the other pull parsers here, tag names in this method are compared
					// case-insensitively.
					if (tagName.equalsIgnoreCase("drawsection")) {
						mDrawSectionEntity = new DrawSectionEntity();
						mDrawSectionEntity.setmCaption(xpp.getAttributeValue(null, "caption"));
					} else if (tagName.equalsIgnoreCase("drawtable")) {
						parentTage = "drawtable";
						mDrawTableEntity = new DrawTableEntity();
						mDrawSectionEntity.setmDrawTable(mDrawTableEntity);
					} else if (tagName.equalsIgnoreCase("drawpoly") || tagName.equalsIgnoreCase("drawbar")) {
						mDrawPolyBarEntity = new DrawPolyBarEntity();
						mDrawSectionEntity.setmDrawPolyBar(mDrawPolyBarEntity);
						mDrawPolyBarEntity.setmUnit(xpp.getAttributeValue(null, "unit"));
						mDrawPolyBarEntity.setmValid(xpp.getAttributeValue(null, "valid"));
						mDrawPolyBarEntity.setmValidata(xpp.getAttributeValue(null, "validata"));
						mDrawPolyBarEntity.setmMin(xpp.getAttributeValue(null, "min"));
						mDrawPolyBarEntity.setmMax(xpp.getAttributeValue(null, "max"));
					} else if (tagName.equalsIgnoreCase("message")) {
						// 重复的元素,这个元素先检查parentTage,再用下面的代码赋值
						if (parentTage != null && parentTage.equalsIgnoreCase("drawtable")) {
							try {
								mDrawTableEntity.setmMessage(xpp.nextText());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						try {
							mDrawPolyBarEntity.setmMessage(xpp.nextText());
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

					} else if (tagName.equalsIgnoreCase("row")) {
						mDrawRowEntity = new DrawRowEntity();
						// If the table exposes no row list, the new row still receives the
						// following col texts but is not kept anywhere.
						if (mDrawTableEntity.getmRowList() != null)
							mDrawTableEntity.getmRowList().add(mDrawRowEntity);
					} else if (tagName.equalsIgnoreCase("col")) {
						if (mDrawRowEntity.getmRow() != null) {
							try {
								mDrawRowEntity.getmRow().add(xpp.nextText());
							} catch (XmlPullParserException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} else if (tagName.equalsIgnoreCase("data")) {
						mDrawDataEntity = new DrawDataEntity();
						// As with rows, a data point is created even when the chart has no data
						// list; it then collects its x and y values but is not kept.
						if (mDrawPolyBarEntity.getmDataList() != null)
							mDrawPolyBarEntity.getmDataList().add(mDrawDataEntity);
					} else if (tagName.equalsIgnoreCase("x")) {
						try {
							String str = xpp.nextText();
							// An x value of two to four digits, a dash or dot, then one or two
							// digits is converted with StringUtils.strToDate and the "yyyy-MM"
							// pattern. For example, "16.5" matches, while "123.456" and plain
							// "2016" are stored as given.
							if (str.matches("^\\d{2,4}(-|\\.)\\d{1,2}$")) {
								mDrawDataEntity.setmX(StringUtils.strToDate(str, "yyyy-MM"));
							} else {
								mDrawDataEntity.setmX(str);
							}
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else if (tagName.equalsIgnoreCase("y1")) {
						try {
							mDrawDataEntity.setmY1(xpp.nextText());
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else if (tagName.equalsIgnoreCase("y2")) {

						try {
							mDrawDataEntity.setmY2(xpp.nextText());
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else if (tagName.equalsIgnoreCase("cont")) {
						try {
							mDrawDataEntity.setmCont(xpp.nextText());
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else if (tagName.equalsIgnoreCase("proptype")) {
						try {
							mDrawDataEntity.setmPropType(xpp.nextText());
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else if (tagName.equalsIgnoreCase("bldgtype")) {
						try {
							mDrawDataEntity.setmBldgType(xpp.nextText());
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}

				} else if (eventType == XmlPullParser.END_TAG) {
					String tagName = xpp.getName();
					// Leaving the table clears the marker, so a message tag outside a drawtable is
					// not read as the table's message.
					if (tagName.equalsIgnoreCase("drawtable")) {
						parentTage = null;
					} else if (tagName.equalsIgnoreCase("drawsection")) {
						// A section is added only at its end tag, so a document cut off inside a
						// drawsection returns without that section.
						mInfoDataList.add(mDrawSectionEntity);
					}
				} else if (eventType == XmlPullParser.TEXT) {

				} else if (eventType == XmlPullParser.END_DOCUMENT) {
					// END_DOCUMENT is the only normal way out of the while (true) loop.
					break;
				}
				// A parse error or IOException while advancing returns whatever sections were
				// collected so far.
				try {
					eventType = xpp.next();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					return mInfoDataList;
				} catch (IOException e) {
					e.printStackTrace();
					return mInfoDataList;
				}
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return mInfoDataList;
	}

	// ------------------------------------------ 结束解析二手房均价接口
	// ------------------------------------------ 开始解析小区市场接口
	public static String getMarket(String result) {
		String market = "";
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlpull = factory.newPullParser();
			xmlpull.setInput(new StringReader(result));
			int eventCode = xmlpull.getEventType();

			while (eventCode != XmlPullParser.END_DOCUMENT) {
				eventCode = xmlpull.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return market;
	}

	// ------------------------------------------ 结束解析小区市场接口

	// ------------------------------------------ 开始解析历史查询接口
	public static Serializable getEvaluatinglog(String result) {
		HistoryListInfo mHistoryInfoList = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlpull = factory.newPullParser();
			xmlpull.setInput(new StringReader(result));
			int eventCode = xmlpull.getEventType();
			EstateInfo mHistoryInfo = null;

			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT: // 文档开始
					mHistoryInfoList = new HistoryListInfo();
					break;
				case XmlPullParser.START_TAG: // 标签开始
					if ("resultlist".equals(xmlpull.getName())) {
						mHistoryInfoList.setCount(Util.pareInt(xmlpull.getAttributeValue(null, "count")));
					} else if ("success".equals(xmlpull.getName())) {
						mHistoryInfoList.setSuccess(xmlpull.nextText());
					} else if ("error".equals(xmlpull.getName())) {
						mHistoryInfoList.setError(xmlpull.nextText());
					} else if ("item".equals(xmlpull.getName())) {
						mHistoryInfo = new EstateInfo();
					} else if ("term".equals(xmlpull.getName())) {
						// 每一项的参数是json
						AssessParam estate = new AssessParam();
						// 先获取一个jsonString
						String jsonString = xmlpull.nextText();
						// Decoding happens only when a '%' is present, which leaves plain JSON
						// untouched. URLDecoder would otherwise also turn every '+' into a space.
						if (jsonString.indexOf("%") != -1) {
							jsonString = URLDecoder.decode(jsonString, "UTF-8");
						}
						if (!Util.isEmpty(jsonString)) {
							JSONTokener jsonParser = new JSONTokener(jsonString);
							// The cast requires the term to be a JSON object. A JSON array or bare
							// value throws ClassCastException, which the outer catch turns into a
							// null result.
							JSONObject result2 = (JSONObject) jsonParser.nextValue();
							estate.setCity(Util.getJsonString(result2, "city"));
							estate.setBuildno(Util.getJsonString(result2, "buildno"));
							estate.setFacecode(Util.getJsonInt(result2, "facecode"));
							estate.setDist_code(Util.getJsonString(result2, "dist_code"));
							estate.setBldgarea(Util.getJsonFloat(result2, "bldgarea"));
							estate.setFloor(Util.getJsonInt(result2, "floor"));
							estate.setHacode(Util.getJsonString(result2, "hacode"));
							estate.setInt_deco(Util.getJsonString(result2, "int_deco"));
							estate.setHaname(Util.getJsonString(result2, "haname"));
							estate.setHeight(Util.getJsonInt(result2, "height"));
							estate.setLocation(Util.getJsonString(result2, "location"));
							estate.setProptype(Util.getJsonInt(result2, "proptype"));
							estate.setRoomno(Util.getJsonString(result2, "roomno"));
							estate.setUnit(Util.getJsonString(result2, "unit"));
							estate.setBldgtype(Util.pareInt(Util.getJsonString(result2, "bldgtype")));
							estate.setProprt(Util.pareInt(Util.getJsonString(result2, "proprt")));
							estate.setStrucode(Util.pareInt(Util.getJsonString(result2, "strucode")));
							estate.setBr(Util.getJsonInt(result2, "br"));
							estate.setLr(Util.getJsonInt(result2, "lr"));
							estate.setBa(Util.getJsonInt(result2, "ba"));
							estate.setBuildyear(Util.getJsonInt(result2, "buildyear"));
							estate.setTest_update(Util.getJsonInt(result2, "test-update"));
							estate.setGps(Util.getJsonString(result2, "gps"));
							mHistoryInfo.setTerm(estate);
						}
					} else if ("suitcode".equals(xmlpull.getName())) {
						// These setters assume they sit inside an item element. One of these tags
						// before any item start dereferences a null mHistoryInfo, and the whole
						// parse returns null.
						mHistoryInfo.setSuitcode(xmlpull.nextText());
					} else if ("assessprice".equals(xmlpull.getName())) {
						mHistoryInfo.setAssessprice(xmlpull.nextText());
					} else if ("assesstotal".equals(xmlpull.getName())) {
						mHistoryInfo.setAssesstotal(xmlpull.nextText());
					} else if ("assessdate".equals(xmlpull.getName())) {
						mHistoryInfo.setAssessdate(xmlpull.nextText());
					} else if ("reportid".equals(xmlpull.getName())) {
						mHistoryInfo.setReportid(xmlpull.nextText());
					} else if ("evaluate_result".equals(xmlpull.getName())) {
						mHistoryInfo.setEvaluate_result(xmlpull.nextText());
					}
					break;
				case XmlPullParser.END_TAG: // 标签结束
					if ("item".equals(xmlpull.getName()) && mHistoryInfo != null) {
						// getHistorylist() must already return a list, since nothing in this
						// method creates one.
						mHistoryInfoList.getHistorylist().add(mHistoryInfo);
						mHistoryInfo = null;
					}
					break;
				}
				eventCode = xmlpull.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHistoryInfoList = null;
		}

		return mHistoryInfoList;
	}

	// ------------------------------------------ 结束解析历史查询接口

	public static Serializable getComdata(String result) {
		try {
			AssessInfoGroup assessInfoGroup = new AssessInfoGroup();
			// The raw reply text is kept on the group alongside the parsed fields.
			assessInfoGroup.content = result;
			Document document = XmlToolkit.openDocumentFromString(result);
			NodeList nodes = document.getElementsByTagName("success");
			int count = nodes.getLength();
			for (int i = 0; i < count; i++) {
				Node node = nodes.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					// <success>1</success>
					int ret = StringToolkit.getIntegerFromString(XmlToolkit.getNodeValue(node), 10, -1);
					if (ret != 1) {
						ExcuteResultData resultData = new ExcuteResultData();
						resultData.success = false;
						resultData.errCode = ret;

						// <message><info>没有找到符合条件的房产!!</info></message>
						nodes = document.getElementsByTagName("message");
						count = nodes.getLength();
						for (int j = 0; j < count; j++) {
							Node node_j = nodes.item(j);
							if (node_j.getNodeType() == Node.ELEMENT_NODE) {
								Node node_child;
								// ----------------------------遍历所有子节点-----------
								for (node_child = node_j.getFirstChild(); node_child != null; node_child = node_child
										.getNextSibling()) {
									if (node_child.getNodeType() == Node.ELEMENT_NODE) {
										if (node_child.getNodeName().equals("info")) {
											resultData.errMsg = XmlToolkit.getNodeValue(node_child);
											return resultData;
										}
									}
								}
								// With no info child, the text of the message element itself
								// becomes errMsg.
								resultData.errMsg = XmlToolkit.getNodeValue(node_j);
								return resultData;
							}
						}
						// Reached only when no message element exists; errMsg keeps its default
						// and errCode still carries the non-1 value.
						return resultData;
					}
				}
			}

			// <resultlist>
			for (Node node = document.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (node.getNodeName().equalsIgnoreCase("resultlist")) {
						assessInfoGroup.readFromXml(node);
						break;
					}
				}
			}
			assessInfoGroup.setUpdateTime(System.currentTimeMillis());

			try {
				TrendParam trendParam = new TrendParam();
				// Util.curParams and Util.flag are static state shared with other code. When
				// curParams is null, no trendParam is attached and the group is returned without
				// one.
				if (Util.curParams != null) {
					// 走势搜索参数
					AssessParam assessParam = Util.curParams;
					trendParam.ha = assessParam.getHacode();
					trendParam.city = assessParam.getCity();
					trendParam.productType = (byte) assessParam.getProptype();
					// year becomes the sinceyear query value, and distance becomes the last
					// segment of the location value that getTrendUrl builds.
					trendParam.year = 5;
					String location = assessParam.getGps();
					if (!Util.isEmpty(location)) {
						// The gps string is used only when it splits into exactly two parts. For
						// example, "1.5,2.5" gives longitude 1.5 and latitude 2.5, while "1.5" or
						// "1.5,2.5,3" leaves both unset.
						String[] latlons = location.split(",");
						if (latlons != null && latlons.length == 2) {
							trendParam.longitude = Util.pareFloat(latlons[0]);
							trendParam.latidude = Util.pareFloat(latlons[1]);
						}
					}
					trendParam.distance = 1000;
					trendParam.baseType = "price";
					// An empty estate code selects the GPS query form in getTrendUrl; otherwise
					// the Normal form sends ha and region.
					trendParam.type = Util.isEmpty(assessParam.getHacode()) ? TrendParam.EType.GPS : TrendParam.EType.Normal;
					// 购房倾向
					if (Util.flag == 1) {
						trendParam.flag = 1;
					} else if (Util.flag == 2) {
						trendParam.flag = 2;
					} else {
						trendParam.flag = 0;
					}
					assessInfoGroup.trendParam = trendParam;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return assessInfoGroup;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the first fytdraw element and returns one of three things: a FytDraw, the same
	 * TrendParam changed in place, or null when there is no such element or anything throws (a
	 * null trend_param included). The TrendParam comes back when the parameter names an estate, is
	 * not already HA_AROUND and the drawing is empty. Because the type is switched to HA_AROUND
	 * before returning, a second reply for the same parameter always yields the drawing, even an
	 * empty one, so the fallback happens at most once.
	 */
	public static Object parseTrend(String resultline, TrendParam trend_param) {
		Object result = null;
		try {
			Document document = XmlToolkit.openDocumentFromString(resultline);
			NodeList nodes = document.getElementsByTagName("fytdraw");
			if (nodes != null) {
				int count = nodes.getLength();
				for (int i = 0; i < count; i++) {
					Node node = nodes.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						FytDraw fytDraw = new FytDraw();
						fytDraw.readFromXml(node);
						if (!TextUtils.isEmpty(trend_param.ha) && trend_param.type != TrendParam.EType.HA_AROUND && fytDraw.isEmpty()) {
							// 小区无数据,改为周边查询并返回参数
							trend_param.type = TrendParam.EType.HA_AROUND;
							result = trend_param;
							break;
						} else {
							// The drawing records whether it came from an HA_AROUND query and
							// which product type was asked for, since the XML alone does not carry
							// either.
							fytDraw.isHAAround = (trend_param.type == TrendParam.EType.HA_AROUND);
							fytDraw.producttype = trend_param.productType;
							result = fytDraw;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds the trend query URL from a TrendParam, or returns null for a null parameter. The
	 * do-while(false) block only provides an early break.
	 */
	public static String getTrendUrl(TrendParam param) {
		String result = null;
		StringBuffer params = null;
		do {
			if (param == null)
				break;

			params = new StringBuffer();
			params.append(StringToolkit.getHtmlGetParam("city", param.city));
			// 获取参数
			params.append(StringToolkit.getHtmlGetParam("based", param.baseType));
			params.append(StringToolkit.getHtmlGetParam("flag", param.flag));
			params.append(StringToolkit.getHtmlGetParam("producttype", param.productType));
			// Query pieces are appended each starting with '&', as this literal does, which the
			// replace at the end relies on.
			params.append("&tjtype=1");
			// A null type is treated like Normal. GPS sends "longitude|latitude", plus "|distance"
			// when distance is 0 or more (for example "1.5|2.5|1000"). HA_AROUND sends
			// "ha|distance". Both location forms go through the encoding variant of the parameter
			// helper.
			if (param.type == null || param.type == TrendParam.EType.Normal) {
				params.append(StringToolkit.getHtmlGetParam("ha", param.ha));
				params.append(StringToolkit.getHtmlGetParam("region", param.districtCode));
			} else if (param.type == TrendParam.EType.GPS) {
				String latLong = Float.toString(param.longitude) + "|" + Float.toString(param.latidude);
				if (param.distance >= 0) {
					latLong += "|" + Integer.toString(param.distance);
				}
				params.append(StringToolkit.getHtmlGetEncodeParam("location", latLong));
			} else if (param.type == TrendParam.EType.HA_AROUND) {
				params.append(StringToolkit.getHtmlGetEncodeParam("location", param.ha + "|" + Integer.toString(param.distance)));
			}
			params.append(StringToolkit.getHtmlGetParam("sinceyear", param.year));
			params.append("&key=YOUR_API_KEY");
			// Replacing the first character turns the leading '&' into the '?' that starts the
			// query string.
			if (params.length() > 0) {
				params.replace(0, 1, "?");
			}
			result = "http://trend.example:8081/efdcthr/idata_supply_line.php" + params.toString();
		} while (false);
		return result;
	}

	// ------------------------------------------ 开始解析小区详细接口
	public static DetailHaEntity getHaDetial(String result) {
		DetailHaEntity rEntity = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(new StringReader(result));
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = xpp.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (tagName != null) {
						if (tagName.equalsIgnoreCase("resultlist")) {
							rEntity = new DetailHaEntity();
							rEntity.setmType(xpp.getAttributeValue(null, "type"));
						} else if (tagName.equalsIgnoreCase("id")) {
							rEntity.setmId(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("street")) {
							// As elsewhere, the id attribute is read before nextText moves the
							// parser past the start tag.
							rEntity.setmStreetId(xpp.getAttributeValue(null, "id"));
							rEntity.setmStreetValue(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("district")) {
							rEntity.setmDistrictId(xpp.getAttributeValue(null, "id"));
							rEntity.setmDistrict(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("name")) {
							rEntity.setmName(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("incomehouse")) {
							rEntity.setmIncomehouse(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("imagecount")) {
							rEntity.setmImagecount(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("imageurl")) {
							rEntity.setmImageurl(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("phases")) {
							rEntity.setmPhasesT(xpp.getAttributeValue(null, "t"));
							rEntity.setmPhases(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("price")) {
							rEntity.setmPrice(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("pricerise")) {
							rEntity.setmPricerise(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("leaseprice")) {
							rEntity.setmLeaseprice(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("leasepricerise")) {
							rEntity.setmLeasepricerise(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("detail")) {
							rEntity.setmDetail(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("pageview")) {
							rEntity.setmPageview(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("salesum")) {
							rEntity.setmSalesum(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("salephases")) {
							rEntity.setmSalePhases(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("leasesum")) {
							rEntity.setmLeasesum(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("location")) {
							rEntity.setmLocation(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("phone")) {
							rEntity.setmCos(xpp.nextText());
						} else if (tagName.equalsIgnoreCase("item")) {
							// Each item becomes a name attribute and text pair appended to the
							// entity's item list, which must already exist, since it is not
							// created here.
							DetailHaItemEntity iIEntity = new DetailHaItemEntity();
							iIEntity.setmName(xpp.getAttributeValue(null, "name"));
							iIEntity.setmValue(xpp.nextText());
							rEntity.getmItemlist().add(iIEntity);
						} else if (tagName.equalsIgnoreCase("newprice")) {
							rEntity.setmNewPrice(xpp.nextText());
						}
					}
				}
				eventType = xpp.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rEntity;
	}

	// ------------------------------------------ 结束解析小区详细接口

	// ------------------------------------------ 开始解析数据汇总接口
	public static SummaryInfo getSummary(String result) {
		SummaryInfo mSummaryInfo = null;
		try {
			JSONObject jObject = new JSONObject(result);
			mSummaryInfo = new SummaryInfo();
			JSONObject jCount = getJSONObject(jObject, "count");
			mSummaryInfo.setHa(getInt(jCount, "ha"));
			mSummaryInfo.setNewHa(getInt(jCount, "newHa"));
			mSummaryInfo.setPa(getInt(jCount, "pa"));
			mSummaryInfo.setOa(getInt(jCount, "oa"));
			mSummaryInfo.setForsale(getInt(jCount, "forsale"));
			mSummaryInfo.setLease(getInt(jCount, "lease"));
			mSummaryInfo.setForsaleToday(getInt(jCount, "forsaleToday"));
			mSummaryInfo.setLeaseToday(getInt(jCount, "leaseToday"));

		} catch (Exception e) {
			e.printStackTrace();
			mSummaryInfo = null;
		}
		return mSummaryInfo;
	}

	// ------------------------------------------ 结束解析数据汇总接口

	// ------------------------------------------ 开始解析小区均价数据接口
	public static PriceSummaryInfo getPricesummary(String result) {
		PriceSummaryInfo mPriceSummaryInfo = null;
		try {
			JSONObject jObject = new JSONObject(result);
			mPriceSummaryInfo = new PriceSummaryInfo();
			JSONArray list = jObject.getJSONArray("items");
			JSONObject jb = null;

			if (list != null && list.length() > 0) {
				jb = list.getJSONObject(0);

				JSONObject jsold = getJSONObject(jb, "rpn");

				mPriceSummaryInfo.setMardata(getString(jsold, "mardata"));

				JSONObject jPayback = getJSONObject(jb, "payback");
				mPriceSummaryInfo.setPayback(getString(jPayback, "mardata"));

				JSONObject jWyg = getJSONObject(jb, "saledata");

				// The sale figures all hang off "saledata", so if it is absent, every lookup in
				// this block gets a null parent and yields "".
				JSONObject jsaledata = getJSONObject(jWyg, "monthTotal");
				mPriceSummaryInfo.setMonthtotal_mardata(getString(jsaledata, "mardata"));
				mPriceSummaryInfo.setMonthtotal_unit(getString(jsaledata, "unit"));

				JSONObject jmonth_mardata = getJSONObject(jWyg, "month");
				mPriceSummaryInfo.setMonth_mardata(getString(jmonth_mardata, "mardata"));
				mPriceSummaryInfo.setMonth_mardate_unit(getString(jmonth_mardata, "unit"));

				JSONObject jpropcount = getJSONObject(jWyg, "propcount");
				mPriceSummaryInfo.setPropcount_mardata(getString(jpropcount, "mardata"));
				mPriceSummaryInfo.setPropcount_totalMax(getString(jpropcount, "maxTotal"));
				mPriceSummaryInfo.setPropcount_totalMin(getString(jpropcount, "minTotal"));
				mPriceSummaryInfo.setPropcount_unit(getString(jpropcount, "unit"));
				mPriceSummaryInfo.setPropcount_totoalUnit(getString(jpropcount, "totalUnit"));

				JSONObject jpropvalue = getJSONObject(jWyg, "propvalue");
				mPriceSummaryInfo.setPropvalue_mardata(getString(jpropvalue, "mardata"));
				mPriceSummaryInfo.setPropvalue_unit(getString(jpropvalue, "unit"));

				JSONObject jcount = getJSONObject(jWyg, "price");
				mPriceSummaryInfo.setPrice_mardata(getString(jcount, "mardata"));
				mPriceSummaryInfo.setPrice_unit(getString(jcount, "unit"));
				mPriceSummaryInfo.setPrice_like(getString(jcount, "like"));

				JSONObject jrentdata = getJSONObject(jb, "rentdata");

				JSONObject jmonth = getJSONObject(jrentdata, "price");
				mPriceSummaryInfo.setR_month_mardata(getString(jmonth, "mardata"));
				mPriceSummaryInfo.setR_month_unit(getString(jmonth, "unit"));
				mPriceSummaryInfo.setR_month_link(getString(jmonth, "like"));

				JSONObject jrent_propcount = getJSONObject(jrentdata, "propcount");
				mPriceSummaryInfo.setRent_Propcount_mardata(getString(jrent_propcount, "mardata"));
				mPriceSummaryInfo.setRent_Propcount_totalMax(getString(jrent_propcount, "maxTotal"));
				mPriceSummaryInfo.setRent_Propcount_totalMin(getString(jrent_propcount, "minTotal"));
				mPriceSummaryInfo.setRent_Propcount_unit(getString(jrent_propcount, "unit"));
				mPriceSummaryInfo.setRent_Propcount_totoalUnit(getString(jrent_propcount, "totalUnit"));

			}

		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
			mPriceSummaryInfo = null;
		}

		return mPriceSummaryInfo;
	}

	// ------------------------------------------ 结束解析小区均价数据接口

	//------------------------------------------ 开始解析供给监测
	public static Serializable getSupply_get(String response_string) {
		HashMap<String, ArrayList<RectInfo>> map = null;

		try {
			map = new HashMap<String, ArrayList<RectInfo>>();
			
			ArrayList<RectInfo> districtList = new ArrayList<RectInfo>();
			ArrayList<RectInfo> brList = new ArrayList<RectInfo>();
			ArrayList<RectInfo> areasizeList = new ArrayList<RectInfo>();
			ArrayList<RectInfo> totalPriceList = new ArrayList<RectInfo>();

			JSONObject jObject = new JSONObject(response_string);

			JSONArray items_district = jObject.getJSONArray("district");
			if (items_district != null && items_district.length() > 0) {
				for (int i = 0; i < items_district.length(); i++) {
					try {
						JSONObject item = items_district.getJSONObject(i);
						RectInfo info = new RectInfo();
						info.setTitle(getString(item, "title"));
						info.setCode(getString(item, "code"));
						// district and br entries carry a code, while areasize and totalPrice
						// entries below carry start and end bounds instead.
						info.setValue(getInt(item, "value"));

						districtList.add(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			JSONArray items_br = jObject.getJSONArray("br");
			if (items_br != null && items_br.length() > 0) {
				for (int i = 0; i < items_br.length(); i++) {
					try {
						JSONObject item = items_br.getJSONObject(i);
						RectInfo info = new RectInfo();
						info.setTitle(getString(item, "title"));
						info.setCode(getString(item, "code"));
						info.setValue(getInt(item, "value"));

						brList.add(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			JSONArray items_areasize = jObject.getJSONArray("areasize");
			if (items_areasize != null && items_areasize.length() > 0) {
				for (int i = 0; i < items_areasize.length(); i++) {
					try {
						JSONObject item = items_areasize.getJSONObject(i);
						RectInfo info = new RectInfo();
						info.setTitle(getString(item, "title"));
						info.setStart(getString(item, "start"));
						info.setEnd(getString(item, "end"));
						info.setValue(getInt(item, "value"));

						areasizeList.add(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			JSONArray items_totalPrice = jObject.getJSONArray("totalPrice");
			if (items_totalPrice != null && items_totalPrice.length() > 0) {
				for (int i = 0; i < items_totalPrice.length(); i++) {
					try {
						JSONObject item = items_totalPrice.getJSONObject(i);
						RectInfo info = new RectInfo();
						info.setTitle(getString(item, "title"));
						info.setStart(getString(item, "start"));
						info.setEnd(getString(item, "end"));
						info.setValue(getInt(item, "value"));

						totalPriceList.add(info);
					} catch (Exception e) {
						e.printStackTrace();
						LC.e(e);
					}
				}
			}
			// The map always holds exactly these four keys, each mapping to a list that may be
			// empty.
			map.put("districtList", districtList);
			map.put("brList", brList);
			map.put("areasizeList", areasizeList);
			map.put("totalPriceList", totalPriceList);
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(response_string);
			LC.e(e);
			map = null;
		}

		return map;
	}

	//------------------------------------------ 结束解析供给监测
	
	// ------------------------------------------ 开始操作我要出售/出租接口
	public static Serializable getAddorder(String result) {
		ResultInfo rIEntity = null;

		try {
			String useResult = result;
			if (Util.notEmpty(useResult)) {
				// Trimming matters because an XML declaration preceded by whitespace makes the
				// pull parser reject the document.
				useResult = result.trim();
			}
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlpull = factory.newPullParser();
			StringReader srReader = new StringReader(useResult);
			xmlpull.setInput(srReader);
			int eventCode = xmlpull.getEventType();

			while (eventCode != XmlPullParser.END_DOCUMENT) {
				if (eventCode == XmlPullParser.END_DOCUMENT) {
					break;
				}
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT: // 文档开始
					rIEntity = new ResultInfo();
					break;
				case XmlPullParser.START_TAG: // 标签开始
					if ("success".equals(xmlpull.getName())) {
						rIEntity.setSuccess(xmlpull.nextText());
					} else if ("message".equals(xmlpull.getName())) {
						rIEntity.setMessage(xmlpull.nextText());
					} else if ("returnid".equals(xmlpull.getName())) {
						rIEntity.setReturnid(xmlpull.nextText());
					}
					break;
				case XmlPullParser.END_TAG: // 标签结束

					break;
				}
				eventCode = xmlpull.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
			rIEntity = null;
		}

		return rIEntity;
	}

	// ------------------------------------------
	// 结束操作我要出售/出租接口

	// ------------------------------------------ 开始解析获取我的社区接口
	public static Serializable getMySheQu_add(String result) {
		ArrayList<Object> mlist = null;
		try {
			new JSONObject(result);
			mlist = new ArrayList<Object>();
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
			mlist = null;
		}
		return mlist;
	}
	// ------------------------------------------ 结束解析获取我的社区接口

	public static ErrorEntity getError(String response) {
		ErrorEntity mError = null;
		try {
			Gson gson = new Gson();
			mError = gson.fromJson(response, ErrorEntity.class);

		} catch (Exception e) {
			e.printStackTrace();
			mError = null;
		}
		return mError;
	}
}
