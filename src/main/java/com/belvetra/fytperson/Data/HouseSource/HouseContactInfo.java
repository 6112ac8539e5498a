/*
 * A contact person read from a contact element: the caption attribute, then child elements for the
 * name, any number of phone numbers, and the image URL. It is serializable because it is a field
 * of serializable items such as HouseInfo.
 */
package com.belvetra.fytperson.Data.HouseSource;

import com.lib.toolkit.XmlToolkit;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 联系人：称呼（如"经纪人"）、姓名、电话、头像地址。
 */
public class HouseContactInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String caption = null;
	public String name = null;
	public Vector<String> tel = new Vector<String>();
	public String imageUrl = null;

	/**
	 * &lt;contact caption="…"&gt;&lt;name/&gt;&lt;tel/&gt;…&lt;imageurl/&gt;&lt;/contact&gt;
	 */
	public static HouseContactInfo createFromXml(Node node) {
		HouseContactInfo info = new HouseContactInfo();
		info.caption = ((Element) node).getAttribute("caption");
		// The parameter is reused as the loop cursor, so the caption must be read before the
		// cursor moves.
		for (node = node.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String tagName = node.getNodeName();
			String text = XmlToolkit.getNodeValue(node);
			if (tagName.equalsIgnoreCase("name")) {
				info.name = text;
			} else if (tagName.equalsIgnoreCase("tel")) {
				// Empty tel elements are dropped, so tel holds only non-empty numbers, in document
				// order.
				if (text != null && text.length() != 0) {
					info.tel.add(text);
				}
			} else if (tagName.equalsIgnoreCase("imageurl")) {
				info.imageUrl = text;
			}
		}
		return info;
	}
}
