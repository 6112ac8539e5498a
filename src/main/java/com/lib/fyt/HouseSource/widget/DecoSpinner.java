/*
 * Lists decoration levels behind a leading "无" entry that means nothing chosen, filled once from
 * DataType.DecoStr by init in every constructor. Positions and DataType string indices differ by
 * one because of that entry. setSelectedItem maps a level to a position, while getCurrentSel reads
 * the selected position and getItemBySelection takes any position given to it; both turn position
 * 0 into null.
 */
package com.lib.fyt.HouseSource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belvetra.general.Data.DataType;
import com.belvetra.general.Data.DataType.EDecoration;
import com.lib.widgets.Spinner;

public class DecoSpinner extends Spinner
{
	public DecoSpinner(Context context)
	{
		super(context);
		init(context);
	}
	
	public DecoSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public DecoSpinner(Context context, AttributeSet attrs, int defStyle)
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
		int len = DataType.DecoStr.length;
		String[] datas = new String[len + 1];
		datas[0] = "无";
		
		// Shifts each decoration string up by one slot, so DecoStr[0] appears at position 1 and
		// position 0 stays "无".
		for (int i=0; i<len; i++)
		{
			datas[i+1] = DataType.DecoStr[i];
		}
		
		setTexts(datas);
	}
	
	/**
	 * 设置当前选择的装修等级
	 * @param deco 装修等级
	 */
	public void setSelectedItem(EDecoration deco)
	{
		// Null selects position 0, the "无" entry.
		if (deco == null)
		{
			setSelection(0);
		}
		else
			setSelection(DataType.getDecoStrArrayIndex(deco) + 1);
	}
	
	/**
	 * 获取当前选择的是什么装修等级
	 * @return null:用户未选择
	 */
	public EDecoration getCurrentSel()
	{
		// The selected position is turned back into a DataType index: position 2 reads DecoStr
		// index 1.
		int index = getSelectedItemPosition();
		if (index == 0)
		{
			return null;
		}
		return DataType.getDecoByStrArrayIndex(index - 1);
	}
	
	
	/**
	 * 根据选择获取装修等级
	 * @param index
	 * @return
	 */
	public EDecoration getItemBySelection(int index)
	{
		// Uses the same mapping as getCurrentSel, but for any position passed in rather than the
		// selected one.
		if (index == 0)
		{
			return null;
		}
		return DataType.getDecoByStrArrayIndex(index - 1);
	}
}
