/*
 * House detail parsed from XML. ResultItem reads the shared fields and passes the other elements
 * here; elements not matched below are ignored.
 */
package com.belvetra.fytperson.Data.HouseSource;

import com.belvetra.general.Data.SimpleIDTagInfo;
import com.lib.toolkit.StringToolkit;

import org.w3c.dom.Node;

/**
 * 房源详情（出售或出租）。
 */
public class HouseInfo extends ResultItem {
	private static final long serialVersionUID = 1L;

	/** 所在小区 */
	public SimpleIDTagInfo ha = null;
	/** 房源编号 */
	public String label = null;
	/** 总价：出售为万元，出租为元/月 */
	public float price = 0;
	/** 建筑面积（平米） */
	public float area = 0;
	/** 价格涨幅（百分比） */
	public float priceRise = 0;
	public HouseContactInfo contact = null;

	/**
	 * ha（属性 id 为小区编号）、label、price、area、pricerise、contact，其余同 ResultItem。
	 */
	@Override
	protected void onResolveUnknownNode(Node node, String tagName, String text) throws Exception {
		if (tagName.equalsIgnoreCase("ha")) {
			// readIdTag takes the id attribute as the community code and the element text as its
			// name. A missing id gives an empty string.
			ha = readIdTag(node, text);
		} else if (tagName.equalsIgnoreCase("label")) {
			label = text;
		} else if (tagName.equalsIgnoreCase("price")) {
			price = StringToolkit.getFloatFromString(text, 0);
		} else if (tagName.equalsIgnoreCase("area")) {
			area = StringToolkit.getFloatFromString(text, 0);
		} else if (tagName.equalsIgnoreCase("pricerise")) {
			priceRise = StringToolkit.getFloatFromString(text, 0);
		} else if (tagName.equalsIgnoreCase("contact")) {
			// A later contact element replaces an earlier one, so only one contact is kept.
			contact = HouseContactInfo.createFromXml(node);
		}
	}
}
