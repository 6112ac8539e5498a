/*
 * Tests the screens where a logged-in user changes their nickname, password or phone number. Each
 * change is checked against the local server's account data as well as against the app's stored
 * user. setUp logs in a user whose token the server does not know. Tests that call
 * Agent.seeded(true) work as the seeded agent, and the refusal test relies on the unseeded login.
 * The type extra chooses the form that UpdateUserInfoActivity shows: 1 for nickname, 2 for
 * password and 3 for phone. A password change ends in logout and in a LoginActivity start.
 */
package com.ixrelia.innercity.agency.ui.activity;

import static com.ixrelia.innercity.agency.ui.activity.LoginActivityTest.click;
import static com.ixrelia.innercity.agency.ui.activity.LoginActivityTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.ixrelia.innercity.agency.LocalServer;
import android.widget.TextView;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.Agent;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;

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
public class UpdateUserInfoActivityTest {
	/**
	 * NICK takes the new nickname as a JSON body. PWD takes the old and new passwords as a form.
	 */
	static final String NICK = "/sup/v2/user/account-update", PWD = "/sup/v2/account/password-reset";

	@Before
	public void setUp() {
		loggedIn("{\"uid\":\"u1\",\"userToken\":\"tk1\",\"unionUid\":\"un1\",\"nickName\":\"老王\","
				+ "\"phone\":\"13800138000\",\"passwd\":\"oldpass\"}");
	}

	/**
	 * Starts the given screen with an int type extra and runs it through setup so its views can be
	 * read at once.
	 */
	private static <T extends Activity> T open(Class<T> screen, int type) {
		return Robolectric.buildActivity(screen,
				new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type)).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void aChangedNicknameIsKeptByTheServerAndShownWhenThePersonalInfoOpensAgain() throws Exception {
		UserEntity agent = Agent.seeded(true);
		UpdateUserInfoActivity update = open(UpdateUserInfoActivity.class, 1);
		// The nickname is typed with spaces around it. It is sent, stored and shown as 小王, without
		// them.
		type(update, R.id.edt_nick, " 小王 ");
		click(update.findViewById(R.id.btn_update_nick));
		LocalServer.await(update::isFinishing);

		assertTrue(update.isFinishing());
		assertTrue(LocalServer.query(NICK).contains("userToken=" + agent.getUserToken()));
		// The body is the method followed by JSON holding only unionUid and the new nickname. The
		// token travels in the query.
		assertEquals("POST {\"unionUid\":\"n1001\",\"nickName\":\"小王\"}", LocalServer.body(NICK));
		assertEquals("小王", SharedPreferencesUtil.getUserInfo(update).getNick());
		// A fresh server login returns the new nickname, so the change was stored by the server
		// and not only in the app.
		assertTrue(LocalServer.login("13800000001", "agent123").contains("\"nickName\":\"小王\""));
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		assertEquals("小王", ((TextView) info.findViewById(R.id.tx_nick)).getText().toString());
	}

	@Test
	public void aRefusedChangeShowsTheServersMessage() throws Exception {
		// the user's token is none the server handed out
		UpdateUserInfoActivity update = open(UpdateUserInfoActivity.class, 1);
		type(update, R.id.edt_nick, "小王");
		click(update.findViewById(R.id.btn_update_nick));
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);

		// The server's refusal message is shown as it is sent. The stored nickname stays 老王.
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(!update.isFinishing());
		assertEquals("老王", CityApplication.getInstance().getUserEntity().getNick());
	}

	@Test
	public void aNewPasswordTypedTwiceIsSetAndTheUserLogsInAgain() throws Exception {
		Agent.seeded(true);
		UpdateUserInfoActivity update = open(UpdateUserInfoActivity.class, 2);
		type(update, R.id.edt_pwd1, "newpass");
		type(update, R.id.edt_pwd2, "newpasz");
		click(update.findViewById(R.id.btn_updatepwd));
		// Passwords that do not match are refused with a toast before anything is sent.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

		type(update, R.id.edt_pwd2, "newpass");
		click(update.findViewById(R.id.btn_updatepwd));
		LocalServer.await(update::isFinishing);

		String sent = LocalServer.body(PWD);
		// The old password sent is the seeded agent's agent123.
		assertTrue(sent, sent.contains("oldPassword=agent123") && sent.contains("password=newpass"));
		assertNotNull(LocalServer.login("13800000001", "newpass"));
		assertEquals(LoginActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
		// After the change, LoginActivity is started and the app's user entity is cleared.
		assertNull(CityApplication.getInstance().getUserEntity());
	}

	@Test
	public void theOtherPasswordScreenSetsItTooAndLogsOut() throws Exception {
		Agent.seeded(true);
		// PwdChangeActivity is opened with type 0. It posts the same kind of change and ends in
		// the same logout as type 2.
		PwdChangeActivity change = open(PwdChangeActivity.class, 0);
		type(change, R.id.edt_pwd1, "second1");
		type(change, R.id.edt_pwd2, "second1");
		click(change.findViewById(R.id.btn_updatepwd));
		LocalServer.await(change::isFinishing);

		assertNotNull(LocalServer.login("13800000001", "second1"));
		assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
		assertNull(CityApplication.getInstance().getUserEntity());
	}

	@Test
	public void aNewPhoneIsConfirmedByItsSmsCode() throws Exception {
		Agent.seeded(true);
		UpdateUserInfoActivity update = open(UpdateUserInfoActivity.class, 3);
		type(update, R.id.edt_phone, "13600136000");
		click(update.findViewById(R.id.tx_get_authorcode));
		// Asking for a code first shows a confirmation dialog with the new number. Nothing is sent
		// until the positive button is pressed.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("我们将发送验证码短信到这个号码：13600136000", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wait skips the confirmation and any progress dialog, so it ends on the dialog that
		// reports the code was sent.
		LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != ask
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals("验证码已发送至 13600136000，请注意查收",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The SMS request is sent with action=verify.
		assertTrue(LocalServer.query(RegisterActivityTest.SMS).contains("action=verify"));

		// Characters 5 to 10 of the message the server sent are typed as the six-character code.
		type(update, R.id.edt_author_code, LocalServer.sms("13600136000").substring(5, 11));
		click(update.findViewById(R.id.btn_update_phone));
		LocalServer.await(update::isFinishing);

		// The new number now logs in with the old password, so the server moved the account to it.
		assertNotNull(LocalServer.login("13600136000", "agent123"));
		assertEquals("13600136000", CityApplication.getInstance().getUserEntity().getTel());
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// The looper is idled once more so that tasks still posted after the toast run before the
		// test ends.
		ShadowLooper.idleMainLooper();
	}
}
