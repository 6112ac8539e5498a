/*
 * Binds the eight views of a ServeHaAdapter.ViewHolder to children of an item view, and later
 * clears them. The constructor looks up each view by its id under source with
 * Utils.findRequiredViewAsType, which throws if a view is missing. unbind drops the target
 * reference before nulling every field, so a second call throws. The ids here must stay in step
 * with the @BindView annotations on the holder.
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

public class ServeHaAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder whose fields are filled in. It becomes null after unbind, which is how a
   * repeated unbind is detected.
   */
  private ServeHaAdapter.ViewHolder target;

  @UiThread
  public ServeHaAdapter$ViewHolder_ViewBinding(ServeHaAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the view cannot be found.
    target.tx_HaName = Utils.findRequiredViewAsType(source, R.id.tx_item_serveha_name, "field 'tx_HaName'", TextView.class);
    target.img_Camera = Utils.findRequiredViewAsType(source, R.id.img_item_serveha_camera, "field 'img_Camera'", ImageView.class);
    target.tx_SellNum = Utils.findRequiredViewAsType(source, R.id.tx_item_serveha_sell_num, "field 'tx_SellNum'", TextView.class);
    target.tx_SellUnionPrice = Utils.findRequiredViewAsType(source, R.id.tx_item_serveha_sell_union_price, "field 'tx_SellUnionPrice'", TextView.class);
    target.tx_SellChain = Utils.findRequiredViewAsType(source, R.id.tx_item_serveha_sell_chain, "field 'tx_SellChain'", TextView.class);
    target.tx_RentNum = Utils.findRequiredViewAsType(source, R.id.tx_item_serveha_rent_num, "field 'tx_RentNum'", TextView.class);
    target.tx_RentUnionPrice = Utils.findRequiredViewAsType(source, R.id.tx_item_serveha_rent_union_price, "field 'tx_RentUnionPrice'", TextView.class);
    target.tx_RentChain = Utils.findRequiredViewAsType(source, R.id.tx_item_serveha_rent_chain, "field 'tx_RentChain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServeHaAdapter.ViewHolder target = this.target;
    // Bindings can be cleared once only, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_HaName = null;
    target.img_Camera = null;
    target.tx_SellNum = null;
    target.tx_SellUnionPrice = null;
    target.tx_SellChain = null;
    target.tx_RentNum = null;
    target.tx_RentUnionPrice = null;
    target.tx_RentChain = null;
  }
}
