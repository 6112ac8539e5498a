/*
 * Tests account screens of com.lib against LocalServer. Each test starts logged out, fills views
 * through text(), clicks, and waits with LocalServer.await for a toast or for the activity to
 * finish. It then checks the requests LocalServer recorded and the user that AccountManager holds.
 * Verification codes are read from the SMS that LocalServer recorded. Some tests install canned
 * answers with LocalServer.answer, while others use accounts that already exist on LocalServer.
 */
package com.lib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixrelia.innercity.agency.LocalServer;
import com.lib.R;
import com.lib.account.AccountManager;
import com.lib.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** Register, forgotten password, binding an outside account and editing the nickname, against LocalServer. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountScreensTest {
	/**
	 * Canned account answer. Its nickName is what showName() returns after binding.
	 */
	private static final String ACCOUNT = "{\"uid\":\"13800000000\",\"unionUid\":\"u1\",\"nickName\":\"老王\"}";

	@Before
	public void loggedOut() throws Exception {
		// Clears the stored user so every test starts logged out.
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
	}

	@Test
	public void registerVerifiesTheSmsCodeRegistersAndLogsIn() throws Exception {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();

		text(activity, R.id.et_phone, "13900139001");
		activity.findViewById(R.id.tv_code).performClick();
		// The code request must succeed before the code can be read from the recorded SMS.
		LocalServer.await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(LocalServer.query("/sup/v2/phone").contains("action=register"));
		// The six-character code sits at positions 5 to 10 of the recorded SMS text.
		text(activity, R.id.et_code, LocalServer.sms("13900139001").substring(5, 11));
		text(activity, R.id.et_password, "abc123");
		activity.findViewById(R.id.tv_register).performClick();
		LocalServer.await(activity::isFinishing);

		assertTrue(activity.isFinishing());
		assertTrue(AccountManager.getInstance(activity).isLogin());
		// LocalServer.login with the new credentials returns an answer that contains the id the
		// app now holds.
		assertTrue(LocalServer.login("13900139001", "abc123").contains(AccountManager.getInstance(activity).getUserInfo().getUserId()));
		// the password goes in the body, not the address
		String login = LocalServer.body("/sup/v2/user/login");
		// The login must be a POST whose body holds pwd, and the query string must not contain
		// pwd.
		assertTrue(login, login.startsWith("POST ") && login.contains("pwd=abc123") && !LocalServer.query("/sup/v2/user/login").contains("pwd="));
	}

	@Test
	public void forgottenPasswordChecksThePhoneThenResetsAndLogsIn() throws Exception {
		// In these tests, updateflag 5 opens the phone check of the forgotten-password flow.
		Intent forgot = new Intent(RuntimeEnvironment.getApplication(), UpdateUserInfoActivity.class).putExtra("updateflag", 5);
		UpdateUserInfoActivity check = Robolectric.buildActivity(UpdateUserInfoActivity.class, forgot).setup().get();
		text(check, R.id.et_update, "13800000002");
		check.findViewById(R.id.tv_update).performClick();
		LocalServer.await(check::isFinishing);
		// The phone check finishes and hands over to ResetPwdActivity through this intent.
		Intent next = shadowOf(check).getNextStartedActivity();
		assertEquals(ResetPwdActivity.class.getName(), next.getComponent().getClassName());

		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, next).setup().get();
		// ResetPwdActivity asks for the SMS code by itself on start, using action=pwdreset.
		LocalServer.await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(LocalServer.query("/sup/v2/phone").contains("action=pwdreset"));
		text(reset, R.id.et_code, LocalServer.sms("13800000002").substring(5, 11));
		text(reset, R.id.et_newpwd, "newpw1");
		reset.findViewById(R.id.tv_update).performClick();
		LocalServer.await(reset::isFinishing);

		assertTrue(LocalServer.query("/sup/v2/user/login").contains("pwd=newpw1"));
		UserInfo user = AccountManager.getInstance(reset).getUserInfo();
		assertTrue(AccountManager.getInstance(reset).isLogin());
		assertEquals("newpw1", user.getPassword());
		// After the reset the old password no longer logs in, and LocalServer.login returns null.
		assertNull(LocalServer.login("13800000002", "agent456"));
	}

	@Test
	public void bindingAnOutsideAccountLogsIn() throws Exception {
		// Canned answers: binding returns the token tok4, and the account fetch returns ACCOUNT.
		// That gives the token and the name checked below.
		LocalServer.answer("/sup/v2/user/bind-open", 200, "{\"status\":\"OK\",\"uid\":\"13800000000\",\"userToken\":\"tok4\"}");
		LocalServer.answer("/sup/v2/user/account", 200, ACCOUNT);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindActivity.class)
				.putExtra("openSource", "WB").putExtra("openId", "o1");
		BindActivity activity = Robolectric.buildActivity(BindActivity.class, intent).setup().get();
		text(activity, R.id.et_username, "13800000000");
		text(activity, R.id.et_password, "abc123");
		activity.findViewById(R.id.btn_bind).performClick();
		LocalServer.await(activity::isFinishing);

		// The bind request carries the open id from the intent in its body.
		assertTrue(LocalServer.body("/sup/v2/user/bind-open").contains("openId=o1"));
		assertEquals("tok4", AccountManager.getInstance(activity).getUserInfo().getUserToken());
		assertEquals("老王", AccountManager.getInstance(activity).getUserInfo().showName());
	}

	@Test
	public void theNewNicknameIsPostedAndKept() throws Exception {
		UserInfo user = new UserInfo();
		// A real login on LocalServer supplies a token it accepts for the update request.
		String token = new org.json.JSONObject(LocalServer.login("13800000002", "agent456")).getString("userToken");
		user.setUserToken(token);
		user.setUnionUid("n1002");
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
		// updateflag 1 opens the nickname editor.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateUserInfoActivity.class).putExtra("updateflag", 1);
		UpdateUserInfoActivity activity = Robolectric.buildActivity(UpdateUserInfoActivity.class, intent).setup().get();
		text(activity, R.id.et_update, "小李");
		activity.findViewById(R.id.tv_update).performClick();
		LocalServer.await(activity::isFinishing);

		// The exact request body: a POST with the unionUid and the new nickName as JSON.
		assertEquals("POST {\"unionUid\":\"n1002\",\"nickName\":\"小李\"}", LocalServer.body("/sup/v2/user/account-update"));
		// The new nickname is saved on the server, not just kept in the app.
		assertTrue(LocalServer.login("13800000002", "agent456").contains("\"nickName\":\"小李\""));
		assertEquals("小李", AccountManager.getInstance(activity).getUserInfo().showName());
	}

	@Test
	public void theCityPageShowsTheUsersCity() throws Exception {
		UserInfo user = new UserInfo();
		user.setCity("青岛");
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
		// updateflag 9 opens the city page, which shows the city of the stored user.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateUserInfoActivity.class).putExtra("updateflag", 9);
		UpdateUserInfoActivity activity = Robolectric.buildActivity(UpdateUserInfoActivity.class, intent).setup().get();

		assertEquals("青岛", ((TextView) activity.findViewById(R.id.tv_city_go)).getText().toString());
	}

	/**
	 * Casts to TextView, so it works for any EditText as well.
	 */
	private static void text(android.app.Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}
}
