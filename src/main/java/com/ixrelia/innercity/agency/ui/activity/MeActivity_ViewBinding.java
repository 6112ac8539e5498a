/*
 * Binds MeActivity's greeting label and routes clicks on it, the about entry and the more-products
 * entry to openPersonalInfo, openAbout and openMore. The greeting label is both a field and a
 * click target, so it is found once and cast. Listeners are debounced against rapid repeated taps.
 * unbind nulls the field and detaches each listener, and throws IllegalStateException if the
 * bindings were already cleared.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

public class MeActivity_ViewBinding implements Unbinder {
  private MeActivity target;

  private View txHelloNameView;

  private View txAboutView;

  private View txMoreProductView;

  @UiThread
  public MeActivity_ViewBinding(MeActivity target) {
    // Uses the activity's decor view so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeActivity_ViewBinding(final MeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws at bind time if the layout lacks tx_hello_name.
    view = Utils.findRequiredView(source, R.id.tx_hello_name, "field 'mTx_HelloName' and method 'openPersonalInfo'");
    target.mTx_HelloName = Utils.castView(view, R.id.tx_hello_name, "field 'mTx_HelloName'", TextView.class);
    txHelloNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPersonalInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_about, "method 'openAbout'");
    txAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_more_product, "method 'openMore'");
    txMoreProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind fails the check above.
    this.target = null;

    target.mTx_HelloName = null;

    // Listeners are removed so the views no longer reference the activity.
    txHelloNameView.setOnClickListener(null);
    txHelloNameView = null;
    txAboutView.setOnClickListener(null);
    txAboutView = null;
    txMoreProductView.setOnClickListener(null);
    txMoreProductView = null;
  }
}
