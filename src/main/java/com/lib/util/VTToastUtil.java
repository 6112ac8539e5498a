/*
 * Shows short toasts from any thread. Every overload resolves a Context through getContext, which
 * prefers the application context of a Context it is given, then a remembered Application, then
 * MainApplication.instance. All of them end in show(Context, String), which posts to the main
 * looper when it is called from another thread.
 */
package com.lib.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lib.app.MainApplication;

/**
 * 短时提示。使用应用的Context，可在任意线程调用；没有指定Context时用MainApplication.instance
 */
public class VTToastUtil {
	private static Context sContext = null;
	/**
	 * Bound to the main looper, so posted toasts run on the UI thread.
	 */
	private static Handler sHandler = new Handler(Looper.getMainLooper());

	public static void show(String text) {
		show((Context) null, text);
	}

	public static void show(int resId) {
		Context context = getContext(null);
		if (context != null) {
			show(context, context.getString(resId));
		}
	}

	/**
	 * 同时把app记为以后提示所用的Context
	 */
	public static void show(Application app, String text) {
		// Stored statically, so later calls made without a Context reuse this Application.
		sContext = app;
		show((Context) app, text);
	}

	public static void show(Context context, int resId) {
		Context c = getContext(context);
		if (c != null) {
			show(c, c.getString(resId));
		}
	}

	public static void show(Context context, final String text) {
		final Context c = getContext(context);
		// When no context can be resolved, or the text is null, nothing is shown.
		if (c == null || text == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
		} else {
			sHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private static Context getContext(Context context) {
		if (context != null) {
			// Switching to the application context means no reference to an Activity that was
			// passed in is kept.
			return context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		return sContext != null ? sContext : MainApplication.instance;
	}
}
