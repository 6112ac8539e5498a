/*
 * Defines the served-house contract: IServeHaApi fetches a paged list, a nearby count, Hq data and
 * a price summary, and ServeHaCallback has a success and an error method for each of the four.
 * getServeHaSuccess returns a ServeHaResultEntity, while IServeHaContactView.showCommunityList
 * takes a List of ServeHaItemEntity. The presenter therefore extracts the items from the result
 * before showing them.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.ixrelia.innercity.agency.base.BaseContactView;
import com.ixrelia.innercity.agency.entity.ServeHaItemEntity;
import com.ixrelia.innercity.agency.entity.ServeHaResultEntity;
import com.aldelix.fytperson.entity.DrawSectionEntity;
import com.aldelix.fytperson.entity.PriceSummaryInfo;
import com.aldelix.fytperson.entity.SummaryInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServeHaContact extends BaseContact {
    //服务房Api接口
    public interface IServeHaApi{
        void getServeHa(String token, int pageNo, int pageSize, ServeHaCallback callback);
        void getHaCountNearBy(String longitude, String latitude, String haCountNearBy, String key, ServeHaCallback callback);
        /**
         * getHq and getPriceSummary take a parameter map rather than fixed arguments, so the
         * caller chooses the keys and values.
         */
        void getHq(Map<String, String> params, ServeHaCallback callback);
        void getPriceSummary(Map<String, String> params, ServeHaCallback callback);
    }
    //服务房回调接口
    public interface ServeHaCallback{
        void getServeHaSuccess(ServeHaResultEntity houses);
        void getServeHaError(String error);
        void onGetHaCountNearBySusscess(SummaryInfo summary);
        void onGetHaCountNearByFailed(String error);
        /**
         * Hq data comes back as an ArrayList of DrawSectionEntity, the same type showHqInfo takes,
         * so it can be passed to the view unchanged.
         */
        void onGetHqSuccess(ArrayList<DrawSectionEntity> item_array);
        void onGetHqFailed(String error);
        void onGetPriceSummarySuccess(PriceSummaryInfo summary);
        void onGetPriceSummaryFailed(String error);
    }
    //服务房View控制接口
    public interface IServeHaContactView extends BaseContactView{
        void showCommunityList(List<ServeHaItemEntity> communities);
        void showHaCount(SummaryInfo summary);
        void showHqInfo(ArrayList<DrawSectionEntity> item_array);
        void showPriceSummary(PriceSummaryInfo summary);
        void uploadHaPhotoSuccess();
        void error(String error);
    }
}
