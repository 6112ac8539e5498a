/*
 * Holds one house listing as public fields and converts it to and from XML. readXml finds the
 * houseinfo element under a parent node and passes that element's first child to readFromXml.
 * readFromXml walks the sibling elements and sets one field per recognised tag, sending unknown
 * tags to resolvePrivateNode. writeToXml emits the same tag names in the other direction, and
 * loadNode chains the base loader with readXml. copy and clone duplicate the fields, giving the
 * deposit array, image list and private-data map fresh containers, while the published-by-me flag
 * travels through the private-data hooks as an item named ad_pubMine.
 */
package Data.House;

import com.lib.Data.Updateable.UpdateableObject;
import com.lib.Data.XmlSerializer;
import com.belvetra.general.Data.DataType;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * 房屋基本信息
 */
public class HouseInfo extends UpdateableObject implements Serializable, XmlSerializer
{
    /**是否为自己发布的房屋的一个标记，本地化的附加信息*/
    public boolean isPublishedMySelf = false;
    /********************************最小基础信息**************************/
    /**是否已发布到市场上*/
    public boolean isMarketHouse = false;
    /**是否是网络房源, 否则认为是本地的房源*/
    public boolean isNetHouse = false;
    /**装修信息*/
    public DataType.EDecoration decoration = null;
    /**朝向*/
    public DataType.EFace face = null;
    /**几室*/
    public short bedRoomNum = 0;
    /**几厅*/
    public short hallNum = 0;
    /**几卫*/
    public short bathNum = 0;
    /**几厨*/
    public short kitchenNum = 0;
    /**价格*/
    public float price = 0;
    /**租售*/
    public DataType.ESaleType saleType = null;
    /**区域网络ID*/
    public String originId = null;
    /**房屋ID，网络唯一标识*/
    public String houseId = null;
    /**标题*/
    public String headLine = null;
    /**楼盘名*/
    public String haName = null;
    /**楼盘的ID*/
    public String haId = null;
    /**城市名*/
    public String cityName = null;
    /**城市号*/
    public String cityCode = null;
    /**分区名*/
    public String distName = null;
    /**分区号*/
    public String distCode = null;
    /**路段*/
    public String streetName = null;
    /**楼号*/
    public String unit = null;
    /**楼栋号*/
    public String buildNo = null;
    /**房间号*/
    public String roomNo = null;
    /**街牌*/
    public String sno = null;
    /**户型面积描述*/
    public String u = null;
    /**面积*/
    public float area = 0;
    /**楼层位置*/
    public int floor = 0;
    /**本楼的总楼层*/
    public int bheight = 0;
    /**建造年代*/
    public short year = 0;

    /**产权类型*/
    public DataType.EPropType propType = null;
    /**产权性质*/
    public DataType.EPropRight propRight = null;
    /**门楼类型*/
    public DataType.EBuildingType buildType = null;
    /**物品*/
    public String goods = null;
    /**看房时间*/
    public DataType.EMeetTime meetTime = null;
    /**备注*/
    public String note = null;
    /**押金*/
    public String[] chummage = null;
    /**图片列表*/
    public Vector<PictureInfo> images = null;
    /**主图*/
    public String mainPic = null;
    /**发布时间*/
    public String publishTime = null;
    /**刷新时间*/
    public String refreshTime = null;

    /**图片数量*/
    public int imageCount = 0;

    /**
     * 创建时记录当前时间
     */
    public HouseInfo()
    {
        // date belongs to the base class; clone and copy later overwrite it with the source's
        // timestamp, so only freshly built objects keep their creation time.
        date = System.currentTimeMillis();
    }

