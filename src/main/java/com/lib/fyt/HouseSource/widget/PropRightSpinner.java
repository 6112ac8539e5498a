/*
 * Lists property-right kinds behind a leading "无" entry for none, built from DataType.propRightStr
 * by init in all three constructors. Spinner positions are one above the DataType string index
 * because of that entry. getPropRightAt maps a position to an EPropRight and setCurrentSel maps
 * one back to a position, with position 0 and null standing for each other.
 */
package com.lib.fyt.HouseSource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belvetra.general.Data.DataType;
import com.belvetra.general.Data.DataType.EPropRight;
import com.lib.widgets.Spinner;

public class PropRightSpinner extends Spinner
{
	public PropRightSpinner(Context context)
	{
		super(context);
		init(context);
	}
	
	public PropRightSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public PropRightSpinner(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	public View OnGetDropdownView(int position, View convertView, ViewGroup parent, String text)
	{
		return null;
	}

	@Override
	public View OnGetView(int position, View convertView, ViewGroup parent, String text)
	{
		return null;
	}

	/**
	 * 初始化
	 * @param context
	 */
	protected void init(Context context)
	{
		int len = DataType.propRightStr.length;
		String[] datas = new String[len + 1];
		datas[0] = "无";
		// Copies every property-right string one slot right in a single step, keeping slot 0 for
		// "无".
		System.arraycopy(DataType.propRightStr, 0, datas, 1, len);
		setTexts(datas);
	}
	
	/**
	 * 获取指定位置的产权 
	 * @param index
	 * @return
	 */
	public EPropRight getPropRightAt(int index)
	{
		if (index == 0)
		{
			return null;
		}
		// Position 1 looks up string index 0; position 0 is "无" and returns null before any
		// lookup.
		return DataType.getPropRightByStrIndex(index - 1);
	}
	
	/**
	 * 设置当前选择的产权
	 * @param prop
	 */
	public void setCurrentSel(EPropRight prop)
	{
		if (prop == null)
		{
			// A null property right selects the "无" entry at position 0.
			setSelection(0);
		}
		else
			setSelection(DataType.getPropTypeStrIndex(prop) + 1);
	}

	@Override
	public String onGetViewText(int position)
	{
		// Only the "无" position gets an empty string; every other position returns null.
		if (position == 0)
		{
			return "";
		}
		return null;
	}
}
