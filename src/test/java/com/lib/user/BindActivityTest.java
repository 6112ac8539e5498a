/*
 * Tests BindActivity for an open sign-in with source WB and id wb42 against LocalServer's own
 * accounts, with no canned answers. A wrong password shows an error toast and keeps the screen
 * open. The right password on the same screen finishes it, sends the open id in the bind request
 * body, and leaves AccountManager holding the account's display name.
 */
package com.lib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixrelia.innercity.agency.LocalServer;
import com.lib.R;
import com.lib.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BindActivityTest {

	@Test
	public void aWrongPasswordIsRefusedAndTheRightOneBindsTheOpenSignInAndLogsIn() throws Exception {
		// Starts logged out, so the name checked at the end can only come from the bind.
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
		// as com.lib's login starts it for an open sign-in bound to no account
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindActivity.class).putExtra("openSource", "WB").putExtra("openId", "wb42");
		BindActivity activity = Robolectric.buildActivity(BindActivity.class, intent).setup().get();
		((TextView) activity.findViewById(R.id.et_username)).setText("13800000001");
		((TextView) activity.findViewById(R.id.et_password)).setText("wrong");
		activity.findViewById(R.id.btn_bind).performClick();
		// Waits for any toast, because the refusal arrives asynchronously.
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// The screen stays open after a refusal so the password can be typed again.
		assertFalse(activity.isFinishing());

		((TextView) activity.findViewById(R.id.et_password)).setText("agent123");
		// The same activity is reused for the second attempt.
		activity.findViewById(R.id.btn_bind).performClick();
		LocalServer.await(activity::isFinishing);
		assertTrue(activity.isFinishing());
		// The bind request carries the open id from the intent in its body.
		assertTrue(LocalServer.body("/sup/v2/user/bind-open").contains("openId=wb42"));
		assertEquals("王经纪", AccountManager.getInstance(activity).getUserInfo().showName());
	}
}
