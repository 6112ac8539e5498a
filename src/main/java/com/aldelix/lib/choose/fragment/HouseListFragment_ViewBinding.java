/*
 * Connects HouseListFragment's three annotated view fields to their views in the inflated layout,
 * and disconnects them again. The constructor looks up each id in source and throws if one is
 * missing. unbind nulls the fields so the fragment no longer refers to those views.
 */
package com.aldelix.lib.choose.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldelix.lib.choose.R;

public class HouseListFragment_ViewBinding implements Unbinder {
    private HouseListFragment target;

    @UiThread
    public HouseListFragment_ViewBinding(HouseListFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_content, "field 'mEmptyView'");
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rcl, "field 'mRecycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HouseListFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.mEmptyView = null;
        target.mRecycleView = null;
    }
}
