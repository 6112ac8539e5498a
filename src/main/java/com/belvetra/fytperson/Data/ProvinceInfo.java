/*
 * Holds a province name and its cities, read from and written to a province XML element with city
 * children. The cities are kept in three structures: a list in document order, a map from code to
 * city, and a map from name to code. readFromXml, replaceCity and clear update all three together,
 * and the lookup methods read from them. Each city gets a back reference to this province when it
 * is added.
 */
package com.belvetra.fytperson.Data;

import com.lib.Data.XmlSerializer;
import com.lib.toolkit.StringToolkit;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

// 省份信息数据类
public class ProvinceInfo implements XmlSerializer {
	public final static String NAME = "province";

	public String name = null;
	private Vector<CityInfo> cities = new Vector<CityInfo>();
	private HashMap<String,CityInfo> citiesMap = new HashMap<String,CityInfo>();
	private HashMap<String,String> cityNameMap = new HashMap<String,String>();
	
	@Override
	public void readFromXml(Node data)throws Exception
	{
		readFromXml(data,NAME);
	}
	
	@Override
	public void readFromXml(Node data, String name)throws Exception
	{
		// Old contents are cleared first, so a node with a different name leaves the province
		// empty.
		clear();

		if(data.getNodeName().equals(name))
		{
			Element ele = (Element)data;
			
			this.name = ele.getAttribute("name");
			for(Node node = ele.getFirstChild(); node != null; node = node.getNextSibling())
			{
				// Only city elements are read; text and other children are skipped. A repeated
				// code or name replaces the earlier map entry, while both cities stay in the list.
				if(node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("city"))
				{
					CityInfo city = new CityInfo();
					city.province = this;
					city.readFromXml(node);
					
					cities.add(city);
					citiesMap.put(city.code, city);
					cityNameMap.put(city.name, city.code);
				}
			}
		}
	}
	@Override
	public void writeToXml(org.xmlpull.v1.XmlSerializer xml) throws Exception {
		xml.startTag(null, NAME);
		xml.attribute(null, "name", name);
		
		if(!cities.isEmpty())
		{
			for(CityInfo city : cities)
			{
				city.writeToXml(xml);
			}
		}
		
		xml.endTag(null, NAME);
	}

	public Vector<CityInfo> getAllCity()
	{
		// Returns the stored list itself, so changes to it bypass the two maps.
		return cities;
	}
	
	public CityInfo getCityAt(int index)
	{
		if(index < 0 || index >= cities.size())
			return null;
		
		return cities.elementAt(index);
	}
	
	public CityInfo getCity(String citycode)
	{
		if(citycode == null)
			return null;
		return citiesMap.get(citycode);
	}
	
	public String getCityCode(String cityname)
	{
		if(cityname == null || cityname.length() == 0)
			return null;
		
		// The name is looked up after StringToolkit.trimText with 市, the same step getCityByName
		// uses.
		return cityNameMap.get(StringToolkit.trimText(cityname, "市"));
	}

	public CityInfo getCityByName(String cityname){
		if(cityname == null || cityname.length() == 0)
			return null;
		String cityCode = cityNameMap.get(StringToolkit.trimText(cityname, "市"));
		CityInfo ci = null;
		if(cityCode!=null){
			ci = citiesMap.get(cityCode);
		}
		return ci;
		
	}
	
	public synchronized void replaceCity(String citycode, CityInfo city)
	{
		if(citycode == null || citycode.length() == 0)
			return;
		
		if(city == null)
		{
			// A null city removes the entry for that code from all three structures; an unknown
			// code changes nothing.
			CityInfo cinfo = citiesMap.remove(citycode);
			if(cinfo != null)
			{
				cities.remove(cinfo);
				cityNameMap.remove(cinfo.name);
			}
		}
		else
		{
			CityInfo src = citiesMap.get(citycode);
			city.province = this;
			if(src == null)
			{
				// A new city is keyed by the given code in the code map but by its own code in the
				// name map.
				citiesMap.put(citycode,city);
				cities.add(city);
				cityNameMap.put(city.name, city.code);
			}
			else
			{
				cityNameMap.remove(src.name);
				// An existing city is updated in place through copy, so references held elsewhere
				// and its list position stay valid. Its name key is removed before the copy and
				// added after because the copy may change the name.
				src.copy(city);
				cityNameMap.put(src.name, citycode);
			}
		}
	}
	
	public void clear()
	{
		cities.clear();
		citiesMap.clear();
		cityNameMap.clear();
	}

}
