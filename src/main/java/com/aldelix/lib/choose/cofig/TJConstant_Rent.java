/*
 * Static option tables with no logic of their own: a chosen label's position in its STR_ array is
 * the index used to read its value arrays.
 */
package com.aldelix.lib.choose.cofig;

/**
 * 顶部条件栏的选项。显示文字与取值按下标一一对应，每组数组长度必须相同；
 * 区间条件的 VALUE1_* 为下限、VALUE2_* 为上限（数字字符串，0 表示不限）。
 */
public class TJConstant_Rent {

	/** 楼盘用途 */
	public static final String[] STR_PROP_HA = {"住宅", "商铺", "办公", "普通公寓", "酒店式公寓", "商住"};
	public static final String[] VALUE_PROP_HA = {"11", "22", "21", "12", "16", "13"};

	/** 房源用途 */
	public static final String[] STR_PROP = {"住宅", "商铺", "办公", "普通公寓", "酒店式公寓", "商住"};
	public static final String[] VALUE_PROP = {"11", "22", "21", "12", "16", "13"};

	/** 租金（元/月） */
	public static final String[] STR_RENT_PRICE = {"不限", "1000以下", "1000-2000", "2000-3000", "3000-5000", "5000-8000", "8000以上"};
	/**
	 * Index 2, 1000-2000, reads lower 1000 here and upper 2000 below, while index 6 has lower 8000
	 * and upper 0, so it has no ceiling.
	 */
	public static final String[] VALUE1_RENT_PRICE = {"0", "0", "1000", "2000", "3000", "5000", "8000"};
	public static final String[] VALUE2_RENT_PRICE = {"0", "1000", "2000", "3000", "5000", "8000", "0"};

	/** 租房方式 */
	public static final String[] STR_CHUMMAGE = {"不限", "整租", "合租", "转租"};
	/**
	 * No limit is an empty string here, whereas VALUE_OFFER uses "all" and the range tables use
	 * "0", so each table's no-limit value must be checked on its own.
	 */
	public static final String[] VALUE_CUMMAGE = {"", "0", "1", "2"};

	/** 面积（㎡） */
	public static final String[] STR_AREA = {"不限", "50㎡以下", "50-70㎡", "70-90㎡", "90-120㎡", "120-150㎡", "150㎡以上"};
	public static final String[] VALUE1_AREA = {"0", "0", "50", "70", "90", "120", "150"};
	public static final String[] VALUE2_AREA = {"0", "50", "70", "90", "120", "150", "0"};

	/** 户型（可多选） */
	public static final String[] STR_LAYOUT = {"一室", "二室", "三室", "四室", "五室"};
	public static final String[] VALUE_LAYOUT = {"1", "2", "3", "4", "5"};

	/** 楼层 */
	public static final String[] STR_FLOOR = {"不限", "1-6层", "7-12层", "13-18层", "19层以上"};
	/**
	 * This pair has five entries, unlike the seven of rent and area, and index 4 gives lower 19
	 * with no upper bound.
	 */
	public static final String[] VALUE1_FLOOR = {"0", "1", "7", "13", "19"};
	public static final String[] VALUE2_FLOOR = {"0", "6", "12", "18", "0"};

	/** 房源来源，"all" 表示不限 */
	public static final String[] STR_OFFER = {"不限", "个人", "中介", "开发商", "银行"};
	public static final String[] VALUE_OFFER = {"all", "0", "1", "2", "3"};

	/** 楼盘建筑类型（可多选） */
	public static final String[] STR_TYPES = {"多层", "小高层", "高层", "别墅"};
	/**
	 * Building-type and protected-housing values are both 1 to 4, so a value alone does not tell
	 * which table it came from.
	 */
	public static final String[] STR_TYPES_Value = {"1", "2", "3", "4"};

	/** 保障房（可多选） */
	public static final String[] STR_BaozhangFang = {"经济适用房", "限价房", "公租房", "廉租房"};
	public static final String[] STR_BaozhangFang_Value = {"1", "2", "3", "4"};

	/** 仅看新楼盘 */
	public static final String[] STR_New = {"只看新楼盘"};
}
