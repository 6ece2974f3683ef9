/*
 * Stand-in for the AMap (高德) search SDK, which no registry serves: one input tip, a place name
 * and its GCJ-02 point.
 */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String m_Name;
    private final LatLonPoint m_Point;

    Tip(String name, LatLonPoint point) {
        m_Name = name;
        m_Point = point;
    }

    public String getName() {
        return m_Name;
    }

    public LatLonPoint getPoint() {
        return m_Point;
    }
}
