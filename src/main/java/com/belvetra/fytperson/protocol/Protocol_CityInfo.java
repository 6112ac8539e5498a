/*
 * Fetches a city's districts and price groups, preferring a local XML cache in a temp folder and
 * falling back to an HTTP GET on a host built from the city code. start packs province, city code
 * and folder into a String array that doBackGround unpacks. The background step tries
 * loadFromLocalStorage first; otherwise it downloads, finds the city element and fills a CityInfo
 * through resolveCity, which hands each child to resolveAreas or resolvePrice. A fresh download is
 * written back by saveToStorage under a resultlist element stamped with the save time, the layout
 * loadFromLocalStorage reads and ages out after seven days.
 */
package com.belvetra.fytperson.protocol;

import com.belvetra.fytperson.Data.CityInfo;
import com.belvetra.fytperson.Data.DistrictInfo;
import com.belvetra.fytperson.Data.PriceInfoGroup;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.ProtocolStackItem;
import com.lib.network.Network;
import com.lib.toolkit.GeneralToolkit;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;

import java.io.File;
import java.io.FileOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**protocol for the city info, include the prices and district information
 */
public class Protocol_CityInfo extends ProtocolStackItem {
	
	/**url suffix, prefixed by [pycode]
	 * param: pycode  define the city code
	 */
	public static final String URL_CITYINFO = ".housing-portal.example/webservice/fytcity.html";
	/**
	 * Read by start when it builds the background parameter; startDownload overwrites all three
	 * before starting.
	 */
	public String province = null;
	public String cityCode = null;
	public String tempFloder = null;
	
	/**
	 * 7 * 24 * 3600 * 1000 = 604,800,000 ms, which fits in an int before it is widened to long.
	 */
	private final long TIME_OUTOFDATE = 7 * 24 * 3600 * 1000; //time out of date: 7 days
	
	public Protocol_CityInfo(String province, String cityCode, String tempFloder) {
		this.province = province;
		this.cityCode = cityCode;
		this.tempFloder = tempFloder;
	}

	/**
	 * Returns false and leaves the fields unchanged if a run is in progress; otherwise the fields
	 * must be set first, because start reads them rather than taking parameters.
	 */
	public boolean startDownload(String province, String cityCode, String tempFloder) {
		
		if (isRunning()) {
			return false;
		}
		this.province = province;
		this.cityCode = cityCode;
		this.tempFloder = tempFloder;
		
		start();

		return true;
	}

	protected String getUrl(Object param) {
		return null;
	}
	
	@Override
	public void start() {
		// doBackGround reads index 0 as province, 1 as city code and 2 as folder, so this order
		// must match.
		String[] param = new String[3];
		param[0] = this.province;
		param[1] = this.cityCode;
		param[2] = this.tempFloder;
		excute(null, param);
	}
	
	@Override
	protected ExcuteResultData resulveData(Object param, String xml) throws Exception {
		return null;
	}
	
	@Override
	protected ExcuteResultData doBackGround(Object param) {
		ExcuteResultData result = new ExcuteResultData();
		
		String[] args = (String[])param;
		
		// A cached CityInfo is rebuilt from XML, so its code is set again from the argument before
		// it is returned.
		CityInfo cityInfo = this.loadFromLocalStorage(args[0], args[1], args[2]);
		if (cityInfo != null) {
			result.success = true;
			cityInfo.code = args[1];
			result.result = cityInfo;
			return result;
		}
		
		//get the xml text by calling the webService
		String xmlString = null;
		try {
			//create the StringBuffer that contains the url
			StringBuffer sb = new StringBuffer();
			sb.append("http://");
			if (args[1] != null && args[1].length() != 0) {
				sb.append(args[1]);
			} else {
				sb.append("null");
			}
			
			sb.append(URL_CITYINFO);
			xmlString = Network.HttpGetThrowException(sb.toString());
		} catch (Exception e) {
			// A network failure reports -99 and a parse failure below reports -97, so callers can
			// tell the two apart.
			result.success = false;
			result.errCode = -99L;
			result.errMsg = e.toString();
			e.printStackTrace();
			return result;
		}
		
		//resolve the xml text
		try {
			// success is set first and cleared again by the catch if any parse step throws.
			result.success = true;
			cityInfo = new CityInfo();
			cityInfo.code = args[1];
			result.result = cityInfo;

			//parse the xml string to XmlDocument object
			Document doc = XmlToolkit.openDocumentFromString(xmlString);
			if (doc == null) {
				result.success = false;
				result.errCode = -97L;
			}

			// Only the first top-level element named city (case-insensitive) is parsed; the break
			// skips any later ones.
			Node node = doc.getFirstChild();
			while (node != null) {
				
                if(node.getNodeType() == Node.ELEMENT_NODE) {
                	if( node.getNodeName().equalsIgnoreCase("city")) {
                		this.resolveCity(cityInfo,  node);
                		break;
                	}
                }
				
				node = node.getNextSibling();
			}
			
			// Saving comes after the whole parse, so a parse that throws writes no cache file.
			this.saveToStorage(args[0], args[1], args[2], cityInfo);
		} catch (Exception e) {
			result.success = false;
			result.errCode = -97L;
			result.errMsg = e.toString();
			e.printStackTrace();
			return result;
		}
		
		return result;
	}
	
