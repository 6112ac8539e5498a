/*
 * Requests a list of HaInfo from one list endpoint in three ways. The first builds the query from
 * keyword, type, city and paging. The second sends a caller-built map unchanged. The third queries
 * by location with fixed extra parameters. Each request goes through the shared NetController
 * singleton, and each response body is parsed with ParseUtil.getHaList. Keyword results go to
 * onSearchHaSuccess, nearby results to onGetNearHaSuccess, and every failure to onSearchHaFailed.
 * Callbacks are held weakly, so a collected receiver drops the result silently.
 */
package com.aldelix.lib.choose.api;

import com.aldelix.lib.choose.util.Loger;
import com.lib.entity.HaInfo;
import com.lib.parse.ParseUtil;
import com.lib.util.Util;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener0;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class SearchHaApiImpl implements SearchHaContact.ISearchHaApi {
    /**
     * Tag used when logging each raw response body.
     */
    public static final String TAG = SearchHaApiImpl.class.getSimpleName();

    @Override
    public void searchHa(final String proptype, final String keyword, final String city, final int page, final int percount, final WeakReference<SearchHaContact.SearchHaCallback> callback) {
        // Starts from the key parameters NetHelper derives from the app key. Paging values are
        // sent as decimal text, so page 3 with percount 20 becomes "3" and "20".
        Map<String, String> clientmap = NetHelper.getApiKeyParams(Util.getAppKey());
        clientmap.put("proptype", proptype);
        clientmap.put("keyword", keyword);
        clientmap.put("city", city);
        clientmap.put("page", String.valueOf(page));
        clientmap.put("percount", String.valueOf(percount));
        // A fixed version value, also sent by getNearHas.
        clientmap.put("ver", "2");

        NetRequestImpl netquest = new NetRequestImpl("http://test.api.pricing.example/v1/rest/citybase/fythalist", clientmap, 0);

        NetController.getInstance().doRequest(netquest.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String httpstr) {
                Loger.d(TAG, httpstr);
                // The body is parsed before the receiver is checked, so parsing runs even when no
                // receiver remains. The parser result is cast unchecked to a HaInfo list.
                List<HaInfo> list = (List<HaInfo>) ParseUtil.getHaList(httpstr);
                SearchHaContact.SearchHaCallback receiver = callback != null ? callback.get() : null;
                if (receiver == null) return;
                receiver.onSearchHaSuccess(list);
            }

            @Override
            public void onFailure(int code, String httpstr) {
                SearchHaContact.SearchHaCallback receiver = callback != null ? callback.get() : null;
                if (receiver == null) return;
                receiver.onSearchHaFailed(httpstr);
            }
        });
    }

    /**
     * Nothing is added to the map here, not even the app key parameters the other two methods
     * insert, so the caller's map must already hold everything the endpoint needs.
     */
    @Override
    public void searchHa(Map<String, String> clientmap, final WeakReference<SearchHaContact.SearchHaCallback> callback) {
        NetRequestImpl netquest = new NetRequestImpl("http://test.api.pricing.example/v1/rest/citybase/fythalist", clientmap, 0);

        NetController.getInstance().doRequest(netquest.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String httpstr) {
                Loger.d(TAG, httpstr);
                List<HaInfo> list = (List<HaInfo>) ParseUtil.getHaList(httpstr);
                SearchHaContact.SearchHaCallback receiver = callback != null ? callback.get() : null;
                if (receiver == null) return;
                receiver.onSearchHaSuccess(list);
            }

            @Override
            public void onFailure(int code, String httpstr) {
                SearchHaContact.SearchHaCallback receiver = callback != null ? callback.get() : null;
                if (receiver == null) return;
                receiver.onSearchHaFailed(httpstr);
            }
        });
    }

    /**
     * Same endpoint and paging as the keyword search, but location replaces keyword and two fixed
     * values are added.
     */
    @Override
    public void getNearHas(final String proptype, final String location, final String city, final int page, final int percount, final WeakReference<SearchHaContact.SearchHaCallback> callback) {
        Map<String, String> clientmap = NetHelper.getApiKeyParams(Util.getAppKey());
        clientmap.put("proptype", proptype);
        clientmap.put("city", city);
        clientmap.put("page", String.valueOf(page));
        clientmap.put("percount", String.valueOf(percount));
        clientmap.put("ver", "2");
        clientmap.put("location", location);
        clientmap.put("haclcode", "pa");
        clientmap.put("ob", "d1");

        NetRequestImpl netquest = new NetRequestImpl("http://test.api.pricing.example/v1/rest/citybase/fythalist", clientmap, 0);

        NetController.getInstance().doRequest(netquest.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String httpstr) {
                Loger.d(TAG, httpstr);
                List<HaInfo> list = (List<HaInfo>) ParseUtil.getHaList(httpstr);
                SearchHaContact.SearchHaCallback receiver = callback != null ? callback.get() : null;
                if (receiver == null) return;
                // Success is reported through its own hook so the receiver can tell nearby results
                // from keyword results. Failures still share onSearchHaFailed.
                receiver.onGetNearHaSuccess(list);
            }

            @Override
            public void onFailure(int code, String httpstr) {
                SearchHaContact.SearchHaCallback receiver = callback != null ? callback.get() : null;
                if (receiver == null) return;
                receiver.onSearchHaFailed(httpstr);
            }
        });
    }
}