    /**
     * 克隆对象
     */
    @Override
    public HouseInfo clone()
    {
        // Copies the fields assigned below one by one into a new instance, replacing its
        // constructor timestamp with this object's date; mID is copied too, so the clone carries
        // the same key that HouseSourceInfoList uses as the guid.
        HouseInfo info = new HouseInfo();
        info.isPublishedMySelf = isPublishedMySelf;
        info.isMarketHouse = isMarketHouse;
        info.isNetHouse = isNetHouse;
        info.decoration = decoration;
        info.face = face;
        info.bedRoomNum = bedRoomNum;
        info.hallNum = hallNum;
        info.bathNum = bathNum;
        info.kitchenNum = kitchenNum;
        info.price = price;
        info.saleType = saleType;
        info.originId = originId;
        info.houseId = houseId;
        info.headLine = headLine;
        info.haName = haName;
        info.cityName = cityName;
        info.cityCode = cityCode;
        info.distName = distName;
        info.distCode = distCode;
        info.streetName = streetName;
        info.sno = sno;
        info.u = u;
        info.area = area;
        info.floor = floor;
        info.bheight = bheight;
        info.year = year;
        info.propType = propType;
        info.propRight = propRight;
        info.buildNo = buildNo;
        info.unit = unit;
        info.roomNo = roomNo;
        info.buildType = buildType;
        info.goods = goods;
        info.meetTime = meetTime;
        info.note = note;
        info.date = date;
        info.mID = mID;
        info.imageCount = imageCount;

        // The private map is copied into a new HashMap so later puts on either object do not reach
        // the other; when this object has none, the clone's field is left untouched.
        if (privateData != null)
        {
            info.privateData = new HashMap<String, String>(privateData);
        }

        if (chummage == null)
        {
            info.chummage = null;
        }
        else
        {
            // A new array holds the same strings, so replacing an element in one object's deposit
            // array does not change the other's.
            info.chummage = new String[chummage.length];
            System.arraycopy(chummage, 0, info.chummage, 0, chummage.length);
        }

        if(images != null)
        {
            // The vector is new but the PictureInfo elements are shared, so editing a picture
            // through the clone also edits the original's picture.
            info.images = new Vector<PictureInfo>(images);
        }

        return info;
    }

    /**
     * Joins city, district and street names in that order with no separator, skipping any that are
     * null or empty; for example city A, no district and street C give AC, and with all three
     * missing the result is the empty string.
     */
    public String getAddress()
    {
        // 城市/分区/路段
        StringBuffer sb = new StringBuffer();

        if (cityName != null && cityName.length() > 0)
        {
            // 获取城市
            sb.append(cityName);

        }

        if (distName != null && distName.length() > 0)
        {
            // 获取分区
            sb.append(distName);
        }

        if (streetName != null && streetName.length() > 0)
        {
            // 路段
            sb.append(streetName);
        }

        return sb.toString();
    }

    /**
     * 拷贝
     */
    public void copy(HouseInfo data)
    {
        // Self-copy must return early: otherwise the branch below would clear privateData and
        // images and then copy from those same, now empty, containers, losing the data.
        if (this == data)
        {
            return;
        }

        // A null source resets the object to its defaults, including date 0 and no private data.
        if (data == null)
        {
            isMarketHouse = false;
            isPublishedMySelf = false;
            isNetHouse = false;
            decoration = null;
            face = null;
            bedRoomNum = 0;
            hallNum = 0;
            bathNum = 0;
            kitchenNum = 0;
            price = 0;
            saleType = null;
            originId = null;
            houseId = null;
            headLine = null;
            haName = null;
            distCode = null;
            streetName = null;
            sno = null;
            u = null;
            area = 0;
            floor = 0;
            bheight = 0;
            year = 0;
            propType = null;
            propRight = null;
            buildNo = null;
            unit = null;
            roomNo = null;
            meetTime = null;
            note = null;
            chummage = null;
            buildType = null;
            cityName = null;
            cityCode = null;
            distName = null;
            date = 0;
            imageCount = 0;
            privateData = null;
            // The old vector is emptied in place before being dropped, so any other holder of a
            // reference to it sees it empty as well.
            if (images != null)
            {
                images.clear();
                images = null;
            }
            goods = null;
        }
        else
        {
            // Primitive, enum and string fields are assigned directly; only the containers handled
            // below get fresh copies.
            isPublishedMySelf = data.isPublishedMySelf;
            isMarketHouse = data.isMarketHouse;
            isNetHouse = data.isNetHouse;
            decoration = data.decoration;
            face = data.face;
            bedRoomNum = data.bedRoomNum;
            hallNum = data.hallNum;
            bathNum = data.bathNum;
            kitchenNum = data.kitchenNum;
            price = data.price;
            saleType = data.saleType;
            originId = data.originId;
            houseId = data.houseId;
            headLine = data.headLine;
            haName = data.haName;
            distCode = data.distCode;
            streetName = data.streetName;
            sno = data.sno;
            u = data.u;
            area = data.area;
            floor = data.floor;
            bheight = data.bheight;
            year = data.year;
            propType = data.propType;
            propRight = data.propRight;
            buildNo = data.buildNo;
            unit = data.unit;
            roomNo = data.roomNo;
            meetTime = data.meetTime;
            note = data.note;
            buildType = data.buildType;
            goods = data.goods;
            cityName = data.cityName;
            cityCode = data.cityCode;
            distName = data.distName;
            date = data.date;
            imageCount = data.imageCount;
          
            // Resetting first means a source without deposits leaves this object with null rather
            // than its old array.
            if (chummage != null)
            {
                // 清空原有的押金
                chummage = null;
            }

            // An existing map object is reused, cleared and refilled, so code holding a reference
            // to this object's map sees the new entries; otherwise a new copy is made.
            if (data.privateData == null)
            {
                privateData = null;
            }
            else
            {
                if (privateData == null)
                {
                    privateData = new HashMap<String, String>(data.privateData);
                }
                else
                {
                    privateData.clear();
                    privateData.putAll(data.privateData);
                }
            }

            // 拷贝押金
            if (data.chummage != null)
            {
                int len = data.chummage.length;
                chummage = new String[len];
                System.arraycopy(data.chummage, 0, chummage, 0, len);
            }

            // The old image vector is emptied and dropped as in the null branch, then rebuilt as a
            // new vector holding the source's PictureInfo references.
            if (images != null)
            {
                images.clear();
                images = null;
            }

            if (data.images != null)
            {
                images = new Vector<PictureInfo>();
                images.addAll(data.images);
            }
        }
    }

