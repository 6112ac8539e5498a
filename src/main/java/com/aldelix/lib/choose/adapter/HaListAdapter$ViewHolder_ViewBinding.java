/*
 * Connects each view field of an HaListAdapter.ViewHolder to its view inside a row, and
 * disconnects them again. The constructor is reached through ButterKnife.bind in the holder's
 * constructor, once per holder, and looks up every field by resource id in the row it is given.
 * unbind later nulls the same fields and the stored holder, and it may run only once per binding.
 */
package com.aldelix.lib.choose.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldelix.lib.choose.R;

public class HaListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private HaListAdapter.ViewHolder target;

  @UiThread
  public HaListAdapter$ViewHolder_ViewBinding(HaListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. If the id is
    // absent or the view has another type, Utils throws an IllegalStateException whose message
    // includes the quoted field description. A layout change that drops or retypes one of these
    // ids therefore fails when the row is created, not when it is drawn.
    target.tv_price_unit = Utils.findRequiredViewAsType(source, R.id.tv_price_unit, "field 'tv_price_unit'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_ha = Utils.findRequiredViewAsType(source, R.id.tv_ha, "field 'tv_ha'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
    // Field names and ids need not match: img takes the view with id userimage, and the
    // description string names the field, not the id.
    target.img = Utils.findRequiredViewAsType(source, R.id.userimage, "field 'img'", ImageView.class);
    target.tv_rent_price = Utils.findRequiredViewAsType(source, R.id.tv_rentprice, "field 'tv_rent_price'", TextView.class);
    target.getTv_rent_price_unit = Utils.findRequiredViewAsType(source, R.id.tv_rentprice_unit, "field 'getTv_rent_price_unit'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_ceng = Utils.findRequiredViewAsType(source, R.id.tv_ceng, "field 'tv_ceng'", TextView.class);
    target.tv_jungong = Utils.findRequiredViewAsType(source, R.id.tx_jungong, "field 'tv_jungong'", TextView.class);
    target.tv_zaishou = Utils.findRequiredViewAsType(source, R.id.tv_new_zaishou, "field 'tv_zaishou'", TextView.class);
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    target.ll_rent_price = Utils.findRequiredViewAsType(source, R.id.ll_rent_price, "field 'll_rent_price'", LinearLayout.class);
    target.rl_price = Utils.findRequiredViewAsType(source, R.id.rl_price, "field 'rl_price'", RelativeLayout.class);
    target.rl_rent_price = Utils.findRequiredViewAsType(source, R.id.rl_rent_price, "field 'rl_rent_price'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the holder to a local before clearing this.target lets the fields be nulled after
    // the binding is already marked as cleared.
    HaListAdapter.ViewHolder target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views. This list must cover
    // the same sixteen fields the constructor sets.
    target.tv_price_unit = null;
    target.tv_price = null;
    target.tv_ha = null;
    target.tv_time = null;
    target.tv_addr = null;
    target.img = null;
    target.tv_rent_price = null;
    target.getTv_rent_price_unit = null;
    target.tv_type = null;
    target.tv_ceng = null;
    target.tv_jungong = null;
    target.tv_zaishou = null;
    target.ll_price = null;
    target.ll_rent_price = null;
    target.rl_price = null;
    target.rl_rent_price = null;
  }
}
