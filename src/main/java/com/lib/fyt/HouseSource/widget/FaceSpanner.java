/*
 * Lists house orientations behind a leading "无" entry that stands for no orientation, built from
 * DataType.FacesStr by init in each constructor. Spinner positions sit one above the DataType
 * index because of that entry. getFaceAt turns a position into an EFace and setCurrentSel turns an
 * EFace into a position, with position 0 and null standing for each other.
 */
package com.lib.fyt.HouseSource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belvetra.general.Data.DataType;
import com.belvetra.general.Data.DataType.EFace;
import com.lib.widgets.Spinner;

/**
 * 朝向spinner
 *
 */
public class FaceSpanner extends Spinner
{
	public FaceSpanner(Context context)
	{
		super(context);
		init(context);
	}
	
	public FaceSpanner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public FaceSpanner(Context context, AttributeSet attrs, int defStyle)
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
		int len = DataType.FacesStr.length;
		String[] datas = new String[len + 1];
		datas[0] = "无";
		// Every orientation string moves one slot right; FacesStr[0] ends up at position 1.
		System.arraycopy(DataType.FacesStr, 0, datas, 1, len);
		setTexts(datas);
	}

	/**
	 * 获取指定位置的房屋朝向
	 * @param index
	 * @return
	 */
	public EFace getFaceAt(int index)
	{
		if (index == 0)
		{
			return null;
		}
		// Position 1 becomes DataType index 0; position 0 is the "无" entry and has no orientation.
		return DataType.getFaceByIndex(index - 1);
	}
	
	/**
	 * 设置当前选择的值
	 * @param face
	 */
	public void setCurrentSel(EFace face)
	{
		if (face == null)
		{
			// A null orientation selects the "无" entry at position 0.
			setSelection(0);
		}
		else
			setSelection(DataType.getFaceStrArrayIndex(face) + 1);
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
