/*
 * Stand-in for the AMap 2D map SDK's Marker: an id unique on its map plus what its MarkerOptions
 * gave. The public constructor is the stand-in's own (AMap.addMarker uses it).
 */
package com.amap.api.maps2d.model;

public class Marker {
    private final String id;
    private final MarkerOptions options;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return options.title;
    }

    public LatLng getPosition() {
        return options.position;
    }
}
