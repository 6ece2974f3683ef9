/*
 * Stand-in for the AMap (高德) location SDK, which no registry serves: the callback through which
 * AMapLocationClient hands over each fix (or failed attempt), on the main thread.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
