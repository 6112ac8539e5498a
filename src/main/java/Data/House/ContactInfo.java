/*
 * Holds one contact's details and converts them to and from XML. readFromXml walks the child
 * elements of a supplycontact or demandcontact node and maps the known tags onto fields. Any other
 * element goes to resolvePrivateNode and to the NeedContactHouseInfo reader. writeToXml writes the
 * same tags back, choosing the wrapper tag from isSupplier. Phone numbers are kept as a Vector of
 * digit runs: splitePhones splits them on read and combinePhones joins them on write. readXml and
 * loadNode start from the parent node, while clone and copy also carry the inherited mID, optType,
 * tagName, privateData and date.
 */
package Data.House;

import com.lib.Data.Updateable.UpdateableObject;
import com.lib.Data.XmlSerializer;
import com.lib.Logger;
import com.belvetra.general.Data.DataType;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * contact信息
 */
public class ContactInfo extends UpdateableObject  implements Serializable, XmlSerializer {

	/**
	 * 联系人ID,但这个id和实际的数据无关
	 */
	public String uselessId;
	
	/**
	 * 姓名
	 */
	public String name;
	
	/**
	 * 联系人年龄
	 */
	public int age;
	
	/**
	 * 联系人性别
	 */
	public DataType.ESex sex;
	
	/**
	 * 联系人工作信息
	 */
	public String  work;
	
	/**
	 * 联系人电话
	 */
	public Vector<String> tel;
	
	/**
	 * 用户房屋基本信息
	 */
	public NeedContactHouseInfo houseInfoNeed;
	
	/**
	 * 联系人名下的房源id
	 */
	public Vector<String> houseIds;
	
	/**
	 * 创建时间
	 */
	public String createTime;
	
	/**
	 * 备注信息
	 */
	public String remark;
	
	/**
	 * 交易类型
	 */
	public DataType.ESaleType saleType;
	
	/**
	 * 是否是供给
	 */
	public boolean isSupplier;
	
	/**
	 * Age -1 marks it as unset, and writeToXml writes age only when it is above zero. isSupplier
	 * starts true, which matches isSupplyTag treating a missing tag name as supply.
	 */
	public ContactInfo(){
		this.uselessId = null;
		this.name = null;
		this.age = -1;
		this.sex = null;
		this.work = null;
		this.tel = null;
		this.houseInfoNeed = null;
		this.houseIds = null;
		this.createTime = null;
		this.remark = null;
		this.saleType = null;
		this.isSupplier = true;//default
	}
	
	@Override
	public ContactInfo clone(){
		ContactInfo result;
		
		// houseIds, tel and privateData get new containers, so adding to or removing from the
		// clone's lists leaves this object's lists unchanged; houseInfoNeed is duplicated through
		// its own clone.
		result = new ContactInfo();
		result.name = this.name;
		result.createTime = this.createTime;
		result.date = this.date;
		if(this.houseIds != null){
			result.houseIds = new Vector<String>();
			for(String info : this.houseIds){
				result.houseIds.add(info);
			}
		}
		
		if(this.houseInfoNeed != null){
			result.houseInfoNeed = this.houseInfoNeed.clone();
		}
		result.mID = this.mID;
		result.uselessId = this.uselessId;
		result.age = this.age;
		result.optType = this.optType;
		result.remark = this.remark;
		result.sex = this.sex;
		result.tagName = this.tagName;
		if(this.privateData != null){
			result.privateData = new HashMap<String, String>(this.privateData);
		}
		if(this.tel != null){
			result.tel = new Vector<String>(this.tel);
		}
		result.work = this.work;
		result.saleType = this.saleType;
		result.isSupplier = this.isSupplier;
		return result;
	}
	
	/**
	 * Copying onto itself does nothing, and a null source resets every field instead of copying.
	 */
	public void copy(ContactInfo src){
		if(this != src){
			if(src == null){
				this.uselessId = null;
				this.name = null;
				this.createTime = null;
				this.date = 0;
				if(this.houseIds != null)
				{
					this.houseIds.clear();
				}
				if(this.houseInfoNeed != null){
					this.houseInfoNeed = null;
				}
				this.privateData = null;
				this.mID = null;
				this.age = 0;
				this.optType = null;
				this.remark = null;
				this.sex = null;
				this.tagName = null;
				if(this.tel != null){
					this.tel.clear();
				}
				this.tel = null;
				this.work = null;
				this.saleType = null;
			}
			else 
			{
				this.uselessId = src.uselessId;
				this.name = src.name;
				this.createTime = src.createTime;
				this.date = src.date;
				// The old houseIds vector is emptied and dropped, and a new one is built from the
				// source, so the two objects never share that list.
				if(this.houseIds != null){
					this.houseIds.clear();
					this.houseIds = null;
				}
				if(src.houseIds != null){
					this.houseIds = new Vector<String>();
					for(String info : src.houseIds){
						this.houseIds.add(info);
					}
				}
				if(src.houseInfoNeed != null){
					this.houseInfoNeed = src.houseInfoNeed.clone();
				}
				else{
					this.houseInfoNeed = null;
				}
				this.mID = src.mID;
				this.age = src.age;
				this.optType = src.optType;
				this.remark = src.remark;
				this.sex = src.sex;
				this.tagName = src.tagName;
				// Unlike houseIds, tel is assigned by reference, so after copy both objects hold
				// the same Vector.
				this.tel = src.tel;
				this.work = src.work;
				this.saleType = src.saleType;
				// privateData is handled three ways: it becomes null when the source has none, a
				// new map when this has none, and otherwise the existing map is refilled in place.
				if(src.privateData == null){
					this.privateData = null;
				}
				else if(this.privateData == null){
					this.privateData = new HashMap<String, String>(src.privateData);
				}
				else{
					this.privateData.clear();
					this.privateData.putAll(src.privateData);
				}
			}
		}
	}

