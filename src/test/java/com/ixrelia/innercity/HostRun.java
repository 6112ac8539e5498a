/*
 * Launches an activity in Robolectric, with Host playing the rest of Android, against the local
 * replacement server. By default it starts the app's launcher activity. It prints the resumed
 * activity's visible texts and saves a 480×800 PNG of its window. JUnit runs it only as the
 * carrier for this run.
 */
package com.ixrelia.innercity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelia.innercity.agency.Host;
import com.ixrelia.innercity.agency.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app in its host (Robolectric, with Host playing the rest of Android) against
 * the replacement server, as a launcher would. Not part of the test run.
 * mvn -B test -Dtest=HostRun [-Dactivity=full.class.Name] (see README). Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRun {

	@Test
	public void start() throws Exception {
		// The activity property names the class to start; without it, the manifest's launcher
		// activity is used.
		String name = System.getProperty("activity", "");
		Intent intent;
		if (name.isEmpty()) {
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// Queries the launcher activities of the app's own package and takes the first match.
			ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(intent, 0).get(0);
			name = launcher.activityInfo.name;
		} else {
			intent = new Intent();
		}
		intent.setClassName(RuntimeEnvironment.getApplication(), name);
		// The server must be running before the app's first requests.
		LocalServer.start();
		Activity activity = new Host().start(intent);

		System.out.println("resumed activity: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// The window is measured and laid out at exactly 480×800 before drawing, so the screenshot
		// has a fixed size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Named after the activity, so a new run of the same screen overwrites its earlier image.
		File png = new File(dir, activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getPath());
	}

	/**
	 * Depth first; an invisible or gone view hides its whole subtree, and empty texts are skipped.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
