/*
 * Stand-in for AMap's com.amap.api.location.AMapLocation: a located position, or an error code.
 */
package com.amap.api.location;

public class AMapLocation {
    /** no location could be had */
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    /** the app may not locate */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final int errorCode;
    private final double longitude;
    private final double latitude;

    AMapLocation(int errorCode, double longitude, double latitude) {
        this.errorCode = errorCode;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
