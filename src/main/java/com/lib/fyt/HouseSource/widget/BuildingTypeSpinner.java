/*
 * Offers building types as spinner entries, with an extra "无" entry at position 0 that stands for
 * no building type. Each constructor calls init, which builds the list and hands it to setTexts.
 * Because of that leading entry, getBuildTypeAt and setCurrentSel shift by one between a spinner
 * position and the DataType string index, and map position 0 to and from null.
 */
package com.lib.fyt.HouseSource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belvetra.general.Data.DataType;
import com.belvetra.general.Data.DataType.EBuildingType;
import com.lib.widgets.Spinner;

public class BuildingTypeSpinner extends Spinner
{
	public BuildingTypeSpinner(Context context)
	{
		super(context);
		init(context);
	}
	
	public BuildingTypeSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public BuildingTypeSpinner(Context context, AttributeSet attrs, int defStyle)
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

	@Override
	public String onGetViewText(int position)
	{
		if (position == 0)
		{
			return "";
		}
		return null;
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	protected void init(Context context)
	{
		int len = DataType.builddingTypeStr.length;
		String[] datas = new String[len+1];
		datas[0] = "无";
		// Copies every building-type string one slot to the right, so string index i shows at
		// position i + 1; index 2 lands at position 3.
		System.arraycopy(DataType.builddingTypeStr, 0, datas, 1, len);
		setTexts(datas);
	}

	public EBuildingType getBuildTypeAt(int index)
	{
		if (index == 0)
		{
			return null;
		}
		// Undoes the one-slot shift: position 3 looks up string index 2.
		return DataType.getBuildingTypeByStrIndex(index - 1);
	}
	
	public void setCurrentSel(EBuildingType type)
	{
		if (type == null)
		{
			// A null type selects the "无" entry, so clearing a value needs no separate call.
			setSelection(0);
		}
		else
			setSelection(DataType.getBuildingTypeStrIndex(type) + 1);
	}
}
