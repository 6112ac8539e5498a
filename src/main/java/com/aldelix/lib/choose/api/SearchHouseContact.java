/*
 * Declares the house search contract: one request method that takes a parameter map, and a
 * receiver with hooks for results, errors and price ranges.
 */
package com.aldelix.lib.choose.api;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.lib.entity.HouseInfo;
import com.lib.entity.PriceRangeEntity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class SearchHouseContact extends BaseContact {
    public interface ISearchHouseApi{
        /**
         * The map is sent as given. The callback is held weakly by the implementation.
         */
        void searchHouse(Map<String, String> clientmap, WeakReference<SearchHouseCallback> callback );
    }

    public interface SearchHouseCallback{
        void onSearchHouseSuccess(List<HouseInfo> infos);
        void showPriceRange(List<PriceRangeEntity> infos);
        void onSearchHouseError(String msg);
    }

}
