/*
 * Shows one list of trade records, either sales or leases, filtered by a status spinner and filled
 * through TradePresenter, which calls back into showTradeInfo with each result. The mode flag
 * arrives through newInstance or the arguments bundle and picks the spinner labels, the status
 * codes sent to the presenter and the saleOrLease string. Spinner selection, pull-to-refresh and
 * refreshTrade each clear the list and request again with true. Scrolling to the end requests with
 * false and keeps the current items, so returned items are appended. Each request path turns on a
 * refresh indicator or a progress dialog, and showTradeInfo turns it off when a result arrives.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.adapter.TradeAdapter;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.MVPBaseFragment;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.entity.TradeItemEntity;
import com.ixrelia.innercity.agency.entity.TradeResultEntity;
import com.ixrelia.innercity.agency.presenter.TradePresenter;
import com.ixrelia.innercity.agency.service.AldeLixService;
import com.ixrelia.innercity.agency.ui.activity.TradeDetailActivity;
import com.ixrelia.innercity.agency.ui.contact.TradeContact;
import com.aldelix.lib.choose.util.ResourceUtils;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.lib.view.RecyclerViewDivider;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 业务 - 成交 - 买卖 / 租赁 的 Fragment
 */

public class TradeChildFragment extends MVPBaseFragment<TradeContact.ITradeView, TradePresenter> implements TradeContact.ITradeView
{
    private boolean mIsSale = false; // 是否为买卖（否则为租赁）
    /**
     * Created together with the fragment and handed back by createPresenter, so this field and the
     * base class use the same presenter instance.
     */
    private TradePresenter mTradePresenter = new TradePresenter();
    private TradeAdapter mAdpter = null;
    private LinearLayoutManager mLayoutManager;
    public int mLastVisibleItem;
    private static final String KEY_TRADE_LIST = "trade_list";
    private static final String KEY_IS_SALE = "is_sale";
    /**
     * Index of the first list row and of the first spinner entry; it starts every removal range
     * and is the initial spinner selection.
     */
    private static final int FIRST_POSITION = 0;

    // 当前选中的成交状态
    private int mTrade_satus;

    /**
     * Keeps mIsSale and the saleOrLease request string in step; set the mode through here rather
     * than assigning mIsSale, because every fetch sends saleOrLease.
     */
    public void setIsSale(boolean isSale)
    {
        mIsSale = isSale;

        if (mIsSale)
            saleOrLease = "forsale";
        else
            saleOrLease = "lease";
    }

    private List<TradeItemEntity> mTradeList = new ArrayList<TradeItemEntity>();

    // Spinner 数据
    private final String[] mArr_SpinStr = {ResourceUtils.getString(R.string.all_trade), ResourceUtils.getString(R.string.watching),
            ResourceUtils.getString(R.string.signed_unpay), ResourceUtils.getString(R.string.unsigned),
            ResourceUtils.getString(R.string.to_lend), ResourceUtils.getString(R.string.refuse_lend)
    };

    /**
     * Status codes parallel by index to mArr_SpinStr, not ascending: spinner position 2 sends 2
     * but position 3 sends 1, so labels and codes must be reordered together.
     */
    private final int[] mArr_SpinValue = {-1, 0, 2, 1, 4, 5};

    // 租赁 spinner data
    private final String[] mArr_SpinStr_Rent = {ResourceUtils.getString(R.string.all_trade), ResourceUtils.getString(R.string.watching),
            ResourceUtils.getString(R.string.signed_unpay), ResourceUtils.getString(R.string.close_trade),
            ResourceUtils.getString(R.string.get_house)
    };

    /**
     * Lease counterpart, parallel to mArr_SpinStr_Rent and one entry shorter than the sale arrays,
     * so every index lookup must use the array matching mIsSale.
     */
    private final int[] mArr_SpinValue_Rent = {-1, 0, 2, 7, 8};

    @BindView(R.id.spinner_trade)
    Spinner mSpin_Trade;

    @BindView(R.id.rcl_trade)
    RecyclerView mRcl_Trade;

    @BindView(R.id.tx_total_watching)
    TextView mTx_TotalWatching;

    @BindView(R.id.tx_total_other)
    TextView mTx_TotalOther;

    @BindView(R.id.srl_container)
    SwipeRefreshLayout mSrl_Container;

    @BindView(R.id.tx_emptycontent)
    View mTx_Empty;

