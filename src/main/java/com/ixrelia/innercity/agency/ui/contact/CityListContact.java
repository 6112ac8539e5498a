/*
 * Groups the contract for fetching the city list: a caller passes a CityListCallback to
 * ICityListApi.getCityList, and the result comes back as either a list of ProvinceInfo or an error
 * string.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.aldelix.entity.ProvinceInfo;

import java.util.List;

public class CityListContact {
    //获取城市列表Api接口
    public interface ICityListApi {
        void getCityList(CityListCallback callback);
    }

    //获取城市列表回调接口
    public interface CityListCallback {
        void onGetCityListSuccess(List<ProvinceInfo> cityList);

        void onGetCityListError(String error);
    }
}
