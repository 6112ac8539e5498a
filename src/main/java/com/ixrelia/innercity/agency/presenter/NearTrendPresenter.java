/*
 * Sends two location-based requests, a nearby house count and a nearby price trend, to a network
 * API object built in the constructor, with this presenter as the callback. Each success or
 * failure is forwarded to the view only while one is attached. Both requests use the fixed
 * coordinate type "gcj02ll" and distance "500". The trend request also sends two empty strings and
 * "11".
 */
package com.ixrelia.innercity.agency.presenter;

import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.net.api.NearTrendApiImpl;
import com.ixrelia.innercity.agency.ui.contact.NearTrendContact;
import com.aldelix.fytperson.entity.PriceSummaryInfo;
import com.aldelix.fytperson.entity.SummaryInfo;

public class NearTrendPresenter extends BasePresenter<NearTrendContact.INearTrendView> implements NearTrendContact.NearTrendCallback{

    private NearTrendContact.INearTrendApi mApi = null;

    public NearTrendPresenter() {
        mApi = new NearTrendApiImpl();
    }

    public void getHaCountNearBy(String cityCode,String latlng){
        mApi.getHaCountNearBy(cityCode,latlng,"gcj02ll", String.valueOf(500),this);
    }

    public void getNearTrend(String cityCode, String latlng){
        mApi.getNearTrend(cityCode,"","",latlng,"gcj02ll", String.valueOf(500),"11",this);
    }


    @Override
    public void onGetHaCountNearBySusscess(SummaryInfo summaryInfo) {
        if(isViewAttached()){
            getView().showHaCountNearBy(summaryInfo);
        }
    }

    /**
     * Both requests report failures through the same view error method, so the view cannot tell
     * which request failed.
     */
    @Override
    public void onGetHaCountNearByFailed(String response) {
        if(isViewAttached()){
            getView().error(response);
        }
    }

    @Override
    public void onGetNearTrendSuccess(PriceSummaryInfo priceSummaryInfo) {
        if(isViewAttached()){
            getView().showNearTrend(priceSummaryInfo);
        }
    }

    @Override
    public void onGetNearTrendFailed(String response) {
        if(isViewAttached()){
            getView().error(response);
        }
    }
}
