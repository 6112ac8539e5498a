/*
 * Records whether a house is published, its trade type, and the ids of the house and its contact.
 * It writes the first three as attributes of a house element and reads them back from one.
 */
package Data.House;

import com.lib.Data.XmlSerializer;
import com.belvetra.general.Data.DataType;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 房屋的销售状态
 */
public class HouseRelationInfo implements Serializable, XmlSerializer
{
    /**是否是已发布，false则为待发布*/
    public boolean isPublished = false;
    /**发布的租售方式*/
    public DataType.ESaleType saleType = null;
    /**发布的房屋的ID*/
    public String houseId = null;
    /**发布的联系人ID*/
    public String contactId = null;

    @Override
    public void readFromXml(Node node) throws Exception
    {
    }

    @Override
    public void readFromXml(Node node, String version) throws Exception
    {
        // Reading happens only when version is the string house, the element name this class
        // writes. A type attribute equal to published sets the flag and any other value clears it,
        // while a missing param or houseid attribute leaves that field null.
        if (version.equals("house"))
        {
            NamedNodeMap nameMap = node.getAttributes();

            if (nameMap != null)
            {
                Node mode = nameMap.getNamedItem("type");
                Node type = nameMap.getNamedItem("param");
                Node hid = nameMap.getNamedItem("houseid");

                String value = mode.getNodeValue();

                if (value != null && value.equals("published"))
                {
                    isPublished = true;
                }
                else
                {
                    isPublished = false;
                }

                // 得到交易类型
                saleType = (type == null) ? null : DataType.getSaleTypeByString(type.getNodeValue());

                // 得到houseid值，未写入时为null
                houseId = (hid == null) ? null : hid.getNodeValue();
            }
        }
    }

    @Override
    public void writeToXml(org.xmlpull.v1.XmlSerializer xml) throws Exception
    {
        // type is written on every call, while param and houseid appear only when present and
        // non-empty, matching the null results on read; contactId is not written.
        xml.startTag(null, "house");

        if (isPublished)
        {
            xml.attribute(null, "type", "published");
        }
        else
        {
            xml.attribute(null, "type", "unpublished");
        }

        // 交易类型作为属性写入，与读取保持一致
        String sale = DataType.getSaleTypeString(saleType);
        if (sale != null)
        {
            xml.attribute(null, "param", sale);
        }

        if (houseId != null && houseId.length() != 0)
        {
            xml.attribute(null, "houseid", houseId);
        }

        xml.endTag(null, "house");
    }

    @Override
    public HouseRelationInfo clone()
    {
        // All four fields, including contactId, are assigned directly; none is a container.
        HouseRelationInfo info = new HouseRelationInfo();

        info.contactId = contactId;
        info.houseId = houseId;
        info.isPublished = isPublished;
        info.saleType = saleType;

        return info;
    }

    /**
     * 数据拷贝
     */
    public void copy(HouseRelationInfo src)
    {
        // A null source resets every field to its default.
        if (src == null)
        {
            isPublished = false;
            saleType = null;
            houseId = null;
            contactId = null;
        }
        else
        {
            contactId = src.contactId;
            houseId = src.houseId;
            isPublished = src.isPublished;
            saleType = src.saleType;
        }
    }
}
