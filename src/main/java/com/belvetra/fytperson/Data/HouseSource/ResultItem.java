/*
 * Shared base for community and house items. It holds the common fields, an XML reader that
 * handles known child elements and forwards the rest to the onResolveUnknownNode hook, sorting
 * ranked by name, and helpers for id tags, name/value text items and dates. Subclasses add fields
 * by overriding the hook: readFromXml drives all parsing, and a subclass sees only the elements
 * not matched here.
 */
package com.belvetra.fytperson.Data.HouseSource;

import com.belvetra.general.Data.LocationInfo;
import com.belvetra.general.Data.SimpleIDTagInfo;
import com.belvetra.general.Data.TextItem;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 列表和详情中的一项（小区或房源）的公共部分。
 */
public class ResultItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id = null;
	public String cityCode = null;
	public String name = null;
	public String address = null;
	public String detail = null;
	public String tag = null;
	/** 收藏编号，未收藏时为空 */
	public String myCollectionId = null;
	public SimpleIDTagInfo district = null;
	public SimpleIDTagInfo street = null;
	public LocationInfo location = null;
	public int imageCount = 0;
	public Vector<String> imageUrls = null;
	public String refreshTime = null;
	public Calendar refreshDate = null;
	public String publishTime = null;
	public Calendar publishDate = null;
	public Vector<TextItem> items = null;
	/**
	 * addTextItem keeps this map in step with items. The vector keeps order and duplicates, and
	 * the map keeps the last item for each name.
	 */
	public HashMap<String, TextItem> itemsMap = null;

	/**
	 * 按名称取文字项，没有时返回 null。
	 */
	public TextItem getTextItem(String name) {
		if (itemsMap == null || name == null) {
			return null;
		}
		return itemsMap.get(name);
	}

	/**
	 * 按名称与关键字的接近程度排序：名称等于关键字的在前，其次以关键字开头的，再次包含关键字的，
	 * 同一档内名称短的在前；关键字为空时不排序。
	 */
	public static void SortResultItems(Vector<ResultItem> items, final String keyword) {
		if (items == null || keyword == null || keyword.length() == 0) {
			return;
		}
		Collections.sort(items, new Comparator<ResultItem>() {
			@Override
			public int compare(ResultItem a, ResultItem b) {
				// With keyword Park, the name Park ranks 0, Parkview 1, Old Park 2 and Garden 3.
				// Within the same rank the shorter name comes first, and null names sort last.
				int r = rank(a.name) - rank(b.name);
				if (r != 0) {
					return r;
				}
				// A null name gets the MAX_VALUE length so it stays behind named items of the same
				// rank. Lengths are compared, not subtracted, so the result cannot overflow.
				int la = a.name == null ? Integer.MAX_VALUE : a.name.length();
				int lb = b.name == null ? Integer.MAX_VALUE : b.name.length();
				return la < lb ? -1 : (la == lb ? 0 : 1);
			}

			private int rank(String name) {
				if (name == null) {
					return 3;
				}
				if (name.equals(keyword)) {
					return 0;
				}
				if (name.startsWith(keyword)) {
					return 1;
				}
				return name.contains(keyword) ? 2 : 3;
			}
		});
	}

	/**
	 * 读取一项的各子元素：id、citycode、name、address、detail、district 与 street（属性 id 为编号）、
	 * gps 或 location（"经度,纬度"）、imagecount、imageurl（可多个）、refreshtime、publishtime、
	 * item（属性 name 为名称，可包在 items 中）；其余交给 onResolveUnknownNode。
	 */
	public void readFromXml(Node node) throws Exception {
		for (node = node.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String tagName = node.getNodeName();
			// The text is read for every element, including elements only the subclass
			// understands, and passed on to the hook.
			String text = XmlToolkit.getNodeValue(node);
			if (tagName.equalsIgnoreCase("id")) {
				id = text;
			} else if (tagName.equalsIgnoreCase("citycode")) {
				cityCode = text;
			} else if (tagName.equalsIgnoreCase("name")) {
				name = text;
			} else if (tagName.equalsIgnoreCase("address")) {
				address = text;
			} else if (tagName.equalsIgnoreCase("detail")) {
				detail = text;
			} else if (tagName.equalsIgnoreCase("district")) {
				district = readIdTag(node, text);
			} else if (tagName.equalsIgnoreCase("street")) {
				street = readIdTag(node, text);
			} else if (tagName.equalsIgnoreCase("gps") || tagName.equalsIgnoreCase("location")) {
				// gps and location fill the same field, and whichever comes later wins.
				location = LocationInfo.createFromText(text);
			} else if (tagName.equalsIgnoreCase("imagecount")) {
				imageCount = StringToolkit.getIntegerFromString(text, 10, 0);
			} else if (tagName.equalsIgnoreCase("imageurl")) {
				// Empty imageurl elements are skipped. The vector is created only when needed, so
				// it stays null when there are no URLs, whatever imageCount says.
				if (text != null && text.length() != 0) {
					if (imageUrls == null) {
						imageUrls = new Vector<String>();
					}
					imageUrls.add(text);
				}
			} else if (tagName.equalsIgnoreCase("refreshtime")) {
				refreshTime = text;
				refreshDate = parseDate(text);
			} else if (tagName.equalsIgnoreCase("publishtime")) {
				publishTime = text;
				publishDate = parseDate(text);
			} else if (tagName.equalsIgnoreCase("items")) {
				for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
					if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equalsIgnoreCase("item")) {
						addTextItem(child);
					}
				}
			} else if (tagName.equalsIgnoreCase("item")) {
				addTextItem(node);
			} else {
				onResolveUnknownNode(node, tagName, text);
			}
		}
	}

	/**
	 * 子类读取自己的元素。
	 */
	protected void onResolveUnknownNode(Node node, String tagName, String text) throws Exception {
	}

	protected static SimpleIDTagInfo readIdTag(Node node, String text) {
		SimpleIDTagInfo info = new SimpleIDTagInfo();
		// The node is cast to Element. getAttribute gives an empty string when id is absent.
		info.id = ((Element) node).getAttribute("id");
		info.text = text;
		return info;
	}

	private void addTextItem(Node node) {
		TextItem item = new TextItem();
		item.name = ((Element) node).getAttribute("name");
		item.value = XmlToolkit.getNodeValue(node);
		// An item without a name is dropped before either collection is created, so items and
		// itemsMap stay null if no named item exists.
		if (item.name == null || item.name.length() == 0) {
			return;
		}
		if (items == null) {
			items = new Vector<TextItem>();
		}
		if (itemsMap == null) {
			itemsMap = new HashMap<String, TextItem>();
		}
		items.add(item);
		itemsMap.put(item.name, item);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd" 形式的时间，不能识别时返回 null。
	 */
	protected static Calendar parseDate(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		// Patterns go from most to least specific. SimpleDateFormat.parse accepts a text that
		// merely begins with a match, so the date-only pattern would also accept a full timestamp
		// and must stay last. A value with hours and minutes but no seconds fails the first
		// pattern and matches the second.
		String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
		for (String pattern : patterns) {
			try {
				// The text is parsed in the device's default time zone and locale.
				Calendar c = Calendar.getInstance();
				c.setTime(new SimpleDateFormat(pattern).parse(text.trim()));
				return c;
			} catch (Exception e) {
			}
		}
		return null;
	}
}
