/*
 * Builds the home page for choosing houses. On first creation it binds the views, fills any empty
 * selected city or district from the located one, registers a receiver for "choose.xfd.change" and
 * calls changeCurrentPage. changeCurrentPage picks one of two pages. If the user is logged in and
 * an order list is cached for that user and the selected city, page two embeds a HouseListFragment
 * filtered by the first cached order. Otherwise page one shows three entry tiles filled from
 * survey and summary requests. Two popups share the fragment's state (items, orderlist,
 * mCondition, fragment): PopMenu navigates to other screens, and PopMenu_XFD switches the embedded
 * list between cached orders.
 */
package com.aldelix.lib.choose.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.acitivity.CityListActivity;
import com.aldelix.lib.choose.acitivity.CollectHouseListActivity;
import com.aldelix.lib.choose.acitivity.ConditionActivity;
import com.aldelix.lib.choose.acitivity.HouseListActivity;
import com.aldelix.lib.choose.acitivity.RealEstateActivity;
import com.aldelix.lib.choose.acitivity.SearchActivity;
import com.aldelix.lib.choose.acitivity.XFDActivity;
import com.aldelix.lib.choose.entity.EntranceItemView;
import com.lib.account.AccountManager;
import com.belvetra.general.Data.DataType;
import com.lib.entity.CityInfo;
import com.lib.entity.Condition;
import com.lib.entity.DistrictInfo;
import com.lib.entity.OrderInfo;
import com.lib.entity.OrderListInfo;
import com.aldelix.fytperson.entity.SummaryInfo;
import com.lib.entity.SurveyInfo;
import com.lib.fragment.BasicFragment;
import com.lib.map.LocationManager;
import com.lib.net.Network;
import com.lib.user.LoginActivity;
import com.mivenia.module.net.LC;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.lib.util.Util;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 选房主页入口
 */
public class ChooseEntranceFragment extends BasicFragment implements View.OnClickListener {

    private static final String TAG = ChooseEntranceFragment.class.getSimpleName();
    /**
     * Root view kept across onCreateView calls; null means the next onCreateView inflates it
     * again, and onDestroy sets it back to null.
     */
    View view;
    private ImageView img_chouti;
    private TextView tx_city;
    /**
     * Registered on context in initView and unregistered in onDestroy with the same context, so
     * the two calls stay paired.
     */
    private Choose_XFDBroadCastReceiver receiver;

    private LinearLayout ll_search;
    private EntranceItemView mItemView_SecondHand;
    private EntranceItemView mItemView_Rent;
    private EntranceItemView mItemView_New;
    private LinearLayout ll_top;
    private LinearLayout ll_page_one;
    private LinearLayout ll_page_two;
    /**
     * Shared instance handed out by newInstance; being static, it outlives any single host
     * activity.
     */
    private static ChooseEntranceFragment INSTANCE = null;

    private TextView tx_inlude_second_house_list_tj;
    /**
     * Tapping it opens PopMenu_XFD below include_second_house_list_tj, listing the entries of
     * orderlist.
     */
    private TextView tv_xfd_pop;
    private TextView tx_inlude_second_house_list_select;

    /**
     * 当前选房单对应的筛选条件
     */
    private Condition mCondition = new Condition();

    private LinearLayout include_second_house_list_tj;
    /**
     * True while page one is shown. changeCurrentPage sets it, and onResume reads it to decide
     * whether to start the analytics page.
     */
    private boolean isShowOne = true;

    /**
     * Labels for the PopMenu list, parallel to items_icon: the same index gives label and icon.
     * The order must match the position cases in PopMenu's click switch. changeCurrentPage
     * replaces both arrays together so their lengths stay equal.
     */
    private String[] items = {"收藏的房源", "我的选房单", "二手房", "租房", "楼盘"};
    private int items_icon[] = {R.drawable.item_collect, R.drawable.item_xfd, R.drawable.item_second, R.drawable.item_rent, R.drawable.item_ha};
    /**
     * Child list fragment. It is assigned only when changeCurrentPage chooses page two, and
     * PopMenu_XFD refreshes it through this field.
     */
    HouseListFragment fragment;
    /**
     * Copy of the cached order list. PopMenu_XFD's adapter and its click handler both index into
     * it by list position.
     */
    private ArrayList<OrderInfo> orderlist = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context must be set before initView, which registers the receiver with it and reads the
        // account through it in changeCurrentPage.
        context = getActivity();

        // The inflated view is kept on the fragment. Later onCreateView calls return it without
        // re-running initView, so views are looked up, listeners are set and the receiver is
        // registered only once until onDestroy clears the view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_choose_entrance, null);
            // A failure in initView or setClick is only printed, and the view is still returned,
            // possibly only partly bound.
            try {
                initView(view);
                setClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }


