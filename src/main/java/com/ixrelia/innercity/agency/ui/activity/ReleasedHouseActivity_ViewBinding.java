/*
 * Binds ReleasedHouseActivity's sell and rent labels to its fields and routes their clicks, and
 * the back image's click, to onTopLeftClick, onTopRightClick and OnBackClick through debouncing
 * listeners; unbind clears the fields and listeners once.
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

public class ReleasedHouseActivity_ViewBinding implements Unbinder {
  private ReleasedHouseActivity target;

  private View viewTvSell;
  private View viewTvRent;
  private View viewImgBack;

  @UiThread
  public ReleasedHouseActivity_ViewBinding(ReleasedHouseActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleasedHouseActivity_ViewBinding(final ReleasedHouseActivity target, View source) {
    this.target = target;

    View view;
    // Each label is looked up once for both its field and its listener; the string names them in
    // the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_sell, "field 'mTx_Sell' and method 'onTopLeftClick'");
    target.mTx_Sell = Utils.castView(view, R.id.tv_sell, "field 'mTx_Sell'", TextView.class);
    viewTvSell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rent, "field 'mTx_Rent' and method 'onTopRightClick'");
    target.mTx_Rent = Utils.castView(view, R.id.tv_rent, "field 'mTx_Rent'", TextView.class);
    viewTvRent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopRightClick();
      }
    });
    // Back has no field; its view is kept only to remove the listener on unbind.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'OnBackClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleasedHouseActivity target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTx_Sell = null;
    target.mTx_Rent = null;

    // Removing the listeners drops their references to the activity.
    viewTvSell.setOnClickListener(null);
    viewTvSell = null;
    viewTvRent.setOnClickListener(null);
    viewTvRent = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
