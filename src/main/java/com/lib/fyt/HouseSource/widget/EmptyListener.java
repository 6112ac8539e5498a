/*
 * Dialog click listener whose onClick does nothing with the dialog or the pressed button.
 */
package com.lib.fyt.HouseSource.widget;

import android.content.DialogInterface;

public class EmptyListener implements android.content.DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int which)
	{}

}
