/*
 * Stand-in for the AMap (高德) search SDK, which no registry serves: a reverse-geocoding question,
 * a point, a search radius in metres and the point's coordinate system (GeocodeSearch.GPS for
 * WGS-84, anything else is taken as GCJ-02).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint m_Point;
    private final float m_Radius;
    private final String m_LatLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        m_Point = point;
        m_Radius = radius;
        m_LatLonType = latLonType;
    }

    LatLonPoint point() {
        return m_Point;
    }

    String latLonType() {
        return m_LatLonType;
    }
}
