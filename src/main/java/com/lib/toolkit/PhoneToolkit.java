package com.lib.toolkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneToolkit {
	/**
	 * Opens the dialer with the number filled in; the user places the call.
	 */
	public static void makeDialTo(Context context, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
