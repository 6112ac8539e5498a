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
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
	}

	@Test
	public void loginFetchesTheAccountStoresItAndCloses() throws Exception {
		LocalServer.answer("/sup/v2/user/login", 200,
				"{\"status\":\"OK\",\"uid\":\"13800000000\",\"unionUid\":\"u1\",\"userToken\":\"tok1\",\"isVerified\":true}");
		LocalServer.answer("/sup/v2/user/account", 200,
				"{\"uid\":\"13800000000\",\"unionUid\":\"u1\",\"nickName\":\"老王\",\"phone\":\"13800000000\"}");
		Application app = RuntimeEnvironment.getApplication();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

		((TextView) activity.findViewById(R.id.et_username)).setText("13800000000");
		((TextView) activity.findViewById(R.id.et_password)).setText("secret1");
		activity.findViewById(R.id.btn_login).performClick();
		LocalServer.await(activity::isFinishing);

		assertTrue(activity.isFinishing());
		assertTrue(LocalServer.query("/sup/v2/user/login").contains("pwd=secret1"));
		assertTrue(LocalServer.query("/sup/v2/user/account").contains("userToken=tok1"));
		UserInfo user = AccountManager.getInstance(app).getUserInfo();
		assertEquals("老王", user.showName());
		assertEquals("tok1", user.getUserToken());
		assertEquals("secret1", user.getPassword());
		assertTrue(hasBroadcast(app, Constants.LOGIN_IN));
	}

	@Test
	public void aRefusedLoginShowsTheServersWordsAndStays() throws Exception {
		LocalServer.answer("/sup/v2/user/login", 401,
				"{\"error\":{\"code\":\"401\",\"message\":\"unauthorized\",\"detail\":\"用户名或密码错误\"}}");
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

		((TextView) activity.findViewById(R.id.et_username)).setText("13800000000");
		((TextView) activity.findViewById(R.id.et_password)).setText("wrong");
		activity.findViewById(R.id.btn_login).performClick();
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertFalse(AccountManager.getInstance(activity).isLogin());
	}

	static boolean hasBroadcast(Application app, String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}
}
