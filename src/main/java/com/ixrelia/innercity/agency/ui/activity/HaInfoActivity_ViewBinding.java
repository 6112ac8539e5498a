/*
 * Binds each view field of HaInfoActivity to the view with the matching id under a source view,
 * and sets those fields back to null on unbind.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

/**
 * ViewBinding
 */

public class HaInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, so a second unbind can be
     * detected.
     */
    private HaInfoActivity target;

    @UiThread
    public HaInfoActivity_ViewBinding(HaInfoActivity target) {
        // Uses the window's decor view as the source, so the activity's content must be in place
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HaInfoActivity_ViewBinding(HaInfoActivity target, View source) {
        this.target = target;

      // Each lookup throws an exception naming the field if the id is absent or the view has a
      // different type.
      target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
      target.mTx_SalePrice = Utils.findRequiredViewAsType(source, R.id.tx_sale_price, "field 'mTx_SalePrice'", TextView.class);
      target.mTx_LeasePrice = Utils.findRequiredViewAsType(source, R.id.tx_lease_price, "field 'mTx_LeasePrice'", TextView.class);
      target.mTx_LeaseTrend = Utils.findRequiredViewAsType(source, R.id.tx_lease_trend, "field 'mTx_LeaseTrend'", TextView.class);
      target.mTx_SaleTrend = Utils.findRequiredViewAsType(source, R.id.tx_sale_trend, "field 'mTx_SaleTrend'", TextView.class);
      target.mTx_SaleCount = Utils.findRequiredViewAsType(source, R.id.tx_sale_count, "field 'mTx_SaleCount'", TextView.class);
      target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
      target.mTx_RentCount = Utils.findRequiredViewAsType(source, R.id.tx_rent_count, "field 'mTx_RentCount'", TextView.class);
  }

    @CallSuper
    @Override
    public void unbind() {
        // The target is copied locally and the field cleared before the views are, so a repeated
        // call throws instead of clearing twice.
        HaInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping these references stops the activity object from holding its views after unbind.
        target.ll_item = null;
        target.mTx_SalePrice = null;
        target.mTx_LeasePrice = null;
        target.mTx_LeaseTrend = null;
        target.mTx_SaleTrend = null;
        target.mTx_SaleCount = null;
        target.ll_container = null;
        target.mTx_RentCount = null;
    }
}
