package com.lib.user;

import static org.junit.Assert.assertEquals;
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
	private static final String ACCOUNT = "{\"uid\":\"13800000000\",\"unionUid\":\"u1\",\"nickName\":\"老王\"}";

	@Before
	public void loggedOut() throws Exception {
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
	}

	@Test
	public void registerVerifiesTheSmsCodeRegistersAndLogsIn() throws Exception {
		LocalServer.answer("/sup/v2/phone", 200, "{\"pinId\":\"p1\"}");
		LocalServer.answer("/sup/v2/user/register", 201, "{}");
		LocalServer.answer("/sup/v2/user/login", 200, "{\"status\":\"OK\",\"uid\":\"13800000000\",\"userToken\":\"tok2\"}");
		LocalServer.answer("/sup/v2/user/account", 200, ACCOUNT);
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();

		text(activity, R.id.et_phone, "13800000000");
		activity.findViewById(R.id.tv_code).performClick();
		LocalServer.await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(LocalServer.query("/sup/v2/phone").contains("action=register"));
		LocalServer.answer("/sup/v2/phone", 200, "{\"pinToken\":\"pt1\"}");
		text(activity, R.id.et_code, "1234");
		text(activity, R.id.et_password, "abc123");
		activity.findViewById(R.id.tv_register).performClick();
		LocalServer.await(activity::isFinishing);

		assertTrue(LocalServer.body("/sup/v2/phone").contains("pinCode=1234"));
		assertTrue(LocalServer.body("/sup/v2/user/register").contains("pinToken=pt1"));
		assertTrue(activity.isFinishing());
		assertEquals("tok2", AccountManager.getInstance(activity).getUserInfo().getUserToken());
	}

	@Test
	public void forgottenPasswordChecksThePhoneThenResetsAndLogsIn() throws Exception {
		LocalServer.answer("/sup/v2/user/userVerify", 409, "{\"error\":{\"code\":\"exists\",\"message\":\"已注册\"}}");
		Intent forgot = new Intent(RuntimeEnvironment.getApplication(), UpdateUserInfoActivity.class).putExtra("updateflag", 5);
		UpdateUserInfoActivity check = Robolectric.buildActivity(UpdateUserInfoActivity.class, forgot).setup().get();
		text(check, R.id.et_update, "13800000000");
		check.findViewById(R.id.tv_update).performClick();
		LocalServer.await(check::isFinishing);
		Intent next = shadowOf(check).getNextStartedActivity();
		assertEquals(ResetPwdActivity.class.getName(), next.getComponent().getClassName());

		LocalServer.answer("/sup/v2/phone", 200, "{\"pinId\":\"p2\"}");
		LocalServer.answer("/sup/v2/account/password-reset-phone", 200, "{}");
		LocalServer.answer("/sup/v2/user/login", 200, "{\"status\":\"OK\",\"uid\":\"13800000000\",\"userToken\":\"tok3\"}");
		LocalServer.answer("/sup/v2/user/account", 200, ACCOUNT);
		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, next).setup().get();
		LocalServer.await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(LocalServer.query("/sup/v2/phone").contains("action=pwdreset"));
		LocalServer.answer("/sup/v2/phone", 200, "{\"pinToken\":\"pt2\"}");
		text(reset, R.id.et_code, "5678");
		text(reset, R.id.et_newpwd, "newpw1");
		reset.findViewById(R.id.tv_update).performClick();
		LocalServer.await(reset::isFinishing);

		assertTrue(LocalServer.body("/sup/v2/account/password-reset-phone").contains("pinToken=pt2"));
		assertTrue(LocalServer.query("/sup/v2/user/login").contains("pwd=newpw1"));
		UserInfo user = AccountManager.getInstance(reset).getUserInfo();
		assertEquals("tok3", user.getUserToken());
		assertEquals("newpw1", user.getPassword());
	}

	@Test
	public void bindingAnOutsideAccountLogsIn() throws Exception {
		LocalServer.answer("/sup/v2/user/bind-open", 200, "{\"status\":\"OK\",\"uid\":\"13800000000\",\"userToken\":\"tok4\"}");
		LocalServer.answer("/sup/v2/user/account", 200, ACCOUNT);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindActivity.class)
				.putExtra("openSource", "WB").putExtra("openId", "o1");
		BindActivity activity = Robolectric.buildActivity(BindActivity.class, intent).setup().get();
		text(activity, R.id.et_username, "13800000000");
		text(activity, R.id.et_password, "abc123");
		activity.findViewById(R.id.btn_bind).performClick();
		LocalServer.await(activity::isFinishing);

		assertTrue(LocalServer.body("/sup/v2/user/bind-open").contains("openId=o1"));
		assertEquals("tok4", AccountManager.getInstance(activity).getUserInfo().getUserToken());
		assertEquals("老王", AccountManager.getInstance(activity).getUserInfo().showName());
	}

	@Test
	public void theNewNicknameIsPostedAndKept() throws Exception {
		UserInfo user = new UserInfo();
		user.setUserToken("tok5");
		user.setUnionUid("u5");
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
		LocalServer.answer("/sup/v2/user/account-update", 200, "{}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateUserInfoActivity.class).putExtra("updateflag", 1);
		UpdateUserInfoActivity activity = Robolectric.buildActivity(UpdateUserInfoActivity.class, intent).setup().get();
		text(activity, R.id.et_update, "小李");
		activity.findViewById(R.id.tv_update).performClick();
		LocalServer.await(activity::isFinishing);

		assertTrue(LocalServer.query("/sup/v2/user/account-update").contains("userToken=tok5"));
		assertEquals("POST {\"unionUid\":\"u5\",\"nickName\":\"小李\"}", LocalServer.body("/sup/v2/user/account-update"));
		assertEquals("小李", AccountManager.getInstance(activity).getUserInfo().showName());
	}

	private static void text(android.app.Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}
}
