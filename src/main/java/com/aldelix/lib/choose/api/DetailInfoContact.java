/*
 * Declares contract interfaces for loading community detail, house detail and house images, each
 * Api paired with a Callback that receives its results. Every Api method takes its callback
 * wrapped in a WeakReference, so the Api side does not keep the callback alive, and the caller
 * must hold a strong reference for results to arrive.
 */
package com.aldelix.lib.choose.api;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.lib.entity.DetailHaEntity;
import com.lib.entity.HouseImageEntity;
import com.lib.entity.HouseInfo;
import com.lib.entity.HouseLayoutEntity;
import com.lib.entity.IntrestHaEntity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * description： 小区详情、房源详情、房源图片
 */

public class DetailInfoContact extends BaseContact {
    /**
     * All six requests report through HaDetailInfoCallback. Collect and uncollect take a raw
     * parameter map rather than typed arguments.
     */
    public interface HaDetailInfoApi {
        void getHaDetail(String cityCode, String haId, WeakReference<HaDetailInfoCallback> callback);

        void getHaImage(String cityCode, String haId, WeakReference<HaDetailInfoCallback> callback);

        void collectHa(Map<String, String> params, WeakReference<HaDetailInfoCallback> callback);

        void unCollectHa(Map<String, String> params, WeakReference<HaDetailInfoCallback> callback);

        void getCollectHa(String cityCode, String userToken, WeakReference<HaDetailInfoCallback> callback);

        void getHouseLayout(String city, String ha, WeakReference<HaDetailInfoCallback> callback);
    }

    /**
     * One callback receives every community result, so an implementer must handle all seven
     * methods, including onError, which carries only a message and not which request it belongs
     * to.
     */
    public interface HaDetailInfoCallback {
        void onShowHaDetail(DetailHaEntity entity);

        void onError(String msg);

        void onShowHaImages(List<String> urls);

        void onCollectSuccess();

        void onUnCollectSuccess();

        void getIntrestHaSuccess(Map<String, IntrestHaEntity> maps);

        void onShowHouseLayout(Map<Integer, List<HouseLayoutEntity>> map);
    }

    public interface HouseDetailInfoApi {
        void getHouseDetail(String saleOrLease, String city, String userToken, String dealCode, WeakReference<HouseDetailCallback> callback);

        /**
         * Unlike the other three methods here, getHouseImage takes a HaDetailInfoCallback, so its
         * result goes to the community callback type rather than to HouseDetailCallback.
         */
        void getHouseImage(String cityCode, String haId, WeakReference<HaDetailInfoCallback> callback);

        void getHaDetail(String cityCode, String haId, WeakReference<HouseDetailCallback> callback);

        void subscribeHouse(String userToken, String city, String dealCode, String customerUID, String customerName,
                            String customerTel, String saleOrLease, WeakReference<HouseDetailCallback> callback);
    }

    public interface HouseDetailCallback {
        void onShowHouseDetail(HouseInfo entity);

        void onShowHouseError(String msg);

        void onShowHaDetail(DetailHaEntity entity);

        void onSubscribeHouseSuccess();

        void onSubscribeHouseError(String msg);
    }

    public interface HouseImageApi {
        /**
         * showHouseImages also receives an int position, so an image list can be tied to the
         * requesting item when this position is passed back.
         */
        void getHouseImage(int position, String saleOrLease, String cityCode, String dealCode, String haCode,
                           WeakReference<HouseImageCallback> callback);
    }

    public interface HouseImageCallback {
        void showHouseImages(int position, List<HouseImageEntity> images);

        void showHouseImagesError(String msg);
    }

}
