/*
 * Binds the activity's views by id and wires the edit and back views to editClick and backClick
 * through DebouncingOnClickListener, which ignores clicks that follow each other too fast; unbind
 * undoes all of it.
 */
package com.aldelix.lib.choose.acitivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldelix.lib.choose.R;

public class CollectHouseListActivity_ViewBinding implements Unbinder {
  private CollectHouseListActivity target;

  /**
   * Kept so unbind can remove the click listeners.
   */
  private View editView;
  private View backView;

  @UiThread
  public CollectHouseListActivity_ViewBinding(CollectHouseListActivity target) {
    // The window's decor view is the root of the search, so every id in the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectHouseListActivity_ViewBinding(final CollectHouseListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.tx_edit, "field 'tx_edit' and method 'editClick'");
    target.tx_edit = Utils.castView(view, R.id.tx_edit, "field 'tx_edit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editClick();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_content, "field 'mEmptyView'");
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rcl, "field 'mRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'backClick'");
    backView = view;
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
    CollectHouseListActivity target = this.target;
    // A second unbind throws; target is cleared before the fields so this check holds on the next
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_edit = null;
    target.swipeRefreshLayout = null;
    target.mEmptyView = null;
    target.mRecycleView = null;

    editView.setOnClickListener(null);
    editView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
