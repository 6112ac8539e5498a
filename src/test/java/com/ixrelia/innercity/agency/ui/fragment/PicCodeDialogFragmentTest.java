package com.ixrelia.innercity.agency.ui.fragment;

import static com.ixrelia.innercity.agency.ui.activity.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixrelia.innercity.agency.LocalServer;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.ui.activity.PwdResetActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PicCodeDialogFragmentTest {
	static final String CAPTCHA = "/sup/v2/captcha";

	private PicCodeDialogFragment dialog;

	/** The SMS service suspects a robot on the password reset: the captcha dialog opens with its picture. */
	@Before
	public void setUp() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		LocalServer.answer(CAPTCHA, 200, png.toByteArray());
		LocalServer.answer("/sup/v2/user/userVerify", 409, "{\"error\":{\"code\":409,\"detail\":\"用户已存在\"}}");
		LocalServer.answer("/sup/v2/phone", 403, "{\"captchaState\":\"cs9\"}");
		PwdResetActivity reset = Robolectric.buildActivity(PwdResetActivity.class).setup().get();
		((EditText) reset.findViewById(R.id.edt_reset_phone)).setText("13700137000");
		click(reset.findViewById(R.id.btn_next_step));
		LocalServer.await(() -> !reset.getSupportFragmentManager().getFragments().isEmpty());
		dialog = (PicCodeDialogFragment) reset.getSupportFragmentManager().getFragments().get(0);
		ImageView picture = (ImageView) dialog.getView().findViewById(R.id.iv_piccode);
		LocalServer.await(() -> picture.getDrawable() instanceof BitmapDrawable);

		assertEquals(60, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		assertTrue(LocalServer.query(CAPTCHA).contains("captchaState=cs9"));
	}

	private void confirm(String code) {
		((EditText) dialog.getView().findViewById(R.id.et_piccode)).setText(code);
		click(dialog.getView().findViewById(R.id.tx_comfirm));
	}

	@Test
	public void theCodeReadFromThePictureIsCheckedAndTheDialogCloses() throws Exception {
		confirm("x7k2");
		LocalServer.await(() -> !dialog.isAdded());

		assertTrue(!dialog.isAdded());
		String sent = LocalServer.body(CAPTCHA);
		assertTrue(sent, sent.startsWith("POST ") && sent.contains("captchaState=cs9") && sent.contains("captchaCode=x7k2"));
	}

	@Test
	public void aWrongOrEmptyCodeKeepsTheDialogOpen() throws Exception {
		confirm("");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		LocalServer.answer(CAPTCHA, 400, "{\"error\":{\"code\":400,\"detail\":\"图片验证码错误\"}}");
		confirm("zzzz");
		LocalServer.await(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isAdded());
	}
}
