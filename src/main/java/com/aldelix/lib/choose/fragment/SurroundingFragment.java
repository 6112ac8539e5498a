/*
 * Shows a map around one housing item in one of two modes chosen by the "isEnvironment" argument:
 * nearby facilities grouped by type, or nearby bus stations and their routes. newInstance packs
 * the arguments, and setArguments copies them into fields. onCreateView then prepares icons,
 * starts an API fetch and centres the map on the item. The API answers through
 * showEnvironmentArount or showRouteList, which fill the side ListView, size it and draw markers.
 * kindIndex is shared by the list selection and the marker drawing, and markShadow maps each
 * marker's title to a MarkerShadow so clicks can be resolved and markers removed.
 */
package com.aldelix.lib.choose.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.acitivity.HaDetailActivity;
import com.aldelix.lib.choose.api.SurroundingsApiImpl;
import com.aldelix.lib.choose.api.SurroundingsCotact;
import com.aldelix.lib.choose.entity.EntranceItemView;
import com.aldelix.lib.choose.entity.HaItem;
import com.aldelix.lib.choose.entity.HaRelateInfoList;
import com.aldelix.lib.choose.entity.MarkerShadow;
import com.aldelix.lib.choose.entity.RouteInfo;
import com.aldelix.lib.choose.entity.RouteList;
import com.aldelix.lib.choose.entity.fytMarkIconFactory;
import com.aldelix.lib.choose.util.MapUtil;
import com.belvetra.general.Data.DataType;
import com.lib.entity.HaInfo;
import com.lib.fragment.BasicFragment;
import com.lib.map.LocationCorrect;
import com.lib.toolkit.Graphics.GraphicsToolkit;
import com.lib.toolkit.Graphics.ImageToolkit;
import com.lib.util.UIWorker;
import com.lib.util.Util;
import com.lib.util.VTToastUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Vector;

