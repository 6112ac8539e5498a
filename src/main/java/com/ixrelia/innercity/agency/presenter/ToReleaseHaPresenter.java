/*
 * Publishes a listing from a prepared request body, then uploads an image for it. On release
 * success, the view's uploadImage gets the returned deal code. After an upload succeeds, the view
 * is closed. Image uploads always send the fixed type "hu".
 */
package com.ixrelia.innercity.agency.presenter;

import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.net.api.ToReleaseApiImpl;
import com.ixrelia.innercity.agency.ui.contact.ReleaseReadyContact;

public class ToReleaseHaPresenter extends BasePresenter<ReleaseReadyContact.IReleaseReadyView> implements ReleaseReadyContact.ReleaseReadyCallback{
    private ReleaseReadyContact.IReleaseHaApi mApi = null;
    public ToReleaseHaPresenter() {
        mApi = new ToReleaseApiImpl();
    }

    public void release(String requestbody){
        mApi.releaseSuit(requestbody,this);
    }

    public void uploadImage(String cityCode,String saleOrLease,String dealCode, String image){
        mApi.uploadImg(cityCode,saleOrLease,dealCode,"hu",image,this);
    }

    @Override
    public void onReleaseSuccess(String dealcode) {
        if(isViewAttached()){
            getView().uploadImage(dealcode);
        }
    }

    /**
     * Release and upload failures both go to the same view error method.
     */
    @Override
    public void onReleaseFialed(String response) {
        if (isViewAttached()){
            getView().error(response);
        }
    }

    @Override
    public void onUploadImgSuccess() {
        if(isViewAttached()){
            getView().close();
        }
    }

    @Override
    public void onUploadImgFailed(String error) {
        if(isViewAttached()){
            getView().error(error);
        }
    }
}
