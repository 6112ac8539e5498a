/*
 * Shows the detail page for one housing estate. onCreate works out the city code and estate id
 * from one of several launch modes carried in the Intent, shows a progress dialog and asks the
 * detail API for the estate, passing a weak reference to this activity as the callback. When
 * onShowHaDetail arrives, it fills the header, info grid, map and contact sections, then fires
 * follow-up requests for layouts, images and the user's collected estates, whose callbacks fill
 * the remaining sections. mCityCode and mHaId are the shared keys that every request and click
 * handler reads. When a list of estates was passed in, the previous/next arrows move mPosition and
 * reload through changeHaInfo.
 */
package com.aldelix.lib.choose.acitivity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.aldelix.lib.choose.adapter.HouseLayoutAdapter;
import com.aldelix.lib.choose.adapter.ImagePagerAdapter;
import com.aldelix.lib.choose.adapter.InfoGridAdapter;
import com.aldelix.lib.choose.api.DetailInfoContact;
import com.aldelix.lib.choose.api.HaDetailInfoApiImpl;
import com.aldelix.lib.choose.entity.EntranceItemView;
import com.aldelix.lib.choose.entity.HaItem;
import com.aldelix.lib.choose.util.DevicesUtil;
import com.aldelix.lib.choose.util.MapUtil;
import com.aldelix.lib.choose.util.ShareUtil;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.aldelix.lib.choose.view.FixedHeightGridView;
import com.fytlib.R;
import com.lib.account.AccountManager;
import com.lib.activity.BasicActivity;
import com.lib.entity.CommunityOffer;
import com.lib.entity.Condition;
import com.lib.entity.DetailHaEntity;
import com.lib.entity.DetailHaItemEntity;
import com.lib.entity.HaInfo;
import com.lib.entity.HouseInfo;
import com.lib.entity.HouseLayoutEntity;
import com.lib.entity.IntrestHaEntity;
import com.lib.map.LocationCorrect;
import com.lib.receiver.LoginStateReceiver;
import com.lib.user.LoginActivity;
import com.lib.util.UIWorker;
import com.lib.util.Util;
import com.lib.util.VTToastUtil;
import com.lib.widgets.PopGridView;
import com.umeng.analytics.MobclickAgent;
import com.mivenia.module.net.NetHelper;
import com.vincent.module.image.ImageController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 楼盘详情界面
 */
public class HaDetailActivity extends BasicActivity implements DetailInfoContact.HaDetailInfoCallback {

    @BindView(2131427907)
    TextureMapView detailSmallMap;
    @BindView(com.aldelix.lib.choose.R.id.top_title)
    TextView top_title;
    @BindView(2131427833)
    ViewPager vp_detail_photo;
    @BindView(2131427834)
    ImageView img_empty;
    @BindView(2131427835)
    TextView tx_detail_photo_page;
    @BindView(2131427836)
    TextView tx_collect;
    @BindView(2131427874)
    TextView tx_build_time_pre;
    @BindView(2131427875)
    TextView tx_build_time;
    @BindView(2131427872)
    TextView tx_fenlei;
    @BindView(2131427871)
    TextView tx_fenlei_pre;
    @BindView(2131427873)
    TextView tx_fenlei_more;
    @BindView(2131427900)
    FixedHeightGridView grid_middle_info_ha;
    @BindView(2131427901)
    TextView tx_kfs_pre;
    @BindView(2131427902)
    TextView tx_kfs;
    @BindView(2131427903)
    TextView tx_wygs_pre;
    @BindView(2131427904)
    TextView tx_wygs;
    @BindView(2131427906)
    LinearLayout locationBorderLayout;
    @BindView(2131427817)
    ImageView img_next_house;
    @BindView(2131427818)
    ImageView img_pre_house;
    @BindView(2131427653)
    LinearLayout ll_btm;
    @BindView(2131427821)
    View include_ha_location;
    @BindView(2131427854)
    RecyclerView lv_huxing;
    @BindView(2131427852)
    TextView tx_huxing_haname;
    @BindView(2131427853)
    LinearLayout ll_huxing;
    @BindView(2131427857)
    TextView tx_new_hainfo_zaishou;
    @BindView(2131427856)
    TextView tx_new_hainfo_name;
    @BindView(2131427867)
    TextView tx_new_hainfo_sell_time;
    @BindView(2131427859)
    TextView tx_ha_sale_num;
    @BindView(2131427861)
    TextView tx_ha_lease_num;
    @BindView(2131427869)
    TextView tx_dist;
    @BindView(2131427870)
    TextView tx_street_no;
    /**
     * Despite its getter-like name this is a plain bound field: the TextView that displayHaInfo
     * fills with the formatted price.
     */
    @BindView(2131427864)
    TextView getTx_new_ha_price;
    @BindView(2131427865)
    TextView tx_new_ha_price_time;
    @BindView(2131427878)
    TextView tx_zhuzhai;
    @BindView(2131427877)
    TextView tx_zhuzhai_pre;
    @BindView(2131427879)
    TextView tx_zhuzhai_taoshu;
    @BindView(2131427880)
    TextView tx_shangpu;
    @BindView(2131427881)
    TextView tx_shangpu_taoshu;
    @BindView(2131427885)
    TextView tx_gaoceng_dongshu;
    @BindView(2131427883)
    TextView tx_gaoceng_pre;
    @BindView(2131427884)
    TextView tx_gaocheng;
    @BindView(2131427886)
    TextView tx_duoceng;
    @BindView(2131427887)
    TextView tx_duoceng_dongshu;
    @BindView(2131427891)
    TextView tx_jzmj;
    @BindView(2131427889)
    TextView tx_zdmj;
    @BindView(2131427895)
    TextView tx_lhl;
    @BindView(2131427893)
    TextView tx_rjl;
    @BindView(2131427897)
    TextView tx_wyf;
    @BindView(2131427899)
    TextView tx_cws;
    @BindView(2131427909)
    TextView tx_jt;
    @BindView(2131427911)
    TextView tx_xx;
    @BindView(2131427913)
    TextView tx_yl;
    @BindView(2131427915)
    TextView tx_gw;
    @BindView(2131427917)
    TextView tx_cy;
    @BindView(2131427905)
    TextView tx_lcaotion_haname;
    @BindView(2131427820)
    View ll_ha_huxing;
    @BindView(2131427863)
    View ll_new_price_cotainer;
    @BindView(2131427862)
    LinearLayout ll_new_ha_price;
    @BindView(2131427866)
    View ll_kpdate;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(2131427822)
    View inclue_community_offer;
    @BindView(2131427987)
    TextView tx_community_offer_name;
    @BindView(2131427991)
    RelativeLayout rl_community_offer_agent;
    @BindView(2131427992)
    TextView tx_community_offer_agent;
    @BindView(2131427993)
    ImageView img_community_offer_agent;
    /*    银行*/
    @BindView(2131427988)
    RelativeLayout rl_community_offer_bank;
    @BindView(2131427989)
    TextView tx_community_offer_bank;
    @BindView(2131427990)
    ImageView img_community_offer_bank;
    /*楼盘电话*/
    @BindView(2131427994)
    TextView tx_community_offer_call;

