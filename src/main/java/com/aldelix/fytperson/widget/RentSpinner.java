/*
 * Offers two fixed rental options and reports the chosen one as its label string.
 */
package com.aldelix.fytperson.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lib.widgets.Spinner;

public class RentSpinner  extends Spinner{

	//租赁方式
	String[] strs = new String[]{"整租","合租"}; 
	
	public RentSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public RentSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}
	
	private void initData(Context context) {
		setTexts(strs);
	}

	/**
	 * The label is looked up by position in the same strs array that was passed to setTexts, so
	 * position and text stay aligned.
	 */
	@Override
	public String getSelectedItem(){
		return strs[getSelectedItemPosition()];
	}
	

}
