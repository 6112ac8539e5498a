/*
 * Shows a map on which the user picks either a nearby HaInfo entry or the address of their own
 * position, and hands the choice back by activity result or by broadcast. A one-shot AMap location
 * fix, and each camera move that goes far enough, store WGS coordinates in mLongituide and
 * mLatitude. They can also replace mLocationInfo when the reported city differs. A city change
 * runs QueryCityCodeThread, which derives the city code from the shared province list and then
 * posts to mHandler. An unchanged city posts to mHandler directly. mHandler calls changePosition
 * to ask the presenter for nearby entries, and showNearHas redraws the markers; their info
 * windows, built in getInfoWindow and render, end the activity with the selection.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.base.MVPBaseActivity;
import com.ixrelia.innercity.agency.controller.ImageController;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.presenter.SearchHaPresenter;
import com.ixrelia.innercity.agency.ui.contact.SearchHaContact;
import com.ixrelia.innercity.agency.utils.GCJ2WGS;
import com.aldelix.lib.choose.util.Loger;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.lib.util.VTToastUtil;
import com.ixrelia.innercity.aldelix.entity.CityInfo;
import com.ixrelia.innercity.aldelix.entity.HaInfo;
import com.ixrelia.innercity.aldelix.entity.LocationInfo;
import com.ixrelia.innercity.aldelix.entity.ProvinceInfo;
import com.ixrelia.innercity.aldelix.utils.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own location, reverse geocode, marker click and info window callback, all registered
 * in onCreate; its map-loaded and marker-drag methods are empty.
 */
