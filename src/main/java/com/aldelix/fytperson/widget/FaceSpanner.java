/*
 * Spinner of orientations: position 0 is a prompt, by default "请选择朝向", and the labels from
 * DataType.FacesStr follow. getFaceAt and setCurrentSel convert between positions and EFace values
 * with a shift of one for the prompt, while setIndex selects the value from DataType.getFaceNumber
 * as given. setDefaultText replaces only the prompt entry. The view is hidden in the layout editor
 * but still gets its labels.
 */
package com.aldelix.fytperson.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belvetra.general.Data.DataType;
import com.lib.widgets.Spinner;

/**
 * 显示房源朝向用的Spinner
 *
 */
public class FaceSpanner extends Spinner {

    public FaceSpanner( Context context )
    {
        super( context );
        if ( isInEditMode() )
        {
            setVisibility( View.GONE );
        }
        init( context );
    }

    public FaceSpanner( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        if ( isInEditMode() )
        {
            setVisibility( View.GONE );
        }
        init( context );
    }

    public FaceSpanner( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        if ( isInEditMode() )
        {
            setVisibility( View.GONE );
        }
        init( context );

    }
	protected void init( Context context )
	{
		int size = DataType.FacesStr.length;
		String[] elements = new String[ size + 1 ];
		elements[ 0 ] = getPrompt();
		if ( elements[ 0 ] == null || elements[ 0 ].length() == 0 )
		{
			elements[ 0 ] = "请选择朝向";
		}

		System.arraycopy( DataType.FacesStr, 0, elements, 1, size );
		setTexts( elements );
	}

	public int setIndex( DataType.EFace face )
	{
		// The value from getFaceNumber is used directly as the position, and the method returns 0
		// whatever the input.
		setSelection(DataType.getFaceNumber( face));
		return 0;
    }
	public void setDefaultText(String text){
		// Only the prompt slot changes; postInvalidate asks for a redraw so the new text can
		// appear.
		texts[0] = text ;
		postInvalidate() ;
	}
	public DataType.EFace getFaceAt(int index){
		// Position 0 is the prompt and gives null; position 2, for example, maps to orientation
		// index 1.
		return (index ==0)?null:DataType.getFaceByIndex(index-1);
	}

	public void setCurrentSel(DataType.EFace f){
		// 未选择朝向时选中首项（空）
		int i = 0;
		if(f == null)
		{
			i = 0 ;
			setSelection(i);
		}
		else
		{
			// Adds one to the label's array index to step past the prompt.
			setSelection( DataType.getFaceStrArrayIndex( f )+1);
		}
	}
	@Override
	public View OnGetView( int paramInt, View paramView, ViewGroup paramViewGroup, String paramString )
	{
		return null;
	}

	@Override
	public View OnGetDropdownView( int paramInt, View paramView, ViewGroup paramViewGroup, String paramString )
	{
		return null;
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
}
