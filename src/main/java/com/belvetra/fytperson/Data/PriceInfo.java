/*
 * A price range with a lower bound, an upper bound and a display text. It is read from and written
 * to a price XML element whose val attribute holds "low-high" and whose text holds the
 * description. A bound of -1 marks an open end, as in the preset ranges of PriceInfoGroup.
 */
package com.belvetra.fytperson.Data;

import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

public class PriceInfo implements Serializable
{
	private static final long serialVersionUID = -3066673406359610144L;
	
	public final static  String NAME = "price";
	
	public float priceLow = 0;
	public float priceHeight = 0;
	public String description = null;
	
	public PriceInfo()
	{}
	
	public PriceInfo(float low, float height, String desc)
	{
		priceLow = low;
		priceHeight = height;
		description = desc;
	}
	
	public boolean equalWith(PriceInfo price)
	{
		// Compares only the two bounds; the description is ignored.
		if(price != null && price.priceLow == this.priceLow && price.priceHeight == this.priceHeight)
			return true;

		return false;
	}
	
	public static PriceInfo resolveXml(Node item)
	{
		if(item == null || item.getNodeType() != Node.ELEMENT_NODE)
			return null;

		try
		{
			if(!item.getNodeName().equalsIgnoreCase(NAME))
				return null;
			
			PriceInfo price = new PriceInfo();
			Element ele = (Element)item;
			String pdesc = ele.getAttribute("val");
			price.description = XmlToolkit.getNodeValue(item);
			// Splitting on - drops trailing empty pieces but keeps a leading one. "6000-" gives
			// one piece, so the upper bound becomes -1, while "50-100" gives two.
			String[] prices = pdesc.split("[-]");
			int index = pdesc.indexOf("-");
			if(prices.length == 0){
				price.priceLow = 0;
				price.priceHeight = 0;
			}else if(prices.length ==1){
				if(index ==0){
					price.priceLow = -1;
					price.priceHeight = StringToolkit.getFloatFromString(prices[0], -1);
				}else{
					price.priceHeight = -1;
					price.priceLow = StringToolkit.getFloatFromString(prices[0], -1);
				}
			}else{
				price.priceLow = StringToolkit.getFloatFromString(prices[0], -1);
				// saveToXml writes a lower bound of -1 as "-1.0-6000.0", which splits into "",
				// "1.0" and "6000.0". When the first piece is empty and there are more than two
				// pieces, the upper bound comes from the third. The lower bound is read from the
				// empty first piece, with -1 as the fallback.
				price.priceHeight = StringToolkit.getFloatFromString(prices[prices[0].length() == 0 && prices.length > 2 ? 2 : 1], -1);
			}
			return price;
		}catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	public void saveToXml(XmlSerializer xml)throws Exception
	{
		xml.startTag(null, NAME);
		// Bounds are written as float text, for example 50.0-100.0.
		xml.attribute(null, "val", priceLow+"-"+priceHeight);
		
		if(description != null)
			xml.text(description);
		
		xml.endTag(null, NAME);
	}
}
