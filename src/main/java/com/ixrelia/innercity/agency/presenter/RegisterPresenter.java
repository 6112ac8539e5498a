/*
 * Handles sign-up and the login that follows it. SMS codes are requested with the "register"
 * purpose and verified, registration is sent in one of two forms, and login goes through a login
 * API. Three API objects are built in the constructor, with this presenter as callback for each.
 * When user info arrives, the user's role decides whether login goes on or the session is cleared.
 * Results reach the view only while one is attached.
 */
package com.ixrelia.innercity.agency.presenter;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.controller.PushController;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.entity.UserIdentityEntity;
import com.ixrelia.innercity.agency.net.api.LoginApiImpl;
import com.ixrelia.innercity.agency.net.api.RegistApiImpl;
import com.ixrelia.innercity.agency.net.api.SendSmsApiImpl;
import com.ixrelia.innercity.agency.ui.contact.LoginContact;
import com.ixrelia.innercity.agency.ui.contact.RegistContact;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.lib.account.AccountManager;

public class RegisterPresenter extends BasePresenter<RegistContact.IRegisterContactView> implements RegistContact.RegisterCallback,
        RegistContact.SendSmsCallback, LoginContact.LoginCallback,RegistContact.VerifySmsCallback {
    private static final String TAG = RegisterPresenter.class.getSimpleName();
    private RegistContact.IRegistApi mRegistApi = null;
    private RegistContact.ISendSmsApi mSendSmsApi = null;
    private LoginContact.ILoginApi mLoginApi = null;
    public RegisterPresenter() {
        mRegistApi = new RegistApiImpl();
        mSendSmsApi = new SendSmsApiImpl();
        mLoginApi = new LoginApiImpl();
    }

    /**
     * This form sends a city and an SMS code; the three-argument form below sends a phone token in
     * place of both.
     */
    public void regist(String city, String phoneNum, String phoneCode, String pwd) {
        mRegistApi.regist(city, phoneNum, phoneCode, pwd, this);
    }
    public void regist(String phone, String phoneToken,String passward) {
        mRegistApi.regist(phone, phoneToken,passward,this);
    }


    public void doLogin(String phone, String pwd, String cityCode){
        mLoginApi.login(phone,pwd,cityCode,this);
    }

    public void verifySms(String pinId, String pinCode) {
        mSendSmsApi.verifySms(pinId, pinCode, this);
    }

    @Override
    public void onRegistSuccess(String uid) {
        if (isViewAttached()) {
            RegistContact.IRegisterContactView view = getView();
            view.registerFinish(uid);
            UserEntity user = new UserEntity();
            user.setUid(uid);
        }
    }

    @Override
    public void onRegistError(String msg) {
        if (isViewAttached()) {
            RegistContact.IRegisterContactView view = getView();
            view.error(msg);
        }
    }

    /**
     * Requests an SMS code with the "register" purpose; a robot check result makes the view show a
     * picture code dialog for the number.
     */
    public void getAuthorCode(String phoneNum) {
        mSendSmsApi.sendSms(phoneNum, "register", this);
    }

    @Override
    public void onSendSuccess(String pinId) {
        if(isViewAttached()){
            RegistContact.IRegisterContactView view = getView();
            view.sendSmsFinish(pinId);
        }
    }

    @Override
    public void onSendError(String msg) {
        if(isViewAttached()){
            RegistContact.IRegisterContactView view = getView();
            view.error(msg);
        }
    }

    @Override
    public void onSmsRobotDetect(String phoneNum) {
        if(isViewAttached()){
            getView().showPicCodeDialog(phoneNum);
        }
    }
    /**
     * Role value compared with equals in onGetUserInfoSucess, so only an exact, case-sensitive
     * match lets login continue.
     */
    private static final String BR = "BR";
    @Override
    public void onLoginSuccess(UserEntity user) {
    }

    /**
     * A failed login and a failed user-info request both send the view back to login; the result
     * text is not shown.
     */
    @Override
    public void onLoginError(String result) {
        if (isViewAttached()) {
            getView().goToLogin();
        }
    }

    @Override
    public void onGetUserInfoSucess(UserIdentityEntity entity) {
        if (isViewAttached()) {
            // Example: role "BR" with a stored user sets the push alias to that user's uid and
            // requests newer user info with its token and union uid. Role "BR" with no stored
            // user, or any other role, logs out, clears shared preferences and the account
            // manager's user info, and shows an error.
            if (entity.getUserRole().equals(BR)) {
                UserEntity user = CityApplication.getInstance().getUserEntity();
                if (user != null) {
                    String uid = user.getUid();
                    PushController.getInstance().setAlias(uid);
                    getUserInfo_New(user.getUserToken(), user.getUnionUid());
                } else {
                    // Clears the session in the application, the shared preferences and the
                    // account manager, then shows a login-failed message.
                    CityApplication.getInstance().logOut();
                    SharedPreferencesUtil.cleanForLogout(CityApplication.getInstance());
                    AccountManager.getInstance(CityApplication.getInstance()).setUserInfo(null);
                    getView().error("登录失败，请重新登录");
                }
            } else {
                // Clears the same three places as the no-user branch, but shows the message first;
                // the message says the user is not an agent or agency user and cannot log in.
                CityApplication.getInstance().logOut();
                SharedPreferencesUtil.cleanForLogout(CityApplication.getInstance());
                getView().error("您不是经纪人或者中介用户，无法登录！");
                AccountManager.getInstance(CityApplication.getInstance()).setUserInfo(null);
            }
        }
    }

    @Override
    public void onGetUserInfoError(String result) {
        if (isViewAttached()) {
            getView().goToLogin();
        }
    }

    @Override
    public void onGetUserInfoNewSuccess() {
        if(isViewAttached()){
            getView().getUserInfoNewSuccess();
        }
    }

    @Override
    public void onGetUserInfoNewFailed(String error) {
        if(isViewAttached()){
            getView().error(error);
        }
    }

    @Override
    public void onVerifySmsSuccess(String pinToken) {
        if(isViewAttached()){
            getView().nextToRegist(pinToken);
        }
    }

    @Override
    public void onVerifySmsError(String msg) {
        if(isViewAttached()){
            getView().error(msg);
        }
    }

    /**
     * Called by onGetUserInfoSucess for a "BR" user; this presenter is passed as the login
     * callback.
     */
    public void getUserInfo_New(String userToken, String unionUid) {
        mLoginApi.getUserInfo_New(userToken, unionUid, this);
    }


}
