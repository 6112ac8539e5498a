/*
 * Butter Knife binding that writes the swipe layout, the recycler view and the empty text of
 * CustomerListFragment into its package-visible fields. Lookups throw if an id is absent. unbind
 * nulls the same three fields.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

public class CustomerListFragment_ViewBinding implements Unbinder {
  private CustomerListFragment target;

  @UiThread
  public CustomerListFragment_ViewBinding(CustomerListFragment target, View source) {
    this.target = target;

    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.srl_container, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcl_trade, "field 'mRecyclerView'", RecyclerView.class);
    target.tx_emptycontent = Utils.findRequiredViewAsType(source, R.id.tx_emptycontent, "field 'tx_emptycontent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerListFragment target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipe = null;
    target.mRecyclerView = null;
    target.tx_emptycontent = null;
  }
}
