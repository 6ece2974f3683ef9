/*
 * Stand-in for the AMap (高德) search SDK, which no registry serves: a point given by latitude and
 * longitude (latitude first).
 */
package com.amap.api.services.core;

public class LatLonPoint {
    private final double m_Latitude;
    private final double m_Longitude;

    public LatLonPoint(double latitude, double longitude) {
        m_Latitude = latitude;
        m_Longitude = longitude;
    }

    public double getLatitude() {
        return m_Latitude;
    }

    public double getLongitude() {
        return m_Longitude;
    }
}
