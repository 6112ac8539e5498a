/*
 * Robolectric tests of PicCodeDialogFragment as raised by PwdResetActivity. setUp asks three times
 * for a code for one phone, and the third request opens the dialog with a 130-px-wide picture. The
 * tests then confirm with the right code, looked up through LocalServer.captcha for the dialog's
 * captchaState, or with an empty or wrong code.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import static com.ixrelia.innercity.agency.ui.activity.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.ui.activity.PwdResetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PicCodeDialogFragmentTest {
	static final String CAPTCHA = "/sup/v2/captcha";

	/**
	 * Set by setUp and read by confirm and the tests.
	 */
	private PicCodeDialogFragment dialog;

	/** The reset asked for a code for the phone: step 2 shows, or the captcha dialog opens. */
	private static PwdResetActivity askCode() throws Exception {
		PwdResetActivity reset = Robolectric.buildActivity(PwdResetActivity.class).setup().get();
		((EditText) reset.findViewById(R.id.edt_reset_phone)).setText("13800000002");
		click(reset.findViewById(R.id.btn_next_step));
		// Waits for either result: a fragment (the captcha dialog) or the visible step 2.
		LocalServer.await(() -> !reset.getSupportFragmentManager().getFragments().isEmpty()
				|| reset.findViewById(R.id.linear_step2).getVisibility() == View.VISIBLE);
		return reset;
	}

	/** The third code asked for one phone within a minute: the server wants its picture code read first. */
	@Before
	public void setUp() throws Exception {
		// The first two requests pass; only the third brings up the dialog.
		askCode();
		askCode();
		PwdResetActivity reset = askCode();
		// The dialog is the only fragment of the third reset screen.
		dialog = (PicCodeDialogFragment) reset.getSupportFragmentManager().getFragments().get(0);
		ImageView picture = (ImageView) dialog.getView().findViewById(R.id.iv_piccode);
		LocalServer.await(() -> picture.getDrawable() instanceof BitmapDrawable);

		assertEquals(130, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
	}

	private void confirm(String code) {
		((EditText) dialog.getView().findViewById(R.id.et_piccode)).setText(code);
		click(dialog.getView().findViewById(R.id.tx_comfirm));
	}

	@Test
	public void theCodeReadFromThePictureIsCheckedTheDialogClosesAndCodesAreSentAgain() throws Exception {
		// Cuts the captchaState value out of the recorded captcha query.
		String state = LocalServer.query(CAPTCHA).replaceFirst(".*captchaState=([^&]*).*", "$1");
		confirm(LocalServer.captcha(state));
		LocalServer.await(() -> !dialog.isAdded());

		assertTrue(!dialog.isAdded());
		assertTrue(LocalServer.body(CAPTCHA).startsWith("POST "));
		// Once the code is accepted, a new request goes straight to step 2 without a dialog.
		assertEquals(View.VISIBLE, askCode().findViewById(R.id.linear_step2).getVisibility());
	}

	@Test
	public void aWrongOrEmptyCodeKeepsTheDialogOpen() throws Exception {
		confirm("");
		// An empty code is refused at once, without a request, so no wait is needed.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		confirm("abcd");
		// A wrong code is refused by the server, so its toast must be awaited.
		LocalServer.await(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isAdded());
	}
}
