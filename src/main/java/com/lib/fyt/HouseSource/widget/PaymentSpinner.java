/*
 * Lists payment methods behind a leading "无" entry, built from DataType.PaymentStr by init in
 * every constructor. Because of that entry, positions and DataType string indices differ by one.
 * setSelectedItem maps an EPayment to a position, while getCurrentSel and getItemBySelection map
 * the selected or a given position back to an EPayment, with null at position 0.
 */
package com.lib.fyt.HouseSource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belvetra.general.Data.DataType;
import com.belvetra.general.Data.DataType.EPayment;
import com.lib.widgets.Spinner;

/**
 * 付款方式
 * <br>
 */
public class PaymentSpinner extends Spinner
{
	public PaymentSpinner(Context context)
	{
		super(context);
		init(context);
	}
	
	public PaymentSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public PaymentSpinner(Context context, AttributeSet attrs, int defStyle)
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
		int len = DataType.PaymentStr.length;
		String[] datas = new String[len + 1];
		datas[0] = "无";
		
		// Each payment string is placed one slot higher than its index in PaymentStr, so
		// PaymentStr[0] is at position 1.
		for (int i=0; i<len; i++)
		{
			datas[i+1] = DataType.PaymentStr[i];
		}
		
		setTexts(datas);
	}
	
	/**
	 * 设置当前选择的付钱方式
	 * @param payment 数据类型
	 */
	public void setSelectedItem(EPayment payment)
	{
		if (payment == null)
		{
			// A null payment method selects the "无" entry.
			setSelection(0);
		}
		else
			setSelection(DataType.getPaymentStrArrayIndex(payment) + 1);
	}
	
	/**
	 * 获取当前选择的付款方式
	 * @return
	 */
	public EPayment getCurrentSel()
	{
		// Reads the selected position; 0 means nothing chosen, and position 2 maps to string index
		// 1.
		int index = getSelectedItemPosition();
		if (index == 0)
		{
			return null;
		}
		return DataType.getPaymentByStrArrayIndex(index - 1);
	}

	/**
	 * @param index the position of the item
	 * @return the right value to that position
	 */
	public EPayment getItemBySelection(int index)
	{
		// Position 0 returns null; any other position is shifted down by one, as in getCurrentSel.
		if (index == 0)
		{
			return null;
		}
		return DataType.getPaymentByStrArrayIndex(index - 1);
	}
}
