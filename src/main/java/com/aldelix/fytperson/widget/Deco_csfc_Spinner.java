/*
 * Spinner of decoration choices: position 0 is a prompt, by default "无", and the labels from
 * DataType.DecoStr_csfc follow. Conversions between positions and EDecoration values go through
 * DataType's index helpers shifted by one for the prompt, and position 0 always maps to null. Each
 * constructor hides the view in the layout editor but still fills the labels.
 */
package com.aldelix.fytperson.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belvetra.general.Data.DataType;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.lib.widgets.Spinner;

public class Deco_csfc_Spinner extends Spinner
{

    public Deco_csfc_Spinner( Context context )
    {
        super( context );
        // isInEditMode is true inside the layout editor, where the view is hidden but still gets
        // its labels.
        if ( isInEditMode() )
        {
            setVisibility( View.GONE );
        }
        init( context );
    }

    public Deco_csfc_Spinner( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        if ( isInEditMode() )
        {
            setVisibility( View.GONE );
        }
        init( context );
    }

    public Deco_csfc_Spinner( Context context, AttributeSet attrs, int defStyle )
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
        int size = DataType.DecoStr_csfc.length;
        String[] elements = new String[size + 1];
        elements[ 0 ] = getPrompt();
        if ( elements[ 0 ] == null || elements[ 0 ].length() == 0 )
        {
            elements[ 0 ] = "无";
        }
        System.arraycopy( DataType.DecoStr_csfc, 0, elements, 1, size );
        setTexts( elements );
    }

    /**
     * The string is parsed by Util.pareInt and used directly as the spinner position, with no
     * prompt offset: "2" selects position 2, which is DecoStr_csfc[1]; the return value is 0
     * whatever the input.
     */
    public int setIndex( String type )
    {
        int index = Util.pareInt( type );
        this.setSelection( index );
        return 0;
    }

    /**
     * A null decoration selects the prompt; otherwise the label's array index plus one skips past
     * the prompt.
     */
    public void setSelectedItem( DataType.EDecoration deco )
    {
        if ( deco == null )
        {
            setSelection( 0 );
        }
        else
        {
            setSelection( DataType.getDecoStrArrayIndex( deco ) + 1 );
        }
    }

    public DataType.EDecoration getCurrentSel()
    {

        DataType.EDecoration decoration;
        int index = getSelectedItemPosition();
        // Position 0 is the prompt and gives null; any other position is decoded as its label
        // index, position minus one.
        if ( index == 0 )
        {
            return null;
        }
        decoration = DataType.getDecoByStrArrayIndex( index - 1 );

        return decoration;
    }

    public DataType.EDecoration getItemBySelection( int selection )
    {
        // Same decoding as getCurrentSel, but for a position the caller supplies.
        return ( selection == 0 ) ? null : DataType.getDecoByStrArrayIndex( selection - 1 );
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
    public String onGetViewText( int paramInt )
    {
        if ( paramInt == 0 )
        {
            return "";
        }
        return null;
    }
}