    /**
     * Launch source codes read from the "from" extra; only FROM_MAP and FROM_QUOTE are compared in
     * this class, so any other value, including FROM_NONE when the extra is absent, takes the list
     * or houseInfo branch in onCreate.
     */
    public static final int FROM_NONE = -1;
    public static final int FROM_HA_LIST = 1;
    public static final int FROM_MAP = 2;
    public static final int FROM_HOUSE_DETAIL = 3;
    public static final int FROM_QUOTE = 4;

    /**
     * Last entity delivered to onShowHaDetail; changeHaInfo resets it to null, so
     * onShowHouseLayout leaves the layout tabs untouched until the new estate's detail has
     * arrived.
     */
    private DetailHaEntity detailHa;
    private HouseInfo mHouseInfo;
    /**
     * A null value here is meaningful: the sale, lease and environment handlers return early on
     * it, and onShowHaDetail builds a minimal instance when the houseInfo launch path left it
     * null.
     */
    private HaInfo mHaInfo = null;
    private LoginStateReceiver mLoginStateReceiver = null;

    private PopGridView popGridView;
    /**
     * Indexed by the room-count key in onShowHouseLayout; keys of 5 or more are clamped to index
     * 5, the last entry.
     */
    private static final String[] STR_LAYOUTS = new String[]{"一居", "二居", "三居", "四居", "五居", "五居以上"};
    private LinearLayoutManager mLayoutManager;

    /**
     * Alpha in the 0..255 range given to the page counter's background, so 130 leaves it about
     * half transparent over the photos.
     */
    private static final int ALPHA_VALUE = 130;

    /**
     * Every mApi call receives this weak reference rather than the activity itself, so a request
     * still pending does not hold the activity reachable through it; it is created in onCreate
     * before the first request.
     */
    private WeakReference<DetailInfoContact.HaDetailInfoCallback> mCallback = null;

    private DetailInfoContact.HaDetailInfoApi mApi = new HaDetailInfoApiImpl();

    /**
     * Non-null only when the launch Intent carried a "list" extra; together with mPosition it
     * drives the previous/next arrows and changeHaInfo.
     */
    private ArrayList<HaInfo> mHaInfos = null;

    private int mPosition;
    private boolean isCollected = false;

    private String mCityCode = null;
    private String mHaId = null;
    private int from;
    private Marker mHaMarker;
    private BaiduMap mBaiduMap;
    private Handler mHandler = new Handler();
    private UIWorker mUiWorker = new UIWorker(this);
    /**
     * Set by displayHaContact from the estate or first agent entry and read by the call
     * confirmation dialog and call(); it is null when an existing estate has no agents.
     */
    private String mContactTel;
    /**
     * Request code for the CALL_PHONE runtime permission; onRequestPermissionsResult only reacts
     * to results carrying this value.
     */
    private int REQUEST_CODE = 66;

