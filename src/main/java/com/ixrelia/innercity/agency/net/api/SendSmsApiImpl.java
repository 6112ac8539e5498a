/*
 * Drives the SMS step of registration and password reset. sendSms asks the server to text a code
 * to a phone. verifySms trades the typed code for a pinToken, which RegistApiImpl and
 * PwdResetApiImpl later send as pinToken. Both calls start from NetHelper.getApiKeyParams and send
 * through the NetController singleton. sendSms has three outcomes, checked in a fixed order: a
 * pinId, a captchaState that leads to the picture code of PicCodeApiImpl, or an error message.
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
 * 短信验证码: sending a code to a phone (answer: pinId, or captchaState when the server wants a
 * picture code first) and checking the code typed (answer: pinToken).
 */
public class SendSmsApiImpl implements RegistContact.ISendSmsApi {
    private static final String TAG = SendSmsApiImpl.class.getSimpleName();

    /**
     * action is "register", "pwdreset" or "verify".
     */
    @Override
    public void sendSms(String phone, String action, final RegistContact.SendSmsCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("type", "sms");
        params.put("action", action);
        params.put("phone", phone);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.SMS_CODE, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "sendSms:" + code + " " + response);
                JSONObject jo = null;
                // The body is parsed before the code is looked at, because captchaState is
                // honoured whatever the status code is.
                try {
                    jo = new JSONObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String pinId = ParseUtil.getString(jo, "pinId");
                String captchaState = ParseUtil.getString(jo, "captchaState");
                // Order matters here. A 2xx with a pinId wins; otherwise any captchaState goes to
                // onSmsRobotDetect, even on an error code, and only when both are empty is it an
                // error. For example, code 403 with {"captchaState":"x"} takes the robot path.
                if (code >= 200 && code < 300 && !TextUtils.isEmpty(pinId)) {
                    callback.onSendSuccess(pinId);
                } else if (!TextUtils.isEmpty(captchaState)) {
                    callback.onSmsRobotDetect(captchaState);
                } else {
                    callback.onSendError(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onSendError(response);
            }
        });
    }

    @Override
    public void verifySms(String pinId, String pinCode, final RegistContact.VerifySmsCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("pinId", pinId);
        params.put("pinCode", pinCode);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.VERIFY_SMS, params, 1);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "verifySms:" + code + " " + response);
                String pinToken = "";
                // pinToken is read only from a 2xx body, and a body that is not JSON leaves it "".
                if (code >= 200 && code < 300) {
                    try {
                        pinToken = ParseUtil.getString(new JSONObject(response), "pinToken");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(pinToken)) {
                    callback.onVerifySmsSuccess(pinToken);
                } else if (code >= 200 && code < 300) {
                    callback.onVerifySmsError("验证码错误");
                } else {
                    callback.onVerifySmsError(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onVerifySmsError(response);
            }
        });
    }
}
