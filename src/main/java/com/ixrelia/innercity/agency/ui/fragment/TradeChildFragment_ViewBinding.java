/*
 * ButterKnife binding that fills the six view fields of a TradeChildFragment from its inflated
 * layout and clears them again. The constructor looks each view up by id, failing with the quoted
 * field name when one is missing, and unbind nulls the same fields and its own target reference.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

public class TradeChildFragment_ViewBinding implements Unbinder {
    private TradeChildFragment target;

    @UiThread
    public TradeChildFragment_ViewBinding(TradeChildFragment target, View source) {
        this.target = target;

        target.mTx_TotalWatching = Utils.findRequiredViewAsType(source, R.id.tx_total_watching, "field 'mTx_TotalWatching'", TextView.class);
        target.mTx_TotalOther = Utils.findRequiredViewAsType(source, R.id.tx_total_other, "field 'mTx_TotalOther'", TextView.class);
        target.mSpin_Trade = Utils.findRequiredViewAsType(source, R.id.spinner_trade, "field 'mSpin_Trade'", Spinner.class);
        target.mRcl_Trade = Utils.findRequiredViewAsType(source, R.id.rcl_trade, "field 'mRcl_Trade'", RecyclerView.class);
        target.mSrl_Container = Utils.findRequiredViewAsType(source, R.id.srl_container, "field 'mSrl_Container'", SwipeRefreshLayout.class);
        // mTx_Empty is declared as a plain View, so it is looked up without a type check.
        target.mTx_Empty = Utils.findRequiredView(source, R.id.tx_emptycontent, "field 'mTx_Empty'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TradeChildFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTx_TotalWatching = null;
        target.mTx_TotalOther = null;
        target.mSpin_Trade = null;
        target.mRcl_Trade = null;
        target.mSrl_Container = null;
        target.mTx_Empty = null;
    }
}
