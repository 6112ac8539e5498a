/*
 * Stand-in for the AMap 3D map SDK's Projection: screen pixels <-> LatLng for the camera it was
 * taken at, by Web Mercator (256-pixel tiles, 2^zoom of them across) centred on the view.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final double size, centreX, centreY;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.width = width;
        this.height = height;
        size = 256 * Math.pow(2, camera.zoom);
        centreX = x(camera.target.longitude);
        centreY = y(camera.target.latitude);
    }

    public Point toScreenLocation(LatLng position) {
        return new Point((int) Math.round(width / 2.0 + x(position.longitude) - centreX),
                (int) Math.round(height / 2.0 + y(position.latitude) - centreY));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centreX + point.x - width / 2.0;
        double y = centreY + point.y - height / 2.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(latitude, x / size * 360 - 180);
    }

    private double x(double longitude) {
        return (longitude + 180) / 360 * size;
    }

    private double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }
}
