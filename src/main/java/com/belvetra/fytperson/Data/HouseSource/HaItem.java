/*
 * Community list entry parsed from XML. ResultItem.readFromXml reads the shared fields and hands
 * every other element to onResolveUnknownNode here, which fills in distance, prices, counts,
 * phases and landmark areas. Parsing never sets the total* fields.
 */
package com.belvetra.fytperson.Data.HouseSource;

import com.belvetra.general.Data.SimpleIDTagInfo;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 小区列表中的一项。
 */
public class HaItem extends ResultItem {
	private static final long serialVersionUID = 1L;

	/** 距离（米） */
	public float distance = 0;
	/** 住宅类别（公寓、别墅） */
	public String bldgtype = null;
	/** 在售楼盘期数 */
	public String phases = null;
	/** phases 的时间 */
	public String phases_time = null;
	/** price 是否为新楼盘价格 */
	public boolean isNewPrice = false;
	/** 均价（元/平米） */
	public float price = 0;
	public String priceRise = null;
	/** 租金均价（元/月/平米） */
	public float leasePrice = 0;
	public String leasePriceRise = null;
	public int saleSum = 0;
	public int leaseSum = 0;
	/** 所属的片区 */
	public Vector<SimpleIDTagInfo> marks = null;
	/** 由房源汇总时的累计值 */
	public float totalAreaSize = 0;
	public float totalPrice = 0;
	public float totalLeasePrice = 0;

	/**
	 * distance、bldgtype、phases（属性 t 为时间）、price（属性 new="true" 为新楼盘价格）、pricerise、
	 * leaseprice、leasepricerise、salesum、leasesum、landmark（其中各 haarea 的 code、name）。
	 */
	@Override
	protected void onResolveUnknownNode(Node node, String tagName, String text) throws Exception {
		if (tagName.equalsIgnoreCase("distance")) {
			distance = StringToolkit.getFloatFromString(text, 0);
		} else if (tagName.equalsIgnoreCase("bldgtype")) {
			bldgtype = text;
		} else if (tagName.equalsIgnoreCase("phases")) {
			phases = text;
			// DOM getAttribute returns an empty string, not null, when the attribute is absent, so
			// phases_time becomes empty.
			phases_time = ((Element) node).getAttribute("t");
		} else if (tagName.equalsIgnoreCase("price")) {
			price = StringToolkit.getFloatFromString(text, 0);
			// isNewPrice is reset for each price element. A missing new attribute reaches
			// getBooleanFromStr as an empty string, with false given as the fallback.
			isNewPrice = StringToolkit.getBooleanFromStr(((Element) node).getAttribute("new"), false);
		} else if (tagName.equalsIgnoreCase("pricerise")) {
			priceRise = text;
		} else if (tagName.equalsIgnoreCase("leaseprice")) {
			leasePrice = StringToolkit.getFloatFromString(text, 0);
		} else if (tagName.equalsIgnoreCase("leasepricerise")) {
			leasePriceRise = text;
		} else if (tagName.equalsIgnoreCase("salesum")) {
			saleSum = StringToolkit.getIntegerFromString(text, 10, 0);
		} else if (tagName.equalsIgnoreCase("leasesum")) {
			leaseSum = StringToolkit.getIntegerFromString(text, 10, 0);
		} else if (tagName.equalsIgnoreCase("landmark")) {
			// A fresh vector is created for each landmark element, so a later landmark replaces
			// the areas of an earlier one instead of adding to them.
			marks = new Vector<SimpleIDTagInfo>();
			for (Node area = node.getFirstChild(); area != null; area = area.getNextSibling()) {
				if (area.getNodeType() != Node.ELEMENT_NODE || !area.getNodeName().equalsIgnoreCase("haarea")) {
					continue;
				}
				SimpleIDTagInfo mark = new SimpleIDTagInfo();
				// code and name may come in either order. A haarea without them still adds a mark,
				// and this loop sets neither field.
				for (Node n = area.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					if (n.getNodeName().equalsIgnoreCase("code")) {
						mark.id = XmlToolkit.getNodeValue(n);
					} else if (n.getNodeName().equalsIgnoreCase("name")) {
						mark.text = XmlToolkit.getNodeValue(n);
					}
				}
				marks.add(mark);
			}
		}
	}
}
