/*
 * Runs a password reset in steps: check that the phone is registered, send and verify an SMS code,
 * then reset the password with the token that verification returns. One API object handles the
 * phone check and the reset, and another handles SMS sending and verification. This presenter is
 * the callback for both.
 */
package com.ixrelia.innercity.agency.presenter;

import android.text.TextUtils;

import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.net.api.PwdResetApiImpl;
import com.ixrelia.innercity.agency.net.api.SendSmsApiImpl;
import com.ixrelia.innercity.agency.ui.contact.PwdResetContact;
import com.ixrelia.innercity.agency.ui.contact.RegistContact;

public class PwdResetPresenter extends BasePresenter<PwdResetContact.IPwdResetView> implements PwdResetContact.PwdResetCallback,
        RegistContact.SendSmsCallback,RegistContact.VerifySmsCallback{
    private PwdResetContact.IPwdResetApi mApi = null;
    private RegistContact.ISendSmsApi mSendSmsApi = null;
    /**
     * Holds the number from the latest sendSms call, because the SMS is sent later, from
     * onVerifyPhoneFinish, with whatever value is here when the phone check returns.
     */
    private String mPhoneNum;
    public PwdResetPresenter() {
        mApi = new PwdResetApiImpl();
        mSendSmsApi = new SendSmsApiImpl();
    }

    public void sendSms(String phoneNum) {
        mPhoneNum = phoneNum;
        mApi.verifyPhone(phoneNum,this);
    }

    public void resetPwd(String pinToken, String pwd) {
        mApi.resetPwd(pinToken,pwd,this);
    }


    @Override
    public void onVerifyPhoneFinish(String response) {
        // A non-empty response counts as a registered number and sends the SMS with the "pwdreset"
        // purpose. An empty or null response tells the view the number is not registered.
        if(!TextUtils.isEmpty(response)){
            mSendSmsApi.sendSms(mPhoneNum,"pwdreset",this);
        }else{
            if(isViewAttached()){
                getView().showPhoneNotReigst();
            }
        }
    }

    @Override
    public void onPwdResetSuccess() {
        if(isViewAttached()){
            // An empty string marks success; onPwdResetFailed passes the failure text to the same
            // view method instead.
            getView().resetPwdFinish("");
        }
    }

    @Override
    public void onPwdResetFailed(String response) {
        if(isViewAttached()){
            getView().resetPwdFinish(response);
        }
    }

    @Override
    public void onSendSuccess(String pinId) {
        if(isViewAttached()){
            getView().showInputAuthorCodeView(pinId);
        }
    }

    @Override
    public void onSendError(String msg) {
        if(isViewAttached()){
            getView().showError(msg);
        }
    }

    @Override
    public void onSmsRobotDetect(String phoneNum) {
        if(isViewAttached()){
            getView().showPicDialog(phoneNum);
        }
    }

    public void verifySms(String mPinId, String authorCode) {
        mSendSmsApi.verifySms(mPinId,authorCode,this);
    }

    @Override
    public void onVerifySmsSuccess(String pinToken) {
        if(isViewAttached()){
            getView().nextToPwdReset(pinToken);
        }
    }

    @Override
    public void onVerifySmsError(String msg) {
        if(isViewAttached()){
            getView().showError(msg);
        }
    }
}