    @Override
    public void readFromXml(Node node) throws Exception
    {
        // A null node clears the object through copy(null). Otherwise node is the first child of a
        // houseinfo element, and the loop visits it and each following sibling, skipping
        // non-element nodes. Fields whose tags are absent keep their previous values, so reading
        // into a used object updates it rather than replacing it.
        if (node == null)
        {
            copy(null);
        }
        else
        {
            for (; node != null; node = node.getNextSibling())
            {
                if (node.getNodeType() != Node.ELEMENT_NODE)
                    continue;

                String type = node.getNodeName();

                String value = node.getTextContent();

                // The param tag chooses the trade type: forsale maps to SALE, lease to LEASE, and
                // any other text or none leaves saleType null.
                if (type.equals("param"))
                {
                    if (value == null)
                    {
                        saleType = null;
                    }
                    else if (value.equals("forsale"))
                    {
                        saleType = DataType.ESaleType.SALE;
                    }
                    else if (value.equals("lease"))
                    {
                        saleType = DataType.ESaleType.LEASE;
                    }
                    else
                    {
                        saleType = null;
                    }
                }
                else if (type.equals("originid"))
                {
                    originId = value;
                }
                else if (type.equals("localid"))
                {
                    houseId = value;
                }
                else if (type.equals("headline"))
                {
                    headLine = value;
                }
                else if (type.equals("haname"))
                {
                    haName = value;
                }
                else if (type.equals("dist_code"))
                {
                    distCode = value;
                }
                else if (type.equals("street_name"))
                {
                    streetName = value;
                }
                else if (type.equals("stno"))
                {
                    sno = value;
                }
                else if (type.equals("bldgno"))
                {
                    buildNo = value;
                }
                else if (type.equals("unit"))
                {
                    unit = value;
                }
                else if (type.equals("roomno"))
                {
                    roomNo = value;
                }
                else if (type.equals("price"))
                {
                    price = StringToolkit.getFloatFromString(value, 0);
                }
                else if (type.equals("u"))
                {
                    u = value;
                }
                else if (type.equals("br"))
                {
                    // Room counts are parsed in base 10 with 0 as the fallback argument and then
                    // narrowed to short.
                    bedRoomNum = (short) StringToolkit.getIntegerFromString(value, 10, 0);
                }
                else if (type.equals("lr"))
                {
                    hallNum = (short) StringToolkit.getIntegerFromString(value, 10, 0);
                }
                else if (type.equals("ba"))
                {
                    bathNum = (short) StringToolkit.getIntegerFromString(value, 10, 0);
                }
                else if (type.equals("area"))
                {
                    area = StringToolkit.getFloatFromString(value, 0);
                }
                else if (type.equals("floor"))
                {
                    floor = (short) StringToolkit.getIntegerFromString(value, 10, 0);
                }
                else if (type.equals("bheight"))
                {
                    bheight = StringToolkit.getIntegerFromString(value, 10, 0);
                }
                else if (type.equals("buildyear"))
                {
                    year = (short) StringToolkit.getIntegerFromString(value, 10, 0);
                }
                else if (type.equals("propright"))
                {
                    // Enum tags parse a base-10 code with -1 as the fallback and let DataType map
                    // the number to an enum value; writeToXml emits the code through the matching
                    // reverse DataType getters.
                    propRight = DataType.getPropRightByCode(StringToolkit.getIntegerFromString(value, 10, -1));
                }
                else if (type.equals("proptype"))
                {
                    propType = DataType.getPropType(StringToolkit.getIntegerFromString(value, 10, -1));
                }
                else if (type.equals("face"))
                {
                    face = DataType.getFaceByNumber(StringToolkit.getIntegerFromString(value, 10, -1));
                }
                else if (type.equals("intdeco"))
                {
                    decoration = DataType.getDecorationByNumber(StringToolkit.getIntegerFromString(value, 10, -1));
                }
                else if (type.equals("bldgtype"))
                {
                    buildType = DataType.getBuildingTypeByCode(StringToolkit.getIntegerFromString(value, 10, -1));
                }
                else if (type.equals("goods"))
                {
                    goods = value;
                }
                else if (type.equals("city_code"))
                {
                    cityCode = value;
                }
                else if (type.equals("city_name"))
                {
                    cityName = value;
                }
                else if (type.equals("dist_name"))
                {
                    distName = value;
                }
                else if (type.equals("published"))
                {
                    // published sets isMarketHouse, not isPublishedMySelf, which only comes from
                    // the ad_pubMine private item.
                    isMarketHouse = StringToolkit.getBooleanFromStr(value, false);
                }
                else if (type.equals("meetingtime"))
                {
                    if (value == null)
                    {
                        meetTime = null;
                    }
                    else
                    {
                        meetTime = DataType.getMeetingTimeByCode(StringToolkit.getIntegerFromString(value, 10, -1));
                    }
                }
                else if (type.equals("note"))
                {
                    note = value;
                }
                else if (type.equals("chummage"))
                {
                    // The deposit text is split on slashes into an array, mirroring the slash join
                    // in writeToXml.
                    chummage = StringToolkit.spliteText(value, "/");
                }
                else if (type.equals("imagelist"))
                {
                    // 先清空照片
                    if (images != null)
                    {
                        // Any existing picture list is discarded first, so an imagelist element
                        // with no children leaves images null rather than empty.
                        images.clear();
                        images = null;
                    }

                    Node imgChild = node.getFirstChild();
                    if (imgChild != null)
                    {
                        images = new Vector<PictureInfo>();

                        for (; imgChild != null; imgChild = imgChild.getNextSibling())
                        {
                            if (imgChild.getNodeType() != Node.ELEMENT_NODE)
                                continue;

                            type = imgChild.getNodeName();

                            value = XmlToolkit.getNodeValue(imgChild);

                            // Only image elements with non-empty text become pictures, each built
                            // with this object's mID as it stands at read time. type and value are
                            // reused here, but the outer loop reassigns both for the next sibling,
                            // so overwriting them does not affect later tags.
                            if (type.equals("image") &&
                                    value != null && value.length() != 0)
                            {
                                PictureInfo pic = new PictureInfo(mID);

                                pic.path = value;

                                images.add(pic);
                            }
                        }
                    }
                }
                else
                {
                    // 尝试自由加载数据
                    resolvePrivateNode(node);
                }
            }
        }
    }

