/*
 * Drives a two-step password reset screen. The first step takes a phone number and asks the
 * presenter to send an SMS code. The second step takes that code plus a new password. Results come
 * back through the view methods: showInputAuthorCodeView stores the pin id, swaps the visible step
 * and starts a Handler-driven countdown on the resend label. The reset button verifies the code
 * against that stored pin id, so it only makes sense after showInputAuthorCodeView has run.
 * nextToPwdReset then sends the returned token with the new password, and resetPwdFinish closes
 * the screen on success.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.base.MVPBaseActivity;
import com.ixrelia.innercity.agency.presenter.PwdResetPresenter;
import com.ixrelia.innercity.agency.ui.contact.PwdResetContact;
import com.ixrelia.innercity.agency.ui.fragment.PicCodeDialogFragment;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.ixrelia.innercity.agency.utils.VTPatternUtil;
import com.lib.util.VTToastUtil;

public class PwdResetActivity extends MVPBaseActivity<PwdResetContact.IPwdResetView, PwdResetPresenter> implements PwdResetContact.IPwdResetView {

    @BindView(R.id.edt_author_code)
    EditText mEdt_AuthorCode;

    @BindView(R.id.edt_reset_phone)
    EditText mEdt_Phone;

    @BindView(R.id.edt_new_pwd)
    EditText mEdt_NewPwd;

    @BindView(R.id.linear_step1)
    LinearLayout mLinear_Step1;

    @BindView(R.id.linear_step2)
    LinearLayout mLinear_Step2;

    @BindView(R.id.tx_authorcode_sended)
    TextView mTx_AudhorCodeScended;

    @BindView(R.id.tx_get_authorcode)
    TextView tx_get_authorcode;

    /**
     * Id returned for the sent SMS; it stays null until showInputAuthorCodeView runs, and
     * resetClick passes it on as is.
     */
    private String mPinId;
    private String mPinToken;

    /**
     * Seconds left on the resend countdown; set back to 60 each time a code is sent.
     */
    private int mTimerPeriod = 60;
    private Handler mHandler = new Handler();

    /**
     * One countdown tick, run on the main thread through mHandler once a second. Each run
     * decrements first, so starting from 60 the label reads 59, 58 and so on. The run that reaches
     * 0 restores the plain label and re-enables clicks instead of rescheduling.
     */
    private Runnable mPeriodRunnable = new Runnable() {
        @Override
        public void run() {
            mTimerPeriod--;
            if (mTimerPeriod > 0) {
                tx_get_authorcode.setClickable(false);
                String text = "重新获取验证码";
                text += "(" + mTimerPeriod + ")";
                tx_get_authorcode.setText(text);
                // The tick reposts itself, so only one chain should be live;
                // showInputAuthorCodeView removes pending ticks before starting a new chain.
                mHandler.postDelayed(mPeriodRunnable, 1000);
            } else {
                tx_get_authorcode.setText("获取验证码");
                tx_get_authorcode.setClickable(true);
            }
        }
    };

    /**
     * Created eagerly so createPresenter hands the base class the same instance that the click
     * handlers here call.
     */
    private PwdResetPresenter mPresenter = new PwdResetPresenter();

    @OnClick(R.id.tx_get_authorcode)
    void onSendAuthorCodeClick() {
        // Sends a code straight away with the trimmed number; unlike nextStepClick it does no
        // local checks and shows no progress dialog.
        String phoneNo = mEdt_Phone.getText().toString().trim();
        mPresenter.sendSms(phoneNo);
    }

    @OnClick(R.id.btn_next_step)
    void nextStepClick() {
        String phoneNo = mEdt_Phone.getText().toString().trim();
        // Checks run in order and stop at the first failure with a toast: first an empty number,
        // then a number VTPatternUtil does not accept.
        if (TextUtils.isEmpty(phoneNo)) {
            VTToastUtil.show(getString(R.string.please_input_phone));
            return;
        }

        if (!VTPatternUtil.isMobileNO(phoneNo)) {
            VTToastUtil.show(getString(R.string.please_input_right_phone));
            return;
        }

        if (!VTPatternUtil.isMobileNO(phoneNo)) {
            VTToastUtil.show(getString(R.string.please_input_right_phone));
            return;
        }

        // The dialog stays up until a callback such as showInputAuthorCodeView, showError or
        // showPicDialog hides it.
        showProgressDialog();
        mPresenter.sendSms(phoneNo);
    }

    @OnClick(R.id.btn_reset)
    void resetClick() {
        String phoneNo = mEdt_Phone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNo)) {
            VTToastUtil.show(getString(R.string.please_input_phone));
            return;
        }

        if (!VTPatternUtil.isMobileNO(phoneNo)) {
            VTToastUtil.show(getString(R.string.please_input_right_phone));
            return;
        }

        // Only the code is trimmed; the new password is taken as typed, so a password made only of
        // spaces passes the empty check.
        String authorCode = mEdt_AuthorCode.getText().toString().trim();
        if (TextUtils.isEmpty(authorCode)) {
            VTToastUtil.show(getString(R.string.please_input_author_code));
            return;
        }

        if (TextUtils.isEmpty(mEdt_NewPwd.getText().toString())) {
            VTToastUtil.show(R.string.pwd_empty);
            return;
        }

        showProgressDialog();
        // Verification uses the pin id from the earlier send. The new password is read again later
        // in nextToPwdReset, so edits made meanwhile are what gets sent.
        mPresenter.verifySms(mPinId, authorCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts on the phone step. The step layouts must already be bound when super.onCreate
        // returns, or these calls fail.
        mLinear_Step1.setVisibility(View.VISIBLE);
        mLinear_Step2.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so it cannot touch the label after the activity is
        // gone.
        mHandler.removeCallbacks(mPeriodRunnable);
        super.onDestroy();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_pwd_reset);
        // Binding must follow setContentView, because ButterKnife looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);

        initTop(R.string.reset_pwd);
    }

    @Override
    protected PwdResetPresenter createPresenter() {
        return mPresenter;
    }

    @Override
    public void showInputAuthorCodeView(String pinId) {
        hideProgressDialog();
        this.mPinId = pinId;
        // The sent-code message shows the phone text untrimmed, exactly as typed.
        mTx_AudhorCodeScended.setText(String.format(getString(R.string.reset_author_code_sended), mEdt_Phone.getText().toString()));
        // Step 1 becomes GONE rather than INVISIBLE, so it no longer takes up layout space.
        mLinear_Step1.setVisibility(View.GONE);
        mLinear_Step2.setVisibility(View.VISIBLE);

        // Cancels any running chain before restarting at 60; otherwise two chains would each
        // decrement, and the count would fall twice per second.
        mHandler.removeCallbacks(mPeriodRunnable);
        mTimerPeriod = 60;
        tx_get_authorcode.setText("重新获取验证码" + "(" + mTimerPeriod + ")");
        mHandler.postDelayed(mPeriodRunnable, 1000);
    }

    @Override
    public void resetPwdFinish(String errorMsg) {
        hideProgressDialog();
        // An empty or null message means success: show the success toast and close. Any other text
        // is shown as the error, and the screen stays open.
        if (TextUtils.isEmpty(errorMsg)) {
            VTToastUtil.show(ResourceUtils.getString(R.string.pwd_reset_success));
            finish();
        } else {
            VTToastUtil.show(errorMsg);
        }
    }

    @Override
    public void showPhoneNotReigst() {
        hideProgressDialog();
        showAlert(getString(R.string.invalid_phone), getString(R.string.phone_not_regist));
    }

    @Override
    public void showError(String error) {
        hideProgressDialog();
        VTToastUtil.show(error);
    }

    @Override
    public void nextToPwdReset(String pinToken) {
        this.mPinToken = pinToken;
        // The token from code verification and the untrimmed new password go to the presenter. The
        // progress dialog from resetClick is not hidden here.
        mPresenter.resetPwd(pinToken, mEdt_NewPwd.getText().toString());
    }

    @Override
    public void showPicDialog(String captchard) {
        hideProgressDialog();
        // The image-code dialog gets the captcha value and an empty second argument, and is shown
        // with an empty tag.
        PicCodeDialogFragment fragment = PicCodeDialogFragment.newInstance(captchard, "");
        fragment.show(getSupportFragmentManager(), "");
    }
}
