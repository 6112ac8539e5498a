/*
 * Connects SurroundingFragment's map, list, layout and navigation button fields to views in
 * source, and routes button clicks to its locationClick method. The button view is also kept in
 * this binding so that unbind can remove its click listener after nulling the fragment's fields.
 * unbind may run only once; a second call throws.
 */
package com.aldelix.lib.choose.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.aldelix.lib.choose.R;

public class SurroundingFragment_ViewBinding implements Unbinder {
    private SurroundingFragment target;

    private View navigateBtnView;

    @UiThread
    public SurroundingFragment_ViewBinding(final SurroundingFragment target, View source) {
        this.target = target;

        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", TextureMapView.class);
        target.listview_menu = Utils.findRequiredViewAsType(source, R.id.itemList, "field 'listview_menu'", ListView.class);
        // The button is looked up once as a plain View, then cast for the field and kept for
        // unbind, so a single lookup serves both the field and the listener.
        View view = Utils.findRequiredView(source, R.id.navigateBtn, "field 'navigateBtn' and method 'locationClick'");
        target.navigateBtn = Utils.castView(view, R.id.navigateBtn, "field 'navigateBtn'", Button.class);
        navigateBtnView = view;
        // Butterknife's DebouncingOnClickListener calls doClick rather than onClick, and it is
        // overridden here to forward to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.locationClick();
            }
        });
        target.kindListParent = Utils.findRequiredViewAsType(source, R.id.kindListParent, "field 'kindListParent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SurroundingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapView = null;
        target.listview_menu = null;
        target.navigateBtn = null;
        target.kindListParent = null;

        // Removing the listener drops the reference to the fragment that the anonymous listener
        // holds through the captured target.
        navigateBtnView.setOnClickListener(null);
        navigateBtnView = null;
    }
}
