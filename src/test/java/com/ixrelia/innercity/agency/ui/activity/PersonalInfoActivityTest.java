/*
 * Checks the personal-info screen end to end. The stored nickname and phone are shown, and each of
 * the three change rows opens UpdateUserInfoActivity with its own type extra. The logout
 * confirmation must then clear every place the user was kept. The user is seeded in three stores:
 * the application (through loggedIn, whose result is also saved to shared preferences), the
 * preferences, and AccountManager. The final assertions can then prove that logout empties each
 * one.
 */
package com.ixrelia.innercity.agency.ui.activity;

import static com.ixrelia.innercity.agency.ui.activity.LoginActivityTest.click;
import static com.ixrelia.innercity.agency.ui.activity.LoginActivityTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.lib.account.AccountManager;
import com.lib.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

	@Test
	public void showsNickAndPhoneOpensEachChangeAndLogsOut() {
		SharedPreferencesUtil.saveUserInfo(CityApplication.getInstance(),
				loggedIn("{\"uid\":\"u1\",\"userToken\":\"tk1\",\"nickName\":\"老王\",\"phone\":\"13800138000\"}"));
		// AccountManager gets its own UserInfo holding only the token, so the closing isLogin
		// check has a logged-in state to clear.
		UserInfo account = new UserInfo();
		account.setUserToken("tk1");
		AccountManager.getInstance(CityApplication.getInstance()).setUserInfo(account);
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();

		assertEquals("老王", ((TextView) info.findViewById(R.id.tx_nick)).getText().toString());
		assertEquals("13800138000", ((TextView) info.findViewById(R.id.tx_phone)).getText().toString());
		// Each pair is a clicked view id and the type extra it must send: 1 for nickname, 2 for
		// password, 3 for phone. getIntExtra defaults to 0, so a missing extra fails the check.
		int[][] changes = {{R.id.ll_update_nick, 1}, {R.id.tx_change_pwd, 2}, {R.id.ll_update_phone, 3}};
		for (int[] change : changes) {
			click(info.findViewById(change[0]));
			Intent open = shadowOf(info).getNextStartedActivity();
			assertEquals(UpdateUserInfoActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(change[1], open.getIntExtra("type", 0));
		}

		click(info.findViewById(R.id.tx_logout));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出登录吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The work behind the positive button is run by draining the main looper before anything
		// is asserted.
		ShadowLooper.idleMainLooper();

		assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertTrue(info.isFinishing());
		// Logout must clear the application's user, the saved preferences copy and the account
		// manager's login state.
		assertNull(CityApplication.getInstance().getUserEntity());
		assertNull(SharedPreferencesUtil.getUserInfo(info));
		assertTrue(!AccountManager.getInstance(info).isLogin());
	}
}
