/*
 * Butter Knife binding for CommunityFragment. The constructor looks up each required view in the
 * source tree and writes it straight into the fragment's fields. It also hooks the head layout
 * click to OpenMe. Utils lookups throw if an id is missing or the view has the wrong type, so the
 * layout must hold every id listed. The constructor must run before the fragment touches these
 * fields, and unbind must be called at most once afterwards.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

/**
 * Binds CommunityFragment's view fields and the head_layout click; unbind() releases every
 * reference set here, including the listener that captures the fragment.
 */
public class CommunityFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the binding as already cleared.
   */
  private CommunityFragment target;

  /**
   * Kept only so unbind can remove the click listener from the same view it was set on.
   */
  private View headLayoutView;

  @UiThread
  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    this.target = target;

    // The fields are written directly, so they must not be private in CommunityFragment. That is
    // why the binding shares its package.
    target.mSrl_Container = Utils.findRequiredViewAsType(source, R.id.srl_container, "field 'mSrl_Container'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcl_trade, "field 'mRecyclerView'", RecyclerView.class);
    // Bound as a plain View with no type check, because the field only needs visibility control.
    // v_diver is bound the same way.
    target.mEmptyView = Utils.findRequiredView(source, R.id.tx_emptycontent, "field 'mEmptyView'");
    target.mLinear_NearMarket = Utils.findRequiredViewAsType(source, R.id.linear_near_container, "field 'mLinear_NearMarket'", LinearLayout.class);
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
    target.rl_loading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rl_loading'", RelativeLayout.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    target.tv_loading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tv_loading'", TextView.class);
    target.iv_address = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'iv_address'", ImageView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_sale_suit_one = Utils.findRequiredViewAsType(source, R.id.tv_sale_suit_one, "field 'tv_sale_suit_one'", TextView.class);
    target.tv_sale_suit = Utils.findRequiredViewAsType(source, R.id.tv_sale_suit, "field 'tv_sale_suit'", TextView.class);
    target.tv_sale_suit_unit = Utils.findRequiredViewAsType(source, R.id.tv_sale_suit_unit, "field 'tv_sale_suit_unit'", TextView.class);
    target.tv_sale_price_unit = Utils.findRequiredViewAsType(source, R.id.tv_sale_price_unit, "field 'tv_sale_price_unit'", TextView.class);
    target.tv_sale_price_range = Utils.findRequiredViewAsType(source, R.id.tv_sale_price_range, "field 'tv_sale_price_range'", TextView.class);
    target.tv_ha = Utils.findRequiredViewAsType(source, R.id.tv_ha, "field 'tv_ha'", TextView.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    target.tv_tongbi_one = Utils.findRequiredViewAsType(source, R.id.tv_tongbi_one, "field 'tv_tongbi_one'", TextView.class);
    target.tv_tongbi = Utils.findRequiredViewAsType(source, R.id.tv_tongbi, "field 'tv_tongbi'", TextView.class);
    target.tv_big_price = Utils.findRequiredViewAsType(source, R.id.tv_big_price, "field 'tv_big_price'", TextView.class);
    target.ll_big_price = Utils.findRequiredViewAsType(source, R.id.ll_big_price, "field 'll_big_price'", LinearLayout.class);
    target.tv_big_price_unit = Utils.findRequiredViewAsType(source, R.id.tv_big_price_unit, "field 'tv_big_price_unit'", TextView.class);
    target.tv_lease_suit_one = Utils.findRequiredViewAsType(source, R.id.tv_lease_suit_one, "field 'tv_lease_suit_one'", TextView.class);
    target.tv_price_title = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tv_price_title'", TextView.class);
    target.rl_one = Utils.findRequiredViewAsType(source, R.id.rl_one, "field 'rl_one'", RelativeLayout.class);
    target.tv_one_price = Utils.findRequiredViewAsType(source, R.id.tv_one_price, "field 'tv_one_price'", TextView.class);
    target.v_diver = Utils.findRequiredView(source, R.id.v_diver, "field 'v_diver'");
    target.tv_lease_price_unit = Utils.findRequiredViewAsType(source, R.id.tv_lease_price_unit, "field 'tv_lease_price_unit'", TextView.class);
    target.tv_lease_suit_unit = Utils.findRequiredViewAsType(source, R.id.tv_lease_suit_unit, "field 'tv_lease_suit_unit'", TextView.class);
    // The layout id here is spelled tv_lease_prce_range, unlike the field name. Renaming either
    // side must keep this id pairing.
    target.tv_lease_price_range = Utils.findRequiredViewAsType(source, R.id.tv_lease_prce_range, "field 'tv_lease_price_range'", TextView.class);
    target.tv_lease_suit = Utils.findRequiredViewAsType(source, R.id.tv_lease_suit, "field 'tv_lease_suit'", TextView.class);
    target.tx_av_price_title = Utils.findRequiredViewAsType(source, R.id.tx_av_price_title, "field 'tx_av_price_title'", TextView.class);
    target.mSwipe_NearPage = Utils.findRequiredViewAsType(source, R.id.swipe_near_page, "field 'mSwipe_NearPage'", SwipeRefreshLayout.class);
    // Only head_layout gets a click handler; the view is kept in headLayoutView so unbind() can
    // detach the listener.
    View view = Utils.findRequiredView(source, R.id.head_layout, "method 'OpenMe'");
    headLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted reset runs. A fast
    // double tap therefore calls OpenMe only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the final constructor parameter, not this.target. The listener keeps the
        // fragment reachable until it is removed in unbind.
        target.OpenMe();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before the views are cleared. A
    // second unbind call therefore fails at the check instead of clearing twice.
    CommunityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrl_Container = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mLinear_NearMarket = null;
    target.tx_title = null;
    target.rl_loading = null;
    target.pb_loading = null;
    target.tv_loading = null;
    target.iv_address = null;
    target.tv_address = null;
    target.tv_sale_suit_one = null;
    target.tv_sale_suit = null;
    target.tv_sale_suit_unit = null;
    target.tv_sale_price_unit = null;
    target.tv_sale_price_range = null;
    target.tv_ha = null;
    target.tv_nodata = null;
    target.tv_tongbi_one = null;
    target.tv_tongbi = null;
    target.tv_big_price = null;
    target.ll_big_price = null;
    target.tv_big_price_unit = null;
    target.tv_lease_suit_one = null;
    target.tv_price_title = null;
    target.rl_one = null;
    target.tv_one_price = null;
    target.v_diver = null;
    target.tv_lease_price_unit = null;
    target.tv_lease_suit_unit = null;
    target.tv_lease_price_range = null;
    target.tv_lease_suit = null;
    target.tx_av_price_title = null;
    target.mSwipe_NearPage = null;

    // Removing the listener drops the anonymous class's hold on the fragment. Without this, a
    // retained view would keep the fragment alive.
    headLayoutView.setOnClickListener(null);
    headLayoutView = null;
  }
}
