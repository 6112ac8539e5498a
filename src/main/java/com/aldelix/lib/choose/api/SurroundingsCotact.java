/*
 * Declares two requests for a community's surroundings, nearby environment and nearby routes, and
 * both share one weakly held SurroundingsCallback.
 */
package com.aldelix.lib.choose.api;

import com.aldelix.lib.choose.entity.HaRelateInfoList;
import com.aldelix.lib.choose.entity.RouteList;
import com.ixrelia.innercity.agency.base.BaseContact;

import java.lang.ref.WeakReference;

/**
 * description： 小区周边环境与公交线路
 */

public class SurroundingsCotact extends BaseContact {
    public interface SurroundingsApi {
        void fetchEnvirontmentAround(String city, String haid, WeakReference<SurroundingsCallback> callback);

        void fetchRouteAround(String city, String haid, WeakReference<SurroundingsCallback> callback);
    }

    /**
     * Each fetch has its own success method, but both share onError, whose message alone does not
     * say which fetch it came from.
     */
    public interface SurroundingsCallback {
        void showEnvironmentArount(HaRelateInfoList ha);

        void showRouteList(RouteList route);

        void onError(String msg);
    }

}
