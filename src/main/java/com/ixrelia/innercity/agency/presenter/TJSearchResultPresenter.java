/*
 * Saves a customer's search and queries house supply, counts and search results. It uses a save
 * API from a library package and a house-search API, both built in the constructor. The save API
 * receives this presenter wrapped in a WeakReference, while the search API receives it directly.
 * Untyped results are cast before they reach the view: counts to String and search data to a list
 * of house items.
 */
package com.ixrelia.innercity.agency.presenter;

import com.ixrelia.innercity.agency.base.BasePresenter;
import com.aldelix.lib.choose.api.SaveCustomerImpl;
import com.ixrelia.innercity.agency.net.api.SearchHouseApiImpl;
import com.ixrelia.innercity.agency.ui.contact.MainTabCustomerContact;
import com.ixrelia.innercity.agency.ui.contact.TJSearchResultContact;
import com.belvetra.fytperson.Data.HouseSource.HouseItem;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class TJSearchResultPresenter extends BasePresenter<TJSearchResultContact.ITJSearchResultView> implements com.aldelix.lib.choose.api.TJSearchResultContact.SaveCustomerCallback
        ,MainTabCustomerContact.MainTabCustomerCallback{

    private com.aldelix.lib.choose.api.TJSearchResultContact.ISaveCustomerApi mSaveApi = null;
    private MainTabCustomerContact.ISearchHouseApi mSearchApi = null;
    public TJSearchResultPresenter() {
        mSaveApi = new SaveCustomerImpl();
        mSearchApi = new SearchHouseApiImpl();
    }

    public void saveCustomer(String cityCode, Map<String,String> params){
        // The WeakReference lets the save API hold the callback without keeping this presenter
        // reachable through that reference alone.
        mSaveApi.saveCustomer(cityCode, params, new WeakReference<com.aldelix.lib.choose.api.TJSearchResultContact.SaveCustomerCallback>(this));
    }

    public void getSupply(String citycode, String saleOrLease, String distCode,final String propType,boolean onlyCache){
        mSearchApi.getSupply(citycode,saleOrLease,distCode,propType,this,onlyCache);
    }

    public void searchHouse(String url){
        mSearchApi.searchHouse(url,this);
    }

    @Override
    public void onSaveCustomerSuccess(String res) {
        if(isViewAttached()){
            getView().saveCustomerFinish();
        }
    }

    @Override
    public void onSaveCustomerFailed(String error) {
        if(isViewAttached()){
            getView().showError(error);
        }
    }

    @Override
    public void onGetSupplySuccess(Object data) {
        if(isViewAttached()){
            getView().showSupply(data);
        }
    }

    @Override
    public void onGetSupplyFailed(String data) {
        if (isViewAttached()){
            getView().error(data);
        }
    }

    @Override
    public void onGetTJCountSuccess(Object tip) {
        if(isViewAttached()){
            // The count arrives as Object and is cast to String, so a value of any other type
            // throws ClassCastException here.
            getView().showTJCountNum((String)tip );
        }
    }

    @Override
    public void onGetTJCountFailed(String data) {
        if (isViewAttached()){
            getView().error(data);
        }
    }

    @Override
    public void onSearchHouseSuccess(Object data) {
        if(isViewAttached()){
            // The cast is unchecked: element types are not tested at runtime, so a wrong element
            // type shows up only when an item is read as HouseItem.
            List<HouseItem> houseList = (List<HouseItem>) data;
            getView().showSearchResult(houseList);
        }
    }

    @Override
    public void onSearchHouseFialed(String error) {
        if(isViewAttached()){
            getView().error(error);
        }
    }
}
