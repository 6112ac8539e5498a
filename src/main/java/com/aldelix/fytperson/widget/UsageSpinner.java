/*
 * Shows eleven fixed usage labels and converts between list position, a numeric property code and
 * DataType.EPropType. getPropCodeBySelection maps all eleven positions and setProyTypeDesc covers
 * eleven enum values. setSelectionByPropCode recognises only three codes. All three methods depend
 * on the label order set in initData.
 */
package com.aldelix.fytperson.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belvetra.general.Data.DataType;
import com.lib.widgets.Spinner;

public class UsageSpinner extends Spinner{

	public UsageSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public UsageSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}
	/**
	 * This label order defines the positions used by the three mapping methods below. Reordering
	 * the labels means updating every switch and if-chain.
	 */
	private void initData(Context context) {
		setTexts(new String[]{"住宅","商铺","办公","普通公寓","酒店式公寓","商住","旅馆","车库","厂房库房","车位","其他"});
	}

	/** 把选项与楼盘类型对应一下      11 住宅，21 办公，22 商铺，12 公寓，13 商住，14 旅馆，15 车库，16 酒店式公寓， 31 厂房库房 41车位   99 其他 */
	public int getPropCodeBySelection(int sel){
		// Positions 1 and 2 map to 22 and 21 because the shop label comes before the office label.
		// For example, sel 4 returns 16. Any sel outside 0..10 returns -1.
		switch (sel) {
		case 0:
			return 11;
		case 1:
			return 22;
		case 2:
			return 21;
		case 3:
			return 12;
		case 4:
			return 16;
		case 5:
			return 13;
		case 6:
			return 14;
		case 7:
			return 15;
		case 8:
			return 31;
		case 9:
			return 41;
		case 10:
			return 99;
		}

		return -1;
	}
	/*** 根据propCode给usge控件set成对应的   11 住宅，21 办公，22 商铺，其余为第一项 */
	public void setSelectionByPropCode(int posCode){
		// Any code other than 11, 22 or 21 keeps index 0 and selects the first label.
		int index = 0;
		switch (posCode) {
		case 11:
			index = 0;
			break;
		case 22:
			index = 1;
			break;
		case 21:
			index = 2;
			break;
		}
		this.setSelection(index);
	}
	/******设置物件类型*/
	public int setProyTypeDesc(DataType.EPropType proyType){
		// A null or unlisted type leaves index 0. The index is both applied as the selection and
		// returned.
		int index = 0;
		if (proyType == DataType.EPropType.House) {//住宅
			index = 0;
		}else if (proyType == DataType.EPropType.Business) {//商铺
			index = 1;
		}else if (proyType == DataType.EPropType.Office) {//办公
			index = 2;
		}else if (proyType == DataType.EPropType.common_apartment) {//公寓
			index = 3;
		}else if (proyType == DataType.EPropType.service_apartment) {//酒店式公寓
			index = 4;
		}else if (proyType == DataType.EPropType.commerce_residence) {//商住
			index = 5;
		}else if (proyType == DataType.EPropType.hotel) {//旅馆
			index = 6;
		}else if (proyType == DataType.EPropType.garage) {//车库
			index = 7;
		}else if (proyType == DataType.EPropType.workshop) {//厂房库房
			index = 8;
		}else if (proyType == DataType.EPropType.carport) {//车位
			index = 9;
		}else if (proyType == DataType.EPropType.other) {//其他
			index = 10;
		}
		setSelection(index);
		return index;
	}
}
