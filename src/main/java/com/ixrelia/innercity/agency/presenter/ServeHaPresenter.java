/*
 * Serves one screen's data: a paged list of served communities (ten per page), a price summary, an
 * "Hq" data set, a nearby house count and a house photo upload. Requests go to two API objects,
 * the concrete ServeHaApiImpl and a house-detail API used for uploads. Each is given this
 * presenter as callback. All failures go to the same view error method, and results are dropped
 * while no view is attached.
 */
package com.ixrelia.innercity.agency.presenter;

import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.entity.ServeHaItemEntity;
import com.ixrelia.innercity.agency.entity.ServeHaResultEntity;
import com.ixrelia.innercity.agency.net.api.HouseDetailApiImpl;
import com.ixrelia.innercity.agency.net.api.ServeHaApiImpl;
import com.ixrelia.innercity.agency.ui.contact.HouseDetailContact;
import com.ixrelia.innercity.agency.ui.contact.ServeHaContact;
import com.aldelix.fytperson.entity.DrawSectionEntity;
import com.aldelix.fytperson.entity.PriceSummaryInfo;
import com.aldelix.fytperson.entity.SummaryInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServeHaPresenter extends BasePresenter<ServeHaContact.IServeHaContactView> implements ServeHaContact.ServeHaCallback
        ,HouseDetailContact.HaPhotoUploadCallback{
    private final static String TAG = ServeHaPresenter.class.getSimpleName();
    /**
     * Typed as the concrete class, and it carries the list, price summary, Hq and count requests.
     */
    private ServeHaApiImpl mApi = null;
    /**
     * Changed only by getServeHaList: isClear sets it to 1, and any other call adds one, so a
     * clear followed by two calls asks for pages 1, 2 and 3.
     */
    private int mPageNum = 0;
    private HouseDetailContact.IHouseDetailApi mHaPhotoUploadApi = null;
    public ServeHaPresenter() {
        mApi = new ServeHaApiImpl();
        mHaPhotoUploadApi = new HouseDetailApiImpl();
    }

    public void getServeHaList(String city, boolean isClear){
        if(isClear){
            mPageNum = 1;
        }else{
            mPageNum += 1;
        }
        mApi.getServeHa(city,mPageNum,10,this);
    }

    /**
     * Both this method and getHq pass their parameter maps straight to the API without adding
     * keys.
     */
    public void getPriceSummary(Map<String, String> params){
        mApi.getPriceSummary(params,this);
    }


    public void getHq(Map<String, String> params){
        mApi.getHq(params,this);
    }

    /**
     * The caller supplies the coordinate type and distance here; NearTrendPresenter fixes them
     * instead.
     */
    public void getHaCount(String cityCode,String gps,String coordtype,String distance){
        mApi.getHaCountNearBy(cityCode,gps,coordtype,distance,this);
    }
    public void uploadHaPhoto(String cityCode, Map<String,String> params,String imgPath){
        mHaPhotoUploadApi.uploadHaPhoto(cityCode,params,imgPath,this);
    }

    @Override
    public void getServeHaSuccess(ServeHaResultEntity result) {
        if(isViewAttached()){
            // Only the items list of the result is passed to the view.
            List<ServeHaItemEntity> list = result.getItems();
            getView().showCommunityList(list);
        }
    }

    @Override
    public void getServeHaError(String msg) {
        if (isViewAttached()) {
            getView().error(msg);
        }
    }

    @Override
    public void onGetPriceSummarySuccess(PriceSummaryInfo priceSummaryInfo) {
        if (isViewAttached()) {
            getView().showPriceSummary(priceSummaryInfo);
        }
    }

    @Override
    public void onGetPriceSummaryFailed(String response) {
        if (isViewAttached()) {
            getView().error(response);
        }
    }

    @Override
    public void onGetHqSuccess(ArrayList<DrawSectionEntity> mInfoDataList) {
        if(isViewAttached()){
            getView().showHqInfo(mInfoDataList);
        }
    }

    @Override
    public void onGetHqFailed(String response) {
        if (isViewAttached()) {
            getView().error(response);
        }
    }

    @Override
    public void onGetHaCountNearBySusscess(SummaryInfo summaryInfo) {
        // A null summary is dropped: the view gets neither showHaCount nor an error.
        if(isViewAttached() && summaryInfo!=null){
            getView().showHaCount(summaryInfo);
        }
    }

    @Override
    public void onGetHaCountNearByFailed(String response) {
        if (isViewAttached()) {
            getView().error(response);
        }
    }

    @Override
    public void onHaPhotoUploadSuccess() {
        if(isViewAttached()){
            getView().uploadHaPhotoSuccess();
        }
    }

    @Override
    public void onHaPhotoUploadFailed(String error) {
        if (isViewAttached()) {
            getView().error(error);
        }
    }
}
