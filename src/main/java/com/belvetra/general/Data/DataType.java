/*
 * Converts between the housing enums, the numeric codes exchanged with the server, and the Chinese
 * text tables shown in pickers. Three mappings are used: an explicit code field found by linear
 * scan (EPropType, EBuildingType, EPropRight); ordinal plus one as the code (EFace, EDecoration,
 * EMeetTime); and ordinal as the text-table index. Text lookups go through indexOfText, and the
 * Desc variants fall back to reading the text as a numeric code. itemAt and indexOf turn
 * out-of-range indexes and null items into null and -1, so failed lookups chain without
 * exceptions.
 */
package com.belvetra.general.Data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 房源数据的类型定义：各枚举、它们与服务器代码、界面文字（spinner 的文字表）之间的对照。
 * <br>xxxStr 表的下标即 spinner 中（去掉提示项后）的位置；code 是与服务器往来的数字代码。
 * <br>查不到时：取代码的方法返回 -1，取下标的方法返回 -1，取枚举的方法返回 null。
 */
public class DataType
{
	/** 数据项类型 */
	public enum EDataItemType
	{
		/**
		 * Protocol_ImageList picks its URL from this type.
		 */
		Ha, SaleHouse, LeaseHouse
	}

	/** 房源/小区列表的查询方式 */
	public enum EHouseAndCommType
	{
		GPS, District, Key
	}

	/** 房源来源 */
	public enum EOfferType
	{
		Personal, Agency
	}

	/** 房源列表排序方式 */
	public enum EOrderType
	{
	}

	/** 出售或出租 */
	public enum ESaleType
	{
		/**
		 * getSaleTypeString maps only SALE and LEASE; both gives null.
		 */
		SALE, LEASE, both
	}

	/** 交易类型，与 TradeTypeStr 同序 */
	public enum ETradeType
	{
		SALE, LEASE
	}

	/** 性别 */
	public enum ESex
	{
		male, female
	}

	/** 物业类型 */
	public enum EPropType
	{
		/**
		 * Codes are not contiguous (11 to 16, 21, 22, 31, 41, 99), so lookups scan for a matching
		 * code instead of using the ordinal.
		 */
		House(11, "住宅"),
		common_apartment(12, "普通公寓"),
		commerce_residence(13, "商住"),
		hotel(14, "旅馆"),
		garage(15, "车库"),
		service_apartment(16, "酒店式公寓"),
		Office(21, "办公"),
		Business(22, "商铺"),
		workshop(31, "厂房库房"),
		carport(41, "车位"),
		other(99, "其他");

		/**
		 * Package-private; the lookup methods below read these fields directly.
		 */
		final int code;
		final String desc;

		EPropType(int code, String desc)
		{
			this.code = code;
			this.desc = desc;
		}
	}

	/** 朝向，与 FacesStr 同序，代码为下标加一 */
	public enum EFace
	{
		/**
		 * Codes run from East = 1 to EastWest = 10, matching Face_ids_choose at the same index.
		 */
		East, South, West, North, SouthEast, NorthEast, SouthWest, NorthWest, SouthNorth, EastWest
	}

	/** 装修程度，与 DecoStr 同序，代码为下标加一 */
	public enum EDecoration
	{
		Rough, Simple, Middle, Fine, Luxury
	}

	/** 建筑类型 */
	public enum EBuildingType
	{
		/**
		 * The first five constants pair by index with builddingTypeStr and bldgType_ids_choose (11
		 * to 15); the four villa subtypes (21 to 24) pair with builddingTypeStrbieshu.
		 */
		MultiStorey(11, "多层"),
		SmallHighRise(12, "小高层"),
		HighRise(13, "高层"),
		Bungalow(14, "平房"),
		Villa(15, "别墅"),
		Detached(21, "独栋"),
		Townhouse(22, "联排"),
		SemiDetached(23, "双拼"),
		Stacked(24, "叠拼");

		final int code;
		final String desc;

		EBuildingType(int code, String desc)
		{
			this.code = code;
			this.desc = desc;
		}
	}

	/** 产权（权属），与 propRightStr / QuanShuStr_csfc 同序 */
	public enum EPropRight
	{
		/**
		 * Sixteen constants with sixteen strings in propRightStr, so ordinal equals table index
		 * while code differs; for example, Private has ordinal 7 and code 21.
		 */
		Commodity(11), Affordable(12), PurchasedPublic(13), CentralUnit(14), Military(15), PriceLimited(16), SelfBuilt(17),
		Private(21), Public(22), SmallRight(23), FundRaised(24), TwoLimit(25), Relocation(26), UseRight(27), Homestead(28), Other(29);

