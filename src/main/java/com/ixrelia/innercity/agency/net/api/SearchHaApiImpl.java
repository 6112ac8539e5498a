/*
 * Searches residential areas by keyword, or lists those near a location, against
 * ChooseUrl.SEARCH_HA. The two convenience methods build parameter maps and pass a strong
 * callback, while the map-taking method sends a caller-built map with a WeakReference callback.
 * All three end in the private searchHa. Its listener picks the callback, parses the answer with
 * ParseUtil.getSearchList, and uses the isNear flag to choose between the near and keyword success
 * methods.
 */
package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.aldelix.lib.choose.util.Loger;
import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.ixrelia.innercity.agency.ui.contact.SearchHaContact;
import com.ixrelia.innercity.aldelix.entity.HaInfo;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener0;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * 搜索楼盘: residential areas by keyword or around a point (XML list of ha).
 */
public class SearchHaApiImpl implements SearchHaContact.ISearchHaApi {
    private static final String TAG = SearchHaApiImpl.class.getSimpleName();

    @Override
    public void searchHa(String proptype, String keyword, String city, int page, int percount,
                         final SearchHaContact.SearchHaCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        // proptype is optional: null or empty leaves the key out.
        if (!TextUtils.isEmpty(proptype)) {
            params.put("proptype", proptype);
        }
        params.put("keyword", keyword);
        params.put("city", city);
        params.put("page", String.valueOf(page));
        params.put("percount", String.valueOf(percount));
        params.put("ver", "2");
        searchHa(params, null, callback, false);
    }

    /**
     * location is "lon|lat|distance"; the nearest come first.
     */
    @Override
    public void getNearHas(String proptype, String location, String city, int page, int percount,
                           final SearchHaContact.SearchHaCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        if (!TextUtils.isEmpty(proptype)) {
            params.put("proptype", proptype);
        }
        params.put("city", city);
        params.put("page", String.valueOf(page));
        params.put("percount", String.valueOf(percount));
        params.put("ver", "2");
        params.put("location", location);
        params.put("haclcode", "pa");
        params.put("ob", "d1");
        // isNear true routes success to onGetNearHaSuccess instead of onSearchHaSuccess. Failures
        // go to onSearchHaFailed in both cases.
        searchHa(params, null, callback, true);
    }

    /**
     * Sends params as they are; the result goes to the callback only while it is still held.
     */
    @Override
    public void searchHa(Map<String, String> params, WeakReference<SearchHaContact.SearchHaCallback> callback) {
        // Passing strong as null makes the weak reference the only target, and isNear false sends
        // success to onSearchHaSuccess.
        searchHa(params, callback, null, false);
    }

    /**
     * The result goes to strong when given, else to weak while it is held.
     */
    private void searchHa(Map<String, String> params, final WeakReference<SearchHaContact.SearchHaCallback> weak,
                          final SearchHaContact.SearchHaCallback strong, final boolean isNear) {
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.SEARCH_HA, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener0() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "searchHa:" + response);
                // The callback is looked up once per answer. If the weakly held target has been
                // collected, the answer is dropped with no callback at all.
                SearchHaContact.SearchHaCallback callback = getCallback();
                if (null == callback) {
                    return;
                }
                // The cast is unchecked because getSearchList's result is untyped. A null result
                // counts as a failure, with the message ErrorEntity derives from the response.
                List<HaInfo> list = (List<HaInfo>) ParseUtil.getSearchList(response);
                if (null == list) {
                    callback.onSearchHaFailed(ErrorEntity.getErrorMsg(response));
                } else if (isNear) {
                    callback.onGetNearHaSuccess(list);
                } else {
                    callback.onSearchHaSuccess(list);
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                SearchHaContact.SearchHaCallback callback = getCallback();
                if (null != callback) {
                    callback.onSearchHaFailed(response);
                }
            }

            // strong wins over weak. When there is no strong callback and weak is null or cleared,
            // this returns null and the listener stays silent.
            private SearchHaContact.SearchHaCallback getCallback() {
                if (null != strong) {
                    return strong;
                }
                return null != weak ? weak.get() : null;
            }
        });
    }
}
