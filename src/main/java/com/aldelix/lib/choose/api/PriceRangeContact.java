/*
 * Declares a single request for a city's price ranges, answered with a list through
 * showPriceRange; the callback declares no error method.
 */
package com.aldelix.lib.choose.api;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.lib.entity.PriceRangeEntity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * description： 城市价格区间
 */

public class PriceRangeContact extends BaseContact {
    public interface PriceRangeApi {
        void getPriceRange(String city, WeakReference<PriceRangeCallback> callback);
    }

    public interface PriceRangeCallback {
        void showPriceRange(List<PriceRangeEntity> list);
    }

}
