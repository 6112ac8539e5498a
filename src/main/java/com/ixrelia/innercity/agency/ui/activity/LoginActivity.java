/*
 * Login screen that validates the phone and password fields, keeps a selected city, and sends the
 * credentials with that city's jm code to LoginPresenter. The city lives in mCityInfo. onCreate
 * loads it from SharedPreferencesUtil or falls back to bj/北京, possibly offering a dialog to switch
 * to the located city, and the city list screen can replace it through onActivityResult. Each city
 * change is copied into LocationManager's LocationInfo and saved to preferences. The presenter
 * answers through error, getCityListFinish and getUserInfoNewSuccess; on success the user entity
 * is copied into AccountManager and MainActivity opens.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.MainActivity;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.MVPBaseActivity;
import com.ixrelia.innercity.agency.controller.ImageController;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.presenter.LoginPresenter;
import com.ixrelia.innercity.agency.ui.contact.LoginContact;
import com.lib.util.VTToastUtil;
import com.ixrelia.innercity.aldelix.citylist.CityListActivity;
import com.ixrelia.innercity.aldelix.entity.CityInfo;
import com.ixrelia.innercity.aldelix.entity.LocationInfo;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.lib.account.AccountManager;
import com.lib.entity.UserInfo;
import com.lib.map.LocationManager;

public class LoginActivity extends MVPBaseActivity<LoginContact.ILoginContactView, LoginPresenter> implements LoginContact.ILoginContactView{
    /**
     * Set by createPresenter, which builds it once and returns the same instance afterwards;
     * login() calls it directly, so createPresenter must have run before the login button is
     * tapped.
     */
    private LoginPresenter mPresenter = null;
    @BindView(R.id.edt_phone)
    EditText mEdt_Phone;

    @BindView(R.id.tx_login_city)
    TextView mTx_City;


    @BindView(R.id.edt_pwd)
    EditText mEdt_Pwd;
    /**
     * Listens for the "com.aldelix.loaction.finish" broadcast; registered in onCreate and
     * unregistered in onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.aldelix.loaction.finish")){
                intent.getStringExtra("city");
            }

        }
    };

    @BindView(R.id.img_banner)
    ImageView mImg_Banner;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login1);
        // Binding must follow inflation so the ids resolve; the @BindView fields stay null until
        // it runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any progress dialog left from a login in flight so it does not outlive the window.
        mBaseUIWorker.hideProgressDialog();
        unregisterReceiver(mReceiver);
    }
    /**
     * City sent with the login: the saved or default city from onCreate, later replaced by a
     * dialog button or a city list result.
     */
    private CityInfo mCityInfo = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unRegisterLogoutReceiver();
        IntentFilter filter = new IntentFilter("com.aldelix.loaction.finish");
        registerReceiver(mReceiver,filter);
        //加载广告banner
        ImageController.getInstance().load("http://image4.media-host.example/images/intermediary_banner.png",mImg_Banner);
        mCityInfo = SharedPreferencesUtil.getSelectCityInfo(this);
        // A saved city counts only if its jm code is non-empty; a saved CityInfo with an empty jm
        // falls through to the bj/北京 default.
        if (mCityInfo != null && !TextUtils.isEmpty(mCityInfo.getJm())){
            //if the city select not null
            mTx_City.setText(mCityInfo.getName());
        }else{
            // The default 北京 is the chosen city unless the prompt below switches it.
            mCityInfo = new CityInfo("bj","北京");
            // Without a known location, or when the located code is already bj, no prompt appears
            // and the default is not saved here; getUserInfoNewSuccess saves it after a successful
            // login.
            final LocationInfo locationInfo = MapController.getInstance().getLocationInfo();
            if (locationInfo != null && !locationInfo.getCityCode().equals("bj")){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("当前定位城市"+locationInfo.getCityName()+"和选择城市北京不相同，是否切换？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting adopts the located city in both location holders, the label,
                        // mCityInfo and preferences, so later launches take the saved-city branch.
                        locationInfo.setSelectCitycode(locationInfo.getCityCode());
                        locationInfo.setSelectCityname(locationInfo.getCityName());
                        mTx_City.setText(locationInfo.getCityName());
                        mCityInfo = new CityInfo(locationInfo.getCityCode(),locationInfo.getCityName());
                        com.lib.entity.LocationInfo bd_Location = LocationManager.getInstance(LoginActivity.this).getLocationInfo();
                        bd_Location.setSelectCityCode_choose(locationInfo.getCityCode());
                        bd_Location.setSelectCityName_choose(locationInfo.getCityName());
                        bd_Location.setCityInfo(new com.lib.entity.CityInfo(locationInfo.getCityCode(),locationInfo.getCityName()));

                        SharedPreferencesUtil.setSelectCityInfo(getApplication(),mCityInfo);

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining still saves bj/北京, so the next launch finds a saved city with
                        // a non-empty jm and does not prompt again.
                        locationInfo.setSelectCitycode("bj");
                        locationInfo.setSelectCityname("北京");
                        mCityInfo = new CityInfo("bj","北京");
                        com.lib.entity.LocationInfo bd_Location = LocationManager.getInstance(LoginActivity.this).getLocationInfo();
                        bd_Location.setSelectCityCode_choose(locationInfo.getSelectCitycode());
                        bd_Location.setSelectCityName_choose(locationInfo.getSelectCityname());
                        bd_Location.setCityInfo(new com.lib.entity.CityInfo(locationInfo.getSelectCitycode(),locationInfo.getSelectCityname()));
                        SharedPreferencesUtil.setSelectCityInfo(getApplication(),mCityInfo);
                    }
                });
                // Not cancelable, so the user must tap one of the two buttons, and each of them
                // saves a city.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    @Override
    protected LoginPresenter createPresenter() {
        if (mPresenter == null) {
            mPresenter = new LoginPresenter();
        }
        return mPresenter;
    }


    @OnClick(R.id.tx_regist)
    void goToRegist() {
        jumpTo(RegisterActivity.class);
    }

    @OnClick(R.id.tx_login_city)
    void showCityList() {
        Intent intent = new Intent(this, CityListActivity.class);
        // Request code 100 is checked in onActivityResult together with a result code of 100.
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.tx_forget_pwd)
    void forgetPwd() {
        jumpTo(PwdResetActivity.class);
    }



    @OnClick(R.id.btn_login)
    void login() {
        // The phone is trimmed but the password is not, so a password made only of spaces passes
        // the empty check.
        String account = mEdt_Phone.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            VTToastUtil.show(this, getString(R.string.please_input_phone));
            return;
        }else{
            String pwd = mEdt_Pwd.getText().toString();
            if (TextUtils.isEmpty(pwd)){
                VTToastUtil.show(this, getString(R.string.please_input_pwd));
            }else{
                // The dialog shown here is hidden by error or getCityListFinish; on success the
                // activity finishes and onDestroy hides it.
                showProgressDialog();
                Util.hideInputKeyboard(mEdt_Pwd);
                mPresenter.login(account,pwd,mCityInfo.getJm());
            }
        }
    }



    @Override
    public void error(String errorMsg) {
        hideProgressDialog();
        // Application-level login state is cleared on any failure before the message is shown.
        CityApplication.getInstance().logOut();
        VTToastUtil.show(errorMsg);
    }

    @Override
    public void getCityListFinish(String msg) {
        hideProgressDialog();
    }

    @Override
    public void getUserInfoNewSuccess() {
        // The chosen city is saved and copied into both location holders only once login succeeds,
        // before MainActivity opens.
        if (mCityInfo != null) {
            SharedPreferencesUtil.setSelectCityInfo(this,mCityInfo);
            LocationInfo locationInfo = MapController.getInstance().getLocationInfo();
            if (locationInfo != null){
                locationInfo.setSelectCityname(mCityInfo.getName());
                locationInfo.setSelectCitycode(mCityInfo.getJm());
            }
            // com.lib's screens and MainService read the chosen city from LocationManager's info.
            com.lib.entity.LocationInfo bd_Location = LocationManager.getInstance(this).getLocationInfo();
            bd_Location.setSelectCityName_choose(mCityInfo.getName());
            bd_Location.setSelectCityCode_choose(mCityInfo.getJm());
            bd_Location.setCityInfo(new com.lib.entity.CityInfo(mCityInfo.getJm(), mCityInfo.getName()));
        }
        // Expects the presenter to have stored a non-null user entity; its uid, union uid and
        // token become the AccountManager session with status "OK".
        UserEntity entity = CityApplication.getInstance().getUserEntity();
        UserInfo info = new UserInfo();
        info.setUserId(entity.getUid());
        info.setUnionUid(entity.getUnionUid());
        info.setUserToken(entity.getUserToken());
        info.setStatus("OK");
        AccountManager.getInstance(this).setUserInfo(info);
        VTToastUtil.show(getString(R.string.login_success));
        jumpTo(MainActivity.class);
        // Finishing removes the login screen from the back stack, so back from MainActivity does
        // not return here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must equal 100; a cancelled city list, for example back with result code 0,
        // leaves the current city as it was.
        if (resultCode == 100 && requestCode == 100) {
            // The city list returns its selection as the serializable "cityinfo" extra.
            mCityInfo = (CityInfo) data.getSerializableExtra("cityinfo");
            com.lib.entity.LocationInfo bd_Location = LocationManager.getInstance(this).getLocationInfo();
            bd_Location.setSelectCityName_choose(mCityInfo.getName());
            bd_Location.setSelectCityCode_choose(mCityInfo.getJm());

            bd_Location.setCityInfo(new com.lib.entity.CityInfo(mCityInfo.getJm(),
                    mCityInfo.getName()));
            SharedPreferencesUtil.setSelectCityInfo(getApplicationContext(), mCityInfo);

            if (mCityInfo != null) {
                mTx_City.setText(mCityInfo.getName());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
