/*
 * Tests MainService against LocalServer. storedUser puts user 1001 with the token "old" into
 * AccountManager. When a password is stored, starting the service logs in again, fetches the
 * account with the new token, then fetches the orders. The orders are kept in shared preferences
 * under "xfd-" plus the user id plus the city, and choose.xfd.change is broadcast. Without a
 * password the old token is refused and the user is logged out.
 */
package com.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.lib.account.AccountManager;
import com.lib.entity.OrderListInfo;
import com.lib.entity.UserInfo;
import com.lib.map.LocationManager;
import com.lib.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * Runs without Robolectric's Conscrypt security provider.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The seeded agent 1001 as com.lib keeps him, with an old token. */
	private void storedUser(String password) throws Exception {
		UserInfo user = new UserInfo();
		user.setUserId("1001");
		user.setUserToken("old");
		user.setPassword(password);
		// Replaces whatever user AccountManager held before the test.
		AccountManager.getInstance(app).setUserInfo(user);
	}

	@Test
	public void aStoredPasswordLogsInAgainAndTheOrdersAreFetchedAndKept() throws Exception {
		storedUser("agent123");
		// The chosen city becomes part of the key the orders are kept under.
		LocationManager.mLocationInfo.setSelectCityCode_choose("bj");

		Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		// Waits on every asynchronous step together, so the assertions below see the login, the
		// account fetch, the orders and the new name all in place.
		LocalServer.await(() -> LocalServer.query("/sup/v2/user/account") != null && LocalServer.query("/webservice1/getorder.html") != null
				&& broadcast("choose.xfd.change") && SharedPreferencesUtil.getObj(app, "xfd-1001bj") != null
				&& "王经纪".equals(AccountManager.getInstance(app).getUserInfo().showName()));

		assertTrue(LocalServer.query("/sup/v2/user/login").contains("pwd=agent123"));
		UserInfo user = AccountManager.getInstance(app).getUserInfo();
		// The account request must use the token from the fresh login, not the stored "old" one.
		assertTrue(!"old".equals(user.getUserToken()) && LocalServer.query("/sup/v2/user/account").contains("userToken=" + user.getUserToken()));
		assertEquals("agent123", user.getPassword());
		assertTrue(LocalServer.query("/webservice1/getorder.html").contains("uid=1001"));
		// The key "xfd-1001bj" is "xfd-" + user 1001 + city bj, and it holds one order.
		assertEquals(1, ((OrderListInfo) SharedPreferencesUtil.getObj(app, "xfd-1001bj")).getOrderlist().size());
		assertTrue(broadcast("choose.xfd.change"));
	}

	@Test
	public void anExpiredTokenLogsOut() throws Exception {
		// a token the server never handed out (or no longer knows)
		storedUser(null);

		Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		LocalServer.await(() -> broadcast("choose.xfd.change"));

		// With no password there is no new login, so the account request still carries the old
		// token.
		assertTrue(LocalServer.query("/sup/v2/user/account").contains("userToken=old"));
		assertFalse(AccountManager.getInstance(app).isLogin());
		assertTrue(broadcast(Constants.LOGIN_OUT));
	}

	@Test
	public void ordersAreKeptUnderTheCityTheyWereFetchedFor() throws Exception {
		LocalServer.start();
		storedUser(null);
		LocationManager.mLocationInfo.setSelectCityCode_choose("bj");
		MainService service = Robolectric.buildService(MainService.class).create().get();

		// Called directly, without startCommand, so only the order fetch runs.
		service.getOrderList();
		// the user picks another city before the answer arrives
		LocationManager.mLocationInfo.setSelectCityCode_choose("qd");
		LocalServer.await(() -> broadcast("choose.xfd.change"));

		// The answer is stored under the city from the time of the request (bj), not the city
		// chosen later.
		assertEquals(1, ((OrderListInfo) SharedPreferencesUtil.getObj(app, "xfd-1001bj")).getOrderlist().size());
		assertNull(SharedPreferencesUtil.getObj(app, "xfd-1001qd"));
	}

	private boolean broadcast(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}
}
