/*
 * Connects TradeDetailActivity's annotated fields and click methods to its layout. The constructor
 * looks up each view by id, casts it and stores it on the activity. It gives the sign, re-sign,
 * back and call views ButterKnife debouncing click listeners that call the matching activity
 * method. It keeps those four views so unbind can detach their listeners and clear every field.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

public class TradeDetailActivity_ViewBinding implements Unbinder {
  private TradeDetailActivity target;

  /**
   * These four fields hold the views that carry click listeners, kept only so unbind can remove
   * them.
   */
  private View view2131558981;

  private View view2131558983;

  private View view2131558984;

  private View view2131558807;

  @UiThread
  public TradeDetailActivity_ViewBinding(TradeDetailActivity target) {
    // Without an explicit root, the window's decor view is searched, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradeDetailActivity_ViewBinding(final TradeDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView. The quoted text names the field in that error.
    target.mTx_Ha = Utils.findRequiredViewAsType(source, R.id.tx_trade_detail_ha, "field 'mTx_Ha'", TextView.class);
    target.mTx_Address = Utils.findRequiredViewAsType(source, R.id.tx_trade_detail_address, "field 'mTx_Address'", TextView.class);
    target.mTx_Floor = Utils.findRequiredViewAsType(source, R.id.tx_trade_detail_floor, "field 'mTx_Floor'", TextView.class);
    target.mTx_Area = Utils.findRequiredViewAsType(source, R.id.tx_trade_detail_area, "field 'mTx_Area'", TextView.class);
    target.mTx_Price = Utils.findRequiredViewAsType(source, R.id.tx_trade_detail_price, "field 'mTx_Price'", TextView.class);
    target.mTx_ApplyTime = Utils.findRequiredViewAsType(source, R.id.tx_trade_detail_aplly_time, "field 'mTx_ApplyTime'", TextView.class);
    target.mTx_Seller = Utils.findRequiredViewAsType(source, R.id.tx_trade_detail_name, "field 'mTx_Seller'", TextView.class);
    target.mTx_Phone = Utils.findRequiredViewAsType(source, R.id.tx_trade_detail_tel, "field 'mTx_Phone'", TextView.class);
    // A view that is both a field and a click target is found once, cast for the field and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tx_sign, "field 'mTx_Sign' and method 'toSign'");
    target.mTx_Sign = Utils.castView(view, R.id.tx_sign, "field 'mTx_Sign'", TextView.class);
    view2131558983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_unsign, "field 'mTx_UnSign' and method 'toUnSign'");
    target.mTx_UnSign = Utils.castView(view, R.id.tx_unsign, "field 'mTx_UnSign'", TextView.class);
    view2131558984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUnSign();
      }
    });
    target.mTX_Unsign_Reason = Utils.findRequiredViewAsType(source, R.id.tx_unsign_reason, "field 'mTX_Unsign_Reason'", TextView.class);
    target.mTX_HouseCode = Utils.findRequiredViewAsType(source, R.id.tx_trade_detail_code, "field 'mTX_HouseCode'", TextView.class);
    target.mTX_SignedPrice = Utils.findRequiredViewAsType(source, R.id.tx_trade_detail_sign_price, "field 'mTX_SignedPrice'", TextView.class);
    target.mLinear_Container = Utils.findRequiredViewAsType(source, R.id.linearLayout1, "field 'mLinear_Container'", LinearLayout.class);
    target.mTX_LendPrice = Utils.findRequiredViewAsType(source, R.id.tx_trade_detail_lend_price, "field 'mTX_LendPrice'", TextView.class);
    // img_back and btn_call have no field; they are looked up only to attach listeners.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'back'");
    view2131558807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call, "method 'call'");
    view2131558981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeDetailActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTx_Ha = null;
    target.mTx_Address = null;
    target.mTx_Floor = null;
    target.mTx_Area = null;
    target.mTx_Price = null;
    target.mTx_ApplyTime = null;
    target.mTx_Seller = null;
    target.mTx_Phone = null;
    target.mTx_Sign = null;
    target.mTx_UnSign = null;
    target.mTX_Unsign_Reason = null;
    target.mTX_HouseCode = null;
    target.mTX_SignedPrice = null;
    target.mLinear_Container = null;
    target.mTX_LendPrice = null;

    // Removing the listeners drops the views' references to the activity held through them.
    view2131558983.setOnClickListener(null);
    view2131558983 = null;
    view2131558984.setOnClickListener(null);
    view2131558984 = null;
    view2131558807.setOnClickListener(null);
    view2131558807 = null;
    view2131558981.setOnClickListener(null);
    view2131558981 = null;
  }
}