    @Override
    public void writeToXml(org.xmlpull.v1.XmlSerializer xml) throws Exception
    {
        // Writes one houseinfo element whose child tags use the names readFromXml accepts; param
        // is written only when saleType is set.
        xml.startTag(null, "houseinfo");

        if (saleType != null)
        {
            XmlToolkit.writeTag(xml, "param", DataType.getSaleTypeString(saleType));
        }
      
        XmlToolkit.writeTag(xml, "originid", originId);
        XmlToolkit.writeTag(xml, "localid", houseId);
        XmlToolkit.writeTag(xml, "headline", headLine);
        XmlToolkit.writeTag(xml, "haname", haName);
        XmlToolkit.writeTag(xml, "dist_code", distCode);
        XmlToolkit.writeTag(xml, "street_name", streetName);
        XmlToolkit.writeTag(xml, "stno", sno);
        XmlToolkit.writeTag(xml, "bldgno", buildNo);
        // Enum codes are passed with -1, the same value readFromXml uses as its parse fallback for
        // these tags.
        XmlToolkit.writeTagBiggerThanNumber(xml, "bldgtype", DataType.getBuildingTypeCode(buildType), -1, 10);
        XmlToolkit.writeTag(xml, "unit", unit);
        XmlToolkit.writeTag(xml, "roomno", roomNo);
        XmlToolkit.writeTag(xml, "price", price);
        XmlToolkit.writeTag(xml, "u", u);
        XmlToolkit.writeTag(xml, "br", bedRoomNum);
        XmlToolkit.writeTag(xml, "lr", hallNum);
        XmlToolkit.writeTag(xml, "ba", bathNum);
        XmlToolkit.writeTag(xml, "city_code", cityCode);
        XmlToolkit.writeTag(xml, "city_name", cityName);
        XmlToolkit.writeTag(xml, "dist_name", distName);
        XmlToolkit.writeTagBiggerThanDoubleNumber(xml, "area", area, 0.0, false);
        XmlToolkit.writeTagBiggerThanNumber(xml, "floor", floor, -100, 10);
        XmlToolkit.writeTagBiggerThanNumber(xml, "bheight", bheight, 0, 10);
        XmlToolkit.writeTagBiggerThanNumber(xml, "buildyear", year, 0, 10);
        XmlToolkit.writeTagBiggerThanNumber(xml, "propright", DataType.getPropRightCode(propRight), -1, 10);
        XmlToolkit.writeTagBiggerThanNumber(xml, "proptype", DataType.getPropTypeNumber(propType), -1, 10);
        XmlToolkit.writeTagBiggerThanNumber(xml, "face", DataType.getFaceNumber(face), -1, 10);
        XmlToolkit.writeTagBiggerThanNumber(xml, "intdeco", DataType.getDecoNumber(decoration), -1, 10);
        XmlToolkit.writeTag(xml, "goods", goods);
        XmlToolkit.writeTagBiggerThanNumber(xml, "meetingtime", DataType.getMeetingTimeCode(meetTime), -1, 10);
        XmlToolkit.writeTag(xml, "note", note);

        // The deposit array is joined with slashes so readFromXml can split it back into the same
        // pieces.
        XmlToolkit.writeTag(xml, "chummage", StringToolkit.combineStrArrayToString(chummage, "/"));

        // published is written on every call, as true or false.
        xml.startTag(null, "published");
        if (isMarketHouse)
        {
            xml.text("true");
        }
        else
        {
            xml.text("false");
        }
        xml.endTag(null, "published");

        // imagelist is written only when at least one picture exists, with one image tag holding
        // each picture's path.
        if (images != null && !images.isEmpty())
        {
            // 写入图片信息
            xml.startTag(null, "imagelist");
            for (PictureInfo img : images)
            {
                XmlToolkit.writeTag(xml, "image", img.path);
            }
            xml.endTag(null, "imagelist");
        }

        // Private data is written inside houseinfo after the regular tags, so on reading it
        // appears among the same siblings and reaches the resolvePrivateNode branch of
        // readFromXml.
        writePrivate(xml);
        xml.endTag(null, "houseinfo");
    }