public class LocateHaActivity extends MVPBaseActivity<SearchHaContact.SearchHaView, SearchHaPresenter> implements SearchHaContact.SearchHaView, AMapLocationListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener,
        AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private final static String TAG = LocateHaActivity.class.getSimpleName();
    /**
     * Distance in metres the camera target must move from the last queried point before a new
     * reverse geocode. It is also the search radius when the center marker's address is requested.
     */
    private static final int REFRESH_DISTANCE = 100;
    /**
     * Zoom level for the camera when the first location fix arrives; onCreate uses the literal 15
     * directly.
     */
    private static final int ZOOM_SCALE = 15;
    /**
     * Intent extra naming the caller; onCreate reads the same key as a literal, and the value
     * "search" makes the activity broadcast its result instead of setting it.
     */
    public static final String KEY_FROM = "from";
    @Override
    public void setContentView() {
        // mMapView is only assigned here, and onCreate uses it right after super.onCreate, so this
        // must have run before that point.
        setContentView(R.layout.activity_locate_ha);
        mMapView = (MapView) findViewById(R.id.map);
        initTop(R.string.map);
    }

    private MapView mMapView = null;
    /**
     * The same instance that createPresenter returns, so changePosition calls the presenter the
     * base class works with.
     */
    private SearchHaPresenter mSearchPresenter = new SearchHaPresenter();
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Last center handed to changePosition.
     */
    private double centerLg = 0, centerLa = 0;
    private List<HaInfo> mHaList = new ArrayList<HaInfo>();
    /**
     * The chosen position in WGS coordinates, as converted by GCJ2WGS from a location fix or a
     * camera target. It is read by mHandler, the center marker action and the confirm dialog.
     */
    private double mLongituide=0,mLatitude=0;
    private String mCityCode = null;
    /**
     * Province, city, district and city code of the current position. It is replaced by a new
     * object whenever a fix or a reverse geocode reports another city, and that identity is how
     * mHandler tells stale lookups apart.
     */
    private LocationInfo mLocationInfo;
    private CityInfo locatedCityInfo;
    /**
     * A new city interrupts the thread kept here before another one is started.
     */
    private QueryCityCodeThread mCityQueryThread = null;
    private GeocodeSearch geocoderSearch;
    /**
     * Handed to each QueryCityCodeThread so that run reaches the activity only through a weak
     * reference.
     */
    private WeakReference<LocateHaActivity> mRef;
    private String mFrom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocationInfo = MapController.getInstance().getLocationInfo();
        mRef = new WeakReference<>(this);
        // Created but not started here; it captures the LocationInfo that is current at this
        // moment.
        mCityQueryThread = new QueryCityCodeThread(mRef);
        mCityCode = MapController.getInstance().getCurrCityCode();
        mFrom = getIntent().getStringExtra("from");
        mMapView.onCreate(savedInstanceState);
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        // High accuracy mode; onLocationChanged stops the client after the first successful fix.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(this);

        mMapView.getMap().getUiSettings().setTiltGesturesEnabled(false);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);

        mMapView.getMap().setMyLocationStyle(myLocationStyle);
        mMapView.getMap().getUiSettings().setMyLocationButtonEnabled(true);
        mMapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        mMapView.getMap().setMyLocationEnabled(true);
        mMapView.getMap().setOnMarkerClickListener(this);
        mMapView.getMap().setOnMapTouchListener(new AMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent motionEvent) {
                int event=motionEvent.getAction();
                switch (event)
                {
                    case MotionEvent.ACTION_UP:
                        Loger.d(TAG,"OnMapTouchListener__Up");
                        break;
                }
            }
        });
        mMapView.getMap().setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mMapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(15));

            }
        });
        // Zoom is set now and again once the map has loaded.
        mMapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(15));
        mMapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            // Target of the last camera move that led to a reverse geocode; null until the first
            // one.
            public LatLng curPo;

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LatLng po = cameraPosition.target;
                Loger.d(TAG,"onCameraChangeFinish____:"+po.latitude+"__"+po.longitude);
                Point point = new Point(mMapView.getWidth()/2,mMapView.getHeight()/2);

                // Only re-query when the map center moved far enough
                float length = 100;
                if(curPo != null){
                    length = AMapUtils.calculateLineDistance(po,curPo);
                }

                // Example: after a query, a move of 60 m changes nothing, while a move of 150 m
                // queries again and becomes the new reference. Distance is therefore measured from
                // the last queried point, not from the last move.
                if (length >= REFRESH_DISTANCE){
                    LatLonPoint latLonPoint = new LatLonPoint(po.latitude, po.longitude);
                    // Reverse geocodes within 200 m of the new target; the answer comes to
                    // onRegeocodeSearched.
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
                    geocoderSearch.getFromLocationAsyn(query);
                    // GCJ2WGS returns latitude at index 0 and longitude at index 1, as the two
                    // assignments below read it.
                    double[] lonAndLatitude = GCJ2WGS.transfrom(po.latitude,po.longitude);
                    mLongituide = lonAndLatitude[1];
                    mLatitude = lonAndLatitude[0];
                    this.curPo = po;
                }
            }
        });
        // The camera listener above calls geocoderSearch, which is only assigned here.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        mMapView.getMap().setInfoWindowAdapter(this);

        // Starts the one-shot fix; its result arrives in onLocationChanged.
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.stopLocation();
        mMapView.onDestroy();
        mLocationClient.onDestroy();
        mMapView = null;
        mLocationClient = null;
        // Drops queued search messages so that none runs changePosition after the map view is
        // released.
        mHandler.removeCallbacksAndMessages(null);
        try {
            mCityQueryThread.interrupt();
            mCityQueryThread = null;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded to it; onPause and
        // onSaveInstanceState do the same.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 marks a successful fix; any other fix is ignored and the client keeps
            // locating.
            if (amapLocation.getErrorCode() == 0) {
                Loger.d(TAG,"stop location");
                // Only the first successful fix is used.
                mLocationClient.stopLocation();
                // These raw values are overwritten below by their WGS conversion.
                mLatitude = amapLocation.getLatitude();
                mLongituide = amapLocation.getLongitude();
                CameraPosition caPo = CameraPosition.fromLatLngZoom(new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude()),ZOOM_SCALE);
                CameraUpdate caUp= CameraUpdateFactory.newCameraPosition(caPo);
                mMapView.getMap().moveCamera(caUp);
                String str = VTStringUtils.getSring(amapLocation.getLatitude(),",",amapLocation.getLongitude());
                Loger.d(TAG,"onLocationChanged:" + str);
                double[] lonAndLatitude = GCJ2WGS.transfrom(amapLocation.getLatitude(),amapLocation.getLongitude());
                mLongituide = lonAndLatitude[1];
                mLatitude = lonAndLatitude[0];
                Loger.d(TAG,"-----city1:" + mLocationInfo.getCity() + "---city2:" + amapLocation.getCity());

                // A different city means the stored city code no longer applies. A fresh
                // LocationInfo is built and its code is looked up on a background thread, whose
                // message then triggers the search. With the same city, the search starts at once
                // with the existing code.
                if(!mLocationInfo.getCity().equals(amapLocation.getCity())) {
                    Loger.d(TAG,"----city--changed");
                    mLocationInfo = new LocationInfo();
                    mLocationInfo.setLocationAddress(amapLocation);
                    // Replaces any running lookup; its late message carries the old LocationInfo,
                    // so mHandler ignores it.
                    if(mCityQueryThread != null){
                        try{
                            mCityQueryThread.interrupt();
                            mCityQueryThread = null;
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    mCityQueryThread = new QueryCityCodeThread(mRef);
                    mCityQueryThread.start();
                    return;
                }
                // sendEmptyMessage leaves obj null, which mHandler always accepts.
                mHandler.sendEmptyMessage(0);
            }
        }
    }
    /**
     * Fetches the housing estates near the given point.
     */
    void changePosition(double lg,double la,String cityCode){
        centerLg = lg;centerLa = la;
        // The location argument is built from longitude, "|", latitude, "|" and 500, in that
        // order; lg and la are the WGS values that mHandler passes.
        String location = VTStringUtils.getSring(lg,"|",la,"|",500);
        mSearchPresenter.fetchNearHas("", location, cityCode,10000,true);

    }

    @Override
    public void showSearchHaResult(List<HaInfo> hasList) {
    }

    /**
     * Converts a GPS point into the map's coordinate system. The arguments come longitude first,
     * while LatLng takes latitude first.
     */
    public LatLng converGPS(double lg, double la) {
        CoordinateConverter converter = new CoordinateConverter(this);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(la, lg));
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

    @Override
    public void showNearHas(List<HaInfo> hasList) {
        Loger.d(TAG,"showNearHas:"+hasList);
        // Clearing removes every marker, so the center marker is added again on each refresh.
        mMapView.getMap().clear();
        // Title "-1" marks the center marker; getInfoWindow and render switch on it.
        Marker marker = mMapView.getMap().addMarker(new MarkerOptions()
                .title("-1")
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location)))
                .infoWindowEnable(true)
                .draggable(true));
        // Pinned to the screen center in pixels, so it stays in the middle while the map moves.
        marker.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
        // The list is cleared even when hasList is null, so the indices render uses always refer
        // to the list these markers were made from.
        mHaList.clear();
        if(hasList != null){
            mHaList.addAll(hasList);
            // Each entry's location is treated as a GPS pair and converted to map coordinates, as
            // in converGPS.
            CoordinateConverter converter = new CoordinateConverter(this);
            converter.from(CoordinateConverter.CoordType.GPS);
            int index = 0;
            for(HaInfo ha : hasList){
                // Location is read as "longitude,latitude": for example "120.38,36.07" gives
                // longti 120.38 and lati 36.07. A missing part or a non-number throws out of this
                // method.
                String lo = ha.getLocation().trim();
                Loger.d(TAG,"lo:" + lo);
                String[] arr = lo.split(",");
                for(String i : arr){
                    Loger.d(TAG,"arr:" + i);
                }
                double longti = Double.parseDouble(arr[0]);
                double lati = Double.parseDouble(arr[1]);
                converter.coord(new LatLng(lati, longti));
                LatLng desLatLng = converter.convert();
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(desLatLng);
                markerOption.icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.house_flag)));
                // Title is the entry's index in mHaList, which render parses back to look up its
                // data.
                markerOption.title(String.valueOf(index)).infoWindowEnable(true);
                mMapView.getMap().addMarker(markerOption);
                index++;
            }
        }
    }

    @Override
    public void onError(String errcode) {

    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null leaves the whole window to getInfoWindow.
        return null;
    }
    /**
     * Info window views are inflated once and reused; render fills them again for each marker.
     */
    View infoWindow = null;
    View currentView = null;
    @Override
    public View getInfoWindow(Marker marker) {

        // Titles are always integers: -1 for the center marker, list indices for the others.
        if (Integer.parseInt(marker.getTitle()) == -1) {
            if(currentView == null){
                currentView = LayoutInflater.from(this).inflate(
                        R.layout.item_map_curr, null);
            }
            render(marker, currentView);
            return currentView;
        }
        if (infoWindow == null) {
            infoWindow = LayoutInflater.from(this).inflate(
                    R.layout.item_map_marker, null);
        }
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * Fills the info window of a marker; title "-1" is the center marker.
     *
     * @param marker
     * @param view
     */
    public void render(Marker marker, View view) {
        final int zindex = Integer.parseInt(marker.getTitle());
        if (zindex != -1) {
            TextView tv_name = ((TextView) view.findViewById(R.id.tv_ha_name));
            TextView tv_addr = ((TextView) view.findViewById(R.id.tv_ha_addr));
            LinearLayout ll_go = (LinearLayout) view.findViewById(R.id.ll_go);
            // The click looks up zindex in mHaList as it stands at click time; showNearHas refills
            // the list together with the markers.
            ll_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHaList != null) {
                        Intent it = new Intent();
                        // Returns the picked entry with the city code and type "ha". A caller
                        // marked "search" gets a broadcast, any other caller gets a result.
                        it.putExtra("ha", mHaList.get(zindex));
                        it.putExtra("city", mLocationInfo.getCityCode());
                        it.putExtra("type", "ha");
                        if(!TextUtils.isEmpty(mFrom) && mFrom.equals("search")){
                            it.setAction("com.aldelix.push.search.to.location.done");
                            sendBroadcast(it);
                        }else {
                            setResult(RESULT_OK, it);
                        }
                        finish();
                    }
                }
            });
            ImageView iv_item_ha = (ImageView) view.findViewById(R.id.iv_item_ha);
            tv_name.setText("" + mHaList.get(zindex).getName());
            tv_addr.setText("" + mHaList.get(zindex).getAddress());
            String imageurl = mHaList.get(zindex).getImageurl();
            if (Util.notEmpty(imageurl)) {
                ImageController.getInstance().load(imageurl,iv_item_ha);
            }
        }else {
            TextView tx_address = (TextView) view.findViewById(R.id.tv_center_addr);
            tx_address.setText("\u5730\u5740\u83b7\u53d6\u4e2d...");
            // The text is set and then hidden; the address is shown in the confirm dialog instead.
            tx_address.setVisibility(View.INVISIBLE);
            view.findViewById(R.id.ll_cur).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog();
                    // Reverse geocodes the last stored coordinates, converted back to map
                    // coordinates, within REFRESH_DISTANCE (100) of them. The dialog opens at once
                    // with empty text and onRegeocodeSearched fills it in when the address arrives.
                    LatLng mapCenter = converGPS(mLongituide, mLatitude);
                    LatLonPoint latLonPoint = new LatLonPoint(mapCenter.latitude, mapCenter.longitude);
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, REFRESH_DISTANCE, "autonavi");
                    geocoderSearch.getFromLocationAsyn(query);
                    showGpsLocationConfirmDialog("");
                }
            });
        }
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Opens the info window and returns true to mark the click as handled.
        marker.showInfoWindow();
        return true;

    }
    private RegeocodeAddress mGpsAddress;
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A missing address changes nothing, including a dialog still waiting for text.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        Loger.d(TAG,"-----onRegeocodeSearched----" + regeocodeResult.toString());
        // Kept for the confirm dialog, which reads its district.
        mGpsAddress= regeocodeResult.getRegeocodeAddress();
        mGpsAddress.getRoads();
        mGpsAddress.getCrossroads();
        String formatAdd=mGpsAddress.getFormatAddress();
        String province=mGpsAddress.getProvince();
        String city=mGpsAddress.getCity();
        String district=mGpsAddress.getDistrict();
        // Same city check as in onLocationChanged: a new city starts a city code lookup, otherwise
        // the search runs at once with the current code.
        if(!mLocationInfo.getCity().equals(city))
        {
            mLocationInfo=new LocationInfo();
            mLocationInfo.setCity(city);
            mLocationInfo.setmProvince(province);
            mLocationInfo.setmDistrict(district);
            if(mCityQueryThread != null){
                try{
                    mCityQueryThread.interrupt();
                    mCityQueryThread = null;
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            mCityQueryThread = new QueryCityCodeThread(mRef);
            mCityQueryThread.start();
        }else
        {
            mHandler.sendEmptyMessage(0);
        }
        // Strips the region parts so that only the street part remains. For example, a formatted
        // address of province P, city C, district D and "Road 5" becomes "Road 5".
        formatAdd=formatAdd.replace(province,"").replace(city,"").replace(district,"");
        final String name=formatAdd;
        // et exists once a confirm dialog has been shown and stays set afterwards, so later
        // reverse geocodes also write into it.
        if(et!=null){
            et.setText(name);

        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
    private EditText et=null;

    /**
     * Created on the main thread, so messages from QueryCityCodeThread run the search there. Any
     * message, except one from a lookup whose LocationInfo has since been replaced, triggers a
     * search with the current coordinates and city code.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null && msg.obj != mLocationInfo) {
                return;
            }
            Loger.d(TAG,"----" + mLongituide + "---" +mLatitude + "----" + mLocationInfo.getCityCode());
            changePosition(mLongituide, mLatitude,mLocationInfo.getCityCode());
        }
    };

    /**
     * Lets the user confirm the address of the GPS position.
     */
    void showGpsLocationConfirmDialog(String locationName){
        // Each call makes a new EditText and keeps it in et for onRegeocodeSearched to fill.
        et=new EditText(this);
        et.setText(locationName);
        new AlertDialog.Builder(this).setTitle("\u8bf7\u786e\u8ba4\u60a8\u7684\u623f\u4ea7\u4f4d\u7f6e")
                .setMessage("\u623f\u4ea7\u4f4d\u7f6e\u4e0d\u80fd\u4e3a\u7a7a")
                .setView(et)
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty entry only shows a toast and closes the progress opened by the
                        // center marker action; nothing is returned.
                        String input = et.getText().toString();
                        if (input.equals("")) {
                            VTToastUtil.show("\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a!");
                            hideProgressDialog();

                        } else {
                            Intent it = new Intent();
                            it.putExtra("type", "gps");
                            it.putExtra("city", mLocationInfo.getCityCode());
                            // Latitude and longitude are the stored WGS values; the district comes
                            // from the last reverse geocode.
                            it.putExtra("latitude", mLatitude);
                            it.putExtra("longitude", mLongituide);
                            it.putExtra("street_name", input);
                            it.putExtra("district", mGpsAddress.getDistrict());
                            if (!TextUtils.isEmpty(mFrom) && mFrom.equals("search")) {
                                it.setAction("com.aldelix.push.search.to.location.done");
                                sendBroadcast(it);
                            } else {
                                setResult(RESULT_OK, it);
                            }
                            finish();

                        }
                    }
                }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the progress opened by the center marker action.
                hideProgressDialog();

            }
        }).show();
    }

    /**
     * Looks up the city code of the current location in the province list, "qd" if none matches.
     */
    public void queryCityCodeFromProvinceList(ArrayList<ProvinceInfo> provinceInfoList){
        // Works on the object that is current at the start, even if the field is replaced meanwhile.
        final LocationInfo mLocationInfo = this.mLocationInfo;
        try {
            // An empty list sets the default here, skips the loop and ends at the default below.
            if(com.ixrelia.innercity.aldelix.utils.Util.isListEmpty(provinceInfoList))
            {
                mLocationInfo.setCityCode("qd");
            }
            for(ProvinceInfo provinceInfo : provinceInfoList)
            {
                if(mLocationInfo.getProvince() == null) {
                    mLocationInfo.setCityCode("qd");
                }
                // Matching is by containment, so a location province "Xyz Province" matches a list
                // entry named "Xyz"; the same holds for city and district.
                if(mLocationInfo.getProvince().contains(provinceInfo.getName()))
                {
                    for(CityInfo cityInfo : provinceInfo.getCitylist())
                    {
                        if(mLocationInfo.getCity().contains(cityInfo.getName()))
                        {
                            // With a district list, the first district contained in the location's
                            // district sets the city code, city name and district code. If none
                            // matches, or the city has no list, only the city code is set.
                            if (!com.ixrelia.innercity.aldelix.utils.Util.isListEmpty(cityInfo.getDistlist())) {
                                for(int i=0;i< cityInfo.getDistlist().size();i++)
                                {
                                    if(mLocationInfo.getDistrict().contains(cityInfo.getDistlist().get(i).getName()))
                                    {
                                        mLocationInfo.setCityCode(cityInfo.getJm());
                                        mLocationInfo.setCityName(cityInfo.getName());
                                        mLocationInfo.setDistrictcode(cityInfo.getDistlist().get(i).getId());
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
            // No province and city pair matched.
            mLocationInfo.setCityCode("qd");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, for example from a null name, also falls back to the default code.
            mLocationInfo.setCityCode("qd");
        }
    }


    @Override
    protected SearchHaPresenter createPresenter() {
        // Returns the field instance rather than a new one, so the activity and the base class
        // share it.
        return mSearchPresenter;
    }
    /**
     * An inner class, so its field initializer reads the outer mLocationInfo when the thread is
     * constructed.
     */
    public class QueryCityCodeThread extends Thread{
        private final WeakReference<LocateHaActivity> mRef;
        // The LocationInfo that was current when this thread was created on the main thread.
        private final LocationInfo mInfo = mLocationInfo;

        public QueryCityCodeThread(WeakReference<LocateHaActivity> ref) {
            mRef = ref;
        }

        @Override
        public void run() {
            super.run();
            // Read anew before each use because the activity can be collected between the two
            // calls. The lookup writes the LocationInfo current at its start from this background
            // thread.
            LocateHaActivity activity = mRef.get();
            if(activity != null){
                activity.queryCityCodeFromProvinceList(com.ixrelia.innercity.aldelix.utils.Util.provincelist);
                activity = mRef.get();
                if(activity != null)
                    activity.mHandler.obtainMessage(0, mInfo).sendToTarget();
            }
        }
    }
}
