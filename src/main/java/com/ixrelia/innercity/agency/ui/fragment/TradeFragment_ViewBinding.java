/*
 * Wires TradeFragment's views. The constructor finds each view by id in source, stores it in the
 * fragment's field, and hooks the two tab labels to sellClick and rentClick; unbind undoes all of
 * this. The binding keeps the fragment and both clickable views so that unbind can clear them. The
 * constructor is marked to run on the UI thread.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

/**
 * Binds the sell and rent tab labels, the top bar, the web page and the two panels of
 * TradeFragment. All ids are required, and a missing or mistyped view throws
 * IllegalStateException at bind time.
 */
public class TradeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so it also marks whether the bindings are still
   * live.
   */
  private TradeFragment target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View sellView;
  private View rentView;

  @UiThread
  public TradeFragment_ViewBinding(final TradeFragment target, View source) {
    this.target = target;

    // The description string names the field and the method and only appears in the exception
    // message.
    View view = Utils.findRequiredView(source, R.id.tx_sell, "field 'mTx_RequireSell' and method 'sellClick'");
    target.mTx_RequireSell = Utils.castView(view, R.id.tx_sell, "field 'mTx_RequireSell'", TextView.class);
    sellView = view;
    // The debouncing listener swallows further clicks until a reset posted to the main thread has
    // run, so a quick double tap calls sellClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sellClick();
      }
    });
    // Reuses the same local view for the rent label, with its own field, listener and kept
    // reference.
    view = Utils.findRequiredView(source, R.id.tx_rent, "field 'mTx_RequireRent' and method 'rentClick'");
    target.mTx_RequireRent = Utils.castView(view, R.id.tx_rent, "field 'mTx_RequireRent'", TextView.class);
    rentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rentClick();
      }
    });
    // rl_top is stored as a plain View, so no cast is checked.
    target.rl_top = Utils.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
    target.mWeb_Trade = Utils.findRequiredViewAsType(source, R.id.web_tade, "field 'mWeb_Trade'", WebView.class);
    target.mLinear_Pay = Utils.findRequiredViewAsType(source, R.id.linear_trade_type1, "field 'mLinear_Pay'", LinearLayout.class);
    target.mLinear_Free = Utils.findRequiredViewAsType(source, R.id.linear_trade_type2, "field 'mLinear_Free'", LinearLayout.class);
  }

  /**
   * Single use; a second call throws. The listeners capture the fragment, so they are removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    TradeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails the null check above.
    this.target = null;

    target.mTx_RequireSell = null;
    target.mTx_RequireRent = null;
    target.rl_top = null;
    target.mWeb_Trade = null;
    target.mLinear_Pay = null;
    target.mLinear_Free = null;

    // sellView and rentView are never null here, because the constructor sets both or throws.
    sellView.setOnClickListener(null);
    sellView = null;
    rentView.setOnClickListener(null);
    rentView = null;
  }
}
