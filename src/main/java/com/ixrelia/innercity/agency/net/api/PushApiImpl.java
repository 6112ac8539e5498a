/*
 * Talks to the push service in three ways: it registers a device token, sends a test push to a
 * token, and unregisters a user's token. Every answer is XML. Registration and test send both read
 * it with PushRegistResult and need success == 1, while unregistration reads PushUnRegistResult
 * and needs statuscode 200. Registration and test send start from a plain HashMap, and only
 * unregistration starts from NetHelper.getApiKeyParams. putIfNotEmpty keeps optional fields out of
 * a request when they are null or empty.
 */
package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.aldelix.lib.choose.util.Loger;
import com.ixrelia.innercity.agency.entity.PushRegistResult;
import com.ixrelia.innercity.agency.entity.PushUnRegistResult;
import com.ixrelia.innercity.agency.ui.contact.PushContact;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener0;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送: registering the device for pushes, a test push, and unregistering (XML answers).
 */
public class PushApiImpl implements PushContact.IPushApi {
    private static final String TAG = PushApiImpl.class.getSimpleName();

    /**
     * Registers matchrand / productype / token; uid and city are sent when given.
     */
    @Override
    public void registDevice(String matchrand, String productype, String token, String uid, String city,
                             final PushContact.PushRegistCallback callback) {
        // This map starts without api-key parameters, unlike unRegistDevice. The three required
        // fields are put as given, null included.
        Map<String, String> params = new HashMap<>();
        params.put("matchrand", matchrand);
        params.put("productype", productype);
        params.put("token", token);
        putIfNotEmpty(params, "uid", uid);
        putIfNotEmpty(params, "city", city);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.PUSH_REGIST, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "registDevice:" + response);
                // The success flag must be exactly 1. Any other value, or a null result from
                // readFromXml, counts as a failure.
                PushRegistResult result = PushRegistResult.readFromXml(response);
                if (null != result && result.getSuccess() == 1) {
                    callback.onPushRegistSuccess();
                } else {
                    // The failure text prefers the message inside the XML. When the XML could not
                    // be read or its message is empty, the raw response is passed instead.
                    callback.onPushRegistFailed(null != result && !TextUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : response);
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onPushRegistFailed(response);
            }
        });
    }

    @Override
    public void testSend(String token, String title, String desc, String url, String price, String priceChange,
                         final PushContact.PushTestSendCallback callback) {
        // Every field is put as given, with no empty check, so the test request always carries all
        // six keys.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("title", title);
        params.put("desc", desc);
        params.put("url", url);
        params.put("price", price);
        params.put("priceChange", priceChange);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.PUSH_TEST_SEND, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "testSend:" + response);
                // The test send answer is read with the same PushRegistResult type as
                // registration, so the same success == 1 rule applies.
                PushRegistResult result = PushRegistResult.readFromXml(response);
                if (null != result && result.getSuccess() == 1) {
                    callback.onPushTestSendSuccess();
                } else {
                    callback.onPushTestSendFailed(null != result && !TextUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : response);
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onPushTestSendFailed(response);
            }
        });
    }

    /**
     * Unregisters the push user uid / token; success is statuscode 200 in the answer.
     */
    @Override
    public void unRegistDevice(String uid, String token, String appid, String channelId,
                               final PushContact.PushUnRegistCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("uid", uid);
        params.put("token", token);
        putIfNotEmpty(params, "appid", appid);
        putIfNotEmpty(params, "channelId", channelId);
        // PUSH_UNREGIST ends with "?"; the request adds the query itself
        String url = ChooseUrl.PUSH_UNREGIST.substring(0, ChooseUrl.PUSH_UNREGIST.indexOf('?'));
        // url is the constant cut just before its first '?'. indexOf returns -1 when there is no
        // '?', and substring(0, -1) throws, so the constant has to keep that character.
        NetRequestImpl req = new NetRequestImpl(url, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "unRegistDevice:" + response);
                PushUnRegistResult result = PushUnRegistResult.readFromXml(response);
                // Unregistration carries no message: a non-200 statuscode, a null result and a
                // network failure all call onPushUnResistFailed with no arguments.
                if (null != result && result.getStatuscode() == 200) {
                    callback.onPushUnRegistSuccess();
                } else {
                    callback.onPushUnResistFailed();
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onPushUnResistFailed();
            }
        });
    }

    /**
     * Puts value under key unless it is null or empty; HouseSourceApiImpl uses it too.
     */
    static void putIfNotEmpty(Map<String, String> params, String key, String value) {
        // TextUtils.isEmpty is true for both null and "", so either skips the put, and a key
        // already in params keeps its earlier value.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
