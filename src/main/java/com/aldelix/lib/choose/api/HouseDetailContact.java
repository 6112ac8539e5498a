/*
 * Declares the house favorites contract: HouseCollectApi lists, adds and removes saved houses and
 * reports each outcome to HouseCollectCallback, which it holds only through a WeakReference.
 */
package com.aldelix.lib.choose.api;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.lib.entity.HouseInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * description： 房源收藏
 */

public class HouseDetailContact extends BaseContact {
    public interface HouseCollectApi {
        void getCollectHouses(String userToken, String cityCode, String yyk, String dealCode, String saleOrLease,
                              int page, int pageSize, WeakReference<HouseCollectCallback> callback);

        void collectHouse(String userToken, String cityCode, String yyk, String dealCode, String saleOrLease,
                          WeakReference<HouseCollectCallback> callback);

        /**
         * Removal is keyed by myCollectionID, while the separate int position matches the argument
         * of onUnCollectHouseSuccess, so the caller can find its list row again after success.
         */
        void unCollectHouse(String userToken, String cityCode, String myCollectionID, int position,
                            WeakReference<HouseCollectCallback> callback);
    }

    public interface HouseCollectCallback {
        void onHouseCollectError(String msg);

        void showCollectHouses(List<HouseInfo> infos);

        void onCollectHouseSuccess(String id);

        void onUnCollectHouseSuccess(int position);
    }

}
