/*
 * Defines password reset: verifyPhone checks a phone number and has a single outcome,
 * onVerifyPhoneFinish, which carries an error string. resetPwd then takes the phone and xapp and
 * reports success or failure. IPwdResetView can show a code input, a not-registered notice, an
 * image code dialog and the reset result.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.ixrelia.innercity.agency.base.BaseContactView;

public class PwdResetContact extends BaseContact{
    //获取手机号是否注册Api
    public interface IPwdResetApi{
        void verifyPhone(String xphone, PwdResetCallback callback);
        void resetPwd(String xphone, String xapp, PwdResetCallback callback);
    }
    //获取手机号是否注册回调接口
    public interface PwdResetCallback{
        void onVerifyPhoneFinish(String error);
        void onPwdResetSuccess();
        void onPwdResetFailed(String error);
    }
    //修改密码页面View控制接口
    public interface IPwdResetView extends BaseContactView{
        void showInputAuthorCodeView(String phone);
        void showPhoneNotReigst();
        void resetPwdFinish(String error);
        void nextToPwdReset(String phone);
        void showError(String id);
        void showPicDialog(String hint);
    }
}
