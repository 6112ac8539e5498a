/*
 * Fills the activity's mWebView field from the webView id in its layout, and clears the field
 * again on unbind.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

public class AldeLixProductsActivity_ViewBinding implements Unbinder {
  private AldeLixProductsActivity target;

  @UiThread
  public AldeLixProductsActivity_ViewBinding(AldeLixProductsActivity target) {
    // This form searches the window's whole decor view, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AldeLixProductsActivity_ViewBinding(AldeLixProductsActivity target, View source) {
    this.target = target;

    // If the id is missing or is not a WebView, the lookup throws instead of leaving the field
    // null.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AldeLixProductsActivity target = this.target;
    // The first unbind nulls target, so a second call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
