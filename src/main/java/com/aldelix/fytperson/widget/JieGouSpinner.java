/*
 * Spinner of structure types: position 0 is a prompt, by default "无", and the labels from
 * DataType.JieGouStr follow. setIndex selects a label by prefix match, and getCurrentSel turns the
 * selected position into a numeric structure code through a fixed table, returning 0 for the
 * prompt or any position outside that table. The view is hidden in the layout editor but still
 * gets its labels.
 */
package com.aldelix.fytperson.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belvetra.general.Data.DataType;
import com.lib.widgets.Spinner;

public class JieGouSpinner extends Spinner {

	public JieGouSpinner(Context context) {
		super(context);
        if ( isInEditMode() )
        {
            setVisibility( View.GONE );
        }

        init( context );
	}

	public JieGouSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
        if ( isInEditMode() )
        {
            setVisibility( View.GONE );
        }

        init( context );
    }

	public JieGouSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		 if ( isInEditMode() )
	        {
	            setVisibility( View.GONE );
	        }
		 init( context );
	}

	protected void init( Context context )
	{
		int size = DataType.JieGouStr.length;
		String[] elements = new String[ size + 1 ];
		elements[ 0 ] = getPrompt();
        if ( elements[ 0 ] == null || elements[ 0 ].length() == 0 )
        {
            elements[ 0 ] = "无";
        }
		System.arraycopy( DataType.JieGouStr, 0, elements, 1, size );
		setTexts( elements );
	}

	/**
	 * The first label that type starts with wins, and position i + 1 is selected; the return value
	 * is the label index, and with no match the prompt is selected and 0 is returned. type must
	 * not be null.
	 */
	public int setIndex( String type )
	{
		for ( int i = 0; i < DataType.JieGouStr.length; i++ )
		{
			if ( type.startsWith( DataType.JieGouStr[ i ] ) )
			{

				setSelection( i + 1 );
				return i;
			}
		}
		setSelection( 0 );
        return 0;
    }

	/**
	 * 返回当前选中项对应的结构代码，未选择时为0
	 */
	public int getCurrentSel()
	{
		int rst = 0;
		int index = getSelectedItemPosition();
		if ( index == 0 )
		{
			return rst;
		}
		// Positions 1 to 5 map to 11, 13, 14, 21 and 15 in that order, so position 4 gives 21; any
		// position above 5 matches no case and returns 0.
		switch ( index )
		{
		case 1:
			rst = 11;
			break;
		case 2:
			rst = 13;
			break;
		case 3:
			rst = 14;
			break;
		case 4:
			rst = 21;
			break;
		case 5:
			rst = 15;
			break;
		}
		return rst;
	}

	@Override
	public String onGetViewText( int index )
	{
		if ( index == 0 )
		{
			return "";
		}
		return null;
	}

	@Override
	public View OnGetDropdownView( int paramInt, View paramView, ViewGroup paramViewGroup, String paramString )
	{
		return null;
	}

	@Override
	public View OnGetView( int paramInt, View paramView, ViewGroup paramViewGroup, String paramString )
	{
		return null;
	}

}
