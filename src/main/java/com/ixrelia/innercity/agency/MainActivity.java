/*
 * The main screen hosts four tab fragments (trade, house source, customer, community) in one
 * container and switches between them by hiding and showing. onCreate finds fragments kept from an
 * earlier instance by their tab-index tags, sends tab selections to tabClickLogic and puts up the
 * default trade tab. mCurrTab and mCurFragment record what is shown, and every switch must update
 * both. A receiver registered in onCreate and unregistered in onDestroy handles logout, push
 * clicks, house-source clearing and badge refresh. A push click, whether it arrives as a broadcast
 * or as an intent of type "push_click", moves to the trade tab and can open TradeDetailActivity.
 */
package com.ixrelia.innercity.agency;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.BaseFragmentActivity;
import com.ixrelia.innercity.agency.base.BaseUIWorker;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.ui.activity.TradeDetailActivity;
import com.ixrelia.innercity.agency.ui.fragment.CommunityFragment;
import com.ixrelia.innercity.agency.ui.fragment.HouseSourceFragment;
import com.ixrelia.innercity.agency.ui.fragment.MainTabCustomerFragment;
import com.ixrelia.innercity.agency.ui.fragment.TradeFragment;
import com.aldelix.lib.choose.util.Loger;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.yinglan.alphatabs.AlphaTabView;
import com.yinglan.alphatabs.AlphaTabsIndicator;
import com.yinglan.alphatabs.OnTabChangedListner;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Tab constants index mList_Fragments and the indicator. Their string form ("0" to "3") is the
     * fragment tag used to find a fragment again after recreation.
     */
    private static final int TAB_TRADE = 0;
    private static final int TAB_HOUSE_SOURCE = 1;
    private static final int TAB_CUSTOMER = 2;
    private static final int TAB_HA = 3;
    private static final String KEY_CURRENT_TAB_INDEX = "current_tab_index";

    private FragmentManager mFragmentManager = null;
    /**
     * Shared by tabClickLogic and addDefaultFragment, each of which begins a new transaction
     * before using it.
     */
    private FragmentTransaction mFragmentTransaction = null;
    private List<Fragment> mList_Fragments = new ArrayList<Fragment>(4);
    /**
     * -1 means no tab shown yet, so tabClickLogic has no fragment to hide.
     */
    private int mCurrTab = -1;
    private BaseUIWorker mUIWorker;
    /**
     * The visible fragment, which showTradeFragment hides and the house-source clear action casts.
     */
    private Fragment mCurFragment;
    private static final int SIZE_FRAGMENT = 4;
    private static final int[] TAG_ARR = {TAB_TRADE, TAB_HOUSE_SOURCE,
            TAB_CUSTOMER, TAB_HA};

    @BindView(R.id.tabIndicator)
    AlphaTabsIndicator mTabIndicator;
    @BindView(R.id.tab0)
    AlphaTabView mTab0;
    @BindView(R.id.tab1)
    AlphaTabView mTab1;
    @BindView(R.id.tab2)
    AlphaTabView mTab2;
    @BindView(R.id.tab3)
    AlphaTabView mTab3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Loger.d(TAG, "onCreate");
        mUIWorker = new BaseUIWorker(this);
        setContentView(R.layout.activity_main);
        ViewGroup contentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (contentView != null) {
            contentView.setFitsSystemWindows(true);
            contentView.setClipToPadding(true);
        }

        ButterKnife.bind(this);
        // Passing JPUSH_MESSAGE as the broadcast permission means only senders holding that
        // permission reach mReceiver.
        IntentFilter filter = new IntentFilter("com.aldelix.user.baseLogout");
        filter.addAction("com.aldelix.push.click");
        filter.addAction("com.aldelix.clear.housesource");
        filter.addAction("com.aldelix.push.count.refresh");
        registerReceiver(mReceiver, filter, Manifest.permission.JPUSH_MESSAGE, null);

        mFragmentManager = getSupportFragmentManager();
        // Pre-filled with restored fragments or nulls so set(tab, ...) works on any index.
        for (int i = 0; i < SIZE_FRAGMENT; i++) {
            mList_Fragments.add(mFragmentManager.findFragmentByTag(String.valueOf(TAG_ARR[i])));
        }
        // Read only for the log line below.
        List<Fragment> listFragment = mFragmentManager.getFragments();
        Log.d(TAG, "----fragment---size:" + (listFragment == null ? 0
                : listFragment.size()));
        mTabIndicator.setOnTabChangedListner(new OnTabChangedListner() {
            @Override
            public void onTabSelected(int tabNum) {
                tabClickLogic(tabNum);
            }
        });
        // Started from a push notification: opens the trade detail for that push.
        String type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type) && type.equals("push_click")) {
            openTreadeDetail(getIntent());
        }
        // This sets mCurrTab to the restored tab or TAB_TRADE, so a later selection of that tab
        // is ignored by tabClickLogic.
        addDefaultFragment();
    }

    /**
     * Selecting the tab already shown does nothing. For example, going from trade (0) to customer
     * (2) the first time finds slot 2 empty, creates MainTabCustomerFragment and has
     * switchFragment hide trade and add customer tagged "2".
     */
    private void tabClickLogic(int tabNum) {
        if (tabNum != mCurrTab) {
            Fragment from = null;
            if (mCurrTab != -1) {
                from = mList_Fragments.get(mCurrTab);
            }
            Fragment to = mList_Fragments.get(tabNum);
            // An existing house-source fragment is cleared each time its tab is entered; the cast
            // relies on that slot holding a HouseSourceFragment.
            if (tabNum == TAB_HOUSE_SOURCE && to != null) {
                HouseSourceFragment houseSourceFragment = (HouseSourceFragment) to;
                houseSourceFragment.clearData();
            }

            switch (tabNum) {
                case TAB_TRADE:
                    if (to == null) {
                        mList_Fragments.set(tabNum, TradeFragment.newInstance());
                    }
                    break;
                case TAB_HOUSE_SOURCE:
                    if (to == null) {
                        mList_Fragments.set(tabNum, HouseSourceFragment.newInstance());
                    }
                    break;
                case TAB_CUSTOMER:
                    if (to == null) {
                        mList_Fragments.set(tabNum, MainTabCustomerFragment.newInstance());
                    }
                    break;
                case TAB_HA:
                    if (to == null) {
                        mList_Fragments.set(tabNum, CommunityFragment.newInstance());
                    }
                    break;
            }
            // Read again because the switch may have just filled an empty slot.
            to = mList_Fragments.get(tabNum);
            if (from != null) {
                switchFragment(from, to, tabNum);

            } else {
                // No previous tab, so the target is either added or shown with the other visible
                // fragments hidden.
                if (!to.isAdded()) {
                    //添加Fragment
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    // Added without a tag, unlike in switchFragment and addDefaultFragment.
                    mFragmentTransaction.add(R.id.fra_main_content, to).commit();
                    mCurFragment = to;
                } else if (!to.isVisible()) {
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    for (Fragment fragment : mList_Fragments) {
                        //隐藏所有Fragment
                        if (fragment != to && fragment.isVisible() && fragment.isAdded()) {
                            mFragmentTransaction.hide(fragment);
                        }
                        // Every TradeFragment in the list is reloaded in this path, even when it
                        // is not the one being shown.
                        if (fragment instanceof TradeFragment) {
                            ((TradeFragment) fragment).reload();
                        }
                    }
                    //显示当前TAG的Fragment
                    mFragmentTransaction.show(to).commit();
                    mCurFragment = to;
                }
            }
            // Set only after the transaction, so a failure above leaves the old tab recorded.
            mCurrTab = tabNum;
        }
    }

    /**
     * 添加默认Fragment(TAB索引值为TAB_TRADE)
     */
    private void addDefaultFragment() {
        // Keeps a restored TradeFragment, otherwise puts a new one in the slot. It is only added
        // to the container when no fragment is current.
        Fragment tradeFragment = mList_Fragments.get(TAB_TRADE);
        if (tradeFragment == null) {
            tradeFragment = new TradeFragment();
        }
        mList_Fragments.set(TAB_TRADE, tradeFragment);
        // When more than one restored fragment is visible, the highest index ends up current and
        // selected in the indicator.
        for (int i = 0; i < SIZE_FRAGMENT; i++) {
            Fragment restored = mList_Fragments.get(i);
            if (restored != null && restored.isAdded() && !restored.isHidden()) {
                mCurFragment = restored;
                mCurrTab = i;
                mTabIndicator.setTabCurrenItem(i);
            }
        }
        if (mCurFragment == null) {
            Loger.d(TAG, "addDefaultFragment————————————");
            mFragmentTransaction = mFragmentManager.beginTransaction();
            // Tagged "0" so findFragmentByTag in onCreate can find it after recreation.
            mFragmentTransaction.add(R.id.fra_main_content, tradeFragment, String.valueOf(TAB_TRADE)).commit();
            mCurFragment = tradeFragment;
            mCurrTab = TAB_TRADE;
        }
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(Fragment fromFragment, Fragment toFragment, int tabNum) {
        // Asking to switch to the fragment already current commits nothing.
        if (fromFragment != toFragment) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            if (!toFragment.isAdded()) {    // 先判断是否被add过
                // The tab index tag lets onCreate find this fragment again later.
                fragmentTransaction.hide(fromFragment).add(R.id.fra_main_content, toFragment, String.valueOf(tabNum)).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                fragmentTransaction.hide(fromFragment).show(toFragment).commit();          // 隐藏当前的fragment，显示下一个
            }
            mCurFragment = toFragment;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The trade badge is recalculated on every return to the screen.
        refreshPushCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUIWorker = null;
        // Unregistering here matches the registration in onCreate; leaving it out would leak the
        // receiver.
        mList_Fragments.clear();
        unregisterReceiver(mReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Shows the exit prompt and consumes the key: the prompt's 确定 exits.
            mUIWorker.showExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The activity is reused here, so a push delivered while it runs arrives through this
        // method, not onCreate.
        Loger.d(TAG, "onNewIntent__" + intent);
        String type = intent.getStringExtra("type");
        if (!TextUtils.isEmpty(type) && type.equals("push_click")) {
            openTreadeDetail(intent);
        }
    }

    /**
     * Sets mCurrTab and mCurFragment directly, bypassing tabClickLogic, so the trade fragment is
     * shown and reloaded even when trade is already selected.
     */
    private void showTradeFragment(String city, String tradeId, boolean isSale) {
        Loger.d(TAG, "showTradeFragment(" + city + ", " + tradeId + ")");
        mTabIndicator.setTabCurrenItem(TAB_TRADE);
        mCurrTab = TAB_TRADE;
        if (mCurFragment != mList_Fragments.get(TAB_TRADE)) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            // commitAllowingStateLoss does not throw if this runs from the receiver or the delayed
            // runnable after the state has been saved.
            fragmentTransaction.hide(mCurFragment).show(mList_Fragments.get(TAB_TRADE)).commitAllowingStateLoss();
            mCurFragment = mList_Fragments.get(TAB_TRADE);
        }
        if (mCurFragment != null) {
            ((TradeFragment) mCurFragment).reload();
        }

        // The detail screen opens only when both city and tradeId are non-empty. Otherwise the
        // trade tab is only shown.
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(tradeId)) {
            Intent intent = new Intent(this, TradeDetailActivity.class);
            intent.putExtra("city", city);
            intent.putExtra("tradeId", tradeId);
            intent.putExtra("isSale", isSale);
            startActivity(intent);
        }
    }

    private void refreshPushCount() {
        // When logged out the badge is left as it is.
        if (CityApplication.getInstance().isLogin()) {
            String uid = CityApplication.getInstance().getUserEntity().getUid();
            String cityCode = MapController.getInstance().getUserConfigCityCode();
            String[] arr = SharedPreferencesUtil.getPushTradId(this, uid, cityCode);
            if (arr != null && arr.length > 0) {
                // The badge shows how many push trade ids are stored for this user and city, for
                // example 3 ids show 3. A null or empty array removes it.
                mTab0.showNumber(arr.length);
            } else {
                mTab0.removeShow();
            }
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Defaults to true when the broadcast carries no isSale extra.
            boolean isSale = intent.getBooleanExtra("isSale", true);
            if (action.equals("com.aldelix.user.baseLogout")) {
                finish();
            } else if (action.equals("com.aldelix.push.click")) {
                Loger.d(TAG, "_________refresh____trade______");
                showTradeFragment(intent.getStringExtra("city"),
                        intent.getStringExtra("tradeId"), isSale);
            } else if (action.equals("com.aldelix.clear.housesource")) {
                // Clears only when the house-source tab is current, so the cast of mCurFragment
                // matches that tab.
                if (mCurrTab == TAB_HOUSE_SOURCE) {
                    HouseSourceFragment frag = (HouseSourceFragment) mCurFragment;
                    frag.clearData();
                }
            } else if (action.equals("com.aldelix.push.count.refresh")) {
                refreshPushCount();
            }
        }
    };

    private void openTreadeDetail(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            final String city = bundle.getString("city");
            // A push for a city other than the configured one is ignored.
            if (!TextUtils.isEmpty(city) && city.equals(MapController.getInstance().getUserConfigCityCode())) {
                final String tradeId = bundle.getString("tradeId");
                // Unlike the broadcast path, a missing isSale here reads as false.
                final boolean isSale = bundle.getBoolean("isSale");
                // Runs showTradeFragment 100 ms later through the indicator view's message queue
                // instead of at once.
                mTabIndicator.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTradeFragment(city, tradeId, isSale);
                    }
                }, 100L);
            }

        }
    }
}
