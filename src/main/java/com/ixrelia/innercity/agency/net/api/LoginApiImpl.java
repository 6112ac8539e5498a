/*
 * Runs the login chain. login posts the account and password, parses the user and, when it carries
 * a token, stores it in CityApplication, reports success and at once asks getUserInfo for the
 * agent role. getUserInfo_New is a separate call that copies profile fields into the user already
 * held by CityApplication and saves that user to the preferences. Each step reports through the
 * LoginContact callback it is given.
 */
package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.aldelix.lib.choose.util.Loger;
import com.google.gson.Gson;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.entity.UserIdentityEntity;
import com.ixrelia.innercity.agency.ui.contact.LoginContact;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener1;

import java.util.Map;

import org.json.JSONObject;

/**
 * 登录。A successful login keeps the user in CityApplication (with the account and password) and
 * then asks for the agent details, whose role the presenters check in onGetUserInfoSucess; only an
 * accepted user reaches getUserInfo_New, which stores him for the automatic login.
 */
public class LoginApiImpl implements LoginContact.ILoginApi {
    private static final String TAG = LoginApiImpl.class.getSimpleName();

    @Override
    public void login(final String phone, final String pwd, String cityCode, final LoginContact.LoginCallback callback) {
        // The phone or account is sent as uid, and city is added only when a city code is given.
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("uid", phone);
        params.put("pwd", pwd);
        if (!TextUtils.isEmpty(cityCode)) {
            params.put("city", cityCode);
        }
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.LOGIN, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "login:" + code + " " + response);
                UserEntity user = null;
                if (code >= 200 && code < 300) {
                    try {
                        // A non-2xx code, or a body Gson cannot read, leaves user null.
                        user = new Gson().fromJson(response, UserEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A parsed user without a token is still a failed login; the message comes from
                // ErrorEntity reading the response.
                if (null == user || TextUtils.isEmpty(user.getUserToken())) {
                    callback.onLoginError(ErrorEntity.getErrorMsg(response));
                    return;
                }
                // The typed account and password are kept on the user for the later automatic
                // login. The account also stands in for the phone when the server sends none.
                user.setAccount(phone);
                user.setPasswd(pwd);
                if (TextUtils.isEmpty(user.getTel())) {
                    user.setTel(phone);
                }
                // The user is set in CityApplication before the callbacks, and getUserInfo_New
                // later reads the user back from there to merge the profile into it.
                CityApplication.getInstance().setUser(user);
                callback.onLoginSuccess(user);
                // The role request follows the login success callback, so one login fires
                // onLoginSuccess and then either onGetUserInfoSucess or onGetUserInfoError.
                getUserInfo(user.getUserToken(), user.getUid(), callback);
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onLoginError(response);
            }
        });
    }

    /**
     * 获取用户信息: the account profile (nickName, phone, userName) goes into the logged-in
     * user, which is stored again.
     */
    @Override
    public void getUserInfo_New(String userToken, String unionUid, final LoginContact.LoginCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("userToken", userToken);
        params.put("unionUid", unionUid);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.GET_USER_INFO_NEW, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "getUserInfo_New:" + code + " " + response);
                if (code < 200 || code >= 300) {
                    callback.onGetUserInfoNewFailed(ErrorEntity.getErrorMsg(response));
                    return;
                }
                // If no user is held, nothing is merged or saved, yet a 2xx code is still reported
                // as success.
                UserEntity user = CityApplication.getInstance().getUserEntity();
                if (null != user) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        // nickName is copied whenever the key exists, even when it is empty. phone
                        // and userName only overwrite with non-empty values, so a blank phone
                        // keeps the account that login set in its place.
                        if (jo.has("nickName")) {
                            user.setNick(ParseUtil.getString(jo, "nickName"));
                        }
                        if (!TextUtils.isEmpty(ParseUtil.getString(jo, "phone"))) {
                            user.setTel(ParseUtil.getString(jo, "phone"));
                        }
                        if (!TextUtils.isEmpty(ParseUtil.getString(jo, "userName"))) {
                            user.setUserName(ParseUtil.getString(jo, "userName"));
                        }
                        // Saving happens inside the try, so a JSON error skips the save but still
                        // ends in onGetUserInfoNewSuccess.
                        SharedPreferencesUtil.saveUserInfo(CityApplication.getInstance(), user);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callback.onGetUserInfoNewSuccess();
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onGetUserInfoNewFailed(response);
            }
        });
    }

    /**
     * 获取中介的详细信息: the agent's role (userRole), for the user of userToken / uid.
     */
    @Override
    public void getUserInfo(String userToken, String uid, final LoginContact.LoginCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("userToken", userToken);
        params.put("uid", uid);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.GET_USER_INFO, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "getUserInfo:" + code + " " + response);
                UserIdentityEntity identity = null;
                if (code >= 200 && code < 300) {
                    try {
                        identity = new Gson().fromJson(response, UserIdentityEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An identity without a role counts as an error. The role value itself is not
                // checked here but in the callback.
                if (null == identity || TextUtils.isEmpty(identity.getUserRole())) {
                    callback.onGetUserInfoError(ErrorEntity.getErrorMsg(response));
                } else {
                    callback.onGetUserInfoSucess(identity);
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onGetUserInfoError(response);
            }
        });
    }
}
