/*
 * Models a city and its districts, keeping three views of the districts in step: an ordered
 * vector, a map from code to district and a map from name to code. Districts arrive through
 * addDistrict/addDistract, readFromXml or copy, and each of these updates all three views
 * together; clear empties them. writeToXml emits the city and its districts in the same element
 * and attribute shape that readFromXml parses.
 */
package com.belvetra.fytperson.Data;

import com.lib.Data.XmlSerializer;
import com.lib.toolkit.XmlToolkit;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CityInfo implements XmlSerializer
{
    /**
     * 城市xml定义信息结构
     */
    public static final String NAME = "city";

    public String code = null;
    public String name = null;
    public String distCode = "";
    public String distName = "";
    public ProvinceInfo province = null;
    public Vector<DistrictInfo> districties = new Vector<DistrictInfo>();
    /**
     * Code to district, so getDistrict and getDistrictByName can find a district without scanning
     * the vector.
     */
    private HashMap<String, DistrictInfo> districtMap = new HashMap<String, DistrictInfo>();
    /**
     * Name to code, so a name lookup goes through this map first and then through districtMap.
     */
    private HashMap<String, String> districtNameMap = new HashMap<String, String>();
    public PriceInfoGroup prices = null;

    public Vector<DistrictInfo> getAllDistrict()
    {
        return districties;
    }

    public void addDistrict(String districtCode,String districtName)
    {
        DistrictInfo districtInfo=new DistrictInfo();
        districtInfo.name=districtName;
        districtInfo.code=districtCode;
        this.addDistract(districtInfo);
    }

    /**
     * Sets the district's city back-reference to this city and replaces any district with the same
     * code. The old district is dropped from all three structures before the new one is appended
     * to the end of the vector.
     */
    public synchronized void addDistract(DistrictInfo info)
    {
        if(info != null)
        {
            info.city = this;

            DistrictInfo old = districtMap.remove(info.code);
            if(old != null)
            {
                districties.remove(old);
                districtNameMap.remove(old.name);
            }

            districtMap.put(info.code, info);
            districties.add(info);
            districtNameMap.put(info.name, info.code);
        }
    }

    public DistrictInfo getDistrictAt(int index)
    {
        // An index outside 0 to size-1 returns null instead of throwing.
        if(index >= 0 && index < districties.size())
        {
            return districties.elementAt(index);
        }

        return null;
    }

    public DistrictInfo getDistrict(String districtCode)
    {
        if(districtCode == null || districtCode.length() == 0)
        {
            return null;
        }

        return districtMap.get(districtCode);
    }

    public DistrictInfo getDistrictByName(String districtName){
        // A null or empty name, or a name with no code, gives null.
        if(districtName == null || districtName.length() == 0)
        {
            return null;
        }

        String code=districtNameMap.get(districtName);
        if(code==null) {
            return null;
        }
        return districtMap.get(code);
    }

    public String getDisctrictCodeByName(String districtName)
    {
        if(districtName == null || districtName.length() == 0)
        {
            return null;
        }else{
            return districtNameMap.get(districtName);
        }
    }

    @Override
    public synchronized void readFromXml(Node node) throws Exception
    {
        this.readFromXml(node, CityInfo.NAME);
    }

    @Override
    public void readFromXml(Node node, String name) throws Exception
    {
        // Clearing happens before the name check, so passing a non-city node leaves this city with
        // no districts.
        clear();

        if(!node.getNodeName().equals(name))
        {
            return ;
        }

        // 提取城市名称
        Element element = (Element)node;
        // The name comes from the name attribute and the code from jm; a missing attribute yields
        // an empty string.
        this.name =element.getAttribute("name");
        this.code = element.getAttribute("jm");

        Node d = node.getFirstChild();
        while(d != null)
        {
            String dName = d.getNodeName();
            // Children before the first district are skipped. Once that district is found, the
            // inner loop takes it and every following district sibling, then returns.
            if(d.getNodeType() == Element.ELEMENT_NODE && dName.equalsIgnoreCase("district"))
            {
                // 从该节点起依次读取同级的行政区节点
                while(d != null)
                {
                    if(d.getNodeType() == Element.ELEMENT_NODE && d.getNodeName().equals("district"))
                    {
                        //创建行政区信息
                        DistrictInfo dist = new DistrictInfo();
                        dist.city = this;
                        element = (Element)d;
                        dist.code = element.getAttribute("jm");
                        dist.name = XmlToolkit.getNodeValue(element);
                        this.districties.add(dist);
                        this.districtMap.put(dist.code, dist);
                        this.districtNameMap.put(dist.name, dist.code);
                    }

                    // 获取下一个行政区
                    d = d.getNextSibling();
                }
                return;
            }

            // 找下一个兄弟节点
            d = d.getNextSibling();
        }
    }

    @Override
    public void writeToXml(org.xmlpull.v1.XmlSerializer xml) throws Exception
    {
        xml.startTag(null, NAME);
        xml.attribute(null, "jm", this.code);
        xml.attribute(null, "name", this.name);
        // Each district is written as <district jm="code">name</district>, as readFromXml reads it.
        for (DistrictInfo item : this.districties)
        {
            xml.startTag(null, "district");
            xml.attribute(null, "jm", item.code);
            xml.text(item.name);
            xml.endTag(null, "district");
        }

        xml.endTag(null, NAME);
    }

    public synchronized void clear()
    {
        this.districties.clear();
        this.districtMap.clear();
        this.districtNameMap.clear();
    }

    public void copy(CityInfo c)
    {
        // Replaces this city's districts with those of c and takes c's province. The same
        // DistrictInfo objects are added, not copies, and their city field still points at c.
        // name, code, distCode, distName and prices are not touched. A null c leaves this city
        // empty.
        clear();

        if (c == null)
            return;

        Vector<DistrictInfo> al = c.getAllDistrict();
        if (al != null)
        {
            if (!al.isEmpty())
            {
                for (DistrictInfo i : al)
                {
                    this.districties.add(i);
                    this.districtMap.put(i.code, i);
                    this.districtNameMap.put(i.name, i.code);
                }
            }
        }

        this.province = c.province;
    }
}
