package com.lib.Data.Updateable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

/**
 * An object kept in an XML document and synchronised item by item. In the document it is an
 * element named tagName with the attributes id, date and (while unsynchronised) opt; its content
 * is written by writeXml(xml) and read by readXml(node). Private data are extra
 * {@code <item name="" value=""/>} elements among the content, kept in privateData unless a
 * subclass takes them in onResolvePrivateData.
 */
public abstract class UpdateableObject implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum EOperationType {
		ADD, DELETE, MODIFY
	}

	public String mID = null;
	public long date = 0;
	public HashMap<String, String> privateData = null;
	/**
	 * null once the object is in step with the server.
	 */
	public EOperationType optType = null;
	public String tagName = null;

	public abstract void readXml(Node node) throws Exception;

	public abstract void combileData(UpdateableObject data);

	protected abstract void onWritePrivateData(XmlSerializer xml) throws Exception;

	/**
	 * Writes the object's element. With whithtouSignAndDelete, a deleted object is left out and
	 * no opt mark is written.
	 */
	public void writeXml(XmlSerializer xml, boolean whithtouSignAndDelete) throws Exception {
		if (whithtouSignAndDelete && optType == EOperationType.DELETE) {
			return;
		}
		String tag = tagName == null ? "object" : tagName;
		xml.startTag(null, tag);
		writeAttributes(xml, whithtouSignAndDelete);
		writeXml(xml);
		xml.endTag(null, tag);
	}

	protected void writeAttributes(XmlSerializer xml, boolean whithtouSignAndDelete) throws Exception {
		if (mID != null) {
			xml.attribute(null, "id", mID);
		}
		xml.attribute(null, "date", String.valueOf(date));
		if (!whithtouSignAndDelete && optType != null) {
			xml.attribute(null, "opt", optType.name());
		}
	}

	/**
	 * The content of the element; by default only the private data.
	 */
	protected void writeXml(XmlSerializer xml) throws Exception {
		writePrivate(xml);
	}

	/**
	 * Reads the element's attributes; subclasses then read its content.
	 */
	protected void loadNode(Node node) throws Exception {
		tagName = node.getNodeName();
		NamedNodeMap attrs = node.getAttributes();
		if (attrs == null) {
			return;
		}
		Node attr = attrs.getNamedItem("id");
		if (attr != null) {
			mID = attr.getNodeValue();
		}
		attr = attrs.getNamedItem("date");
		if (attr != null) {
			try {
				date = Long.parseLong(attr.getNodeValue().trim());
			} catch (NumberFormatException e) {
				date = 0;
			}
		}
		attr = attrs.getNamedItem("opt");
		optType = null;
		if (attr != null) {
			for (EOperationType type : EOperationType.values()) {
				if (type.name().equalsIgnoreCase(attr.getNodeValue())) {
					optType = type;
				}
			}
		}
	}

	protected void writePrivate(XmlSerializer xml) throws Exception {
		if (privateData != null) {
			for (Map.Entry<String, String> entry : privateData.entrySet()) {
				xml.startTag(null, "item");
				xml.attribute(null, "name", entry.getKey());
				xml.attribute(null, "value", entry.getValue() == null ? "" : entry.getValue());
				xml.endTag(null, "item");
			}
		}
		onWritePrivateData(xml);
	}

	/**
	 * Takes an {@code <item name="" value=""/>} element; any other node is ignored. Without a
	 * value attribute the element's text is the value.
	 */
	protected void resolvePrivateNode(Node node) {
		if (node == null || node.getNodeType() != Node.ELEMENT_NODE || !node.getNodeName().equals("item")) {
			return;
		}
		NamedNodeMap attrs = node.getAttributes();
		Node name = attrs == null ? null : attrs.getNamedItem("name");
		if (name == null || name.getNodeValue() == null) {
			return;
		}
		Node value = attrs.getNamedItem("value");
		onResolvePrivateData(name.getNodeValue(), value != null ? value.getNodeValue() : node.getTextContent());
	}

	/**
	 * Keeps the pair in privateData; returns true when the pair was taken.
	 */
	protected boolean onResolvePrivateData(String name, String value) {
		if (privateData == null) {
			privateData = new HashMap<String, String>();
		}
		privateData.put(name, value);
		return true;
	}
}
