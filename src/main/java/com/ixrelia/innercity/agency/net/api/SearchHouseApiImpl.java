/*
 * Serves the customer tab's house search. searchHouse and getTJCount send a ready-made URL with no
 * parameter map and read the JSON answer for its items or its totalSize. getSupply asks URL_SUPPLY
 * for a city's supply figures. Each call has its own success and failed pair on one
 * MainTabCustomerCallback. Success needs a 2xx code and a non-null parse result; anything else
 * goes through ErrorEntity.getErrorMsg, and network failures pass the listener's text straight
 * through.
 */
package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.aldelix.lib.choose.util.Loger;
import com.belvetra.fytperson.Data.HouseSource.HouseItem;
import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.ixrelia.innercity.agency.ui.contact.MainTabCustomerContact;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索房源: a house search (URL built by the caller), its count, and the supply of a city
 * (districts, rooms, area and total price buckets).
 */
public class SearchHouseApiImpl implements MainTabCustomerContact.ISearchHouseApi {
    private static final String TAG = SearchHouseApiImpl.class.getSimpleName();
    /** 供应 **/
    private static final String URL_SUPPLY = ChooseUrl.BASE_URL_S1 + "/v2/rest/ixrelia/params/supply";

    /**
     * The houses of the answer {"totalSize":n,"items":[...]}, as a List of HouseItem.
     */
    @Override
    public void searchHouse(String url, final MainTabCustomerContact.MainTabCustomerCallback callback) {
        // No parameters are added here, so whatever query the search needs has to be in url
        // already.
        NetRequestImpl req = new NetRequestImpl(url, null, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "searchHouse:" + code + " " + response);
                List<HouseItem> list = null;
                if (code >= 200 && code < 300) {
                    // An empty items array still gives an empty list and success. Only an
                    // unreadable body or an absent items key gives null.
                    list = getHouseList(response);
                }
                if (null != list) {
                    callback.onSearchHouseSuccess(list);
                } else {
                    callback.onSearchHouseFialed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onSearchHouseFialed(response);
            }
        });
    }

    /**
     * The supply as the HashMap of ParseUtil.getSupply_get. With onlyCache the answer comes from
     * the HTTP cache only (a failure when nothing is cached).
     */
    @Override
    public void getSupply(String city, String saleOrLease, String distCode, String propType,
                          final MainTabCustomerContact.MainTabCustomerCallback callback, boolean onlyCache) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("city", city);
        params.put("saleOrLease", saleOrLease);
        // dist and proptype are optional filters, and null or empty leaves them out. A whole-city
        // query therefore sends only the api-key parameters, city and saleOrLease.
        if (!TextUtils.isEmpty(distCode)) {
            params.put("dist", distCode);
        }
        if (!TextUtils.isEmpty(propType)) {
            params.put("proptype", propType);
        }
        NetRequestImpl req = new NetRequestImpl(URL_SUPPLY, params, 0);
        if (onlyCache) {
            // This is set on the builder before convert() is called. FORCE_CACHE makes OkHttp
            // answer from its cache only and give a 504 when nothing is cached; both the non-2xx
            // branch and onFailure end in onGetSupplyFailed.
            req.getRequestBuilder().cacheControl(CacheControl.FORCE_CACHE);
        }
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "getSupply:" + code + " " + response);
                Serializable supply = null;
                if (code >= 200 && code < 300) {
                    // getSupply_get returns a Serializable, and a null result is reported as a
                    // failure.
                    supply = ParseUtil.getSupply_get(response);
                }
                if (null != supply) {
                    callback.onGetSupplySuccess(supply);
                } else {
                    callback.onGetSupplyFailed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onGetSupplyFailed(response);
            }
        });
    }

    /**
     * The number of houses (totalSize) the search url finds, as a String.
     */
    @Override
    public void getTJCount(String url, final MainTabCustomerContact.MainTabCustomerCallback callback) {
        NetRequestImpl req = new NetRequestImpl(url, null, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "getTJCount:" + code + " " + response);
                String count = null;
                if (code >= 200 && code < 300) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        // A body without totalSize leaves count null and ends in the failed
                        // callback. For example, {"totalSize":37} gives "37".
                        if (jo.has("totalSize")) {
                            count = String.valueOf(ParseUtil.getInt(jo, "totalSize"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (null != count) {
                    callback.onGetTJCountSuccess(count);
                } else {
                    callback.onGetTJCountFailed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onGetTJCountFailed(response);
            }
        });
    }

    /**
     * null when the answer is no house list; a house that cannot be read is left out.
     */
    private static List<HouseItem> getHouseList(String response) {
        try {
            // An absent items key or a body that is not JSON throws here, and the outer catch
            // returns null.
            JSONArray items = new JSONObject(response).getJSONArray("items");
            List<HouseItem> list = new ArrayList<HouseItem>();
            for (int i = 0; i < items.length(); i++) {
                // Each item has its own try, so a bad entry is skipped while the rest are kept.
                // For example, three items with the second unreadable give a list of two.
                try {
                    HouseItem item = new HouseItem();
                    item.readFromXml(items.getJSONObject(i));
                    list.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
