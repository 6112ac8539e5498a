/*
 * Fetches the facilities around one building or plot in a city as a HaRelateInfoList and keeps a
 * copy on disk. The constructor checks its arguments, loads any saved list from savedPath and
 * publishes it at once, or calls refresh if loading throws. A refresh cancels any run and requests
 * the URL from getUrl; resulveData parses the reply, converts facility locations to WGS when a
 * corrector was given, saves the new list and returns cityCode, id and the list as results. The
 * listener swaps that list into haRelate, which getHaRelateList returns, while doBackGround only
 * deletes the saved file.
 */
package com.belvetra.fytperson.protocol;

import com.belvetra.fytperson.Data.HouseSource.HaItem;
import com.belvetra.fytperson.Data.HouseSource.HaRelateInfoList;
import com.lib.GPS.LocationCorrector;
import com.lib.GPS.LocationCorrectorCreator;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.toolkit.GeneralToolkit;
import com.lib.toolkit.XmlToolkit;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Protocol_HaRelate extends Protocol {
	/**url suffix, prefixed by [cityCode]
	 * param: 
	 * cityCode  		the city code of querying city
	 * id				id param specify which building or plot you want to query
	 */
	public static final String URL = ".housing-portal.example/webservice/fytharound.html";
	
	private LocationCorrectorCreator corrector = null;
	private HaRelateInfoList haRelate = null;
	public String id = null;
	public String cityCode = null;
	private String savedPath = null;
	
	/**
	 * Throws NullPointerException when cityCode or id is null or empty.
	 */
	public Protocol_HaRelate(String cityCode, String id, String savedPath, LocationCorrectorCreator corrector) {
		if (cityCode == null || cityCode.length() == 0) {
			throw new NullPointerException("can not create Protocol_HouseInfo, param cityCode is empty!");
		}
		if (id == null || id.length() == 0) {
			throw new NullPointerException("can not create Protocol_HouseInfo, param id is empty!");
		}
		
		this.cityCode = cityCode;
		this.corrector = corrector;
		this.id = id;
		this.savedPath = savedPath;
		
		this.haRelate = new HaRelateInfoList();
		this.haRelate.cityCode = cityCode;
		this.haRelate.id = id;
		
		this.registExcuteListener(loopListener);
		
		try {
			
			// Without a save path nothing is loaded, yet the still-empty list is published.
			if (savedPath != null && savedPath.length() != 0) {
				haRelate.setSavePath(savedPath);
				haRelate.load();
			}
			
			//publish the result found in the local saving floder
			ExcuteResultData result = new ExcuteResultData();
			result.success = true;
			result.results = new Object[3];
			result.results[0] = cityCode;
			result.results[1] = id;
			result.results[2] = haRelate;
			this.publishExcuteResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			
			/*file error, needing to refresh*/
			this.refresh();
		}
	}
	
	/**
	 * cancel comes first so a running request stops before a new one starts; the null parameter is
	 * enough because getUrl and resulveData read the fields.
	 */
	public void refresh() {
		cancel();
		excute(null, null);
	}
	
	public HaRelateInfoList getHaRelateList() {
		return haRelate;
	}
	
	
	@Override
	protected String getUrl(Object param) {
		
		StringBuffer uri = new StringBuffer("http://");
		uri.append(cityCode);
		uri.append(URL);
		
		if (id != null && id.length() != 0) {
			uri.append("?id=" + id);
		}
		
		return uri.toString();
	}

	@Override
	protected ExcuteResultData resulveData(Object param, String xml) throws Exception {
		ExcuteResultData result = new ExcuteResultData();
		
		String id 			= this.id;
		String cityCode = this.cityCode;
		String savingPath 	= this.savedPath;
		
		LocationCorrector locc = null;
		if (this.corrector != null) {
			corrector.changeDefaultCity(cityCode);
			locc = corrector.getDefaultCorrector();
		}
		
		//create the HaRelateInfoList and return them to the caller
		HaRelateInfoList ha = new HaRelateInfoList();
		ha.cityCode = cityCode;
		
		Document doc = XmlToolkit.openDocumentFromString(xml);
		NodeList nlist = doc.getElementsByTagName("resultlist");
		int len = nlist.getLength();
		for (int i = 0; i < len; i++) {
			Node node = nlist.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			
			// Only the first element child of the first resultlist element is handed to
			// resolveXml; the two breaks stop any further parsing.
			node = node.getFirstChild();
			while (node != null) {
				
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					ha.resolveXml(node);
					
					// Locations are converted only when a corrector was supplied; otherwise they
					// stay as received.
					if (this.corrector != null) {
						Vector<HaRelateInfoList.FacilityGroup> groups = ha.getAllFacility();
						if (groups != null) {
							for (HaRelateInfoList.FacilityGroup info : groups) {
								
								if (info.items != null) {
									for (HaItem item : info.items) {
										item.location.convertToWGS(locc);
									}
								}
								
							}
						}
					}
					break;
				}
				
				node = node.getNextSibling();
			}
			break;
		}
		
		result.success = true;
		result.results = new Object[3];
		result.results[0] = cityCode;
		result.results[1] = id;
		result.results[2] = ha;
		
		// A failed save is only printed; the parsed list is still returned.
		if (result.success && savingPath != null && savingPath.length() != 0) {
			try {
				ha.setSavePath(savingPath);
				ha.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	/**
	 * Deletes the file at savedPath and returns no result.
	 */
	@Override
	protected ExcuteResultData doBackGround(Object param) {
		//delete the file
		GeneralToolkit.deleteFile(this.savedPath);
		
		return null;
	}
	
	
	/**
	 * Points haRelate at the list in results[2] of each successful result it receives; the other
	 * two callbacks do nothing.
	 */
	private ExcuteListener loopListener = new ExcuteListener() {
		
		@Override
		public void onPreExcuted(Protocol p, ExcuteResultData result) {
			
			if (result.success) {
				try {
					haRelate = (HaRelateInfoList)result.results[2];
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		
		@Override
		public void onExcutting(Protocol p) {
			
		}
		
		@Override
		public void onExcuted(Protocol p, ExcuteResultData result) {
			
		}
	};

}
