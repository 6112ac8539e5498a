/*
 * Runs one AMap location client for the app and turns each successful fix into a LocationInfo and
 * a city code taken from a cached or fetched province list. startLocation() first asks
 * canLocate(), which allows a new fix only once more than 30 seconds have passed since the last
 * one; otherwise it just sends the finish broadcast. onLocationChanged builds mLocationInfo,
 * merges the saved selected city from SharedPreferences, stops the client, and resolves the city
 * either through queryCityCodeFromProvinceList or from the selection. Results stay in this
 * singleton for getLocationInfo(), getLocatedCityInfo() and the city-code getters.
 */
package com.ixrelia.innercity.agency.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.net.api.CityApiImpl;
import com.ixrelia.innercity.agency.ui.contact.CityListContact;
import com.ixrelia.innercity.agency.utils.GCJ2WGS;
import com.aldelix.lib.choose.util.Loger;
import com.ixrelia.innercity.aldelix.entity.CityInfo;
import com.ixrelia.innercity.aldelix.entity.LocationInfo;
import com.ixrelia.innercity.aldelix.entity.ProvinceInfo;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.ixrelia.innercity.aldelix.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * MapController
 * <p>
 * 高德定位
 */
public class MapController implements AMapLocationListener {
    /**
     * This is the minimum gap in seconds between fixes. canLocate() compares whole elapsed
     * seconds, so 30.9 s still counts as 30 and blocks, while 31 s allows a fix.
     */
    private static final long TIME_RELOACATE_OFFSET = 30; // s
    private static final String TAG = MapController.class.getSimpleName();
    /**
     * Milliseconds between fixes while the client runs. onLocationChanged stops the client after
     * the first successful fix.
     */
    private static long LOCATE_INTERVAL = 2000;
    private Context mContext;
    private AMapLocationClient mlocationClient = null;
    private CityInfo locatedCityInfo = null; // 定位到的城市
    private LocationInfo mLocationInfo = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Holds the AMap fix time in milliseconds. A value of 0 makes canLocate() true.
     */
    private long mTime_Located = 0; // 记录上次定位的时间

    private MapController() {
        init();
    }

    public LocationInfo getLocationInfo() {
        return mLocationInfo;
    }

    public void setLocationInfo(LocationInfo mLocationInfo) {
        this.mLocationInfo = mLocationInfo;
    }

    private void init() {
        // The application context is used, so the client and the broadcasts of this long-lived
        // singleton do not depend on any Activity.
        mContext = CityApplication.getInstance();
        mlocationClient = new AMapLocationClient(mContext);
        mLocationOption = new AMapLocationClientOption();
        // Address fields are requested because the later matching reads province, city and
        // district names from mLocationInfo, which is filled from each AMapLocation.
        mLocationOption.setNeedAddress(true);
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(LOCATE_INTERVAL);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
    }

    public void startLocation() {
        // Inside the 30-second window no fix is requested, but the finish broadcast is still sent,
        // so the signal arrives either way.
        if (canLocate()) {
            // Clearing the time keeps canLocate() true until the next successful fix records a new
            // time.
            mTime_Located = 0;
            mlocationClient.startLocation();
        } else {
            // send location done
            broadcastLocationDone();
        }
    }

    public void stopLocation() {
        mlocationClient.stopLocation();
    }

    public String getCurrCityCode() {
        if (mLocationInfo != null) {
            return mLocationInfo.getCityCode();
        }
        // Before any fix both code getters fall back to "bj", so isOtherCityLogin() then returns
        // false.
        return "bj";
    }

    public String getUserConfigCityCode() {
        if (mLocationInfo != null) {
            return mLocationInfo.getSelectCitycode();
        }
        return "bj";
    }

    public CityInfo getLocatedCityInfo() {
        return locatedCityInfo;
    }

    public void setLocatedCityInfo(CityInfo locatedCityInfo) {
        this.locatedCityInfo = locatedCityInfo;
    }

    public static MapController getInstance() {
        return InstanceHolder.OUR_INSTANCE;
    }

