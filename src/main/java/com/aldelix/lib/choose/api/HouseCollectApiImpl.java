/*
 * Lists, adds and removes the user's collected houses on one collection endpoint, reporting
 * through a HouseDetailContact.HouseCollectCallback held by WeakReference. getCollectHouses pages
 * through the collection. collectHouse returns the server's myCollectionID for a new entry, and
 * unCollectHouse takes such an ID to delete it, echoing back a list position. Each request starts
 * from the API-key parameters and is told apart by the mode number passed to NetRequestImpl (0, 1
 * or 3). Non-200 replies are parsed as error documents and their detail goes to
 * onHouseCollectError, as do the raw bodies of network failures.
 */
package com.aldelix.lib.choose.api;

import android.text.TextUtils;

import com.lib.entity.ErrorInfo;
import com.lib.entity.HouseInfo;
import com.lib.parse.ParseUtil;
import com.lib.util.Util;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener1;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseCollectApiImpl implements HouseDetailContact.HouseCollectApi {

    @Override
    public void getCollectHouses(final String userToken,
                                 final String cityCode,
                                 String yyk,
                                 String dealCode,
                                 String saleOrLease,
                                 final int page,
                                 int pageSize,
                                 final WeakReference<HouseDetailContact.HouseCollectCallback> callback) {
        Map<String, String> params = NetHelper.getApiKeyParams(Util.getAppKey());
        params.put("userToken", userToken);
        params.put("cityCode", cityCode);
        // The three filters are optional here: empty or null values are left out of the query
        // rather than sent blank.
        if (!TextUtils.isEmpty(yyk)) {
            params.put("yyk", yyk);
        }
        if (!TextUtils.isEmpty(dealCode)) {
            params.put("dealCode", dealCode);
        }
        if (!TextUtils.isEmpty(saleOrLease)) {
            params.put("saleOrLease", saleOrLease);
        }
        // Page numbers are sent as strings; page is final, so the success handler can compare it
        // with the page the server reports.
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        NetRequestImpl request = new NetRequestImpl("https://test.api.realty.example/v2/rest/ixrelia/myCollection",
                params, 0);
        NetController.getInstance().doRequest(request.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                if (code == 200) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        // A missing or non-numeric page field throws JSONException, which is
                        // printed and then ignored, so the list is still parsed below.
                        int resultPage = jo.getInt("page");
                        // requested page lies beyond the pages the server returned
                        if (page != 0) {
                            // Page 0 skips this check. For example, asking for page 4 when the
                            // server answers page 3 yields showCollectHouses(null) and stops,
                            // while asking for page 3 with an answer of page 3 falls through to
                            // the normal list.
                            if (page > resultPage) {
                                HouseDetailContact.HouseCollectCallback receiver = callback.get();
                                if (receiver != null) {
                                    receiver.showCollectHouses(null);
                                }
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This point is reached for page 0, for an in-range page, or after the page
                    // field failed to parse.
                    List<HouseInfo> list = ParseUtil.getIntrestHouse(response);
                    HouseDetailContact.HouseCollectCallback receiver = callback.get();
                    if (receiver != null) {
                        receiver.showCollectHouses(list);
                    }
                } else {
                    HouseDetailContact.HouseCollectCallback receiver = callback.get();
                    if (receiver != null) {
                        ErrorInfo errorEntity = ParseUtil.getError(response);
                        receiver.onHouseCollectError(errorEntity.getDetail());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                // Network failures ignore errorCode and pass the raw response on as the message.
                HouseDetailContact.HouseCollectCallback receiver = callback.get();
                if (receiver != null) {
                    receiver.onHouseCollectError(response);
                }
            }
        });
    }

    @Override
    public void collectHouse(String userToken,
                             final String cityCode,
                             String yyk,
                             String dealCode,
                             String saleOrLease,
                             final WeakReference<HouseDetailContact.HouseCollectCallback> callback) {
        Map<String, String> params = NetHelper.getApiKeyParams(Util.getAppKey());
        params.put("userToken", userToken);
        params.put("cityCode", cityCode);
        // Unlike getCollectHouses, every filter is put unconditionally, so null or empty values go
        // into the map as they are.
        params.put("yyk", yyk);
        params.put("dealCode", dealCode);
        params.put("saleOrLease", saleOrLease);
        NetRequestImpl request = new NetRequestImpl("https://test.api.realty.example/v2/rest/ixrelia/myCollection", params, 1);
        NetController.getInstance().doRequest(request.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                if (code == 200) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        // A 200 reply counts as success only when it carries myCollectionID; that
                        // ID is what unCollectHouse later needs to remove the entry.
                        if (jo.has("myCollectionID")) {
                            String id = jo.getString("myCollectionID");
                            HouseDetailContact.HouseCollectCallback receiver = callback.get();
                            if (receiver != null) {
                                receiver.onCollectHouseSuccess(id);
                            }
                        } else {
                            HouseDetailContact.HouseCollectCallback receiver = callback.get();
                            if (receiver != null) {
                                ErrorInfo errorEntity = ParseUtil.getError(response);
                                receiver.onHouseCollectError(errorEntity.getDetail());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not a JSON object is reported with the exception's
                        // message rather than the server's error detail.
                        HouseDetailContact.HouseCollectCallback receiver = callback.get();
                        if (receiver != null) {
                            receiver.onHouseCollectError(e.getMessage());
                        }
                    }
                } else {
                    HouseDetailContact.HouseCollectCallback receiver = callback.get();
                    if (receiver != null) {
                        ErrorInfo errorEntity = ParseUtil.getError(response);
                        receiver.onHouseCollectError(errorEntity.getDetail());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                HouseDetailContact.HouseCollectCallback receiver = callback.get();
                if (receiver != null) {
                    receiver.onHouseCollectError(response);
                }
            }
        });
    }

    @Override
    public void unCollectHouse(String userToken,
                               String cityCode,
                               String myCollectionID,
                               final int position,
                               final WeakReference<HouseDetailContact.HouseCollectCallback> callback) {
        Map<String, String> params = NetHelper.getApiKeyParams(Util.getAppKey());
        params.put("userToken", userToken);
        params.put("cityCode", cityCode);
        // The entry is addressed by the myCollectionID returned from collectHouse, not by
        // dealCode.
        params.put("myCollectionID", myCollectionID);
        NetRequestImpl request = new NetRequestImpl("https://test.api.realty.example/v2/rest/ixrelia/myCollection",
                params, 3);
        NetController.getInstance().doRequest(request.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                HouseDetailContact.HouseCollectCallback receiver = callback.get();
                if (code == 200) {
                    if (receiver != null) {
                        // Success depends on the status code alone and the body is not read;
                        // position is handed back unchanged for the caller to match against its
                        // own list.
                        receiver.onUnCollectHouseSuccess(position);
                    }
                } else {
                    if (receiver != null) {
                        ErrorInfo errorEntity = ParseUtil.getError(response);
                        receiver.onHouseCollectError(errorEntity.getDetail());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                HouseDetailContact.HouseCollectCallback receiver = callback.get();
                if (receiver != null) {
                    receiver.onHouseCollectError(response);
                }
            }
        });
    }
}