    @Override
    public void readFromXml(Node node, String version) throws Exception
    {
    }

    @Override
    public void readXml(Node node) throws Exception
    {
        // node must not be null. Its children are searched for the first houseinfo element, whose
        // own children are parsed, and any later houseinfo siblings are ignored.
        node = node.getFirstChild();
        for (; node != null; node = node.getNextSibling())
        {
            if (node.getNodeType() != Node.ELEMENT_NODE)
                continue;

            if (node.getNodeName().equals("houseinfo"))
            {
                readFromXml(node.getFirstChild());
                break;
            }
        }
    }

    @Override
    public void writeXml(org.xmlpull.v1.XmlSerializer xml, boolean whithtouSignAndDelete) throws Exception
    {
        // The flag is not used; output is always the full writeToXml form.
        writeToXml(xml);
    }

    /**
     * 读取Node
     */
    @Override
    protected void loadNode(Node node) throws Exception
    {
        // The base class reads its own data from the node first, then readXml parses the houseinfo
        // child of that same node.
        super.loadNode(node);

        readXml(node);
    }

    @Override
    public void combileData(UpdateableObject data)
    {
        // 不合并数据
    }

    @Override
    protected void onWritePrivateData(org.xmlpull.v1.XmlSerializer xml) throws Exception
    {
        // 写入自己发布的标志
        if (isPublishedMySelf)
        {
            // The flag is stored as an item element with name and value attributes; nothing is
            // written when it is false.
            xml.startTag(null, "item");
            xml.attribute(null, "name", "ad_pubMine");
            xml.attribute(null, "value", "true");
            xml.endTag(null, "item");
        }
    }

    @Override
    protected boolean onResolvePrivateData(String name, String value)
    {
        // Returns true when the name is handled here. ad_pubMine is matched exactly, and its value
        // counts as true only when it equals true ignoring case, so any other or null value clears
        // the flag. Other names go to the base class, whose answer is returned.
        boolean flag = true;
        if (name.equals("ad_pubMine"))
        {
            if (value != null && value.equalsIgnoreCase("true"))
            {
                isPublishedMySelf = true;
            }
            else
            {
                isPublishedMySelf = false;
            }
        }
        else
        {
            flag = super.onResolvePrivateData(name, value);
        }

        return flag;
    }
}
