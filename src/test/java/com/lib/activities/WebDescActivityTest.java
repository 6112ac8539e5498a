package com.lib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import static com.aldelix.fytperson.activities.detail.HaDetailActivityTest.shown;

import com.ixrelia.innercity.agency.LocalServer;
import com.syreLio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebDescActivityTest {

	private WebDescActivity open(String url, File cache) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		WebDescActivity.show(from, "楼盘介绍", "和平里小区", url, false, cache.getPath());
		// Builds the screen from the exact intent that show started, so the extras are the ones
		// show put in.
		return Robolectric.buildActivity(WebDescActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	@Test
	public void thePageIsFetchedIntoTheCacheAndShownFromThere() throws Exception {
		LocalServer.start();
		// A fresh temporary directory per test, so no earlier cached page can be found.
		File cache = new File(Files.createTempDirectory("web").toFile(), "cache");
		WebDescActivity activity = open("http://bj.housing-portal.example/intro/BJ0001.html", cache);
		WebView web = activity.findViewById(R.id.webView1);
		LocalServer.await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("file://"));

		assertEquals("楼盘介绍", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals("和平里小区", ((TextView) activity.findViewById(R.id.subText1)).getText().toString());
		// Removing the scheme prefix leaves the local path of the shown file.
		File shown = new File(shadowOf(web).getLastLoadedUrl().substring("file://".length()));
		assertEquals(cache, shown.getParentFile());
		// The cached file must match, byte for byte, the stub page that LocalServer serves for
		// this path.
		assertEquals(new String(Files.readAllBytes(new File("stubs/server/www/intro/BJ0001.html").toPath()), "UTF-8"),
				new String(Files.readAllBytes(shown.toPath()), "UTF-8"));
		assertEquals(View.GONE, activity.findViewById(R.id.noticeView).getVisibility());
	}

	@Test
	public void aPageThatCannotBeFetchedShowsTheNetworkNotice() throws Exception {
		File cache = new File(Files.createTempDirectory("web").toFile(), "cache");
		// A path with no stub page behind it, so the fetch fails.
		WebDescActivity activity = open("http://bj.housing-portal.example/intro/missing.html", cache);
		View notice = activity.findViewById(R.id.noticeView);
		// Waits until the error text appears inside the notice view.
		LocalServer.await(() -> shown(notice).contains("网络错误，页面加载失败"));

		assertEquals(View.VISIBLE, notice.getVisibility());
		assertTrue(shown(notice).contains("网络错误，页面加载失败"));
	}
}
