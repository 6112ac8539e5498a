/*
 * Spinner of building types whose first entry is a prompt, either the inherited prompt or a
 * default Chinese text, followed by labels copied from DataType. init loads the standard label
 * list and initBieShu loads the bieshu list, and each records which list is showing in isBieshu.
 * getBuildTypeAt uses that flag to map a spinner position back through the matching DataType
 * lookup, with position 0 meaning no choice.
 */
package com.aldelix.fytperson.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belvetra.general.Data.DataType;
import com.lib.widgets.Spinner;

public class BuildingTypeSpinner extends Spinner
{
    /**
     * Records which DataType list is loaded, so positions are decoded against the same list they
     * were built from.
     */
    private boolean isBieshu = false;

    public BuildingTypeSpinner( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        init( context );
    }

    public BuildingTypeSpinner( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        init( context );
    }

    public BuildingTypeSpinner( Context context)
    {
        super( context);
        init(context);
    }

    public void init(Context context){

        this.isBieshu=false;

        int size = DataType.builddingTypeStr.length;
        String[] elements = new String[size + 1];
        elements[ 0 ] = getPrompt();
        if ( elements[ 0 ] == null || elements[ 0 ].length() == 0 )
        {
            elements[ 0 ] = "请选择建筑类型";
        }

        System.arraycopy( DataType.builddingTypeStr, 0, elements, 1, size );
        setTexts( elements );
    }

    /**
     * Matches type by prefix against the standard labels only and selects position i + 1, since
     * position 0 is the prompt; it returns the label index, not the position, and falls back to
     * the prompt, returning 0, when nothing matches. type must not be null.
     */
    public int setIndex(String type)
    {
        for ( int i = 0; i < DataType.builddingTypeStr.length; i++ )
        {
            if ( type.startsWith( DataType.builddingTypeStr[ i ] ) )
            {
                setSelection( i + 1 );
                return i;
            }
        }
        setSelection( 0 );
        return 0;
    }
    public void initBieShu(Context context){

        this.isBieshu=true;

        int size = DataType.builddingTypeStrbieshu.length;
        String[] elements = new String[size + 1];
        elements[ 0 ] = getPrompt();
        if ( elements[ 0 ] == null || elements[ 0 ].length() == 0 )
        {
            elements[ 0 ] = "请选择建筑类型";
        }

        System.arraycopy( DataType.builddingTypeStrbieshu, 0, elements, 1, size );
        setTexts( elements );

    }

    /**
     * Position 0 is the prompt and gives null; position 3, for example, is decoded as label index
     * 2 of the loaded list.
     */
    public DataType.EBuildingType getBuildTypeAt(int index){

        return (index == 0) ? null :
                (isBieshu==true)?DataType.getBuildingTypeByStrIndexbieshu(index - 1):DataType.getBuildingTypeByStrIndex(index - 1);
    }




}
