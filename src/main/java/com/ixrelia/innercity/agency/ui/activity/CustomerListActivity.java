/*
 * Shows one of two customer lists in a single container and switches between them with two top
 * tabs. setContentView first reuses any fragments the FragmentManager already holds under the
 * "buy" and "rent" tags, and adds the buy list only when none is found. Each tab click restyles
 * both tabs, creates its own fragment on first use and passes it to switchFragment. switchFragment
 * hides the other list and adds or shows the chosen one. The manager and both fragment fields are
 * shared state, so setContentView must run before any tab click.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.net.Uri;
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
import com.ixrelia.innercity.agency.ui.fragment.CustomerListFragment;

public class CustomerListActivity extends BaseActivity implements CustomerListFragment.OnFragmentInteractionListener {
    public CustomerPresenter mPresenter = null;
    @BindView(R.id.tx_require_sell)
    TextView mTx_TopBuy;
    @BindView(R.id.tx_require_rent)
    TextView mTx_TopRent;
    /**
     * Set in setContentView; switchFragment relies on it, so tab clicks need that call to have run
     * first.
     */
    private FragmentManager mFragmentManager = null;
    private FragmentTransaction mFragmentTransaction = null;
    private CustomerListFragment mFragment_Buy = null;
    private CustomerListFragment mFragment_Rent = null;

    /**
     * These tags are how fragments are found again in setContentView after the activity is
     * recreated.
     */
    private static final String TAG_BUY = "buy";
    private static final String TAG_RENT = "rent";


    @OnClick(R.id.img_back)
    void close() {
        finish();
    }

    @OnClick(R.id.tx_require_sell)
    void showBuyCumtomers() {
        // The chosen tab gets the highlighted background and text colour, and the other tab gets
        // the plain ones.
        mTx_TopBuy.setBackgroundResource(R.drawable.selector_city_bg_left);
        mTx_TopBuy.setTextColor(ContextCompat.getColor(this, R.color.top_bar_bg));
        mTx_TopRent.setBackgroundResource(R.drawable.selector_city_bg_right_yujing);
        mTx_TopRent.setTextColor(ContextCompat.getColor(this, R.color.black_1));
        // A buy fragment restored by tag or added at start is kept, so a second instance is never
        // made.
        if (mFragment_Buy == null) {
            mFragment_Buy = CustomerListFragment.newInstance(TAG_BUY, "");
        }
        // mFragment_Rent is still null if the rent tab was never opened; switchFragment then skips
        // the hide.
        switchFragment(mFragment_Rent, mFragment_Buy, TAG_BUY);
    }

    @OnClick(R.id.tx_require_rent)
    void showRentCumtomers() {
        mTx_TopBuy.setBackgroundResource(R.drawable.selector_city_bg_left_yujing);
        mTx_TopBuy.setTextColor(ContextCompat.getColor(this, R.color.black_1));
        mTx_TopRent.setBackgroundResource(R.drawable.selector_city_bg_right);
        mTx_TopRent.setTextColor(ContextCompat.getColor(this, R.color.top_bar_bg));
        if (mFragment_Rent == null) {
            // The fragment is created with "wanted" rather than TAG_RENT, but it is still added
            // under TAG_RENT, so the lookup in setContentView finds it.
            mFragment_Rent = CustomerListFragment.newInstance("wanted", "");
        }
        switchFragment(mFragment_Buy, mFragment_Rent, TAG_RENT);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_customer_list);
        mFragmentManager = getSupportFragmentManager();
        // After recreation the manager already holds these fragments. Looking them up first keeps
        // a second copy from being stacked in the container.
        mFragment_Buy = (CustomerListFragment) mFragmentManager.findFragmentByTag(TAG_BUY);
        mFragment_Rent = (CustomerListFragment) mFragmentManager.findFragmentByTag(TAG_RENT);
        // Only the buy list is added at start, under its tag, so it is visible before any tab is
        // tapped.
        if (mFragment_Buy == null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragment_Buy = CustomerListFragment.newInstance(TAG_BUY, "");
            mFragmentTransaction.add(R.id.fra_customer_content, mFragment_Buy, TAG_BUY).commit();
        }
        // ButterKnife binds after the layout is inflated, because the tab views must exist in it.
        ButterKnife.bind(this);

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    private void switchFragment(Fragment fromFragment, Fragment toFragment, String tag) {
        if (fromFragment != toFragment) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            // the rent list does not exist until its tab is opened for the first time
            if (fromFragment != null) {
                fragmentTransaction.hide(fromFragment);
            }
            // On the first rent click the rent fragment is added under its tag and the buy list is
            // hidden. On a later buy click the buy list is already added, so it is only shown
            // again and keeps its state.
            if (!toFragment.isAdded()) {
                fragmentTransaction.add(R.id.fra_customer_content, toFragment, tag).commit();
            } else {
                fragmentTransaction.show(toFragment).commit();
            }
        }
    }
}
