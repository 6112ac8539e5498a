/*
 * Saves bj as the selected city and sets up push, then builds LoginActivity and logs in through
 * its fields and button against the local server. A successful login shows up as a started
 * MainActivity, a refused one as a toast. Each test then checks the query sent to LOGIN and what
 * the login left in the application, AccountManager and shared preferences. loggedIn and click are
 * public static helpers that need no LoginActivity of their own.
 */
package com.ixrelia.innercity.agency.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrelia.innercity.agency.Host;
import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.MainActivity;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.controller.PushController;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.google.gson.Gson;
import com.ixrelia.innercity.aldelix.citylist.CityListActivity;
import com.ixrelia.innercity.aldelix.entity.CityInfo;
import com.ixrelia.innercity.aldelix.entity.LocationInfo;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.lib.account.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	static final String LOGIN = "/sup/v2/user/login";

	private LoginActivity login;

	/**
	 * The city must be saved before the activity is built. The test that wants no saved city
	 * overwrites it and builds a new activity afterwards.
	 */
	@Before
	public void setUp() {
		// what InitService does when the application starts
		PushController.getInstance().init(RuntimeEnvironment.getApplication());
		SharedPreferencesUtil.setSelectCityInfo(RuntimeEnvironment.getApplication(), new CityInfo("bj", "北京"));
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Fills both fields and clicks without waiting, so each caller awaits the outcome it expects.
	 */
	private void logIn(String phone, String pwd) {
		((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
		((EditText) login.findViewById(R.id.edt_pwd)).setText(pwd);
		click(login.findViewById(R.id.btn_login));
	}

	/** The user a login leaves in the application (PushController set up as InitService does). */
	public static UserEntity loggedIn(String json) {
		PushController.getInstance().init(RuntimeEnvironment.getApplication());
		// The JSON is parsed straight into a UserEntity and set on the application, with no
		// request to the server.
		UserEntity user = new Gson().fromJson(json, UserEntity.class);
		CityApplication.getInstance().setUser(user);
		return user;
	}

	/** A click through ButterKnife's debounce, which lets the next click through once the looper ran. */
	public static void click(android.view.View view) {
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theSeededAgentPicksACityLogsInAndReachesTheMainScreen() throws Exception {
		click(login.findViewById(R.id.tx_login_city));
		// A start for result also appears in the plain started-activity queue. The second call
		// removes it there, so the later getNextStartedActivity returns MainActivity.
		Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
		shadowOf(login).getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());
		// Request code 100 with a cityinfo extra stands for the city list's answer.
		shadowOf(login).receiveResult(pick, 100, new Intent().putExtra("cityinfo", new CityInfo("qd", "青岛")));
		assertEquals("青岛", ((TextView) login.findViewById(R.id.tx_login_city)).getText().toString());

		// the account's profile names the user anew
		LocalServer.answer("/sup/v2/user/account", "{\"uid\":\"1001\",\"nickName\":\"王经纪\",\"phone\":\"13800000001\",\"userName\":\"wangjianjun\",\"status\":\"OK\"}");
		logIn("13800000001", "agent123");
		// peek leaves the started activity queued for the assertion below.
		LocalServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);

		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		String sent = LocalServer.query(LOGIN);
		// The picked city qd is sent, not the bj saved in setUp.
		assertTrue(sent, sent.contains("uid=13800000001") && sent.contains("pwd=agent123") && sent.contains("city=qd"));
		UserEntity user = CityApplication.getInstance().getUserEntity();
		assertTrue(user.isHa());
		assertEquals(user.getUserToken(), AccountManager.getInstance(login).getUserInfo().getUserToken());
		// The nickname and username come from the profile answer set above, not from the login
		// answer, and the username is also saved in preferences.
		assertEquals("王经纪", user.getNick());
		assertEquals("wangjianjun", user.getUsername());
		assertEquals("wangjianjun", SharedPreferencesUtil.getUserInfo(login).getUsername());
		assertEquals("qd", SharedPreferencesUtil.getSelectCityInfo(login).getJm());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNoSavedCityAndLocatedInBeijingTheScreenAsksNothingAndLogsInThere() throws Exception {
		// An empty CityInfo counts as no saved city. The located city bj is then used without any
		// dialog.
		SharedPreferencesUtil.setSelectCityInfo(login, new CityInfo("", ""));
		LocationInfo located = new LocationInfo();
		located.setCityCode("bj");
		located.setCityName("北京");
		MapController.getInstance().setLocationInfo(located);
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		logIn("13800000001", "agent123");
		LocalServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertTrue(LocalServer.query(LOGIN).contains("city=bj"));
		assertEquals("bj", SharedPreferencesUtil.getSelectCityInfo(login).getJm());
	}

	@Test
	public void aWrongPasswordOrAnEmptyPhoneShowsAMessageAndStaysOnTheScreen() throws Exception {
		// The empty phone is refused before any request, so the toast is there without awaiting.
		logIn("", "agent123");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		logIn("13800000001", "wrong");
		LocalServer.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertNull(CityApplication.getInstance().getUserEntity());
	}

	@Test
	public void aUserWhoIsNoAgentIsLoggedOutAgainAndANewStartDoesNotLogHimIn() throws Exception {
		// This account's password is right, but it is no agent. The login must end with a toast,
		// no started screen and no user.
		logIn("13800000003", "user789");
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("您不是经纪人或者中介用户，无法登录！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertNull(CityApplication.getInstance().getUserEntity());

		// a later start (not the first install); a login there would send a role check with a new token
		SharedPreferencesUtil.setFirstInstall(login);
		// query returns the last query on the path. If the new start sent a role check, its new
		// token would change the query, so the equality below shows none was sent.
		String roleCheck = LocalServer.query("/v2/rest/cityhouse/userInfo");
		// The start must stop at LoginActivity rather than log the refused user in.
		assertEquals(LoginActivity.class, new Host().start(SplashActivityTest.launcher()).getClass());
		assertEquals(roleCheck, LocalServer.query("/v2/rest/cityhouse/userInfo"));
	}
}
