/*
 * Manages the houses the logged-in agent has published: it fetches them a page at a time,
 * refreshes a set of them and takes a set off the market. Every call first asks getParams for the
 * common parameters, which reads the user token from CityApplication. With no token, the call
 * reports the please_login_first text to its matching failed method and sends nothing. Otherwise
 * the call adds its own fields and sends through the NetController singleton. The list call
 * delivers a parsed HouseListInfo, while the two actions report only success or a message.
 */
package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.aldelix.lib.choose.util.Loger;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.ixrelia.innercity.agency.ui.contact.ReleasedHouseListContact;
import com.ixrelia.innercity.aldelix.entity.HouseListInfo;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener1;

import java.util.Map;

/**
 * 已发布的房源 of the logged-in agent: the list page by page, refreshing houses and taking them
 * off the market (上、下架). dealCodes are joined with ",".
 */
public class ReleasedHouseApiImpl implements ReleasedHouseListContact.IReleasedHouseApi {
    private static final String TAG = ReleasedHouseApiImpl.class.getSimpleName();

    /**
     * saleOrLease is "forsale" or "lease"; page counts from 1.
     */
    @Override
    public void getReleasedList(String city, String saleOrLease, int page, int pageSize,
                                final ReleasedHouseListContact.ReleasedHouseCallback callback) {
        Map<String, String> params = getParams(city, saleOrLease);
        // Without a token this fails synchronously on the calling thread, before any network work.
        if (null == params) {
            callback.onGetReleasedHaFailed(ResourceUtils.getString(R.string.please_login_first));
            return;
        }
        // page and pageSize are sent as decimal text, so page 2 with pageSize 20 sends "2" and
        // "20".
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.RELEASED_HA_LIST, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "getReleasedList:" + code + " " + response);
                HouseListInfo info = null;
                if (code >= 200 && code < 300) {
                    // Only a 2xx body is parsed. ParseUtil.getHouse's result is cast to
                    // HouseListInfo, and a null result is reported as a failure.
                    info = (HouseListInfo) ParseUtil.getHouse(response);
                }
                if (null != info) {
                    callback.onGetReleasedHaSuccess(info);
                } else {
                    callback.onGetReleasedHaFailed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onGetReleasedHaFailed(response);
            }
        });
    }

    /**
     * 刷新已发布房源
     */
    @Override
    public void refreshHa(String city, String saleOrLease, String dealCodes,
                          final ReleasedHouseListContact.ReleasedHouseCallback callback) {
        Map<String, String> params = getParams(city, saleOrLease);
        if (null == params) {
            callback.onRefreshHaFailed(ResourceUtils.getString(R.string.please_login_first));
            return;
        }
        // All codes travel as one value under the singular key dealCode, e.g. "A1,B2" for two
        // houses.
        params.put("dealCode", dealCodes);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.REFRESH_RELEASED_HA, params, 1);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "refreshHa:" + code + " " + response);
                // Any 2xx is success and the body of the answer is not read.
                if (code >= 200 && code < 300) {
                    callback.onRefreshHaSuccess();
                } else {
                    callback.onRefreshHaFailed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onRefreshHaFailed(response);
            }
        });
    }

    /**
     * 二手房下架
     */
    @Override
    public void soldOutHa(String city, String saleOrLease, String dealCodes,
                          final ReleasedHouseListContact.ReleasedHouseCallback callback) {
        Map<String, String> params = getParams(city, saleOrLease);
        if (null == params) {
            callback.onSoldOutHaFailed(ResourceUtils.getString(R.string.please_login_first));
            return;
        }
        params.put("dealCode", dealCodes);
        // Takes the same parameters as refreshHa but uses a different URL and third constructor
        // argument.
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.SOLDOUT_HA, params, 3);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "soldOutHa:" + code + " " + response);
                if (code >= 200 && code < 300) {
                    callback.onSoldOutHaSuccess();
                } else {
                    callback.onSoldOutHaFailed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onSoldOutHaFailed(response);
            }
        });
    }

    /**
     * apiKey, userToken, city and saleOrLease; null when nobody is logged in.
     */
    private static Map<String, String> getParams(String city, String saleOrLease) {
        // The token is read again on every call, so a login or logout between calls takes effect
        // at once.
        String userToken = CityApplication.getInstance().getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        // Each call gets a fresh map, and the caller adds its own keys to the map returned.
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("userToken", userToken);
        params.put("city", city);
        params.put("saleOrLease", saleOrLease);
        return params;
    }
}
