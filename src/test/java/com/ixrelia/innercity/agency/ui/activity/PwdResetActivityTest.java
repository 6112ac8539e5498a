/*
 * Drives the two-step password reset against LocalServer. Step one sends the phone to the verify
 * endpoint and reveals step two. Step two submits the texted code and a new password to the reset
 * endpoint. Both calls complete asynchronously, so each step waits with LocalServer.await on a
 * visible outcome before asserting. A fresh activity is built before every test.
 */
package com.ixrelia.innercity.agency.ui.activity;

import static com.ixrelia.innercity.agency.ui.activity.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PwdResetActivityTest {
	/**
	 * Paths looked up in LocalServer's record of requests: VERIFY is matched on its query string,
	 * RESET on its body.
	 */
	static final String VERIFY = "/sup/v2/user/userVerify", RESET = "/sup/v2/account/password-reset-phone";

	private PwdResetActivity reset;

	@Before
	public void setUp() {
		reset = Robolectric.buildActivity(PwdResetActivity.class).setup().get();
	}

	@Test
	public void aRegisteredPhoneGetsACodeAndThePasswordIsReset() throws Exception {
		((EditText) reset.findViewById(R.id.edt_reset_phone)).setText("13800000002");
		click(reset.findViewById(R.id.btn_next_step));
		// Step two becoming visible is the sign that the verify call came back.
		LocalServer.await(() -> reset.findViewById(R.id.linear_step2).getVisibility() == View.VISIBLE);

		assertTrue(LocalServer.query(VERIFY).contains("verifyStr=13800000002"));
		assertEquals(View.GONE, reset.findViewById(R.id.linear_step1).getVisibility());
		assertEquals("验证码已发送至 13800000002", ((TextView) reset.findViewById(R.id.tx_authorcode_sended)).getText().toString());

		((EditText) reset.findViewById(R.id.edt_author_code)).setText(LocalServer.sms("13800000002").substring(5, 11));
		((EditText) reset.findViewById(R.id.edt_new_pwd)).setText("chosen789");
		// After the reset the screen finishes, so isFinishing is the condition the test waits on.
		click(reset.findViewById(R.id.btn_reset));
		LocalServer.await(reset::isFinishing);

		assertEquals("密码已重置，请用新密码登录", ShadowToast.getTextOfLatestToast());
		assertTrue(LocalServer.body(RESET).contains("password=chosen789"));
		// After the reset, login succeeds with the new password and returns null for both other
		// passwords.
		assertNotNull(LocalServer.login("13800000002", "chosen789"));
		assertNull(LocalServer.login("13800000002", "123456"));
		assertNull(LocalServer.login("13800000002", "agent456"));
	}

	@Test
	public void aPhoneNobodyRegisteredIsToldSo() throws Exception {
		((EditText) reset.findViewById(R.id.edt_reset_phone)).setText("13700137000");
		click(reset.findViewById(R.id.btn_next_step));
		// The wait matches this exact message, not just any dialog, so an unrelated earlier dialog
		// cannot end it.
		LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "该手机号尚未注册".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("该手机号尚未注册", shadowOf(alert).getMessage().toString());
		assertEquals("无效的手机号", shadowOf(alert).getTitle().toString());
		// Step two stays INVISIBLE, and LocalServer records no SMS for the unregistered phone.
		assertEquals(View.INVISIBLE, reset.findViewById(R.id.linear_step2).getVisibility());
		assertNull(LocalServer.sms("13700137000"));
	}
}
