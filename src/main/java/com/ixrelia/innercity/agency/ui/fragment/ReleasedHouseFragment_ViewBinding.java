/*
 * Connects ReleasedHouseFragment to its layout: it puts the swipe container, the list and the
 * empty text into the fragment's fields. It also wires debounced clicks on the refresh and
 * sold-out buttons to refreshClick and soldOutClick. The binding keeps the fragment and both
 * button views until unbind, which clears the view fields, removes the listeners and fails if
 * called a second time.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

public class ReleasedHouseFragment_ViewBinding implements Unbinder {
  private ReleasedHouseFragment target;

  private View btnRefreshView;
  private View btnSoldoutView;

  @UiThread
  public ReleasedHouseFragment_ViewBinding(final ReleasedHouseFragment target, View source) {
    this.target = target;


    // Each lookup throws if the id is missing or has another view type, naming the field in the
    // message.
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.srl_container, "field 'mSwipe'",
        SwipeRefreshLayout.class);


    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcl_trade, "field 'mRecyclerView'",
        RecyclerView.class);


    target.mTx_empty = Utils.findRequiredViewAsType(source, R.id.tx_empty, "field 'mTx_empty'",
        TextView.class);


    View view = null;
    // The button views are stored only so that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'refreshClick'");
    btnRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_soldout, "method 'soldOutClick'");
    btnSoldoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.soldOutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleasedHouseFragment target = this.target;
    // target is set to null right after this check, so a repeated unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipe = null;


    target.mRecyclerView = null;


    target.mTx_empty = null;

    // Removing the listeners drops their hold on the fragment, so the buttons no longer refer to
    // it.
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;


    btnSoldoutView.setOnClickListener(null);
    btnSoldoutView = null;

  }
}
