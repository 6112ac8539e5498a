/*
 * Attaches the trade-status-change screen's views to fields of TradeStatusChangeAcivity and sends
 * clicks on five views to its methods, then undoes both in unbind. The two-argument constructor
 * does all the work, and the one-argument form passes in the activity's decor view as the root to
 * search. Every lookup is required, so a missing id or a view of the wrong type throws while
 * binding instead of leaving a null field. unbind is meant to run once after binding, and a second
 * call throws IllegalStateException.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.ixrelia.innercity.agency.R;

public class TradeStatusChangeAcivity_ViewBinding implements Unbinder {
  /**
   * The bound activity stays here until unbind, and setting it to null is how unbind marks the
   * bindings as cleared.
   */
  private TradeStatusChangeAcivity target;

  /**
   * These keep each clicked view so unbind can remove its listener. img_back and the three confirm
   * views have no field on the target, so this is the only reference to them.
   */
  private View txChangeTradeStatusTimeView;
  private View imgBackView;
  private View txConfirmChangeTradeStatusView;
  private View txConfirmUnsignView;
  private View txWheelConfirmView;

  @UiThread
  public TradeStatusChangeAcivity_ViewBinding(TradeStatusChangeAcivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradeStatusChangeAcivity_ViewBinding(final TradeStatusChangeAcivity target, View source) {
    this.target = target;

    View view;
    target.mEdt_Price = Utils.findRequiredViewAsType(source, R.id.edt_change_trade_staus_price, "field 'mEdt_Price'", EditText.class);
    // One lookup serves both the mTx_time field and the showWheelTime click, so the view is
    // fetched untyped, cast for the field, and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.tx_change_trade_status_time, "field 'mTx_time' and method 'showWheelTime'");
    target.mTx_time = Utils.castView(view, R.id.tx_change_trade_status_time, "field 'mTx_time'", TextView.class);
    txChangeTradeStatusTimeView = view;
    // DebouncingOnClickListener swallows repeat clicks that arrive in quick succession, so a
    // double tap calls showWheelTime only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWheelTime();
      }
    });
    target.mLinear_Signed = Utils.findRequiredViewAsType(source, R.id.linear_signed, "field 'mLinear_Signed'", LinearLayout.class);
    target.mLinear_UnSign = Utils.findRequiredViewAsType(source, R.id.linear_unsign, "field 'mLinear_UnSign'", LinearLayout.class);
    target.mRb_FullPay = Utils.findRequiredViewAsType(source, R.id.rb_fullpay, "field 'mRb_FullPay'", RadioButton.class);
    target.mRb_Lend = Utils.findRequiredViewAsType(source, R.id.rb_lend, "field 'mRb_Lend'", RadioButton.class);
    target.mEdt_UsignReason = Utils.findRequiredViewAsType(source, R.id.edt_unsign_reason, "field 'mEdt_UsignReason'", EditText.class);
    target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.wheel_date, "field 'mDatePicker'", WheelDatePicker.class);
    target.mLinear_WheelParent = Utils.findRequiredViewAsType(source, R.id.linear_wheel_parent, "field 'mLinear_WheelParent'", LinearLayout.class);
    // img_back and the three confirm views below bind only a click method, so each is fetched
    // untyped and stored locally, not on the target.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBack'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_confirm_change_trade_status, "method 'confirmClick'");
    txConfirmChangeTradeStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_confirm_unsign, "method 'unsignConfirmClick'");
    txConfirmUnsignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unsignConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_wheel_confirm, "method 'hideWheelDatePicker'");
    txWheelConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideWheelDatePicker();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before any clearing, so a second
    // call fails at the null check instead of clearing again.
    TradeStatusChangeAcivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdt_Price = null;
    target.mTx_time = null;
    target.mLinear_Signed = null;
    target.mLinear_UnSign = null;
    target.mRb_FullPay = null;
    target.mRb_Lend = null;
    target.mEdt_UsignReason = null;
    target.mDatePicker = null;
    target.mLinear_WheelParent = null;

    // Each anonymous listener holds the activity, so detaching them stops any view that outlives
    // the screen from keeping the activity reachable.
    txChangeTradeStatusTimeView.setOnClickListener(null);
    txChangeTradeStatusTimeView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txConfirmChangeTradeStatusView.setOnClickListener(null);
    txConfirmChangeTradeStatusView = null;
    txConfirmUnsignView.setOnClickListener(null);
    txConfirmUnsignView = null;
    txWheelConfirmView.setOnClickListener(null);
    txWheelConfirmView = null;
  }
}
