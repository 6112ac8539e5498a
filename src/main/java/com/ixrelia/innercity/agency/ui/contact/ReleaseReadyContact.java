/*
 * Prepares a listing for release: releaseSuit takes a suit id, and uploadImg sends one image path
 * together with category, house id, token and user id. Both report through ReleaseReadyCallback.
 * IReleaseReadyView.uploadImage is handed a house id, which is the value uploadImg needs.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.ixrelia.innercity.agency.base.BaseContactView;

public class ReleaseReadyContact extends BaseContact{
    //发布房源准备工作API借口
    public interface IReleaseHaApi{
        void releaseSuit(String suitId,ReleaseReadyCallback callback);
        void uploadImg(String imgPath, String category, String houseId, String token, String userId, ReleaseReadyCallback callback);
    }
    //发布房源准备工作回调借口
    public interface ReleaseReadyCallback{
        void onReleaseSuccess(String errorMsg);
        void onReleaseFialed(String errorMsg);
        void onUploadImgSuccess();
        void onUploadImgFailed(String errorMsg);
    }
    //发布房源准备工作
    public interface IReleaseReadyView extends BaseContactView{
        void uploadImage(String houseId);
        void error(String errorMsg);
        void close();
    }
}
