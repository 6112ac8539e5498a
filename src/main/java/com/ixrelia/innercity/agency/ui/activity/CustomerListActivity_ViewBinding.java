/*
 * Fills the two tab fields of the customer list screen and sends clicks on both tabs and on the
 * back image to the activity's handlers. unbind clears the fields and removes each of the three
 * listeners.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

public class CustomerListActivity_ViewBinding implements Unbinder {
  private CustomerListActivity target;

  /**
   * Each of these fields holds a clicked view so that unbind can remove its listener.
   */
  private View view2131558836;

  private View view2131558837;

  private View view2131558807;

  @UiThread
  public CustomerListActivity_ViewBinding(CustomerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerListActivity_ViewBinding(final CustomerListActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler, and castView then checks that
    // the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tx_require_sell, "field 'mTx_TopBuy' and method 'showBuyCumtomers'");
    target.mTx_TopBuy = Utils.castView(view, R.id.tx_require_sell, "field 'mTx_TopBuy'", TextView.class);
    view2131558836 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap doesn't switch tabs
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBuyCumtomers();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_require_rent, "field 'mTx_TopRent' and method 'showRentCumtomers'");
    target.mTx_TopRent = Utils.castView(view, R.id.tx_require_rent, "field 'mTx_TopRent'", TextView.class);
    view2131558837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRentCumtomers();
      }
    });
    // The back image has a click handler but no field, so only its listener needs undoing later.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'close'");
    view2131558807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerListActivity target = this.target;
    // target is nulled on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTx_TopBuy = null;
    target.mTx_TopRent = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    view2131558836.setOnClickListener(null);
    view2131558836 = null;
    view2131558837.setOnClickListener(null);
    view2131558837 = null;
    view2131558807.setOnClickListener(null);
    view2131558807 = null;
  }
}
