/*
 * A map view that shows a single marker: setPoint clears the map, adds a marker with the given
 * icon, and centers the camera on it at a fixed zoom.
 */
package com.lib.widgets.person;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lib.widgets.amap.MapViewVer2;

/**
 * 只显示一个标注点的小地图
 */
public class SingleOverlayMapView extends MapViewVer2 {

	/** 标注点周围显示的缩放级别 */
	private static final float ZOOM = 15f;

	public SingleOverlayMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// onCreate runs in the constructor with no saved state, so an inflated instance has its
		// map created; onResume, onPause and destroy must still be called from outside.
		onCreate(null);
	}

	/**
	 * 把唯一的标注放到指定位置，并移动地图使其居中
	 * @param iconRes 标注图标的资源 id
	 */
	public void setPoint(double latitude, double longitude, int iconRes) {
		AMap map = getMap();
		LatLng point = new LatLng(latitude, longitude);
		// clear removes every overlay, so each call leaves exactly one marker.
		map.clear();
		map.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(iconRes)));
		// moveCamera jumps, with no animation, to zoom 15 around the point.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, ZOOM));
	}
}
