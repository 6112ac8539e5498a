/*
 * Fetches the province, city and district tree for the city picker in one request that carries
 * only the API key parameters. The answer is parsed by ParseUtil.getCityList and handed to the
 * caller's callback. Success is reported only when parsing yields a non-empty list; anything else
 * becomes an error.
 */
package com.ixrelia.innercity.agency.net.api;

import com.aldelix.lib.choose.cofig.ChooseUrl;
import com.aldelix.lib.choose.util.Loger;
import com.ixrelia.innercity.agency.ui.contact.CityListContact;
import com.ixrelia.innercity.aldelix.entity.ProvinceInfo;
import com.ixrelia.innercity.aldelix.utils.ParseUtil;
import com.mivenia.module.net.NetController;
import com.mivenia.module.net.NetHelper;
import com.mivenia.module.net.NetRequestImpl;
import com.mivenia.module.net.NetRequestListener0;

import java.util.ArrayList;

/**
 * 城市列表: the provinces with their cities and districts (XML).
 */
public class CityApiImpl implements CityListContact.ICityListApi {
    private static final String TAG = CityApiImpl.class.getSimpleName();

    @SuppressWarnings("unchecked")
    @Override
    public void getCityList(final CityListContact.CityListCallback callback) {
        NetRequestImpl req = new NetRequestImpl(ChooseUrl.CITY_LIST, NetHelper.getApiKeyParams(), 0);
        NetController.getInstance().doRequest(req.convert(), new NetRequestListener0() {
            @Override
            public void onSuccess(String response) {
                Loger.d(TAG, "getCityList:" + response);
                // The unchecked cast relies on getCityList returning an ArrayList, which is why
                // the method suppresses the unchecked warning.
                ArrayList<ProvinceInfo> list = (ArrayList<ProvinceInfo>) ParseUtil.getCityList(response);
                // A null or empty list is treated as failure, so the success callback never
                // receives an empty province list; the error gets a fixed message instead.
                if (null != list && !list.isEmpty()) {
                    callback.onGetCityListSuccess(list);
                } else {
                    callback.onGetCityListError("获取城市列表失败");
                }
            }

            @Override
            public void onFailure(int errorCode, String response) {
                // A transport failure passes its response text straight through as the error
                // message, and errorCode is not used.
                callback.onGetCityListError(response);
            }
        });
    }
}
