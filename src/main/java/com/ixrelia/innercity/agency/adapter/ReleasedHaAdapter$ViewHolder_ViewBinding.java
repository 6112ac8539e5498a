/*
 * Connects a ReleasedHaAdapter.ViewHolder to the views of one released-house row and releases them
 * later. The constructor finds each required view by id and stores it, cast to its type, in the
 * holder, including the CheckBox used for selection. unbind nulls those fields and clears the
 * stored holder, so a second call fails.
 */
package com.ixrelia.innercity.agency.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

public class ReleasedHaAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind; the null check there relies on this.
   */
  private ReleasedHaAdapter.ViewHolder target;

  @UiThread
  public ReleasedHaAdapter$ViewHolder_ViewBinding(ReleasedHaAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tx_HaName = Utils.findRequiredViewAsType(source, R.id.tx_item_released_ha_name, "field 'tx_HaName'", TextView.class);
    target.tx_Time = Utils.findRequiredViewAsType(source, R.id.tx_item_released_ha_time, "field 'tx_Time'", TextView.class);
    target.tx_Price = Utils.findRequiredViewAsType(source, R.id.tx_item_released_ha_price, "field 'tx_Price'", TextView.class);
    target.tx_Area = Utils.findRequiredViewAsType(source, R.id.tx_item_released_ha_area, "field 'tx_Area'", TextView.class);
    // Uses CheckBox.class, so an id that points to another widget type fails here with an
    // exception.
    target.ckb = Utils.findRequiredViewAsType(source, R.id.ckb_item_released_ha, "field 'ckb'", CheckBox.class);
    target.tx_Location = Utils.findRequiredViewAsType(source, R.id.tx_item_released_ha_location, "field 'tx_Location'", TextView.class);
    target.tx_Unit = Utils.findRequiredViewAsType(source, R.id.tx_item_released_ha_unit, "field 'tx_Unit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleasedHaAdapter.ViewHolder target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_HaName = null;
    target.tx_Time = null;
    target.tx_Price = null;
    target.tx_Area = null;
    target.ckb = null;
    target.tx_Location = null;
    target.tx_Unit = null;
  }
}