	/**
	 * Walks resultlist elements in order. The first one that is older than TIME_OUTOFDATE makes
	 * the method return null, and the first city element under a fresh one is returned. It also
	 * returns null when folder or code is empty, the file is missing, or reading throws.
	 */
	private CityInfo loadFromLocalStorage(String province, String cityCode, String tempFloder) {
		CityInfo city = null;
		if (tempFloder == null || tempFloder.length() == 0
			|| cityCode == null || cityCode.length() == 0) {
			return city;
		}
		
		String path = tempFloder;
		// A slash is added only when the folder lacks a trailing one, so /cache and /cache/ both
		// give /cache/city_gd_sz for province gd and code sz.
		if (path.lastIndexOf("/") != (path.length() - 1)) {
			path += "/";
		}
		
		path += "city_" + province + "_" + cityCode;
		try {
			File cfile = new File(path);
			if (cfile == null || cfile.exists() == false) {
				return city;
			}
			
			Document doc = XmlToolkit.openFile(cfile);
			NodeList nlist = doc.getElementsByTagName("resultlist");
			if (nlist == null) {
				return city;
			}
			
			int len = nlist.getLength();
			for (int i = 0; i < len; i++) {
				Node node = nlist.item(i);
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				
				// The date is in milliseconds as written by saveToStorage; if it parses to 0, now
				// minus 0 exceeds the limit and the cache counts as stale.
				long date = StringToolkit.getLongFromString(((Element)node).getAttribute("date"), 10, 0);
				long now = System.currentTimeMillis();
				if (now - date >= TIME_OUTOFDATE) {
					//can not using the data saved in local storage because of its out of date
					return null;
				}
				
				Node n = node.getFirstChild();
				while (n != null) {
					
	                if (n.getNodeType() == Node.ELEMENT_NODE) {
	                	if( n.getNodeName().equalsIgnoreCase("city")) {
	                		city = new CityInfo();
	            			this.resolveCity(city,  n);
	                		return city;
	                	}
	                }
					
	                n = n.getNextSibling();
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return city;
	}
	
	/**
	 * Each child is offered to resolveAreas first; only when that does not claim it is it tried as
	 * a price node.
	 */
	private void resolveCity(CityInfo cityInfo, Node node) throws Exception {
		Node n = node.getFirstChild();
		while (n != null) {
			if (!this.resolveAreas(cityInfo, n)) {
				this.resolvePrice(cityInfo, n);
			}
			n = n.getNextSibling();
		}
	}
	
	/**
	 * Writes nothing when folder, code or data is missing, and uses the same path rule as
	 * loadFromLocalStorage so the file can be found again.
	 */
	private void saveToStorage(String province, String cityCode, String tempFloder, CityInfo cityInfo) {
		if (tempFloder == null || tempFloder.length() == 0
				|| cityCode == null || cityCode.length() == 0
				|| cityInfo == null) { 
			return;
		}
		
		String path = tempFloder;
		if (path.lastIndexOf("/") != (path.length() - 1)) {
			path += "/";
		}
		
		path += "city_" + province + "_" + cityCode;
		FileOutputStream os = null;
		try {
			File file = GeneralToolkit.createFile(path, false, true);
			os = new FileOutputStream(file);
			
			XmlSerializer serial = XmlPullParserFactory.newInstance().newSerializer();
			serial.setOutput(os, "UTF-8");
			serial.startTag(null, "resultlist");
			// Save time in milliseconds, compared with the current time on the next load to age
			// out the cache.
			serial.attribute(null, "date", Long.toString(System.currentTimeMillis()));
			
			cityInfo.writeToXml(serial);
			
			serial.endTag(null, "resultlist");
			serial.flush();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Placed after the try so the stream is closed whether or not serialization failed.
		GeneralToolkit.closeOutputStream(os);
	}
	
	/**
	 * Returns true for any node named areas (case-insensitive), even one with no districts, which
	 * stops resolveCity from also trying it as a price.
	 */
	private boolean resolveAreas(CityInfo cityInfo, Node node) throws Exception {
		boolean success = false;
		if (cityInfo == null || node == null) {
			return success;
		}
		
		if (node.getNodeName().equalsIgnoreCase("areas") == false) {
			return success;
		}
		
		Node n = node.getFirstChild();
		while (n != null) {
			// Text, comments and non-district elements between districts are skipped.
			if (n.getNodeType() != Node.ELEMENT_NODE || n.getNodeName().equalsIgnoreCase("district") == false) {
				n = n.getNextSibling();
				continue;
			}
			
			DistrictInfo dist = new DistrictInfo();
			Element e = (Element)n;
			dist.city = cityInfo;
			// Each district takes its code from the jm attribute and its name from the node value,
			// and links back to its city.
			dist.code = e.getAttribute("jm");
			dist.name = XmlToolkit.getNodeValue(n);
			cityInfo.addDistract(dist);
			n = n.getNextSibling();
		}
		
		return true;
	}
	
	private boolean resolvePrice(CityInfo cityInfo, Node node) throws Exception {
		boolean found = false;
		if (cityInfo == null || node == null) {
			return found;
		}
		
		if (node.getNodeType() != Node.ELEMENT_NODE) {
			return found;
		}
		
		String nodeName = node.getNodeName();
		PriceInfoGroup.EPriceType type = null;
		// Price element names are matched case-sensitively, unlike city, areas and district.
		if (nodeName.equals("saleprice")) {
			type = PriceInfoGroup.EPriceType.SALE;
			found = true;
		} else if (nodeName.equals("leaseprice")) {
			type = PriceInfoGroup.EPriceType.LEASE;
			found = true;
		} else if (nodeName.equals("totalprice")) {
			type = PriceInfoGroup.EPriceType.TOTAL;
			found = true;
		}
		
		if (found) {
			// The group is created on the first price element and shared by later ones, so sale,
			// lease and total prices end up in one PriceInfoGroup.
			if (cityInfo.prices == null) {
				cityInfo.prices = new PriceInfoGroup();
			}
			cityInfo.prices.resolvePrice(node, type);
		}
		
		return found;
	}
}
