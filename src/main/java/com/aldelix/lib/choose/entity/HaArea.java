/*
 * Holds an area's code and name, read from the child elements of a DOM node and written back under
 * that node's own element name, which resolveNode records.
 */
package com.aldelix.lib.choose.entity;

import com.lib.toolkit.XmlToolkit;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

/**
 * 楼盘区域信息类
 * 
 */
public class HaArea implements Serializable {
	private static final long serialVersionUID = -936496204757326175L;

	public String tag = null;
	public String code = null;
	public String name = null;

	public HaArea() {
	}

	/**
	 * Only element children count, their names are matched ignoring case, and if a name appears
	 * twice the later value wins.
	 */
	public void resolveNode(Node node) throws Exception {
		tag = node.getNodeName();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String tag = child.getNodeName();
			if (tag.equalsIgnoreCase("code")) {
				code = XmlToolkit.getNodeValue(child);
			} else if (tag.equalsIgnoreCase("name")) {
				name = XmlToolkit.getNodeValue(child);
			}
		}
	}

	/**
	 * tag starts as null and is set by resolveNode, so that call or a direct assignment has to
	 * come first.
	 */
	public void saveToXml(XmlSerializer xml) throws Exception {
		xml.startTag(null, tag);
		XmlToolkit.writeTag(xml, "code", code);
		XmlToolkit.writeTag(xml, "name", name);
		xml.endTag(null, tag);
	}

}
