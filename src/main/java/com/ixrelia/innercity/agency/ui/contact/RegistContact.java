/*
 * Defines registration in two steps: sending and verifying an SMS code through ISendSmsApi, then
 * registering through IRegistApi, with a separate callback interface for each call.
 * SendSmsCallback adds onSmsRobotDetect, which passes a key. IRegisterContactView has
 * showPicCodeDialog, which also takes a key, so a presenter can hand that key to an image code
 * dialog.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.ixrelia.innercity.agency.base.BaseContactView;
import com.ixrelia.innercity.agency.entity.UserIdentityEntity;

public class RegistContact extends BaseContact{
    //发送验证码Api接口
    public interface ISendSmsApi{
        void sendSms(String xphone, String xpostype, SendSmsCallback callbacl);
        void verifySms(String xphone, String xvcode, VerifySmsCallback callback);
    }
    //发送验证码回调接口
    public interface SendSmsCallback{
        /**
         * Success and error methods alike pass a single String, so the view decides how to present
         * the text in both cases.
         */
        void onSendSuccess(String errorMsg);
        void onSendError(String errorMsg);
        void onSmsRobotDetect(String key);
    }
    //检验验证码回调接口
    public interface VerifySmsCallback{
        void onVerifySmsSuccess(String errorMsg);
        void onVerifySmsError(String errorMsg);
    }
    //Api注册接口
    public interface IRegistApi{
        void regist(String xphone, String xapp, String code, RegisterCallback callback);
        /**
         * This overload adds an appheader argument; otherwise both take the same phone, xapp and
         * code.
         */
        void regist(String xphone, String xapp, String code, String appheader, RegisterCallback callback);
    }
    //注册回调接口
    public interface RegisterCallback{
        void onRegistSuccess(String errorMsg);
        void onRegistError(String errorMsg);
    }
    //View接口
    public interface IRegisterContactView extends BaseContactView{
        void sendSmsFinish(String errorMsg);
        void registerFinish(String errorMsg);
        void nextToRegist(String realPhone);
        void error(String errorMsg);
        void showPicCodeDialog(String key);
        void goToLogin();
        void getUserInfoNewSuccess();
        void loginSuccess(UserIdentityEntity userIdentity);
    }
}
