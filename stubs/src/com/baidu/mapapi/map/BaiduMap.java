/*
 * Stand-in for the Baidu map SDK's BaiduMap, written from this project's callers. It keeps the
 * overlays, map status (default centre 39.9087,116.3975, zoom 12; zoom kept within 3..21), the
 * my-location layer and the listeners the code gives it, and answers getMapStatus. setMapStatus and
 * animateMapStatus both move at once; a move that changes the status posts onMapStatusChangeStart,
 * onMapStatusChange and onMapStatusChangeFinish on the main looper. The info window is shown as a
 * view in the map view (Web Mercator placement around the centre); an icon window delivers clicks on
 * it to its OnInfoWindowClickListener. Click paths for code or tests (the stand-in's own):
 * clickMarker, longClick and clickMyLocation; getMarkers lists the markers on the map.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng position);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(39.9087, 116.3975), 12);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapLongClickListener longClickListener;
    private OnMyLocationClickListener myLocationClickListener;
    boolean destroyed;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The stand-in draws no points of interest. */
    public void showMapPoi(boolean show) {
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        LatLng target = update.target != null ? update.target : status.target;
        float zoom = Float.isNaN(update.zoom) ? status.zoom : Math.max(3, Math.min(21, update.zoom));
        if (zoom == status.zoom && target.latitude == status.target.latitude
                && target.longitude == status.target.longitude) {
            return;
        }
        final MapStatus moved = new MapStatus(target, zoom);
        status = moved;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && statusChangeListener != null) {
                    statusChangeListener.onMapStatusChangeStart(moved);
                    statusChangeListener.onMapStatusChange(moved);
                    statusChangeListener.onMapStatusChangeFinish(moved);
                }
            }
        });
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Jumps straight to the new status, unlike the Baidu SDK, which animates the move over
        // time.
        setMapStatus(update);
    }

    /**
     * The overlay is only recorded and nothing is drawn, unlike the Baidu SDK, which renders it on
     * the map.
     */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
    }

    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<Marker>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        view.hideInfoWindow();
    }

    public void showInfoWindow(final InfoWindow window) {
        View shown = window.view;
        if (shown == null) {
            ImageView image = new ImageView(view.getContext());
            if (window.icon.bitmap != null) {
                image.setImageBitmap(window.icon.bitmap);
            } else {
                image.setImageResource(window.icon.resourceId);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (window.listener != null) {
                        window.listener.onInfoWindowClick();
                    }
                }
            });
            shown = image;
        }
        // Web Mercator: 256-pixel tiles, 2^zoom of them across, centred on the view.
        double size = 256 * Math.pow(2, status.zoom);
        double dx = (window.position.longitude - status.target.longitude) / 360 * size;
        double dy = (mercator(status.target.latitude) - mercator(window.position.latitude)) * size;
        view.showInfoWindow(shown, (int) (view.getWidth() / 2 + dx), (int) (view.getHeight() / 2 + dy) + window.yOffset);
    }

    public void hideInfoWindow() {
        view.hideInfoWindow();
    }

    /**
     * The my-location flag, data and configuration are only stored, unlike the Baidu SDK, which
     * draws the location icon on the map when the layer is enabled.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    public void clickMarker(Marker marker) {
        if (markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
        }
    }

    public void longClick(LatLng position) {
        if (longClickListener != null) {
            longClickListener.onMapLongClick(position);
        }
    }

    public void clickMyLocation() {
        if (myLocationEnabled && myLocationClickListener != null) {
            myLocationClickListener.onMyLocationClick();
        }
    }

    private static double mercator(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