    /**
     * Overwritten from MapController in reload and refreshTrade before any request can be sent.
     */
    private String mCity = "bj";
    private String saleOrLease;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.fragment_trade_child, container, false);
        ButterKnife.bind(this, contentView);
        // After the system recreates the fragment through its empty constructor, only the
        // arguments still carry the mode, so it is read back from them here.
        if (getArguments() != null && getArguments().containsKey(KEY_IS_SALE))
        {
            setIsSale(getArguments().getBoolean(KEY_IS_SALE));
        }
        // Builds the list, spinner and listeners; the spinner's first selection then sends the
        // first request.
        reload();

        return contentView;
    }

    private void initView()
    {
        // Empties the list before a new adapter wraps it, so a repeated reload starts from zero
        // items.
        mTradeList.clear();
        mLayoutManager = new LinearLayoutManager(getContext());
        // 设置 布局 方向
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcl_Trade.setLayoutManager(mLayoutManager);

        // 分割线颜色
        int color = ContextCompat.getColor(getAct(), R.color.divider_color);
        mRcl_Trade.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, color));
        mRcl_Trade.setHasFixedSize(true);
        // The adapter holds this same list object, so each change to mTradeList is followed by a
        // matching notify call on the adapter.
        mAdpter = new TradeAdapter(mTradeList, mIsSale);
        mRcl_Trade.setAdapter(mAdpter);

        ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(getContext(), R.layout.item_trade_status_spin_slected,
                mIsSale ? mArr_SpinStr : mArr_SpinStr_Rent)
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                if (null == convertView)
                {
                    convertView = getAct().getLayoutInflater().inflate(R.layout.item_trade_status_spin_dropdown, parent, false);
                }
                TextView spinnerText = (TextView) convertView.findViewById(R.id.tx_item_spiner);
                // Highlights the dropdown row whose code equals the current mTrade_satus, checked
                // against the value array for the mode; every other row is drawn white.
                if ((mIsSale && mTrade_satus == mArr_SpinValue[position]) || (!mIsSale && mTrade_satus == mArr_SpinValue_Rent[position]))
                {
                    spinnerText.setTextColor(ResourceUtils.getColor(R.color.yellow_1));
                } else
                {
                    spinnerText.setTextColor(ResourceUtils.getColor(R.color.white));

                }
                spinnerText.setText(getItem(position));
                return convertView;
            }
        };

        mSpin_Trade.setAdapter(spinAdapter);

        mSpin_Trade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Picking a status discards the loaded items; size is read before clear so the
                // removal range covers every old row, e.g. 15 items notifies 15 removals from
                // position 0.
                mSrl_Container.setRefreshing(true);
                int size = mTradeList.size();
                mTradeList.clear();
                mAdpter.notifyItemRangeRemoved(FIRST_POSITION, size);

                // Turns the spinner index into a status code through the mode's value array, e.g.
                // sale position 3 sends 1.
                mTrade_satus = mIsSale ? mArr_SpinValue[position] : mArr_SpinValue_Rent[position];
                mAdpter.refreshPushTradeIds();
                mTradePresenter.fetchTradeInfoByStatus(mCity, saleOrLease, mTrade_satus, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // Sets the starting status; the spinner reports this selection to the listener above,
        // which sends the first request.
        mSpin_Trade.setSelection(FIRST_POSITION);

        mSrl_Container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Same clear-and-refetch as a spinner selection, keeping the current status; the
                // swipe layout has already shown its indicator.
                int size = mTradeList.size();
                mTradeList.clear();
                mAdpter.notifyItemRangeRemoved(FIRST_POSITION, size);
                mAdpter.refreshPushTradeIds();
                mTradePresenter.fetchTradeInfoByStatus(mCity, saleOrLease, mTrade_satus, true);
            }
        });

        mRcl_Trade.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped, the list is not at its top and the
                // last visible row is the last item: with 20 items, a last visible index of 19
                // gives 19 + 1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManager.findFirstVisibleItemPosition() != FIRST_POSITION
                        && mLastVisibleItem + 1 == mAdpter.getItemCount())
                {
                    mSrl_Container.setRefreshing(true);
                    mTradePresenter.fetchTradeInfoByStatus(mCity, saleOrLease, mTrade_satus, false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll so the idle check above compares against the latest last
                // visible index.
                mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

            }
        });


        mAdpter.setOnItemClickListener(new TradeAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // Clicks are ignored while a request is running, because the list may just have
                // been cleared and the position would not match its items.
                if (!mSrl_Container.isRefreshing())
                {
                    Intent intent;

                    String tradeId = mTradeList.get(position).getTradeId();
                    // A logged-out user gets no response to the click.
                    if (CityApplication.getInstance().isLogin())
                    {
                        String uid = CityApplication.getInstance().getUserEntity().getUid();
                        String cityCode = MapController.getInstance().getUserConfigCityCode();

                        // 如果之前 有推送
                        if (SharedPreferencesUtil.deletePushId(CityApplication.getInstance(), tradeId, uid, cityCode))
                        {
                            mAdpter.refreshPushTradeIds();
                            mAdpter.notifyItemChanged(position);

                            Intent clear_Intent = new Intent(getAct(), AldeLixService.class);
                            clear_Intent.putExtra("action", 103);
                            clear_Intent.putExtra("noti_id", tradeId);
                            getAct().startService(clear_Intent);
                        }

                        // Opens the detail screen with the current city, the trade id and the sale
                        // or lease mode.
                        intent = new Intent(getAct(), TradeDetailActivity.class);
                        intent.putExtra("city", mCity);
                        intent.putExtra("tradeId", String.valueOf(tradeId));
                        intent.putExtra("isSale", mIsSale);
                        jumpTo(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * 展示 Trade 信息
     */
    @Override
    public void showTradeInfo(TradeResultEntity tradeResultEntity)
    {
        // A null result adds nothing but still falls through to update the empty view and stop
        // both indicators.
        if (tradeResultEntity != null)
        {
            int spiner_slelcted_po = mSpin_Trade.getSelectedItemPosition();

            // A negative position means nothing is selected, and then the summary texts stay
            // unchanged.
            if (spiner_slelcted_po >= 0)
            {
                // The first spinner entry shows two counts from the result; any other entry shows
                // one line joining the total count, the unit character and the selected status
                // label, and blanks the second text.
                if (spiner_slelcted_po == 0)
                {
                    String watchingStr = String.format(ResourceUtils.getString(R.string.trade_total_watching), tradeResultEntity.getKfzSize());
                    String signedStr = String.format(ResourceUtils.getString(R.string.trade_total_signed), tradeResultEntity.getYqySize());

                    mTx_TotalWatching.setText(watchingStr);
                    mTx_TotalOther.setText(signedStr);
                } else
                {
                    String str = VTStringUtils.getSring(new Serializable[]{tradeResultEntity.getTotalSize(), "笔",
                            mIsSale ? mArr_SpinStr[spiner_slelcted_po] : mArr_SpinStr_Rent[spiner_slelcted_po]});

                    mTx_TotalWatching.setText(str);
                    mTx_TotalOther.setText("");
                }
            }

            // size is taken before addAll so the insert starts at the old end: 20 existing items
            // plus 10 new ones notifies 10 insertions at position 20.
            int size = mTradeList.size();
            List<TradeItemEntity> tradeList = tradeResultEntity.getItems();
            if (tradeList != null && tradeList.size() > 0)
            {
                mTradeList.addAll(tradeList);
                mAdpter.notifyItemRangeInserted(size, tradeList.size());
            }
        }

        // The empty view follows the whole list, not this response alone, so an appended empty
        // result leaves loaded items visible.
        if (mTradeList.size() > 0)
        {
            mTx_Empty.setVisibility(View.INVISIBLE);
        } else
        {
            mTx_Empty.setVisibility(View.VISIBLE);
        }

        mSrl_Container.setRefreshing(false);
        hideProgressDialog();
    }

    /**
     * 展示 trade 状态结果返回信息
     */
    @Override
    public void showChangeStatusResult(String msg)
    {

    }

    /**
     * 创建 presenter
     */
    @Override
    protected TradePresenter createPresenter()
    {
        return mTradePresenter;
    }

    /**
     * Sets the mode on the instance for immediate use and in the arguments so a recreated instance
     * recovers it.
     */
    public static TradeChildFragment newInstance(boolean isSale)
    {
        TradeChildFragment fragment = new TradeChildFragment();
        fragment.setIsSale(isSale);
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_SALE, isSale);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Re-reads the configured city, then clears and refetches with the current status;
     * showTradeInfo hides the progress dialog shown here. It uses mAdpter, which only exists once
     * the view has been built.
     */
    public void refreshTrade()
    {
        showProgressDialog();
        mCity = MapController.getInstance().getUserConfigCityCode();
        int size = mTradeList.size();
        mTradeList.clear();
        mAdpter.notifyItemRangeRemoved(FIRST_POSITION, size);
        mAdpter.refreshPushTradeIds();
        mTradePresenter.fetchTradeInfoByStatus(mCity, saleOrLease, mTrade_satus, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Stores the current items under KEY_TRADE_LIST before the base class saves its own state.
        outState.putParcelableArrayList(KEY_TRADE_LIST, (ArrayList) mTradeList);
        super.onSaveInstanceState(outState);
    }

    // 重新加载
    public void reload()
    {
        // The city is read before initView because the listeners installed there send mCity with
        // every request.
        mCity = MapController.getInstance().getUserConfigCityCode();
        initView();
    }
}
