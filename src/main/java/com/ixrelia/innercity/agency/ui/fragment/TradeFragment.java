/*
 * Hosts the trade screen: for a logged-in user it shows either a web page or a pair of sale and
 * lease tabs, chosen by the user's isHa flag. In tab mode the sale child is added at start under a
 * tag, the lease child only on its first tap. Tab clicks restyle both labels and swap the children
 * through switchFragment, which hides one and shows or adds the other. A broadcast receiver
 * registered in onCreateView and removed in onDestroy refreshes whichever children exist when
 * either of two actions arrives.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.BaseFragment;

/**
 * 业务 - 成交 Fragment
 */

public class TradeFragment extends BaseFragment {
    @BindView(R.id.tx_sell)
    TextView mTx_RequireSell;
    @BindView(R.id.tx_rent)
    TextView mTx_RequireRent;
    @BindView(R.id.rl_top)
    View rl_top;
    /**
     * Both children stay null until created or found by tag, and refreshTrade and switchFragment
     * check for that.
     */
    private TradeChildFragment mFragment_Sell = null;
    private TradeChildFragment mFragment_Rent = null;

    @BindView(R.id.web_tade)
    WebView mWeb_Trade;
    @BindView(R.id.linear_trade_type1)
    LinearLayout mLinear_Pay;
    @BindView(R.id.linear_trade_type2)
    LinearLayout mLinear_Free;

    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    /**
     * Container view id that both children are added into.
     */
    private int mContentId = R.id.frag_trade_content;
    /**
     * Tags let findFragmentByTag recover each child after the child fragment manager restores it.
     */
    private static final String TAG_SELL = "trade_child_sell";
    private static final String TAG_RENT = "trade_child_rent";

    @OnClick(R.id.tx_rent)
    void rentClick() {
        // Restyles both labels so the lease tab looks selected, then creates the lease child on
        // first use and switches to it from the sale child.
        mTx_RequireSell.setBackgroundResource(R.drawable.selector_city_bg_left_yujing);
        mTx_RequireSell.setTextColor(ContextCompat.getColor(getAct(), R.color.black_1));

        mTx_RequireRent.setBackgroundResource(R.drawable.selector_city_bg_right);
        mTx_RequireRent.setTextColor(ContextCompat.getColor(getAct(), R.color.top_bar_bg));

        if (mFragment_Rent == null) {
            mFragment_Rent = TradeChildFragment.newInstance(false);
        }

        // If mFragment_Sell is still null, switchFragment returns without showing any child.
        switchFragment(mFragment_Sell, mFragment_Rent, mFragmentManager, mContentId);
    }

    @OnClick(R.id.tx_sell)
    void sellClick() {
        // Mirror of rentClick: restyles the labels for the sale tab and switches from the lease
        // child, which does nothing until a lease child exists.
        mTx_RequireSell.setBackgroundResource(R.drawable.selector_city_bg_left);
        mTx_RequireSell.setTextColor(ContextCompat.getColor(getAct(), R.color.top_bar_bg));

        mTx_RequireRent.setBackgroundResource(R.drawable.selector_city_bg_right_yujing);
        mTx_RequireRent.setTextColor(ContextCompat.getColor(getAct(), R.color.black_1));

        if (mFragment_Sell == null) {
            mFragment_Sell = TradeChildFragment.newInstance(true);
        }

        switchFragment(mFragment_Rent, mFragment_Sell, mFragmentManager, mContentId);
    }

    public void reload() {

    }

    /**
     * Refreshes each child that exists; a child that was never created is skipped.
     */
    private void refreshTrade() {
        if (mFragment_Sell != null) {
            mFragment_Sell.refreshTrade();
        }

        if (mFragment_Rent != null) {
            mFragment_Rent.refreshTrade();
        }
    }

    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions added to the filter in onCreateView reach this receiver, and
            // both lead to the same refresh of the children.
            String action = intent.getAction();

