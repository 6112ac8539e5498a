/*
 * Fetches trade listings or a single trade and changes a trade's status through the agent trade
 * endpoint, reporting results through TradeContact callbacks. fetchTradeInfo and changeTradeStatus
 * first read the user token from CityApplication, and fetchTradeDetail reaches that check by
 * delegating to fetchTradeInfo. Each request starts from NetHelper.getApiKeyParams, adds the
 * token, and adds optional fields only when they are non-empty. A reply whose JSON has an "error"
 * key goes to NetHelper.handleError with its code, then to the error callback.
 */
package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.ixrelia.innercity.agency.entity.TradeResultEntity;
import com.mivenia.module.net.NetRequestImpl;
import com.ixrelia.innercity.agency.ui.contact.TradeContact;
import com.aldelix.lib.choose.util.Loger;
import com.mivenia.module.net.NetHelper;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.google.gson.Gson;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetRequestListener0;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeApiImpl implements TradeContact.ITradeApi {
    private final String TAG = TradeApiImpl.class.getSimpleName();


    @Override
    public void fetchTradeInfo(String city, String tradeId, String saleOrLease, int status, int page, int pageSize, final TradeContact.TradeCallback callback){
        String userToken = CityApplication.getInstance().getUserToken();
        // With no token the call ends here: the caller gets the "please login" string and no
        // request is made.
        if (TextUtils.isEmpty(userToken)) {
            Loger.d(TAG, "unlogin");
            callback.onFetchTradeError(ResourceUtils.getString(R.string.please_login_first));
            return;
        }

        // City, page and pageSize are sent on every call; the other three parameters are sent only
        // when they carry a value.
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("userToken", userToken);
        params.put("city", city);
        if (!TextUtils.isEmpty(tradeId)) {
            params.put("tradeId", tradeId);
        }
        // -1 means no status filter
        if (-1 != status) {
            params.put("status", String.valueOf(status));
        }
        if (!TextUtils.isEmpty(saleOrLease)) {
            params.put("saleOrLease", saleOrLease);
        }
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        String url = "http://test.api.example/v2/rest/cwagent/trade";
        NetRequestImpl req = new NetRequestImpl(url, params, 0);

        Loger.d(TAG, "fetchTradeInfo");
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "fetchTradeInfo:" + response);
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The "error" key is tested before any typed parse, so an error reply is never
                    // read as a TradeResultEntity; its message text is what the caller receives.
                    if (jsonObject.has("error")) {
                        ErrorEntity error = gson.fromJson(response, ErrorEntity.class);
                        NetHelper.handleError(error.getError().getCode());
                        callback.onFetchTradeError(error.getError().getMessage());
                    } else {
                        TradeResultEntity result = gson.fromJson(response, TradeResultEntity.class);
                        if (null != result) {
                            callback.onFetchTradeSuccess(result);
                        } else {
                            // A null parse result is reported as an error with an empty message.
                            callback.onFetchTradeError("");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON also ends as an empty-message error, so the
                    // callback is still invoked.
                    callback.onFetchTradeError("");
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                // Transport failures pass the raw response text through as the error message.
                callback.onFetchTradeError(response);
            }
        });
    }

    @Override
    public void fetchTradeDetail(String city, String tradeId, String saleOrLease, TradeContact.TradeCallback callback) {
        Loger.d(TAG, "fetchTradeDetail:" + city + "," + tradeId);
        // For example, city "X" and tradeId "42" with saleOrLease null send tradeId=42, page=0 and
        // pageSize=0, and no status or saleOrLease field.
        fetchTradeInfo(city, tradeId, saleOrLease, -1, 0, 0, callback);
    }

    @Override
    public void changeTradeStatus(String city, String tradeId, int status, String date, String note, float price, final TradeContact.ChangeTradeStatusCallback callback) {
        String userToken = CityApplication.getInstance().getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            callback.onChangeTradeStatusError(ResourceUtils.getString(R.string.please_login_first));
            return;
        }

        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("userToken", userToken);
        params.put("city", city);
        // Price is always sent, as Java's float text: 1500.5f becomes "1500.5" and 0f becomes
        // "0.0".
        params.put("price", String.valueOf(price));
        if (!TextUtils.isEmpty(note)) {
            params.put("note", note);
        }
        if (!TextUtils.isEmpty(date)) {
            params.put("date", date);
        }
        params.put("tradeId", tradeId);
        params.put("status", String.valueOf(status));
        String url = "http://test.api.example/v2/rest/cwagent/trade";
        NetRequestImpl req = new NetRequestImpl(url, params, 1);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, response);
                // an empty body means the change was accepted
                if (TextUtils.isEmpty(response)) {
                    callback.onChangeTradeStatusSuccess();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("error")) {
                            // Unlike fetchTradeInfo, the message taken here is the error's
                            // "detail" field, read straight from the JSON object.
                            String error = jsonObject.getJSONObject("error").getString("detail");
                            NetHelper.handleError(jsonObject.getJSONObject("error").getInt("code"));
                            callback.onChangeTradeStatusError(error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A non-empty body that cannot be parsed is handed back verbatim as the
                        // error text.
                        callback.onChangeTradeStatusError(response);
                    }

                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onChangeTradeStatusError(response);
            }
        });
    }
}
