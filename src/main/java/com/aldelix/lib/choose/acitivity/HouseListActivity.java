/*
 * Drives a list of sale or rent listings from one Condition, mCondition, which every change path
 * replaces or edits and then passes to refreshList: the ConditionActivity result, the estate
 * search result, the rent quick-filter popup and the sort menu. refreshList rewrites the header
 * texts and asks HouseListFragment to reload. The fragment reports each loaded list through
 * fetchHousesDone, and the map view draws it as markers whose z-index is the house's position.
 * Saving flattens the condition with getSaveParams and sends it to the save-customer API, and its
 * reply is shown as a toast.
 */
package com.aldelix.lib.choose.acitivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.api.SaveCustomerImpl;
import com.aldelix.lib.choose.api.TJSearchResultContact;
import com.aldelix.lib.choose.cofig.TJConstant;
import com.aldelix.lib.choose.cofig.TJConstant_Rent;
import com.aldelix.lib.choose.entity.EntranceItemView;
import com.aldelix.lib.choose.fragment.HouseListFragment;
import com.aldelix.lib.choose.util.MapUtil;
import com.aldelix.lib.choose.util.UIUtils;
import com.aldelix.lib.choose.view.TopPoupTJ;
import com.aldelix.lib.choose.view.XYD_Dialog;
import com.lib.account.AccountManager;
import com.lib.activity.BasicActivity;
import com.lib.entity.Condition;
import com.lib.entity.HaInfo;
import com.lib.entity.HouseInfo;
import com.lib.map.LocationCorrect;
import com.lib.map.LocationManager;
import com.lib.user.LoginActivity;
import com.lib.util.ToastUtil;
import com.lib.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二手房/租房 房源列表。条件来自 intent 的 "condition"（ConditionFragment、SearchActivity、
 * XFDActivity、ChooseEntranceFragment 传入），列表由 HouseListFragment 按条件分页加载。
 * 顶部显示条件摘要，"筛选"打开 ConditionActivity 修改条件（结果码 RST_CONTION）；租房另有
 * 用途/租金/区域/更多 快捷条件栏。底部可切换地图、排序、保存为选房单。
 */
