/*
 * Lists housing estates for the chosen city in a paged RecyclerView and plots the same estates as
 * markers on a Baidu map. Each way to change the search (filter tabs through TopPoupTJ, the sort
 * PopMenu, the search screen result, a long press on the map) edits mCondition_HaList and then
 * calls fetchHaList. fetchHaList builds the request with getNetParams and hands it to
 * SearchHaApiImpl. The results arrive in onSearchHaSuccess, which appends them to mHaInfos and
 * redraws every marker through showOverlay. Each marker's z-index is its position in mHaInfos, and
 * marker taps use it to find the estate again, so markers are rebuilt whenever the list grows or
 * is cleared.
 */
package com.aldelix.lib.choose.acitivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.adapter.HaListAdapter;
import com.aldelix.lib.choose.api.PriceRangeApiImpl;
import com.aldelix.lib.choose.api.PriceRangeContact;
import com.aldelix.lib.choose.api.SearchHaApiImpl;
import com.aldelix.lib.choose.api.SearchHaContact;
import com.aldelix.lib.choose.cofig.TJConstant;
import com.aldelix.lib.choose.cofig.TJConstant_Rent;
import com.aldelix.lib.choose.entity.EntranceItemView;
import com.aldelix.lib.choose.entity.SubConditionItem;
import com.aldelix.lib.choose.util.MapUtil;
import com.aldelix.lib.choose.util.UIUtils;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.aldelix.lib.choose.view.TopPoupTJ;
import com.lib.activity.BasicActivity;
import com.lib.entity.CityInfo;
import com.lib.entity.Condition;
import com.lib.entity.HaInfo;
import com.lib.entity.LocationInfo;
import com.lib.entity.PriceRangeEntity;
import com.lib.entity.ProvinceInfo;
import com.lib.map.LocationCorrect;
import com.lib.map.LocationManager;
import com.lib.util.Constants;
import com.mivenia.module.net.LC;
import com.lib.util.SoftKeyBoard;
import com.lib.util.ToastUtil;
import com.lib.util.Util;
import com.lib.util.VTToastUtil;
import com.lib.view.RecyclerViewDivider;
import com.umeng.analytics.MobclickAgent;
import com.mivenia.module.net.NetHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新房频道
 */
