/*
 * Wires EnvironmentActivity's views: the constructor looks up the title TextView and the back
 * image in the source view, stores the title in the activity and sends back-image clicks to
 * backClick. unbind nulls the title field and detaches the click listener.
 */
package com.aldelix.lib.choose.acitivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldelix.lib.choose.R;

/**
 * Binds EnvironmentActivity's title and back button. unbind clears them and may run only once.
 */
public class EnvironmentActivity_ViewBinding implements Unbinder {
  private EnvironmentActivity target;

  private View viewImgBack;

  @UiThread
  public EnvironmentActivity_ViewBinding(EnvironmentActivity target) {
    // The decor view is the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnvironmentActivity_ViewBinding(final EnvironmentActivity target, View source) {
    this.target = target;

    View view;
    // Throws if top_title is missing or is not a TextView; the quoted name is used in the error
    // message.
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'backClick'");
    viewImgBack = view;
    // Debounced, so a quick double tap calls backClick once.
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
    EnvironmentActivity target = this.target;
    // target doubles as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_title = null;

    // Detaching the listener releases the activity held by the anonymous class.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
