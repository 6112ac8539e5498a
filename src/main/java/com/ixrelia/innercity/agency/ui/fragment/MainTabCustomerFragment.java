/*
 * Shows a customer tab with sell and rent toggles that swap two child condition screens inside one
 * container, plus a link that opens the customer list. onCreateView inflates the layout, binds
 * views through ButterKnife and always puts the sell child on screen. The toggle handlers restyle
 * both labels and hand the outgoing and incoming children to switchFragment. The child fragments
 * live in fields that outlast onDestroyView, so a recreated view reuses the same instances.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.base.BaseFragment;
import com.ixrelia.innercity.agency.ui.activity.CustomerListActivity;
import com.aldelix.lib.choose.fragment.ConditionFragment;

public class MainTabCustomerFragment extends BaseFragment {


    private View contentView;
    private Unbinder mUnbinder;

    //选择fragment
    private FragmentManager mFragmentManager = null;
    private FragmentTransaction mFragmentTransaction = null;
    /**
     * Container id used by every add into the child fragment manager.
     */
    private int mContentId = R.id.fra_customer_content;
    //出售求购
    private ConditionFragment mFragment_Sell = null;
    /**
     * Created lazily on the first rent click and kept after that.
     */
    private ConditionFragment mFragment_Rent = null;

    @BindView(R.id.tx_rent)
    TextView mTx_RequireRent;
    @BindView(R.id.tx_sell)
    TextView mTx_RequireSell;

    @BindView(R.id.fra_customer_content)
    FrameLayout mFra_Content;

    @OnClick(R.id.tx_list)
    void openCostumerList() {
        jumpTo(CustomerListActivity.class);
    }


    /**
     * Marks rent as selected: rent gets the top bar color and plain right background, sell gets
     * black text and the alternate left background.
     */
    @OnClick(R.id.tx_rent)
    void rentClick() {

        mTx_RequireSell.setBackgroundResource(R.drawable.selector_city_bg_left_yujing);
        mTx_RequireSell.setTextColor(ContextCompat.getColor(getAct(), R.color.black_1));
        mTx_RequireRent.setBackgroundResource(R.drawable.selector_city_bg_right);
        mTx_RequireRent.setTextColor(ContextCompat.getColor(getAct(), R.color.top_bar_bg));

        if (mFragment_Rent == null) {
            // Same tag as the sell child, with 2 as the second argument where the sell child gets
            // 1.
            mFragment_Rent = ConditionFragment.newInstance("ChooseEntranceFragment", 2,null);
        }

        // Sell is non-null here because onCreateView always creates it before any click can
        // arrive, so it is passed as the child being left.
        switchFragment(mFragment_Sell, mFragment_Rent, mFragmentManager, mContentId);
    }

    @OnClick(R.id.tx_sell)
    void sellClick() {

        mTx_RequireSell.setBackgroundResource(R.drawable.selector_city_bg_left);
        mTx_RequireSell.setTextColor(ContextCompat.getColor(getAct(), R.color.top_bar_bg));
        mTx_RequireRent.setBackgroundResource(R.drawable.selector_city_bg_right_yujing);
        mTx_RequireRent.setTextColor(ContextCompat.getColor(getAct(), R.color.black_1));

        if (mFragment_Sell == null) {
            mFragment_Sell = ConditionFragment.newInstance("ChooseEntranceFragment", 1,null);
        }
        // Rent is null until the first rent click, and it is passed as is as the child being left.
        switchFragment(mFragment_Rent, mFragment_Sell, mFragmentManager, mContentId);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_maintab_costumer, container, false);
        mUnbinder = ButterKnife.bind(this, contentView);

        //定位fragment
        mFragmentManager = getChildFragmentManager();
        // First view creation for this instance: builds the sell child and clears any restored
        // children in the same transaction.
        if (mFragment_Sell == null) {
            mFragment_Sell = ConditionFragment.newInstance("ChooseEntranceFragment", 1,null);
            mFragmentTransaction = mFragmentManager.beginTransaction();
            // Children restored after recreation are dropped, so only the new sell child shows.
            for (Fragment restored : mFragmentManager.getFragments()) {
                mFragmentTransaction.remove(restored);
            }
            mFragmentTransaction.add(mContentId, mFragment_Sell).commit();
        } else {
            // The instance survived but its view was rebuilt, so the attached sell child is shown
            // and an attached rent child hidden, returning to the sell tab.
            if (mFragment_Sell.isAdded()) {
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.show(mFragment_Sell);
                if (mFragment_Rent != null) {
                    if (mFragment_Rent.isAdded()) {
                        mFragmentTransaction.hide(mFragment_Rent);
                    }
                }
                mFragmentTransaction.commit();
            } else {
                // Sell exists but is not attached, so it is added to the new container.
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.add(mContentId, mFragment_Sell).commit();
            }
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public static MainTabCustomerFragment newInstance() {
        MainTabCustomerFragment fragment = new MainTabCustomerFragment();
        return fragment;
    }
}