	@Override
	public void readFromXml(Node node, String tag) throws Exception {

	}

	@Override
	public void readFromXml(Node node) throws Exception {
		Node child;
		String tag;
		String value;
		
		child = node;
		
		// The root element's own name decides the flag, so demandcontact or any other name besides
		// supplycontact gives false.
		this.isSupplier = isSupplyTag(child.getNodeName());

		child = child.getFirstChild();
		
		// This object is created before the loop because every unrecognised child element is
		// forwarded to it.
		if(this.houseInfoNeed == null){
			this.houseInfoNeed = new NeedContactHouseInfo();
		}

		Logger.v(this, "start resove contact: " + this);
		// Only element children are handled; text and comment nodes between them are skipped.
		while(child != null){

			if(child.getNodeType() == Node.ELEMENT_NODE)
			{
				tag = child.getNodeName();
				value = XmlToolkit.getNodeValue(child);
				
				Logger.v(this, "resove value: " + tag + " ---> " + value);
				
				if(tag.equals("contactid")){
					this.uselessId = value;
				}
				else if(tag.equals("name")){
					this.name = value;
				}
				else if(tag.equals("sex")){
					this.sex = DataType.getSexFromString(value);
				}
				else if(tag.equals("phone")){
					this.tel = splitePhones(value);
				}
				else if(tag.equals("career")){
					this.work = value;
				}
				else if(tag.equals("memo")){
					this.remark = value;
				}
				else if(tag.equals("type")){
					this.saleType = DataType.getSaleTypeByString(value);
				}
				else if(tag.equals("createtime")){
					this.createTime = value;
				}
				else if(tag.equals("age")){
					this.age = StringToolkit.getIntegerFromString(value, 10, 0);
				}
				else if(tag.equals("relatehouse")){
					//clear
					if(this.houseIds == null){
						this.houseIds = new Vector<String>();
					}
					else {
						this.houseIds.clear();
					}
					
					//read succeed houses
					Node house = child.getFirstChild();
					String hi;
					while(house != null){
						if(house.getNodeType() == Node.ELEMENT_NODE){
							hi = XmlToolkit.getNodeValue(house);
							if(hi != null){
								this.houseIds.add(hi);
							}
						}
						house = house.getNextSibling();
					}
				}
				else {
					
					//next step, read private data
					resolvePrivateNode(child);
					
					//read need house
					houseInfoNeed.readFromXml(child, tag);
				}
			}
			child = child.getNextSibling();
		}
		
		// If no type tag set a sale type, it falls back to SALE.
		if(this.saleType == null){
			this.saleType = DataType.ESaleType.SALE;
		}
	}
	
	/**
	 * 将contact中的多个联系方式合并成一个，以,区分
	 */
	public String combinePhones(){
		// Returns null when tel is null or empty. Empty entries are skipped, so ["123", "", "456"]
		// gives "123,456".
		String result = null;
		
		if(this.tel != null){
			if(this.tel.isEmpty() == false){
				StringBuffer sb;
				sb = new StringBuffer();
				int len = this.tel.size();
				int end = len - 1;
				int index = 0;
				for(String phone : this.tel){
					if(phone.length() != 0){//忽略空值
						sb.append(phone);
						if(index != end){
							sb.append(",");
						}
					}
					index++;
				}
				
				result = sb.toString();
			}
		}
		
		return result;
	}
	
	/**
	 * 将一个电话号码字符串拆分成多个
	 */
	public Vector<String> splitePhones(String phone){
		// Each run of ASCII digits becomes one entry, and any other character ends a run.
		// "010-1234 5678" gives ["010", "1234", "5678"]. Null input returns null and "" returns an
		// empty vector.
		Vector<String> result;
		
		result = null;
		
		if(phone != null){
			result = new Vector<String>();
			StringBuffer sb;
			int len = phone.length();
			if(len != 0){
				sb = new StringBuffer();
				char[] chs = new char[len];
				phone.getChars(0, len, chs, 0);
				
				for(int i = 0; i < len; ++i){
					if('0' <= chs[i] && chs[i] <= '9'){
						sb.append(chs[i]);
					}
					else{//将电话号码叠加,这里包括了特殊字符
						if(sb.length() != 0){//添加成员
							result.add(sb.toString());
							sb.delete(0, sb.length());
						}
					}
				}
				
				//还要看看sb中是否还有残留数据
				if(sb.length() != 0){
					//添加成员
					result.add(sb.toString());
				}
			}
		}
		
		return result;
	}

