/*
 * Stand-in for the AMap (Gaode) 3D map SDK's MapView, written from this project's callers. A plain
 * view (no tiles are drawn) holding one AMap that keeps what the code puts on it. Info windows are
 * shown as child views above their marker; touches go to the map's OnMapTouchListener. onCreate
 * posts onMapLoaded; after onDestroy the map delivers no more callbacks.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private View infoWindow;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E4D8);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        map.created();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroyed = true;
        hideInfoWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.touched(event);
        return true;
    }

    void showInfoWindow(View window, Point anchor) {
        hideInfoWindow();
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        window.measure(unspecified, unspecified);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = anchor.x - window.getMeasuredWidth() / 2;
        lp.topMargin = anchor.y - window.getMeasuredHeight();
        addView(window, lp);
        infoWindow = window;
    }

    void hideInfoWindow() {
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
        }
    }
}
