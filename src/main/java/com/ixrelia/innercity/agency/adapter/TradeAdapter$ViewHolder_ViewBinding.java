/*
 * Binds the ten views of a TradeAdapter.ViewHolder to children of an item view, and later clears
 * them. The constructor looks up each view by id with Utils.findRequiredViewAsType, which throws
 * if a required view is absent. unbind nulls the target reference first and then every field, so a
 * repeated call throws IllegalStateException. The ids must match the @BindView annotations
 * declared on the holder.
 */
package com.ixrelia.innercity.agency.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

public class TradeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder being filled in. It is null after unbind, which marks the bindings as
   * cleared.
   */
  private TradeAdapter.ViewHolder target;

  @UiThread
  public TradeAdapter$ViewHolder_ViewBinding(TradeAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted name appears only in the exception text when the id is missing from the layout.
    target.tx_Status = Utils.findRequiredViewAsType(source, R.id.tx_status, "field 'tx_Status'", TextView.class);
    target.tx_FullPay = Utils.findRequiredViewAsType(source, R.id.tx_fullpay, "field 'tx_FullPay'", TextView.class);
    target.tx_HaName = Utils.findRequiredViewAsType(source, R.id.tx_haname, "field 'tx_HaName'", TextView.class);
    target.tx_Region = Utils.findRequiredViewAsType(source, R.id.tx_region, "field 'tx_Region'", TextView.class);
    target.tx_Area = Utils.findRequiredViewAsType(source, R.id.tx_area, "field 'tx_Area'", TextView.class);
    target.tx_FLoor = Utils.findRequiredViewAsType(source, R.id.tx_floor, "field 'tx_FLoor'", TextView.class);
    target.tx_HangPrice = Utils.findRequiredViewAsType(source, R.id.tx_hangprice, "field 'tx_HangPrice'", TextView.class);
    target.tx_SignedPrice = Utils.findRequiredViewAsType(source, R.id.tx_signedprice, "field 'tx_SignedPrice'", TextView.class);
    target.tx_Time = Utils.findRequiredViewAsType(source, R.id.tx_time, "field 'tx_Time'", TextView.class);
    target.img_red_point = Utils.findRequiredViewAsType(source, R.id.img_red_point, "field 'img_red_point'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeAdapter.ViewHolder target = this.target;
    // Bindings may be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_Status = null;
    target.tx_FullPay = null;
    target.tx_HaName = null;
    target.tx_Region = null;
    target.tx_Area = null;
    target.tx_FLoor = null;
    target.tx_HangPrice = null;
    target.tx_SignedPrice = null;
    target.tx_Time = null;
    target.img_red_point = null;
  }
}
