package com.aldelix.lib.choose.acitivity;

import static com.aldelix.lib.choose.Screens.params;
import static com.aldelix.lib.choose.Screens.tap;
import static com.aldelix.lib.choose.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.Screens;
import com.ixrelia.innercity.agency.LocalServer;
import com.lib.account.AccountManager;
import com.lib.entity.HaInfo;
import com.lib.entity.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SheQuActivityTest {
	private static final String FOLLOWED = "/v2/rest/househub/interestHa";

	@Before
	public void setUp() {
		Screens.beijing();
		UserInfo user = new UserInfo();
		user.setUserToken("t7");
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
	}

	@After
	public void logOut() {
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
	}

	@Test
	public void followedEstatesAreListedAndOpened() throws Exception {
		LocalServer.answer(FOLLOWED, "{\"items\":[{\"id\":\"BJ001\",\"name\":\"和平里小区\",\"citycode\":\"bj\"},"
				+ "{\"id\":\"BJ002\",\"name\":\"和平家园\",\"citycode\":\"bj\"}]}");
		SheQuActivity activity = Robolectric.buildActivity(SheQuActivity.class).setup().get();
		View list = activity.findViewById(R.id.vt_rcl);
		LocalServer.await(() -> withText(list, "和平家园") != null);
		assertEquals("t7", params(LocalServer.query(FOLLOWED)).get("userToken"));
		assertEquals("bj", params(LocalServer.query(FOLLOWED)).get("cityCode"));

		tap(list, "和平家园");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HaDetailActivity.class.getName(), next.getComponent().getClassName());
		ArrayList<HaInfo> estates = next.getParcelableArrayListExtra("list");
		assertEquals("BJ002", estates.get(next.getIntExtra("position", -1)).getId());
	}

	@Test
	public void refusedRequestShowsTheServersMessage() throws Exception {
		LocalServer.answer(FOLLOWED, 401, "{\"error\":{\"code\":\"401\",\"message\":\"登录已过期\"}}");
		Robolectric.buildActivity(SheQuActivity.class).setup();
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
	}
}
