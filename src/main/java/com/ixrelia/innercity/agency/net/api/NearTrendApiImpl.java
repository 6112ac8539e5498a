/*
 * Gives the near-trend screen two answers: the number of residential areas counted around a point
 * and the price summary there. Each call delegates to a new ServeHaApiImpl and wraps the screen's
 * callback in Relay. Relay maps the ServeHa callbacks onto the near-trend ones and drops the
 * others. getNearTrend builds its own parameter map and adds the token, dist and ha only when they
 * are present.
 */
package com.ixrelia.innercity.agency.net.api;

import android.text.TextUtils;

import com.aldelix.fytperson.entity.DrawSectionEntity;
import com.aldelix.fytperson.entity.PriceSummaryInfo;
import com.aldelix.fytperson.entity.SummaryInfo;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.entity.ServeHaResultEntity;
import com.ixrelia.innercity.agency.ui.contact.NearTrendContact;
import com.ixrelia.innercity.agency.ui.contact.ServeHaContact;
import com.mivenia.module.net.NetHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * 附近行情: the residential areas counted around a point (价格摘要) and the market figures there
 * (行情 pricesummary), asked through ServeHaApiImpl.
 */
public class NearTrendApiImpl implements NearTrendContact.INearTrendApi {

    @Override
    public void getHaCountNearBy(String cityCode, String gps, String coordtype, String distance,
                                 final NearTrendContact.NearTrendCallback callback) {
        // The arguments pass through unchanged; only the callback is adapted.
        new ServeHaApiImpl().getHaCountNearBy(cityCode, gps, coordtype, distance, new Relay(callback));
    }

    /**
     * dist and ha narrow the place when given; proptype is the property type (11 residential).
     */
    @Override
    public void getNearTrend(String city, String dist, String ha, String gps, String coordtype, String distance,
                             String proptype, final NearTrendContact.NearTrendCallback callback) {
        Map<String, String> params = NetHelper.getApiKeyParams();
        String userToken = CityApplication.getInstance().getUserToken();
        // The request goes out even without a token, unlike the customer and edit-house calls,
        // which stop when there is none.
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
        new ServeHaApiImpl().getPriceSummary(params, new Relay(callback));
    }

    /**
     * Hands ServeHaApiImpl's count and price summary answers to the near-trend callback.
     */
    private static class Relay implements ServeHaContact.ServeHaCallback {
        /**
         * The screen's callback, which receives every relayed answer.
         */
        private final NearTrendContact.NearTrendCallback callback;

        Relay(NearTrendContact.NearTrendCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onGetHaCountNearBySusscess(SummaryInfo summary) {
            callback.onGetHaCountNearBySusscess(summary);
        }

        @Override
        public void onGetHaCountNearByFailed(String error) {
            callback.onGetHaCountNearByFailed(error);
        }

        /**
         * A price summary is reported to the screen as the near-trend result, and its failure as
         * the near-trend failure.
         */
        @Override
        public void onGetPriceSummarySuccess(PriceSummaryInfo summary) {
            callback.onGetNearTrendSuccess(summary);
        }

        @Override
        public void onGetPriceSummaryFailed(String error) {
            callback.onGetNearTrendFailed(error);
        }

        /**
         * Neither request made here uses the served-area list or the chart answers, so these
         * methods are empty and anything that arrives through them is dropped.
         */
        @Override
        public void getServeHaSuccess(ServeHaResultEntity houses) {
        }

        @Override
        public void getServeHaError(String error) {
        }

        @Override
        public void onGetHqSuccess(ArrayList<DrawSectionEntity> item_array) {
        }

        @Override
        public void onGetHqFailed(String error) {
        }
    }
}
