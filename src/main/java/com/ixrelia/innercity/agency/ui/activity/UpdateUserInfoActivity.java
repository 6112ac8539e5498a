/*
 * Lets the signed-in user change one of three things: nickname, password or phone number. The
 * choice comes from the int extra under KEY_TYPE, with 1 (nickname) as the default. onCreate reads
 * the type and shows only the matching section. Each button checks its inputs, shows a progress
 * dialog and passes the request to UpdateUserInfoPresenter, which answers through the
 * IUpdateUserInfoView callbacks. A phone change takes two steps: getAuthorCode asks for an SMS
 * code, then showAuthorCodeSendDialog stores the returned pinId, which updatePhoneClick sends
 * along with the typed code. On success the cached user in CityApplication is updated and saved
 * with SharedPreferencesUtil.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.MVPBaseActivity;
import com.ixrelia.innercity.agency.encrypt.MD5Encrypt;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.presenter.UpdateUserInfoPresenter;
import com.ixrelia.innercity.agency.ui.contact.UpdateUserInfoContact;
import com.ixrelia.innercity.agency.ui.fragment.PicCodeDialogFragment;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.ixrelia.innercity.agency.utils.SendCodeCD;
import com.ixrelia.innercity.agency.utils.VTPatternUtil;
import com.lib.util.VTToastUtil;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;

public class UpdateUserInfoActivity extends
        MVPBaseActivity<UpdateUserInfoContact.IUpdateUserInfoView,UpdateUserInfoPresenter>
        implements UpdateUserInfoContact.IUpdateUserInfoView{
    /**
     * These are the values of the KEY_TYPE extra. With any other value, initView shows no section,
     * and showUpdateSuccess changes no user field but still saves and finishes.
     */
    public static final int TYPE_NICK = 1;
    public static final int TYPE_PWD = 2;
    public static final int TYPE_PHONE = 3;
    public static final String KEY_TYPE = "type";

    /**
     * The presenter is created with the activity, so createPresenter returns the same instance
     * that the click handlers call directly.
     */
    private UpdateUserInfoPresenter mPresenter = new UpdateUserInfoPresenter();

    private int mType = 0;

    @BindView(R.id.view_change_nick)
    View mView_Nick;
    @BindView(R.id.view_change_phone)
    View mView_Phone;
    @BindView(R.id.view_change_pwd)
    View mView_Pwd;

    @BindView(R.id.edt_nick)
    EditText mEdt_Nick = null;

    @BindView(R.id.edt_pwd1)
    EditText mEdt_Pwd1;
    @BindView(R.id.edt_pwd2)
    EditText mEdt_Pwd2;

    @BindView(R.id.edt_phone)
    EditText mEdt_Phone;
    @BindView(R.id.edt_author_code)
    EditText mEdt_AuthorCode;
    @BindView(R.id.tx_get_authorcode)
    TextView mTx_SendAuthorCode;

    /**
     * Holds the pinId from the last successful code request and stays null until
     * showAuthorCodeSendDialog runs.
     */
    private String mPinId;

    /**
     * Countdown on the send-code text. It is created in onCreate, started after a code is sent and
     * force-stopped in onDestroy.
     */
    private SendCodeCD mAuthorCodeCD = null;

    @OnClick(R.id.btn_update_nick)
    void updateNickClick(){
        // The input is trimmed, so a nickname of only spaces counts as empty.
        String nick = mEdt_Nick.getText().toString().trim();
        if (TextUtils.isEmpty(nick)){
            VTToastUtil.show(R.string.nick_empty);
        } else {
            showProgressDialog();
            mPresenter.updateNickName(nick);
        }
    }

    @OnClick(R.id.btn_updatepwd)
    void updatePwdClick(){
        // Passwords are not trimmed, so spaces count. Both fields must be non-empty and equal, so
        // "abc" against "abc " fails the equals check.
        String pwd1 = mEdt_Pwd1.getText().toString();
        String pwd2 = mEdt_Pwd2.getText().toString();
        if (TextUtils.isEmpty(pwd1)){
            VTToastUtil.show(R.string.pwd_empty);
        } else if (TextUtils.isEmpty(pwd2)){
            VTToastUtil.show(R.string.pwd_empty);
        } else if (!pwd1.equals(pwd2)){
            VTToastUtil.show(R.string.pwd_not_equals);
        } else {
            MD5Encrypt.get32Md5(pwd1);

            showProgressDialog();
            // The request carries the stored token and current password along with pwd2, which
            // equals pwd1 at this point.
            UserEntity user = CityApplication.getInstance().getUserEntity();
            String userToken = user.getUserToken();
            String oldPwd = user.getPasswd();
            mPresenter.updatePwd(userToken,oldPwd,pwd2);
        }
    }

    @OnClick(R.id.tx_get_authorcode)
    void getAuthorCode(){
        // The variable is final because the alert's listener reads it after this method returns.
        final String phone = mEdt_Phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            VTToastUtil.show(R.string.phone_can_not_be_null);
        } else if (!VTPatternUtil.isMobileNO(phone)) {
            VTToastUtil.show(R.string.please_input_right_phone);
        } else {
            String tip = ResourceUtils.getFormatStr(R.string.send_sms_tip_format,phone);
            // Nothing is requested until the user confirms the alert that shows the number.
            showAlert(tip, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProgressDialog();
                    mPresenter.getAuthorCode(phone);
                }
            });
        }
    }

    @OnClick(R.id.btn_update_phone)
    void updatePhoneClick(){
        String phone = mEdt_Phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            VTToastUtil.show(R.string.phone_can_not_be_null);
        } else if (!VTPatternUtil.isMobileNO(phone)) {
            VTToastUtil.show(R.string.please_input_right_phone);
        } else {
            // The code is read only after the phone passes both checks, so a bad number is
            // reported before a missing code.
            String authorCode = mEdt_AuthorCode.getText().toString().trim();
            if (TextUtils.isEmpty(authorCode)) {
                VTToastUtil.show(R.string.author_code_can_not_be_null);
            } else {
                showProgressDialog();
                // mPinId ties this code to the earlier request, so a code is expected to have been
                // requested first.
                mPresenter.updatePhone(phone,mPinId,authorCode);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 1, so the screen opens in nickname mode.
        mType = getIntent().getIntExtra(KEY_TYPE,1);
        initView(this);
        mAuthorCodeCD = new SendCodeCD(mTx_SendAuthorCode,R.string.send_again);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_update_user_info);
        // Binding right after inflating fills the @BindView fields. initView and the countdown in
        // onCreate depend on those fields being set.
        ButterKnife.bind(this);
    }

    /**
     * Sets the title and makes exactly one of the three sections visible for a known mType.
     */
    private void initView(Context context){
        if (mType == TYPE_NICK){
            initNickLayout(context);
        } else if (mType == TYPE_PHONE){
            initPhoneLayout(context);
        } else if (mType == TYPE_PWD){
            initPwdLayout(context);
        }
    }

    private void initNickLayout(Context context){
        initTop(R.string.update_nick);
        mView_Nick.setVisibility(View.VISIBLE);
        mView_Phone.setVisibility(View.GONE);
        mView_Pwd.setVisibility(View.GONE);
    }

    private void initPhoneLayout(Context context){
        initTop(R.string.update_phone);
        mView_Nick.setVisibility(View.GONE);
        mView_Phone.setVisibility(View.VISIBLE);
        mView_Pwd.setVisibility(View.GONE);
    }

    private void initPwdLayout(Context context){
        initTop(R.string.change_pwd);
        mView_Nick.setVisibility(View.GONE);
        mView_Phone.setVisibility(View.GONE);
        mView_Pwd.setVisibility(View.VISIBLE);
    }

    @Override
    protected UpdateUserInfoPresenter createPresenter() {
        return mPresenter;
    }

    /**
     * For nick and phone, the stored value is taken from the edit text, not from content. For a
     * password change, content is the new password, which is stored and then blanked so it is
     * never shown as a toast.
     */
    @Override
    public void showUpdateSuccess(String content) {
        if (mType == TYPE_NICK){
            CityApplication.getInstance().getUserEntity().setNick(mEdt_Nick.getText().toString().trim());
        } else if (mType == TYPE_PHONE){
            CityApplication.getInstance().getUserEntity().setTel(mEdt_Phone.getText().toString().trim());
        } else if (mType == TYPE_PWD){
            String pwd = content;
            CityApplication.getInstance().getUserEntity().setPasswd(pwd);
            UserEntity user = CityApplication.getInstance().getUserEntity();
            SharedPreferencesUtil.saveUserInfo(this,user);

            // The user is logged out and sent to LoginActivity to sign in again. The shared save,
            // toast check and finish below still run afterwards.
            baseLogout();
            jumpTo(LoginActivity.class);
            content = "";
        }
        SharedPreferencesUtil.saveUserInfo(this,CityApplication.getInstance().getUserEntity());
        hideProgressDialog();
        if (!TextUtils.isEmpty(content)){
            VTToastUtil.show(content);
        }
        finish();
    }

    @Override
    public void showUpdateFailed(String error) {
        hideProgressDialog();
        VTToastUtil.show(error);
    }

    @Override
    public void showAuthorCodeSendDialog(String pinId) {
        hideProgressDialog();
        String tip = ResourceUtils.getFormatStr(R.string.author_code_sended_format, mEdt_Phone.getText().toString());
        showAlert("\u63d0\u793a",tip);
        mPinId = pinId;
        mAuthorCodeCD.start();
    }

    @Override
    public void sendAuthorCodeError(String msg) {
        hideProgressDialog();
        VTToastUtil.show(msg);
    }

    @Override
    public void reLoginSuccess() {
        hideProgressDialog();
    }

    @Override
    public void showPicCodeDialog(String phoneNum) {
        // The progress dialog is closed before the picture-code dialog opens with the phone
        // number.
        hideProgressDialog();
        PicCodeDialogFragment fragment = PicCodeDialogFragment.newInstance(phoneNum, "");
        fragment.show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAuthorCodeCD.forceStop();
    }
}
