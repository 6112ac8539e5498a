/*
 * Defines house search: ISearchHaApi searches by keyword with paging, lists nearby houses by
 * coordinates, or searches by a parameter map. SearchHaCallback returns a List of HaInfo. Nearby
 * results arrive on onGetNearHaSuccess and search results on onSearchHaSuccess, while both paths
 * share onSearchHaFailed for errors.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.ixrelia.innercity.agency.base.BaseContactView;
import com.ixrelia.innercity.aldelix.entity.HaInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class SearchHaContact extends BaseContact{
    //搜索房源的Api接口
    public interface ISearchHaApi{
        void searchHa(String token, String queryKeyWord, String categoryId, int pageNo, int pageSize, SearchHaCallback callback);
        void getNearHas(String longitude, String latitude, String haCountNearBy, int pageNo, int pageSize, SearchHaCallback callback);
        /**
         * The map overload holds its callback weakly, so the caller must keep its own reference
         * until the results arrive.
         */
        void searchHa(Map<String, String> params, WeakReference<SearchHaCallback> callback);
    }
    //搜索房源回调接口
    public interface SearchHaCallback{
        void onGetNearHaSuccess(List<HaInfo> Has);
        void onSearchHaSuccess(List<HaInfo> Has);
        void onSearchHaFailed(String error);
    }
    //搜索房源View控制接口
    public interface SearchHaView extends BaseContactView{
        void showNearHas(List<HaInfo> Has);
        void showSearchHaResult(List<HaInfo> Has);
        void onError(String error);
    }
}
