/*
 * Pairs the request side of the list screen, ISearchHaApi, with the receiver side,
 * SearchHaCallback. Results pass back through weak references, so the receiver's lifetime is never
 * extended by a pending request.
 */
package com.aldelix.lib.choose.api;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.lib.entity.HaInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * description： 小区列表显示界面
 */

public class SearchHaContact extends BaseContact {
    public interface ISearchHaApi {
        void searchHa(String proptype, String keyword, String city, int page, int percount, WeakReference<SearchHaCallback> callback);

        void searchHa(Map<String, String> clientmap, WeakReference<SearchHaCallback> callback);

        void getNearHas(String proptype, String location, String city, int page, int percount, WeakReference<SearchHaCallback> callback);
    }

    public interface SearchHaCallback {
        void onSearchHaSuccess(List<HaInfo> infos);

        void onSearchHaFailed(String msg);

        /**
         * Reached only from getNearHas. Both keyword searches use onSearchHaSuccess, and all three
         * report errors through onSearchHaFailed.
         */
        void onGetNearHaSuccess(List<HaInfo> infos);
    }

}
