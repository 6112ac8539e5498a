/*
 * Stand-in for the Baidu location SDK's BDLocationListener (the old interface). The stand-in
 * client only ever calls onReceiveLocation; there are no hotspot messages.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
