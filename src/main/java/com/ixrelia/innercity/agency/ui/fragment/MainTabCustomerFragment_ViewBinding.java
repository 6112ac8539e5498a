/*
 * Binds the customer tab's two toggle labels and content frame into MainTabCustomerFragment fields
 * and routes three taps to its handlers; unbind reverses both. The tapped views are kept here so
 * their listeners can be removed after the fields are cleared.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

public class MainTabCustomerFragment_ViewBinding implements Unbinder {
  private MainTabCustomerFragment target;

  private View rentView;
  private View sellView;
  private View listView;

  @UiThread
  public MainTabCustomerFragment_ViewBinding(final MainTabCustomerFragment target, View source) {
    this.target = target;

    // Each toggle is fetched once, cast for its field and kept for its listener, since it is both
    // a field and a click target.
    View view = Utils.findRequiredView(source, R.id.tx_rent, "field 'mTx_RequireRent' and method 'rentClick'");
    target.mTx_RequireRent = Utils.castView(view, R.id.tx_rent, "field 'mTx_RequireRent'", TextView.class);
    rentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_sell, "field 'mTx_RequireSell' and method 'sellClick'");
    target.mTx_RequireSell = Utils.castView(view, R.id.tx_sell, "field 'mTx_RequireSell'", TextView.class);
    sellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sellClick();
      }
    });
    target.mFra_Content = Utils.findRequiredViewAsType(source, R.id.fra_customer_content, "field 'mFra_Content'", FrameLayout.class);
    // The list label has no field in the fragment, so it is only looked up, given a listener and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tx_list, "method 'openCostumerList'");
    listView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCostumerList();
      }
    });
  }

  /**
   * Nulling target first makes a second call throw; the three fields are then cleared and the
   * three listeners removed so the old views no longer reach the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainTabCustomerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTx_RequireRent = null;
    target.mTx_RequireSell = null;
    target.mFra_Content = null;

    rentView.setOnClickListener(null);
    rentView = null;
    sellView.setOnClickListener(null);
    sellView = null;
    listView.setOnClickListener(null);
    listView = null;
  }
}
