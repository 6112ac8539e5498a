/*
 * Loads and saves a list of related residential areas grouped by facility type, stored as XML at
 * the savedPath inherited from SavableObject. onLoad parses the file with DOM and takes the city
 * code from the first relateha element or its parent. It then passes that element to resolveXml,
 * which rebuilds the groups of HaItem objects. onSave wraps writeXml's output in a resultlist root
 * carrying the city attribute, which is one of the places onLoad looks for it.
 */
package com.aldelix.lib.choose.entity;

import com.lib.toolkit.GeneralToolkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HaRelateInfoList extends SavableObject {
	/**
	 * One facility type and the HaItem entries listed under it.
	 */
	public class FacilityGroup {
		public String type = null;
		public Vector<HaItem> items = new Vector<HaItem>();
	}

	public static final String TAG = "relateha";
	public String id = null;
	public String cityCode = null;
	private Vector<FacilityGroup> items = new Vector<FacilityGroup>();

	@Override
	public void onLoad() throws Exception {
		File file = new File(savedPath);
		FileInputStream input = null;
		Exception exp = null;
		try {
			input = new FileInputStream(file);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 禁止DOCTYPE声明，防止外部实体被解析；不支持该特性的解析器忽略此设置
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(input);
			NodeList ns = doc.getElementsByTagName(TAG);
			Node node;
			int len = ns.getLength();
			// Only the first relateha element is used; the break ends the loop after it.
			for (int i = 0; i < len; i++) {
				node = ns.item(i);
				if (node.getNodeType() != Node.ELEMENT_NODE)
					continue;
				Element ele = (Element) node;
				String city = ele.getAttribute("city");
				Node parent = ele.getParentNode();
				// The relateha element's own city attribute wins; otherwise the parent's is used,
				// which is where onSave puts it. With neither, cityCode keeps its current value.
				if ((city == null || city.length() == 0) && parent instanceof Element)
					city = ((Element) parent).getAttribute("city");
				if (city != null && city.length() != 0)
					cityCode = city;
				// cityCode must be set before resolveXml runs, because each HaItem copies it.
				resolveXml(node);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			exp = e;
		} finally {
			GeneralToolkit.closeInputStream(input);
		}
		// The exception is rethrown only after the stream has been closed.
		if (exp != null)
			throw exp;
	}

	@Override
	public void onSave() throws Exception {
		File file = GeneralToolkit.createFile(savedPath, false, true);
		FileOutputStream output = null;
		Exception exp = null;
		try {
			output = new FileOutputStream(file);
			XmlSerializer xml = XmlPullParserFactory.newInstance()
					.newSerializer();
			xml.setOutput(output, "UTF-8");
			xml.startTag(null, "resultlist");
			if (cityCode != null && cityCode.length() != 0) {
				xml.attribute(null, "city", cityCode);
			}
			writeXml(xml);
			xml.endTag(null, "resultlist");
			xml.flush();
		} catch (Exception e) {
			e.printStackTrace();
			exp = e;
		} finally {
			GeneralToolkit.closeOutputStream(output);
		}
		if (exp != null) {
			throw exp;
		}
	}

	public void clear() {
		items.clear();
		System.gc();
	}

	/**
	 * Returns the first group whose type equals the argument, or null when none does, which
	 * includes a null type.
	 */
	public FacilityGroup getFacility(String type) {
		FacilityGroup result = null;
		for (FacilityGroup g : items) {
			if (g.type != null && g.type.equals(type)) {
				result = g;
				break;
			}
		}
		return result;
	}

	/**
	 * An index outside 0 to getTypeCount()-1 makes elementAt throw ArrayIndexOutOfBoundsException.
	 */
	public FacilityGroup getFacilityAt(int index) {
		return items == null ? null : items.elementAt(index);
	}

	/**
	 * Returns the internal vector itself, so changes made through it alter this list.
	 */
	public Vector<FacilityGroup> getAllFacility() {
		return items;
	}

	/**
	 * 获得配套设施的类型对应的字符串数组。
	 */
	public String[] getAllFacilityType() {
		if (items == null || items.isEmpty())
			return null;
		String[] strs = new String[items.size()];
		int index = 0;
		for (FacilityGroup g : items) {
			strs[index++] = g.type;
		}
		return strs;
	}

	public int getTypeCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Sums the HaItem counts over all groups; for example, groups of 3 and 2 items give 5.
	 */
	public int totalSize() {
		int count = 0;
		if (items != null && !items.isEmpty()) {
			for (FacilityGroup g : items) {
				if (g.items != null) {
					count += g.items.size();
				}
			}
		}
		return count;
	}

	/**
	 * Clears existing groups first. Only relateitem children with a non-empty type attribute are
	 * read, and within them only ha children. Groups that end up with no ha are dropped, and a
	 * repeated type becomes a separate group.
	 */
	public void resolveXml(Node node) throws Exception {
		clear();
		for (node = node.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE
					|| !node.getNodeName().equalsIgnoreCase("relateitem"))
				continue;
			Element ele = (Element) node;
			String type = ele.getAttribute("type");
			if (type == null || type.length() == 0)
				continue;
			FacilityGroup group = new FacilityGroup();
			group.type = type;
			for (Node n = node.getFirstChild(); n != null; n = n
					.getNextSibling()) {
				if (n.getNodeType() != Node.ELEMENT_NODE
						|| !n.getNodeName().equalsIgnoreCase("ha"))
					continue;
				HaItem ha = new HaItem();
				ha.readFromXml(n);
				ha.cityCode = cityCode;
				group.items.add(ha);
			}
			if (!group.items.isEmpty())
				items.add(group);
		}
	}

	/**
	 * Each group becomes a relateitem element carrying its type attribute, all inside one relateha
	 * element.
	 */
	public void writeXml(XmlSerializer xml) throws Exception {
		xml.startTag(null, TAG);
		for (FacilityGroup g : items) {
			xml.startTag(null, "relateitem");
			xml.attribute(null, "type", g.type);
			Vector<HaItem> haItems = g.items;
			if (haItems != null && !haItems.isEmpty()) {
			}
			xml.endTag(null, "relateitem");
		}
		xml.endTag(null, TAG);
	}
}
