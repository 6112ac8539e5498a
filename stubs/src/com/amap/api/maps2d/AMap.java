/*
 * Stand-in for the AMap (Gaode) 2D map SDK's AMap, written from this project's callers. It keeps
 * the markers (ids "Marker1", "Marker2", ...), camera (default: Beijing, 39.9087,116.3975, zoom 10;
 * zoom kept within 3..getMaxZoomLevel() = 19) and listeners the code gives it, and answers
 * getCameraPosition and getMapScreenMarkers. A camera move that changes the camera posts onCameraChange and
 * onCameraChangeFinish on the main looper. Click paths for code or tests: clickMarker (the
 * OnMarkerClickListener gets the marker; when it does not consume the click, the info window from
 * the InfoWindowAdapter is shown, and a click on that window goes to the OnInfoWindowClickListener)
 * and longClick (to the OnMapLongClickListener).
 */
package com.amap.api.maps2d;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng position);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final float MAX_ZOOM = 19, MIN_ZOOM = 3;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10);
    private int lastMarkerId;
    private OnMarkerClickListener markerClickListener;
    private OnMapLongClickListener longClickListener;
    private OnCameraChangeListener cameraListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    boolean destroyed;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        LatLng target = update.target;
        if (zoom == camera.zoom && target.latitude == camera.target.latitude
                && target.longitude == camera.target.longitude) {
            return;
        }
        final CameraPosition moved = new CameraPosition(target, zoom);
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
        Marker marker = new Marker("Marker" + (++lastMarkerId), options);
        markers.add(marker);
        return marker;
    }

    /**
     * Returns every added marker, on screen or not, unlike AMap, which lists only the markers in
     * the visible area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void clear() {
        markers.clear();
        view.hideInfoWindow();
    }

    public void clickMarker(final Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                // The contents view becomes the whole info window here, with no default frame
                // drawn around it as AMap does.
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            // This fallback window shows only the title and not the snippet, unlike AMap's default
            // info window.
            TextView text = new TextView(view.getContext());
            text.setBackgroundColor(0xFFFFFFFF);
            text.setText(marker.getTitle());
            window = text;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        LatLng position = marker.getPosition() != null ? marker.getPosition() : camera.target;
        // Web Mercator: 256-pixel tiles, 2^zoom of them across, centred on the view.
        double size = 256 * Math.pow(2, camera.zoom);
        double dx = (position.longitude - camera.target.longitude) / 360 * size;
        double dy = (mercator(camera.target.latitude) - mercator(position.latitude)) * size;
        view.showInfoWindow(window, (int) (view.getWidth() / 2 + dx), (int) (view.getHeight() / 2 + dy));
    }

    public void longClick(LatLng position) {
        if (longClickListener != null) {
            longClickListener.onMapLongClick(position);
        }
    }

    private static double mercator(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
