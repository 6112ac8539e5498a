/*
 * Holds one metro route stop, read from the child tags of a route element and written back in the
 * same tag layout. resolveXml sets each field from the matching child. writeXml emits rc, rn, sc,
 * sn and the two coordinate pairs in the parenthesised form that resolveXml parses.
 */
package com.aldelix.lib.choose.entity;

import com.lib.toolkit.XmlToolkit;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

/**
 * 地铁路线信息相关。
 */

public class RouteInfo implements Serializable{
	private static final long serialVersionUID = -2886966245482150297L;
	public static final String TAG = "route";
	public String id = null;						//路由的id：rc
	public String name = null;						//路由名称：rn
	public String stationCode = null;				//站点代码：sc
	public String stationName = null;				//站点名称：sn
	public float longitude = 0.0f;					//经度：gps[0]
	public float latitude = 0.0f;					//纬度：gps[1]
	public float latitude_wgs2000 =0.0f;            //wgs2000纬度：gps_wgs2000[1]
	public float longitude_wgs2000 = 0.0f;			//wgs2000经度：gps_wgs2000[0]
	/**
	 * 根据路由TAG节点，对RouteInfo进行解析。
	 * <br>@param node :"route"TAG节点。
	 * @return void
	 * @throws Exception 
	 */
	public void resolveXml(Node node) throws Exception {
		// Fields whose tags are absent keep their previous values.
		for (node = node.getFirstChild(); node != null; node = node.getNextSibling()) {
			String tagName = node.getNodeName();
			if(node.getNodeType() == Node.ELEMENT_NODE){
				if(tagName.equalsIgnoreCase("rc")){
					id = XmlToolkit.getNodeValue(node);
				}else if(tagName.equalsIgnoreCase("rn")){
					name =  XmlToolkit.getNodeValue(node);
				}else if(tagName.equalsIgnoreCase("sc")){
					stationCode = XmlToolkit.getNodeValue(node);
				}else if(tagName.equalsIgnoreCase("sn")){
					stationName = XmlToolkit.getNodeValue(node);
				}else if(tagName.equalsIgnoreCase("gps")){
					String text = XmlToolkit.getNodeValue(node);
					if(text!=null && text .length()!=0){
						try {
							// Parentheses are stripped and the text is split on commas, so
							// (121.5,31.2) gives longitude 121.5 and latitude 31.2. Text without a
							// comma, or with a non-number, throws inside the try, and both values
							// reset to 0.
							text = text.replaceAll("[(]", "").replaceAll("[)]", "");
							String[] s = text.split("[,]");
							longitude = Float.parseFloat(s[0]);
							latitude = Float.parseFloat(s[1]);
						} catch (Exception e) {
							e.printStackTrace();
							longitude = 0.0f;
							latitude = 0.0f;
						}
					}else{
						longitude = 0.0f;
						latitude = 0.0f;
					}
				}else if(tagName.equalsIgnoreCase("gps_wgs2000")){
					String text = XmlToolkit.getNodeValue(node);
					if(text!=null && text.length()!=0){
						try {
							// Same parsing as gps, with the first value as the WGS2000 longitude
							// and the second as its latitude.
							text = text.replaceAll("[(]", "").replaceAll("[)]","");
							String[] s = text.split("[,]");
							longitude_wgs2000 = Float.parseFloat(s[0]);
							latitude_wgs2000 = Float.parseFloat(s[1]);
						} catch (Exception e) {
							e.printStackTrace();
							longitude_wgs2000 = 0.0f;
							latitude_wgs2000 = 0.0f;
						}
					}else{
						longitude_wgs2000 = 0.0f;
						latitude_wgs2000 = 0.0f;
					} 
				}
			}
		}
		
	}
	/**
	 * 数据写xml。
	 * <br>@param xml
	 * @return void
	 * @throws Exception 
	 */
	public void writeXml(XmlSerializer xml) throws Exception {
		xml.startTag(null, TAG);
		XmlToolkit.writeTag(xml, "rc",  id);
		XmlToolkit.writeTag(xml, "rn", name);
		XmlToolkit.writeTag(xml, "sc", stationCode);
		XmlToolkit.writeTag(xml, "sn", stationName);
		
		// Float.toString output such as (121.5,31.2) matches the form that resolveXml strips and
		// splits.
		XmlToolkit.writeTag(xml, "gps" , "(" + longitude + "," + latitude + ")");
		
		XmlToolkit.writeTag(xml, "gps_wgs2000", "(" + longitude_wgs2000 + "," + latitude_wgs2000 + ")");
		xml.endTag(null, TAG);
		
	} 
	
}
