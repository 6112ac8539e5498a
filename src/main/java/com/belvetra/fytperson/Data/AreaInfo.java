/*
 * Holds one area's id and name plus its district code and name, and converts them to and from an
 * area element with name and dist children that carry an id attribute. resolveXml reads back the
 * shape that saveToXml writes.
 */
package com.belvetra.fytperson.Data;

import com.lib.toolkit.XmlToolkit;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

public class AreaInfo
{
    /**
     * 区域定义信息结构信息
     */
    public static final String NAME = "area";

    public String id = null;
    public String name = null;
    public String districtName = null;
    public String districeCode = null;

    public void saveToXml(XmlSerializer serial) throws Exception
    {
        // A null serializer writes nothing and raises no error.
        if(serial == null)
        {
            return ;
        }

        serial.startTag(null, NAME);

        serial.startTag(null, "name");
        serial.attribute(null, "id", id);
        serial.text(name);
        serial.endTag(null, "name");

        serial.startTag(null, "dist");
        serial.attribute(null, "id", districeCode);
        serial.text(districtName);
        serial.endTag(null, "dist");

        serial.endTag(null, NAME);
    }

    public void resolveXml(Node node) throws Exception
    {
        // A node that is not an area element is ignored and the fields stay unchanged. Child
        // element names are compared without regard to case, and unknown children are skipped.
        if(node.getNodeType() != Node.ELEMENT_NODE || !(node.getNodeName().equalsIgnoreCase(NAME)))
        {
            return ;
        }

        Node itemNode = node.getFirstChild();
        while(itemNode != null)
        {
            if(itemNode.getNodeType() == Node.ELEMENT_NODE)
            {
                String nodeName = itemNode.getNodeName();
                Element nodeElme = (Element)itemNode;
                // getAttribute returns an empty string, not null, when id is absent.
                String id = nodeElme.getAttribute("id");
                String value = XmlToolkit.getNodeValue(itemNode);
                if(nodeName.equalsIgnoreCase("name"))
                {
                    this.id = id;
                    this.name = value;
                }
                else if(nodeName.equalsIgnoreCase("dist"))
                {
                    this.districeCode = id;
                    this.districtName = value;
                }
            }
            itemNode = itemNode.getNextSibling();
        }
    }
}
