/*
 * Registered as a broadcast receiver, but onReceive ignores every broadcast it gets.
 */
package com.ixrelia.innercity.agency.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AldeLixWorkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

	}
}
