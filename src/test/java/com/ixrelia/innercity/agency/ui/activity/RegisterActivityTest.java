/*
 * Tests agent registration. A phone asks LocalServer for an SMS code, the code is read back from
 * the recorded message and entered with a password, and a successful register call opens
 * MainActivity with the new user logged in. Local checks, such as a malformed phone or a code
 * never requested, answer at once with a toast. Server refusals arrive asynchronously and are
 * awaited. setUp initialises push and saves a selected city before building the activity, because
 * the screen shows that city and the request carries its code.
 */
package com.ixrelia.innercity.agency.ui.activity;

import static com.ixrelia.innercity.agency.ui.activity.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.MainActivity;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.controller.PushController;
import com.ixrelia.innercity.aldelix.entity.CityInfo;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	/**
	 * SMS is the code-request path. REGISTER is the path whose recorded body is searched for the
	 * form fields.
	 */
	static final String SMS = "/sup/v2/phone", REGISTER = "/v2/rest/cwagent/register";

	private RegisterActivity register;

	@Before
	public void setUp() {
		PushController.getInstance().init(RuntimeEnvironment.getApplication());
		// The saved city is what tx_login_city shows and what the register body sends as city=qd.
		SharedPreferencesUtil.setSelectCityInfo(RuntimeEnvironment.getApplication(), new CityInfo("qd", "青岛"));
		register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	private void type(int id, String text) {
		((EditText) register.findViewById(id)).setText(text);
	}

	/** Asks for a code for the phone and waits for the app's answer. */
	private void getCode(String phone) throws Exception {
		type(R.id.edt_regist_phone, phone);
		click(register.findViewById(R.id.tx_get_authorcode));
		// Any toast ends the wait, so callers must check which message came. A test that calls
		// this twice resets the toasts in between.
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void aNewAgentRegistersWithTheCodeTheServerSentAndIsLoggedIn() throws Exception {
		assertEquals("青岛", ((TextView) register.findViewById(R.id.tx_login_city)).getText().toString());
		getCode("13900139000");
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// Once a code has been sent, the get-code button is disabled.
		assertTrue(!register.findViewById(R.id.tx_get_authorcode).isEnabled());
		// The six characters at positions 5 to 10 of the recorded SMS text are taken as the code.
		type(R.id.edt_author_code, LocalServer.sms("13900139000").substring(5, 11));
		type(R.id.edt_regist_pwd, "abc123");
		click(register.findViewById(R.id.btn_regist));
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
		// read it on the next line.
		LocalServer.await(() -> shadowOf(register).peekNextStartedActivity() != null);

		assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertTrue(register.isFinishing());
		String sent = LocalServer.body(REGISTER);
		assertTrue(sent, sent.contains("city=qd") && sent.contains("phone=13900139000") && sent.contains("password=abc123"));
		assertEquals("13900139000", CityApplication.getInstance().getUserEntity().getTel());
		assertNotNull(LocalServer.login("13900139000", "abc123"));
	}

	@Test
	public void aWrongPhoneOrAMissingCodeIsRefusedOnTheScreen() {
		// This eleven-digit number fails the phone check on the screen, and the toast appears
		// without any wait.
		type(R.id.edt_regist_phone, "12345678901");
		click(register.findViewById(R.id.tx_get_authorcode));
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		type(R.id.edt_regist_phone, "13900139000");
		// No code was requested in this test, so registration is refused before any request is
		// awaited.
		type(R.id.edt_author_code, "4321");
		type(R.id.edt_regist_pwd, "abc123");
		click(register.findViewById(R.id.btn_regist));
		assertEquals("请重新发送验证码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRegisteredPhoneOrAWrongCodeIsRefusedWithTheServersMessage() throws Exception {
		getCode("13800000001");
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

		// Cleared so the second getCode waits for a new toast instead of returning at once on the
		// old one.
		ShadowToast.reset();
		getCode("13900139000");
		String code = LocalServer.sms("13900139000").substring(5, 11);
		// Only the first digit is changed (9 becomes 0, any other digit becomes 9), so the entered
		// code always differs from the sent one. For example, 512345 becomes 912345.
		type(R.id.edt_author_code, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
		type(R.id.edt_regist_pwd, "abc123");
		click(register.findViewById(R.id.btn_regist));
		LocalServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// No activity was started and the password does not log in, so nothing was registered.
		assertNull(shadowOf(register).peekNextStartedActivity());
		assertNull(LocalServer.login("13900139000", "abc123"));
	}
}
