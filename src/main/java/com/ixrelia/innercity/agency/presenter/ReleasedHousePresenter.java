/*
 * Loads the user's released house listings page by page, ten per page. It can also refresh or take
 * down a set of listings, joining their ids with commas into one string for the API. The fetch
 * request and its callbacks share the current page in mPage. After a refresh or take-down
 * succeeds, the view is asked to reload its list.
 */
package com.ixrelia.innercity.agency.presenter;

import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.net.api.ReleasedHouseApiImpl;
import com.ixrelia.innercity.agency.ui.contact.ReleasedHouseListContact;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.ixrelia.innercity.aldelix.entity.HouseListInfo;

import java.util.List;

public class ReleasedHousePresenter extends BasePresenter<ReleasedHouseListContact.IReleasedHaView> implements ReleasedHouseListContact.ReleasedHouseCallback{
    private ReleasedHouseListContact.IReleasedHouseApi mApi = null;
    /**
     * Page last requested. On success it is replaced by the page the server reports, and on
     * failure it moves back by one.
     */
    private int mPage = 0;
    public ReleasedHousePresenter() {
        mApi = new ReleasedHouseApiImpl();
    }

    public void fetchReleasedHa(String cityCode, String saleOrLease, boolean isClean){
        // Example: isClean asks for page 1 and the next two calls ask for pages 2 and 3. If page 3
        // fails, mPage drops to 2, so the next call asks for page 3 again.
        if(isClean){
            mPage = 1;
        }else{
            mPage++;
        }
        mApi.getReleasedList(cityCode,saleOrLease, mPage,10,this);
    }
    public void refreshHa(String cityCode, String saleOrLease,List<String> ids){
        String dealCode = VTStringUtils.getString(ids, ",");
        mApi.refreshHa(cityCode,saleOrLease,dealCode,this);
    }

    public void soldOutHa(String cityCode, String saleOrLease,List<String> ids){
        String dealCode = VTStringUtils.getString(ids, ",");
        mApi.soldOutHa(cityCode,saleOrLease,dealCode,this);
    }

    @Override
    public void onGetReleasedHaSuccess(HouseListInfo houseListInfo) {
        mPage = houseListInfo.getPage();
        if(isViewAttached()){
            getView().showHaList(houseListInfo);
        }
    }

    @Override
    public void onGetReleasedHaFailed(String response) {
        mPage--;
        if(isViewAttached()){
            getView().showError(response);
        }
    }

    @Override
    public void onSoldOutHaSuccess() {
        if(isViewAttached()){
            getView().refreshList();
        }
    }

    @Override
    public void onSoldOutHaFailed(String tip) {
        if(isViewAttached()){
            getView().showError(tip);
        }
    }

    @Override
    public void onRefreshHaSuccess() {
        if(isViewAttached()){
            getView().refreshList();
        }
    }

    @Override
    public void onRefreshHaFailed(String tip) {
        if(isViewAttached()){
            getView().showError(tip);
        }
    }
}
