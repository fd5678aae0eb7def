/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationClientOption.
 */
package com.amap.api.location;

/**
 * Keeps only the once-location flag, false until set; AMap's option class carries many more
 * location settings.
 */
public class AMapLocationClientOption {
    private boolean onceLocation;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }
}
