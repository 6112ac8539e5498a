/*
 * Static Android helpers that share no state. They read this app's package info, check whether a
 * service class is among the running services, make a dialog ignore the back key, and start a map
 * activity for a geographic point. The package-info and map helpers return null or false on
 * failure instead of throwing.
 */
package com.lib.toolkit;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;

import java.util.List;

public class SystemFunctionToolkit {

	/**
	 * This app's package info, or null.
	 */
	public static PackageInfo getPacakgeInfo(Context context) {
		// Any failure, including a missing package, is logged and becomes null, so callers must
		// null-check the result.
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		// Integer.MAX_VALUE puts no cap on the list. A match is an exact comparison of fully
		// qualified class names, and a missing manager or a null list gives false.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				if (info.service != null && serviceClass.getName().equals(info.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The back key no longer closes the dialog.
	 */
	public static void shieldDialogBackKey(Dialog dialog) {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes both the down and up events of the back key, so the
				// dialog's default cancel never runs. Every other key returns false and keeps its
				// normal handling.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
	}

	/**
	 * Opens a map app at the point, labelled with name when given. false when no app can show it.
	 */
	public static boolean showNavigation(Context context, float latitude, float longitude, String name) {
		String point = latitude + "," + longitude;
		// For example, 31.2, 121.5 and "Home" give geo:31.2,121.5?q=31.2,121.5(Home). Uri.encode
		// escapes characters such as spaces or brackets in the name.
		String uri = "geo:" + point + "?q=" + point;
		if (name != null && name.length() != 0) {
			uri += "(" + Uri.encode(name) + ")";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, otherwise
		// Android throws.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
