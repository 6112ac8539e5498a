/*
 * Holds one residential-area record parsed from a DOM element and written back through an
 * XmlSerializer, with a nested LocationInfo for map coordinates. readFromXml walks the element's
 * children, fills the common fields itself and hands every other element child to
 * onResolveUnknownNode, which a subclass may override. onWriteUnknownNodeToXml writes those extra
 * tags back out. LocationInfo is built either from comma-separated text or from a gps-style node
 * with an optional wgs2000 child, and its writeXml emits the layout that the node reader expects.
 */
package com.aldelix.lib.choose.entity;

import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;
import com.lib.util.Util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

public class HaItem implements Serializable{
	
	private static final long serialVersionUID = 8295031825402105960L;
	/**
	 * Map coordinates plus a second WGS2000 pair; writeXml puts longitude before latitude in the
	 * element text, the same order the Node reader takes them in.
	 */
	public static class LocationInfo implements Serializable{
		private static final long serialVersionUID = 2236796187486447914L;
		/**
		 * 地图的经纬度
		 */
		public float longitude = 0;
		public float latitude = 0;
		/**
		 * wgs2000经纬度
		 */
		public float longitude_WGS2000 = 0;
		public float latitude_WGS2000 = 0;
		
		public static final String TAG = "location";
		/**
		 * Returns null for empty text. The first value becomes latitude and the second longitude,
		 * each truncated to three decimals: 31.23456 gives 31234.56, which is cast to 31234 and
		 * then divided to 31.234. The WGS2000 pair simply copies these two values. Parse failures
		 * are not caught here and reach the caller.
		 */
		public static LocationInfo createFromUrl(String text) throws Exception{
			if(Util.notEmpty(text)){
				float[] v = StringToolkit.spliteTextToFloatArr(text, ",", 0);
				LocationInfo info = new LocationInfo();
				info.latitude = (int)(v[0]*1000)/1000.0f;
				info.longitude = (int)(v[1]*1000)/1000.0f;
				info.longitude_WGS2000 = info.longitude ;
				info.latitude_WGS2000 = info.latitude;
				return info;
			}else
				return null;
		}
		/**
		 * A null node or empty text gives null. Any exception while parsing, such as text holding
		 * fewer than two values, is caught, printed and also turns into null.
		 */
		public static LocationInfo createFromUrl(Node node) throws Exception{
			if(null == node)
				return null;
			String text = XmlToolkit.getNodeValue(node);
			if(null == text || text.length() ==0)
				return null;
			try {
				/**
				 * 截断到小数点后三位
				 */
				LocationInfo info = new LocationInfo();
				float[] v = StringToolkit.spliteTextToFloatArr(text, ",", 0);
				// The int cast truncates toward zero, so -12.3456 becomes -12345.6, then -12345,
				// then -12.345.
				info.longitude = (int)(v[0]*1000)/1000.0f;
				info.latitude = (int)(v[1]*1000)/1000.0f;
				//增加对WGS2000坐标的处理。
				for (node = node.getFirstChild(); node != null; node = node.getNextSibling()) {
					// The loop reuses the node variable. Only element children named wgs2000 (in
					// any case) are read; if there are several, the last one wins, and without one
					// the WGS2000 pair stays 0.
					if (node.getNodeType() != Node.ELEMENT_NODE){
						continue;
					}else if(node.getNodeName().equalsIgnoreCase("wgs2000")){
						Element ele = (Element)node;
						info.longitude_WGS2000 = StringToolkit.getFloatFromString(ele.getAttribute("long"),0) * 1000 / 1000.0f;
						info.latitude_WGS2000 = StringToolkit.getFloatFromString(ele.getAttribute("lati"),0) * 1000 / 1000.0f;
					}
					
				}
				return info;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		/**
		 * Writes longitude,latitude as the element text, then a wgs2000 child with long and lati
		 * attributes, which is the shape createFromUrl(Node) reads back.
		 */
		public void writeXml(XmlSerializer xml)throws Exception{
			xml.startTag(null, TAG);
			xml.text(longitude+","+latitude);
			
			//write wgs2000's tag
			xml.startTag(null,"wgs2000");
			xml.attribute(null, "long", Float.toString(longitude_WGS2000));
			xml.attribute(null, "lati", Float.toString(latitude_WGS2000));
			xml.endTag(null,"wgs2000");
			xml.endTag(null, TAG);
		}
		
		/**
		 * Same layout as the single-argument writeXml, but under the caller's tag name.
		 */
		public void writeXml(XmlSerializer xml,String tagName)throws Exception{
			xml.startTag(null, tagName);
			xml.text(longitude+","+latitude);
			
			//write wgs2000's tag
			xml.startTag(null,"wgs2000");
			xml.attribute(null, "long", Float.toString(longitude_WGS2000));
			xml.attribute(null, "lati", Float.toString(latitude_WGS2000));
			xml.endTag(null,"wgs2000");
			xml.endTag(null, tagName);
		}
	};
	public String id = null;
	public String cityCode = null;
	public String name = null;
	public String detail = null;
	//是否为新品标记
	public boolean isNewPrice = false; 
	public float price = 0.0f;
	public String priceRise = null;
	public float leasePrice = 0.0f;
	public String leasePriceRise = null;
	public String imageUrl = null;
	public int saleSum = 0;
	public int leaseSum = 0; // 出租数量。
	public String phases = null; //在售楼盘期数
	public String phases_time = null; //phases的时间
	//住宅类别(公寓别墅)。
	public String bldgtype = null; 
	/**
	 * 地图的经纬度
	 */
	public LocationInfo location = null;
	//added fields for ha details.
	public float totalAreaSize = 0;
	public float totalPrice = 0;
	public float totalLeasePrice = 0;
	/**
	 * Lookup of items by their name attribute, filled together with items. With duplicate names
	 * the vector keeps every entry while the map keeps only the last.
	 */
	private HashMap<String,TextItem> itemsMap = null;
	private Vector<TextItem> items = null;
	private float distance = 0.0f;
	private String address = null;
	public Vector<HaArea> marks = new Vector<HaArea>();
	/**
	 * Name of the element most recently passed to readFromXml.
	 */
	private String tag = null;
	
	/**
	 * readFromXml calls this only for element children, so the cast to Element holds. Tag names
	 * not matched below are ignored.
	 */
	protected void onResolveUnknownNode(Node node,String tagName)throws Exception{
		Element ele = (Element)node;
		String text = XmlToolkit.getNodeValue(node);
		if(tagName.equalsIgnoreCase("price")){
			price = StringToolkit.getFloatFromString(text, 0.0f);
			isNewPrice = StringToolkit.getBooleanFromStr(ele.getAttribute("new"),false);
		}else if(tagName.equalsIgnoreCase("pricerise")){
			priceRise = text;
		}else if(tagName.equalsIgnoreCase("leaseprice")){
			leasePrice = StringToolkit.getFloatFromString(text, 0.0f);
		}else if (tagName.equals("leasepricerise")) {
			leasePriceRise = text;
		}else if(tagName.equalsIgnoreCase("imageurl")){
			imageUrl = text;
		}else if(tagName.equalsIgnoreCase("salesum")){
			saleSum = StringToolkit.getIntegerFromString(text, 10,0);
		}else if(tagName.equalsIgnoreCase("leasesum")){
			leaseSum = StringToolkit.getIntegerFromString(text, 10,0);
		} else if (tagName.equalsIgnoreCase("landmark")) {
			// A landmark element replaces the whole marks list with the haarea children it
			// contains.
			marks.clear();
			for (node = node.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equalsIgnoreCase("haarea")) {
					HaArea area = new HaArea();
					area.resolveNode(node);
					marks.add(area);
				}
			}
		}else if(tagName.equalsIgnoreCase("phases")){
			// The t attribute fills phases_time, and a phases_time element that comes later
			// overwrites it, so child order matters.
			phases = text;
			phases_time = ele.getAttribute("t");
		}else if(tagName.equalsIgnoreCase("phases_time")){
			phases_time = text;
		}else if (tagName.equalsIgnoreCase("bldgtype")) {
			bldgtype = text;
		}
		if(null != tagName && tagName.length()==0){
			
		}
	}
	/**
	 * The price element is always written with its new attribute, but it gets text only when price
	 * is non-zero. leaseprice is left out entirely when it is zero, and landmark is left out when
	 * marks is empty.
	 */
	protected void onWriteUnknownNodeToXml(XmlSerializer xml) throws Exception{
		xml.startTag(null, "price");
		xml.attribute(null, "new", Boolean.toString(isNewPrice));
		if(price != 0.0f)
			xml.text(Float.toString(price));
		xml.endTag(null, "price");

		XmlToolkit.writeTag(xml, "pricerise", priceRise);
		if(leasePrice!=0)
			XmlToolkit.writeTag(xml,"leaseprice",leasePrice);
		XmlToolkit.writeTag(xml,"leasepricerise",leasePriceRise);
		XmlToolkit.writeTag(xml, "imageurl", imageUrl);
		XmlToolkit.writeTagBiggerThanNumber(xml, "salesum", saleSum, 0, 10);
		XmlToolkit.writeTagBiggerThanNumber(xml, "leasesum", leaseSum,0,10);
		XmlToolkit.writeTag(xml, "phases", phases);
		XmlToolkit.writeTag(xml, "phases_time", phases_time);
		XmlToolkit.writeTag(xml,"bldgtype",bldgtype);
		if (!marks.isEmpty()) {
			xml.startTag(null, "landmark");
			for (HaArea area : marks)
				area.saveToXml(xml);
			xml.endTag(null, "landmark");
		}
	}
	/**
	 * Records the element name in tag and resets location, so an element without gps leaves
	 * location null. Other fields keep their earlier values when their tags are absent.
	 */
	public void readFromXml(Node node)throws Exception{
		tag = node.getNodeName();
		location = null;
		for (node = node.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String name = node.getNodeName();
			if(name.equalsIgnoreCase("id"))
				id = XmlToolkit.getNodeValue(node);
			else if(name.equalsIgnoreCase("citycode"))
				cityCode = XmlToolkit.getNodeValue(node);
			else if(name.equalsIgnoreCase("name"))
				this.name = XmlToolkit.getNodeValue(node);
			else if(name.equalsIgnoreCase("address"))
				address = XmlToolkit.getNodeValue(node);
			else if(name.equalsIgnoreCase("imagecount")){
			}else if(name.equalsIgnoreCase("distance")){
				// A missing or unparsable distance falls back to the default of 0.
				distance = StringToolkit.getFloatFromString(XmlToolkit.getNodeValue(node),0);
			}else if(name.equalsIgnoreCase("gps")){
				location = LocationInfo.createFromUrl(node);
			}
			else if(name.equalsIgnoreCase("detail"))
				detail = XmlToolkit.getNodeValue(node);
			else if(name.equalsIgnoreCase("items")){
				// items and itemsMap are reused and emptied, so a second items element discards
				// the entries of the first.
				if(items == null)
					items = new Vector<TextItem>();
				else
					items.clear();
				if(itemsMap == null)
					itemsMap = new HashMap<String, TextItem>();
				else
					itemsMap.clear();
				for(Node childItem = node.getFirstChild();childItem != null;childItem = childItem.getNextSibling()){
					if(childItem.getNodeType() == Node.ELEMENT_NODE){
						String itemName = childItem.getNodeName();
						if(!itemName.equals("item"))
							continue;
						TextItem t = new TextItem();
						Element e = (Element)childItem;
						t.name = e.getAttribute("name");
						t.value =XmlToolkit.getNodeValue(childItem);
						// Items whose name attribute is empty go into neither collection.
						if(null != t.name && t.name.length() != 0){
							items.add(t);
							itemsMap.put(t.name, t);
						}
					}
				}
			}else
				onResolveUnknownNode(node,name);
		}
	}
}