public class HouseListActivity extends BasicActivity implements View.OnClickListener,
        TopPoupTJ.onTJDismissListener, HouseListFragment.HouseListFragmentCallback,
        XYD_Dialog.XYD_SaveListener, TJSearchResultContact.SaveCustomerCallback {

    /**
     * ConditionFragment 把修改后的条件以此结果码返回。
     */
    public static final int RST_CONTION = 200;
    /**
     * onActivityResult pairs REQUEST_CONTION with RST_CONTION and REQUEST_SEARCH with RESULT_OK; a
     * result with any other pairing is ignored.
     */
    private static final int REQUEST_CONTION = 67;
    private static final int REQUEST_SEARCH = 66;

    /**
     * The bound fields are set by ButterKnife.bind in onCreate and are null before it runs.
     */
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.rl_condition)
    RelativeLayout rl_purpose;
    @BindView(R.id.rl_price)
    RelativeLayout rl_price;
    @BindView(R.id.rl_region)
    RelativeLayout rl_region;
    @BindView(R.id.rl_more)
    RelativeLayout rl_more;
    @BindView(R.id.tx_top_prop)
    TextView tx_top_prop;
    @BindView(R.id.tx_price)
    TextView tx_top_price;
    @BindView(R.id.tx_region)
    TextView tx_top_location;
    @BindView(R.id.tx_more)
    TextView tx_more;
    @BindView(R.id.tx_map)
    TextView tx_map;
    @BindView(R.id.tx_rank)
    TextView tx_rank;
    @BindView(R.id.ll_top_tj)
    LinearLayout ll_top_tj;
    @BindView(R.id.ll_btm)
    LinearLayout ll_btm;
    @BindView(R.id.include_second_house_list_tj)
    View include_second_house_list_tj;
    @BindView(R.id.tx_inlude_second_house_list_tj)
    TextView tx_inlude_second_house_list_tj;

    @OnClick(R.id.img_back)
    void backClick() {
        finish();
    }

    @OnClick(R.id.tx_map)
    void mapClick() {
        // isShowMap is true while the list is shown. Each tap swaps list and map, hides the sort
        // button while the map is up and flips the button text.
        if (isShowMap) {
            isShowMap = false;
            mMapView.setVisibility(View.VISIBLE);
            mListContent.setVisibility(View.GONE);
            tx_rank.setVisibility(View.GONE);
            tx_map.setText("列表");
            // Draws whatever mHouses holds now; while the list is showing, fetchHousesDone skips
            // drawing.
            showOverlay();
        } else {
            isShowMap = true;
            // A window left open could point at a position in a list that has since been replaced.
            mBaiduMap.hideInfoWindow();
            mMapView.setVisibility(View.GONE);
            mListContent.setVisibility(View.VISIBLE);
            tx_rank.setVisibility(View.VISIBLE);
            tx_map.setText("地图");
        }
    }

    @OnClick(R.id.tx_rank)
    void rankClick() {
        // Built once and reused; its rows read orderIndex each time they are drawn, so the tick
        // follows the current sort.
        if (popMenu == null) {
            popMenu = new PopMenu(this);
        }
        popMenu.show();
    }

    /**
     * 保存当前条件为选房单，需要登录。
     */
    @OnClick(R.id.tx_save)
    void saveClick() {
        if (!AccountManager.getInstance(this).isLogin()) {
            ToastUtil.show("请先登录");
            // This only opens the login page; the save dialog is not shown by this tap.
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // This activity is passed as the XYD_SaveListener, whose save method below sends the
        // request.
        new XYD_Dialog(this, mCondition.isSale(), this, false, mCondition.getId_xfd()).show();
    }

    /**
     * 打开条件页修改条件，新条件以 RST_CONTION 返回。
     */
    @OnClick(R.id.tx_inlude_second_house_list_select)
    void secondHouseTopSelectClick() {
        Intent intent = new Intent(this, ConditionActivity.class);
        intent.putExtra("from", "HouseListActivity");
        // The condition goes out under the key "contion" and comes back under "condition" in
        // onActivityResult.
        intent.putExtra("contion", mCondition);
        startActivityForResult(intent, REQUEST_CONTION);
    }

    private static final String[] STR_RANK = {"不限", "价格由低到高", "价格由高到低", "面积由小到大", "面积由大到小"};
    /**
     * Kept parallel to STR_RANK and sent as orderBy; the empty value sends no ordering.
     */
    private static final String[] STR_RANK_VALUE = {"", "p1", "p2", "a1", "a2"};
    /**
     * Starting zoom only; showOverlay keeps whatever zoom the map has at that point.
     */
    private static final float ZOOM_MAP = 14;

    private Condition mCondition;
    private HouseListFragment listFragment;
    private View mListContent;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private boolean isShowMap = true;
    /**
     * The fragment's own list, handed over in fetchHousesDone; marker z-indexes are positions in it.
     */
    private List<HouseInfo> mHouses = new ArrayList<>();
    private TopPoupTJ mPopupTJ;
    /**
     * NULL means no quick-filter popup is open.
     */
    private TJConstant.TJ_TYPE curType = TJConstant.TJ_TYPE.NULL;
    private PopMenu popMenu = null;
    /**
     * Position in STR_RANK of the current sort, used to tick a row in PopMenu.
     */
    private int orderIndex = 0;
    /**
     * The save API gets only a weak reference, so a pending request does not keep the activity
     * reachable through it.
     */
    private WeakReference<TJSearchResultContact.SaveCustomerCallback> mSaveCallback = new WeakReference<TJSearchResultContact.SaveCustomerCallback>(this);
    private TJSearchResultContact.ISaveCustomerApi mSaveApi = new SaveCustomerImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list);
        ButterKnife.bind(this);
        setStatusBarColor_KitKat();

        mCondition = (Condition) getIntent().getSerializableExtra("condition");
        // Without a condition the page opens as an unfiltered sale list.
        if (mCondition == null) {
            mCondition = new Condition();
            mCondition.setSale(true);
        }
        // A condition without a city takes the city currently chosen in LocationManager.
        if (Util.isEmpty(mCondition.getCityCode())) {
            mCondition.setCityCode(LocationManager.mLocationInfo.getSelectCityCode_choose());
            mCondition.setCityName(LocationManager.mLocationInfo.getSelectCityName_choose());
        }
        // houseOb picks the ticked sort; for example, "a1" gives 3, while an unknown or null value
        // leaves 0, "不限".
        for (int i = 0; i < STR_RANK_VALUE.length; i++) {
            if (STR_RANK_VALUE[i].equals(mCondition.getHouseOb())) orderIndex = i;
        }

        // The quick filter bar only carries rent options; sale lists are filtered on the
        // condition page.
        if (mCondition.isSale()) {
            ll_top_tj.setVisibility(View.GONE);
        }
        // The condition bar is shared with ChooseEntranceFragment; here its button opens the
        // condition page.
        ((TextView) findViewById(R.id.tx_inlude_second_house_list_select)).setText("筛选");
        initTopText();
        setClick();
        initMap();

        mListContent = findViewById(R.id.frag_content);
        // After a recreation the fragment manager restores the existing fragment, so a new one is
        // added only the first time, and two lists never stack.
        listFragment = (HouseListFragment) getSupportFragmentManager().findFragmentById(R.id.frag_content);
        if (listFragment == null) {
            // The fragment gets the condition once here; later changes reach it through
            // refreshByCondition.
            listFragment = HouseListFragment.newInstatnce(mCondition);
            getSupportFragmentManager().beginTransaction().add(R.id.frag_content, listFragment).commit();
        }
    }

    /**
     * The header shows the condition the list shows: its summary and, on the rent bar, the use,
     * the rent, the place (附近 or the districts) and the other filters (更多), each back to its
     * own name when unset.
     */
    private void initTopText() {
        tx_inlude_second_house_list_tj.setText(mCondition.getMainDiscribe());
        tx_top_prop.setText("用途");
        // Without a match the text stays "用途"; if several entries matched, the last one would win.
        for (int i = 0; i < TJConstant_Rent.VALUE_PROP.length; i++) {
            if (TJConstant_Rent.VALUE_PROP[i].equals(mCondition.getPropType())) {
                tx_top_prop.setText(TJConstant_Rent.STR_PROP[i]);
            }
        }
        double price1 = mCondition.getTotalPrice1(), price2 = mCondition.getTotalPrice2();
        // Either bound above zero shows getTitle's range in 元/月; both at zero show the plain
        // label.
        tx_top_price.setText(price1 > 0 || price2 > 0 ? mCondition.getTitle(price1, price2, "元/月") : "价格");
        // A positive latitude means a nearby search and wins over the district name.
        tx_top_location.setText(mCondition.getLatitude() > 0 ? "附近" : Util.notEmpty(mCondition.getDistName()) ? mCondition.getDistName() : "区域");
        // The summary of the condition without its place and price is "用途,全市" and the rest.
        Condition rest = (Condition) mCondition.clone();
        rest.setLatitude(0.0);
        rest.setHaName("");
        rest.setDistCode("");
        rest.setTotalPrice1(0);
        rest.setTotalPrice2(0);
        // The limit of 3 keeps everything after the second comma together; for example,
        // "住宅,全市,两室,南向" shows "两室,南向", and fewer than three parts falls back to "更多".
        String[] parts = rest.getMainDiscribe().split(",", 3);
        tx_more.setText(parts.length > 2 ? parts[2] : "更多");
        // Shows the chosen estate's name, since the box itself cannot be typed in.
        et_search.setText(mCondition.getHaName());
    }

    private void setClick() {
        rl_purpose.setOnClickListener(this);
        rl_price.setOnClickListener(this);
        rl_region.setOnClickListener(this);
        rl_more.setOnClickListener(this);

        // The search box only opens the estate search; the picked estate comes back in
        // onActivityResult.
        et_search.setFocusable(false);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseListActivity.this, SearchActivity.class);
                intent.putExtra("cityCode", mCondition.getCityCode());
                intent.putExtra("type", mCondition.isSale() ? EntranceItemView.Type.Second_Hand : EntranceItemView.Type.Rent);
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });
    }

    private void initMap() {
        mMapView = (MapView) findViewById(R.id.mMapView);
        // Hidden until mapClick switches to the map.
        mMapView.setVisibility(View.GONE);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.showMapPoi(true);
        // The user's location is converted with google_bd_encrypt before use, as showOverlay does
        // for its markers.
        LocationCorrect.Point point = LocationCorrect.google_bd_encrypt(LocationManager.mLocationInfo.getLatitude(),
                LocationManager.mLocationInfo.getLongitude());
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(point.getLat(), point.getLng()), ZOOM_MAP));

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The z-index set in showOverlay is the house's list position; an index outside
                // the current list returns false and leaves the map's default handling.
                final int position = marker.getZIndex();
                if (position < 0 || position >= mHouses.size()) {
                    return false;
                }
                View view = LayoutInflater.from(HouseListActivity.this).inflate(MapUtil.getInfoWindow(getMapType()), null);
                // Only the estate name is filled in; the layout's average-price row is hidden.
                view.findViewById(R.id.ll_avprice).setVisibility(View.GONE);
                TextView tv_ol_title = (TextView) view.findViewById(R.id.tv_ol_title);
                tv_ol_title.setText(mHouses.get(position).getHaName());
                InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), marker.getPosition(), 0,
                        new InfoWindow.OnInfoWindowClickListener() {
                            public void onInfoWindowClick() {
                                mBaiduMap.hideInfoWindow();
                                // Checked again because fetchHousesDone may have replaced mHouses
                                // while the window was open.
                                if (position < mHouses.size()) {
                                    Intent intent = new Intent(HouseListActivity.this, HouseDetailActivity.class);
                                    intent.putExtra("position", position);
                                    // The detail page gets a copy of the whole list and the tapped
                                    // position in it.
                                    intent.putParcelableArrayListExtra("list", new ArrayList<HouseInfo>(mHouses));
                                    startActivity(intent);
                                }
                            }
                        });
                mBaiduMap.showInfoWindow(infoWindow);
                return true;
            }
        });
    }

    private EntranceItemView.Type getMapType() {
        return mCondition.isSale() ? EntranceItemView.Type.Second_Hand : EntranceItemView.Type.Rent;
    }

    /**
     * One marker per house with a usable gps, its z-index being the house's list position. The map
     * moves to the centre of the markers and keeps its zoom.
     */
    private void showOverlay() {
        // Clears the previous markers, so each call draws only the current list.
        mBaiduMap.clear();
        double centerLat = 0.0;
        double centerLng = 0.0;
        int count = 0;
        for (int i = 0; i < mHouses.size(); i++) {
            String gps = mHouses.get(i).getGps();
            if (Util.isEmpty(gps)) continue;
            String[] gpsArr = gps.split(",");
            // Skips malformed values; for example, "31.2" or "31.2,121.4,0" gets no marker.
            if (gpsArr.length != 2) continue;
            // gps is "lat,lng" in WGS, converted to Mars and then to Baidu coordinates as in
            // HouseDetailActivity.
            LocationCorrect.Point po = LocationCorrect.WGS_to_Mars(Util.pareFloat(gpsArr[0]), Util.pareFloat(gpsArr[1]));
            LocationCorrect.Point point = LocationCorrect.google_bd_encrypt(po.getLat(), po.getLng());
            MarkerOptions options = new MarkerOptions().position(new LatLng(point.getLat(), point.getLng()))
                    .icon(BitmapDescriptorFactory.fromResource(MapUtil.getdescriptor(getMapType(), mBaiduMap.getMapStatus().zoom)))
                    .zIndex(i);
            mBaiduMap.addOverlay(options);
            centerLat += point.getLat();
            centerLng += point.getLng();
            count++;
        }
        // The centre is the plain mean of the drawn points; for example, latitudes 31.0 and 31.2
        // give 31.1. With no markers the camera stays where it is.
        if (count > 0) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                    new LatLng(centerLat / count, centerLng / count), mBaiduMap.getMapStatus().zoom));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle calls passed on; here and in onPause and
        // onDestroy they follow the activity's own.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before the activity's own teardown.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void fetchHousesDone(List<HouseInfo> houseInfos) {
        // Keeps the fragment's list itself, not a copy, so marker positions match the fragment's
        // rows. The map is redrawn only while it is showing.
        mHouses = houseInfos;
        if (!isShowMap) {
            showOverlay();
        }
    }

    /**
     * Shows the changed condition and reloads the list from page 1.
     */
    private void refreshList() {
        initTopText();
        listFragment.refreshByCondition(mCondition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pressing back on either page returns no data, and the current condition is kept.
        if (data == null) {
            return;
        }
        // A null condition in the result leaves mCondition as it was.
        if (requestCode == REQUEST_CONTION && resultCode == RST_CONTION) {
            Condition condition = (Condition) data.getSerializableExtra("condition");
            if (condition != null) {
                mCondition = condition;
                refreshList();
            }
        } else if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            // A picked estate replaces location and district, as a search from the home page does.
            HaInfo hainfo = data.getParcelableExtra("haInfo");
            mCondition.setHaName(hainfo.getName());
            mCondition.setHaCode(hainfo.getId());
            // A zero latitude turns off the nearby search, so initTopText shows the estate's
            // district instead of "附近".
            mCondition.setLatitude(0.0);
            mCondition.setLongitude(0.0);
            mCondition.setDistCode(hainfo.getDistrictid());
            mCondition.setDistName(hainfo.getDistrict());
            refreshList();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == rl_purpose) {
            changTJDisplay(TJConstant.TJ_TYPE.PROP);
        } else if (v == rl_price) {
            changTJDisplay(TJConstant.TJ_TYPE.PRICE);
        } else if (v == rl_region) {
            changTJDisplay(TJConstant.TJ_TYPE.REGION);
        } else if (v == rl_more) {
            changTJDisplay(TJConstant.TJ_TYPE.MORE_HOUSE_LIST);
        }
    }

    /**
     * While a panel is open a click on any header only closes it.
     */
    private void changTJDisplay(TJConstant.TJ_TYPE type) {
        // For example, with the price panel open, a tap on 区域 only closes it; a second tap opens
        // the region panel.
        if (curType != TJConstant.TJ_TYPE.NULL) {
            toggleTJ(false);
        } else {
            curType = type;
            toggleTJ(true);
        }
    }

    private void toggleTJ(boolean open) {
        TextView tx_top = null;
        if (curType == TJConstant.TJ_TYPE.PROP) {
            tx_top = tx_top_prop;
        } else if (curType == TJConstant.TJ_TYPE.PRICE) {
            tx_top = tx_top_price;
        } else if (curType == TJConstant.TJ_TYPE.REGION) {
            tx_top = tx_top_location;
        } else if (curType == TJConstant.TJ_TYPE.MORE_HOUSE_LIST) {
            tx_top = tx_more;
        }
        // tx_top is null only when curType is NULL; then the colours are left alone.
        if (tx_top != null) {
            tx_top.setTextColor(ContextCompat.getColor(this, open ? R.color.item_halist_price_red : R.color.black));
            UIUtils.setDrawableRight(tx_top, open ? R.drawable.tj_down_arrow_press : R.drawable.tj_down_arrow_normal);
        }
        if (open) {
            // A new popup is built for each opening, because onTopPoupTjDismiss nulls mPopupTJ; it
            // picks up the current curType and mCondition.
            if (mPopupTJ == null) {
                mPopupTJ = new TopPoupTJ(this, this, curType, mCondition, tx_top);
            }
            mPopupTJ.showAsDropDown(ll_top_tj);
        } else {
            // Closing resets curType, so the next header tap opens a panel.
            curType = TJConstant.TJ_TYPE.NULL;
        }
    }

    @Override
    public void onTopPoupTjDismiss(TJConstant.TJ_TYPE type, Condition condition, boolean hasChanged) {
        // An unchanged condition skips the reload.
        if (hasChanged) {
            mCondition = condition;
            refreshList();
        }
        mPopupTJ = null;
        // Must run while curType still names the closed panel, so that header's colour and arrow
        // are restored before curType becomes NULL.
        toggleTJ(false);
    }

    @Override
    public void save(String xfd, String name, String tel, String id) {
        // The xfd text becomes the title parameter; the reply arrives at onSaveCustomerSuccess or
        // onSaveCustomerFailed.
        mSaveApi.saveCustomer(mCondition.getCityCode(), getSaveParams(xfd, id), mSaveCallback);
    }

    /**
     * The order fields are named as getorder returns them, the reverse of XFDActivity.initCondition:
     * one location kind (x/y, estate, or district), then type, price, deal and the other filters.
     */
    private Map<String, String> getSaveParams(String title, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("apiKey", "YOUR_API_KEY");
        params.put("uid", AccountManager.getInstance(this).getUserInfo().getUserId());
        // id is sent only when it is non-empty.
        if (Util.notEmpty(id)) params.put("id", id);
        params.put("title", title);
        // Only one location kind is sent, coordinates first, then estate, then district; an estate
        // search sets latitude 0, so it lands in the estate branch.
        if (mCondition.getLatitude() > 0 && mCondition.getLongitude() > 0) {
            params.put("x", String.valueOf(mCondition.getLatitude()));
            params.put("y", String.valueOf(mCondition.getLongitude()));
        } else if (Util.notEmpty(mCondition.getHaCode())) {
            params.put("ha", mCondition.getHaCode());
            params.put("haname", mCondition.getHaName());
            putNotEmpty(params, "district", mCondition.getDistCode());
            putNotEmpty(params, "districtName", mCondition.getDistName());
        } else if (Util.notEmpty(mCondition.getDistCode())) {
            params.put("district", mCondition.getDistCode());
            putNotEmpty(params, "districtName", mCondition.getDistName());
        }
        putNotEmpty(params, "proptype", mCondition.getPropType());
        putNumber(params, "price1", mCondition.getTotalPrice1());
        putNumber(params, "price2", mCondition.getTotalPrice2());
        if (mCondition.isSale()) {
            params.put("deal", "出售");
        } else {
            String chummage = mCondition.getChummage();
            // Chummage "0", "1" and "2" map to 整租, 合租 and 转租; any other value, null included,
            // sends 出租.
            params.put("deal", "0".equals(chummage) ? "整租" : "1".equals(chummage) ? "合租" : "2".equals(chummage) ? "转租" : "出租");
            // The value "all" means no offer filter, so it is left out.
            if (!"all".equals(mCondition.getOffer())) putNotEmpty(params, "offercls", mCondition.getOffer());
        }
        putNotEmpty(params, "face", mCondition.getFace());
        putNotEmpty(params, "indostru", mCondition.getIndostru());
        putNotEmpty(params, "intdeco", mCondition.getIntdeco());
        putNotEmpty(params, "bldgcode", mCondition.getBldgType());
        putNumber(params, "bldgarea1", mCondition.getBldgArea1());
        putNumber(params, "bldgarea2", mCondition.getBldgArea2());
        putNotEmpty(params, "br", mCondition.getBr());
        // Floors go as a pair when either is set; for example, 3 and 0 send "3" and "0", and the
        // cast drops any fraction.
        if (mCondition.getFloor1() != 0 || mCondition.getFloor2() != 0) {
            params.put("floor1", String.valueOf((long) mCondition.getFloor1()));
            params.put("floor2", String.valueOf((long) mCondition.getFloor2()));
        }
        return params;
    }

    private static void putNotEmpty(Map<String, String> params, String key, String value) {
        if (Util.notEmpty(value)) params.put(key, value);
    }

    /**
     * Positive values only, without a trailing ".0" for whole numbers.
     */
    private static void putNumber(Map<String, String> params, String key, double value) {
        // For example, 120.0 sends "120", 85.5 sends "85.5", and 0 or a negative value sends
        // nothing.
        if (value > 0) params.put(key, value == (long) value ? String.valueOf((long) value) : String.valueOf(value));
    }

    @Override
    public void onSaveCustomerSuccess(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onSaveCustomerFailed(String error) {
        ToastUtil.show(error);
    }

    /**
     * 排序弹出框：选中项带勾，升序/降序项带箭头。
     */
    class PopMenu {
        private PopupWindow popupWindow;

        PopMenu(Context context) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popmenu, null);
            ListView lv_select = (ListView) view.findViewById(R.id.lv_select);
            final BaseAdapter adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return STR_RANK.length;
                }

                @Override
                public Object getItem(int position) {
                    return STR_RANK[position];
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_sort, null);
                    }
                    ((TextView) convertView.findViewById(R.id.tv_title)).setText(STR_RANK[position]);
                    ImageView iv_sort = (ImageView) convertView.findViewById(R.id.iv_sort);
                    // Odd positions are ascending, even positions above 0 descending.
                    if (position == 0) {
                        iv_sort.setVisibility(View.GONE);
                    } else {
                        iv_sort.setVisibility(View.VISIBLE);
                        iv_sort.setImageResource(position % 2 == 1 ? R.drawable.sort_up : R.drawable.sort_down);
                    }
                    // INVISIBLE keeps the tick's space, so titles line up whether a row is ticked
                    // or not.
                    convertView.findViewById(R.id.iv_select).setVisibility(position == orderIndex ? View.VISIBLE : View.INVISIBLE);
                    return convertView;
                }
            };
            lv_select.setAdapter(adapter);
            lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // The menu closes first; the adapter refresh makes the next opening tick the
                    // new choice.
                    popupWindow.dismiss();
                    orderIndex = position;
                    adapter.notifyDataSetChanged();
                    // The new order goes into the condition, so refreshList reloads the list in
                    // that order.
                    mCondition.setHouseOb(STR_RANK_VALUE[position]);
                    refreshList();
                }
            });
            // The menu is half the screen wide and as tall as its rows.
            popupWindow = new PopupWindow(view, Util.getScreenWidth(HouseListActivity.this) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The background, focus and outside-touch settings together let a tap outside or the
            // back key dismiss the menu.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }

        void show() {
            // Shown at the bottom left, above the bottom bar.
            popupWindow.showAtLocation(ll_btm, Gravity.BOTTOM | Gravity.LEFT, 0, ll_btm.getHeight());
        }
    }
}