		final int code;

		EPropRight(int code)
		{
			this.code = code;
		}
	}

	/** 看房时间，与 MeetStr 同序，代码为下标加一 */
	public enum EMeetTime
	{
		Anytime, Workday, Weekend, AfterWork, Appointment
	}

	/** 租期，与 LeaseDateStr 同序 */
	public enum ELeaseDate
	{
		OneMonth, ThreeMonths, HalfYear, OneYear, TwoYearsOrMore
	}

	/** 付款方式，与 PaymentStr 同序 */
	public enum EPayment
	{
		Monthly, Quarterly, HalfYearly, Yearly, Negotiable
	}

	/** 支付能力，与 payabilityStr 同序 */
	public enum EPayAbility
	{
		FullPayment, CommercialLoan, FundLoan, CombinedLoan
	}

	/**
	 * Ten entries, one for each EFace in the same order.
	 */
	public static final String[] FacesStr = { "东", "南", "西", "北", "东南", "东北", "西南", "西北", "南北", "东西" };

	public static final String[] DecoStr = { "毛坯", "简单装修", "中等装修", "精装修", "豪华装修" };
	/** 出售房产所用的装修表，与 DecoStr 相同 */
	public static final String[] DecoStr_csfc = DecoStr;

	/** 建筑类型表，元素对应 builddingTypes */
	public static final String[] builddingTypeStr = { "多层", "小高层", "高层", "平房", "别墅" };
	/**
	 * Parallel to builddingTypeStr: index i of one corresponds to index i of the other.
	 */
	private static final EBuildingType[] builddingTypes = { EBuildingType.MultiStorey, EBuildingType.SmallHighRise,
			EBuildingType.HighRise, EBuildingType.Bungalow, EBuildingType.Villa };
	/** 别墅的建筑类型表，元素对应 builddingTypesBieshu */
	public static final String[] builddingTypeStrbieshu = { "独栋", "联排", "双拼", "叠拼" };
	private static final EBuildingType[] builddingTypesBieshu = { EBuildingType.Detached, EBuildingType.Townhouse,
			EBuildingType.SemiDetached, EBuildingType.Stacked };

	public static final String[] propRightStr = { "商品房", "经济适用房", "已购公房", "央产房", "军产房", "限价房", "自建房",
			"私产", "公产", "小产权房", "集资房", "两限房", "回迁房", "使用权房", "宅基地", "其他" };
	/** 权属表，与 propRightStr 相同 */
	public static final String[] QuanShuStr_csfc = propRightStr;

	/** 房屋结构，代码见 JieGou_ids_chooose */
	public static final String[] JieGouStr = { "平层", "跃层", "错层", "复式", "开间" };

	public static final String[] MeetStr = { "随时看房", "工作日看房", "周末看房", "下班后看房", "电话预约" };

	public static final String[] LeaseDateStr = { "一个月", "三个月", "半年", "一年", "两年及以上" };

	public static final String[] PaymentStr = { "月付", "季付", "半年付", "年付", "面议" };

	public static final String[] payabilityStr = { "一次性付款", "商业贷款", "公积金贷款", "组合贷款" };

	public static final String[] TradeTypeStr = { "出售", "出租" };

	// 条件选择用的名称与代码表，名称与代码按下标对应
	public static final String[] Face_names_choose = FacesStr;
	/**
	 * Each id equals getFaceNumber of the face at the same index.
	 */
	public static final String[] Face_ids_choose = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
	public static final String[] Deco_names_choose = DecoStr;
	public static final String[] Deco_ids_choose = { "1", "2", "3", "4", "5" };
	public static final String[] bldgType_names_choose = builddingTypeStr;
	public static final String[] bldgType_ids_choose = { "11", "12", "13", "14", "15" };
	public static final String[] JieGou_names_chooose = JieGouStr;
	/**
	 * Not in ascending order: index 1 ("跃层") is "13" and index 3 ("复式") is "21", so match names to
	 * ids by index and never by position arithmetic.
	 */
	public static final String[] JieGou_ids_chooose = { "11", "13", "14", "21", "15" };
	public static final String[] ChummageStr = { "整租", "合租", "转租" };
	public static final String[] ChummageStr_ids = { "0", "1", "2" };
	/**
	 * Names pair with offer_ids by index; no enum conversion exists for these.
	 */
	public static final String[] offer_names = { "个人", "中介", "开发商", "银行" };
	public static final String[] offer_ids = { "0", "1", "2", "3" };

