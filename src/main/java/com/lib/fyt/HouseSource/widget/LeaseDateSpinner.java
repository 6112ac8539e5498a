/*
 * Lists lease-term options behind a leading "无" entry for nothing chosen, filled by init from
 * DataType.LeaseDateStr in all three constructors. Spinner positions are one higher than the
 * DataType array index because of that entry. setSelectedItem maps an ELeaseDate to a position,
 * while getCurrentSel reads the selected position and getItemBySelection reads a given one; both
 * return null for position 0.
 */
package com.lib.fyt.HouseSource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belvetra.general.Data.DataType;
import com.belvetra.general.Data.DataType.ELeaseDate;
import com.lib.widgets.Spinner;

public class LeaseDateSpinner extends Spinner
{
	public LeaseDateSpinner(Context context)
	{
		super(context);
		init(context);
	}
	
	public LeaseDateSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public LeaseDateSpinner(Context context, AttributeSet attrs, int defStyle)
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
		int len = DataType.LeaseDateStr.length;
		String[] datas = new String[len + 1];
		datas[0] = "无";
		
		// Each lease-term string is written one slot higher: LeaseDateStr[0] goes to datas[1], and
		// so on up to datas[len].
		for (int i=0; i<len; i++)
		{
			datas[i+1] = DataType.LeaseDateStr[i];
		}
		
		setTexts(datas);
	}

	/**
	 * 设置当前选择的租的日期情况
	 * @param leaseDate 日期情况
	 */
	public void setSelectedItem(ELeaseDate leaseDate)
	{
		if (leaseDate == null)
		{
			// A null lease term selects position 0, the "无" entry.
			setSelection(0);
		}
		else
			setSelection(DataType.getLeaseDateArrayIndex(leaseDate) + 1);
	}

	/**
	 * 获取当前选择的租的日期
	 * @return null:用户未选择
	 */
	public ELeaseDate getCurrentSel()
	{
		// The selected position is shifted back by one before the lookup, so position 2 reads
		// array index 1.
		int index = getSelectedItemPosition();
		if (index == 0)
		{
			return null;
		}
		return DataType.getLeaseDateByArrayIndex(index - 1);
	}

	/**
	 * 根据选择获取租的日期
	 * @param index
	 * @return
	 */
	public ELeaseDate getItemBySelection(int index)
	{
		// Position 0 is the "无" entry and yields null; any other position goes through the same
		// one-off shift as getCurrentSel.
		if (index == 0)
		{
			return null;
		}
		return DataType.getLeaseDateByArrayIndex(index - 1);
	}
}
