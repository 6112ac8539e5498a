/*
 * Registers a new user through one of two endpoints and reports the uid the server returns. The
 * two regist overloads differ only in URL and fields: one sends a pinToken from a verified SMS
 * code, the other sends city and a raw pinCode. Both build on NetHelper.getApiKeyParams and hand
 * off to doRegist, which sends the request and reads the answer. Success needs both a 2xx code and
 * a non-empty id in the JSON body.
 */
package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.aldelix.lib.choose.util.Loger;
import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.ixrelia.innercity.agency.ui.contact.RegistContact;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener1;

import java.util.Map;

import org.json.JSONObject;

/**
 * 注册. Both registrations answer with the new user's uid, which onRegistSuccess passes on.
 */
public class RegistApiImpl implements RegistContact.IRegistApi {
    private static final String TAG = RegistApiImpl.class.getSimpleName();

    /**
     * 房产经纪新的注册接口: a phone whose SMS code gave pinToken.
     */
    @Override
    public void regist(String phone, String pinToken, String pwd, RegistContact.RegisterCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("phone", phone);
        params.put("pinToken", pinToken);
        params.put("password", pwd);
        doRegist(ChooseUrl.NEW_REGIST, params, callback);
    }

    /**
     * 经纪人注册: an agent of city with the SMS code sent to phone.
     */
    @Override
    public void regist(String city, String phone, String code, String pwd, RegistContact.RegisterCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("city", city);
        params.put("phone", phone);
        params.put("pinCode", code);
        params.put("password", pwd);
        doRegist(ChooseUrl.REGIST, params, callback);
    }

    /**
     * Shared sending and answer handling for both overloads. Only url and params decide which
     * registration this is.
     */
    private void doRegist(String url, Map<String, String> params, final RegistContact.RegisterCallback callback) {
        NetRequestImpl req = new NetRequestImpl(url, params, 1);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "regist:" + code + " " + response);
                String uid = "";
                if (code >= 200 && code < 300) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        // The id is read from "uid" when that key exists, and from "userId"
                        // otherwise. For example, {"userId":"42"} has no "uid" key, so the userId
                        // value is used.
                        uid = jo.has("uid") ? ParseUtil.getString(jo, "uid") : ParseUtil.getString(jo, "userId");
                    } catch (Exception e) {
                        // A body that is not JSON is only logged here: uid stays "" and the call
                        // ends in onRegistError below.
                        e.printStackTrace();
                    }
                }
                // A 2xx answer without an id is reported as an error too, with the message
                // ErrorEntity.getErrorMsg derives from the same body.
                if (!TextUtils.isEmpty(uid)) {
                    callback.onRegistSuccess(uid);
                } else {
                    callback.onRegistError(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onRegistError(response);
            }
        });
    }
}
