/*
 * Holds one trend line as two parallel lists, one of axis texts and one of float values, read from
 * a drawpoly element and written back in the same shape through an XmlPull serializer. readFromXml
 * fills the lists along with the caption and unit attributes. count, getX and getY then give point
 * i, and writeToXml emits one data element per point. The two lists always grow together, so index
 * i in one matches index i in the other.
 */
package com.belvetra.housekeeper.lib.general.Data.graph;

import com.lib.Data.XmlSerializer;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 走势折线：&lt;drawpoly unit="…" caption="…"&gt; 下各 &lt;data&gt;&lt;x&gt;2016-05&lt;/x&gt;&lt;y1&gt;45000&lt;/y1&gt;&lt;/data&gt;，
 * x 为横轴文字，y1 为值。
 */
public class FytDrawPoly implements XmlSerializer, Serializable {
	private static final long serialVersionUID = 1L;
	public static final String TAG = "drawpoly";

	public String caption = null;
	public String unit = null;
	/**
	 * Same length as yValues; a data element with no x child, or whose x text comes back null,
	 * stores an empty text here.
	 */
	private Vector<String> xTexts = new Vector<String>();
	private Vector<Float> yValues = new Vector<Float>();

	public int count() {
		return yValues.size();
	}

	public String getX(int index) {
		return xTexts.get(index);
	}

	public float getY(int index) {
		return yValues.get(index);
	}

	/**
	 * 有不为 0 的值时为 true。
	 */
	public boolean hasValue() {
		for (Float y : yValues) {
			// Each boxed value is unboxed for the comparison. An empty line, or one holding only
			// zeros, gives false.
			if (y != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void readFromXml(Node node) throws Exception {
		readFromXml(node, TAG);
	}

	@Override
	public void readFromXml(Node node, String tag) throws Exception {
		// The lists are emptied before the name check, so a node with another name leaves no
		// points, while caption and unit keep their earlier values.
		xTexts.clear();
		yValues.clear();
		if (!node.getNodeName().equalsIgnoreCase(tag)) {
			return;
		}
		Element ele = (Element) node;
		// DOM getAttribute gives "" for a missing attribute, so after a read caption and unit are
		// not null and writeToXml outputs both attributes.
		caption = ele.getAttribute("caption");
		unit = ele.getAttribute("unit");
		for (Node data = node.getFirstChild(); data != null; data = data.getNextSibling()) {
			if (data.getNodeType() != Node.ELEMENT_NODE || !data.getNodeName().equalsIgnoreCase("data")) {
				continue;
			}
			String x = "";
			// A data element without a y1 child keeps this 0, and 0 is also the fallback passed to
			// the parse. With several x or y1 children the last one wins.
			float y = 0;
			for (Node n = data.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				if (n.getNodeName().equalsIgnoreCase("x")) {
					x = XmlToolkit.getNodeValue(n);
				} else if (n.getNodeName().equalsIgnoreCase("y1")) {
					y = StringToolkit.getFloatFromString(XmlToolkit.getNodeValue(n), 0);
				}
			}
			xTexts.add(x == null ? "" : x);
			yValues.add(y);
		}
	}

	@Override
	public void writeToXml(org.xmlpull.v1.XmlSerializer xml) throws Exception {
		xml.startTag(null, TAG);
		if (caption != null) {
			xml.attribute(null, "caption", caption);
		}
		if (unit != null) {
			xml.attribute(null, "unit", unit);
		}
		for (int i = 0; i < count(); i++) {
			xml.startTag(null, "data");
			XmlToolkit.writeTag(xml, "x", xTexts.get(i));
			XmlToolkit.writeTag(xml, "y1", yValues.get(i));
			xml.endTag(null, "data");
		}
		xml.endTag(null, TAG);
	}
}