	/** 配套设施文字与其选择标记（SharedPreferences 键）的对照 */
	private static final String[][] equips = { { "煤气/天然气", "mq" }, { "暖气", "nq" }, { "车位/车库", "chw" }, { "电梯", "dt" },
			{ "有线电视", "yxds" }, { "宽带网", "kd" }, { "床", "ch" }, { "家具", "jj" }, { "电话", "dh" }, { "热水器", "rshq" },
			{ "电视机", "dsh" }, { "空调", "kt" }, { "洗衣机", "xyj" }, { "冰箱", "bx" } };

	/**
	 * 在文字表中查找：先找完全相同的项，再找 text 以之开头的最长的一项
	 * @return 下标，找不到为 -1
	 */
	private static int indexOfText(String[] table, String text)
	{
		// A null, empty or whitespace-only text matches nothing.
		if (text == null)
		{
			return -1;
		}
		text = text.trim();
		if (text.length() == 0)
		{
			return -1;
		}
		// An exact match after trimming wins over any prefix match.
		for (int i = 0; i < table.length; i++)
		{
			if (table[i].equals(text))
			{
				return i;
			}
		}
		// Otherwise the longest table entry that the text starts with is chosen; for example,
		// "东南向" starts with both "东" and "东南" in FacesStr, and the longer "东南" gives index 4.
		int best = -1;
		for (int i = 0; i < table.length; i++)
		{
			if (text.startsWith(table[i]) && (best < 0 || table[i].length() > table[best].length()))
			{
				best = i;
			}
		}
		return best;
	}

