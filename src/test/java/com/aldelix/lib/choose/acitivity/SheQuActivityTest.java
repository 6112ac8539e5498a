/*
 * Robolectric tests of the followed-estates screen against the local replacement server, with a
 * Beijing agent logged in before each test and logged out after. One test waits for a followed
 * estate to appear, checks the token and city the request carried, then taps the estate and checks
 * which one the detail screen is given. The other makes the server refuse the request and checks
 * that its message is shown as a toast.
 */
package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.entity.HaInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The followed estates (SheQuActivity). */
@RunWith(RobolectricTestRunner.class)
public class SheQuActivityTest {
	private static final String FOLLOWED = "/v2/rest/househub/interestHa";

	@Before
	public void setUp() {
		Screens.beijing();
		login("t7");
	}

	@After
	public void tearDown() {
		login(null);
	}

	@Test
	public void followedEstatesAreListedAndOpened() throws Exception {
		// the seeded agent follows 天安门西里 (BJ0003)
		String token = seeded().getUserToken();
		SheQuActivity activity = open(SheQuActivity.class, intent(SheQuActivity.class));
		View list = activity.findViewById(R.id.vt_rcl);
		LocalServer.await(() -> withText(list, "天安门西里") != null);
		// The request must carry the logged-in user's own token, read from the seeded login.
		assertEquals(token, sent(FOLLOWED, "userToken"));
		assertEquals("bj", sent(FOLLOWED, "cityCode"));

		tap(list, "天安门西里");
		Intent next = opened(activity, HaDetailActivity.class);
		// The detail screen gets the whole estate list plus the tapped position, so the estate is
		// found by indexing the list with that position. A missing position defaults to -1 and
		// makes get throw.
		assertEquals("BJ0003", next.<HaInfo>getParcelableArrayListExtra("list").get(next.getIntExtra("position", -1)).getId());
	}

	@Test
	public void refusedRequestShowsTheServersMessage() throws Exception {
		// A 401 with a JSON error body; the screen is expected to toast the body's message text as
		// it is.
		LocalServer.answer(FOLLOWED, 401, "{\"error\":{\"code\":\"401\",\"message\":\"登录已过期\"}}");
		open(SheQuActivity.class, intent(SheQuActivity.class));
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
	}
}