    /**
     * Binds the views and seeds the selection, then registers the receiver and finally picks the
     * page. setClick runs after this because it uses the views bound here.
     */
    private void initView(View contentView) throws Exception {
        ll_top = (LinearLayout) contentView.findViewById(R.id.ll_top);

        tx_city = (TextView) contentView.findViewById(R.id.tx_city);
        // Only an empty selection is replaced with the located city, so a city the user already
        // chose survives recreation of the view.
        if (Util.isEmpty(LocationManager.mLocationInfo.getSelectCityCode_choose())) {
            LocationManager.mLocationInfo.setSelectCityCode_choose(LocationManager.mLocationInfo.getCityCode());
            LocationManager.mLocationInfo.setSelectCityName_choose(LocationManager.mLocationInfo.getCityName());
        }
        // The district check is separate from the city check, so an empty district is filled even
        // when a city was already selected.
        if (Util.isEmpty(LocationManager.mLocationInfo.getSelectDistCode_choose())) {
            LocationManager.mLocationInfo.setSelectDistCode_choose(LocationManager.mLocationInfo.getDistCode());
            LocationManager.mLocationInfo.setSelectDistName_choose(LocationManager.mLocationInfo.getDistName());
        }

        tx_inlude_second_house_list_tj = (TextView) contentView.findViewById(R.id.tx_inlude_second_house_list_tj);
        tv_xfd_pop = (TextView) contentView.findViewById(R.id.tv_xfd_pop);
        tv_xfd_pop.setVisibility(View.VISIBLE);

        tx_inlude_second_house_list_select = (TextView) contentView.findViewById(R.id.tx_inlude_second_house_list_select);
        tx_inlude_second_house_list_select.setText("选房单");
        // The header keeps only the text and the popup trigger visible; this selector label is
        // hidden.
        tx_inlude_second_house_list_select.setVisibility(View.GONE);

        include_second_house_list_tj = (LinearLayout) contentView.findViewById(R.id.include_second_house_list_tj);

        tv_xfd_pop.setOnClickListener(this);
        img_chouti = (ImageView) contentView.findViewById(R.id.img_chouti);
        ll_search = (LinearLayout) contentView.findViewById(R.id.ll_search);
        // Each EntranceItemView wraps one included tile layout and gets a Type that identifies
        // which tile it is.
        mItemView_SecondHand = new EntranceItemView(contentView.findViewById(R.id.item_second_hand), EntranceItemView.Type.Second_Hand, getContext());
        mItemView_Rent = new EntranceItemView(contentView.findViewById(R.id.item_rent), EntranceItemView.Type.Rent, getContext());
        mItemView_New = new EntranceItemView(contentView.findViewById(R.id.item_new), EntranceItemView.Type.New, getContext());
        ll_page_one = (LinearLayout) contentView.findViewById(R.id.ll_page_one);
        ll_page_two = (LinearLayout) contentView.findViewById(R.id.ll_page_two);

        //注册广播
        receiver = new Choose_XFDBroadCastReceiver();
        // Any broadcast with this action reruns changeCurrentPage, which rereads the cache and may
        // switch pages.
        IntentFilter intentFilter = new IntentFilter("choose.xfd.change");
        context.registerReceiver(receiver, intentFilter);
        // Runs last because it needs tx_city, both page containers and the three item views bound
        // above.
        changeCurrentPage();
    }


    /**
     * Returns the same instance on every call after the first, because it only creates one while
     * INSTANCE is null.
     */
    public static Fragment newInstance() {
        if (INSTANCE == null)
            INSTANCE = new ChooseEntranceFragment();
        return INSTANCE;
    }

