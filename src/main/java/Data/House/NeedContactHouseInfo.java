/*
 * Holds the housing criteria of a contact request (room counts, area, floor and price ranges,
 * decoration, payment and remark) and moves them to and from XML. readFromXml(Node, String) is
 * called once per child tag and fills only the field that tag names. writeToXml emits the same tag
 * names, so its output can be read back. Ranges are kept as low/high pairs, written as "low-high"
 * text, with zero as the unset value. clone, copy and equals each walk the same sixteen fields, so
 * a new field must be added to all three.
 */
package Data.House;

import com.lib.Data.XmlSerializer;
import com.lib.Logger;
import com.belvetra.general.Data.DataType;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;

import java.io.Serializable;

import org.w3c.dom.Node;

public class NeedContactHouseInfo implements Serializable,XmlSerializer {
	/**
	 * Free-text target area, stored and written under the "area" tag.
	 */
	public String aimArea								= null;
	public short bedRoom                    = 0;	    //卧室数量
	public short hallNum                    = 0;	    //客厅数量
	public short bathRoom                   = 0;	    //浴室数量

	public float areaLow                    = 0;	//面积下限
	public float areaHei                    = 0;	//面积上限

	public short floorLow                   = 0;	//楼层下限
	public short floorHei                   = 0;	//楼层上限


	public float salePriceLow               = 0;	//销售价下限
	public float salePriceHei               = 0;	//销售价上限

	public float leasePriceLow              = 0;	//租赁价下限
	public float leasePriceHei              = 0;	//租赁价上限

	/**
	 * These three enum fields are compared by identity in equals and are shared, not duplicated,
	 * by clone and copy.
	 */
	public DataType.EDecoration decoration			= null;
	public DataType.EPayment payment					= null;
	public DataType.EPayAbility	payAbility			= null;
	public String remark					= null;

	@Override
	public void readFromXml(Node node) throws Exception {
	}

	/**
	 * Each call handles one child element: TagName picks the field and the node text is parsed
	 * into it, and an unknown tag changes nothing. Room counts parse as base 10 with 0 passed as
	 * the fallback.
	 */
	@Override
	public void readFromXml(Node node, String TagName) throws Exception {
		String data = XmlToolkit.getNodeValue(node);
		if (TagName.equals("br")){
			bedRoom = StringToolkit.getShortFromString(data, 10, 0);
		}else if (TagName.equals("lr")){
			hallNum = StringToolkit.getShortFromString(data, 10, 0);
		}else if (TagName.equals("ba")){
			bathRoom = StringToolkit.getShortFromString(data, 10, 0);
		}else if (TagName.equals("area")){
			aimArea = data;
		}else if (TagName.equals("remark")){
			remark = data;
		}else if (TagName.equals("areasize")){
			// "areasize" holds "low-high": "80-120" gives areaLow 80 and areaHei 120, "80" gives
			// 80 and 0, and a null result clears both bounds.
			float[] area = StringToolkit.spliteTextToFloatArr(data,"-",0F);
			if (area == null){
				areaLow = 0;
				areaHei = 0;
			}else if (area.length == 1){
				areaLow = area[0];
				areaHei = 0;
			}else {
				areaLow = area[0];
				areaHei = area[1];
			}
		}else if (TagName.equals("floor")){
			// Floor uses the same low-high rules, parsed as base-10 shorts.
			short[] floor = StringToolkit.spliteTextToShortArr(data,"-",10,0);
			if (floor == null){
				floorLow = 0;
				floorHei = 0;
			}else if (floor.length == 1){
				floorLow = floor[0];
				floorHei = 0;
			}else {
				floorLow = floor[0];
				floorHei = floor[1];
			}
		}else if (TagName.equals("saleprice")){
			// Sale and lease prices follow the same pattern, so a single value sets only the lower
			// bound.
			float[] price = StringToolkit.spliteTextToFloatArr(data,"-",0F);
			if (price == null){
				salePriceLow = 0;
				salePriceHei = 0;
			}else if (price.length == 1){
				salePriceLow = price[0];
				salePriceHei = 0;
			}else {
				salePriceLow = price[0];
				salePriceHei = price[1];
			}
		}else if (TagName.equals("leaseprice")){
			float[] price = StringToolkit.spliteTextToFloatArr(data,"-",0F);
			if (price == null){
				leasePriceLow = 0;
				leasePriceHei = 0;
			}else if (price.length == 1){
				leasePriceLow = price[0];
				leasePriceHei = 0;
			}else {
				leasePriceLow = price[0];
				leasePriceHei = price[1];
			}
		}else if (TagName.equals("intdeco")){
			// -1 is the fallback passed when the text is not an integer.
			decoration = DataType.getDecorationByNumber(StringToolkit.getIntegerFromString(data, 10, -1));
		}else if (TagName.equals("payment")){
			payment = DataType.getPaymentByStr(data);
			// Logs the raw text beside the value it resolved to.
			Logger.v(this,"load payment: " + data + " , " + payment);
		}else if (TagName.equals("payability")){
			payAbility = DataType.getPayabilityFromString(data);
			Logger.v(this,"load payAbility: " + data + " , " + payAbility);
		}
	}

