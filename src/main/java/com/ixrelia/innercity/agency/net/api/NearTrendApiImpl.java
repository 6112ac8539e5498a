package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.aldelix.fytperson.entity.PriceSummaryInfo;
import com.aldelix.fytperson.entity.SummaryInfo;
import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.aldelix.lib.choose.util.Loger;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.entity.ErrorEntity;
import com.ixrelia.innercity.agency.ui.contact.NearTrendContact;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener1;

import java.util.Map;

/**
 * 附近行情: the residential areas counted around a point (价格摘要) and the market figures there
 * (行情 pricesummary).
 */
public class NearTrendApiImpl implements NearTrendContact.INearTrendApi {
    private static final String TAG = NearTrendApiImpl.class.getSimpleName();

    @Override
    public void getHaCountNearBy(String cityCode, String gps, String coordtype, String distance,
                                 final NearTrendContact.NearTrendCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        params.put("cityCode", cityCode);
        params.put("gps", gps);
        params.put("coordtype", coordtype);
        params.put("distance", distance);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.SUMMARY, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "getHaCountNearBy:" + code + " " + response);
                SummaryInfo summary = null;
                if (code >= 200 && code < 300) {
                    summary = ParseUtil.getSummary(response);
                }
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
     * dist and ha narrow the place when given; proptype is the property type (11 residential).
     */
    @Override
    public void getNearTrend(String city, String dist, String ha, String gps, String coordtype, String distance,
                             String proptype, final NearTrendContact.NearTrendCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        String userToken = CityApplication.getInstance().getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            params.put("userToken", userToken);
        }
        params.put("city", city);
        if (!TextUtils.isEmpty(dist)) {
            params.put("dist", dist);
        }
        if (!TextUtils.isEmpty(ha)) {
            params.put("ha", ha);
        }
        params.put("gps", gps);
        params.put("coordtype", coordtype);
        params.put("distance", distance);
        params.put("proptype", proptype);
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.PRICE_SUMMARY, params, 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener1() {
            @Override
            public void onSuccess(int code, String response) {
                Loger.d(TAG, "getNearTrend:" + code + " " + response);
                PriceSummaryInfo summary = null;
                if (code >= 200 && code < 300) {
                    summary = ParseUtil.getPricesummary(response);
                }
                if (null != summary) {
                    callback.onGetNearTrendSuccess(summary);
                } else {
                    callback.onGetNearTrendFailed(ErrorEntity.getErrorMsg(response));
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                callback.onGetNearTrendFailed(response);
            }
        });
    }
}
