/*
 * Lists viewing-time options behind a leading "无" entry, built from DataType.MeetStr by init in
 * each constructor. Positions sit one above the DataType index because of that entry.
 * getMeetTimeAt turns a position into an EMeetTime and setCurrentSel turns an EMeetTime into a
 * position, with position 0 standing for null.
 */
package com.lib.fyt.HouseSource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belvetra.general.Data.DataType;
import com.belvetra.general.Data.DataType.EMeetTime;
import com.lib.widgets.Spinner;

public class MeetTimeSpanner extends Spinner
{
	public MeetTimeSpanner(Context context)
	{
		super(context);
		init(context);
	}
	
	public MeetTimeSpanner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public MeetTimeSpanner(Context context, AttributeSet attrs, int defStyle)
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
		int len = DataType.MeetStr.length;
		String[] datas = new String[len + 1];
		datas[0] = "无";
		// All viewing-time strings are copied in one step one slot to the right, leaving slot 0
		// for "无".
		System.arraycopy(DataType.MeetStr, 0, datas, 1, len);
		setTexts(datas);
	}

	/**
	 * 获取看房时间
	 * @param index ui项的位置
	 * @return
	 */
	public EMeetTime getMeetTimeAt(int index)
	{
		if (index == 0)
		{
			return null;
		}
		// Index is the position in the spinner; position 3 reads MeetStr index 2.
		return DataType.getMeetingTimeByStrArrIndex(index - 1);
	}

	/**
	 * 设置当前选择的值
	 * @param meetTime
	 */
	public void setCurrentSel(EMeetTime meetTime)
	{
		if (meetTime == null)
		{
			// A null time selects the "无" entry at position 0.
			setSelection(0);
		}
		else
			setSelection(DataType.getMeetTimeArrayIndex(meetTime) + 1);
	}
}
