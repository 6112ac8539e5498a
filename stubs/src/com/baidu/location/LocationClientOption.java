/*
 * Stand-in for the Baidu location SDK's LocationClientOption. The stand-in client gives one fix per
 * start whatever the mode or scan span; setIsNeedAddress(true) adds the address parts to the fix.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void setScanSpan(int millis) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
