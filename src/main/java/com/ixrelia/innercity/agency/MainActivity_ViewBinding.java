/*
 * Fills MainActivity's tab indicator and four tab fields from a view tree, and clears them again
 * in unbind. target is held only between those two steps.
 */
package com.ixrelia.innercity.agency;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yinglan.alphatabs.AlphaTabView;
import com.yinglan.alphatabs.AlphaTabsIndicator;

/**
 * Binds MainActivity's tab indicator and its four tabs.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view has another type,
    // so a layout without these views stops the binding.
    target.mTabIndicator = Utils.findRequiredViewAsType(source, R.id.tabIndicator, "field 'mTabIndicator'", AlphaTabsIndicator.class);
    target.mTab0 = Utils.findRequiredViewAsType(source, R.id.tab0, "field 'mTab0'", AlphaTabView.class);
    target.mTab1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'mTab1'", AlphaTabView.class);
    target.mTab2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'mTab2'", AlphaTabView.class);
    target.mTab3 = Utils.findRequiredViewAsType(source, R.id.tab3, "field 'mTab3'", AlphaTabView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are nulled, which marks the binding as spent for the
    // check above.
    this.target = null;

    target.mTabIndicator = null;
    target.mTab0 = null;
    target.mTab1 = null;
    target.mTab2 = null;
    target.mTab3 = null;
  }
}
