/*
 * Connects a CustomersAdapter.ViewHolder to the views inside one inflated customer row, and later
 * releases them. The constructor finds each required view by id in source and stores it, cast to
 * its type, in the matching holder field. unbind sets those same fields to null and drops the
 * stored holder, so each binding can be undone only once.
 */
package com.ixrelia.innercity.agency.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.view.SlideLayout;

public class CustomersAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the holder; it is set to null on the first unbind, which is how a
   * second call is detected.
   */
  private CustomersAdapter.ViewHolder target;

  @UiThread
  public CustomersAdapter$ViewHolder_ViewBinding(CustomersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view has the wrong
    // type; the quoted field name is used in that error message.
    target.tx_CustomerName = Utils.findRequiredViewAsType(source, R.id.tx_customer_name, "field 'tx_CustomerName'", TextView.class);
    target.tx_CustomerTel = Utils.findRequiredViewAsType(source, R.id.tx_customer_tel, "field 'tx_CustomerTel'", TextView.class);
    target.tx_Community = Utils.findRequiredViewAsType(source, R.id.tx_community, "field 'tx_Community'", TextView.class);
    target.tx_HaName = Utils.findRequiredViewAsType(source, R.id.tx_haname, "field 'tx_HaName'", TextView.class);
    target.tx_Region = Utils.findRequiredViewAsType(source, R.id.tx_region, "field 'tx_Region'", TextView.class);
    target.tx_Area = Utils.findRequiredViewAsType(source, R.id.tx_area, "field 'tx_Area'", TextView.class);
    target.tx_Price = Utils.findRequiredViewAsType(source, R.id.tx_price, "field 'tx_Price'", TextView.class);
    target.tx_Floor = Utils.findRequiredViewAsType(source, R.id.tx_floor, "field 'tx_Floor'", TextView.class);
    // The layout id tv_del has a different prefix from the field tx_Delete, so a search by field
    // name will not find it.
    target.tx_Delete = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tx_Delete'", TextView.class);
    target.slide = Utils.findRequiredViewAsType(source, R.id.slide, "field 'slide'", SlideLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomersAdapter.ViewHolder target = this.target;
    // A repeated unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_CustomerName = null;
    target.tx_CustomerTel = null;
    target.tx_Community = null;
    target.tx_HaName = null;
    target.tx_Region = null;
    target.tx_Area = null;
    target.tx_Price = null;
    target.tx_Floor = null;
    target.tx_Delete = null;
    target.slide = null;
  }
}