    /**
     * Starts from page one, then switches to page two only when a valid cache entry is found. The
     * cache is valid when it is non-null, has success equal to 1 and holds a non-empty list. Page
     * one also requests fresh price data each time it is chosen.
     */
    void changeCurrentPage() {
        isShowOne = true;
        tx_city.setText(LocationManager.mLocationInfo.getSelectCityName_choose());

        if (AccountManager.getInstance(context).isLogin()) {
            //读取本地缓存的选房单
            OrderListInfo orderListInfo = (OrderListInfo) SharedPreferencesUtil.getObj(context, "xfd-" + AccountManager.getInstance(context).getUserInfo().getUserId() + LocationManager.mLocationInfo.getSelectCityCode_choose());
            if (orderListInfo != null && orderListInfo.getSuccess() == 1 && orderListInfo.getOrderlist() != null && orderListInfo.getOrderlist().size() > 0) {
                // initCondition replaces mCondition with a new object, so it must run before the
                // city fields are set on it below.
                initCondition(orderListInfo.getOrderlist().get(0));
                // Clear then add, so orderlist mirrors the cached list exactly and the popup
                // adapter's count matches it.
                orderlist.clear();
                orderlist.addAll(orderListInfo.getOrderlist());


                // The order does not carry the city, so the selected city is copied in after the
                // condition is built.
                mCondition.setCityCode(LocationManager.mLocationInfo.getSelectCityCode_choose());
                mCondition.setCityName(LocationManager.mLocationInfo.getSelectCityName_choose());
                tx_inlude_second_house_list_tj.setText(mCondition.getMainDiscribe());
                fragment = HouseListFragment.newInstatnce(mCondition);
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The fragment is added only when it is not attached yet. If newInstatnce returns
                // one that is already added, no transaction is committed.
                if (!fragment.isAdded()) { // 先判断是否被add过
                    // commitAllowingStateLoss lets the add succeed even after the activity saved
                    // its state, for example when the broadcast arrives while paused. The cost is
                    // that this change may be lost on restore.
                    ft.add(R.id.frag_content, fragment).commitAllowingStateLoss(); // 添加到子容器中
                }
                isShowOne = false;
            }
        }

        // Page one shows the price tiles and offers only two menu entries. Page two shows the
        // embedded list and all five entries.
        if (isShowOne) {
            requestPriceData();
            ll_page_one.setVisibility(View.VISIBLE);
            ll_page_two.setVisibility(View.GONE);
            // With only two labels, PopMenu cannot show positions 2 to 4, so its second-hand, rent
            // and estate cases are reachable only on page two.
            items = new String[]{"收藏的房源", "我的选房单"};
            items_icon = new int[]{R.drawable.item_collect, R.drawable.item_xfd};

        } else {
            ll_page_one.setVisibility(View.GONE);
            ll_page_two.setVisibility(View.VISIBLE);
            items = new String[]{"收藏的房源", "我的选房单", "二手房", "租房", "楼盘"};
            items_icon = new int[]{R.drawable.item_collect, R.drawable.item_xfd, R.drawable.item_second, R.drawable.item_rent, R.drawable.item_ha};
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start is logged only for page one, while onPause always logs the page end.
        if (isShowOne)
            MobclickAgent.onPageStart("选房主页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选房主页");
    }

    /**
     * Rebuilds mCondition from one order. For location it takes the first non-empty of getX(),
     * getHa() and the district. It then copies price, deal, orientation, structure, decoration,
     * building type, area, rooms and floors. Empty or unparsable numbers go through Util's parse
     * helpers.
     */
    void initCondition(OrderInfo orderInfo) {
        mCondition = new Condition();
        mCondition.setId_xfd(orderInfo.getId());
        mCondition.setTitle_xfd(orderInfo.getTitle());
        if (Util.notEmpty(orderInfo.getX())) {
            float lat = Util.pareFloat(orderInfo.getX());
            float lon = Util.pareFloat(orderInfo.getY());
            // The smaller value becomes latitude and the larger becomes longitude, whichever
            // getter it came from. X "121.47" with Y "31.23" gives latitude 31.23 and longitude
            // 121.47.
            if (lat < lon) {
                mCondition.setLatitude(lat);
                mCondition.setLongitude(lon);
            } else {
                mCondition.setLatitude(lon);
                mCondition.setLongitude(lat);
            }

        } else if (Util.notEmpty(orderInfo.getHa())) {
            mCondition.setHaName(orderInfo.getHaname());
            mCondition.setHaCode(orderInfo.getHa());
            mCondition.setDistName(orderInfo.getDistrictName());
            mCondition.setDistCode(orderInfo.getDistrict());
        } else if (Util.notEmpty(orderInfo.getDistrict())) {
            mCondition.setDistName(orderInfo.getDistrictName());
            mCondition.setDistCode(orderInfo.getDistrict());
        }
        mCondition.setPropType(orderInfo.getProptype());
        mCondition.setTotalPrice1(Util.pareFloat(orderInfo.getPrice1()));
        mCondition.setTotalPrice2(Util.pareFloat(orderInfo.getPrice2()));
        // The constant is on the left, so a null deal falls into the rent branch instead of
        // throwing.
        if ("出售".equals(orderInfo.getDeal())) {
            mCondition.setSale(true);
        } else {
            mCondition.setSale(false);
            mCondition.setOffer(orderInfo.getOffercls());

            // The rent sub-type is mapped to chummage codes: "整租" to "0", "合租" to "1", "转租" to
            // "2". Any other deal text, or a null deal, gives "".
            if (orderInfo.getDeal() != null) {
                if (orderInfo.getDeal().equals("整租"))
                    mCondition.setChummage("0");
                else if (orderInfo.getDeal().equals("合租"))
                    mCondition.setChummage("1");
                else if (orderInfo.getDeal().equals("转租"))
                    mCondition.setChummage("2");
                else
                    mCondition.setChummage("");
            } else
                mCondition.setChummage("");

        }
        mCondition.setFace(orderInfo.getFace());
        mCondition.setIndostru(orderInfo.getIndostru());
        mCondition.setIntdeco(orderInfo.getIntdeco());
        mCondition.setBldgType(orderInfo.getBldgcode());
        mCondition.setBldgArea1(Util.pareDouble(orderInfo.getBldgarea1()));
        mCondition.setBldgArea2(Util.pareDouble(orderInfo.getBldgarea2()));
        mCondition.setBr(orderInfo.getBr());
        mCondition.setFloor1(Util.pareDouble(orderInfo.getFloor1()));
        mCondition.setFloor2(Util.pareDouble(orderInfo.getFloor2()));
    }

    /**
     * Builds the same mapping as initCondition but returns a new Condition and leaves mCondition
     * untouched. It sets no chummage value. PopMenu uses it to open a list without changing the
     * embedded page.
     */
    Condition getCondition(OrderInfo orderInfo) {
        Condition mCondition = new Condition();
        mCondition.setId_xfd(orderInfo.getId());
        mCondition.setTitle_xfd(orderInfo.getTitle());
        if (Util.notEmpty(orderInfo.getX())) {
            float lat = Util.pareFloat(orderInfo.getX());
            float lon = Util.pareFloat(orderInfo.getY());
            if (lat < lon) {
                mCondition.setLatitude(lat);
                mCondition.setLongitude(lon);
            } else {
                mCondition.setLatitude(lon);
                mCondition.setLongitude(lat);
            }
        } else if (Util.notEmpty(orderInfo.getHa())) {
            mCondition.setHaName(orderInfo.getHaname());
            mCondition.setHaCode(orderInfo.getHa());
            mCondition.setDistName(orderInfo.getDistrictName());
            mCondition.setDistCode(orderInfo.getDistrict());
        } else if (Util.notEmpty(orderInfo.getDistrict())) {
            mCondition.setDistName(orderInfo.getDistrictName());
            mCondition.setDistCode(orderInfo.getDistrict());
        }
        mCondition.setPropType(orderInfo.getProptype());
        mCondition.setTotalPrice1(Util.pareFloat(orderInfo.getPrice1()));
        mCondition.setTotalPrice2(Util.pareFloat(orderInfo.getPrice2()));
        // Callers pass orders found by getFirtOrder, whose deal has already matched a given
        // string, so getDeal() is non-null here.
        if (orderInfo.getDeal().equals("出售")) {
            mCondition.setSale(true);
        } else {
            mCondition.setSale(false);
            mCondition.setOffer(orderInfo.getOffercls());
        }
        mCondition.setFace(orderInfo.getFace());
        mCondition.setIndostru(orderInfo.getIndostru());
        mCondition.setIntdeco(orderInfo.getIntdeco());
        mCondition.setBldgType(orderInfo.getBldgcode());
        mCondition.setBldgArea1(Util.pareDouble(orderInfo.getBldgarea1()));
        mCondition.setBldgArea2(Util.pareDouble(orderInfo.getBldgarea2()));
        mCondition.setBr(orderInfo.getBr());
        mCondition.setFloor1(Util.pareDouble(orderInfo.getFloor1()));
        mCondition.setFloor2(Util.pareDouble(orderInfo.getFloor2()));
        return mCondition;
    }


    private void setClick() {
        // These three header views are routed to the fragment's onClick, which tells them apart by
        // identity.
        tx_city.setOnClickListener(this);
        img_chouti.setOnClickListener(this);
        ll_search.setOnClickListener(this);

        mItemView_SecondHand.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, " //去二手房页面");
                MobclickAgent.onEvent(context, "ershoufang");
                Intent intent = new Intent(getContext(), ConditionActivity.class);
                intent.putExtra("from", "ChooseEntranceFragment");
                // sale_lease 1 opens the condition screen for second-hand sale; the rent tile
                // below passes 2.
                intent.putExtra("sale_lease", 1);
                startActivity(intent);
            }
        });
        mItemView_Rent.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "//去租房");
                Intent intent = new Intent(getContext(), ConditionActivity.class);
                intent.putExtra("sale_lease", 2);
                intent.putExtra("from", "ChooseEntranceFragment");
                startActivity(intent);
            }
        });
        mItemView_New.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "//去楼盘");
                startActivity(new Intent(getContext(), RealEstateActivity.class));
            }
        });
    }


    private void requestPriceData() {
        // All six values are cleared first, so the tiles show no data from a previous city while
        // the two requests are pending.
        mItemView_SecondHand.setSurveyData(null);
        mItemView_Rent.setSurveyData(null);
        mItemView_New.setSurveyData(null);
        mItemView_SecondHand.setSummaryData(null);
        mItemView_Rent.setSummaryData(null);
        mItemView_New.setSummaryData(null);

        // The city code is read once and used for both requests, so both responses describe the
        // same city.
        String cityCode = LocationManager.mLocationInfo.getSelectCityCode_choose();
        RequestParams params = new RequestParams();
        params.put("apiKey", Util.getAppKey());
        params.put("city", cityCode);
        // The survey request uses the fixed property type 11 and asks for three trade types in one
        // comma-separated value.
        params.put("propType", 11);
        //参数：forsale_live/lease_live/newha_history
        //名称：二手房在售指标/租房在售指標/新盘历史成交指标
        params.put("tradeType", "forsale_live,lease_live,newha_history");
        Network.getData(params, Network.RequestID.survey, new Network.IData_Code_Listener() {
            @Override
            public void onAchieved(int code, Object obj) {
                // The tiles are updated only for code 200 with a non-null result; otherwise they
                // keep the nulls set above.
                if (code == 200) {
                    SurveyInfo info = (SurveyInfo) obj;
                    if (info != null) {
                        mItemView_SecondHand.setSurveyData(info);
                        mItemView_Rent.setSurveyData(info);
                        mItemView_New.setSurveyData(info);
                    }
                }
            }
        });
        //----------Summary-----------
        RequestParams params_summary = new RequestParams();
        params_summary.put("cityCode", cityCode);
        params_summary.put("apiKey", Util.getAppKey());
        //分类： newHa,pa,forsaleToday,leaseToday
        params_summary.put("dataType", "newHa,pa,forsaleToday,leaseToday");
        Network.getData(params_summary, Network.RequestID.summary, new Network.IDataListener() {
            @Override
            public void onAchieved(Object obj) {
                // This listener gets no status code, and whatever the cast yields, including null,
                // is passed to all three tiles.
                SummaryInfo info = (SummaryInfo) obj;
                mItemView_SecondHand.setSummaryData(info);
                mItemView_Rent.setSummaryData(info);
                mItemView_New.setSummaryData(info);
            }
        });
    }

    /**
     * Navigation popup built fresh on each drawer tap. Its rows come from items and items_icon,
     * and its click cases follow their index order.
     */
    public class PopMenu {

        private PopupWindow popupWindow;

        public PopMenu(final Context context) {
            try {
                LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_popmenu_choose, null);
                ListView lv_select = (ListView) view.findViewById(R.id.lv_select);
                lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        // The popup is dismissed before any activity starts, so it is not left
                        // showing when the user comes back.
                        dismiss();
                        Intent intent;
                        switch (position) {
                            case 0://收藏的房源
                                // When not logged in, LoginActivity is opened with the target
                                // class in "from", in place of the target screen.
                                if (AccountManager.getInstance(context).isLogin()) {
                                    startActivity(new Intent(getContext(), CollectHouseListActivity.class));
                                } else {
                                    intent = new Intent(getContext(), LoginActivity.class);
                                    intent.putExtra("from", CollectHouseListActivity.class);
                                    startActivity(intent);
                                }

                                break;
                            case 1://我的选房单
                                if (AccountManager.getInstance(context).isLogin()) {
                                    startActivity(new Intent(getContext(), XFDActivity.class));
                                } else {
                                    intent = new Intent(getContext(), LoginActivity.class);
                                    intent.putExtra("from", XFDActivity.class);
                                    startActivity(intent);
                                }

                                break;
                            case 2://二手房
                                // HouseListActivity is used only if a cached order with deal "出售"
                                // exists. Otherwise the intent is replaced by ConditionActivity so
                                // the user can build a filter first.
                                intent = new Intent(getContext(), HouseListActivity.class);
                                OrderInfo orderInfo_sale = getFirtOrder("出售");
                                if (orderInfo_sale != null) {
                                    Condition condition = getCondition(orderInfo_sale);
                                    condition.setCityCode(LocationManager.mLocationInfo.getSelectCityCode_choose());
                                    condition.setCityName(LocationManager.mLocationInfo.getSelectCityName_choose());
                                    // The sale flag is set again after getCondition, so the opened
                                    // list is a sale list regardless of the mapping.
                                    condition.setSale(true);
                                    intent.putExtra("condition", condition);// 当前城市
                                } else {
                                    intent = new Intent(getContext(), ConditionActivity.class);
                                    intent.putExtra("from", "ChooseEntranceFragment");
                                }
                                startActivity(intent);

                                break;
                            case 3://租房
                                intent = new Intent(getContext(), HouseListActivity.class);
                                // The same fallback as case 2, looking up the first cached order
                                // whose deal is exactly "出租" and marking the condition as rent.
                                OrderInfo orderInfo_rent = getFirtOrder("出租");
                                if (orderInfo_rent != null) {
                                    Condition condition = getCondition(orderInfo_rent);
                                    condition.setCityCode(LocationManager.mLocationInfo.getSelectCityCode_choose());
                                    condition.setCityName(LocationManager.mLocationInfo.getSelectCityName_choose());
                                    condition.setSale(false);
                                    intent.putExtra("condition", condition);// 当前城市
                                } else {
                                    intent = new Intent(getContext(), ConditionActivity.class);
                                    intent.putExtra("from", "ChooseEntranceFragment");
                                }
                                startActivity(intent);
                                break;
                            case 4://楼盘
                                startActivity(new Intent(getContext(), RealEstateActivity.class));
                                break;

                            default:
                                break;
                        }
                    }
                });
                myBaseAdapter baseAdapter = new myBaseAdapter();
                lv_select.setAdapter(baseAdapter);
                // Full width and content height. A background drawable is set because older
                // platform versions need one for outside touches and back presses to dismiss a
                // PopupWindow.
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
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

        /**
         * Rereads the cache under the same key as changeCurrentPage and returns the first order
         * whose deal equals the argument. It returns null for an invalid cache or no match. It
         * calls getUserInfo without a login check; its callers are cases 2 and 3, which are listed
         * only on page two, and page two is shown only for a logged-in user.
         */
        OrderInfo getFirtOrder(String deal) {
            OrderListInfo orderListInfo = (OrderListInfo) SharedPreferencesUtil.getObj(context, "xfd-" + AccountManager.getInstance(context).getUserInfo().getUserId() + LocationManager.mLocationInfo.getSelectCityCode_choose());
            if (orderListInfo != null && orderListInfo.getSuccess() == 1 && orderListInfo.getOrderlist() != null && orderListInfo.getOrderlist().size() > 0) {
                ArrayList<OrderInfo> orderInfos = orderListInfo.getOrderlist();
                for (int i = 0; i < orderInfos.size(); i++) {
                    // Orders with an empty deal are skipped before equals is called on their deal.
                    if (Util.notEmpty(orderInfos.get(i).getDeal()))
                        if (orderInfos.get(i).getDeal().equals(deal))
                            return orderInfos.get(i);
                }
            }
            return null;
        }


        public void showAsDropDown(View parent) {
            try {
                // The popup is shown first; focusable and outside-touchable are then set and
                // update() applies them to the window already showing.
                popupWindow.showAsDropDown(parent);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void dismiss() {
            popupWindow.dismiss();
        }

        class ViewHolder {
            TextView title;
            ImageView iv_item_icon;
        }

        /**
         * Row count is items.length, so the list follows whichever label set changeCurrentPage
         * last installed. Item and id are both the position.
         */
        class myBaseAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                return items.length;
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
                ViewHolder viewHolder;
                try {
                    if (convertView == null) {
                        // A row is inflated only when none is recycled, and its holder is stored
                        // in the tag so recycled rows skip findViewById.
                        convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_search_item, null);
                        viewHolder = new ViewHolder();
                        viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                        viewHolder.iv_item_icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
                        convertView.setTag(viewHolder);
                    }
                    viewHolder = (ViewHolder) convertView.getTag();
                    // The label and icon come from the two parallel arrays at the same position.
                    viewHolder.title.setText(items[position]);
                    viewHolder.iv_item_icon.setImageResource(items_icon[position]);
                } catch (Exception e) {
                    e.printStackTrace();
                    LC.e(e);
                }

                return convertView;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // BasicFragment's handler runs first, then the click is matched against the fragment's own
        // views.
        super.onClick(v);
        if (v == tx_city) {
            Log.d(TAG, "cityClick");
            Intent intent = new Intent(context, CityListActivity.class);
            intent.putExtra("fromflg", 1);
            // The city list is started for a result with request code 1000 and fromflg 1.
            startActivityForResult(intent, 1000);
        } else if (v == ll_search) {
            Log.d(TAG, "searchClick");
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("homePage", true);
            intent.putExtra("cityCode", LocationManager.mLocationInfo.getSelectCityCode_choose());
            startActivity(intent);
        } else if (v == img_chouti) {
            Log.d(TAG, "chouTiClick");
            // Each tap builds a new PopMenu anchored under the top bar, so its rows reflect the
            // current items arrays.
            PopMenu popMenu = new PopMenu(context);
            popMenu.showAsDropDown(ll_top);
        } else if (v == tv_xfd_pop) {
            // Each tap builds a new popup that lists orderlist as it is now, anchored under the
            // condition header.
            PopMenu_XFD popMenu = new PopMenu_XFD(context);
            popMenu.showAsDropDown(include_second_house_list_tj);
        }
    }

    //展示选房单弹出框
    public class PopMenu_XFD {

        private PopupWindow popupWindow;

        public PopMenu_XFD(final Context context) {
            try {
                LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_popmenu_choose, null);
                ListView lv_select = (ListView) view.findViewById(R.id.lv_select);
                // The picked row's position indexes orderlist, matching the adapter's order. The
                // handler rebuilds mCondition, restores the selected city and refreshes the
                // embedded list through fragment. It then updates the header text, which relies on
                // changeCurrentPage having set fragment on page two.
                lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        dismiss();
                        initCondition(orderlist.get(position));
                        mCondition.setCityCode(LocationManager.mLocationInfo.getSelectCityCode_choose());
                        mCondition.setCityName(LocationManager.mLocationInfo.getSelectCityName_choose());
                        fragment.refreshByCondition(mCondition);
                        tx_inlude_second_house_list_tj.setText(mCondition.getMainDiscribe());
                    }
                });
                // MyAdapter inflates its rows with the host activity's inflater.
                MyAdapter baseAdapter = new MyAdapter(getActivity());
                lv_select.setAdapter(baseAdapter);
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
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
                popupWindow.showAsDropDown(parent);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 取消
         */
        public void dismiss() {
            popupWindow.dismiss();
        }

        /**
         * Splits a comma list of district codes, maps each one through getDistName and joins the
         * results with commas. A code that is not found gives an empty entry: "A,B" where only A
         * is known becomes "NameA,".
         */
        String getDistNames(String distcodes) {
            String[] arr_dist = distcodes.split(",");
            String distname = "";
            if (arr_dist == null) {
                return "";
            } else {
                for (int i = 0; i < arr_dist.length; i++) {
                    if (i == arr_dist.length - 1)
                        distname += getDistName(arr_dist[i]);
                    else
                        distname += getDistName(arr_dist[i]) + ",";
                }
                return distname;
            }
        }

        /**
         * Finds the district whose id matches, ignoring case, in the selected city's district
         * list. It returns "" when there is no list or no match. Each call looks up the city again
         * through getDists.
         */
        String getDistName(String distcode) {
            ArrayList<DistrictInfo> dists = getDists(LocationManager.mLocationInfo.getSelectCityCode_choose());
            if (dists != null) {
                for (int i = 0; i < dists.size(); i++) {
                    if (distcode.equalsIgnoreCase(dists.get(i).getId())) {
                        return dists.get(i).getName();
                    }
                }
                return "";
            } else {
                return "";
            }
        }

        /**
         * Scans every province's city list for a city whose jm equals the selected city code,
         * ignoring case, and returns that city's districts. It searches only when a city is
         * selected and provincelist holds at least two provinces; otherwise it returns null.
         */
        ArrayList<DistrictInfo> getDists(String citycode) {
            if (!Util.isEmpty(LocationManager.mLocationInfo.getSelectCityCode_choose())) {
                if (Util.provincelist != null && Util.provincelist.size() > 1) {
                    for (int i = 0; i < Util.provincelist.size(); i++) {
                        ArrayList<CityInfo> cityList = Util.provincelist.get(i).getCityList();
                        for (int j = 0; j < cityList.size(); j++) {
                            if (cityList.get(j).getJm().equalsIgnoreCase(LocationManager.mLocationInfo.getSelectCityCode_choose())) {
                                return cityList.get(j).getDistlist();
                            }
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Room-count text for the units "室" and "间". Code "0" gives "户型未提供" and code "3" with "室"
         * gives "3室". Any other unit yields "".
         */
        String getTitle(String code, String unit) {
            String title = "";
            if (unit.equals("室") || unit.equals("间")) {
                if (code.equals("0")) {
                    title = "户型未提供";
                } else {
                    title = code + unit;
                }
            }
            return title;
        }

        /**
         * Splits a comma list of codes and joins the name for each one from getName_from_title
         * with commas. For example, two known codes give "NameA,NameB".
         */
        String getTitle(String code, String[] names, String[] codes, String unit) {
            String[] arr = code.split(",");
            String name = "";
            if (arr == null) {
                return "";
            } else {
                for (int i = 0; i < arr.length; i++) {
                    if (i == arr.length - 1)
                        name += getName_from_title(arr[i], names, codes, unit);
                    else
                        name += getName_from_title(arr[i], names, codes, unit) + ",";
                }
                return name;
            }
        }

        /**
         * "00" gives the unit followed by "未提供", for example "朝向未提供". Any other code returns the
         * name at the same index in names, or "" if it is not in codes, so names must be at least
         * as long as codes.
         */
        String getName_from_title(String code, String[] names, String[] codes, String unit) {
            if (!code.equals("00")) {
                for (int i = 0; i < codes.length; i++) {
                    if (codes[i].equals(code)) {
                        return names[i];
                    }
                }
                return "";
            } else {
                return unit + "未提供";
            }
        }


        /**
         * Rows mirror orderlist: the count is its size, and each row's text is derived from the
         * OrderInfo at that position. getItem returns null and every id is 0, so clicks rely on
         * the position alone.
         */
        class MyAdapter extends BaseAdapter {

            private LayoutInflater mInflater;

            public MyAdapter(Context context) {
                this.mInflater = LayoutInflater.from(context);
            }

            @Override
            public int getCount() {
                return orderlist.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {

                    convertView = mInflater.inflate(R.layout.lv_item_xfd_pop, null);
                    holder = new ViewHolder();
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                    holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    holder.tv_tj = (TextView) convertView.findViewById(R.id.tv_tj);
                    holder.itemDeleltebtn = (ImageButton) convertView.findViewById(R.id.itemDeleltebtn);

                    convertView.setTag(holder);

                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // The delete button in the shared row layout is hidden, since this popup only lets
                // the user pick an order.
                holder.itemDeleltebtn.setVisibility(View.GONE);

                OrderInfo orderInfo = orderlist.get(position);
                String title = orderInfo.getTitle();
                if (Util.isEmpty(title)) {
                    // An order without a title is shown under the generic label "选房单".
                    title = "选房单";
                }
                holder.tv_title.setText(title);


                String updatetime = orderInfo.getUpdatetime();
                if (Util.notEmpty(updatetime)) {
                    holder.tv_date.setText(updatetime);
                } else {
                    holder.tv_date.setText("");
                }

                // The description text is assembled here: each later part is appended with a
                // leading comma.
                String con = "";

                // An empty property type is written back as "11" onto the OrderInfo itself. The
                // change persists in orderlist, and the "21"/"22" check further down sees it.
                if (Util.isEmpty(orderInfo.getProptype()))
                    orderInfo.setProptype("11");
                // con is still empty at this point, so the property type description becomes the
                // start of the text.
                if (Util.notEmpty(DataType.getProyTypeDesc(DataType.getPropType(Util.pareInt_Float(orderInfo.getProptype()))))) {
                    if (Util.notEmpty(con))
                        con += (" , " + DataType.getProyTypeDesc(DataType.getPropType(Util.pareInt_Float(orderInfo.getProptype()))));
                    else
                        con = DataType.getProyTypeDesc(DataType.getPropType(Util.pareInt_Float(orderInfo.getProptype())));
                }

                // Exactly one location part is appended: ",附近" when getX() is set, else the Ha
                // name, else the district names, else ",全市". This means con is never empty after
                // this step.
                if (Util.notEmpty(orderInfo.getX()))
                    con += ",附近";
                else if (Util.notEmpty(orderInfo.getHa()))
                    con += "," + orderInfo.getHaname();
                else if (Util.notEmpty(orderInfo.getDistrict())) {
                    con += "," + getDistNames(orderInfo.getDistrict());
                } else
                    con += ",全市";


                String price1 = "" + orderInfo.getPrice1();
                String price2 = "" + orderInfo.getPrice2();
                String deal = orderInfo.getDeal();
                // Sale prices are shown as whole numbers in 万, and rent prices as given in 元/月. A
                // sale with "100" and "200" appends ",100~200万元"; a rent with only price2 "3000"
                // appends ",3000元/月以下".
                if ("出售".equals(deal)) {
                    holder.iv_icon.setImageResource(R.drawable.s_ershoufang);
                    // When both prices are empty, nothing is appended.
                    if (Util.isEmpty(price1) && Util.isEmpty(price2)) {

                    } else if (Util.notEmpty(price1) && Util.isEmpty(price2)) {
                        con += "," + Util.pareInt(price1) + "万以上";
                    } else if (Util.isEmpty(price1) && Util.notEmpty(price2)) {
                        con += "," + Util.pareInt(price2) + "万以下";
                    } else if (Util.notEmpty(price1) && Util.notEmpty(price2)) {
                        con += "," + Util.pareInt(price1) + "" + "~" + Util.pareInt(price2) + "万元";
                    }
                } else {
                    holder.iv_icon.setImageResource(R.drawable.s_chuzu);

                    if (Util.isEmpty(price1) && Util.isEmpty(price2)) {

                    } else if (Util.notEmpty(price1) && Util.isEmpty(price2)) {
                        con += "," + price1 + "元/月以上";
                    } else if (Util.isEmpty(price1) && Util.notEmpty(price2)) {
                        con += "," + price2 + "元/月以下";
                    } else if (Util.notEmpty(price1) && Util.notEmpty(price2)) {
                        con += "," + price1 + "~" + price2 + "元/月";
                    }
                }

                // Area bounds follow the same pattern as the prices: "60" and "90" append
                // ",60~90㎡", and only "60" appends ",60㎡以上".
                String low = "" + orderInfo.getBldgarea1();
                String high = "" + orderInfo.getBldgarea2();
                if (Util.isEmpty(low) && Util.isEmpty(high)) {
                } else if (Util.notEmpty(low) && Util.isEmpty(high)) {
                    con += "," + low + "㎡以上";
                } else if (Util.isEmpty(low) && Util.notEmpty(high)) {
                    con += "," + high + "㎡以下";
                } else if (Util.notEmpty(low) && Util.notEmpty(high)) {
                    con += "," + low + "~" + high + "㎡";
                }

                if (Util.notEmpty(orderInfo.getBr())) {
                    // Property types "21" and "22" count rooms with the unit "间"; every other type
                    // uses "室".
                    if (orderInfo.getProptype().equals("21") || orderInfo.getProptype().equals("22")) {
                        con += "," + getTitle(orderInfo.getBr(), "间");
                    } else {
                        con += "," + getTitle(orderInfo.getBr(), "室");
                    }
                }

                // The floor bounds reuse low and high. Only a lower bound "5" appends ",5层以上", and
                // only an upper bound "10" appends ",低于10层".
                low = orderInfo.getFloor1();
                high = orderInfo.getFloor2();
                if (Util.isEmpty(low) && Util.isEmpty(high)) {
                } else if (Util.notEmpty(low) && Util.isEmpty(high)) {
                    con += "," + low + "层以上";
                } else if (Util.isEmpty(low) && Util.notEmpty(high)) {
                    con += ",低于" + high + "层";
                } else if (Util.notEmpty(low) && Util.notEmpty(high)) {
                    con += "," + low + "~" + high + "层";
                }

                // A deal other than "出售" or "出租" that passes Util.notEmptyZero is shown as is, for
                // example ",合租".
                if (deal != null && (!deal.equals("出售")) && (!deal.equals("出租")) && Util.notEmptyZero(orderInfo.getDeal()))
                    con += "," + orderInfo.getDeal();
                // Offer class codes "0" to "3" map to 个人, 中介, 开发商 and 银行; any other value appends
                // nothing.
                if (Util.notEmpty(orderInfo.getOffercls())) {
                    if (orderInfo.getOffercls().equals("0")) {
                        con += ",个人";
                    } else if (orderInfo.getOffercls().equals("1")) {
                        con += ",中介";
                    } else if (orderInfo.getOffercls().equals("2")) {
                        con += ",开发商";
                    } else if (orderInfo.getOffercls().equals("3")) {
                        con += ",银行";
                    }
                }


                // The orientation, decoration, building type and structure codes are each
                // translated through their DataType name and id arrays. Each call passes its own
                // unit text, which is used for the "00" case.
                String code = orderInfo.getFace();
                if (Util.notEmpty(code)) {
                    con += "," + getTitle(code, DataType.Face_names_choose, DataType.Face_ids_choose, "朝向");
                }

                code = orderInfo.getIntdeco();
                if (Util.notEmpty(code)) {
                    con += "," + getTitle(code, DataType.Deco_names_choose, DataType.Deco_ids_choose, "装修");
                }

                code = orderInfo.getBldgcode();
                if (Util.notEmpty(code)) {
                    con += "," + getTitle(code, DataType.bldgType_names_choose, DataType.bldgType_ids_choose, "建筑类型");
                }

                code = orderInfo.getIndostru();
                if (Util.notEmpty(code)) {
                    con += "," + getTitle(code, DataType.JieGou_names_chooose, DataType.JieGou_ids_chooose, "房屋结构");
                }


                if (Util.notEmpty(con)) {
                    holder.tv_tj.setText(con);
                }
                return convertView;
            }

            public final class ViewHolder {
                public TextView tv_title;
                public ImageView iv_icon;
                public TextView tv_date;
                public TextView tv_tj;
                public ImageButton itemDeleltebtn;
            }
        }
    }

    /**
     * Any matching broadcast reruns changeCurrentPage on the main thread, because the receiver is
     * registered without a handler. This rereads the cache and may swap pages or rebuild the
     * embedded list.
     */
    public class Choose_XFDBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeCurrentPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The receiver is unregistered from the same context it was registered with. A failure
            // here is only printed, so destruction continues.
            if (receiver != null)
                context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the view makes the next onCreateView inflate again, run initView and register
        // the receiver anew, which matches the unregister above.
        view = null;
    }


}