	@Override
	public void writeToXml(org.xmlpull.v1.XmlSerializer xml) throws Exception {
		String tag;
		
		// The wrapper tag comes from isSupplier, so readFromXml can restore the flag from the
		// element name.
		tag = getTagName(isSupplier);
		
		xml.startTag(null, tag);
		
		XmlToolkit.writeTag(xml, "contactid", this.uselessId);
		XmlToolkit.writeTag(xml, "name", this.name);
		XmlToolkit.writeTag(xml, "sex", DataType.getSexString(this.sex));
		XmlToolkit.writeTag(xml, "phone", this.combinePhones());
		XmlToolkit.writeTag(xml, "career", this.work);
		XmlToolkit.writeTag(xml, "memo", this.remark);
		XmlToolkit.writeTag(xml, "type", DataType.getSaleTypeString(this.saleType));
		XmlToolkit.writeTag(xml, "createtime", this.createTime);
		// Ages of zero or below are left out, so the constructor's -1 never reaches the XML.
		if(this.age > 0){
			XmlToolkit.writeTag(xml, "age", this.age);
		}
		
		//write need
		if(this.houseInfoNeed != null){
			this.houseInfoNeed.writeToXml(xml);
		}
		// The relatehouse block is written only when there is at least one house id.
		if(this.houseIds != null && this.houseIds.isEmpty() == false){
			xml.startTag(null, "relatehouse");
			for(String info : this.houseIds){
				XmlToolkit.writeTag(xml, "house", info);
			}
			xml.endTag(null, "relatehouse");
		}
		
		//write private
		writePrivate(xml);
		
		xml.endTag(null, tag);
	}
	
	/**
	 * 根据是不是供给生成对应的tag
	 */
	public static String getTagName(boolean isSupply){
		return isSupply ? "supplycontact" : "demandcontact";
	}
	
	/**
	 * 根据tag判断是不是for供给生成对应的tag
	 */
	public static boolean isSupplyTag(String tagName){
		return tagName == null || tagName.equals("supplycontact");
	}

	public void combileData(UpdateableObject data, boolean useMineIfSameData) {
		
	}

	@Override
	public void writeXml(org.xmlpull.v1.XmlSerializer xml, boolean whithtouSignAndDelete) throws Exception {
		writeToXml(xml);
	}

	@Override
	public void readXml(Node node) throws Exception {
		// Only the first element child is read and the rest are ignored; that child must be the
		// contact element itself.
		Node child = node.getFirstChild();
		
		while(child != null){
			if(child.getNodeType() == Node.ELEMENT_NODE){
				readFromXml(child);
				break;
			}
			
			child = child.getNextSibling();
		}
	}
	
	/**
	 * 为便于使用，提供的使用tel的方法
	 */
	public void setTel(String phones){
		//清空数据
		if(this.tel != null)
		{
			this.tel.clear();
		}
		else{
			this.tel = new Vector<String>();
		}
		
		//拆分数据并添加
		Vector<String> splitPhones = splitePhones(phones);
		if(splitPhones != null){
			this.tel.addAll(splitPhones);
		}
	}

	@Override
	public void combileData(UpdateableObject data) {
		
	}

	@Override
	protected void loadNode(Node node) throws Exception {
		// The parent's loadNode runs first, then this object's own fields are read from the same
		// node.
		super.loadNode(node);
		
		//read all things
		readXml(node);
	}

	@Override
	protected void onWritePrivateData(org.xmlpull.v1.XmlSerializer xml)
			throws Exception {

	}
	
	/**
	 * Compares content only: uselessId, createTime, mID and privateData are not part of the
	 * comparison, and a null argument gives false.
	 */
	public boolean equalsContent(ContactInfo info){
		boolean result = false;
		
		if(info != null 
				&& this.isSupplier == info.isSupplier
				&& StringToolkit.stringEquals(this.name, info.name)
				&& this.age == info.age
				&& this.sex == info.sex
				&& StringToolkit.stringEquals(this.work, info.work)
				&& StringToolkit.stringsEquals(this.tel, info.tel)
				&& (this.houseInfoNeed == null ? 
						info.houseInfoNeed == null : this.houseInfoNeed.equals(info.houseInfoNeed))
				&& StringToolkit.stringsEquals(this.houseIds, info.houseIds)
				&& StringToolkit.stringEquals(this.remark, info.remark)
				&& this.saleType == info.saleType
				){
			
			result = true;
		}
		
		return result;
	}
}