	/**
	 * Writes each field under the tag name readFromXml expects, so a round trip restores it. fv
	 * and sv are reused for every range, since both slots are overwritten before each write.
	 */
	@Override
	public void writeToXml(org.xmlpull.v1.XmlSerializer xml) throws Exception {
		XmlToolkit.writeTagBiggerThanNumber(xml, "br",bedRoom, 0, 10);
		XmlToolkit.writeTagBiggerThanNumber(xml, "lr", hallNum, 0, 10);

		XmlToolkit.writeTagBiggerThanNumber(xml, "ba", bathRoom, 0, 10);
		XmlToolkit.writeTag(xml, "area", aimArea);
		XmlToolkit.writeTag(xml, "remark",remark);

		float[] fv = new float[2];
		short[] sv = new short[2];

		// A range is written only if either bound is positive. An all-zero area is therefore
		// omitted and reads back as the default 0/0.
		if (areaHei > 0 || areaLow > 0){
			fv[0] = areaLow;
			fv[1] = areaHei;
			XmlToolkit.writeTag(xml, "areasize", StringToolkit.convertFloatArrToString(fv, "-", 10));
		}

		// Floor is written every time, even as 0-0, unlike the area and price ranges.
		sv[0] = floorLow;
		sv[1] = floorHei;
		XmlToolkit.writeTag(xml, "floor", StringToolkit.convertShortArrToString(sv, "-"));

		if (salePriceLow > 0 || salePriceHei > 0){
			fv[0] = salePriceLow;
			fv[1] = salePriceHei;
			XmlToolkit.writeTag(xml, "saleprice", StringToolkit.convertFloatArrToString(fv, "-", 10));
		}

		if (leasePriceLow > 0 || leasePriceHei > 0){
			fv[0] = leasePriceLow;
			fv[1] = leasePriceHei;
			XmlToolkit.writeTag(xml, "leaseprice", StringToolkit.convertFloatArrToString(fv, "-", 10));
		}

		XmlToolkit.writeTag(xml, "intdeco", DataType.getDecoNumber(decoration));

		// Payment is written as its PaymentStr text only when the index lies inside that array, so
		// an index of -1 leaves the tag out.
		int index = DataType.getPaymentStrArrayIndex(payment);
		if (index>-1&&index<DataType.PaymentStr.length) {
			xml.startTag(null,"payment");
			xml.text(DataType.PaymentStr[index]);
			xml.endTag(null,"payment");
		}

		// payAbility follows the same rule against payabilityStr.
		index = DataType.getPayAbilitStrArrIndex(payAbility);
		if (index>-1&&index<DataType.payabilityStr.length){
			xml.startTag(null,"payability");
			xml.text(DataType.payabilityStr[index]);
			xml.endTag(null,"payability");
		}
	}

	/**
	 * Builds a new instance field by field rather than through super.clone, so strings and enums
	 * are shared references.
	 */
	@Override
	public NeedContactHouseInfo clone(){
		NeedContactHouseInfo data = new NeedContactHouseInfo();
		data.remark = remark;
		data.aimArea = aimArea;
		data.bedRoom = bedRoom;
		data.hallNum = hallNum;
		data.bathRoom = bathRoom;
		data.areaLow = areaLow;
		data.areaHei = areaHei;
		data.floorLow = floorLow;
		data.floorHei = floorHei;
		data.salePriceLow = salePriceLow;
		data.salePriceHei = salePriceHei;
		data.leasePriceLow = leasePriceLow;
		data.leasePriceHei = leasePriceHei;
		data.decoration = decoration;
		data.payAbility = payAbility;
		data.payment = payment;
		return data;
	}
	/**
	 * A null src resets every field to the defaults of a new instance. Otherwise all sixteen
	 * fields are taken from src.
	 */
	public void copy(NeedContactHouseInfo src) {
		if (src==null){
			remark = null;
			aimArea = null;
			bedRoom = 0;
			hallNum = 0;
			bathRoom = 0;
			areaLow = 0;
			areaHei = 0;
			floorLow = 0;
			floorHei = 0;
			salePriceLow = 0;
			salePriceHei = 0;
			leasePriceLow = 0;
			leasePriceHei = 0;
			payAbility = null;
			payment = null;
			decoration = null;
		}else {
			remark = src.remark;
			aimArea = src.aimArea;
			bedRoom = src.bedRoom;
			hallNum = src.hallNum;
			bathRoom = src.bathRoom;
			areaLow = src.areaLow;
			areaHei = src.areaHei;
			floorLow = src.floorLow;
			floorHei = src.floorHei;
			salePriceLow = src.salePriceLow;
			salePriceHei = src.salePriceHei;
			leasePriceLow = src.leasePriceLow;
			leasePriceHei = src.leasePriceHei;
			decoration = src.decoration;
			payAbility = src.payAbility;
			payment = src.payment;
		}
	}

	/**
	 * 判断两个约请是否内容一致
     */
	public boolean equals(NeedContactHouseInfo info){
		if (info == null){
			return false;
		}
		// Strings compare through stringEquals, and every number and enum compares with ==. The
		// parameter type is NeedContactHouseInfo, so a call made with an Object-typed argument
		// uses Object.equals instead.
		return StringToolkit.stringEquals(remark,info.remark)
				&&StringToolkit.stringEquals(aimArea,info.aimArea)
				&&bedRoom == info.bedRoom
				&&hallNum == info.hallNum
				&&bathRoom == info.bathRoom
				&&areaLow == info.areaLow
				&&areaHei == info.areaHei
				&&floorLow == info.floorLow
				&&floorHei == info.floorHei
				&&salePriceLow == info.salePriceLow
				&&salePriceHei == info.salePriceHei
				&&leasePriceLow == info.leasePriceLow
				&&leasePriceHei == info.leasePriceHei
				&&decoration == info.decoration
				&&payAbility == info.payAbility
				&&payment == info.payment;
	}
}
