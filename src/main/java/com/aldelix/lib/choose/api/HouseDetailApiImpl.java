/*
 * Loads one house listing and its Ha's details, and submits a subscription request for a house,
 * reporting to a DetailInfoContact.HouseDetailCallback held by WeakReference. Each request starts
 * from the API-key parameters, is wrapped in NetRequestImpl with an endpoint and a mode number,
 * and runs through the NetController singleton. getHaDetail here sends the same request as
 * HaDetailInfoApiImpl.getHaDetail but routes failures to onShowHouseError, so both house and Ha
 * failures arrive through one method.
 */
package com.aldelix.lib.choose.api;

import com.lib.entity.DetailHaEntity;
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

public class HouseDetailApiImpl implements DetailInfoContact.HouseDetailInfoApi {

    @Override
    public void getHouseDetail(String saleOrLease,
                               final String city,
                               String userToken,
                               final String dealCode,
                               final WeakReference<DetailInfoContact.HouseDetailCallback> callback) {
        Map<String, String> params = NetHelper.getApiKeyParams(Util.getAppKey());
        params.put("saleOrLease", saleOrLease);
        params.put("city", city);
        params.put("userToken", userToken);
        params.put("dealCode", dealCode);
        // A single listing is fetched through the search endpoint, filtered by dealCode together
        // with city and saleOrLease.
        NetRequestImpl netquest = new NetRequestImpl("https://test.api.realty.example/v2/rest/ixrelia/deal/search", params, 0);
        NetController.getInstance().doRequest(netquest.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                // The body is parsed whatever the status code, and only the first match is shown.
                List<HouseInfo> entity = ParseUtil.getSearchHouse(response);
                DetailInfoContact.HouseDetailCallback receiver = callback != null ? callback.get() : null;
                if (receiver != null) {
                    // A null or empty result becomes a fixed message reporting the listing as
                    // withdrawn, not a server-provided error.
                    if (entity == null || entity.isEmpty()) {
                        receiver.onShowHouseError("房源已下架");
                    } else {
                        receiver.onShowHouseDetail(entity.get(0));
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                // Failures of this listing lookup go to onShowHouseError with the raw response;
                // errorCode is not used.
                DetailInfoContact.HouseDetailCallback receiver = callback != null ? callback.get() : null;
                if (receiver != null) {
                    receiver.onShowHouseError(response);
                }
            }
        });
    }


    @Override
    public void getHouseImage(String cityCode,
                              String haId,
                              WeakReference<DetailInfoContact.HaDetailInfoCallback> callback) {

    }

    @Override
    public void getHaDetail(final String cityCode,
                            final String haId,
                            final WeakReference<DetailInfoContact.HouseDetailCallback> callback) {
        Map<String, String> params = NetHelper.getApiKeyParams(Util.getAppKey());
        params.put("id", haId);
        // ver is fixed at 2, the same value HaDetailInfoApiImpl.getHaDetail sends.
        params.put("ver", "2");
        NetRequestImpl netquest = new NetRequestImpl(NetHelper.getHaDetailUrl(cityCode) ,params ,0);
        NetController.getInstance().doRequest(netquest.convert() ,new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {

                DetailHaEntity entity = ParseUtil.getHaDetail(response);
                DetailInfoContact.HouseDetailCallback receiver = callback != null ? callback.get() : null;
                if (receiver != null) {
                    receiver.onShowHaDetail(entity);
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                DetailInfoContact.HouseDetailCallback receiver = callback != null ? callback.get() : null;
                if (receiver != null) {
                    receiver.onShowHouseError(response);
                }
            }
        });
    }

    @Override
    public void subscribeHouse(String userToken,
                               String city,
                               String dealCode,
                               String customerUID,
                               String customerName,
                               String customerTel,
                               String saleOrLease,
                               final WeakReference<DetailInfoContact.HouseDetailCallback> callback) {
        // The customer's UID, name and phone are sent with the deal to a different service path
        // from the other requests here, using mode 1.
        Map<String, String> params = NetHelper.getApiKeyParams(Util.getAppKey());
        params.put("saleOrLease", saleOrLease);
        params.put("city", city);
        params.put("userToken", userToken);
        params.put("dealCode", dealCode);
        params.put("customerUID", customerUID);
        params.put("customerTel", customerTel);
        params.put("customerName", customerName);
        NetRequestImpl netquest = new NetRequestImpl("https://test.api.realty.example/v2/rest/cwagent/addTrade", params, 1);
        NetController.getInstance().doRequest(netquest.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                DetailInfoContact.HouseDetailCallback receiver = callback.get();
                if (receiver != null) {
                    // Only status 200 counts as success, and the body is then ignored.
                    if (code == 200) {
                        receiver.onSubscribeHouseSuccess();
                    } else {
                        ErrorInfo errorEntity = ParseUtil.getError(response);
                        // When the error body cannot be parsed into an ErrorInfo, the raw response
                        // becomes the message.
                        if (errorEntity != null) {
                            receiver.onSubscribeHouseError(errorEntity.getDetail());
                        } else {
                            receiver.onSubscribeHouseError(response);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                DetailInfoContact.HouseDetailCallback receiver = callback != null ? callback.get() : null;
                if (receiver != null) {
                    receiver.onSubscribeHouseError(response);
                }
            }
        });
    }
}
