/*
 * Stand-in for the AMap (Gaode) 3D map SDK's AMap, written from this project's callers. It keeps
 * the markers, camera (default: Beijing, 39.9087,116.3975, zoom 10; zoom kept within 3..19),
 * my-location settings and listeners the code gives it, and answers getCameraPosition,
 * getMapScreenMarkers and getProjection (Web Mercator over the map view's size). A camera move
 * that changes the camera posts onCameraChange and onCameraChangeFinish on the main looper.
 * clickMarker is the stand-in's click path (for code or tests): the OnMarkerClickListener gets the
 * marker and, when it does not consume the click, the marker's info window is shown.
 * showInfoWindow is the stand-in's own, for Marker.
 */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(39.9087, 116.3975), 10);
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener touchListener;
    private OnMapLoadedListener loadedListener;
    private OnCameraChangeListener cameraListener;
    private InfoWindowAdapter infoWindowAdapter;
    boolean destroyed;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : Math.max(3, Math.min(19, update.zoom));
        if (zoom == camera.zoom && target.latitude == camera.target.latitude
                && target.longitude == camera.target.longitude) {
            return;
        }
        final CameraPosition moved = CameraPosition.fromLatLngZoom(target, zoom);
        camera = moved;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && cameraListener != null) {
                    cameraListener.onCameraChange(moved);
                    cameraListener.onCameraChangeFinish(moved);
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /**
     * This returns every marker added since the last clear, whether or not it is on screen, unlike
     * the AMap SDK, where getMapScreenMarkers gives only the markers within the visible map area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void clear() {
        markers.clear();
        view.hideInfoWindow();
    }

    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    public void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                // A view from getInfoContents is shown as it is, with no frame around it, unlike
                // the AMap SDK, which puts that content inside its default info-window frame.
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setBackgroundColor(0xFFFFFFFF);
            text.setText(marker.getTitle());
            window = text;
        }
        LatLng position = marker.getPosition();
        view.showInfoWindow(window, getProjection().toScreenLocation(position != null ? position : camera.target));
    }

    void created() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && loadedListener != null) {
                    loadedListener.onMapLoaded();
                }
            }
        });
    }

    void touched(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }
}
