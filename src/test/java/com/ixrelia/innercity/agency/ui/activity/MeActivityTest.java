/*
 * Robolectric tests for the profile hub and the about and recommend screens. Each profile test
 * seeds a user through LoginActivityTest.loggedIn and builds the activity. It then checks the
 * greeting and which activity each click starts, reading from the shadow's queue of started
 * intents. getNextStartedActivity removes the intent it returns, so each click must be followed by
 * its own assertion in this order.
 */
package com.ixrelia.innercity.agency.ui.activity;

import static com.ixrelia.innercity.agency.ui.activity.LoginActivityTest.click;
import static com.ixrelia.innercity.agency.ui.activity.LoginActivityTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.ixrelia.innercity.agency.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {

	/**
	 * Reads a TextView's current text as a plain String. The cast fails if the id names another
	 * kind of view.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theProfileHubGreetsTheUserAndOpensItsThreeScreens() {
		loggedIn("{\"uid\":\"u1\",\"userToken\":\"tk1\",\"nickName\":\"老王\",\"phone\":\"13800138000\"}");
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();

		assertEquals("您好，老王", text(me, R.id.tx_hello_name));
		click(me.findViewById(R.id.tx_about));
		assertEquals(AboutActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		click(me.findViewById(R.id.tx_more_product));
		assertEquals(RecommendActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		click(me.findViewById(R.id.tx_hello_name));
		assertEquals(PersonalInfoActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutANicknameThePhoneGreetsAndWithoutAUserTheScreenCloses() {
		loggedIn("{\"uid\":\"u1\",\"userToken\":\"tk1\",\"phone\":\"13800138000\"}");
		// With no nickName in the JSON, the greeting falls back to the phone number.
		assertEquals("您好，13800138000", text(Robolectric.buildActivity(MeActivity.class).setup().get(), R.id.tx_hello_name));

		com.ixrelia.innercity.agency.app.CityApplication.getInstance().logOut();
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		// The main looper is drained before the check, so a finish posted to the main thread is
		// counted as well.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertTrue(me.isFinishing());
	}

	@Test
	public void aboutShowsTheAppNameAndVersion() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("关于城市经纪人(1.0)", text(about, R.id.tx_top_title));
	}

	@Test
	public void recommendedAppsThatAreNotInstalledAreDownloaded() {
		RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		// The tapped app is taken as not installed, so the tap should lead to a download.
		click(recommend.findViewById(R.id.tv_download_zgfj));

		Intent download = shadowOf(recommend).getNextStartedActivity();
		// The download is handed off as an ACTION_VIEW intent carrying the apk URL, not fetched
		// inside the app.
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Uri.parse("http://www.estate.example/estate.apk"), download.getData());
	}
}
