/*
 * Sends account changes (nickname, phone number and password) to the user service and reports each
 * outcome through UpdateUserInfoCallback. Every request carries the API-key params plus the user
 * token. Only HTTP code 200 counts as success. Any other code is parsed with ParseUtil.getError,
 * and the error's detail is used when present, otherwise the raw body. Transport failures pass the
 * raw body along. The success payload differs per call: null for the nickname, a fixed message
 * string for the phone number, and the new password for a password change.
 */
package com.ixrelia.innercity.agency.net.api;

import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.mivenia.module.net.NetRequestImpl;
import com.ixrelia.innercity.agency.ui.contact.UpdateUserInfoContact;
import com.aldelix.lib.choose.util.Loger;
import com.mivenia.module.net.NetHelper;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetRequestListener1;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoApiImpl implements UpdateUserInfoContact.IUpdatUserInfoApi {
    private static final String TAG = UpdateUserInfoApiImpl.class.getSimpleName();
    public static final int TYPE_UPDATE_USERINFO = 2;
    public static final int TYPE_UPDATE_PWD = 1;

    @Override
    public void updateNick(String unionUid, String userToken, String nickName,
                           final UpdateUserInfoContact.UpdateUserInfoCallback callback) {

        // Only unionUid and nickName go into the JSON body. If a put fails, the exception is
        // printed and the body keeps whatever was added before it.
        JSONObject json = new JSONObject();
        try {
            json.put("unionUid", unionUid);
            json.put("nickName", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String requestbody = json.toString();
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("userToken", userToken);

        // NetHelper.getUrl builds the address from the endpoint and the params, and the same
        // params are also handed to NetRequestImpl.
        String url = NetHelper.getUrl("https://api.user.example/sup/v2/user/account-update", params);
        NetRequestImpl req = new NetRequestImpl(url, params, 1);

        // send the nickname as a JSON body
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, requestbody);
        Request.Builder builder = req.getRequestBuilder();
        // OkHttp's post sets the method and replaces any body with the JSON one, so the request is
        // built from this builder rather than through req.convert().
        builder = builder.post(body);


        NetController.getInstance().doRequest(builder.build(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {

                // A non-200 code reaches onSuccess too, so the code is checked here before
                // treating the call as successful.
                if (code == 200) {
                    Loger.d(TAG, "onSuccess:" + response);

                        callback.updateInfoSuccess(null);
                } else {
                    ErrorEntity errorMsg = ParseUtil.getError(response);
                    // Both the entity and its inner error must be non-null before getDetail is
                    // read; otherwise the raw response becomes the message.
                    if (null != errorMsg && null != errorMsg.getError()) {
                        callback.updateInfoError(errorMsg.getError().getDetail());
                    } else {
                        callback.updateInfoError(response);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                Loger.d(TAG, "onFailure：" + response);
                callback.updateInfoError(response);
            }
        });

    }

    @Override
    public void updatePhone(String userToken, String pinToken,
                            final UpdateUserInfoContact.UpdateUserInfoCallback callback) {

        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("userToken", userToken);
        // The pinToken is sent only as a parameter; there is no JSON body for this call.
        params.put("pinToken", pinToken);

        NetRequestImpl req = new NetRequestImpl("https://api.user.example/sup/v2/user/phone-update", params, 1);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                if (code == 200) {
                    Loger.d(TAG, "onSuccess:" + response);
                    // On success the caller receives a fixed message string, not anything taken
                    // from the response.
                    callback.updateInfoSuccess("操作成功");
                } else {
                    ErrorEntity errorMsg = ParseUtil.getError(response);
                    if (null != errorMsg && null != errorMsg.getError()) {
                        callback.updateInfoError(errorMsg.getError().getDetail());
                    } else {
                        callback.updateInfoError(response);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                Loger.d(TAG, "onFailure：" + response);
                callback.updateInfoError(response);
            }
        });

    }

    @Override
    public void updatePwd(String userToken, final String opwd, final String npwd,
                          final UpdateUserInfoContact.UpdateUserInfoCallback callback) {

        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("userToken", userToken);
        // The old and new passwords travel as request parameters alongside the token.
        params.put("oldPassword", opwd);
        params.put("password", npwd);

        NetRequestImpl req = new NetRequestImpl("https://api.user.example/sup/v2/account/password-reset", params, 1);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                if (code == 200) {
                    Loger.d(TAG, "onSuccess:" + response);
                    // The new password is echoed back on success, which is why npwd is final: the
                    // anonymous listener captures it.
                    callback.updateInfoSuccess(npwd);
                } else {
                    ErrorEntity errorMsg = ParseUtil.getError(response);
                    if (null != errorMsg && null != errorMsg.getError()) {
                        callback.updateInfoError(errorMsg.getError().getDetail());
                    } else {
                        callback.updateInfoError(response);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                Loger.d(TAG, "onFailure：" + response);
                callback.updateInfoError(response);
            }
        });
    }
}