public class SurroundingFragment extends BasicFragment implements SurroundingsCotact.SurroundingsCallback,
        BDLocationListener {
    private ViewGroup group;

    /**
     * Icon set for one facility type: the unselected and selected list images, plus the drawable
     * resource id used for that type's map markers.
     */
    private class IconInfo {
        public Drawable picSel = null;
        public Drawable picUnsel = null;
        public String marker = null;
        public int markerDrawable = 0;
    }

    private final String PATH_IMG = "evniroment/";
    private final String PATH_MARKER = "marker_env/";
    private TextPaint paint;
    /**
     * Index of the selected row, in the facility groups or in the route list. getKineName treats
     * -1 as no selection; the Java default is 0.
     */
    private int kindIndex;
    private Drawable arrowOrange;
    private Drawable borderOrange;
    private Drawable icon;
    private Drawable arrowRed;
    private Drawable borderRed;
    private HaRelateInfoList haList;
    @BindView(R.id.kind_list_parent)
    LinearLayout kindListParent;
    @BindView(R.id.listview_menu)
    ListView listview_menu;
    @BindView(R.id.navigate_btn)
    Button navigateBtn;
    private BaseAdapter adapter;
    /**
     * Facility type name to icons, filled by loadImage; lookups use FacilityGroup.type as the key,
     * so a type must match a loadImage key exactly to get icons.
     */
    private HashMap<String, IconInfo> picMap = new HashMap<>();
    private SurroundingViewCallback callback;
    /**
     * Station whose routes are listed; while it is null the route adapter counts every route
     * instead of currentItems.
     */
    private RouteInfo currentStation;
    private Vector<RouteInfo> currentItems;
    private RouteList routeList;
    private FragmentActivity context;

    /**
     * Returns the selected facility group's type for the host's title, or "" when nothing is
     * selected, the list has not arrived or the index has no group.
     */
    public String getKineName() {
        if (kindIndex == -1)
            return "";
        HaRelateInfoList haList1 = haList;
        if (haList1 == null)
            return "";
        if (haList1.getFacilityAt(kindIndex) == null)
            return "";
        return haList1.getFacilityAt(kindIndex).type;

    }

    private void showEnvirByType(String showType) {
        int pos = 0;
        // 通过 haList把对于的showType索引找出来
        for (int i = 0; i < haList.getTypeCount(); i++) {
            // Takes the first group whose type contains showType; with groups [X, Y] and showType
            // Y, pos becomes 1. If nothing matches, pos stays 0, so the first group is shown.
            // haList must already be set, which showEnvironmentArount does before calling this.
            String type = haList.getFacilityAt(i).type;
            if (type.contains(showType)) {
                pos = i;
                break;
            }
        }
        kindIndex = pos;
        updateMap_Envir(kindIndex);
    }

    /**
     * Starts the location client; the fix arrives in onReceiveLocation, which stops the client
     * again.
     */
    @OnClick(R.id.navigate_btn)
    void locationClick() {
        mIsLocating = true;
        mLocationClient.start();
    }

    /**
     * Arguments go into a Bundle, so the fragment can be rebuilt from it; setArguments reads them
     * back into fields.
     */
    public static SurroundingFragment newInstance(boolean isEnvironment, HaInfo haInfo, String cityCode) {
        SurroundingFragment fragment = new SurroundingFragment();
        final Bundle args = new Bundle();
        args.putBoolean("isEnvironment", isEnvironment);
        args.putParcelable("HaInfo", haInfo);
        args.putString("cityCode", cityCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the arguments into fields straight away, so they are ready before onCreateView. A
     * null Bundle would fail here, because getBoolean is called on it.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        isEnvironment = args.getBoolean("isEnvironment");
        haInfo = args.getParcelable("HaInfo");
        mCityCode = args.getString("cityCode");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SurroundingViewCallback, or this cast throws
        // ClassCastException.
        callback = (SurroundingViewCallback) context;
    }

    /**
     * TextureMapView needs the fragment's lifecycle forwarded; the map is also shown on resume and
     * hidden on pause.
     */
    @Override
    public void onResume() {
        mapView.onResume();
        mapView.setVisibility(View.VISIBLE);
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        mapView.setVisibility(View.INVISIBLE);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Implemented by the host: getShowType picks the first facility type to show, and refreshTitle
     * is called after the user picks a type.
     */
    public interface SurroundingViewCallback {

        String getShowType();

        void refreshTitle();
    }

    int paddingLeft;
    int paddingRight;
    @BindView(R.id.mapView)
    TextureMapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * Zoom level used by initMap, locate and addCurrentHaMarker.
     */
    private int zoom = 18;
    private String mCityCode;
    private Marker mHaMarker = null;
    private BDLocation mCurLocation;
    private BitmapDescriptor mCurrentMarker;
    private boolean mIsFirst = true;
    private boolean mIsLocating = false;
    /**
     * The API gets only a weak reference to this fragment, so a pending fetch does not keep the
     * fragment reachable.
     */
    private WeakReference<SurroundingsCotact.SurroundingsCallback> mCallback = new WeakReference<SurroundingsCotact.SurroundingsCallback>(this);
    private SurroundingsCotact.SurroundingsApi mApi = new SurroundingsApiImpl();
    private boolean isEnvironment = true;
    private HaInfo haInfo = null;

    private UIWorker mUIWorker = null;

    /**
     * Inflates without a parent, then shows a progress dialog that each API callback (success or
     * error) and onDestroy hide.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_environment, null);
        ButterKnife.bind(this, contentView);
        mUIWorker = new UIWorker(getContext());
        mUIWorker.showProgressDialog();
        // Cleared so a re-created view does not keep icons from an earlier pass; loadImage fills
        // it again below.
        picMap.clear();
        context = getActivity();
        if (isEnvironment) {
            loadImage("楼盘小区", R.drawable.loupan, R.drawable.loupan_click, R.drawable.marker_loupan);
            loadImage("写字楼", R.drawable.xiezilou, R.drawable.xiezilou_click, R.drawable.marker_loupan);
            loadImage("商业", R.drawable.shangye, R.drawable.shangye_click, R.drawable.marker_shangye);
            loadImage("医疗", R.drawable.yiliao, R.drawable.yiliao_click, R.drawable.marker_yiliao);
            loadImage("教育", R.drawable.jiaoyu, R.drawable.jiaoyu_click, R.drawable.marker_jiaoyu);
            loadImage("宾馆", R.drawable.bingguan, R.drawable.bingguan_click, R.drawable.marker_bingguan);
            loadImage("公共场所", R.drawable.gonggong, R.drawable.gonggong_click, R.drawable.marker_gonggong);
            loadImage("服务", R.drawable.fuwu, R.drawable.fuwu_click, R.drawable.marker_fuwu);
            loadImage("地名", R.drawable.diming, R.drawable.diming_click, R.drawable.marker_diming);
            loadImage("其他", R.drawable.qita, R.drawable.qita_click, R.drawable.marker_qita);
            loadImage("餐饮娱乐", R.drawable.canyin, R.drawable.canyin_click, R.drawable.marker_canyin);
            loadImage("站场码头", R.drawable.matou, R.drawable.matou_click, R.drawable.marker_matou);
            // The icons are registered before the fetch, so showEnvironmentArount can look them up
            // by type.
            mApi.fetchEnvirontmentAround(haInfo.getCitycode(), haInfo.getId(), mCallback);
        } else {
            Resources res = context.getResources();
            icon = res.getDrawable(R.drawable.marker_bus);
            borderOrange = res.getDrawable(R.drawable.marker_rect);
            borderRed = res.getDrawable(R.drawable.marker_rect_red);
            arrowOrange = res.getDrawable(R.drawable.marker_bottom);
            arrowRed = res.getDrawable(R.drawable.marker_bottom_red);
            // Both factories share the bus icon but differ in border and arrow drawables;
            // updateMarker_Route uses red for the current station and orange for all others.
            orangeIcon = new fytMarkIconFactory(context, icon, borderOrange, arrowOrange);
            redIcon = new fytMarkIconFactory(context, icon, borderRed, arrowRed);
            redIcon.setIconSize(10, 13);
            orangeIcon.setIconSize(10, 13);
            mApi.fetchRouteAround(haInfo.getCitycode(), haInfo.getId(), mCallback);
        }
        // Runs after the fetch is started, but the map and location client exist before any
        // callback can use them.
        initMap();
        return contentView;
    }

    /**
     * Sets the default zoom, prepares the location client without starting it, and animates to the
     * housing item.
     */
    private void initMap() {
        mBaiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build()));
        initLocation(); // 初始化定位服务

        // 定位于当前二手房位置
        String gpsarr[] = haInfo.getLocation().split(",");
        // The location string is read as "lng,lat"; anything that does not split into exactly two
        // parts leaves the map uncentred.
        if (gpsarr.length == 2) {
            String lng = gpsarr[0];
            String lat = gpsarr[1];
            // The item's coordinates go through two conversions, WGS_to_Mars and then
            // google_bd_encrypt, before they reach the Baidu map.
            LocationCorrect.Point po = LocationCorrect.WGS_to_Mars(Util.pareFloat(lat), Util.pareFloat(lng));
            LocationCorrect.Point point = LocationCorrect.google_bd_encrypt(po.getLat(), po.getLng());
            LatLng ll = new LatLng(point.getLat(), point.getLng());
            MapStatusUpdate upate = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(upate);
        }
    }

    /**
     * Redraws the environment markers for the group at kindIndex and routes marker taps to
     * showHaInfoWindow.
     */
    private void updateMap_Envir(int position) {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showHaInfoWindow(marker.getPosition(), marker);
                return true;
            }
        });
        // Old markers are removed through markShadow before it is cleared; clearing first would
        // leave them on the map.
        clearAllMarker();
        markShadow.clear();
        mCurrentMarker = null;
        addLocalMarker();
        HaRelateInfoList list = haList;
        // Nothing beyond the location layer is drawn until the list has arrived with at least one
        // group and a non-negative selection.
        if (list != null && list.getTypeCount() != 0 && kindIndex >= 0) {
            HaRelateInfoList.FacilityGroup group = list.getFacilityAt(kindIndex);
            if (group != null) {
                Vector<HaItem> items = group.items;
                if (items != null) {
                    IconInfo imgInfo = picMap.get(group.type);
                    if (imgInfo == null) {
                        Log.v("mylog", "can not find fac type: " + group.type);
                    }
                    if (imgInfo != null) {
                        String markerName = imgInfo.marker;
                        for (HaItem item : items) {
                            if (item.location == null)
                                continue;
                            // Items without a location are skipped; the others get only the
                            // google_bd_encrypt step, unlike the housing item itself.
                            LatLng latlng = trans2BDO9(item.location);
                            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(imgInfo.markerDrawable);
                            OverlayOptions option = new MarkerOptions().position(latlng).icon(bitmap).title(item.id);
                            Marker marker = (Marker) mBaiduMap.addOverlay(option);
                            MarkerShadow shadow = new MarkerShadow();
                            shadow.cityCode = item.cityCode;
                            // An item with a null or empty city code takes the fragment's city
                            // code, which the detail screen later receives.
                            if (item.cityCode == null || item.cityCode.length() == 0)
                                shadow.cityCode = mCityCode;
                            shadow.id = item.id;
                            shadow.marker = marker;
                            shadow.haItem = item;
                            shadow.type = DataType.EDataItemType.Ha;
                            marker.setTitle(item.id);
                            // The marker title is the item id and serves as the map key, so items
                            // with the same id share one entry and only the last one is kept.
                            markShadow.put(marker.getTitle(), shadow);
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies only google_bd_encrypt to the given coordinates; the two overloads differ only in
     * how the input is passed.
     */
    public LatLng trans2BDO9(HaItem.LocationInfo locationInfo) {
        LocationCorrect.Point point = LocationCorrect.google_bd_encrypt(locationInfo.latitude, locationInfo.longitude);
        return new LatLng(point.getLat(), point.getLng());
    }

    public LatLng trans2BDO9(double latitude, double longitude) {
        LocationCorrect.Point point = LocationCorrect.google_bd_encrypt(latitude, longitude);
        return new LatLng(point.getLat(), point.getLng());
    }

    /**
     * Before any fix mCurrentLocation is null, so building the data throws; the catch swallows it,
     * and the map then has no location layer. After a fix, the layer follows the position and uses
     * the gpspoint icon.
     */
    private void addLocalMarker() {
        try {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(mCurLocation.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(mCurLocation.getLatitude()).longitude(mCurLocation.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.gpspoint);
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
            mBaiduMap.setMyLocationConfiguration(config);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes from the map every marker currently tracked in markShadow; the caller clears the map
     * afterwards.
     */
    private void clearAllMarker() {
        for (MarkerShadow shadow : markShadow.values()) {
            shadow.marker.remove();
        }
    }

    /**
     * Marker title (item id or station id) to its MarkerShadow; marker clicks and clearAllMarker
     * rely on it.
     */
    private HashMap<String, MarkerShadow> markShadow = new HashMap<>();

    /**
     * Environment results: install the adapter, size the list panel, then select the group the
     * host asks for.
     */
    @Override
    public void showEnvironmentArount(HaRelateInfoList ha) {
        mUIWorker.hideProgressDialog();
        haList = ha;
        adapter = createEnvironmentAdapter();
        listview_menu.setScrollbarFadingEnabled(false);
        listview_menu.setAdapter(adapter);
        listview_menu.setOnItemClickListener(listItemClickLister);
        updateListSize();
        showEnvirByType(callback.getShowType());
    }


    /**
     * Route results: the list starts at row 0, which updateMap_Route turns into that route's
     * station.
     */
    @Override
    public void showRouteList(RouteList route) {
        mUIWorker.hideProgressDialog();
        routeList = route;
        adapter = createRouteAdapter();
        listview_menu.setAdapter(adapter);
        listview_menu.setOnItemClickListener(listItemClickLister);
        updateListSize();
        kindIndex = 0;
        updateMap_Route(kindIndex);
    }

    /**
     * Hides the progress dialog and shows the error text as a toast; the map keeps whatever it
     * already shows.
     */
    @Override
    public void onError(String response) {
        mUIWorker.hideProgressDialog();
        VTToastUtil.show(response);
    }

    /**
     * Releases the map view and stops location updates; mLocationClient was created in initMap, so
     * the view must have been made.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        mLocationClient.stop();
        mUIWorker.hideProgressDialog();
    }

    /**
     * Handles fixes from the location client, which initLocation sets to scan every 1000 ms while
     * started.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        double latitude = bdLocation.getLatitude();
        double longitude = bdLocation.getLongitude();
        // Only fixes with both coordinates above zero are accepted; other results are ignored, and
        // the client keeps scanning.
        if (latitude > 0 && longitude > 0) {
            mCurLocation = bdLocation;
            // One good fix is enough: scanning stops, and tapping the location icon starts it
            // again.
            mLocationClient.stop();
            mBaiduMap.setMyLocationEnabled(true);
            mBaiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {
                @Override
                public boolean onMyLocationClick() {
                    mLocationClient.start();
                    return true;
                }
            });
            // Draws the user's position and the housing marker, then pans to the fix's
            // coordinates.
            addLocalMarker();
            addCurrentHaMarker();
            MapStatusUpdate upate = MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            mBaiduMap.animateMapStatus(upate);
        }
    }

    // 在地图上添加当前二手房（中心点）
    private void addCurrentHaMarker() {

        // The same "lng,lat" parsing and two-step conversion as in initMap.
        String gpsarr[] = haInfo.getLocation().split(",");
        if (gpsarr.length == 2) {
            String lng = gpsarr[0];
            String lat = gpsarr[1];
            LocationCorrect.Point po = LocationCorrect.WGS_to_Mars(Util.pareFloat(lat), Util.pareFloat(lng));
            LocationCorrect.Point point = LocationCorrect.google_bd_encrypt(po.getLat(), po.getLng());
            LatLng ll = new LatLng(point.getLat(), point.getLng());

           // Jumps to the housing item at the default zoom without animation; the pan to the
           // user's fix in onReceiveLocation follows.
           mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, zoom));
            // The marker image is built from an inflated info-window layout with the average-price
            // row hidden and the item name as its title.
            View view = LayoutInflater.from(getActivity()).inflate(MapUtil.getInfoWindow(EntranceItemView.Type.Second_Hand), null);
            LinearLayout ll_avprice = (LinearLayout) view.findViewById(R.id.ll_avprice);
            ll_avprice.setVisibility(View.GONE);
            TextView tv_ol_title = (TextView) view.findViewById(R.id.tv_ol_title);
            tv_ol_title.setText(haInfo.getName());

            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
            OverlayOptions oo = new MarkerOptions().position(ll).icon(descriptor);
            mHaMarker = (Marker) mBaiduMap.addOverlay(oo);
        }
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }


    public LocationClient mLocationClient = null;

    /**
     * Uses the application context, so the client does not keep the activity alive. High-accuracy
     * mode with a 1000 ms scan span means repeated fixes until stop is called.
     */
    private void initLocation() {
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        int span = 1000;
        option.setScanSpan(span);
        mLocationClient.setLocOption(option);
    }

    /**
     * One row per facility group, showing the type icon; the selected row gets the highlighted
     * background and the selected image.
     */
    protected BaseAdapter createEnvironmentAdapter() {
        return new BaseAdapter() {
            public int getCount() {
                HaRelateInfoList list = haList;
                return list == null ? 0 : list.getTypeCount();
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    LayoutInflater lif = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = lif.inflate(R.layout.item_env_btn, null);
                }
                ViewGroup group = (ViewGroup) view;
                ImageView image = (ImageView) group.findViewById(R.id.btn);

                View line1 = group.findViewById(R.id.line1);
                View line2 = group.findViewById(R.id.line2);

                // Divider lines show on every row except the last, and are hidden entirely with
                // fewer than two rows; with 3 rows, rows 0 and 1 show them.
                int count = getCount();
                if (count < 2 || position == count - 1) {
                    line1.setVisibility(View.INVISIBLE);
                    line2.setVisibility(View.INVISIBLE);
                } else {
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                }

                HaRelateInfoList.FacilityGroup fac = haList.getFacilityAt(position);
                IconInfo imgInfo = picMap.get(fac.type);
                if (position == getKindSelection()) {
                    image.setBackgroundResource(R.drawable.bg_envbtn);
                    if (imgInfo == null)
                        image.setImageDrawable(null);
                    else {
                        image.setImageDrawable(imgInfo.picSel);
                    }
                } else {
                    image.setBackgroundResource(R.drawable.bg_evn_btn);
                    if (imgInfo == null)

                        image.setImageDrawable(null);
                    else
                        image.setImageDrawable(imgInfo.picUnsel);
                }
                return group;
            }
        };
    }

    /**
     * Shared by both adapters. In environment mode it redraws the markers and tells the host to
     * refresh its title; in route mode it redraws the routes.
     */
    private AdapterView.OnItemClickListener listItemClickLister = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            kindIndex = position;
            if (isEnvironment) {
                updateMap_Envir(position);
                callback.refreshTitle();
            } else {
                // currentStation is kept, so updateMap_Route recomputes the routes for the same
                // station rather than picking a new one.
                currentItems = null;

                mBaiduMap.hideInfoWindow();
                updateMap_Route(position);
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Rows are route names from currentItems; the row at kindIndex gets the station background.
     */
    protected BaseAdapter createRouteAdapter() {
        return new BaseAdapter() {
            public int getCount() {
                RouteList list = routeList;
                // Before a station is chosen the count is every route in routeList; after that it
                // is the chosen station's routes, or 0 when there are none.
                return currentStation == null ? list.getRouteSize() :
                        currentItems == null ? 0 : currentItems.size();
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    LayoutInflater lif = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = lif.inflate(R.layout.layout_stationitem, null);
                }
                ViewGroup group = (ViewGroup) view;
                TextView text = (TextView) group.findViewById(R.id.text);
                if (currentItems != null) {
                    RouteInfo route = currentItems.get(position);
                    text.setText(route.name);
                }
                if (position == kindIndex) {
                    text.setBackgroundResource(R.drawable.bg_stationbtn);
                } else {
                    text.setBackgroundColor(0);
                }
                return view;
            }
        };
    }

    public int getKindSelection() {
        return kindIndex;
    }

    /**
     * Environment rows have a fixed 60dp width; route rows are as wide as the longest route name.
     */
    protected int getListViewWidth() {
        return isEnvironment ? GraphicsToolkit.dipToPix(context, 60) : getListViewWidth_Route();
    }

    /**
     * Total row height: the row count times 32dp for environment rows or 30dp for route rows.
     */
    protected int getListViewHeight() {
        int height = isEnvironment ? GraphicsToolkit.dipToPix(context, 32) :
                GraphicsToolkit.dipToPix(context, 30);
        return adapter.getCount() * height;
    }

    /**
     * Sizes the list panel to its content: 5 environment rows give 5×32dp + 20dp = 180dp. The cap
     * applies only when maxListHeight is above zero.
     */
    protected void updateListSize() {
        int w = getListViewWidth();
        int h = getListViewHeight();
        if (h != 0) h += GraphicsToolkit.dipToPix(context, 20);
        if (maxListHeight > 0 && h > maxListHeight)
            h = maxListHeight;
        if (kindListParent.getVisibility() != View.VISIBLE)
            kindListParent.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) kindListParent.getLayoutParams();
        if (lp != null) {
            lp.width = w;
            lp.height = h;
        } else {
            lp = new RelativeLayout.LayoutParams(w, h);
        }
        kindListParent.setLayoutParams(lp);
    }

    private int maxListHeight;

    /**
     * The row TextView's paint and paddings are measured once and cached in fields. Each route
     * name is treated as that many wide characters: with a glyph of 30px and 2dp = 6px, a
     * 4-character name needs 144px plus the paddings.
     */
    protected int getListViewWidth_Route() {
        if (paint == null) {
            LayoutInflater lif = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = lif.inflate(R.layout.layout_stationitem, null);
            TextView text = (TextView) view.findViewById(R.id.text);
            paddingLeft = text.getPaddingLeft();
            paddingRight = text.getPaddingRight();
            paint = text.getPaint();
        }
        int w = 0;
        int singleSize = (int) Math.ceil(paint.measureText("我"))
                + GraphicsToolkit.dipToPix(context, 2);
        for (RouteInfo route : routeList.getRoutes()) {
            int size = singleSize * route.name.length();
            if (size > w) {
                w = size;
            }
        }
        w += paddingLeft + paddingRight;
        return w;
    }

    /**
     * Registers the icon set for one facility type under its display name; the marker field of
     * IconInfo is left unset.
     */
    private void loadImage(String key, int normal, int click, int markerId) {
        IconInfo info = new IconInfo();
        info.picUnsel = ImageToolkit.createBitmapDrawableFromResource(getActivity(), normal);
        info.picSel = ImageToolkit.createBitmapDrawableFromResource(getActivity(), click);
        info.markerDrawable = markerId;
        picMap.put(key, info);
    }

    /**
     * Redraws the station markers. Before a station is chosen, row kindPosition of all routes
     * picks the station; after that, the list shows the chosen station's routes.
     */
    private void updateMap_Route(int kindPosition) {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                {
                    // A tap on a tracked station makes it current, loads its routes, resets the
                    // selection to row 0, redraws (which installs this listener again) and
                    // refreshes the list.
                    MarkerShadow marshadow = markShadow.get(marker.getTitle());
                    if (marshadow != null) {
                        currentStation = markShadow.get(marker.getTitle()).route;
                        if (currentStation != null)
                            currentItems = routeList.getRoutesFromStation(currentStation.id);
                        kindIndex = 0;
                        updateMap_Route(kindIndex);
                        adapter.notifyDataSetChanged();
                    }
                }
                return true;
            }
        });
        clearAllMarker();
        markShadow.clear();
        addLocalMarker();
        // The requested row is stored first; the branch below may reset it to 0 after turning a
        // route into its station.
        kindIndex = kindPosition;
        Vector<RouteInfo> stations = routeList.getStations();
        // With no stations, the method stops after clearing, so no station markers are drawn and
        // the list keeps its size.
        if (stations.isEmpty())
            return;
        if (kindIndex > -1) {
            // The first time, the route at kindPosition picks the station from its stationCode,
            // and the list switches to that station's routes with row 0 selected.
            if (currentStation == null) {
                RouteInfo route = routeList.getRoutes().get(kindPosition);
                kindIndex = 0;
                currentStation = routeList.getStation(route.stationCode);
                currentItems = routeList.getRoutesFromStation(route.stationCode);
            } else {
                currentItems = routeList.getRoutesFromStation(currentStation.id);
            }
            locate(trans2BDO9(currentStation.latitude, currentStation.longitude), zoom);
        } else {
            // A negative selection lists all routes and centres on the first one, if any.
            currentItems = routeList.getRoutes();
            if (currentItems != null && !currentItems.isEmpty()) {
                RouteInfo route = currentItems.elementAt(0);
                locate(trans2BDO9(route.latitude, route.longitude), zoom);
            }
        }
        updateMarker_Route(routeList, stations);
        updateListSize();

    }

    /**
     * Zoom is set at once, then the map animates to the point, so the pan happens at the target
     * zoom.
     */
    private void locate(LatLng llA, int zoom) {
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build()));
        MapStatusUpdate upate = MapStatusUpdateFactory.newLatLng(llA);
        mBaiduMap.animateMapStatus(upate);
    }

    /**
     * Stations are matched to currentStation by name, not id; every other station is drawn orange
     * first, and the current one red last.
     */
    private void updateMarker_Route(RouteList list, Vector<RouteInfo> stations) {
        if (list == null || stations.isEmpty())
            return;
        for (RouteInfo station : stations) {
            if (currentStation == null
                    || currentStation.name == null
                    || !station.name.equals(currentStation.name))
                addStationMarker(station, orangeIcon);
        }
        if (currentStation != null && currentStation.name != null
                && currentStation.name.length() != 0) {
            if (currentStation == null)
                currentStation = list.getStation(currentStation.id);
            addStationMarker(currentStation, redIcon);
        }
        updateListSize();
    }

    private fytMarkIconFactory orangeIcon = null;
    private fytMarkIconFactory redIcon = null;

    /**
     * One shared icon factory is given each station's name before its bitmap is taken, so each
     * marker carries its own label.
     */
    private void addStationMarker(RouteInfo station, fytMarkIconFactory iconFactory) {
        if (station != null) {
            HaItem.LocationInfo loc = new HaItem.LocationInfo();
            loc.latitude = station.latitude;
            loc.longitude = station.longitude;
            LatLng po1 = trans2BDO9(loc);
            LatLng po = new LatLng(po1.latitude, po1.longitude);
            MarkerOptions options = new MarkerOptions();
            options.position(po);
            iconFactory.setText(station.name);
            options.icon(BitmapDescriptorFactory.fromBitmap((iconFactory.getBitmap())));
            Marker marker = (Marker) mBaiduMap.addOverlay(options);
            MarkerShadow shadow = new MarkerShadow();
            // The title and the map key are both the station id, which the click listener in
            // updateMap_Route uses to find the shadow.
            marker.setTitle(station.id);
            shadow.cityCode = mCityCode;
            shadow.id = station.id;
            shadow.route = station;
            shadow.marker = marker;
            shadow.route = station;
            markShadow.put(station.id, shadow);
        }
    }

    /**
     * Shows a popup with the tapped item's name above its marker; tapping the popup opens
     * HaDetailActivity with the item, its id and its city code.
     */
    private void showHaInfoWindow(LatLng ll, Marker marker) {
        LayoutInflater lif = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        group = (ViewGroup) lif.inflate(R.layout.layout_marker_ha, null);
        TextView text = (TextView) group.findViewById(R.id.markerText);
        final String haId = marker.getTitle();
        // Every environment marker is added to markShadow in updateMap_Envir, so a tapped marker
        // has an entry here.
        final HaItem haItem = markShadow.get(marker.getTitle()).haItem;
        text.setText(haItem.name);
        group.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(haId))
                    return;
                MarkerShadow shadow = markShadow.get(haId);
                String cityCode = shadow.cityCode;
                Intent intent = new Intent(getActivity(), HaDetailActivity.class);
                intent.putExtra("from", 2);
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("haId", haId);
                intent.putExtra("haItem", haItem);
                startActivity(intent);

            }
        });

        // The popup sits at the marker's position, shifted 47 pixels upward.
        InfoWindow window = new InfoWindow(group, ll, -47);
        mBaiduMap.showInfoWindow(window);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets Fragment's private mChildFragmentManager field to null through reflection after
            // detaching; if the field is missing or cannot be accessed, a RuntimeException is
            // thrown.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
