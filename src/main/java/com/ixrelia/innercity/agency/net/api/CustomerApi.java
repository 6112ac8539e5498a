/*
 * Loads the logged-in agent's customers one page at a time and deletes a customer by its trade id;
 * both requests go to the same CUSTOMER url. Each call first needs a user token from
 * CityApplication and fails at once, with no request sent, when there is none. The page load reads
 * totalSize and the items array from a 2xx answer. Any other code, or a parse error, turns into
 * the message ErrorEntity extracts from the response.
 */
package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.aldelix.lib.choose.util.Loger;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.entity.CustomerEntity;
import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.ixrelia.innercity.agency.ui.contact.CustomersContact;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener1;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 客户管理列表 of the logged-in agent: the customers page by page ({"totalSize":n,"items":[...]})
 * and deleting one (its trade).
 */
public class CustomerApi implements CustomersContact.ICustomerApi {
    private static final String TAG = CustomerApi.class.getSimpleName();

    /**
     * demand is "buy" or "wanted"; page counts from 1.
     */
    @Override
    public void getCustomers(String city, String demand, int page, int pageSize,
                             final CustomersContact.CustomersCallback callback) {
        String userToken = CityApplication.getInstance().getUserToken();
        // An empty token ends the call here: the failure callback gets the localized please-login
        // message and nothing is sent.
        if (TextUtils.isEmpty(userToken)) {
            callback.onCustomerFailed(ResourceUtils.getString(R.string.please_login_first));
            return;
        }
        // Starts from the shared API key parameters and adds the token and query. Page and
        // pageSize are sent as decimal text, so page 2 with pageSize 20 becomes "2" and "20".
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("userToken", userToken);
        params.put("city", city);
        params.put("demand", demand);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.CUSTOMER, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "getCustomers:" + code + " " + response);
                List<CustomerEntity> customers = null;
                int total = 0;
                // Only 2xx codes are parsed; otherwise customers stays null, which selects the
                // failure branch below.
                if (code >= 200 && code < 300) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        total = ParseUtil.getInt(jo, "totalSize");
                        // If items is missing, getJSONArray throws and customers stays null, so
                        // the page fails even when totalSize was read; total is only meaningful
                        // when customers is set.
                        customers = new Gson().fromJson(jo.getJSONArray("items").toString(),
                                new TypeToken<List<CustomerEntity>>() {
                                }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty items array gives an empty, non-null list, which is reported as success
                // with the total that was read.
                if (null != customers) {
                    callback.onCustomerSuccess(customers, total);
                } else {
                    callback.onCustomerFailed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                // A transport failure hands its response text to the caller unchanged.
                callback.onCustomerFailed(response);
            }
        });
    }

    /**
     * Deletes the customer of tradeId for the agent uid; success reports position back.
     */
    @Override
    public void deleteCustomer(String city, String uid, String tradeId, final int position,
                               final CustomersContact.CustomersCallback callback) {
        String userToken = CityApplication.getInstance().getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            callback.onDeleteCustomerFailed(ResourceUtils.getString(R.string.please_login_first));
            return;
        }
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("userToken", userToken);
        params.put("city", city);
        params.put("uid", uid);
        params.put("tradeId", tradeId);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.CUSTOMER, params, 3);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "deleteCustomer:" + code + " " + response);
                // Deletion is judged by status code alone, and the body is read through
                // ErrorEntity only to build a failure message. The position given by the caller is
                // echoed back so the caller can remove that row.
                if (code >= 200 && code < 300) {
                    callback.onDeleteCustomerSuccess(position);
                } else {
                    callback.onDeleteCustomerFailed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                // A transport failure hands its response text to the caller unchanged.
                callback.onDeleteCustomerFailed(response);
            }
        });
    }
}
