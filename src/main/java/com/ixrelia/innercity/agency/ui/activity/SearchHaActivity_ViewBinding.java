/*
 * Connects SearchHaActivity's view fields and click methods to views found by id in a source view.
 * The constructor assigns the four fields and wires the iv_cancel, tv_open_map and tv_cancel
 * clicks to clearSearch, openMapClick and exit. unbind reverses all of this. Each lookup is a
 * required one, so the layout must be in place before the binding is constructed.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

public class SearchHaActivity_ViewBinding implements Unbinder {
  private SearchHaActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View view2131558532;

  private View view2131558535;

  private View view2131558533;

  @UiThread
  public SearchHaActivity_ViewBinding(SearchHaActivity target) {
    // Searches the window's decor view, so it only works once the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchHaActivity_ViewBinding(final SearchHaActivity target, View source) {
    this.target = target;

    View view;
    target.linear_no_result = Utils.findRequiredViewAsType(source, R.id.linear_no_result, "field 'linear_no_result'", LinearLayout.class);
    target.lv_ha = Utils.findRequiredViewAsType(source, R.id.lv_ha, "field 'lv_ha'", ListView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // iv_cancel is both a field and a click target, so it is looked up once, then cast and wired.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'iv_cancel' and method 'clearSearch'");
    target.iv_cancel = Utils.castView(view, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    view2131558532 = view;
    // DebouncingOnClickListener suppresses repeated rapid clicks before calling the target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_map, "method 'openMapClick'");
    view2131558535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMapClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'exit'");
    view2131558533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHaActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear_no_result = null;
    target.lv_ha = null;
    target.et_search = null;
    target.iv_cancel = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // click callbacks.
    view2131558532.setOnClickListener(null);
    view2131558532 = null;
    view2131558535.setOnClickListener(null);
    view2131558535 = null;
    view2131558533.setOnClickListener(null);
    view2131558533 = null;
  }
}
