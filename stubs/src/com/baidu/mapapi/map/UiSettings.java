/*
 * Stand-in for the Baidu map SDK's UiSettings. The stand-in map view has no gestures, so the switch
 * changes nothing.
 */
package com.baidu.mapapi.map;

public class UiSettings {
    public void setAllGesturesEnabled(boolean enabled) {
    }
}
