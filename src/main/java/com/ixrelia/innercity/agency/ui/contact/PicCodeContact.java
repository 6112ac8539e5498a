/*
 * Covers image verification codes: getPicCode delivers a Bitmap through onGetPicCodeCallback, and
 * verifyPicCode reports either success or an error. Unlike most views here, IPicCodeView does not
 * extend BaseContactView.
 */
package com.ixrelia.innercity.agency.ui.contact;

import android.graphics.Bitmap;

public interface PicCodeContact {
    //图片验证码api接口
    interface IPicCodeApi{
        void getPicCode(String sessionId,String sessionId2,PicCodeCallback callback);
        void verifyPicCode(String phone, String code, PicCodeCallback callback);
    }
    //图片验证码回调接口
    interface PicCodeCallback{
        void onGetPicCodeCallback(Bitmap image);
        void verifyPicCodeSuccess();
        void verfyPicCodeFailed(String error);
    }
    //图片验证码View接口
    interface IPicCodeView{
        void showError(String error);
        void showPicCode(Bitmap image);
        void hide();
    }
}
