/*
 * Lists payment-ability levels behind a leading "无" entry for nothing chosen, filled from
 * DataType.payabilityStr by init in every constructor. The leading entry shifts every level one
 * position above its DataType string index. setSelectedItem maps an EPayAbility to a position;
 * getCurrentSel reads the selected position and getItemBySelection reads a given one, and both
 * return null for position 0.
 */
package com.lib.fyt.HouseSource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belvetra.general.Data.DataType;
import com.belvetra.general.Data.DataType.EPayAbility;
import com.lib.widgets.Spinner;

public class PayabilitySpinner extends Spinner
{
	public PayabilitySpinner(Context context)
	{
		super(context);
		init(context);
	}
	
	public PayabilitySpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public PayabilitySpinner(Context context, AttributeSet attrs, int defStyle)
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
		int len = DataType.payabilityStr.length;
		String[] datas = new String[len + 1];
		datas[0] = "无";
		
		// Copies the level strings so that payabilityStr[i] sits at position i + 1.
		for (int i=0; i<len; i++)
		{
			datas[i+1] = DataType.payabilityStr[i];
		}
		
		setTexts(datas);
	}
	
	/**
	 * 设置当前选择的支付能力
	 * @param pay 支付能力
	 */
	public void setSelectedItem(EPayAbility pay)
	{
		if (pay == null)
		{
			// Null means no payment ability, shown by the "无" entry at position 0.
			setSelection(0);
		}
		else
			setSelection(DataType.getPayAbilitStrArrIndex(pay) + 1);
	}
	
	/**
	 * 获取当前选择的支付能力
	 * @return null:用户未选择  
	 */
	public EPayAbility getCurrentSel()
	{
		// Position 4 becomes string index 3 before the DataType lookup; position 0 returns null.
		int index = getSelectedItemPosition();
		if (index == 0)
		{
			return null;
		}
		return DataType.getPayabilityFromStrIndex(index - 1);
	}
	
	
	/**
	 * 根据选择获取支付能力
	 * @param index
	 * @return
	 */
	public EPayAbility getItemBySelection(int index)
	{
		// Same position-to-level mapping as getCurrentSel, but for the position passed in.
		if (index == 0)
		{
			return null;
		}
		return DataType.getPayabilityFromStrIndex(index - 1);
	}
}
