/*
 * Defines the nearby market contract: INearTrendApi makes two requests by coordinates, one
 * returning a SummaryInfo and one a PriceSummaryInfo, and INearTrendView shows each result. The
 * parameter order differs between them: getHaCountNearBy takes longitude before latitude, and
 * getNearTrend takes latitude before longitude, so callers must match each signature.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.ixrelia.innercity.agency.base.BaseContactView;
import com.aldelix.fytperson.entity.PriceSummaryInfo;
import com.aldelix.fytperson.entity.SummaryInfo;

public class NearTrendContact extends BaseContact {
    //附近行情Api接口
    public interface INearTrendApi{
        void getHaCountNearBy(String longitude, String latitude, String haCountNearBy, String key, NearTrendCallback callback);
        void getNearTrend(String latitude, String longitude, String cityId, String areaId, String haId, String cellPhone, String haName, NearTrendCallback callback);
    }
    //附近行情回调接口
    public interface NearTrendCallback{
        void onGetHaCountNearBySusscess(SummaryInfo summary);
        void onGetHaCountNearByFailed(String error);
        void onGetNearTrendSuccess(PriceSummaryInfo summary);
        void onGetNearTrendFailed(String error);
    }
    //附近行情View接口
    public interface INearTrendView extends BaseContactView{
        void error(String errorMsg);
        void showHaCountNearBy(SummaryInfo summary);
        void showNearTrend(PriceSummaryInfo summary);
    }
}