    public static boolean isOtherCityLogin() {
        String curCityCode = getInstance().getCurrCityCode();
        String selectCityCode = getInstance().getUserConfigCityCode();
        // Returns true only when a non-empty selected code differs from the located code. For
        // example, located "qd" and selected "bj" gives true.
        return !TextUtils.isEmpty(selectCityCode) && !curCityCode.equals(selectCityCode);
    }

    /**
     * 定位变化
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Null results are ignored, and a non-zero error code is only logged. Neither case stops
        // the client or sends the broadcast.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                Loger.d(TAG, amapLocation.toString());
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间

                // Each successful fix replaces mLocationInfo, so the selected-city fields are gone
                // until they are copied again below.
                mLocationInfo = new LocationInfo();
                mLocationInfo.setLocationAddress(amapLocation);
                // The point is set from the "lon" and "lat" entries of the GCJ2WGS.delta result.
                // Any exception is printed and leaves the point unset, and the flow continues.
                try {
                    HashMap<String, Double> params=
                            GCJ2WGS.delta(mLocationInfo.getLatitude(),mLocationInfo.getLongitude());
                    mLocationInfo.setPoint(params.get("lon"),params.get("lat"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Recording the fix time makes canLocate() refuse new fixes for the next 30
                // seconds.
                mTime_Located = amapLocation.getTime();
                CityInfo cityInfo= SharedPreferencesUtil.getSelectCityInfo(mContext);
                // The saved selection is copied only when its jm code is non-empty, and
                // getUserConfigCityCode() then returns that code.
                if (cityInfo!=null&&!TextUtils.isEmpty(cityInfo.getJm())){
                    mLocationInfo.setSelectCitycode(cityInfo.getJm());
                    mLocationInfo.setSelectCityname(cityInfo.getName());
                }
                // Stopped after the first successful fix, so the 2000 ms interval only matters
                // until then.
                stopLocation();
                // The city list is cached under "aldelix_city_list". When it is empty, it is
                // fetched and cached along with its fetch time.
                Util.provincelist = (ArrayList<ProvinceInfo>) SharedPreferencesUtil.getObj(mContext, "aldelix_city_list");
                locatedCityInfo = SharedPreferencesUtil.getLocatedCityInfo(mContext);
                // With a cached list the city is resolved at once and the broadcast follows
                // immediately. Otherwise resolving waits for the fetch callback.
                if (!Util.isListEmpty(Util.provincelist)) {
                    // get cache data
                    if (cityInfo != null && !TextUtils.isEmpty(cityInfo.getName())) {
                        // Example: located "Qingdao", selection "Beijing" and a stored located
                        // city resolve from the list. If the located name contains the selection,
                        // or no located city was stored, the selection becomes the located city.
                        if (!mLocationInfo.getCity().contains(cityInfo.getName()) && locatedCityInfo != null) {
                            // 定位改了 选择的还是之前定位的
                            queryCityCodeFromProvinceList(Util.provincelist);
                        } else {
                            // 定位改了 选择的也改了
                            // 定位改了 选择的是定位的
                            // 手动选择被切换了 (选择的是从定位那改过来的，还不如手动改成定位那边的)
                            mLocationInfo.setCityCode(cityInfo.getJm());
                            mLocationInfo.setCityName(cityInfo.getName());
                            locatedCityInfo = cityInfo;
                        }
                    } else {
                        queryCityCodeFromProvinceList(Util.provincelist);
                    }
                    broadcastLocationDone();
                } else {
                    // Both callbacks send the broadcast. On error nothing is cached and no city
                    // code is resolved here, so the next fix fetches again.
                    CityListContact.ICityListApi iCityListApi = new CityApiImpl();
                    iCityListApi.getCityList(new CityListContact.CityListCallback() {
                        @Override
                        public void onGetCityListSuccess(List<ProvinceInfo> list) {
                            Util.provincelist = (ArrayList<ProvinceInfo>) list;
                            queryCityCodeFromProvinceList(Util.provincelist);
                            SharedPreferencesUtil.setObj(mContext, "aldelix_city_list", list);
                            SharedPreferencesUtil.setObj(mContext, "aldelix_city_list_fetch_time", new Date());

                            broadcastLocationDone();
                        }

                        @Override
                        public void onGetCityListError(String response) {
                            broadcastLocationDone();
                        }
                    });
                }

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Loger.e(TAG, "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    private void broadcastLocationDone() {
        // send location done
        Intent intent = new Intent("com.aldelix.loaction.finish");
        // The intent carries no extras, so results must be read from this singleton.
        mContext.sendBroadcast(intent);
    }

    /**
     * 通过地址查找citycode
     *
     * @param provinceInfoList
     */
    private void queryCityCodeFromProvinceList(ArrayList<ProvinceInfo> provinceInfoList) {
        // Matches province, then city, then district, each by checking whether the located name
        // contains the list entry's name. A district match stores the code, district id and
        // located city; a city match without one stores only the city code. Every other outcome,
        // including an exception, leaves the city code as "qd".
        try {
            // An empty list ends with the code "qd" whatever happens below.
            if (Util.isListEmpty(provinceInfoList)) {
                mLocationInfo.setCityCode("qd");
            }
            for (ProvinceInfo provinceInfo : provinceInfoList) {
                // A null province sets "qd", but the contains call below then throws
                // NullPointerException and the catch sets "qd" again.
                if(mLocationInfo.getProvince()==null){
                    mLocationInfo.setCityCode("qd");
                }
                // Matching is by substring: a located province "Shandong Province" matches a list
                // entry named "Shandong".
                if (mLocationInfo.getProvince().contains(provinceInfo.getName())) {
                    for (CityInfo cityInfo : provinceInfo.getCitylist()) {
                        if (mLocationInfo.getCity().contains(cityInfo.getName())) {
                            if (!Util.isListEmpty(cityInfo.getDistlist())) {
                                // Districts are checked in list order, and the first one whose
                                // name the located district contains wins.
                                for (int i = 0; i < cityInfo.getDistlist().size(); i++) {
                                    if (mLocationInfo.getDistrict().contains(cityInfo.getDistlist().get(i).getName())) {
                                        mLocationInfo.setCityCode(cityInfo.getJm());
                                        mLocationInfo.setCityName(cityInfo.getName());
                                        mLocationInfo.setDistrictcode(cityInfo.getDistlist().get(i).getId());
                                        locatedCityInfo = cityInfo;
                                        // Only a district match saves the located city to
                                        // SharedPreferences, and onLocationChanged reads it back
                                        // on the next fix.
                                        SharedPreferencesUtil.setLocatedCityInfo(mContext, locatedCityInfo);
                                        return;
                                    }
                                }
                            }
                            mLocationInfo.setCityCode(cityInfo.getJm());
                            return;
                        }
                    }
                }
            }
            mLocationInfo.setCityCode("qd");
        } catch (Exception e) {
            e.printStackTrace();
            mLocationInfo.setCityCode("qd");
        }
    }


    /**
     * 计算两点之间的距离
     *
     * @param longitude    经度
     * @param latitude     纬度
     * @param longitude1   经度1
     * @param latitude1    纬度2
     * @return 距离
     */
    public double GetDistance(float longitude, float latitude, float longitude1, float latitude1) {
        // Arguments come longitude first, but LatLng takes latitude first, so each pair is swapped
        // here.
        LatLng l1 = new LatLng(latitude, longitude);
        LatLng l2 = new LatLng(latitude1, longitude1);
        return AMapUtils.calculateLineDistance(l1, l2);
    }


    /**
     * 是否可以走定位流程
     *
     * @return
     */
    public boolean canLocate() {
        // Example: a last fix at 10000 ms and a current time of 41000 ms give 31 > 30, so locating
        // is allowed.
        return (System.currentTimeMillis() - mTime_Located) / 1000 > TIME_RELOACATE_OFFSET;
    }

    private static class InstanceHolder {
        private static final MapController OUR_INSTANCE = new MapController();
    }

}
