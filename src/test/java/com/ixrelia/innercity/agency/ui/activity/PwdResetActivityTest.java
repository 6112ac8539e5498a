package com.ixrelia.innercity.agency.ui.activity;

import static com.ixrelia.innercity.agency.ui.activity.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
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
	static final String VERIFY = "/sup/v2/user/userVerify", RESET = "/sup/v2/account/password-reset-phone";

	private PwdResetActivity reset;

	@Before
	public void setUp() {
		reset = Robolectric.buildActivity(PwdResetActivity.class).setup().get();
		((EditText) reset.findViewById(R.id.edt_reset_phone)).setText("13700137000");
	}

	@Test
	public void aRegisteredPhoneGetsACodeAndThePasswordIsReset() throws Exception {
		LocalServer.answer(VERIFY, 409, "{\"error\":{\"code\":409,\"message\":\"exists\",\"detail\":\"用户已存在\"}}");
		LocalServer.answer(RegisterActivityTest.SMS, "{\"pinId\":\"pin3\"}");
		click(reset.findViewById(R.id.btn_next_step));
		LocalServer.await(() -> reset.findViewById(R.id.linear_step2).getVisibility() == View.VISIBLE);

		assertTrue(LocalServer.query(VERIFY).contains("verifyStr=13700137000"));
		assertTrue(LocalServer.query(RegisterActivityTest.SMS).contains("action=pwdreset"));
		assertEquals(View.GONE, reset.findViewById(R.id.linear_step1).getVisibility());
		assertEquals("验证码已发送至 13700137000", ((TextView) reset.findViewById(R.id.tx_authorcode_sended)).getText().toString());

		LocalServer.answer(RegisterActivityTest.SMS, "{\"pinToken\":\"tok3\"}");
		LocalServer.answer(RESET, "");
		((EditText) reset.findViewById(R.id.edt_author_code)).setText("5555");
		click(reset.findViewById(R.id.btn_reset));
		LocalServer.await(reset::isFinishing);

		assertTrue(reset.isFinishing());
		assertEquals("密码已重置为 123456，请登录后及时修改", ShadowToast.getTextOfLatestToast());
		String sent = LocalServer.body(RESET);
		assertTrue(sent, sent.contains("pinToken=tok3") && sent.contains("password=123456"));
	}

	@Test
	public void aPhoneNobodyRegisteredIsToldSo() throws Exception {
		LocalServer.answer(VERIFY, "");
		click(reset.findViewById(R.id.btn_next_step));
		LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "该手机号尚未注册".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("该手机号尚未注册", shadowOf(alert).getMessage().toString());
		assertEquals("无效的手机号", shadowOf(alert).getTitle().toString());
		assertEquals(View.INVISIBLE, reset.findViewById(R.id.linear_step2).getVisibility());
	}
}
