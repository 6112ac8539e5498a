/*
 * Connects EvaluateActivity to its layout. The constructor finds each annotated view under a
 * source view, stores it in the activity's field, and wires the continue and refresh views to
 * continueClick. unbind clears those fields and listeners. The binding must be built after the
 * layout is inflated, and unbind may run only once.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;
import com.belvetra.housekeeper.widget.AssessGraphViewGroup;

public class EvaluateActivity_ViewBinding implements Unbinder {
  private EvaluateActivity target;

  /**
   * Kept so that unbind can remove the click listeners from the same two views.
   */
  private View view2131558854;
  private View view2131558858;

  @UiThread
  public EvaluateActivity_ViewBinding(EvaluateActivity target) {
    // Uses the window's decor view as the source, so the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, so a mismatched layout
    // fails at bind time.
    target.layoutGraph = Utils.findRequiredViewAsType(source, R.id.layoutGraph, "field 'layoutGraph'", AssessGraphViewGroup.class);
    target.txt_totalmoney = Utils.findRequiredViewAsType(source, R.id.txt_totalmoney, "field 'txt_totalmoney'", TextView.class);
    target.tv_tjsx_value = Utils.findRequiredViewAsType(source, R.id.tv_tjsx_value, "field 'tv_tjsx_value'", TextView.class);
    target.iv_tip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'iv_tip'", TextView.class);
    target.mScl_Container = Utils.findRequiredViewAsType(source, R.id.scl_container, "field 'mScl_Container'", ScrollView.class);
    target.ll_tjsx = Utils.findRequiredViewAsType(source, R.id.ll_tjsx, "field 'll_tjsx'", LinearLayout.class);
    target.tv_tjsx_zhu = Utils.findRequiredViewAsType(source, R.id.tv_tjsx_zhu, "field 'tv_tjsx_zhu'", TextView.class);
    target.rl_error_container = Utils.findRequiredViewAsType(source, R.id.rl_error_container, "field 'rl_error_container'", RelativeLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_continue, "method 'continueClick'");
    view2131558854 = view;
    // The debouncing listener ignores clicks that arrive right after one has been handled, so a
    // double tap opens the release screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_error_refresh, "method 'continueClick'");
    view2131558858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateActivity target = this.target;
    // A second unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.layoutGraph = null;
    target.txt_totalmoney = null;
    target.tv_tjsx_value = null;
    target.iv_tip = null;
    target.mScl_Container = null;
    target.ll_tjsx = null;
    target.tv_tjsx_zhu = null;
    target.rl_error_container = null;
    target.tv_error = null;

    // The listeners are removed so the views no longer hold the anonymous listeners that reference
    // the activity.
    view2131558854.setOnClickListener(null);
    view2131558854 = null;
    view2131558858.setOnClickListener(null);
    view2131558858 = null;
  }
}
