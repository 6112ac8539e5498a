/*
 * Runs two paged queries, a keyword search and a nearby-listing lookup. Each keeps its own page
 * counter, so paging one does not move the other. Keyword searches always ask for 100 results per
 * page; nearby lookups use the count the caller gives. Results and search failures reach the view
 * only while one is attached.
 */
package com.ixrelia.innercity.agency.presenter;

import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.net.api.SearchHaApiImpl;
import com.ixrelia.innercity.agency.ui.contact.SearchHaContact;
import com.ixrelia.innercity.aldelix.entity.HaInfo;

import java.util.List;

public class SearchHaPresenter extends BasePresenter<SearchHaContact.SearchHaView> implements SearchHaContact.SearchHaCallback{
    private SearchHaContact.ISearchHaApi mApi = null;
    private final static int DEFAULT_HA_COUNT = 5;//默认返回的房源个数
    private final static int SEARCH_HA_PER_COUNT = 100;//搜索房源每次返回的个数
    private int mPage = 0;
    private int mNearPage = 0;
    public SearchHaPresenter() {
        mApi = new SearchHaApiImpl();
    }
    /**
     * isClean restarts nearby paging at page 1; otherwise the next nearby page is requested with the caller's count.
     */
    public void fetchNearHas(String protype,String location,String cityCode,int count,boolean isClean){
        if(isClean){
            mNearPage = 1;
        }else{
            mNearPage++;
        }
        mApi.getNearHas(protype,location,cityCode,mNearPage,count,this);
    }

    public void searchHa(String protype,String keyword,String cityCode,boolean isClean){
        // Example: a clean search asks for page 1 and each later call adds one. No callback here
        // changes mPage, so the counter advances whatever the previous result was.
        if(isClean){
            mPage = 1;
        }else{
            mPage++;
        }
        mApi.searchHa(protype,keyword,cityCode,mPage,SEARCH_HA_PER_COUNT,this);
    }

    @Override
    public void onSearchHaSuccess(List<HaInfo> ha) {
        if(isViewAttached()){
            getView().showSearchHaResult(ha);
        }
    }

    @Override
    public void onSearchHaFailed(String tip) {
        if(isViewAttached()){
            getView().onError(tip);
        }
    }

    @Override
    public void onGetNearHaSuccess(List<HaInfo> ha) {
        if(isViewAttached()){
            getView().showNearHas(ha);
        }

    }
}
