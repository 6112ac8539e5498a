/*
 * Fetches a picture captcha for a captchaState and checks the code the user read from it. Both
 * calls go to the single URL_CAPTCHA. Each call starts from NetHelper.getApiKeyParams, adds its
 * own fields and hands the request to the NetController singleton. The listener that comes back
 * reports to the PicCodeContact callback. getPicCode reports a Bitmap or null through
 * onGetPicCodeCallback, and verifyPicCode reports either success or a failure message.
 */
package com.ixrelia.innercity.agency.net.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.aldelix.lib.choose.util.Loger;
import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.ixrelia.innercity.agency.ui.contact.PicCodeContact;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener1;
import com.mivenia.module.net.NetRequestListener2;

import java.util.Map;

/**
 * 图片验证码, asked for when the SMS service suspects a robot: the picture of the captchaState it
 * gave, and the check of the code read from it.
 */
public class PicCodeApiImpl implements PicCodeContact.IPicCodeApi {
    private static final String TAG = PicCodeApiImpl.class.getSimpleName();
    /**
     * Both methods use this one URL. They differ only in the request's third constructor argument
     * and in the extra captchaCode parameter.
     */
    private static final String URL_CAPTCHA = ChooseUrl.BASE_URL_NEW_USER_SYS + "/sup/v2/captcha";

    /**
     * The picture comes as image bytes; an answer that is no image gives a null Bitmap.
     */
    @Override
    public void getPicCode(String captchaState, String size, final PicCodeContact.PicCodeCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("captchaState", captchaState);
        // size is optional: null or an empty string leaves the key out of the request.
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        NetRequestImpl req = new NetRequestImpl(URL_CAPTCHA, params, 0);
        // NetRequestListener2 hands back the raw body bytes, so the image is decoded from them
        // directly without going through text.
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener2() {
            @Override
            public void onSuccess(int code, byte[] results) {
                Bitmap bitmap = null;
                // A non-2xx code or a null body skips decoding and leaves bitmap null. For
                // example, a 400 answer never reaches decodeByteArray, and a 204 with zero bytes
                // decodes to null as well.
                if (code >= 200 && code < 300 && null != results) {
                    bitmap = BitmapFactory.decodeByteArray(results, 0, results.length);
                }
                callback.onGetPicCodeCallback(bitmap);
            }

            @Override
            public void onFailure(int errorCode, String response) {
                // A network failure also ends in onGetPicCodeCallback(null), so the caller sees
                // one null for every kind of failure and cannot tell them apart.
                callback.onGetPicCodeCallback(null);
            }
        });
    }

    @Override
    public void verifyPicCode(String captchaState, String picCode, final PicCodeContact.PicCodeCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("captchaState", captchaState);
        params.put("captchaCode", picCode);
        NetRequestImpl req = new NetRequestImpl(URL_CAPTCHA, params, 1);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "verifyPicCode:" + code + " " + response);
                // Any 2xx means the code was accepted and the body is not read. Other codes are
                // turned into a message by ErrorEntity.getErrorMsg.
                if (code >= 200 && code < 300) {
                    callback.verifyPicCodeSuccess();
                } else {
                    callback.verfyPicCodeFailed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                // On a network failure the listener's response text is passed on unchanged, not
                // through ErrorEntity.getErrorMsg.
                callback.verfyPicCodeFailed(response);
            }
        });
    }
}
