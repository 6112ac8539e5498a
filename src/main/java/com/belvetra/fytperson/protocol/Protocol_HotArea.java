/*
 * Requests the hot areas that match an AreaCondition and parses them into AreaInfo objects.
 * download stores the condition and hands it to excute as the parameter; getUrl turns it into a
 * GET URL on the condition's city host, and resulveData receives it again with the reply. The
 * result holds the condition, the total count and the parsed list.
 */
package com.belvetra.fytperson.protocol;

import android.annotation.SuppressLint;

import com.belvetra.fytperson.Data.AreaInfo;
import com.belvetra.fytperson.Data.Condition.AreaCondition;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressLint("UseValueOf")
public class Protocol_HotArea extends Protocol {

	/**url suffix, prefixed by [cityCode]; the query params come from the AreaCondition
	 */
	public static final String URL = ".housing-portal.example/webservice/gethotarea.html";
	
	public AreaCondition condition = null;
	
	public Protocol_HotArea() {
		super();
	}
	
	/**
	 * Throws on a null condition, and returns false without starting while a request is still
	 * running.
	 */
	public boolean download(AreaCondition condition) {
		if (condition == null) {
			throw new NullPointerException("can not download hot area, param condition is null!");
		}
		
		if (this.isRunning()) {
			return false;
		}
		
		this.condition = condition;
		this.excute(null, condition);
		
		return true;
	}

	@Override
	protected ExcuteResultData doBackGround(Object param) {
		return null;
	}
	
	@Override
	protected String getUrl(Object param) {
		AreaCondition condition = (AreaCondition)param;
		
		StringBuffer sb = new StringBuffer("http://");
		sb.append(condition.cityCode);
		sb.append(URL);
		
		//generate the url for GET method
		String httpParam = condition.toHttpParam();
		sb.append("?" + httpParam);
		
		return sb.toString();
	}
	
	@Override
	protected ExcuteResultData resulveData(Object param, String text) throws Exception {
		AreaCondition condition = (AreaCondition)param;
		ExcuteResultData result = new ExcuteResultData();
		result.results = new Object[3];
		result.results[0] = condition;
		
		Document doc = XmlToolkit.openDocumentFromString(text);
        // Only the first resultlist element is read; the break below ends the loop after it.
        NodeList nlist = doc.getElementsByTagName("resultlist");
        int len = nlist.getLength();
        for (int i = 0; i < len; i++) {
        	Node node = nlist.item(i);
        	if (node.getNodeType() != Node.ELEMENT_NODE) {
        		continue;
        	}
        	
        	int count = StringToolkit.getIntegerFromString(((Element)node).getAttribute("count"), 10, 0);
        	Vector<AreaInfo> list = new Vector<AreaInfo>();
        	node = node.getFirstChild();
        	
        	//parsing the area information lists
        	while (node != null) {
        		// Any node that is not an element named area (matched case-insensitively) is
        		// skipped.
        		if (node.getNodeType() != Node.ELEMENT_NODE || 
        				node.getNodeName().equalsIgnoreCase("area") == false) {
        			node = node.getNextSibling();
        			continue;
        		}
        		
        		AreaInfo info = new AreaInfo();
        		info.resolveXml(node);
        		list.add(info);
        		node = node.getNextSibling();
        	}
        	
        	// When count parses to zero or less, the number of parsed areas is used instead; with
        	// no count attribute and 12 areas, count becomes 12.
        	if (count <= 0) {
        		count = list.size();
        	}
        	
        	// results holds condition, count and list at indexes 0, 1 and 2; if no resultlist
        	// element exists, 1 and 2 stay null.
        	result.results[1] = new Integer(count);
        	result.results[2] = list;
        	break;
        }
        
		return result;
	}
}
