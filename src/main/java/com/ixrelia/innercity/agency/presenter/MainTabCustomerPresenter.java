/*
 * Backs the customer main tab with three lookups: supply data, a count fetched from a URL the
 * caller supplies, and a keyword search. Supply and count go through the search house API. The
 * keyword search goes through a separate search API. Each call passes this presenter as the
 * callback, and results reach the view only while it is attached. Failures of all three share the
 * view's error method.
 */
package com.ixrelia.innercity.agency.presenter;

import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.net.api.SearchHaApiImpl;
import com.ixrelia.innercity.agency.net.api.SearchHouseApiImpl;
import com.ixrelia.innercity.agency.ui.contact.MainTabCustomerContact;
import com.ixrelia.innercity.agency.ui.contact.SearchHaContact;
import com.ixrelia.innercity.aldelix.entity.HaInfo;

import java.util.List;
import java.util.Map;

public class MainTabCustomerPresenter extends BasePresenter<MainTabCustomerContact.IMainTabCustomerView> implements MainTabCustomerContact.MainTabCustomerCallback, SearchHaContact.SearchHaCallback {

    private MainTabCustomerContact.ISearchHouseApi mApi = null;
    private SearchHaApiImpl mHaSearchApi = null;

    public MainTabCustomerPresenter() {
        mApi = new SearchHouseApiImpl();
        mHaSearchApi = new SearchHaApiImpl();
    }


    public void searchHouse(Map<String, String> params) {
    }

    public void getSupply(String citycode, String saleOrLease, String distCode, String propType, boolean onlyCache) {
        // onlyCache is passed through unchanged, after this presenter in the argument list.
        mApi.getSupply(citycode, saleOrLease, distCode, propType, this, onlyCache);
    }

    public void searchHa(String proptype, String keyword, String cityCode) {
        // Always asks for the first page, with up to 100 results.
        mHaSearchApi.searchHa(proptype, keyword, cityCode, 1, 100, this);
    }

    @Override
    public void onGetSupplySuccess(Object obj) {
        if (!isViewAttached())
            return;

        getView().showSupply(obj);
    }

    @Override
    public void onGetSupplyFailed(String error) {
        if (!isViewAttached())
            return;

        getView().error(error);
    }


    @Override
    public void onGetTJCountSuccess(Object o) {
        if (!isViewAttached())
            return;

        // The count arrives as an Object and is cast to String, so the API must deliver a String.
        String num = (String) o;
        getView().showTJCountNum(num);
    }

    @Override
    public void onGetTJCountFailed(String error) {
        if (!isViewAttached())
            return;

        getView().error(error);
    }


    @Override
    public void onSearchHaSuccess(List<HaInfo> data) {
        if (!isViewAttached())
            return;

        getView().showSearchHa(data);
    }

    @Override
    public void onSearchHaFailed(String error) {
        if (!isViewAttached())
            return;

        getView().error(error);
    }

    @Override
    public void onGetNearHaSuccess(List<HaInfo> list) {

    }

    @Override
    public void onSearchHouseSuccess(Object obj) {

    }

    @Override
    public void onSearchHouseFialed(String error) {

    }

    public void getTJCount(final String url) {
        // The URL is passed as given, so the caller builds the full request address.
        mApi.getTJCount(url, this);
    }
}
