/*
 * Fills a spinner with a prompt entry followed by every string from DataType.QuanShuStr_csfc, then
 * turns the chosen position into a numeric code. Each constructor hides the view in edit mode and
 * then calls init, so the list is built once for each instance.
 */
package com.aldelix.fytperson.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belvetra.general.Data.DataType;
import com.lib.widgets.Spinner;

public class QuanShu_csfc_Spinner extends com.lib.widgets.Spinner {

	public QuanShu_csfc_Spinner(Context context) {
		super(context);
		if(this.isInEditMode()){
			setVisibility(GONE);
		}
		init(context);
	}
	
	public QuanShu_csfc_Spinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(this.isInEditMode()){
			setVisibility(GONE);
		}
		init(context);
	}

	public QuanShu_csfc_Spinner(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		if(this.isInEditMode()){
			setVisibility(GONE);
		}
		init(context);
	}
	
	/**
	 * The array is one longer than the source, so index 0 holds the prompt and source entry i sits
	 * at position i+1. getCurrentSel depends on this shift.
	 */
	protected void init(Context context){
		String[] items = new String[DataType.QuanShuStr_csfc.length + 1];
		items[0] = getPrompt();			//第一个设为提示
		// A null or empty prompt falls back to a fixed placeholder, so position 0 always has text.
		if (items[0] == null || items[0].length() == 0){
			items[0] = "无";
		}
		System.arraycopy(DataType.QuanShuStr_csfc, 0, items, 1, DataType.QuanShuStr_csfc.length);
		setTexts(items);
	}

	@Override
	public View OnGetView(int position, View v, ViewGroup par, String text) {
		return null;
	}

	@Override
	public View OnGetDropdownView(int position, View v, ViewGroup par, String text) {
		return null;
	}

	/**
	 * Only position 0 gets override text, an empty string. Every other position returns null.
	 */
	@Override
	public String onGetViewText(int position) {
		if (position == 0){
			return "";
		}
		return null;
	}
	
	/**
	 * The argument is not read: the method always selects position 1 and returns 0.
	 */
	public int setIndex(String str){
		setSelection(1);
		return 0;
	}
	
	/**
	 * Positions 1–7 map to 11–17 and positions 8–16 map to 21–29, so position 9 gives 22. Position
	 * 0 (the prompt) and anything above 16 return 0.
	 */
	public int getCurrentSel(){
		switch (getSelectedItemPosition()) {
		case 1:
			return 11;
		case 2:
			return 12;
		case 3:
			return 13;
		case 4:
			return 14;
		case 5:
			return 15;
		case 6:
			return 16;
		case 7:
			return 17;
		case 8:
			return 21;
		case 9:
			return 22;
		case 10:
			return 23;
		case 11:
			return 24;
		case 12:
			return 25;
		case 13:
			return 26;
		case 14:
			return 27;
		case 15:
			return 28;
		case 16:
			return 29;
		default:
			break;
		}
		return 0;
	}
}
