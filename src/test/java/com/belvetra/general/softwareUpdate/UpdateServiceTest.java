/*
 * Robolectric tests of the update download service against the replacement server. A download's
 * progress is read from the broadcasts the service sends, and the result screen is reached through
 * the posted notification. The first test follows a successful download to the install intent; the
 * second follows a missing file to the failure text.
 */
package com.belvetra.general.softwareUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixrelia.innercity.agency.LocalServer;
import com.lib.service.UpdateIntentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theNewVersionIsDownloadedReportedAndOffersInstalling() throws Exception {
		// The served body is 15 bytes, the total and current sizes expected below.
		LocalServer.answer("/update/agency-2.0.apk", "APK-CONTENT-2.0");
		// The app name set here recurs in the progress broadcast's action and in the
		// notification's ticker text.
		UpdateService.init(app, "经纪人", com.syreLio.R.drawable.gpspoint);
		assertTrue(UpdateService.startService(app, "http://bj.housing-portal.example/update/agency-2.0.apk", false));
		// startService may start other services too; the queue is drained until UpdateService's
		// intent is found.
		Intent start;
		do {
			start = shadowOf(app).getNextStartedService();
		} while (!UpdateService.class.getName().equals(start.getComponent().getClassName()));

		// Robolectric does not run started services by itself, so the service is built and started
		// with that intent.
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		// A 15-byte file arrives at once, so the first progress above zero is the finished one.
		LocalServer.await(() -> progress() != null && progress().getIntExtra(UpdateIntentInfo.KEY_CURRENT, 0) > 0);

		Intent done = progress();
		assertEquals(15, done.getIntExtra(UpdateIntentInfo.KEY_TOTAL, 0));
		assertEquals(15, done.getIntExtra(UpdateIntentInfo.KEY_CURRENT, 0));
		File apk = new File(done.getStringExtra(UpdateIntentInfo.KEY_SAVED_PATH));
		assertEquals("agency-2.0.apk", apk.getName());
		assertEquals("APK-CONTENT-2.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		// The notification's content intent opens UpdateActivity, whose screen shows the result.
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, open).setup().get();
		assertTrue(texts(screen).contains("agency-2.0.apk：下载完成"));
		find(screen, "安装").performClick();
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file with the package-archive type.
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void aFailedDownloadIsReportedAsAFailure() throws Exception {
		LocalServer.answer("/update/agency-2.0.apk", "APK-CONTENT-2.0");
		UpdateService.init(app, "经纪人", com.syreLio.R.drawable.gpspoint);
		// gone.apk is not served, so the download fails with FileNotFoundException.
		Intent start = new Intent(app, UpdateService.class).putExtra("url", "http://bj.housing-portal.example/update/gone.apk");
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		LocalServer.await(() -> progress() != null);
		// Idling lets the failure notification be posted before it is read.
		ShadowLooper.idleMainLooper();

		assertTrue(progress().getStringExtra(UpdateIntentInfo.KEY_ERROR).contains("FileNotFoundException"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("经纪人自动更新", shown.tickerText.toString());
		UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
		assertTrue(texts(screen).toString(), texts(screen).get(1).startsWith("gone.apk：下载失败，"));
		// After a failure the screen offers no stop button.
		assertEquals(null, find(screen, "停止下载"));
	}

	/**
	 * The latest progress broadcast, or null before any has been sent.
	 */
	private Intent progress() {
		Intent last = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("经纪人_progress".equals(i.getAction())) {
				last = i;
			}
		}
		return last;
	}

	private static java.util.List<String> texts(android.app.Activity a) {
		return com.aldelix.fytperson.activities.detail.HaDetailActivityTest.shown(a.getWindow().getDecorView());
	}

	/**
	 * The first touchable TextView whose text matches exactly, or null.
	 */
	private static View find(android.app.Activity a, String text) {
		for (View v : a.getWindow().getDecorView().getTouchables()) {
			if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
				return v;
			}
		}
		return null;
	}
}
