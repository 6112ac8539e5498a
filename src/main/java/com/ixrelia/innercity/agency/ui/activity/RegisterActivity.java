/*
 * Drives phone sign-up: the user requests an SMS code, enters phone, code and password, and the
 * screen then chains verification, registration and login through RegisterPresenter, whose results
 * return through the RegistContact callbacks below. sendSmsFinish stores the pin id and starts the
 * resend countdown. registClick needs that pin id to call verifySms. nextToRegist calls regist,
 * registerFinish saves the user and calls doLogin, and loginSuccess saves the city and opens
 * MainActivity. The city comes from saved preferences, the current location or CityListActivity,
 * and its jm value is sent with both registration and login.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.MainActivity;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.base.MVPBaseActivity;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.entity.UserIdentityEntity;
import com.ixrelia.innercity.agency.presenter.RegisterPresenter;
import com.ixrelia.innercity.agency.ui.contact.RegistContact;
import com.ixrelia.innercity.agency.ui.fragment.PicCodeDialogFragment;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.ixrelia.innercity.agency.utils.SendCodeCD;
import com.ixrelia.innercity.agency.utils.VTPatternUtil;
import com.lib.util.VTToastUtil;
import com.ixrelia.innercity.aldelix.citylist.CityListActivity;
import com.ixrelia.innercity.aldelix.entity.CityInfo;
import com.ixrelia.innercity.aldelix.entity.LocationInfo;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;

public class RegisterActivity extends MVPBaseActivity<RegistContact.IRegisterContactView,RegisterPresenter> implements RegistContact.IRegisterContactView
{
    @BindView(R.id.edt_regist_phone)
    EditText mEdt_Phone;
    @BindView(R.id.edt_regist_pwd)
    EditText mEdt_Pwd;
    @BindView(R.id.edt_author_code)
    EditText mEdt_AuthorCode;
    @BindView(R.id.tx_login_city)
    TextView mTx_City;
    @BindView(R.id.tx_get_authorcode)
    TextView mTx_GetAuthorCode;

    /**
     * Created lazily by createPresenter and used for every request this screen makes.
     */
    private RegisterPresenter mPresenter = null;
    private static final String TAG = RegisterActivity.class.getSimpleName();
    /**
     * Total and step given to SendCodeCD for the resend countdown on the get-code view; 60000 /
     * 1000 gives 60 steps.
     */
    private static final long TOTAL_SMS_TIMES = 60000;
    private static final long INTERVAL_SMS_TIMES = 1000;
    /**
     * City whose jm goes to regist and doLogin; while it is null, registClick opens the city list
     * instead of submitting.
     */
    private CityInfo mCityInfo = null;
    /**
     * Pin id from the last successful sendSmsFinish; registClick cannot verify without it.
     */
    private String mPinId;
    private SendCodeCD mAuthorCodeCD = null;

    /**
     * Phone and password captured by registClick, so registerFinish can save them and log in after
     * the presenter replies.
     */
    String mPhone = null;
    String mPwd = null;

    @Override
    public void setContentView()
    {
        setContentView(R.layout.activity_rigister);
        // Binding looks views up in the layout just set, so it must follow setContentView;
        // onCreate later uses mTx_City and mTx_GetAuthorCode.
        ButterKnife.bind(this);
        initTop(R.string.register);
    }

    @OnClick(R.id.tx_login_city)
    void goToCityList()
    {
        Intent intent = new Intent(this, CityListActivity.class);
        // Request code 100 is what onActivityResult matches on.
        startActivityForResult(intent,100);
    }

    @OnClick(R.id.btn_regist)
    void registClick()
    {
        // Checks run in the order phone, code, password, city, and stop at the first failure with
        // its own toast; a valid phone with a blank code field shows only the code prompt.
        String phone = mEdt_Phone.getText().toString().trim();
        if(TextUtils.isEmpty(phone))
        {
            VTToastUtil.show(getString(R.string.please_input_phone));
            return;
        }
        else if(!VTPatternUtil.isMobileNO(phone))
        {
            VTToastUtil.show(getString(R.string.please_input_right_phone));
            return;
        }

        String authorCode = mEdt_AuthorCode.getText().toString().trim();
        if(TextUtils.isEmpty(authorCode))
        {
            VTToastUtil.show(getString(R.string.please_input_author_code));
            return;
        }

        final String pwd = mEdt_Pwd.getText().toString().trim();
        if(TextUtils.isEmpty(pwd))
        {
            VTToastUtil.show(getString(R.string.please_input_pwd));
            return;
        }
        if(mCityInfo == null)
        {
            // A missing city gets no toast; the user is sent to pick one and must press register
            // again.
            goToCityList();
            return;
        }
        // The progress dialog shown here is hidden by callbacks such as error and registerFinish.
        mPwd = pwd;
        showProgressDialog();
        mPhone = phone;
        // With no pin id, because no code was sent or sending failed, verifySms is not called and
        // the presenter's SMS verify-error handler gets a resend prompt instead.
        if(TextUtils.isEmpty(mPinId))
        {
            mPresenter.onVerifySmsError("请重新发送验证码");
            return;
        }
        mPresenter.verifySms(mPinId,authorCode);
    }

    @OnClick(R.id.tx_get_authorcode)
    void authorCodeClick()
    {
        String phone = mEdt_Phone.getText().toString().trim();
        if(TextUtils.isEmpty(phone))
        {
            VTToastUtil.show(getString(R.string.please_input_phone));
            return;
        }

        if(!VTPatternUtil.isMobileNO(phone))
        {
            VTToastUtil.show(getString(R.string.please_input_right_phone));
            return;
        }

        showProgressDialog();
        mPresenter.getAuthorCode(phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The countdown drives mTx_GetAuthorCode with the send_again string; it is started only in
        // sendSmsFinish.
        mAuthorCodeCD = new SendCodeCD(TOTAL_SMS_TIMES, INTERVAL_SMS_TIMES, mTx_GetAuthorCode,R.string.send_again);
        mCityInfo = SharedPreferencesUtil.getSelectCityInfo(this);
        // A saved city counts only if its jm is non-empty; otherwise the current location's city
        // code and name are used, and with neither the label is left as it is.
        if(mCityInfo != null && !TextUtils.isEmpty(mCityInfo.getJm()))
        {
            mTx_City.setText(mCityInfo.getName());
        }
        else
        {
            LocationInfo locationInfo = MapController.getInstance().getLocationInfo();
            if(locationInfo != null)
            {
                mCityInfo = new CityInfo(locationInfo.getCityCode(),locationInfo.getCityName());
                mTx_City.setText(mCityInfo.getName());
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // mAuthorCodeCD is always created in onCreate, so it is set by the time this runs.
        mAuthorCodeCD.forceStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){super.onSaveInstanceState(outState);}

    @Override
    protected RegisterPresenter createPresenter(){
        // Repeated calls return the same presenter, the one the click handlers use through
        // mPresenter.
        if (mPresenter == null)
        {
            mPresenter = new RegisterPresenter();
        }
        return mPresenter;
    }

    @Override
    public void registerFinish(String uid)
    {
        hideProgressDialog();
        // An empty uid only hides the dialog; otherwise the uid is saved with the phone and
        // password from registClick, and those same credentials log in with the city's jm.
        if(!TextUtils.isEmpty(uid))
        {
            //保存uid到缓存
            UserEntity userEntity = new UserEntity();
            userEntity.setUid(uid);
            userEntity.setPasswd(mPwd);
            userEntity.setTel(mPhone);
            SharedPreferencesUtil.saveUserInfo(this,userEntity);
            mPresenter.doLogin(mPhone,mPwd,mCityInfo.getJm());
        }
    }

    @Override
    public void error(String response)
    {
        hideProgressDialog();
        VTToastUtil.show(response);
    }

    @Override
    public void sendSmsFinish(String pinId)
    {
        hideProgressDialog();
        // An empty pin id leaves the earlier mPinId and the countdown untouched; a new one
        // replaces the old, so only the latest code's pin is verified.
        if(!TextUtils.isEmpty(pinId))
        {
            mPinId = pinId;
            mAuthorCodeCD.start();
            VTToastUtil.show(ResourceUtils.getString(R.string.send_success));
        }
    }

    @Override
    public void goToLogin()
    {
        jumpTo(LoginActivity.class);
        // Finishing removes this screen, so going back from login does not return here.
        finish();
    }

    @Override
    public void loginSuccess(UserIdentityEntity result)
    {
        hideProgressDialog();
        VTToastUtil.show(getString(R.string.login_success));
        jumpTo(MainActivity.class);
        // The city used for registration becomes the saved selected city and, when a location
        // exists, its selected name and code; MainActivity is started before finish.
        if(mCityInfo != null)
        {
            //保存主动配置城市信息
            SharedPreferencesUtil.setSelectCityInfo(this,mCityInfo);
            LocationInfo locationInfo = MapController.getInstance().getLocationInfo();
            if(locationInfo != null)
            {
                locationInfo.setSelectCityname(mCityInfo.getName());
                locationInfo.setSelectCitycode(mCityInfo.getJm());
            }
        }
        finish();
    }

    @Override
    public void nextToRegist(String pinToken)
    {
        // Re-reads the three input fields instead of using mPhone and mPwd, so whatever they hold
        // now is what gets registered.
        String phone = mEdt_Phone.getText().toString().trim();
        String authorCode = mEdt_AuthorCode.getText().toString().trim();
        final String pwd = mEdt_Pwd.getText().toString().trim();
        mPresenter.regist(mCityInfo.getJm(),phone,authorCode,pwd);
    }

    @Override
    public void getUserInfoNewSuccess()
    {
        VTToastUtil.show(getString(R.string.login_success));
        jumpTo(MainActivity.class);
        finish();
    }


    @Override
    public void showPicCodeDialog(String phoneNum)
    {
        hideProgressDialog();
        // Shows a picture-code dialog for the given phone, with an empty second argument and an
        // empty tag.
        PicCodeDialogFragment dialogFragment = PicCodeDialogFragment.newInstance(phoneNum,"");
        dialogFragment.show(getSupportFragmentManager(),"");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 from goToCityList with result 100 is handled, so a cancel keeps the
        // current city; a non-null city from the cityinfo extra updates the label and is saved at
        // once.
        if(resultCode == 100 && requestCode == 100)
        {
            mCityInfo = (CityInfo)data.getSerializableExtra("cityinfo");
            if(mCityInfo != null)
            {
                mTx_City.setText(mCityInfo.getName());
                SharedPreferencesUtil.setSelectCityInfo(this,mCityInfo);
            }
        }
    }
}
