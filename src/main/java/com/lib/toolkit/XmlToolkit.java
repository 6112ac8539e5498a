package com.lib.toolkit;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reading DOM documents and writing simple tags with an XmlPull serializer.
 */
public class XmlToolkit {

	/**
	 * The trimmed text directly inside the element (its text and CDATA children), or null when it
	 * has none.
	 */
	public static String getNodeValue(Node node) {
		if (node == null) {
			return null;
		}
		if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE
				|| node.getNodeType() == Node.ATTRIBUTE_NODE) {
			return node.getNodeValue() == null ? null : node.getNodeValue().trim();
		}
		StringBuilder sb = null;
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				if (sb == null) {
					sb = new StringBuilder();
				}
				sb.append(child.getNodeValue());
			}
		}
		return sb == null ? null : sb.toString().trim();
	}

	/**
	 * null when the attribute is missing.
	 */
	public static String getAttributeValue(NamedNodeMap attrs, String name) {
		if (attrs == null) {
			return null;
		}
		Node attr = attrs.getNamedItem(name);
		return attr == null ? null : attr.getNodeValue();
	}

	public static Document openDocumentFromString(String text) throws Exception {
		return openDocument(new ByteArrayInputStream(text.getBytes("UTF-8")));
	}

	public static Document openFile(File file) throws Exception {
		InputStream is = new FileInputStream(file);
		try {
			return openDocument(is);
		} finally {
			is.close();
		}
	}

	private static Document openDocument(InputStream is) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// refuse DTDs so that external entities are never resolved
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception ignored) {
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		return builder.parse(is);
	}

	/**
	 * {@code <tag>value</tag>}; nothing is written for a null value.
	 */
	public static void writeTag(XmlSerializer xml, String tag, String value) throws Exception {
		if (value == null) {
			return;
		}
		xml.startTag(null, tag);
		xml.text(value);
		xml.endTag(null, tag);
	}

	public static void writeTag(XmlSerializer xml, String tag, int value) throws Exception {
		writeTag(xml, tag, Integer.toString(value));
	}

	public static void writeTag(XmlSerializer xml, String tag, float value) throws Exception {
		writeTag(xml, tag, Float.toString(value));
	}

	/**
	 * Written only when value > bound, in the given radix.
	 */
	public static void writeTagBiggerThanNumber(XmlSerializer xml, String tag, int value, int bound, int radix) throws Exception {
		if (value > bound) {
			writeTag(xml, tag, Integer.toString(value, radix));
		}
	}

	/**
	 * Written only when value > bound; toInteger writes it rounded to a whole number, otherwise it
	 * is written without trailing zeros.
	 */
	public static void writeTagBiggerThanDoubleNumber(XmlSerializer xml, String tag, double value, double bound, boolean toInteger) throws Exception {
		if (value > bound) {
			if (toInteger) {
				writeTag(xml, tag, Long.toString(Math.round(value)));
			} else {
				writeTag(xml, tag, new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString());
			}
		}
	}
}