            // 刷新 成交 - 买卖 - 接收到推送
            if (action.equals("com.aldelix.trade.refrsh.list")) {
                refreshTrade();
            } else if (action.equals("com.aldelix.push.count.refresh")) {
                refreshTrade();
            }
        }
    };

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_trade, container, false);

        ButterKnife.bind(this, contentView);
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.aldelix.trade.refrsh.list");
        filter.addAction("com.aldelix.push.count.refresh");

        // Registered on each view creation; onDestroy unregisters it.
        getAct().registerReceiver(mRefreshReceiver, filter);

        // A logged-out user gets neither the web page nor the tabs; both containers keep their
        // layout visibility.
        if (CityApplication.getInstance().isLogin()) {
            if (!CityApplication.getInstance().getUserEntity().isHa()) {
                // The progress dialog stays up until the web client reports that the page has
                // finished loading.
                showProgressDialog();
                mWeb_Trade.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        hideProgressDialog();
                    }
                });
                mWeb_Trade.loadUrl("http://m.agency.example/beijing/coapp.html");
                mLinear_Free.setVisibility(View.VISIBLE);
                mLinear_Pay.setVisibility(View.GONE);
            } else {
                mLinear_Free.setVisibility(View.GONE);
                mLinear_Pay.setVisibility(View.VISIBLE);

                // The child fragment manager owns the children, so they are saved and restored
                // along with this fragment.
                mFragmentManager = getChildFragmentManager();

                // Reuses children that the child fragment manager restored after recreation.
                if (mFragment_Sell == null) {
                    mFragment_Sell = (TradeChildFragment) mFragmentManager.findFragmentByTag(TAG_SELL);
                }
                if (mFragment_Rent == null) {
                    mFragment_Rent = (TradeChildFragment) mFragmentManager.findFragmentByTag(TAG_RENT);
                }

                // With no sale child found, one is created and added; the lease child stays
                // unadded until the lease tab is tapped.
                if (mFragment_Sell == null) {
                    mFragment_Sell = TradeChildFragment.newInstance(true);
                    mFragmentTransaction = mFragmentManager.beginTransaction();

                    // R.id.frag_trade_content 为 TradeFragment 的 Fragment 容器
                    mFragmentTransaction.add(mContentId, mFragment_Sell, TAG_SELL).commit();
                } else {
                    // A restored sale child that is already added is shown with the lease child
                    // hidden, so the sale tab appears after recreation; a sale child not yet added
                    // is added instead.
                    if (mFragment_Sell.isAdded()) {
                        mFragmentTransaction = mFragmentManager.beginTransaction();
                        mFragmentTransaction.show(mFragment_Sell);

                        if (mFragment_Rent != null && mFragment_Rent.isAdded()) {
                            mFragmentTransaction.hide(mFragment_Rent);
                        }

                        mFragmentTransaction.commit();
                    } else {
                        mFragmentTransaction = mFragmentManager.beginTransaction();
                        mFragmentTransaction.add(mContentId, mFragment_Sell, TAG_SELL).commit();
                    }
                }
            }
        }


        return contentView;
    }

    public static TradeFragment newInstance() {
        TradeFragment fragment = new TradeFragment();
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in try because unregisterReceiver throws for a receiver that is not
            // registered, for example when the view was never created.
            getAct().unregisterReceiver(mRefreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragment 之间的转换
     *
     * @param fromFragment 前一个 Fragment
     * @param toFragment   下一个 Fragment
     */
    @Override
    public void switchFragment(Fragment fromFragment, Fragment toFragment, FragmentManager fmg, int contentId) {
        // 两个 Fragment 不同时才切换 (the rent child does not exist before its first tap)
        if (fromFragment != null && fromFragment != toFragment) {
            FragmentTransaction fragmentTransaction = fmg.beginTransaction();

            // An unadded target is added under the tag matching its identity, so later lookups by
            // TAG_SELL or TAG_RENT find it; an added target is just shown.
            if (!toFragment.isAdded())
                // 隐藏 前一个 Fragment，添加 下一个 Fragment
                fragmentTransaction.hide(fromFragment).add(contentId, toFragment,
                        toFragment == mFragment_Rent ? TAG_RENT : TAG_SELL).commit();
            else
                // 隐藏 前一个 Fragment，显示 下一个 Fragment
                fragmentTransaction.hide(fromFragment).show(toFragment).commit();
        }
    }
}