    @OnClick(2131427609)
    void backClick() {
        finish();
    }

    /**
     * Opens the house list filtered to this estate's sale listings; the Condition carries city
     * code, estate code and the sale flag. It does nothing while mHaInfo is still null, as in the
     * houseInfo launch before detail arrives.
     */
    @OnClick(2131427858)
    void saleNumClick() {
        if (mHaInfo == null) {
            return;
        }
        Condition condition = new Condition();
        condition.setSale(true);
        condition.setCityCode(mCityCode);
        condition.setHaCode(mHaInfo.getId());
        Intent intent = new Intent(this, HaHouseListActivity.class);
        intent.putExtra("condition", condition);
        startActivity(intent);
    }

    /**
     * Same as saleNumClick but with the sale flag false, so the list shows lease listings for the
     * estate.
     */
    @OnClick(2131427860)
    void leaseNumClick() {
        if (mHaInfo == null) {
            return;
        }
        Condition condition = new Condition();
        condition.setHaCode(mHaInfo.getId());
        condition.setCityCode(mCityCode);
        condition.setSale(false);
        Intent intent = new Intent(this, HaHouseListActivity.class);
        intent.putExtra("condition", condition);
        startActivity(intent);
    }

    /**
     * Toggles the favourite: isCollected decides between the uncollect and collect request, and
     * the matching success callback flips isCollected and redraws tx_collect. When logged out it
     * shows a toast and opens the login screen; after a successful login the LoginStateReceiver
     * callback calls getCollectHa so the icon catches up.
     */
    @OnClick(2131427836)
    void collectClick() {
        if (AccountManager.getInstance(this).isLogin()) {
            Map<String, String> params = NetHelper.getApiKeyParams(Util.getAppKey());
            params.put("userToken", AccountManager.getInstance(this).getUserInfo().getUserToken());
            params.put("cityCode", mCityCode);
            params.put("haCode", mHaId);
            if (isCollected) {
                mApi.unCollectHa(params, mCallback);
            } else {
                mApi.collectHa(params, mCallback);
            }
        } else if (!AccountManager.getInstance(this).isLogin()) {
            VTToastUtil.show("请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens the share popup for the current estate's web URL, anchored on the bottom bar ll_btm.
     */
    @OnClick(2131427837)
    void shareClick() {
        ShareUtil share = new ShareUtil(this);
        share.show(this, ll_btm, mHaInfo.getWebUrl());
    }

    @OnClick(2131427855)
    void moreHouseTypeClick() {
    }

    /**
     * Tapping the map box or the "more" entry opens the environment screen with an empty type,
     * while the category buttons below pass their own short code as the "type" extra.
     */
    @OnClick(2131427906)
    void mapContainerClick() {
        openEnvironment("");
    }

    @OnClick(2131427918)
    void moreLocationClick() {
        openEnvironment("");
    }

    @OnClick(2131427908)
    void jtClick() {
        openEnvironment("jt");
    }

    @OnClick(2131427910)
    void xxClick() {
        openEnvironment("xx");
    }

    @OnClick(2131427912)
    void ylClick() {
        openEnvironment("yl");
    }

    @OnClick(2131427914)
    void gwClick() {
        openEnvironment("gw");
    }

    @OnClick(2131427916)
    void cyClick() {
        openEnvironment("cy");
    }

    /**
     * Bounds check keeps mPosition at zero or above; at position 0 the click does nothing. The
     * arrows are made invisible in every launch mode except the list mode.
     */
    @OnClick(2131427818)
    void showPreHaInfo() {
        if (mPosition > 0) {
            mPosition--;
            changeHaInfo();
        }
    }

    /**
     * Stops at the last index: with three estates, a click at position 2 leaves everything
     * unchanged.
     */
    @OnClick(2131427817)
    void showNextHaInfo() {
        if (mPosition < mHaInfos.size() - 1) {
            mPosition++;
            changeHaInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before ButterKnife.bind can find the views,
        // and mCallback must exist before the first mApi call at the end of this method.
        super.onCreate(savedInstanceState);
        setContentView(com.aldelix.lib.choose.R.layout.hadetail_activity);
        super.setStatusBarColor_KitKat();
        ButterKnife.bind(this);

        // Hides these two buttons by id right after binding, so they never appear on this screen.
        findViewById(com.aldelix.lib.choose.R.id.btn_detail_photo_collect).setVisibility(View.GONE);
        findViewById(com.aldelix.lib.choose.R.id.btn_detail_photo_share).setVisibility(View.GONE);
        // Registered for the activity's lifetime and unregistered in onDestroy; on login it
        // reloads the user's collected estates so the favourite icon matches the new account.
        mLoginStateReceiver = LoginStateReceiver.regist(this, new LoginStateReceiver.LoginStateCallback() {
            @Override
            public void onLoginStateChange(boolean isLogin) {
                if (isLogin) {
                    getCollectHa();
                }
            }
        });
        mCallback = new WeakReference<>((DetailInfoContact.HaDetailInfoCallback) this);

        mHaInfos = getIntent().getParcelableArrayListExtra("list");
        mPosition = getIntent().getIntExtra("position", 0);
        from = getIntent().getIntExtra("from", FROM_NONE);
        // Map launch: city code and id come from plain extras, and a minimal HaInfo is built from
        // the serialized HaItem. Its location is stored as "longitude,latitude", the order
        // displayMap expects when it splits the string.
        if (from == FROM_MAP) {
            mCityCode = getIntent().getStringExtra("cityCode");
            mHaId = getIntent().getStringExtra("haId");
            img_next_house.setVisibility(View.INVISIBLE);
            img_pre_house.setVisibility(View.INVISIBLE);
            HaItem haItem = (HaItem) getIntent().getSerializableExtra("haItem");
            mHaInfo = new HaInfo();
            mHaInfo.setId(haItem.id);
            mHaInfo.setCitycode(haItem.cityCode);
            mHaInfo.setLocation(VTStringUtils.getSring(haItem.location.longitude, ",", haItem.location.latitude));
            mHaInfo.setName(haItem.name);
            top_title.setText(mHaInfo.getName());
            tx_new_hainfo_name.setText(mHaInfo.getName());
        } else if (from == FROM_QUOTE) {
            mHaInfo = getIntent().getParcelableExtra("haInfo");
            mCityCode = mHaInfo.getCitycode();
            mHaId = mHaInfo.getId();
            img_next_house.setVisibility(View.INVISIBLE);
            img_pre_house.setVisibility(View.INVISIBLE);
            top_title.setText(mHaInfo.getName());
            tx_new_hainfo_name.setText(mHaInfo.getName());
        } else if (mHaInfos == null) {
            mHouseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
            mCityCode = mHouseInfo.getCityCode();
            mHaId = mHouseInfo.getHaCode();
            top_title.setText(mHouseInfo.getHaName());
            tx_new_hainfo_name.setText(mHouseInfo.getHaName());
            img_next_house.setVisibility(View.INVISIBLE);
            img_pre_house.setVisibility(View.INVISIBLE);
        } else {
            // List launch: mPosition selects the estate, and the arrows stay visible for browsing.
            mHaInfo = mHaInfos.get(mPosition);
            mCityCode = mHaInfo.getCitycode();
            mHaId = mHaInfo.getId();
            top_title.setText(mHaInfo.getName());
            tx_new_hainfo_name.setText(mHaInfo.getName());
        }
        // The dialog is hidden again by onShowHaDetail, onError, onShowHaImages or
        // getIntrestHaSuccess, whichever runs.
        mUiWorker.showProgressDialog();
        displayLocationInfo();

        // This is the only request made at start; the layout, image and favourite requests are all
        // chained from onShowHaDetail.
        mApi.getHaDetail(mCityCode, mHaId, mCallback);
    }

    /**
     * The first call takes the map from the view and turns off all gestures and the zoom and scale
     * controls; later calls, after changeHaInfo, remove the previous marker first, so only one
     * marker is ever shown.
     */
    private void displayMap() {
        if (mBaiduMap == null) {
            mBaiduMap = detailSmallMap.getMap();
            mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
            detailSmallMap.showZoomControls(false);
            detailSmallMap.showScaleControl(false);
        } else {
            if (mHaMarker != null) {
                mHaMarker.remove();
            }
        }

        int zoom = 17;
        // Expects "lng,lat". Any other number of comma-separated parts hides the whole location
        // section instead of drawing the map.
        String[] gpsarr = detailHa.getmLocation().split(",");
        if (gpsarr.length == 2) {
            String lng = gpsarr[0];
            String lat = gpsarr[1];

            // The split pieces are swapped into latitude-first order for LocationCorrect. For
            // "116.40,39.91", lng is "116.40" and lat is "39.91", and the point runs through
            // WGS_to_Mars and then google_bd_encrypt before it becomes the LatLng used for the
            // camera and the marker.
            LocationCorrect.Point po = LocationCorrect.WGS_to_Mars(Util.pareFloat(lat), Util.pareFloat(lng));
            LocationCorrect.Point point = LocationCorrect.google_bd_encrypt(po.getLat(), po.getLng());
            LatLng ll = new LatLng(point.getLat(), point.getLng());
            mBaiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLngZoom(ll, zoom));

            // The marker icon is an inflated info-window view with its average-price row hidden
            // and the estate name filled in, turned into a bitmap by
            // BitmapDescriptorFactory.fromView.
            View view = LayoutInflater.from(this).inflate(MapUtil.getInfoWindow(EntranceItemView.Type.Second_Hand), null);
            ((LinearLayout) view.findViewById(com.aldelix.lib.choose.R.id.ll_avprice)).setVisibility(View.GONE);
            TextView tv_ol_title = (TextView) view.findViewById(com.aldelix.lib.choose.R.id.tv_ol_title);
            tv_ol_title.setText(detailHa.getmName());

            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
            OverlayOptions oo = new MarkerOptions().position(ll).icon(descriptor);
            mHaMarker = (Marker) mBaiduMap.addOverlay(oo);
            include_ha_location.setVisibility(View.VISIBLE);
        } else {
            include_ha_location.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until mHaInfo exists. The cast selects the Parcelable overload of putExtra, so
     * the receiver must read "haInfo" as a parcelable.
     */
    private void openEnvironment(String type) {
        if (mHaInfo == null) {
            return;
        }
        Intent intent = new Intent(this, EnvironmentActivity.class);
        intent.putExtra("haInfo", (Parcelable) mHaInfo);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * A null entity only dismisses the dialog and leaves the page as it was. Otherwise the entity
     * is stored before displayMap runs, because displayMap reads its location and name from
     * detailHa.
     */
    @Override
    public void onShowHaDetail(DetailHaEntity entity) {
        mUiWorker.hideProgressDialog();
        if (entity != null) {
            detailHa = entity;
            // Fallback for the houseInfo launch: gives the click handlers and the environment
            // screen an id, city code and location to work with.
            if (mHaInfo == null) {
                mHaInfo = new HaInfo();
                mHaInfo.setId(detailHa.getmId());
                mHaInfo.setCitycode(mCityCode);
                mHaInfo.setLocation(detailHa.getmLocation());
            }
            displayHaInfo(entity);
            displayLocationInfo();
            mApi.getHouseLayout(mCityCode, mHaId, mCallback);
            mApi.getHaImage(mCityCode, mHaId, mCallback);
            displayHouseLayout();
            displayMap();
            getCollectHa();
            displayHaContact(entity);
        }

    }


    /**
     * Any request failure dismisses the progress dialog and shows the response text as a toast.
     */
    @Override
    public void onError(String response) {
        mUiWorker.hideProgressDialog();
        VTToastUtil.show(response);
    }

    @Override
    public void onShowHaImages(List<String> urls) {
        mUiWorker.hideProgressDialog();
        displayImages(urls);
    }

    /**
     * An empty list shows the placeholder image and hides the pager and counter. Four fresh
     * ImageView instances are handed to the adapter together with the URLs on every call.
     */
    private void displayImages(List<String> urls) {

        tx_detail_photo_page.setText("");
        tx_detail_photo_page.setText("");
        if (urls.size() <= 0) {
            tx_detail_photo_page.setVisibility(View.INVISIBLE);
            img_empty.setVisibility(View.VISIBLE);
            vp_detail_photo.setVisibility(View.INVISIBLE);
        } else {
            tx_detail_photo_page.setVisibility(View.VISIBLE);
            img_empty.setVisibility(View.INVISIBLE);
            vp_detail_photo.setVisibility(View.VISIBLE);
        }
        tx_detail_photo_page.getBackground().setAlpha(ALPHA_VALUE);

        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ImageView view = new ImageView(this);
            views.add(view);
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, urls, views);
        vp_detail_photo.setAdapter(adapter);
        // Clearing first keeps listeners from piling up when the images are reloaded after
        // changeHaInfo.
        vp_detail_photo.clearOnPageChangeListeners();
        vp_detail_photo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The counter is one-based: on the second of five photos it reads "2/5". Before
                // the first scroll event it stays empty.
                tx_detail_photo_page.setText(VTStringUtils.getSring(position + 1, "/", urls.size()));
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Every optional field follows the same rule: when the value is missing or empty, both its
     * label view and its value view are hidden, so no label ever appears without a value.
     */
    @SuppressWarnings("deprecation")
    void displayHaInfo(DetailHaEntity ha) {
        // The sale-phase badge and the price block appear only when mHaInfo is set and the
        // sale-phase text is non-empty.
        if (mHaInfo!=null && !TextUtils.isEmpty(ha.getmSalePhases())) {
            tx_new_hainfo_zaishou.setVisibility(View.VISIBLE);
            tx_new_hainfo_zaishou.setText(ha.getmSalePhases());
            ll_new_ha_price.setVisibility(View.VISIBLE);
        } else {
            tx_new_hainfo_zaishou.setVisibility(View.INVISIBLE);
            ll_new_ha_price.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ha.getmKpdate())) {
            tx_new_hainfo_sell_time.setText(ha.getmKpdate());
            ll_kpdate.setVisibility(View.VISIBLE);
        } else {
            ll_kpdate.setVisibility(View.GONE);
        }
        // Sale and lease counts are joined with a unit suffix and a trailing arrow, which hints
        // that the row is tappable (see saleNumClick and leaseNumClick).
        tx_ha_sale_num.setText(VTStringUtils.getSring(ha.getmSalesum(), "套", "  >"));
        tx_ha_lease_num.setText(VTStringUtils.getSring(ha.getmLeasesum(), "套", "  >"));
        tx_dist.setText(VTStringUtils.getSring(ha.getmDistrict(), " ", ha.getmStreetValue()));
        tx_street_no.setVisibility(View.INVISIBLE);
        // A new price that parses above zero shows the price container with its time. Zero or an
        // unparsable value, for example "0", hides the container but still writes the formatted
        // base price into the price text. An empty new price only clears the time text.
        if (!TextUtils.isEmpty(ha.getmNewPrice())) {
            double price = Util.getDouble(ha.getmNewPrice());
            if (price > 0) {
                ll_new_price_cotainer.setVisibility(View.VISIBLE);
                getTx_new_ha_price.setText(Util.form(price));
                tx_new_ha_price_time.setText(ha.getmNewPriceT());
            } else {
                ll_new_price_cotainer.setVisibility(View.GONE);
                getTx_new_ha_price.setText(Util.form(ha.getmPrice()));
            }
        } else {
            tx_new_ha_price_time.setText("");
        }
        if (TextUtils.isEmpty(ha.getmPhasesT())) {
            tx_build_time.setVisibility(View.GONE);
            tx_build_time_pre.setVisibility(View.GONE);
        } else {
            tx_build_time.setVisibility(View.VISIBLE);
            tx_build_time_pre.setVisibility(View.VISIBLE);
            tx_build_time.setText(ha.getmPhasesT());
        }

        if (TextUtils.isEmpty(ha.getmIncomehouse())) {
            tx_fenlei.setVisibility(View.GONE);
            tx_fenlei_pre.setVisibility(View.GONE);
        } else {
            tx_fenlei.setVisibility(View.VISIBLE);
            tx_fenlei_pre.setVisibility(View.VISIBLE);
            tx_fenlei.setText(ha.getmIncomehouse());
        }

        // The item map is keyed by the field label the server sends. Each row below looks up its
        // own label and checks the value is non-empty before showing it.
        Map<String, DetailHaItemEntity> items = ha.getItemMap();
        if (items.containsKey("用途") && Util.notEmpty(items.get("用途").getmValue())) {
            tx_zhuzhai.setText(items.get("用途").getmValue());
            tx_zhuzhai.setVisibility(View.VISIBLE);
            tx_zhuzhai_pre.setVisibility(View.VISIBLE);
        } else {
            tx_zhuzhai.setVisibility(View.GONE);
            tx_zhuzhai_pre.setVisibility(View.GONE);
        }
        if (items.containsKey("类型") && Util.notEmpty(items.get("类型").getmValue())) {
            tx_gaocheng.setText(items.get("类型").getmValue());
            tx_gaoceng_pre.setVisibility(View.VISIBLE);
            tx_gaocheng.setVisibility(View.VISIBLE);
        } else {
            tx_gaoceng_pre.setVisibility(View.GONE);
            tx_gaocheng.setVisibility(View.GONE);
        }

        // The grid gets at most six entries, built by getInfoItemList_Ha from the same item map.
        grid_middle_info_ha.setAdapter(new InfoGridAdapter(getInfoItemList_Ha(ha)));

        if (items.containsKey("开发商") && Util.notEmpty(items.get("开发商").getmValue())) {
            tx_kfs.setVisibility(View.VISIBLE);
            tx_kfs_pre.setVisibility(View.VISIBLE);
            tx_kfs.setText(items.get("开发商").getmValue());

        } else {
            tx_kfs.setVisibility(View.GONE);
            tx_kfs_pre.setVisibility(View.GONE);
        }

        if (items.containsKey("物业公司") && Util.notEmpty(items.get("物业公司").getmValue())) {
            tx_wygs.setText(items.get("物业公司").getmValue());
            tx_wygs.setVisibility(View.VISIBLE);
            tx_wygs_pre.setVisibility(View.VISIBLE);
        } else {
            tx_wygs.setVisibility(View.GONE);
            tx_wygs_pre.setVisibility(View.GONE);
        }
    }

    /**
     * Recreates a horizontal layout manager on every detail load and copies the estate name shown
     * in the header into the layout section title.
     */
    void displayHouseLayout() {
        tx_huxing_haname.setText(tx_new_hainfo_name.getText());
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lv_huxing.setHasFixedSize(true);
        lv_huxing.setLayoutManager(mLayoutManager);
    }

    /**
     * Copies whatever title is currently shown into the location section; it is called again after
     * new detail arrives and after changeHaInfo.
     */
    void displayLocationInfo() {
        tx_lcaotion_haname.setText(top_title.getText());
    }

    @Override
    public void onCollectSuccess() {
        isCollected = true;
        setCollectDisplay();
    }

    @Override
    public void onUnCollectSuccess() {
        isCollected = false;
        setCollectDisplay();
    }

    /**
     * The returned map is keyed by estate id, so membership of mHaId alone decides the favourite
     * state, and the icon is redrawn either way.
     */
    @Override
    public void getIntrestHaSuccess(Map<String, IntrestHaEntity> maps) {
        mUiWorker.hideProgressDialog();
        if (maps.containsKey(mHaId)) {
            isCollected = true;
        } else {
            isCollected = false;
        }
        setCollectDisplay();
    }

    /**
     * Builds one tab per room-count key, labelled "name(count)". For key 2 with three layouts the
     * label is STR_LAYOUTS[2] followed by "(3)". All lists are joined in key order into a single
     * adapter. A null or empty map hides the whole section.
     */
    @Override
    public void onShowHouseLayout(final Map<Integer, List<HouseLayoutEntity>> map) {
        if (map != null && !map.isEmpty()) {
            ll_ha_huxing.setVisibility(View.VISIBLE);

            // Skipped while detailHa is null, because the adapter needs the detail price;
            // removeAllViews keeps tabs from doubling when layouts load again for another estate.
            if (detailHa != null) {
                ll_huxing.removeAllViews();
                List<HouseLayoutEntity> layouts = new ArrayList<>();
                for (Integer key : map.keySet()) {
                    List<HouseLayoutEntity> itemList = map.get(key);
                    int itemCount = itemList.size();
                    TextView tx = new TextView(this);
                    // Clamping keeps larger room counts on the last label: keys 5, 6 and 9 all
                    // read STR_LAYOUTS[5].
                    if (key >= 5) {
                        key = 5;
                    }
                    String layoutStr = STR_LAYOUTS[key];
                    tx.setText(VTStringUtils.getSring(layoutStr, "(", itemCount, ")"));
                    tx.setGravity(Gravity.CENTER);
                    tx.setTextSize(12);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    float margin = getResources().getDimension(com.aldelix.lib.choose.R.dimen.layout_item_tx_margin);
                    // Horizontal margins use the full dimension and vertical margins half of it,
                    // so a 10px dimension gives 10/5/10/5.
                    params.setMargins((int) margin, (int) (margin / 2), (int) margin, (int) (margin / 2));
                    tx.setLayoutParams(params);
                    tx.setLines(1);
                    tx.setEllipsize(TextUtils.TruncateAt.END);
                    ll_huxing.addView(tx);
                    layouts.addAll(itemList);
                }

                HouseLayoutAdapter adapter = new HouseLayoutAdapter("11", layouts, detailHa.getmPrice());
                lv_huxing.setAdapter(adapter);
            }
        } else {
            ll_ha_huxing.setVisibility(View.GONE);
        }
    }

    /**
     * Only the background drawable of tx_collect shows the favourite state; its text is not
     * changed.
     */
    private void setCollectDisplay() {
        if (isCollected) {
            tx_collect.setBackgroundResource(com.aldelix.lib.choose.R.drawable.collect_click);
        } else {
            tx_collect.setBackgroundResource(com.aldelix.lib.choose.R.drawable.collect_normal);
        }
    }

    /**
     * Checks six labels in a fixed order and skips any that are missing or have an empty value, so
     * the grid shows 0 to 6 items in that order.
     */
    private List<DetailHaItemEntity> getInfoItemList_Ha(DetailHaEntity ha) {
        List<DetailHaItemEntity> list = new ArrayList<>();
        Map<String, DetailHaItemEntity> items = ha.getItemMap();
        if (items.containsKey("占地面积") && Util.notEmpty(items.get("占地面积").getmValue())) {
            list.add(items.get("占地面积"));
        }
        if (items.containsKey("建筑面积") && Util.notEmpty(items.get("建筑面积").getmValue())) {
            list.add(items.get("建筑面积"));
        }
        if (items.containsKey("容积率") && Util.notEmpty(items.get("容积率").getmValue())) {
            list.add(items.get("容积率"));
        }
        if (items.containsKey("绿化率") && Util.notEmpty(items.get("绿化率").getmValue())) {
            list.add(items.get("绿化率"));
        }
        if (items.containsKey("物业费") && Util.notEmpty(items.get("物业费").getmValue())) {
            list.add(items.get("物业费"));
        }
        if (items.containsKey("车位数") && Util.notEmpty(items.get("车位数").getmValue())) {
            list.add(items.get("车位数"));
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        // The map view needs its own onDestroy call, and the login receiver is unregistered so no
        // further callbacks reach this finished activity.
        mHandler.removeCallbacksAndMessages(null);
        mUiWorker.hideProgressDialog();
        detailSmallMap.onDestroy();

        mLoginStateReceiver.unRegist();
        super.onDestroy();
    }

    /**
     * Scrolls back to the top, clears detailHa and switches to the estate at mPosition. That entry
     * is given the current mCityCode before a fresh detail request; images and layouts from the
     * previous estate stay on screen until the new callbacks replace them.
     */
    private void changeHaInfo() {
        scrollView.scrollTo(0, 0);
        detailHa = null;
        mHaInfo = mHaInfos.get(mPosition);
        mHaInfo.setCitycode(mCityCode);
        mHaId = mHaInfo.getId();
        top_title.setText(mHaInfo.getName());
        tx_new_hainfo_name.setText(mHaInfo.getName());
        displayLocationInfo();
        mUiWorker.showProgressDialog();
        mApi.getHaDetail(mCityCode, mHaId, mCallback);
    }

    @Override
    protected void onResume() {
        // The map view is forwarded the lifecycle events, and the analytics agent's page start and
        // end calls use the same page name, so each visit is timed as one page.
        detailSmallMap.onResume();
        super.onResume();
        MobclickAgent.onPageStart("楼盘详细");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        detailSmallMap.onPause();
        super.onPause();
        MobclickAgent.onPageEnd("楼盘详细");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only runs when logged in. The result arrives in getIntrestHaSuccess, which sets isCollected
     * for mHaId.
     */
    public void getCollectHa() {
        if (AccountManager.getInstance(this).isLogin()) {
            String userToken = AccountManager.getInstance(this).getUserInfo().getUserToken();
            mApi.getCollectHa(mCityCode, userToken, mCallback);
        }
    }


    /**
     * On grant it calls call() again, which now passes the permission check and dials; on denial
     * it only shows a toast asking the user to enable the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call();
            } else {
                VTToastUtil.show("请开启拨打电话的权限");
            }
        }
    }

    /**
     * On API 23 and above, the first attempt without permission only requests it and returns, and
     * dialing happens later through onRequestPermissionsResult. Below 23 the stored number is
     * passed on unchanged.
     */
    private void call() {
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
            } else {
                // keep only the first number when several are given
                if(mContactTel.contains(" ")){
                    // With several space-separated numbers only the first is kept: "123 456"
                    // becomes "123". mContactTel is overwritten, so later calls use the shortened
                    // number.
                    String[] arr = mContactTel.split(" ");
                    if(arr!=null && arr.length>=2){
                        mContactTel=arr[0].trim();
                    }
                }
                DevicesUtil.call(getApplication(), mContactTel);
            }

        } else {
            DevicesUtil.call(getApplication(), mContactTel);
        }
    }

    /**
     * New estates hide the agent row and show the call button only when the entity has an offer
     * entry. Existing estates show the agent row with the first agent's logo, or its name when
     * there is no logo, and keep the call button hidden. With no agents, the name view opens an
     * advertisement page instead.
     */
    void displayHaContact(DetailHaEntity entity) {
        if (entity.getmIsNew()) {
            rl_community_offer_agent.setVisibility(View.GONE);

            if (entity.getCos() != null) {
                tx_community_offer_call.setVisibility(View.VISIBLE);
                /*楼盘电话*/
                mContactTel = entity.getCos().getPhone();
            } else {
                tx_community_offer_call.setVisibility(View.GONE);
            }
        } else {
            rl_community_offer_agent.setVisibility(View.VISIBLE);
            List<CommunityOffer> agents = entity.getAgents();

            if (agents != null && !agents.isEmpty()) {
                tx_community_offer_call.setVisibility(View.GONE);
                mContactTel = agents.get(0).getPhone();
                if (TextUtils.isEmpty(agents.get(0).getLogo())) {
                    tx_community_offer_agent.setVisibility(View.VISIBLE);
                    tx_community_offer_agent.setText(agents.get(0).getCoName());
                    img_community_offer_agent.setVisibility(View.GONE);
                } else {
                    tx_community_offer_agent.setVisibility(View.GONE);
                    img_community_offer_agent.setVisibility(View.VISIBLE);
                    ImageController.getInstance().load(agents.get(0).getLogo(), img_community_offer_agent);
                }
                mContactTel = agents.get(0).getPhone();
            } else {
                tx_community_offer_call.setVisibility(View.GONE);
                mContactTel = null;
                img_community_offer_agent.setVisibility(View.GONE);
                tx_community_offer_agent.setVisibility(View.VISIBLE);
                tx_community_offer_agent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(HaDetailActivity.this, AdvertisementActivity.class);
                        intent.putExtra("url", "http://m.estate-portal.example/beijing/coapp.html");
                        startActivity(intent);
                    }
                });
            }

        }
        // The bank row follows the same rule with the first bank entry: logo if present, otherwise
        // its name, and with no banks the name view opens an advertisement page.
        List<CommunityOffer> banks = entity.getBanks();
        if (banks != null && !banks.isEmpty()) {
            if (TextUtils.isEmpty(banks.get(0).getLogo())) {
                tx_community_offer_bank.setVisibility(View.VISIBLE);
                tx_community_offer_bank.setText(banks.get(0).getCoName());
                img_community_offer_bank.setVisibility(View.GONE);
            } else {
                tx_community_offer_bank.setVisibility(View.GONE);
                img_community_offer_bank.setVisibility(View.VISIBLE);
                ImageController.getInstance().load(banks.get(0).getLogo(), img_community_offer_bank);
            }
        } else {
            img_community_offer_bank.setVisibility(View.GONE);
            tx_community_offer_bank.setVisibility(View.VISIBLE);
            tx_community_offer_bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HaDetailActivity.this, AdvertisementActivity.class);
                    intent.putExtra("url", "http://m.estate-portal.example/beijing/bankapp.html");
                    startActivity(intent);
                }
            });
        }


        // The listener is set on every call, but it can only be tapped while the button is
        // visible. It confirms with a dialog showing mContactTel before calling call(), which
        // performs the permission check.
        tx_community_offer_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUiWorker.showAlertDialog("提示", "是否拨打" + mContactTel + "?", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                call();
                            }
                        }, "取消", null);
            }
        });
        // The offer section is shown only after all of its rows have been set up.
        inclue_community_offer.setVisibility(View.VISIBLE);
    }
}
