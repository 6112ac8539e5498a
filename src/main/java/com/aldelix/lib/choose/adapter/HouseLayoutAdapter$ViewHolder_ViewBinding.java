/*
 * Connects the five view fields of a HouseLayoutAdapter.ViewHolder to views in the row it is
 * given, looked up by id. unbind clears those fields and may run only once.
 */
package com.aldelix.lib.choose.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldelix.lib.choose.R;

public class HouseLayoutAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HouseLayoutAdapter.ViewHolder target;

  @UiThread
  public HouseLayoutAdapter$ViewHolder_ViewBinding(HouseLayoutAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws an IllegalStateException naming the field if the id is absent
    // from the row or belongs to a view of another type.
    target.img = Utils.findRequiredViewAsType(source, R.id.img_house_type, "field 'img'", ImageView.class);
    target.tx_type = Utils.findRequiredViewAsType(source, R.id.tx_house_type_type, "field 'tx_type'", TextView.class);
    target.tx_area = Utils.findRequiredViewAsType(source, R.id.tx_house_type_area, "field 'tx_area'", TextView.class);
    target.tx_price = Utils.findRequiredViewAsType(source, R.id.tx_house_type_price, "field 'tx_price'", TextView.class);
    target.tx_house_type_qi = Utils.findRequiredViewAsType(source, R.id.tx_house_type_qi, "field 'tx_house_type_qi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseLayoutAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw. The fields nulled below
    // must match the ones set in the constructor.
    this.target = null;

    target.img = null;
    target.tx_type = null;
    target.tx_area = null;
    target.tx_price = null;
    target.tx_house_type_qi = null;
  }
}
