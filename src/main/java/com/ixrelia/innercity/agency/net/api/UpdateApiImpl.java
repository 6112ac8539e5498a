/*
 * Checks for a newer app build by fetching a version descriptor, parsing it with
 * ParseUtil.getVersionInfo and comparing its build number with the installed version code from
 * Util.getVersionCode. A descriptor whose build is not lower than the installed one is saved
 * through SharedPreferencesUtil.setVersion. The callback is held weakly and is always answered
 * through UpdateCallbackSuccess, with false on a network failure.
 */
package com.ixrelia.innercity.agency.net.api;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.mivenia.module.net.NetRequestImpl;
import com.ixrelia.innercity.agency.net.base.INetRequest;
import com.ixrelia.innercity.agency.ui.contact.UpdateContact;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.aldelix.fytperson.entity.VersionInfo;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetRequestListener0;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class UpdateApiImpl implements UpdateContact.IUpdateApi {
    @Override
    public void updateCheck(final WeakReference<UpdateContact.UpdateCallback> callback) {
        Map<String, String> params = new HashMap<>();
        String url = "http://update.example:8081/update/intro/android.xml";
        INetRequest<Request> request = new NetRequestImpl(url, params, 0);
        NetController.getInstance().doRequest(request.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                boolean isNeedUpdate = false;
                VersionInfo versionInfo = (VersionInfo) ParseUtil.getVersionInfo(response);
                // The build is stored when it equals or exceeds the installed code, but an update
                // is flagged only when it is strictly greater. With installed code 12: build 13 is
                // stored and gives true, build 12 is stored and gives false, and build 11 is not
                // stored and gives false.
                if (null != versionInfo && Integer.valueOf(versionInfo.build) >=  Util.getVersionCode(CityApplication.getInstance())) {
                    SharedPreferencesUtil.setVersion(CityApplication.getInstance(), versionInfo);
                    isNeedUpdate = Integer.valueOf(versionInfo.build) > Util.getVersionCode(CityApplication.getInstance());
                }
                // If the caller has been garbage-collected, the weak reference yields null and the
                // result is dropped.
                UpdateContact.UpdateCallback receiver = null != callback ? callback.get() : null;
                if (null != receiver) {
                    receiver.UpdateCallbackSuccess(isNeedUpdate);
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                UpdateContact.UpdateCallback receiver = null != callback ? callback.get() : null;
                if (null != receiver) {
                    receiver.UpdateCallbackSuccess(false);
                }
            }
        });
    }
}