	/** 文字若是整数则返回其值，否则返回 -1 */
	private static int codeOfText(String text)
	{
		if (text == null)
		{
			return -1;
		}
		try
		{
			// The text is trimmed before parsing; for example, " 3 " gives 3, while "三" gives -1.
			return Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	private static <T> T itemAt(T[] items, int index)
	{
		// Negative or too-large indexes give null, so the -1 returned by failed lookups passes
		// through as null.
		return (index >= 0 && index < items.length) ? items[index] : null;
	}

	private static int indexOf(Object[] items, Object item)
	{
		if (item != null)
		{
			for (int i = 0; i < items.length; i++)
			{
				// Identity comparison, which is enough for enum constants.
				if (items[i] == item)
				{
					return i;
				}
			}
		}
		return -1;
	}

	// ------------------------------------------------ 出售/出租

	public static String getSaleTypeString(ESaleType type)
	{
		if (type == ESaleType.SALE)
		{
			// These are the server's strings; parsing them back ignores case and surrounding
			// spaces.
			return "forsale";
		}
		else if (type == ESaleType.LEASE)
		{
			return "lease";
		}
		return null;
	}

	public static ESaleType getSaleTypeByString(String str)
	{
		if (str == null)
		{
			return null;
		}
		str = str.trim();
		if (str.equalsIgnoreCase("forsale"))
		{
			return ESaleType.SALE;
		}
		else if (str.equalsIgnoreCase("lease"))
		{
			return ESaleType.LEASE;
		}
		return null;
	}

	public static ETradeType getTradeTypeByStrArrIndex(int index)
	{
		return itemAt(ETradeType.values(), index);
	}

	// ------------------------------------------------ 性别

	public static String getSexString(ESex sex)
	{
		if (sex == ESex.male)
		{
			return "男";
		}
		else if (sex == ESex.female)
		{
			return "女";
		}
		return null;
	}

	public static ESex getSexFromString(String str)
	{
		if (str == null)
		{
			return null;
		}
		str = str.trim();
		// Accepts either the Chinese character or the English word, with the English matched
		// case-insensitively.
		if (str.equals("男") || str.equalsIgnoreCase("male"))
		{
			return ESex.male;
		}
		else if (str.equals("女") || str.equalsIgnoreCase("female"))
		{
			return ESex.female;
		}
		return null;
	}

	// ------------------------------------------------ 物业类型

	public static EPropType getPropType(int code)
	{
		for (EPropType type : EPropType.values())
		{
			if (type.code == code)
			{
				return type;
			}
		}
		return null;
	}

	public static int getPropTypeNumber(EPropType type)
	{
		return (type == null) ? -1 : type.code;
	}

	/**
	 * @return 物业类型的中文名，null 时为 ""
	 */
	public static String getProyTypeDesc(EPropType type)
	{
		return (type == null) ? "" : type.desc;
	}

	// ------------------------------------------------ 朝向

	public static int getFaceNumber(EFace face)
	{
		// For example, South (ordinal 1) gives 2.
		return (face == null) ? -1 : face.ordinal() + 1;
	}

	public static EFace getFaceByNumber(int number)
	{
		// 0 or a number above 10 gives null; for example, 10 gives EastWest.
		return itemAt(EFace.values(), number - 1);
	}

	public static EFace getFaceByIndex(int index)
	{
		return itemAt(EFace.values(), index);
	}

	public static int getFaceStrArrayIndex(EFace face)
	{
		return (face == null) ? -1 : face.ordinal();
	}

	public static EFace getFaceByDesc(String desc)
	{
		int index = indexOfText(FacesStr, desc);
		// Text is tried first, then a numeric code: "南" matches at index 1 and gives South; "3"
		// matches no text, so code 3 gives West; unparsable text gives -1, and itemAt(-2) returns
		// null.
		return (index >= 0) ? getFaceByIndex(index) : getFaceByNumber(codeOfText(desc));
	}

	// ------------------------------------------------ 装修

	public static int getDecoNumber(EDecoration deco)
	{
		return (deco == null) ? -1 : deco.ordinal() + 1;
	}

	public static EDecoration getDecorationByNumber(int number)
	{
		return itemAt(EDecoration.values(), number - 1);
	}

	public static EDecoration getDecoByStrArrayIndex(int index)
	{
		return itemAt(EDecoration.values(), index);
	}

	public static int getDecoStrArrayIndex(EDecoration deco)
	{
		return (deco == null) ? -1 : deco.ordinal();
	}

	public static EDecoration getDecorationByDesc(String desc)
	{
		int index = indexOfText(DecoStr, desc);
		// Same order as for faces: "精装修" gives Fine by text, and "2" gives Simple by code.
		return (index >= 0) ? getDecoByStrArrayIndex(index) : getDecorationByNumber(codeOfText(desc));
	}

	// ------------------------------------------------ 建筑类型

	public static int getBuildingTypeCode(EBuildingType type)
	{
		return (type == null) ? -1 : type.code;
	}

	public static EBuildingType getBuildingTypeByCode(int code)
	{
		for (EBuildingType type : EBuildingType.values())
		{
			if (type.code == code)
			{
				return type;
			}
		}
		return null;
	}

	public static EBuildingType getBuildingTypeByStrIndex(int index)
	{
		return itemAt(builddingTypes, index);
	}

	public static EBuildingType getBuildingTypeByStrIndexbieshu(int index)
	{
		return itemAt(builddingTypesBieshu, index);
	}

	/**
	 * @return 在 builddingTypeStr 中的下标；别墅的细类（独栋、联排……）给出"别墅"的下标
	 */
	public static int getBuildingTypeStrIndex(EBuildingType type)
	{
		// Villa subtypes report the index of "别墅"; for example, Townhouse gives 4. A null type
		// gives -1 because indexOf ignores null.
		if (indexOf(builddingTypesBieshu, type) >= 0)
		{
			type = EBuildingType.Villa;
		}
		return indexOf(builddingTypes, type);
	}

	public static EBuildingType getBuildTypeByText(String text)
	{
		// The main table is searched first and then the villa table; "联排别墅" starts with no main
		// entry, so the villa table matches "联排" and gives Townhouse.
		int index = indexOfText(builddingTypeStr, text);
		if (index >= 0)
		{
			return builddingTypes[index];
		}
		index = indexOfText(builddingTypeStrbieshu, text);
		return (index >= 0) ? builddingTypesBieshu[index] : null;
	}

	// ------------------------------------------------ 产权（权属）

	public static int getPropRightCode(EPropRight right)
	{
		return (right == null) ? -1 : right.code;
	}

	public static EPropRight getPropRightByCode(int code)
	{
		for (EPropRight right : EPropRight.values())
		{
			if (right.code == code)
			{
				return right;
			}
		}
		return null;
	}

	public static EPropRight getPropRightByStrIndex(int index)
	{
		return itemAt(EPropRight.values(), index);
	}

	/**
	 * @return 产权在 propRightStr 中的下标
	 */
	public static int getPropTypeStrIndex(EPropRight right)
	{
		return (right == null) ? -1 : right.ordinal();
	}

	public static EPropRight getPropRightByText(String text)
	{
		// No numeric fallback here; unmatched text gives index -1 and therefore null.
		return getPropRightByStrIndex(indexOfText(propRightStr, text));
	}

	/**
	 * 权属文字对应的代码
	 * @return 代码，文字不在 QuanShuStr_csfc 中时为 0
	 */
	public static int getQuanshuSel(String text)
	{
		EPropRight right = getPropRightByText(text);
		// Unknown text gives 0, not the -1 used by the other code getters; for example, "私产" gives
		// Private, code 21.
		return (right == null) ? 0 : right.code;
	}

	// ------------------------------------------------ 看房时间

	public static int getMeetingTimeCode(EMeetTime time)
	{
		return (time == null) ? -1 : time.ordinal() + 1;
	}

	public static EMeetTime getMeetingTimeByCode(int code)
	{
		// Code 0 or anything above 5 gives null.
		return itemAt(EMeetTime.values(), code - 1);
	}

	public static EMeetTime getMeetingTimeByStrArrIndex(int index)
	{
		return itemAt(EMeetTime.values(), index);
	}

	public static int getMeetTimeArrayIndex(EMeetTime time)
	{
		return (time == null) ? -1 : time.ordinal();
	}

	/**
	 * 由看房时间的文字（也可以是其代码）得到看房时间
	 */
	public static EMeetTime getMeetingTimeByDesc(String desc)
	{
		int index = indexOfText(MeetStr, desc);
		// For example, "周末看房" matches index 2 (Weekend), and "5" falls back to code 5,
		// Appointment.
		return (index >= 0) ? getMeetingTimeByStrArrIndex(index) : getMeetingTimeByCode(codeOfText(desc));
	}

	// ------------------------------------------------ 租期

	public static ELeaseDate getLeaseDateByArrayIndex(int index)
	{
		return itemAt(ELeaseDate.values(), index);
	}

	public static int getLeaseDateArrayIndex(ELeaseDate date)
	{
		return (date == null) ? -1 : date.ordinal();
	}

	// ------------------------------------------------ 付款方式

	public static EPayment getPaymentByStrArrayIndex(int index)
	{
		return itemAt(EPayment.values(), index);
	}

	public static int getPaymentStrArrayIndex(EPayment payment)
	{
		return (payment == null) ? -1 : payment.ordinal();
	}

	public static EPayment getPaymentByStr(String str)
	{
		// Text only, with no numeric fallback.
		return getPaymentByStrArrayIndex(indexOfText(PaymentStr, str));
	}

	// ------------------------------------------------ 支付能力

	public static EPayAbility getPayabilityFromStrIndex(int index)
	{
		return itemAt(EPayAbility.values(), index);
	}

	public static int getPayAbilitStrArrIndex(EPayAbility pay)
	{
		return (pay == null) ? -1 : pay.ordinal();
	}

	public static EPayAbility getPayabilityFromString(String str)
	{
		// Text only; for example, "公积金贷款" gives FundLoan.
		return getPayabilityFromStrIndex(indexOfText(payabilityStr, str));
	}

	// ------------------------------------------------ 其他

	/**
	 * 由户型文字得到室、厅、卫的数量，如"3室2厅1卫"得到 {3, 2, 1}
	 * @return 长度为 3 的数组，缺少的项为 0
	 */
	public static int[] getRoomInfoFromText(String text)
	{
		int[] result = new int[3];
		if (text == null)
		{
			return result;
		}
		// Rooms accept either "室" or "房", and the first unit that matches wins. Each pattern takes
		// the first run of digits followed, after optional spaces, by the unit; for example, "2
		// 房1厅" gives {2, 1, 0}. A digit run too large for an int makes parseInt throw.
		String[][] units = { { "室", "房" }, { "厅" }, { "卫" } };
		for (int i = 0; i < units.length; i++)
		{
			for (String unit : units[i])
			{
				Matcher m = Pattern.compile("(\\d+)\\s*" + unit).matcher(text);
				if (m.find())
				{
					result[i] = Integer.parseInt(m.group(1));
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 配套设施文字对应的选择标记
	 * @return 标记，不认识的文字为 null
	 */
	public static String getEquipCode(String text)
	{
		if (text != null)
		{
			text = text.trim();
			for (String[] equip : equips)
			{
				// Requires an exact match after trimming; for example, "电梯" gives "dt", while
				// "电梯房" gives null.
				if (equip[0].equals(text))
				{
					return equip[1];
				}
			}
		}
		return null;
	}
}
