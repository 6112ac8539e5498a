/*
 * Wires AdvertisementActivity's views: in one pass the constructor finds the web view and the back
 * button in the source view, stores the web view in the activity's field and routes back-button
 * clicks to backClick. unbind reverses this by nulling the field and removing the listener.
 */
package com.aldelix.lib.choose.acitivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldelix.lib.choose.R;

/**
 * Binds AdvertisementActivity's web view and back button. unbind clears them and may run only
 * once.
 */
public class AdvertisementActivity_ViewBinding implements Unbinder {
  private AdvertisementActivity target;

  private View viewBtnBack;

  @UiThread
  public AdvertisementActivity_ViewBinding(AdvertisementActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertisementActivity_ViewBinding(final AdvertisementActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a WebView; the quoted name appears in that
    // error.
    target.wv_advertise = Utils.findRequiredViewAsType(source, R.id.wv_advertise, "field 'wv_advertise'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'backClick'");
    viewBtnBack = view;
    // The debouncing listener drops rapid repeat clicks, so backClick runs once for a burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertisementActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_advertise = null;

    // Removing the listener drops the button's reference to the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
