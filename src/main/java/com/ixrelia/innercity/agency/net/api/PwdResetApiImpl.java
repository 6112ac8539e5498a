/*
 * Backs the password reset flow. verifyPhone asks the server whether a phone is already
 * registered, and resetPwd sets a new password using the pinToken from a verified SMS code. Both
 * calls start from NetHelper.getApiKeyParams and report through one PwdResetContact callback.
 * verifyPhone treats exactly 200 as one outcome and passes every other answer on as text, while
 * resetPwd accepts any 2xx.
 */
package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.aldelix.lib.choose.util.Loger;
import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.ixrelia.innercity.agency.ui.contact.PwdResetContact;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener1;

import java.util.Map;

/**
 * 重置密码: whether a phone is registered, and the new password for a verified phone.
 */
public class PwdResetApiImpl implements PwdResetContact.IPwdResetApi {
    private static final String TAG = PwdResetApiImpl.class.getSimpleName();

    /**
     * The server answers 200 for a phone nobody has registered and an error for a registered one.
     * onVerifyPhoneFinish gets "" for a free phone and a non-empty text for a registered one.
     */
    @Override
    public void verifyPhone(String phone, final PwdResetContact.PwdResetCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("verifyStr", phone);
        params.put("type", "2");
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.PHONE_VERIFY, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "verifyPhone:" + code + " " + response);
                // Only exactly 200 yields "". A 201 or 204 falls into the else branch and is
                // reported as non-empty text.
                if (code == 200) {
                    callback.onVerifyPhoneFinish("");
                } else {
                    // When the body is empty the status code itself becomes the text, so this
                    // branch never passes "". For example, 409 with no body gives "409".
                    callback.onVerifyPhoneFinish(TextUtils.isEmpty(response) ? String.valueOf(code) : response);
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onVerifyPhoneFinish(response);
            }
        });
    }

    @Override
    public void resetPwd(String pinToken, String pwd, final PwdResetContact.PwdResetCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("pinToken", pinToken);
        params.put("password", pwd);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.PWD_RESET, params, 1);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "resetPwd:" + code + " " + response);
                // Any 2xx is success and the body is not read.
                if (code >= 200 && code < 300) {
                    callback.onPwdResetSuccess();
                } else {
                    // For non-2xx answers the message comes from ErrorEntity.getErrorMsg on the
                    // body, while a network failure passes the listener's text unchanged.
                    callback.onPwdResetFailed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onPwdResetFailed(response);
            }
        });
    }
}
