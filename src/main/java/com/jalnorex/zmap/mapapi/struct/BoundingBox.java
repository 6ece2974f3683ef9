/*
 * Immutable rectangle of geographic extent with a midpoint query that returns a GeoPoint.
 */
package com.jalnorex.zmap.mapapi.struct;

import java.io.Serializable;

public class BoundingBox implements Serializable
{

    private static final long serialVersionUID = -8222064077023818792L;
    /*
     * 地理左边界
     */
    protected final double m_XMin;
    /*
     * 地理右边界
     */
    protected final double m_XMax;
    /*
     * 地理下边界
     */
    protected final double m_YMin;
    /*
     * 地理上边界
     */
    protected final double m_YMax;

    /**
     * Arguments come as x-min, x-max, y-min, y-max, not as one corner then the other, and are
     * stored without checking their order.
     */
    public BoundingBox(double xMin, double xMax, double yMin, double yMax)
    {
        m_XMin = xMin;
        m_XMax = xMax;
        m_YMin = yMin;
        m_YMax = yMax;
    }

    public GeoPoint getCenter()
    {
        // Midpoint of each axis with Z fixed at 0; for example the box (100, 120, 30, 40) gives
        // (110, 35, 0).
        return new GeoPoint((m_XMin + m_XMax) / 2.0, (m_YMin + m_YMax) / 2.0, 0.00);
    }

    public double getXMin()
    {
        return m_XMin;
    }

    public double getXMax()
    {
        return m_XMax;
    }

    public double getYMin()
    {
        return m_YMin;
    }

    public double getYMax()
    {
        return m_YMax;
    }

}
