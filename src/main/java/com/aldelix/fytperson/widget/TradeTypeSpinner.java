/*
 * Lists every trade type string from DataType.TradeTypeStr in a spinner and turns a list index
 * back into a DataType.ETradeType.
 */
package com.aldelix.fytperson.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belvetra.general.Data.DataType;
import com.lib.widgets.Spinner;

/**
 * 交易类型spinner
 * 
 */
public class TradeTypeSpinner extends Spinner {

	public TradeTypeSpinner(Context context) {
		super(context);
		init(context);
	}
	
	public TradeTypeSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TradeTypeSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * The shared DataType array is copied into a new array, and setTexts receives the copy rather
	 * than the field itself.
	 */
	protected void init(Context context){
		String[] items = new String[DataType.TradeTypeStr.length];
		System.arraycopy(DataType.TradeTypeStr, 0, items, 0, DataType.TradeTypeStr.length);
		setTexts(items);
	}

	/**
	 * 根据选择的值，获取对应的交易类型
	 * @param index
	 */
	public DataType.ETradeType getTradeTypeAt(int index){
		// Index 0 gives null instead of a trade type. Every other index goes unchanged to
		// DataType.getTradeTypeByStrArrIndex.
		if (index == 0){
			return null;
		}
		return DataType.getTradeTypeByStrArrIndex(index);
	}
    
   
}
