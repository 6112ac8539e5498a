/*
 * Drives sign-in: logging in, fetching the user identity, registering the device for push, and
 * loading the city list. Each goes through its own API with this presenter as the callback. The
 * identity check is the gate. Only the role "BR" is accepted, and any other role logs the user
 * out, clears saved preferences and account info, and shows an error. For an accepted role with a
 * stored user, the push alias is set to that user's uid and getUserInfo_New is called. The view
 * learns of that call's success through getUserInfoNewSuccess.
 */
package com.ixrelia.innercity.agency.presenter;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.controller.PushController;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.entity.UserIdentityEntity;
import com.ixrelia.innercity.agency.net.api.CityApiImpl;
import com.ixrelia.innercity.agency.net.api.LoginApiImpl;
import com.ixrelia.innercity.agency.net.api.PushApiImpl;
import com.ixrelia.innercity.agency.ui.contact.CityListContact;
import com.ixrelia.innercity.agency.ui.contact.LoginContact;
import com.ixrelia.innercity.agency.ui.contact.PushContact;
import com.ixrelia.innercity.aldelix.entity.ProvinceInfo;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.lib.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class LoginPresenter extends BasePresenter<LoginContact.ILoginContactView> implements
        LoginContact.LoginCallback, PushContact.PushRegistCallback,
        CityListContact.CityListCallback {

    private final static String TAG = LoginPresenter.class.getSimpleName();


    private LoginContact.ILoginApi mLoginApi = null;
    private PushContact.IPushApi mPushApi = null;
    private CityListContact.ICityListApi mCityListApi = null;

    /**
     * Compared with equals against the role in the identity response. Any other role is rejected,
     * including one that differs only in letter case.
     */
    private static final String BR = "BR";

    public LoginPresenter() {
        mLoginApi = new LoginApiImpl();
        mPushApi = new PushApiImpl();
        mCityListApi = new CityApiImpl();
    }

    public void login(String account, String pwd, String cityCode) {
        mLoginApi.login(account, pwd, cityCode, this);
    }

    public void registPushDevice(String matchrand, String productype, String token) {
        // The last two device fields are always sent as empty strings.
        mPushApi.registDevice(matchrand, productype, token, "", "", this);
    }

    public void fetchCityList() {
        mCityListApi.getCityList(this);
    }

    @Override
    public void onLoginSuccess(UserEntity user) {

    }

    @Override
    public void onLoginError(String result) {
        if (!isViewAttached()) return;
        LoginContact.ILoginContactView view = getView();
        view.error(result);

    }

    public void getUserInfo_New(String userToken, String unionUid){
        mLoginApi.getUserInfo_New(userToken,unionUid,this);
    }
    @Override
    public void onGetUserInfoSucess(UserIdentityEntity user) {
        if (!isViewAttached()) return;
        LoginContact.ILoginContactView view = getView();
        // getUserRole() must not return null, because equals is called on it.
        if (user.getUserRole().equals(BR)) {

            // An accepted role still needs a locally stored user, whose token and union uid feed
            // the follow-up call.
            UserEntity user_old =CityApplication.getInstance().getUserEntity();
            if(user_old!=null){
                PushController.getInstance().setAlias(user_old.getUid());
                getUserInfo_New(user_old.getUserToken(),user_old.getUnionUid());
            }else{
                // With no stored user, the same teardown as for a rejected role runs, but the
                // message asks the user to log in again.
                CityApplication.getInstance().logOut();
                SharedPreferencesUtil.cleanForLogout( CityApplication.getInstance());
                view.error("登录失败，请重新登录");
                AccountManager.getInstance( CityApplication.getInstance()).setUserInfo(null);
            }


        } else {
            // Teardown order: log out, clear saved preferences, show the message that only agent
            // or intermediary users may log in, then clear the account info.
            CityApplication.getInstance().logOut();
            SharedPreferencesUtil.cleanForLogout( CityApplication.getInstance());
            view.error("您不是经纪人或者中介用户，无法登录！");
            AccountManager.getInstance( CityApplication.getInstance()).setUserInfo(null);
        }
    }

    @Override
    public void onGetUserInfoError(String result) {
        if (!isViewAttached()) return;
        LoginContact.ILoginContactView view = getView();
        view.error(result);
    }

    @Override
    public void onGetUserInfoNewSuccess() {
        if (!isViewAttached())return;
        LoginContact.ILoginContactView view = getView();
        view.getUserInfoNewSuccess();
    }

    @Override
    public void onGetUserInfoNewFailed(String error) {
        if (!isViewAttached())return;
        LoginContact.ILoginContactView view = getView();
        view.error(error);
    }

    @Override
    public void onPushRegistSuccess() {
        /*
         * quietly succ
         */
    }

    @Override
    public void onPushRegistFailed(String msg) {
        /*
         * quietly fail
         */
    }

    @Override
    public void onGetCityListSuccess(List<ProvinceInfo> provinces) {
        // The province list is stored in Util before the view check, so it is kept even when no
        // view is attached. The cast requires the API to deliver an ArrayList.
        Util.provincelist = (ArrayList<ProvinceInfo>) provinces;
        if (!isViewAttached()) return;
        // An empty string tells getCityListFinish that loading succeeded, while the error path
        // passes the error message.
        getView().getCityListFinish("");
    }

    @Override
    public void onGetCityListError(String errMsg) {
        if (!isViewAttached()) return;
        getView().getCityListFinish(errMsg);

    }
}
