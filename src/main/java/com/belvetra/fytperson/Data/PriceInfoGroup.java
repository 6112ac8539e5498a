/*
 * Supplies the lists of price ranges offered for sale unit price, lease rent and total price. Each
 * group can load its own lists from XML through resolvePrice and write them back with saveToXml.
 * getPriceInfos returns the group's own list for a type, or the shared static preset list when
 * that list is empty. The presets live in static fields, so Java serialization of a group carries
 * only its own lists.
 */
package com.belvetra.fytperson.Data;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

public class PriceInfoGroup implements Serializable
{
	private static final long serialVersionUID = -5870469335146429968L;

	/**
	 * Shared presets, filled once in the static block; every group falls back to these.
	 */
	static private Vector<PriceInfo> g_salePrices = new Vector<PriceInfo>();
	static private Vector<PriceInfo> g_leasePrices = new Vector<PriceInfo>();
	static private Vector<PriceInfo> g_totalPrices = new Vector<PriceInfo>();
	
	/**
	 * Per-instance lists, empty until resolvePrice fills them.
	 */
	private Vector<PriceInfo> salePrices = new Vector<PriceInfo>();
	private Vector<PriceInfo> leasePrices = new Vector<PriceInfo>();
	private Vector<PriceInfo> totalPrices = new Vector<PriceInfo>();
	
	public final static String NAME_SALE = "saleprice";
	public final static String NAME_LEASE = "leaseprice";
	public final static String NAME_TOTAL = "totalprice";
	
	public enum EPriceType
	{
		SALE,LEASE,TOTAL
	}
	
	static{
		//给g_salePrices,g_totalPrices,g_leasePrices赋值
		g_salePrices.clear();
		g_leasePrices.clear();
		g_totalPrices.clear(); 
		
		// In each preset, -1 marks an open bound: the first range has no lower bound and the last
		// has no upper bound.
		g_salePrices.add(new PriceInfo(-1, 6000, "6000元以下"));
		g_salePrices.add(new PriceInfo(6000,8000, "6000-8000元"));
		g_salePrices.add(new PriceInfo(8000,10000, "8000-10000元"));
		g_salePrices.add(new PriceInfo(10000, 12000, "10000-12000元"));
		g_salePrices.add(new PriceInfo(12000, -1, "12000元以上"));
		
		g_totalPrices.add(new PriceInfo(-1, 50, "50万以下"));
		g_totalPrices.add(new PriceInfo(50,100, "50-100万"));
		g_totalPrices.add(new PriceInfo(100,150, "100-150万"));
		g_totalPrices.add(new PriceInfo(150, 200, "150-200万"));
		g_totalPrices.add(new PriceInfo(200, -1, "200万以上"));
		
		g_leasePrices.add(new PriceInfo(-1, 500, "500元/月以下"));
		g_leasePrices.add(new PriceInfo(500,1000, "500-1000元/月"));
		g_leasePrices.add(new PriceInfo(1000,2000, "1000-2000元/月"));
		g_leasePrices.add(new PriceInfo(2000, 3000, "2000-3000元/月"));
		g_leasePrices.add(new PriceInfo(3000, -1, "3000元/月以上"));
	}
	
	public PriceInfoGroup()
	{}
	
	public Vector<PriceInfo> getPriceInfos(EPriceType ptype)
	{
		if(ptype == null)
			return null;
		
		Vector<PriceInfo> prices = null;
		// TOTAL maps to the total list here.
		if(ptype == EPriceType.SALE)
			prices = salePrices;
		else if(ptype == EPriceType.LEASE)
			prices = leasePrices;
		else
			prices = totalPrices;
		
		if(prices == null || prices.isEmpty())
			prices = getDefaultPriceInfos(ptype);
		
		// The returned Vector is the stored one itself, so adding to it or removing from it
		// changes the group or the shared presets.
		return prices;
	}
	
	static public Vector<PriceInfo> getDefaultPriceInfos(EPriceType ptype)
	{
		if(ptype == null)
			return null;
		
		Vector<PriceInfo> prices = null;
		if(ptype == EPriceType.SALE)
			prices = g_salePrices;
		else if(ptype == EPriceType.LEASE)
			prices = g_leasePrices;
		else
			prices = g_totalPrices;
		
		if(prices == null || prices.isEmpty())
			prices = getDefaultPriceInfos(ptype);
		
		return prices;
	}
	
	public void resolvePrice(Node prices, EPriceType ptype)throws Exception
	{
		if(ptype == null)
			throw new NullPointerException("can not resolve price list info, param type is null!");
		
		Vector<PriceInfo> pices = null;
		if(ptype == EPriceType.SALE)
			pices = salePrices;
		else if(ptype == EPriceType.LEASE)
			pices = leasePrices;
		else if(ptype == EPriceType.TOTAL)
			pices = totalPrices;
		
		// Existing entries for this type are dropped before parsing, so each call replaces the
		// list instead of merging into it.
		pices.clear();
		
		for(Node pn = prices.getFirstChild(); pn != null;pn = pn.getNextSibling()){
			// Children that are not price elements, such as text between tags, make resolveXml
			// return null and are skipped.
			PriceInfo pri = PriceInfo.resolveXml(pn);
			if(pri != null){
				pices.add(pri);
			}
		}
	}
	
	public void saveToXml(XmlSerializer xml)throws Exception
	{
		// Lists are written in sale, lease, total order, each inside its own tag named by
		// NAME_SALE, NAME_LEASE or NAME_TOTAL.
		savePrices(xml, salePrices, NAME_SALE);
		savePrices(xml, leasePrices, NAME_LEASE);
		savePrices(xml, totalPrices, NAME_TOTAL);
	}
	
	private void savePrices(XmlSerializer xml, Vector<PriceInfo> prices, String name)throws Exception
	{
		// An empty list writes no tag at all. Reading the output back then leaves that type empty,
		// and getPriceInfos falls back to the presets.
		if(prices == null || prices.isEmpty())
			return;
		
		xml.startTag(null, name);
		for(PriceInfo p : prices)
		{
			p.saveToXml(xml);
		}
		xml.endTag(null, name);
	}
}
