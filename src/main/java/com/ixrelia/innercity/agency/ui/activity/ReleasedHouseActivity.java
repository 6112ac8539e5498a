/*
 * Shows released houses in two tabs, sell and rent, each a ReleasedHouseFragment created with a
 * different first argument and placed in fra_released_content. The sell fragment is added when the
 * activity is created. The rent one is made on the first tap of its tab. Each tap restyles both
 * tab labels and passes both fragments to switchFragment, with the tapped tab's fragment as the
 * one to show.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.base.BaseActivity;
import com.ixrelia.innercity.agency.presenter.CustomerPresenter;
import com.ixrelia.innercity.agency.ui.fragment.ReleasedHouseFragment;

public class ReleasedHouseActivity extends BaseActivity implements ReleasedHouseFragment.OnFragmentInteractionListener
{
    @BindView(R.id.tv_sell)
    TextView mTx_Sell;

    @BindView(R.id.tv_rent)
    TextView mTx_Rent;


    public CustomerPresenter mPresenter = null;

    /**
     * Set in onCreate and shared by both tab handlers.
     */
    private FragmentManager mFragmentManager = null;
    private FragmentTransaction mFragmentTransaction = null;
    private ReleasedHouseFragment mFragment_Sell = null;
    private ReleasedHouseFragment mFragment_Rent = null;

    @Override
    public void setContentView()
    {
        setContentView(R.layout.activity_released_house);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.img_back)
    void OnBackClick()
    {finish();}

    /**
     * The selected tab takes the plain background and top_bar_bg text, the other the _yujing
     * background and black_1 text; onTopRightClick mirrors this.
     */
    @OnClick(R.id.tv_sell)
    void onTopLeftClick()
    {
        //出售
        mTx_Sell.setBackgroundResource(R.drawable.selector_city_bg_left);
        mTx_Sell.setTextColor(ContextCompat.getColor(this,R.color.top_bar_bg));
        mTx_Rent.setBackgroundResource(R.drawable.selector_city_bg_right_yujing);
        mTx_Rent.setTextColor(ContextCompat.getColor(this,R.color.black_1));
        if(mFragment_Sell == null)
        {
            // Created only once, so later taps reuse the same fragment.
            mFragment_Sell = ReleasedHouseFragment.newInstance("forsale","");
        }
        // Second argument is the fragment to show, first the one being left; the rent fragment is
        // still null if that tab was never opened.
        switchFragment(mFragment_Rent,mFragment_Sell,mFragmentManager,R.id.fra_released_content);
    }

    @OnClick(R.id.tv_rent)
    void onTopRightClick()
    {
        //出租
        mTx_Sell.setBackgroundResource(R.drawable.selector_city_bg_left_yujing);
        mTx_Sell.setTextColor(ContextCompat.getColor(this,R.color.black_1));
        mTx_Rent.setBackgroundResource(R.drawable.selector_city_bg_right);
        mTx_Rent.setTextColor(ContextCompat.getColor(this,R.color.top_bar_bg));
        if(mFragment_Rent == null)
        {
            mFragment_Rent = ReleasedHouseFragment.newInstance("lease","");
        }
        switchFragment(mFragment_Sell,mFragment_Rent,mFragmentManager,R.id.fra_released_content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores earlier fragments while these fields
        // start null, so old ReleasedHouseFragment instances are removed before a new sell
        // fragment is added, and the two do not stack.
        if(savedInstanceState != null && mFragmentManager.getFragments() != null)
        {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            for(Fragment fragment : mFragmentManager.getFragments())
            {
                if(fragment instanceof ReleasedHouseFragment)
                {
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
        }
        // Always true on a new instance, so the sell tab is the initial content.
        if(mFragment_Sell == null)
        {
            //出售
            mFragment_Sell = ReleasedHouseFragment.newInstance("forsale","");
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.add(R.id.fra_released_content,mFragment_Sell).commit();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri)
    {

    }
}
