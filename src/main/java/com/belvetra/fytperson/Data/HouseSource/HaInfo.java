/*
 * Community detail item: HaItem parses the list fields, and this class adds the new-development
 * price and any number of contacts.
 */
package com.belvetra.fytperson.Data.HouseSource;

import com.lib.toolkit.StringToolkit;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * 小区详情：列表项的内容，再加新楼盘价格和联系人。
 */
public class HaInfo extends HaItem {
	private static final long serialVersionUID = 1L;

	/** 新楼盘均价，没有时为 0 */
	public float newPrice = 0;
	public Vector<HouseContactInfo> contacts = null;

	/**
	 * newprice、contact，其余同 HaItem。
	 */
	@Override
	protected void onResolveUnknownNode(Node node, String tagName, String text) throws Exception {
		if (tagName.equalsIgnoreCase("newprice")) {
			newPrice = StringToolkit.getFloatFromString(text, 0);
		} else if (tagName.equalsIgnoreCase("contact")) {
			// contacts stays null when there is no contact element; each contact element adds one
			// entry, in document order.
			if (contacts == null) {
				contacts = new Vector<HouseContactInfo>();
			}
			contacts.add(HouseContactInfo.createFromXml(node));
		} else {
			super.onResolveUnknownNode(node, tagName, text);
		}
	}
}
