package com.aldelix.lib.choose.cofig;

/**
 * 列表顶部条件栏（TopPoupTJ）的弹出类型。
 */
public class TJConstant {

	/**
	 * NULL 表示没有展开的条件框；MORE_HA_LIST 为楼盘列表的"更多"，MORE_HOUSE_LIST 为房源列表的"更多"。
	 */
	public enum TJ_TYPE {
		NULL, PROP, PRICE, REGION, MORE_HA_LIST, MORE_HOUSE_LIST
	}
}
