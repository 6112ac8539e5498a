/*
 * Holds a house's detail attributes, filled by resolveXml and copied into HouseInfo by
 * DataConverter.convertDetailToHouseInfo. resolveXml scans the element children of one node and
 * takes each key from the element name, or from the name attribute for subitem and item elements.
 * It matches fixed Chinese keys to fields, and several fields accept either descriptive text or a
 * numeric code. Any exception is printed and swallowed, so fields parsed before the failure keep
 * their values.
 */
package Data.House;

import com.belvetra.general.Data.DataType;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 房源信息，这个物品是和房源信息相关联的，所以单独定义一个类获取这些数据
 */
public class HouseDetailItemsInfo {

	/**
	 * 建筑年代
	 */
	public short year;
	
	/**
	 * 卧室数
	 */
	public short bedNum;
	
	/**
	 * 客厅数
	 */
	public short hallNum;
	
	/**
	 * 浴室数
	 */
	public short bathNum;

	/**
	 * 装修情况
	 */
	public DataType.EDecoration decoration;

	/**
	 * 朝向
	 */
	public DataType.EFace face;

	/**
	 * 配套设施
	 */
	public String goods;

	/**
	 * 建筑类型
	 */
	public DataType.EBuildingType buildType;

	/**
	 * 物业类型
	 */
	public DataType.EPropType propType;
	
	/**
	 * 房屋权属
	 */
	public DataType.EPropRight propRight;
	
	/**
	 * 看房时间
	 */
	public DataType.EMeetTime meetTime;
	
	/**
	 * Zero counts and null enum fields mean the value was not given, and resolveXml changes only
	 * the fields whose key appears.
	 */
	public HouseDetailItemsInfo() {
		this.year = 0;
		this.bedNum = 0;
		this.bathNum = 0;
		this.hallNum = 0;
		this.decoration = null;
		this.face = null;
		this.goods = null;
		this.buildType = null;
		this.propType = null;
		this.propRight = null;
		this.meetTime = null;
	}
	
	public void resolveXml(Node node){
		if(node != null){
			try{
				String name, value;
				NodeList subitems;
				Node item;
				int len;
				int i;
				
				subitems = node.getChildNodes();
				if(subitems != null){
					len = subitems.getLength();
					
					for(i = 0; i < len; ++i){
						item = subitems.item(i);
						
						if(item.getNodeType() == Node.ELEMENT_NODE){
							name = item.getNodeName();
							
							// Generic subitem and item elements carry their key in a name
							// attribute, and a missing attribute leaves name null, which skips the
							// element.
							if(name.equals("subitem") || name.equals("item")){
								name = XmlToolkit.getAttributeValue(item.getAttributes(), "name");
							}
							
							value = XmlToolkit.getNodeValue(item);
							
							// Empty values are skipped, so a field keeps its earlier or default
							// value.
							if(value != null && value.length() != 0 && name != null){
								if(name.equals("户型")){
									// The room-layout text yields an array holding the bedroom,
									// hall and bathroom counts at indices 0, 1 and 2.
									int[] num = DataType.getRoomInfoFromText(value);
									this.bedNum = (short)num[0];
									this.hallNum = (short)num[1];
									this.bathNum = (short)num[2];
								}
								else if(name.equals("房屋类型")){
									// Only three property-type texts are recognised; any other
									// value leaves propType unchanged.
									if(value.equals("住宅")){
										this.propType = DataType.EPropType.House;
									}
									else if(value.equals("商铺")){
										this.propType = DataType.EPropType.Business;
									}
									else if(value.equals("写字楼")){
										this.propType = DataType.EPropType.Office;
									}
								}
								else if(name.equals("房屋权属")){
									// Text containing a character is looked up by description;
									// otherwise it is parsed as a decimal integer code. The same
									// test is used for decoration, facing and viewing time.
									if(StringToolkit.isContainsCharacter(value)){//被汉字检测
										this.propRight = DataType.getPropRightByText(value);
									}
									else{
										this.propRight = DataType.getPropRightByCode(StringToolkit.getIntegerFromString(value, 10, -1));
									}
								}
								else if(name.equals("建筑类型")){
									// The test is reversed here but has the same effect: numeric
									// text is looked up by code and anything else by its text.
									if(StringToolkit.isContainsCharacter(value) == false){//排除文字类型，防止数字和文字同时存在的情况，后面的比较严重
										//数字识别
										this.buildType = DataType.getBuildingTypeByCode(StringToolkit.getIntegerFromString(value, 10, -1));
									}
									else{
										//文字部分对敏感字符有影响
										this.buildType = DataType.getBuildTypeByText(value);
									}
								}
								else if(name.equals("建筑年代")){
									this.year = StringToolkit.getShortFromString(value, 10, 0);
								}
								else if(name.equals("装修程度")){
									if(StringToolkit.isContainsCharacter(value)){//被汉字检测
										this.decoration = DataType.getDecorationByDesc(value);
									}
									else{
										//数字
										this.decoration = DataType.getDecorationByNumber(StringToolkit.getIntegerFromString(value, 10, -1));
									}
								}
								else if(name.equals("房屋朝向")){
									if(StringToolkit.isContainsCharacter(value)){//被汉字检测
										this.face = DataType.getFaceByDesc(value);
									}
									else{
										//数字
										this.face = DataType.getFaceByNumber(StringToolkit.getIntegerFromString(value, 10, -1));
									}
								}
								else if(name.equals("配套设施")){
									this.goods = value;
								}
								else if(name.equals("看房时间")){
									if(StringToolkit.isContainsCharacter(value)){//被汉字检测
										meetTime = DataType.getMeetingTimeByDesc(value);
									}
									else{
										//数字
										meetTime = DataType.getMeetingTimeByCode(StringToolkit.getIntegerFromString(value, 10, -1));
									}
								}
							}
						}
					}
				}
			}
			catch(Exception ex){
				// Parsing stops at the first exception, and the error is printed rather than
				// passed to the caller.
				ex.printStackTrace();
			}
		}
	}
}
