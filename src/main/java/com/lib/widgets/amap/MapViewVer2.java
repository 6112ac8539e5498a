/*
 * Hosts one AMap 2D MapView filling a FrameLayout and forwards map access and the onCreate,
 * onResume, onPause and destroy calls to it.
 */
package com.lib.widgets.amap;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;

/**
 * 高德 2D 地图视图的包装，生命周期方法转给内部的 MapView。
 */
public class MapViewVer2 extends FrameLayout {

	private MapView mapView;

	public MapViewVer2(Context context) {
		super(context);
		init(context);
	}

	public MapViewVer2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mapView = new MapView(context);
		addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public AMap getMap() {
		return mapView.getMap();
	}

	/**
	 * These run only when called from outside or by a subclass, as SingleOverlayMapView does with
	 * onCreate.
	 */
	public void onCreate(Bundle savedInstanceState) {
		mapView.onCreate(savedInstanceState);
	}

	public void onResume() {
		mapView.onResume();
	}

	public void onPause() {
		mapView.onPause();
	}

	/**
	 * Named destroy, but it forwards to the MapView's onDestroy.
	 */
	public void destroy() {
		mapView.onDestroy();
	}
}
