/*
 * Fetches a picture code image for a phone number and checks the user's answer through an API
 * object built in the constructor, with this presenter as the callback. The image, a passed check
 * or an error text then reaches the view only while one is attached.
 */
package com.ixrelia.innercity.agency.presenter;

import android.graphics.Bitmap;

import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.net.api.PicCodeApiImpl;
import com.ixrelia.innercity.agency.ui.contact.PicCodeContact;

public class PicCodePresenter extends BasePresenter<PicCodeContact.IPicCodeView> implements PicCodeContact.PicCodeCallback{

    private PicCodeContact.IPicCodeApi mPicCodeApi = null;

    public PicCodePresenter() {
        mPicCodeApi = new PicCodeApiImpl();
    }

    public void getPicCode(String phoneNum,String size){
        mPicCodeApi.getPicCode(phoneNum,size,this);
    }

    public void verifyPicCode(String captchaState,String picCode){
        mPicCodeApi.verifyPicCode(captchaState,picCode,this);
    }

    @Override
    public void onGetPicCodeCallback(Bitmap bitmap) {
        if(isViewAttached()){
            getView().showPicCode(bitmap);
        }
    }

    /**
     * A correct answer only hides the view; no other state changes here.
     */
    @Override
    public void verifyPicCodeSuccess() {
        if(isViewAttached()){
            getView().hide();
        }
    }

    @Override
    public void verfyPicCodeFailed(String error) {
        if(isViewAttached()){
            getView().showError(error);
        }
    }


}
