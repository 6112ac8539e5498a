/*
 * Connects RealEstateActivity to its layout: required views are found by id under a root view and
 * assigned to activity fields, and the range, map and back views get click handlers that call
 * rankClick, mapClick and backClick. Those three views are also held in the view* fields. This
 * lets unbind() clear their listeners after nulling the activity fields. unbind() is single-use
 * and throws if called again.
 */
package com.aldelix.lib.choose.acitivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldelix.lib.choose.R;

public class RealEstateActivity_ViewBinding implements Unbinder {
  private RealEstateActivity target;

  private View viewTxRange;

  private View viewTxMap;

  private View viewImgBack;

  @UiThread
  public RealEstateActivity_ViewBinding(RealEstateActivity target) {
    // The decor view is the search root, so this must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealEstateActivity_ViewBinding(final RealEstateActivity target, View source) {
    this.target = target;

    View view;
    // The id tx_range feeds the field tx_rank and the handler rankClick. The view is stored as
    // viewTxRange so the listener can be cleared on unbind.
    view = Utils.findRequiredView(source, R.id.tx_range, "field 'tx_rank' and method 'rankClick'");
    target.tx_rank = Utils.castView(view, R.id.tx_range, "field 'tx_rank'", TextView.class);
    viewTxRange = view;
    // Debounced: a click that arrives before the previous one has been reset is dropped, so a
    // double tap calls rankClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rankClick();
      }
    });
    target.rl_purpose = Utils.findRequiredViewAsType(source, R.id.rl_condition, "field 'rl_purpose'", RelativeLayout.class);
    target.tx_top_prop = Utils.findRequiredViewAsType(source, R.id.tx_top_prop, "field 'tx_top_prop'", TextView.class);
    target.rl_price = Utils.findRequiredViewAsType(source, R.id.rl_price, "field 'rl_price'", RelativeLayout.class);
    target.tx_top_price = Utils.findRequiredViewAsType(source, R.id.tx_price, "field 'tx_top_price'", TextView.class);
    target.rl_region = Utils.findRequiredViewAsType(source, R.id.rl_region, "field 'rl_region'", RelativeLayout.class);
    target.tx_top_location = Utils.findRequiredViewAsType(source, R.id.tx_region, "field 'tx_top_location'", TextView.class);
    target.rl_more = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rl_more'", RelativeLayout.class);
    target.tx_more = Utils.findRequiredViewAsType(source, R.id.tx_more, "field 'tx_more'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // mEmptyView is bound as a plain View with no cast, so any view type under empty_content is
    // accepted.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_content, "field 'mEmptyView'");
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rcl, "field 'mRecycleView'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.ll_btm = Utils.findRequiredViewAsType(source, R.id.ll_btm, "field 'll_btm'", LinearLayout.class);
    target.ll_top_tj = Utils.findRequiredViewAsType(source, R.id.ll_top_tj, "field 'll_top_tj'", LinearLayout.class);
    // tx_map is both a field and a click source, hence the local view plus viewTxMap.
    view = Utils.findRequiredView(source, R.id.tx_map, "field 'tx_map' and method 'mapClick'");
    target.tx_map = Utils.castView(view, R.id.tx_map, "field 'tx_map'", TextView.class);
    viewTxMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapClick();
      }
    });
    // img_back only has a handler, so viewImgBack is its sole reference.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'backClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking and clearing target first makes a second unbind() fail with IllegalStateException
    // rather than repeat the cleanup.
    RealEstateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_rank = null;
    target.rl_purpose = null;
    target.tx_top_prop = null;
    target.rl_price = null;
    target.tx_top_price = null;
    target.rl_region = null;
    target.tx_top_location = null;
    target.rl_more = null;
    target.tx_more = null;
    target.swipeRefreshLayout = null;
    target.mEmptyView = null;
    target.mRecycleView = null;
    target.et_search = null;
    target.ll_btm = null;
    target.ll_top_tj = null;
    target.tx_map = null;

    // Listeners hold the captured activity, so they are removed from their views before those
    // views are dropped.
    viewTxRange.setOnClickListener(null);
    viewTxRange = null;
    viewTxMap.setOnClickListener(null);
    viewTxMap = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
