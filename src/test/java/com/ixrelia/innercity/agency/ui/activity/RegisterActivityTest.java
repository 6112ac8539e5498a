package com.ixrelia.innercity.agency.ui.activity;

import static com.ixrelia.innercity.agency.ui.activity.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.MainActivity;
import com.ixrelia.innercity.agency.R;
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
	static final String SMS = "/sup/v2/phone", REGISTER = "/v2/rest/cwagent/register";

	private RegisterActivity register;

	@Before
	public void setUp() {
		PushController.getInstance().init(RuntimeEnvironment.getApplication());
		SharedPreferencesUtil.setSelectCityInfo(RuntimeEnvironment.getApplication(), new CityInfo("qd", "青岛"));
		register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	private void type(int id, String text) {
		((EditText) register.findViewById(id)).setText(text);
	}

	@Test
	public void aNewAgentGetsACodeRegistersAndIsLoggedIn() throws Exception {
		assertEquals("青岛", ((TextView) register.findViewById(R.id.tx_login_city)).getText().toString());
		LocalServer.answer(SMS, "{\"pinId\":\"pin7\"}");
		type(R.id.edt_regist_phone, "13900139000");
		click(register.findViewById(R.id.tx_get_authorcode));
		LocalServer.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("GET ", LocalServer.body(SMS));
		String sms = LocalServer.query(SMS);
		assertTrue(sms, sms.contains("action=register") && sms.contains("phone=13900139000") && sms.contains("type=sms"));
		assertTrue(!register.findViewById(R.id.tx_get_authorcode).isEnabled());

		LocalServer.answer(SMS, "{\"pinToken\":\"tok7\"}");
		LocalServer.answer(REGISTER, "{\"uid\":\"u7\"}");
		LocalServer.answer(LoginActivityTest.LOGIN, LoginActivityTest.USER);
		LocalServer.answer(LoginActivityTest.ROLE, "{\"userRole\":\"BR\"}");
		LocalServer.answer(LoginActivityTest.ACCOUNT, "{\"nickName\":\"小李\"}");
		type(R.id.edt_author_code, "4321");
		type(R.id.edt_regist_pwd, "abc123");
		click(register.findViewById(R.id.btn_regist));
		LocalServer.await(() -> shadowOf(register).peekNextStartedActivity() != null);

		assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertTrue(register.isFinishing());
		assertTrue(LocalServer.body(SMS).startsWith("POST ") && LocalServer.body(SMS).contains("pinId=pin7") && LocalServer.body(SMS).contains("pinCode=4321"));
		String sent = LocalServer.body(REGISTER);
		assertTrue(sent, sent.contains("city=qd") && sent.contains("phone=13900139000")
				&& sent.contains("pinCode=4321") && sent.contains("password=abc123"));
		assertTrue(LocalServer.query(LoginActivityTest.LOGIN).contains("uid=13900139000"));
	}

	@Test
	public void aWrongPhoneOrAMissingCodeIsRefusedOnTheScreen() {
		type(R.id.edt_regist_phone, "12345678901");
		click(register.findViewById(R.id.tx_get_authorcode));
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		type(R.id.edt_regist_phone, "13900139000");
		type(R.id.edt_author_code, "4321");
		type(R.id.edt_regist_pwd, "abc123");
		click(register.findViewById(R.id.btn_regist));
		assertEquals("请重新发送验证码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefusedRegistrationShowsTheServersMessage() throws Exception {
		LocalServer.answer(SMS, "{\"pinId\":\"pin8\"}");
		type(R.id.edt_regist_phone, "13900139000");
		click(register.findViewById(R.id.tx_get_authorcode));
		LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		LocalServer.answer(SMS, "{\"pinToken\":\"tok8\"}");
		LocalServer.answer(REGISTER, 409, "{\"error\":{\"code\":409,\"message\":\"conflict\",\"detail\":\"该手机号已注册\"}}");
		type(R.id.edt_author_code, "1111");
		type(R.id.edt_regist_pwd, "abc123");
		click(register.findViewById(R.id.btn_regist));
		LocalServer.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(register).peekNextStartedActivity());
	}
}
