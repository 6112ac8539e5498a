/*
 * Wraps four network calls for the agent's served residential areas and the nearby market. Each
 * method builds its parameters, either from NetHelper.getApiKeyParams plus its own fields or from
 * the caller's map as it comes, and sends a NetRequestImpl for a ChooseUrl endpoint through the
 * NetController singleton. The anonymous listener turns the answer into a success or failure call
 * on the ServeHaCallback. Success is judged in two ways: getServeHa looks for an "error" key in
 * the JSON, while the others need a 2xx code or a parsed result that is not null.
 */
package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.aldelix.fytperson.entity.DrawSectionEntity;
import com.aldelix.fytperson.entity.PriceSummaryInfo;
import com.aldelix.fytperson.entity.SummaryInfo;
import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.aldelix.lib.choose.util.Loger;
import com.google.gson.Gson;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.ixrelia.innercity.agency.entity.ServeHaResultEntity;
import com.ixrelia.innercity.agency.ui.contact.ServeHaContact;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener0;
import com.mivenia.module.net.NetRequestListener1;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 服务过的小区 of the logged-in agent, and the market around a point: residential areas counted
 * (价格摘要), the price trend (行情) and the price summary.
 */
public class ServeHaApiImpl implements ServeHaContact.IServeHaApi {
    /**
     * The log tag under which each listener below logs its raw response.
     */
    private static final String TAG = ServeHaApiImpl.class.getSimpleName();

    @Override
    public void getServeHa(String city, int page, int pageSize, final ServeHaContact.ServeHaCallback callback) {
        // getServeHa is the only method here that needs a login; without a token the callback
        // fails at once with the login prompt, and no request is sent.
        String userToken = CityApplication.getInstance().getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            callback.getServeHaError(ResourceUtils.getString(R.string.please_login_first));
            return;
        }
        // The four fields below are put into the map of api key parameters, so a key with the same
        // name would be replaced.
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("userToken", userToken);
        params.put("city", city);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.SERVE_COMMUNITY, params, 0);
        // NetRequestListener0 gives only the body, so success is judged by its content: a JSON
        // object with an "error" key is a failure, and anything else is mapped to
        // ServeHaResultEntity.
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "getServeHa:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error")) {
                        callback.getServeHaError(ErrorEntity.getErrorMsg(response));
                    } else {
                        ServeHaResultEntity result = new Gson().fromJson(response, ServeHaResultEntity.class);
                        callback.getServeHaSuccess(result);
                    }
                } catch (Exception e) {
                    // A body that is not a JSON object, or that Gson cannot map, ends here and is
                    // reported through an error message built from the raw response.
                    e.printStackTrace();
                    callback.getServeHaError(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                // A transport failure hands the listener's own message straight to the callback,
                // without going through ErrorEntity.
                callback.getServeHaError(response);
            }
        });
    }

    /**
     * gps is "lon,lat" in the coordinate system coordtype; distance in metres.
     */
    @Override
    public void getHaCountNearBy(String cityCode, String gps, String coordtype, String distance,
                                 final ServeHaContact.ServeHaCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("cityCode", cityCode);
        params.put("gps", gps);
        params.put("coordtype", coordtype);
        params.put("distance", distance);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.SUMMARY, params, 0);
        // NetRequestListener1 also gives the HTTP code, and only 200..299 is parsed, so a 404 body
        // goes to the failure path even if it would parse.
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "getHaCountNearBy:" + code + " " + response);
                SummaryInfo summary = null;
                if (code >= 200 && code < 300) {
                    summary = ParseUtil.getSummary(response);
                }
                // A null summary means either a non-2xx code or a body that ParseUtil could not
                // turn into a SummaryInfo; both cases report the failure.
                if (null != summary) {
                    callback.onGetHaCountNearBySusscess(summary);
                } else {
                    callback.onGetHaCountNearByFailed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onGetHaCountNearByFailed(response);
            }
        });
    }

    /**
     * The trend sections (XML drawsection; none when there is no data); params are sent as the
     * caller built them.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void getHq(Map<String, String> params, final ServeHaContact.ServeHaCallback callback) {
        // The caller's map is sent as it is; no api key or token is added here.
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.GET_HANGQING, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "getHq:" + response);
                ArrayList<DrawSectionEntity> list = null;
                // A parse exception is only printed, so list stays null and the request counts as
                // failed below.
                try {
                    list = (ArrayList<DrawSectionEntity>) ParseUtil.getSecondPriceList(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ErrorEntity error = ParseUtil.getError(response);
                // A list is required; after that, items or the absence of an error are enough. For
                // example, an empty list with no error field succeeds with no sections, while an
                // empty list next to an error fails.
                if (null != list && (!list.isEmpty() || null == error || null == error.getError())) {
                    callback.onGetHqSuccess(list);
                } else {
                    callback.onGetHqFailed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onGetHqFailed(response);
            }
        });
    }

    /**
     * The price summary (JSON items[0]); params are sent as the caller built them.
     */
    @Override
    public void getPriceSummary(Map<String, String> params, final ServeHaContact.ServeHaCallback callback) {
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.PRICE_SUMMARY, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "getPriceSummary:" + code + " " + response);
                PriceSummaryInfo summary = null;
                // Same rule as getHaCountNearBy: the code must be 2xx and the parsed
                // PriceSummaryInfo must not be null.
                if (code >= 200 && code < 300) {
                    summary = ParseUtil.getPricesummary(response);
                }
                if (null != summary) {
                    callback.onGetPriceSummarySuccess(summary);
                } else {
                    callback.onGetPriceSummaryFailed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onGetPriceSummaryFailed(response);
            }
        });
    }
}