public class RealEstateActivity extends BasicActivity implements View.OnClickListener,
        SearchHaContact.SearchHaCallback, TopPoupTJ.onTJDismissListener, PriceRangeContact.PriceRangeCallback {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;
    /**
     * Shown only when mHaInfos is empty after a successful search; onSearchHaSuccess toggles it.
     */
    @BindView(R.id.empty_view)
    View mEmptyView;
    /**
     * The four filter tabs are wired to this activity in setClick, so their clicks go through
     * onClick to tjClick and pick a TJ_TYPE.
     */
    @BindView(R.id.rl_purpose)
    RelativeLayout rl_purpose;
    @BindView(R.id.rl_price)
    RelativeLayout rl_price;
    @BindView(R.id.rl_region)
    RelativeLayout rl_region;
    @BindView(R.id.rl_more)
    RelativeLayout rl_more;
    /**
     * These tab captions also show the open or closed state through their colour and right-hand
     * arrow drawable (toggleDownArrow), and onCreate's pre-draw listeners resize their text.
     */
    @BindView(R.id.tx_top_prop)
    TextView tx_top_prop;
    @BindView(R.id.tx_top_price)
    TextView tx_top_price;
    @BindView(R.id.tx_top_location)
    TextView tx_top_location;
    @BindView(R.id.tx_more)
    TextView tx_more;
    @BindView(R.id.tx_rank)
    TextView tx_rank;
    /**
     * Anchor below which the TopPoupTJ filter popup drops down in showPopupTJ.
     */
    @BindView(R.id.ll_top_tj)
    LinearLayout ll_top_tj;
    /**
     * Passed to PopMenu.showAsDropDown, which ignores its argument and places the menu relative to
     * tx_rank.
     */
    @BindView(R.id.ll_btm)
    LinearLayout ll_btm;
    @BindView(R.id.tx_map)
    TextView tx_map;

    /**
     * Made non-focusable in setClick, so a tap opens SearchActivity instead of the soft keyboard.
     */
    @BindView(R.id.et_search)
    EditText et_search;

    @OnClick(R.id.iv_back)
    void backClick() {

        finish();
    }

    @OnClick(R.id.tx_rank)
    void rankClick() {

        // Created once and then reused, so the sort list keeps showing the tick on the current
        // orderIndex between openings.
        if (popMenu == null) {
            popMenu = new PopMenu(this);
        }

        popMenu.showAsDropDown(ll_btm);
    }


    @OnClick(R.id.tx_map)
    void mapClick() {
        //地图的显示与隐藏

        if (isShowMap) {
            // When isShowMap is true the map view is the hidden one: this branch shows it, hides
            // the sort button (sorting applies to the list), relabels the toggle "列表" and flips
            // the flag.
            isShowMap = false;
            mMapView.setVisibility(View.VISIBLE);

            tx_rank.setVisibility(View.GONE);
            tx_map.setText("列表");
        } else {
            // Reverse case: hides the map, brings back the sort button and relabels the toggle
            // "地图", so each tap alternates the two states.
            isShowMap = true;
            mMapView.setVisibility(View.GONE);

            tx_rank.setVisibility(View.VISIBLE);
            tx_map.setText("地图");
        }

    }

    /**
     * Held weakly and passed to the price-range API; the results come back in showPriceRange.
     */
    private WeakReference<PriceRangeContact.PriceRangeCallback> mPriceCallback = new WeakReference<PriceRangeContact.PriceRangeCallback>(this);
    private PriceRangeContact.PriceRangeApi mPriceRangeApi = new PriceRangeApiImpl();


    /**
     * Built lazily in showPopupTJ and set to null in onTopPoupTjDismiss, so each opening after a
     * dismiss gets a popup built from the current mCondition_HaList.
     */
    private TopPoupTJ mPopupTJ;// 顶部tj
    private LinearLayoutManager mLayoutManager = null;
    /**
     * NULL means no filter popup is open; otherwise it names the tab whose caption is highlighted.
     * changTJDisplay sets it and toggleTJ resets it.
     */
    private TJConstant.TJ_TYPE curType = TJConstant.TJ_TYPE.NULL;
    private WeakReference<SearchHaContact.SearchHaCallback> mCallback = null;
    private SearchHaContact.ISearchHaApi mHaListApi = null;
    /**
     * The one list shared by the adapter, the map markers (by index) and the detail screen intent.
     * It is never reassigned, so the ArrayList casts used when starting HaDetailActivity hold.
     */
    private List<HaInfo> mHaInfos = new ArrayList<>();
    private HaListAdapter mAdapter = null;
    /**
     * Number of the page last requested. fetchHaList increments it before each request, so the
     * first request after a reset asks for page 1, and onSearchHaFailed steps it back.
     */
    private int mPage = 0;
    /**
     * Updated on every scroll and compared with the adapter's item count to decide when to load
     * the next page.
     */
    private int mLastVisibleItem = 0;
    /**
     * City sent as the "city" parameter and to the search and detail screens. A map long press
     * that resolves to another city can change it.
     */
    private String mCityCode = null;
    private String mLocationStr = null;

    /**
     * The single search state that every filter, the sort menu, the search result and map long
     * presses write into. getNetParams reads it. onTopPoupTjDismiss may replace the whole object.
     */
    private Condition mCondition_HaList = new Condition();
    private PopMenu popMenu = null;
    /**
     * Sort labels. Each index matches the same index in STR_RANK_VALUE, and myBaseAdapter shows
     * one row per entry.
     */
    private static final String[] STR_RANK = new String[]{"不限",
            "距离由近到远", "距离由远到近",
            "单价由低到高", "单价由高到低"};
    /**
     * Sort codes sent as "ob". Index 0 is empty, and getNetParams omits an empty ob, so "不限" sends
     * no sort parameter at all.
     */
    private static final String[] STR_RANK_VALUE = {"", "d1", "d2", "p1", "p2",};

    /**
     * Index of the chosen sort row. The PopMenu adapter ticks this row, and it selects the code
     * from STR_RANK_VALUE.
     */
    private int orderIndex = 0;
    /**
     * Request code that onActivityResult checks to recognise an estate picked in SearchActivity.
     */
    private static final int REQUEST_SEARCH = 66;

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private InfoWindow mInfoWindow;
    private GeoCoder cityGeoCoder;
    /**
     * cityFlag is true when the located city equals the chosen city. It decides how initMapData
     * centres the map and whether onCreate clears the condition's coordinates.
     */
    private boolean cityFlag;
    private boolean regionFlag;

    /**
     * One inflated info-window layout that every marker tap refills and converts into a bitmap.
     */
    private View view_ol;
    /**
     * Markers currently on the map. Cleared together with the map in showOverlay and in
     * fetchHaList when the list is reset.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    //构建Marker图标
    private BitmapDescriptor descriptor;

    //原始缩放比例
    float ZOOM_ORIGINAL = 17;
    /**
     * True while the last handled zoom was above MapUtil.ZOOM_DIVIDE (named label markers). The
     * map listener compares it with the new zoom so markers are redrawn only when the divide is
     * crossed.
     */
    boolean isNormal = true;
    boolean isShowMap = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_estae);
        ButterKnife.bind(this);
        // A Condition passed by the caller replaces the defaults set next in full. Without one,
        // the search starts with the first property type and sale mode.
        Condition condition = (Condition) getIntent().getSerializableExtra("condition"); //接收用户选择搜索条件
        LocationInfo locationInfo = LocationManager.getInstance(getApplicationContext()).getLocationInfo();
        mCondition_HaList.setPropType(TJConstant_Rent.VALUE_PROP_HA[0]);
        // The caption is set to the first property type even when a passed condition replaces the
        // one the caption was taken from.
        tx_top_prop.setText(TJConstant_Rent.STR_PROP_HA[0]);
        mCondition_HaList.setSale(true);
        if (condition != null) {
            mCondition_HaList = condition;
        }
        // Reads the chosen city from the shared LocationManager info. That object must already be
        // populated, because initMapData reads the same static instance.
        mCityCode = locationInfo.getSelectCityCode_choose();
        // Initial location string built from the device's longitude and latitude with a 500
        // suffix. getNetParams rebuilds it from the condition before sending it.
        mLocationStr = VTStringUtils.getSring(locationInfo.getLongitude(), "|", locationInfo.getLatitude(), "|", 500);
        swipeRefreshLayout.setColorSchemeResources(R.color.basic);
        mCallback = new WeakReference<SearchHaContact.SearchHaCallback>(this);
        mHaListApi = new SearchHaApiImpl();
        mLayoutManager = new LinearLayoutManager(RealEstateActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(mLayoutManager);

        //动态修改textview的大小
        ViewTreeObserver vto = tx_top_prop.getViewTreeObserver();
        // Runs before every draw of the caption: if the text wraps to two or more lines it drops
        // to size 14, otherwise it uses 16. Returning true lets the draw go ahead.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (tx_top_prop.getLineCount() >= 2) {
                    tx_top_prop.setTextSize(14);
                } else {
                    tx_top_prop.setTextSize(16);
                }
                return true;
            }
        });

        vto = tx_top_price.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (tx_top_price.getLineCount() >= 2) {
                    tx_top_price.setTextSize(14);
                } else {
                    tx_top_price.setTextSize(16);
                }
                return true;
            }
        });

        vto = tx_top_location.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (tx_top_location.getLineCount() >= 2) {
                    tx_top_location.setTextSize(14);
                } else {
                    tx_top_location.setTextSize(16);
                }
                return true;
            }
        });

        int color = ContextCompat.getColor(this, R.color.divider_color);
        // Adds a 1-pixel divider in the divider colour between rows.
        mRecycleView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, color));
        mRecycleView.setHasFixedSize(true);
        mAdapter = new HaListAdapter(mHaInfos);
        mRecycleView.setAdapter(mAdapter);
        setClick();
        // Runs before the coordinates are cleared below, so the zoom choice in initMapData still
        // sees any latitude passed in the incoming condition.
        initMapData();
        // When browsing a city other than the one the device is in, the device's coordinates mean
        // nothing there. Zeroing them makes getNetParams skip "location" and search by district or
        // city alone.
        if (cityFlag == false) {
            mCondition_HaList.setLatitude(0.0);
            mCondition_HaList.setLongitude(0.0);
        }
        // Not a reset: mPage goes from 0 to 1, so this asks for the first page.
        fetchHaList(false);
        // Loads the price ranges for the city; showPriceRange stores them where TopPoupTJ reads
        // them.
        mPriceRangeApi.getPriceRange(mCityCode, mPriceCallback);
    }


    private void initMapData(){
        try {
            mMapView = (MapView) findViewById(R.id.mMapView);
            mBaiduMap = mMapView.getMap();
            mBaiduMap.showMapPoi(true);
            view_ol = LayoutInflater.from(this).inflate(MapUtil.getInfoWindow(EntranceItemView.Type.New), null);

            // Both flags compare the located codes with the chosen codes on the static
            // LocationInfo. Only cityFlag affects the code below.
            cityFlag = LocationManager.mLocationInfo.getCityCode().equals(LocationManager.mLocationInfo.getSelectCityCode_choose());
            regionFlag = LocationManager.mLocationInfo.getDistCode().equals(LocationManager.mLocationInfo.getSelectDistCode_choose());

            // Same city: centre on the device position, converted to Baidu coordinates by
            // google_bd_encrypt, with no geocoding round trip.
            if (cityFlag) {
                mBaiduMap.clear();
                LocationCorrect.Point point = LocationCorrect.google_bd_encrypt(LocationManager.mLocationInfo.getLatitude(),
                        LocationManager.mLocationInfo.getLongitude());
                // Zoom 17 when a point or estate code narrows the search, 14 for a district, 11
                // for a whole city. Example: no latitude, no estate code and a district code gives
                // 14.
                if ((mCondition_HaList.getLatitude() > 0.0) || (Util.notEmpty(mCondition_HaList.getHaCode()))) {
                    ZOOM_ORIGINAL = 17;//缩放级别17
                }else {
                    if(Util.notEmpty(mCondition_HaList.getDistCode()))
                        ZOOM_ORIGINAL = 14;
                    else
                        ZOOM_ORIGINAL = 11;
                }
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                        new LatLng(point.getLat(), point.getLng()),
                        ZOOM_ORIGINAL));

            } else {
                // Other city: the centre is not known locally, so it is geocoded. The geocoder is
                // kept in a field so onDestroy can release it.
                cityGeoCoder = GeoCoder.newInstance();
                cityGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult result) {
                        // cityFlag is already false whenever this geocoder exists, so in practice
                        // the else branch runs: clear the map, then move to the result at the
                        // current zoom.
                        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                            if (cityFlag) {
                                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                                        result.getLocation(), mBaiduMap.getMapStatus().zoom));
                            } else {
                                mBaiduMap.clear();
                                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                                        result.getLocation(), mBaiduMap.getMapStatus().zoom));
                            }
                        }
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseResult) {

                    }
                });

                // Geocodes the chosen district name, falling back to the city name. The city name
                // "阿里" is swapped for "噶尔县" before the lookup.
                String address = LocationManager.mLocationInfo.getSelectDistName_choose();
                if (Util.isEmpty(address)) {
                    address = LocationManager.mLocationInfo.getSelectCityName_choose();
                    if (address.equals("阿里"))
                        address = "噶尔县";
                }
                cityGeoCoder.geocode(new GeoCodeOption().city(LocationManager.mLocationInfo.getSelectCityName_choose()).
                        address(address));
            }

            // Registered once. Only the finish callback acts; it redraws markers when the zoom
            // crosses the divide.
            mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                /**
                 * 地图状态变化中
                 * @param status 当前地图状态
                 */
                public void onMapStatusChange(MapStatus status) {

                }

                /**
                 * 地图状态改变开始
                 */
                public void onMapStatusChangeStart(MapStatus status) {

                }

                /**
                 * 地图状态改变结束
                 * @param status 地图状态改变结束后的地图状态
                 */
                public void onMapStatusChangeFinish(MapStatus status) {
                    LC.a("onMapStatusChangeFinish"+mBaiduMap.getMapStatus().zoom);
                    // Zooming below the divide switches to icon markers, zooming back above
                    // switches to name labels. A zoom exactly equal to ZOOM_DIVIDE matches neither
                    // test and keeps the current markers.
                    if (mBaiduMap.getMapStatus().zoom < MapUtil.ZOOM_DIVIDE && isNormal == true) {
                        isNormal = false;
                        showOverlay();
                    } else if (mBaiduMap.getMapStatus().zoom > MapUtil.ZOOM_DIVIDE && isNormal == false) {
                        isNormal = true;
                        showOverlay();
                    }
                }
            });

            // A long press turns the pressed point into a nearby search: reverse-geocode it,
            // switch city if needed, then search around that point.
            mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng result) {
                    final GeoCoder mGeoCoder = GeoCoder.newInstance();
                    mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                        }

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                            // Each long press creates its own GeoCoder, which is released at the
                            // start of its own callback.
                            mGeoCoder.destroy();
                            if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {//详细地址搜索成功！
                                // Matches the geocoded province and city names against
                                // Util.provincelist. If nothing matches, the press only shows a
                                // toast and the search is unchanged.
                                CityInfo cityInfo = queryCityInfoFromProvinceList(Util.provincelist, reverseGeoCodeResult);
                                if (cityInfo == null) {
                                    ToastUtil.show("未查找到当前城市");
                                    return;
                                }
                                mCondition_HaList.setCityCode(cityInfo.getJm());
                                mCondition_HaList.setCityName(cityInfo.getName());
                                // 要先和上次选择的城市进行判断
                                citycode_last = LocationManager.mLocationInfo.getSelectCityCode_choose();
                                // Only a real change of city updates the shared LocationManager
                                // selection and sends the Constants.LOGIN_IN broadcast. Pressing
                                // again inside the same city skips both.
                                if ((citycode_last == null) || (!citycode_last.equalsIgnoreCase(cityInfo.getJm()))) {
                                    citycode_last = cityInfo.getJm();
                                    LocationManager.mLocationInfo.setSelectCityCode_choose(cityInfo.getJm());
                                    LocationManager.mLocationInfo.setSelectCityName_choose(cityInfo.getName());
                                    // 城市发生变化时发送广播
                                    sendBroadcast(new Intent(Constants.LOGIN_IN));

                                }
                                mCityCode = LocationManager.mLocationInfo.getSelectCityCode_choose();

                                // The press point is in Baidu coordinates. It is converted to Mars
                                // and then to WGS before being stored, because showOverlay treats
                                // estate locations as WGS and converts them the other way.
                                LocationCorrect.Point point = LocationCorrect.Baidu_to_Mars(result.latitude,
                                        result.longitude);
                                LocationCorrect.Point wPoint = LocationCorrect.Mars_to_WGS(point.getLat(), point.getLng());
                                // 设定经度的纬度坐标
                                mLocationStr = VTStringUtils.getSring(wPoint.getLng(), "|", wPoint.getLat(), "|", 500);
                                mCondition_HaList.setLatitude(wPoint.getLat());
                                mCondition_HaList.setLongitude(wPoint.getLng());
                                // Clears name, estate and district filters. Otherwise getNetParams
                                // would send keyword or distcode instead of the new location.
                                mCondition_HaList.setHaName("");
                                mCondition_HaList.setHaCode("");
                                mCondition_HaList.setDistCode("");
                                mCondition_HaList.setDistName("");
                                tx_top_location.setText("附近");
                                fetchHaList(true);
                            }

                        }
                    });
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(result));
                }
            });

            // Shows an info window for the tapped estate. Tapping that window opens the estate's
            // detail screen.
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {

                    // The z-index was set to the estate's list index in showOverlay, so it selects
                    // the matching HaInfo. Valid only while the markers were drawn from the
                    // current mHaInfos.
                    final int zindex = marker.getZIndex();
                    final HaInfo haInfo = mHaInfos.get(zindex);

                    LinearLayout ll_avprice = (LinearLayout) view_ol.findViewById(R.id.ll_avprice);
                    TextView tv_ol_title = (TextView) view_ol.findViewById(R.id.tv_ol_title);
                    TextView tv_avprice_title = (TextView) view_ol.findViewById(R.id.tv_avprice);
                    TextView view = (TextView) view_ol.findViewById(R.id.tv_avprice_unit);
                    LinearLayout layout1 = (LinearLayout) view_ol.findViewById(R.id.ll_ol_top);
                    ImageView view1 = (ImageView) view_ol.findViewById(R.id.iv_ol_bottom);
                    tv_ol_title.setText(haInfo.getName());
                    // The address goes into the average-price row; an estate without an address
                    // hides that row.
                    if (Util.isEmpty(haInfo.getAddress())) {
                        ll_avprice.setVisibility(View.GONE);
                    } else {
                        tv_avprice_title.setText(haInfo.getAddress());
                        ll_avprice.setVisibility(View.VISIBLE);
                    }

                    //点击弹出 infowindow 后的点击事件
                    InfoWindow.OnInfoWindowClickListener listener = null;

                    // Built per tap so it captures this marker's estate and index.
                    listener = new InfoWindow.OnInfoWindowClickListener() {
                        public void onInfoWindowClick() {

                            mBaiduMap.hideInfoWindow();
                            // Guards against the list having been cleared by a new search while
                            // the window was open.
                            if (mHaInfos == null || mHaInfos.size() == 0) {
                                return;
                            }

                            Intent intent = new Intent(RealEstateActivity.this, HaDetailActivity.class);
                            haInfo.setCitycode(mCityCode);
                            intent.putParcelableArrayListExtra("list", (ArrayList<HaInfo>) mHaInfos);
                            intent.putExtra("position", zindex);
                            startActivity(intent);
                        }
                    };
                    // view_ol is rendered into a bitmap at this moment, so its filled-in texts are
                    // frozen in the window. The next tap refills the shared view.
                    mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view_ol), marker.getPosition(), 0, listener);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                    // Returning true consumes the tap so the map does not handle it too.
                    return true;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            LC.e(e);
        }
    }

    private String citycode_last = "";
    // 根据反向地理编码的结果，将对应的省份与城市信息逐个进行匹配
    private CityInfo queryCityInfoFromProvinceList(ArrayList<ProvinceInfo> provinceInfoList, ReverseGeoCodeResult reverseGeoCodeResult) {
        // Walks the provinces in list order. The first province whose name is contained in the
        // geocoded province name, and then the first of its cities whose name is contained in the
        // geocoded city name, wins. Example: a geocoded "X Province" matches a listed "X".
        try {
            if (!Util.isListEmpty(provinceInfoList)) {
                for (ProvinceInfo provinceInfo : provinceInfoList) {
                    // A missing province name makes the lookup return null at once. Any exception
                    // along the way also ends in null.
                    if (reverseGeoCodeResult.getAddressDetail().province == null) {
                        return null;
                    }
                    if (reverseGeoCodeResult.getAddressDetail().province.contains(provinceInfo.getName())) {
                        for (CityInfo cityInfo : provinceInfo.getCityList()) {
                            if (reverseGeoCodeResult.getAddressDetail().city.contains(cityInfo.getName())) {
                                return cityInfo;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LC.e(e);
        }
        return null;
    }

    /**
     * Rebuilds every marker from mHaInfos and re-centres the map on the average of the plotted
     * points, keeping the current zoom.
     */
    void showOverlay() {
        mBaiduMap.clear();
        markers.clear();
        double centerLat = 0.0;
        double centerLng = 0.0;
        double point_size = 0.0;

        if (!Util.isListEmpty(mHaInfos)) {
            for (int i = 0; i < mHaInfos.size(); i++) {
                String location = mHaInfos.get(i).getLocation();
                if (!Util.isEmpty(location)) {
                    // Locations are "longitude,latitude". Strings that are empty or don't split
                    // into exactly two parts are skipped, but the loop index still advances, so
                    // z-indexes stay equal to list positions.
                    String[] gpsArr = location.split(",");
                    if (gpsArr != null && gpsArr.length == 2) {
                        // Stored WGS coordinates go to Mars and then to Baidu, the system the map
                        // draws in.
                        LocationCorrect.Point pmar = LocationCorrect.WGS_to_Mars(Double.parseDouble(gpsArr[1]), Double.parseDouble(gpsArr[0]));
                        LocationCorrect.Point point = LocationCorrect.google_bd_encrypt(pmar.getLat(), pmar.getLng());
                        LatLng ll = new LatLng(point.getLat(), point.getLng());
                        // At or above the divide each marker is a rendered name label without the
                        // price row; below it, a resource icon chosen by MapUtil for the current
                        // zoom.
                        if (mBaiduMap.getMapStatus().zoom >= MapUtil.ZOOM_DIVIDE) {
                            View view = LayoutInflater.from(this).inflate(MapUtil.getInfoWindow(EntranceItemView.Type.New), null);
                            LinearLayout ll_avprice = (LinearLayout) view.findViewById(R.id.ll_avprice);
                            ll_avprice.setVisibility(View.GONE);
                            TextView tv_ol_title = (TextView) view.findViewById(R.id.tv_ol_title);
                            tv_ol_title.setText(mHaInfos.get(i).getName());

                            descriptor = BitmapDescriptorFactory.fromView(view);
                        } else {
                            descriptor = BitmapDescriptorFactory.fromResource(MapUtil.getdescriptor(EntranceItemView.Type.New, mBaiduMap.getMapStatus().zoom));
                        }
                        //设置marker
                        OverlayOptions oo = new MarkerOptions().position(ll).icon(descriptor).zIndex(i);
                        // zIndex(i) records the list position that onMarkerClick uses to look the
                        // estate up again.
                        Marker marker = (Marker) mBaiduMap.addOverlay(oo);
                        markers.add(marker);
                        point_size++;
                        centerLng += point.getLng();
                        centerLat += point.getLat();
                    }
                }
            }
            // Centre is the plain average of the plotted points. Example: latitudes 30.0 and 31.0
            // give 30.5 before rounding by Util.get4XiaoShu. With no plottable points the map is
            // left where it is.
            if (point_size > 0) {
                centerLng = Util.get4XiaoShu(centerLng / point_size);
                centerLat = Util.get4XiaoShu(centerLat / point_size);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                        new LatLng(centerLat, centerLng),
                        mBaiduMap.getMapStatus().zoom));
            }
        }
    }

    private void setClick() {
        rl_purpose.setOnClickListener(this);
        rl_price.setOnClickListener(this);
        rl_region.setOnClickListener(this);
        rl_more.setOnClickListener(this);
        // Pull-to-refresh reloads from page 1 and drops the old rows and markers.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchHaList(true);
            }
        });

        //上拉加载更多
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page once scrolling stops with the last row visible and the list
                // not at the top. Example: 10 rows, last visible index 9, and 9 + 1 == 10 triggers
                // page 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManager.findFirstVisibleItemPosition() != 0 &&
                         mLastVisibleItem + 1 == mAdapter.getItemCount()) {
                    swipeRefreshLayout.setRefreshing(true);
                    fetchHaList(false);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Kept up to date here because onScrollStateChanged only receives the new state,
                // not positions.
                mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

        mAdapter.setOnItemClickListener(new HaListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rejects positions outside the list, such as a click arriving after the list was
                // cleared.
                if (position < 0 || position >= mHaInfos.size()) {
                    return;
                }
                HaInfo haInfo = mHaInfos.get(position);

                Intent intent = new Intent(RealEstateActivity.this, HaDetailActivity.class);
                haInfo.setCitycode(mCityCode);
                // The detail screen receives the whole list plus the position, and the chosen item
                // is stamped with the current city code first.
                intent.putParcelableArrayListExtra("list", (ArrayList<HaInfo>) mHaInfos);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        //点击搜索楼盘界面
        et_search.setFocusable(false);
        // Opens SearchActivity with the city and channel type; the picked estate comes back in
        // onActivityResult.
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RealEstateActivity.this, SearchActivity.class);
                intent.putExtra("cityCode", mCityCode);
                intent.putExtra("type", EntranceItemView.Type.New);
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });

        // Handles the send action or an Enter key from the search field. The event counts as
        // handled even when nothing is fetched.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Acts only on key-up, so one Enter press does not fetch twice. An empty field
                    // only shows a toast; otherwise the keyboard is hidden and the list reloads
                    // from page 1 with the current condition.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        String keyword = et_search.getText().toString().trim();
                        if (TextUtils.isEmpty(keyword)) {
                            VTToastUtil.show("请输入搜索内容");

                        } else {
                            SoftKeyBoard.hide(RealEstateActivity.this);
                            fetchHaList(true);
                        }
                    }

                    handled = true;
                }
                return handled;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Runs the base activity's click handling first, then treats the view as one of the filter
        // tabs.
        super.onClick(v);

        tjClick(v);
    }

    /**
     * 顶部tj事件
     *
     * @param view
     */
    private void tjClick(View view) {
        if (view == rl_purpose) {
            changTJDisplay(TJConstant.TJ_TYPE.PROP);
        } else if (view == rl_price) {
            changTJDisplay(TJConstant.TJ_TYPE.PRICE);
        } else if (view == rl_region) {
            changTJDisplay(TJConstant.TJ_TYPE.REGION);
        } else if (view == rl_more) {
            changTJDisplay(TJConstant.TJ_TYPE.MORE_HA_LIST);
        }
    }

    /**
     * With no popup open, the clicked tab becomes curType and opens. With a popup open, any tab
     * click, the same tab or another, only closes the current tab's state; a second click is
     * needed to open another.
     */
    private void changTJDisplay(TJConstant.TJ_TYPE type) {
        if (curType != TJConstant.TJ_TYPE.NULL) {
            if (curType == type) { // 点击的是显示的内容
                toggleTJ(type, false);
            } else { // 点击的不是显示的内容
                toggleTJ(type, false);
            }
        } else {
            curType = type;
            toggleTJ(type, true);
        }
    }

    /**
     * 切换按钮的状态并显示隐藏弹出框
     *
     * @param type 显示哪一个分类的条件项
     * @param open true：展开  false:收起
     */
    private void toggleTJ(TJConstant.TJ_TYPE type, boolean open) {
        // The caption to style is picked from curType, not from type. When opening they match,
        // because changTJDisplay sets curType just before. Closing resets curType to NULL.
        TextView tx_top = null;
        if (curType == TJConstant.TJ_TYPE.PROP) {
            toggleDownArrow(tx_top_prop, open);
            tx_top = tx_top_prop;
        } else if (curType == TJConstant.TJ_TYPE.PRICE) {
            toggleDownArrow(tx_top_price, open);
            tx_top = tx_top_price;
        } else if (curType == TJConstant.TJ_TYPE.REGION) {
            toggleDownArrow(tx_top_location, open);
            tx_top = tx_top_location;
        } else if (curType == TJConstant.TJ_TYPE.MORE_HA_LIST) {
            toggleDownArrow(tx_more, open);
            tx_top = tx_more;
        }
        if (open) {
            showPopupTJ(type, tx_top);
        } else {
            curType = TJConstant.TJ_TYPE.NULL;
        }
    }

    /**
     * Open tabs are drawn in the price red with a pressed arrow; closed tabs go back to black with
     * the normal arrow.
     */
    private void toggleDownArrow(TextView textView, boolean open) {
        if (open) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext().getApplicationContext(), R.color.item_halist_price_red));
            UIUtils.setDrawableRight(textView, R.drawable.tj_down_arrow_press);
        } else {
            textView.setTextColor(ContextCompat.getColor(textView.getContext().getApplicationContext(), R.color.black));
            UIUtils.setDrawableRight(textView, R.drawable.tj_down_arrow_normal);
        }
    }

    /**
     * 获取楼盘列表
     *
     * @param isClean 是否清除原列表数据源，并刷新界面
     */
    public void fetchHaList(boolean isClean) {
        // Shows the spinner for every request; onSearchHaSuccess turns it off.
        swipeRefreshLayout.setRefreshing(true);

        // Reset mode removes the rows from the adapter first, reporting the old size so the
        // removal animates.
        if (isClean) {
            int size = mHaInfos.size();
            mHaInfos.clear();
            mAdapter.notifyItemRangeRemoved(0, size);
        }

        // Reset also restarts paging at 0 and removes all markers, so no stale marker's z-index
        // points into the new list.
        if (isClean) {
            mPage = 0;
            mHaInfos.clear();
            mBaiduMap.clear();
            markers.clear();
        }
        // Incremented before the request, so getNetParams sends the new page number: 1 after a
        // reset, then 2, 3 and so on.
        mPage++;
        mHaListApi.searchHa(getNetParams(), mCallback);
        // The estate name is cleared after the params are built. A name from the search screen is
        // sent as "keyword" for this one request only; later pages fall back to district or
        // location.
        mCondition_HaList.setHaName("");
    }

    /**
     * Builds the request from the base API-key params plus the current condition. Optional filters
     * are added only when set, and location filtering follows a fixed priority.
     */
    public Map<String, String> getNetParams() {
        // 自动填充基本参数
        Map<String, String> params = NetHelper.getApiKeyParams(Util.getAppKey());
        // 买卖or租赁
        if (!TextUtils.isEmpty(mCondition_HaList.getPropType()))
            params.put("proptype", mCondition_HaList.getPropType());
        // 区域
        if (!TextUtils.isEmpty(mCondition_HaList.getHaName())) {
            // Priority: an estate name is sent as keyword; otherwise a district code; otherwise a
            // point search when both coordinates are positive. With none of these only the city
            // limits the search.
            params.put("keyword", mCondition_HaList.getHaName());
        } else {
            if (TextUtils.isEmpty(mCondition_HaList.getDistCode())) {
                if (mCondition_HaList.getLongitude() > 0.0
                        && mCondition_HaList.getLatitude() > 0.0) {
                    // Rebuilds the location string from the condition's coordinates with a 500
                    // suffix, which is why cleared coordinates (0.0) send no location.
                    mLocationStr = VTStringUtils.getSring(mCondition_HaList.getLongitude(), "|", mCondition_HaList.getLatitude(),
                            "|", 500);
                    params.put("location", mLocationStr);
                }
            } else {
                params.put("distcode", mCondition_HaList.getDistCode());
            }
        }
        // Every request asks for 10 items on page mPage with ver 2.
        params.put("city", mCityCode);
        params.put("page", String.valueOf(mPage));
        params.put("percount", String.valueOf(10));
        params.put("ver", "2");

        // 排序
        if (!TextUtils.isEmpty(mCondition_HaList.getHaOb())) {
            params.put("ob", mCondition_HaList.getHaOb());
        }
        // 价格
        if (mCondition_HaList.getUnitPrice1() > 0) {
            params.put("price1", mCondition_HaList.getUnitPrice1() + "");
        }
        if (mCondition_HaList.getUnitPrice2() > 2) {
            params.put("price2", mCondition_HaList.getUnitPrice2() + "");
        }
        // 仅新楼盘
        if (mCondition_HaList.isOnlyNewHa())
            params.put("ha_new", "1");
        // 保障房
        if (!TextUtils.isEmpty(mCondition_HaList.getBaozhangfang())) {
            params.put("indemnificatory", mCondition_HaList.getBaozhangfang());
        }
        // 物业类型
        if (!TextUtils.isEmpty(mCondition_HaList.getBldgType())) {
            params.put("bldgtype", mCondition_HaList.getBldgType());
        }
        return params;
    }

    @Override
    public void onSearchHaSuccess(List<HaInfo> list) {
        if (mCallback != null && mCallback.get() != null) {

            if (list == null || list.size() <= 0) {
                VTToastUtil.show(getApplication(), "加载完毕");
            } else {
                // Appends after the existing rows. Example: 10 rows shown and 10 returned notifies
                // an insert of 10 starting at 10. All markers are then redrawn so z-indexes cover
                // the whole list.
                int begin = mHaInfos.size();
                mHaInfos.addAll(list);
                mAdapter.notifyItemRangeInserted(begin, list.size());
                // 动态添加地图标签
                showOverlay();
            }
        }
        // The empty view tracks the total list, not this page, so an empty later page keeps the
        // earlier rows visible.
        if (mHaInfos.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSearchHaFailed(String tip) {
        // The failed page is asked for again by the next request.
        mPage--;
    }

    @Override
    public void onGetNearHaSuccess(List<HaInfo> list) {

    }

    @Override
    public void onTopPoupTjDismiss(TJConstant.TJ_TYPE type, Condition codition, boolean isAction) {
        // Applying a filter replaces the whole condition with the popup's copy and reloads from
        // page 1. Dismissing without applying keeps the old condition.
        if (isAction) {
            mCondition_HaList = codition;
            fetchHaList(true);
        }
        // Dropping the popup makes the next opening build a new TopPoupTJ from the current
        // condition.
        mPopupTJ = null;
        // Closes the tab state that is recorded in curType, whatever type the popup reports.
        toggleTJ(curType, false);
    }

    @Override
    public void showPriceRange(List<PriceRangeEntity> list) {

        // The list is shared statically with TopPoupTJ and is cleared first, so an empty or null
        // result leaves no price options.
        TopPoupTJ.totalpriceList.clear();
        if (list == null || list.isEmpty())
            return;
        List<SubConditionItem> conditions = new ArrayList<>();
        for (PriceRangeEntity price : list) {
            SubConditionItem subItem = new SubConditionItem();
            String displayText;
            // Label rules: only a positive max gives "max以下", only a positive min gives "min以上",
            // otherwise "min-max". Each label ends with the unit. Example: min 0, max 100 gives
            // "100以下" plus unit.
            if (price.getMin() <= 0 && price.getMax() > 0) {
                displayText = VTStringUtils.getSring(Util.form(price.getMax()), "以下", price.getUnit());
            } else if (price.getMin() > 0 && price.getMax() <= 0) {
                displayText = VTStringUtils.getSring(Util.form(price.getMin()), "以上", price.getUnit());
            } else {
                displayText = VTStringUtils.getSring(Util.form(price.getMin()), "-", Util.form(price.getMax()), price.getUnit());
            }
            subItem.setDisplayText(displayText);
            // The raw min and max travel as string values for the popup to put back into the
            // condition.
            subItem.setValue(String.valueOf(price.getMin()));
            subItem.setValue2(String.valueOf(price.getMax()));
            conditions.add(subItem);
        }
        TopPoupTJ.totalpriceList.addAll(conditions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the search screen changes the search; a cancel leaves it
        // alone.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            HaInfo hainfo = data.getParcelableExtra("haInfo");
            mCondition_HaList.setHaName(hainfo.getName());//按名字搜索
            // 将之前的经纬度和区域置空
            mCondition_HaList.setLatitude(0.0);
            mCondition_HaList.setLongitude(0.0);
            mCondition_HaList.setDistCode("");
            mCondition_HaList.setDistName("");
            // The region caption is reset to show that no area filter applies while searching by
            // name.
            tx_top_location.setText("区域");
            fetchHaList(true);
        }
    }

    /**
     * 显示弹出框
     *
     * @param type
     * @param tx_top
     */
    private void showPopupTJ(TJConstant.TJ_TYPE type, TextView tx_top) {
        // Reuses an existing popup as is, so it keeps whatever condition it was built with until
        // onTopPoupTjDismiss clears it.
        if (mPopupTJ == null) {
            mPopupTJ = new TopPoupTJ(this, this, type, mCondition_HaList, tx_top, true);
        }
        mPopupTJ.showAsDropDown(ll_top_tj);
    }

    /**
     * 弹出排序框
     */
    public class PopMenu {
        private PopupWindow popupWindow;

        public PopMenu(Context context) {
            try {
                // Inflation errors are logged and leave popupWindow null, in which case
                // showAsDropDown fails inside its own catch.
                LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popmenu, null);
                ListView lv_select = (ListView) view.findViewById(R.id.lv_select);

                lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dismiss();
                        // The row position indexes both STR_RANK and STR_RANK_VALUE. Example: row
                        // 3 stores "p1" as the ob sent by getNetParams.
                        orderIndex = position;
                        mCondition_HaList.setHaOb(STR_RANK_VALUE[orderIndex]);
                        fetchHaList(true);
                    }
                });
                myBaseAdapter baseAdapter = new myBaseAdapter();
                lv_select.setAdapter(baseAdapter);
                // The width is half the screen and the height wraps the five rows.
                popupWindow = new PopupWindow(view, Util.getScreenWidth(RealEstateActivity.this) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 要为popWindow设置一个背景才有效
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                LC.e(e);
            }
        }


        public void showAsDropDown(View parent) {
            try {
                // Positioned with showAtLocation against tx_rank at the bottom-left with a 52 dp
                // offset. The parent argument is not used.
                popupWindow.showAtLocation(tx_rank, Gravity.BOTTOM | Gravity.LEFT, 0, Util.dipToPix(RealEstateActivity.this, 52));
                // 使其聚焦
                popupWindow.setFocusable(true);
                // 设置允许在外点击消失
                popupWindow.setOutsideTouchable(true);
                // 刷新状态
                popupWindow.update();
            } catch (Exception e) {
                e.printStackTrace();
                LC.e(e);
            }
        }


        /**
         * Assumes the constructor succeeded, since popupWindow is used without a null check.
         */
        public void dismiss() {
            popupWindow.dismiss();
        }

        /**
         * 排序条件：不限、距离由近到远、距离由远到近、单价由低到高、单价由高到低
         */
        class myBaseAdapter extends BaseAdapter {
            @Override
            public int getCount() {

                return STR_RANK.length;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                try {
                    // The holder is created and its sort arrow set only when a row is first
                    // inflated. Recycled rows keep the arrow set at their creation.
                    ViewHolder viewHolder = null;
                    if (convertView == null) {
                        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                        convertView = layoutInflater.inflate(R.layout.listview_item_sort, null);
                        viewHolder = new ViewHolder();
                        viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                        viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                        viewHolder.iv_sort = (ImageView) convertView.findViewById(R.id.iv_sort);
                        // Rows 1 and 3 show an up arrow and rows 2 and 4 a down arrow; row 0
                        // ("不限") shows none.
                        if (position == 1) {
                            viewHolder.iv_sort.setVisibility(View.VISIBLE);
                            viewHolder.iv_sort.setImageResource(R.drawable.sort_up);
                        } else if (position == 2) {
                            viewHolder.iv_sort.setVisibility(View.VISIBLE);
                            viewHolder.iv_sort.setImageResource(R.drawable.sort_down);
                        } else if (position == 3) {
                            viewHolder.iv_sort.setVisibility(View.VISIBLE);
                            viewHolder.iv_sort.setImageResource(R.drawable.sort_up);
                        } else if (position == 4) {
                            viewHolder.iv_sort.setVisibility(View.VISIBLE);
                            viewHolder.iv_sort.setImageResource(R.drawable.sort_down);
                        }
                        convertView.setTag(viewHolder);
                    }
                    viewHolder = (ViewHolder) convertView.getTag();
                    viewHolder.tv_title.setText(STR_RANK[position]);
                    // INVISIBLE rather than GONE keeps every title aligned whether or not its row
                    // is ticked.
                    if (position == orderIndex) {
                        viewHolder.iv_select.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.iv_select.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LC.e(e);
                }

                return convertView;
            }
        }


        class ViewHolder {
            TextView tv_title;
            ImageView iv_select;
            ImageView iv_sort;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page timer for this screen; onPause ends it under the same name.
        MobclickAgent.onPageStart("楼盘列表");
        MobclickAgent.onResume(this); //  统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("楼盘列表");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the city geocoder, which exists only when the chosen city differed from the
        // located one, and the map view before the activity is torn down.
        if (cityGeoCoder != null) {
            cityGeoCoder.destroy();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

}
