/*
 * Shows the user's trade list for the chosen city, split into a for-sale tab and a lease tab, with
 * pull-to-refresh and a load-more footer. onCreate fills in a missing chosen city or district from
 * the located one, builds the views and clicks the tab named by the saleOrLease extra, which sends
 * the first request. Each request carries the tab, page and page size, and its callback replaces
 * the whole list, sets the no-data view and footer, and stops the refresh spinner. The adapter
 * reads the shared mTradeList and saleOrLease fields, so rows are formatted for whichever tab is
 * current when they are drawn. Tapping a row opens the detail screen, and a 201 result from it
 * reloads the list.
 */
package com.aldelix.lib.choose.acitivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.lib.account.AccountManager;
import com.lib.activity.BasicActivity;
import com.lib.app.MainApplication;
import com.ixrelia.innercity.agency.entity.TradeItemEntity;
import com.ixrelia.innercity.agency.entity.TradeResultEntity;
import com.lib.map.LocationManager;
import com.lib.net.Network;
import com.mivenia.module.net.LC;
import com.lib.util.ToastUtil;
import com.lib.util.Util;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab taps reach onClick because initView registers the activity itself as their click listener.
 */
public class TradeListActivity extends BasicActivity {
    ListView mRcl_Trade;
    TextView mTx_TotalWatching, mTx_TotalOther;
    View mTx_Empty;
    WebView mWeb_Trade;
    LinearLayout mLinear_Pay, mLinear_Free;
    private MainApplication app;
    private List<TradeItemEntity> mTradeList;
    private final String[] mArr_SpinStr = {"全部交易", "已签约", "发放贷款", "拒绝贷款"};
    /**
     * Status filter values sent to the server; -1 means no filter and leaves the status parameter
     * out of the request.
     */
    private final int[] mArr_SpinValue = {-1, 2, 4, 5};
    private MyAdapter mAdpter = null;
    /**
     * Starts at -1, the all-trades entry, so requests go out without a status filter.
     */
    int status = mArr_SpinValue[0];
    // 分页参数
    private int pagesize = 10;
    /**
     * Step that loadMore adds to pagesize each time the more button is tapped.
     */
    private final int realpagesize = 10;
    private int pagecount = 1;
    /**
     * Every assignment sets this to 1, so paging works by growing pagesize and refetching from the
     * first row.
     */
    private int page = 1;
    /**
     * Inflated once in initView, then added to or removed from the list by showOrHideFooterView.
     */
    private View mFooterView = null;
    private Button mMoreBtnView = null;
    /**
     * Current tab, "forsale" or "lease"; sent with each request and read by the adapter and item
     * click to pick price units and the sale flag.
     */
    private String saleOrLease = "forsale";
    private LinearLayout ll_trade_nodata;
    private TextView tv_sale, tv_lease;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // these views in place.
        setContentView(R.layout.act_tradelist);
        super.onCreate(savedInstanceState);
        String saleOrLease_tmp = getIntent().getStringExtra("saleOrLease");
        if (Util.notEmpty(saleOrLease_tmp)) {
            saleOrLease = saleOrLease_tmp;
        }
        // The choose-city selection lives in the static LocationManager.mLocationInfo; when none
        // is chosen yet, the located city and district are copied in so requests have a city code.
        if (Util.isEmpty(LocationManager.mLocationInfo.getSelectCityCode_choose())) {
            LocationManager.mLocationInfo.setSelectCityCode_choose(LocationManager.mLocationInfo.getCityCode());
            LocationManager.mLocationInfo.setSelectCityName_choose(LocationManager.mLocationInfo.getCityName());
        }
        if (Util.isEmpty(LocationManager.mLocationInfo.getSelectDistCode_choose())) {
            LocationManager.mLocationInfo.setSelectDistCode_choose(LocationManager.mLocationInfo.getDistCode());
            LocationManager.mLocationInfo.setSelectDistName_choose(LocationManager.mLocationInfo.getDistName());
        }
        initView();
        // performClick runs onClick for that tab, which styles it, resets paging and sends the
        // first request; any value other than empty or "forsale" opens the lease tab.
        if (Util.isEmpty(saleOrLease) || saleOrLease.equals("forsale")) {
            tv_sale.performClick();
        } else {
            tv_lease.performClick();
        }
    }

    /**
     * http请求，获取数据
     */
    void requestDate() {
        // Hides the no-data view while loading so an earlier empty state does not linger behind
        // the new results.
        ll_trade_nodata.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        params.put("userToken", AccountManager.getInstance(this).getUserInfo()
                .getUserToken());
        params.put("apiKey", Util.getAppKey());
        params.put("city", LocationManager.mLocationInfo.getSelectCityCode_choose());
        params.put("userToken", AccountManager.getInstance(this).getUserInfo()
                .getUserToken());
        if (-1 != status) {
            params.put("status", String.valueOf(status));
        }
        // With page fixed at 1, pageSize decides how many rows come back: 10 at first, 20 after
        // one loadMore, 30 after two.
        params.put("page", page);
        params.put("pageSize", pagesize);
        params.put("saleOrLease", saleOrLease);
        Network.getData(params, Network.RequestID.TRADE,
                new Network.IDataListener() {
                    @Override
                    public void onAchieved(Object obj) {
                        // Runs when Network delivers the TRADE response; obj is expected to be a
                        // TradeResultEntity, and null means nothing usable came back.
                        TradeResultEntity tradeResultEntity = (TradeResultEntity) obj;
                        if (tradeResultEntity != null) {
                            List<TradeItemEntity> tradeList = tradeResultEntity.getItems();
                            // A non-empty result replaces the list rather than appending to it,
                            // because each load-more request refetches everything from row 1 with
                            // a larger page size.
                            if (tradeList != null && tradeList.size() > 0) {
                                mTradeList.clear();
                                mTradeList.addAll(tradeList);
                                mAdpter.notifyDataSetChanged();
                                ll_trade_nodata.setVisibility(View.GONE);
                                // Footer stays while rows remain: with totalSize 25, a page size
                                // of 20 gives 20 rows and shows it; the next load asks for 30,
                                // gets 25 and hides it.
                                if (mTradeList.size() < tradeResultEntity.getTotalSize()) {
                                    showOrHideFooterView(true);
                                } else {
                                    showOrHideFooterView(false);
                                }
                            } else {
                                // An empty result clears the rows and shows the no-data layout
                                // instead of the list contents.
                                showOrHideFooterView(false);
                                mTradeList.clear();
                                mAdpter.notifyDataSetChanged();
                                ll_trade_nodata.setVisibility(View.VISIBLE);
                            }
                            srl_center.setRefreshing(false);
                        } else {
                            // A null result keeps the rows already shown and only drops the footer
                            // and stops the spinner.
                            showOrHideFooterView(false);
                            srl_center.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for Umeng analytics; onPageStart here pairs with onPageEnd under the same
        // name in onPause.
        MobclickAgent.onPageStart("我的交易");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的交易");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen is started with request code 101; any result code 201 reloads with the
        // current tab and page size, whatever the request code.
        if (resultCode == 201) {
            //刷新列表
            requestDate();
        }
    }

    public void initView() {
        tv_sale = (TextView) findViewById(R.id.tv_sale);
        tv_lease = (TextView) findViewById(R.id.tv_lease);
        ll_trade_nodata = (LinearLayout) findViewById(R.id.ll_trade_nodata);

        app = (MainApplication) getApplication();

        mRcl_Trade = (ListView) findViewById(R.id.rcl_trade);
        mTx_TotalWatching = (TextView) findViewById(R.id.tx_total_watching);
        mTx_TotalOther = (TextView) findViewById(R.id.tx_total_other);
        mTx_Empty = findViewById(R.id.tx_emptycontent);
        // Both tabs share the activity's onClick, which tells them apart by view id.
        tv_sale.setOnClickListener(this);
        tv_lease.setOnClickListener(this);

        //添加刷新
        srl_center = (SwipeRefreshLayout) findViewById(R.id.srl_center);
        srl_center.setColorSchemeResources(R.color.basic);
        // Pull-to-refresh falls back to the first 10 rows of the current tab; without a network it
        // only shows a toast and stops the spinner.
        srl_center.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!Util.checkNetwork(TradeListActivity.this)) {
                    ToastUtil.show(R.string.no_active_network);
                    srl_center.setRefreshing(false);
                } else {
                    srl_center.setRefreshing(true);
                    // Resetting pagesize here drops any rows gained through load-more.
                    pagesize = 10;
                    page = 1;
                    pagecount = 1;
                    requestDate();
                }
            }
        });

        mLinear_Pay = (LinearLayout) findViewById(R.id.linear_trade_type1);
        mLinear_Free = (LinearLayout) findViewById(R.id.linear_trade_type2);
        // The list exists before the adapter is attached because the adapter reads it in getCount.
        mTradeList = new ArrayList<TradeItemEntity>();
        mAdpter = new MyAdapter(this);
        mRcl_Trade.setAdapter(mAdpter);
        mRcl_Trade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while a request is running, since the callback may replace the
                // list and shift positions.
                if (!srl_center.isRefreshing()) {
                    Intent intent = new Intent(TradeListActivity.this, TradeDetailActivity.class);
                    TradeItemEntity tradeItemEntity = mTradeList.get(position);
                    // The sale flag is written onto the shared list item itself before it is
                    // passed on, so the detail screen knows which tab it came from.
                    if (saleOrLease.equals("lease")) {
                        tradeItemEntity.setSale(false);
                    } else {
                        tradeItemEntity.setSale(true);
                    }
                    intent.putExtra("detail", tradeItemEntity);
                    intent.putExtra("city", LocationManager.mLocationInfo.getSelectCityCode_choose());
                    intent.putExtra("position", position);
                    // Request code 101; onActivityResult reloads on result code 201.
                    startActivityForResult(intent, 101);
                }
            }
        });
        // Inflated with a null parent because addFooterView attaches it to the list later.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.loading_list_view_footer, null);
        mMoreBtnView = (Button) mFooterView.findViewById(R.id.loading_list_footer_id_more_btn);
        if (mMoreBtnView != null) {
            mMoreBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    loadMore();
                }
            });
        }
        // The more button starts invisible; showOrHideFooterView makes it visible when more rows
        // remain.
        mMoreBtnView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the footer when the server reports more rows than are loaded, and removes it
     * otherwise.
     */
    private void showOrHideFooterView(boolean show) {
        if (show) {
            // The count check keeps the same footer from being added twice across repeated
            // responses.
            if (mRcl_Trade.getFooterViewsCount() == 0) {
                mRcl_Trade.addFooterView(mFooterView);
            }
            mFooterView.setVisibility(View.VISIBLE);
            mMoreBtnView.setVisibility(View.VISIBLE);
        } else {
            mFooterView.setVisibility(View.GONE);
            // Removing the footer takes it out of the list entirely rather than just hiding it
            // inside the list.
            mRcl_Trade.removeFooterView(mFooterView);
        }
    }

    /**
     * Loads more by asking again for page 1 with a larger page size, not by fetching the next
     * page.
     */
    private void loadMore() {
        try {
            if (!Util.checkNetwork(this)) {
                ToastUtil.show(R.string.no_active_network);
                srl_center.setRefreshing(false);
            } else {
                showLoadingMore(true);
                // For example, 10 rows shown becomes a request for 20, and the reply replaces the
                // list with those 20.
                pagesize += realpagesize;
                requestDate();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LC.e(e);
        }

    }

    /**
     * True starts the spinner and hides the more button so it cannot be tapped again while
     * loading.
     */
    private void showLoadingMore(boolean show) {
        if (show) {
            srl_center.setRefreshing(true);
            mMoreBtnView.setVisibility(View.INVISIBLE);
        } else {
            srl_center.setRefreshing(false);
            mMoreBtnView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly with finish.
        finish();
    }

    @Override
    public void onClick(View v) {
        try {
            // The base class handles the click first, then the id checks below add this screen's
            // behavior.
            super.onClick(v);
            int i = v.getId();
            if (i == R.id.ll_back) {
                finish();
            }
            // Each tab click resets paging to the first 10 rows, swaps the highlighted background
            // and text color, records the tab and reloads.
            if (i == R.id.tv_sale) {
                pagesize = 10;
                page = 1;
                pagecount = 1;
                tv_sale.setBackgroundResource(R.drawable.selector_city_bg_left);
                tv_sale.setTextColor(getResources().getColor(R.color.red_bg));
                tv_lease.setBackgroundResource(0);
                tv_lease.setTextColor(getResources().getColor(R.color.white));
                saleOrLease = "forsale";
                requestDate();
            } else if (i == R.id.tv_lease) {
                pagesize = 10;
                page = 1;
                pagecount = 1;
                tv_sale.setBackgroundResource(0);
                tv_sale.setTextColor(getResources().getColor(R.color.white));
                tv_lease.setBackgroundResource(R.drawable.selector_city_bg_right);
                tv_lease.setTextColor(getResources().getColor(R.color.red_bg));
                saleOrLease = "lease";
                requestDate();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LC.e(e);
        }
    }

    /**
     * Feeds mTradeList to the ListView and formats prices and labels by the current tab and each
     * item's status.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Logs the row count each time the list asks for it.
            LC.a("getCount:" + mTradeList.size());
            return mTradeList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTradeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, which is enough since the whole list is replaced on each
            // load.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LC.a("getView:" + position);
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // when a row is first inflated.
            if (null == convertView) {
                holder = new ViewHolder();
                // Null parent means the item layout's root layout params are not applied to the
                // row.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_trade, null);
                //初始化布局
                holder.tx_Status = (TextView) convertView.findViewById(R.id.tx_status);
                holder.tx_FullPay = (TextView) convertView.findViewById(R.id.tx_fullpay);
                holder.tx_HaName = (TextView) convertView.findViewById(R.id.tx_haname);
                holder.tx_Region = (TextView) convertView.findViewById(R.id.tx_region);
                holder.tx_Area = (TextView) convertView.findViewById(R.id.tx_area);
                holder.tx_FLoor = (TextView) convertView.findViewById(R.id.tx_floor);
                holder.tx_HangPrice = (TextView) convertView.findViewById(R.id.tx_hangprice);
                holder.tx_SignedPrice = (TextView) convertView.findViewById(R.id.tx_signedprice);
                holder.tx_Time = (TextView) convertView.findViewById(R.id.tx_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //赋值
            TradeItemEntity entity = mTradeList.get(position);
            // This local status is the item's trade state, not the list's status filter field.
            int status = entity.getStatus();
            // Array order is label string, time-label string, text style, background drawable,
            // hence indexes 0, 3, 2 and 1 below.
            int[] statusText = getStatusText(status);
            holder.tx_Status.setText(ResourceUtils.getString(statusText[0]));
            holder.tx_Status.setBackgroundResource(statusText[3]);
            // States 0 and 1 hide the signed price with INVISIBLE, which keeps its space in the
            // row.
            if (status == 0 || status == 1) {
                holder.tx_SignedPrice.setVisibility(View.INVISIBLE);
            } else {
                holder.tx_SignedPrice.setVisibility(View.VISIBLE);

                String str_price = entity.getContractPrice();

                if (Util.notEmpty(str_price)) {
                    // Lease prices are shown per month as given; sale prices are scaled by 10000
                    // before formatting, so "125.5" becomes 1255000 before "元" is added.
                    if (saleOrLease.equals("lease")) {
                        str_price = Util.form(Util.pareDouble(str_price));
                        holder.tx_SignedPrice.setText("签约价：" + str_price + "元/月");
                    } else {
                        str_price = Util.form(Util.pareDouble(str_price) * 10000);
                        holder.tx_SignedPrice.setText("签约价：" + str_price + "元");
                    }
                } else {
                    // An empty contract price clears the text so a recycled row does not show the
                    // previous item's price.
                    holder.tx_SignedPrice.setText("");
                }
            }
            // The single-argument setTextAppearance exists only from API 23; older versions need
            // the context-taking form.
            if (Build.VERSION.SDK_INT >= 23) {
                holder.tx_Status.setTextAppearance(statusText[2]);
            } else {
                holder.tx_Status.setTextAppearance(holder.tx_Status.getContext(), statusText[2]);
            }
            // The full-pay marker shows only for state 3 on the for-sale tab.
            if (3 == status && saleOrLease.equals("forsale")) {
                holder.tx_FullPay.setVisibility(View.VISIBLE);
            } else {
                holder.tx_FullPay.setVisibility(View.GONE);
            }
            // The time line is the status-specific prefix followed by the item's update time.
            holder.tx_Time.setText(ResourceUtils.getString(statusText[1]) + entity.getUpdateTime());
            holder.tx_HaName.setText(entity.getHaName());
            holder.tx_Region.setText(entity.getDistName());
            // Area is filled into the R.string.area format string.
            String areaStr = String.format(ResourceUtils.getString(R.string.area), entity.getBldgArea());
            holder.tx_Area.setText(areaStr);
            // A 0 floor or a 0 height hides the whole floor text. 5 and 18 are shown through the floor
            // format string, e.g. "5/18层".
            if (0 == entity.getFloor() || 0 == entity.getHeight()) {
                holder.tx_FLoor.setVisibility(View.INVISIBLE);
            } else {
                holder.tx_FLoor.setVisibility(View.VISIBLE);
                String floorStr = String.format(ResourceUtils.getString(R.string.floor), entity.getFloor(), entity.getHeight());
                holder.tx_FLoor.setText(floorStr);
            }
            // Same units as the signed price: lease prices as given per month, sale prices times
            // 10000 in 元.
            if (saleOrLease.equals("lease")) {
                holder.tx_HangPrice.setText(Util.form(entity.getPrice()) + "元/月");
            } else {
                holder.tx_HangPrice.setText(Util.form(Util.pareDouble(entity.getPrice()) * 10000) + "元");
            }
            return convertView;
        }

        /**
         * 由状态返回数据
         */
        public int[] getStatusText(int status) {
            // Defaults hold for unknown states: empty label and time prefix, the watching text
            // style and the selector_trade background.
            int str_id = R.string.empty;
            int timeStr_id = R.string.empty;
            int txStyle_id = R.style.trade_item_status_text_watching;
            int txShape_id = R.drawable.selector_trade;
            // States 0 and 4 keep the default style and background and only set their text.
            switch (status) {
                case 0:
                    //正在追踪
                    str_id = R.string.watching;
                    timeStr_id = R.string.apply_time;
                    break;
                case 1:
                    //未成交
                    str_id = R.string.unsigned;
                    timeStr_id = R.string.close_time;
                    txStyle_id = R.style.trade_item_status_text_unsigned;
                    txShape_id = R.drawable.shape_trade_status_grey;
                    break;
                case 2:
                    //已签约
                    str_id = R.string.signed_unpay;
                    timeStr_id = R.string.sign_time;
                    txStyle_id = R.style.trade_item_status_text_signed;
                    txShape_id = R.drawable.shape_trade_status_yellow;
                    break;
                // State 3 shows the same label, time prefix, style and background as state 2.
                case 3:
                    //已签约，未收款
                    str_id = R.string.signed_unpay;
                    timeStr_id = R.string.sign_time;
                    txStyle_id = R.style.trade_item_status_text_signed;
                    txShape_id = R.drawable.shape_trade_status_yellow;
                    break;
                case 4:
                    //待放款
                    str_id = R.string.to_lend;
                    timeStr_id = R.string.lend_time;
                    break;
                case 5:
                    //拒绝放款
                    str_id = R.string.refuse_lend;
                    timeStr_id = R.string.refuse_time;
                    txStyle_id = R.style.trade_item_status_text_unsigned;
                    txShape_id = R.drawable.shape_trade_status_grey;
                    break;
                case 6:
                    //他行放款
                    str_id = R.string.other_bank_lend;
                    timeStr_id = R.string.submit_time;
                    txStyle_id = R.style.trade_item_status_text_lend;
                    txShape_id = R.drawable.shape_trade_status_yellow;
                    break;
                case 7:
                    //关闭交易
                    str_id = R.string.guanbijiaoyi;
                    timeStr_id = R.string.close_time;
                    txStyle_id = R.style.trade_item_status_text_lend;
                    txShape_id = R.drawable.shape_trade_status_yellow;
                    break;
                case 8:
                    //已交房
                    str_id = R.string.yijiaofang;
                    timeStr_id = R.string.jiaofang_time;
                    txStyle_id = R.style.trade_item_status_text_lend;
                    txShape_id = R.drawable.shape_trade_status_yellow;
                    break;
                // Any other state falls back to the defaults set above.
                default:
                    break;
            }
            //int str_id,int timeStr_id,int txStyle_id,int txShape_id
            return new int[]{str_id, timeStr_id, txStyle_id, txShape_id};
        }

        /**
         * 内嵌类
         */
        class ViewHolder {
            /**
             * Holds a row's child views in the row's tag so recycled rows skip repeated
             * findViewById lookups.
             */
            public TextView tx_HaName;
            public TextView tx_Status;
            public TextView tx_FullPay;
            public TextView tx_Region;
            public TextView tx_Area;
            public TextView tx_FLoor;
            public TextView tx_HangPrice;
            public TextView tx_SignedPrice;
            public TextView tx_Time;
            public TextView tv_customerName;
            public ImageView iv_red;
            public TextView tx_phone;
        }
    }
}
