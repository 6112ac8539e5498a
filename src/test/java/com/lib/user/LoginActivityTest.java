/*
 * Robolectric tests of LoginActivity's login form against LocalServer. Each test starts logged
 * out, types a phone number and password, clicks login and waits until the activity finishes or a
 * toast appears. It then checks the requests LocalServer recorded, the user stored in
 * AccountManager and the broadcasts sent.
 */
package com.lib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixrelia.innercity.agency.LocalServer;
import com.lib.R;
import com.lib.account.AccountManager;
import com.lib.entity.UserInfo;
import com.lib.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginActivityTest {

	@Before
	public void loggedOut() throws Exception {
		// Clearing the stored user before each test keeps a login made by one test from carrying
		// into the next.
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
	}

	@Test
	public void loginFetchesTheAccountStoresItAndCloses() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

		((TextView) activity.findViewById(R.id.et_username)).setText("13800000001");
		((TextView) activity.findViewById(R.id.et_password)).setText("agent123");
		activity.findViewById(R.id.btn_login).performClick();
		// The assertions below depend on the login's outcome, so the test waits until the activity
		// starts finishing.
		LocalServer.await(activity::isFinishing);

		assertTrue(activity.isFinishing());
		assertTrue(LocalServer.query("/sup/v2/user/login").contains("pwd=agent123"));
		UserInfo user = AccountManager.getInstance(app).getUserInfo();
		// The account request must carry the token that the login reply gave, which ties the two
		// calls together.
		assertTrue(LocalServer.query("/sup/v2/user/account").contains("userToken=" + user.getUserToken()));
		assertEquals("王经纪", user.showName());
		assertEquals("agent123", user.getPassword());
		assertTrue(hasBroadcast(app, Constants.LOGIN_IN));
	}

	@Test
	public void aRefusedLoginShowsTheServersWordsAndStays() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

		((TextView) activity.findViewById(R.id.et_username)).setText("13800000001");
		((TextView) activity.findViewById(R.id.et_password)).setText("wrong");
		activity.findViewById(R.id.btn_login).performClick();
		// A refused login does not finish the activity, so the test waits for the toast instead.
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertFalse(AccountManager.getInstance(activity).isLogin());
	}

	/**
	 * Returns true at the first recorded broadcast whose action matches, and false when none
	 * matches or nothing was broadcast; action must not be null.
	 */
	static boolean hasBroadcast(Application app, String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}
}
