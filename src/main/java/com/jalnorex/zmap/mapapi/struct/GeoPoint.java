/*
 * Mutable geographic point with X, Y and Z values; BoundingBox.getCenter returns one with Z set to
 * 0.
 */
package com.jalnorex.zmap.mapapi.struct;

import java.io.Serializable;

public class GeoPoint implements Serializable
{

    /**
     * 地理坐标点
     */
    private static final long serialVersionUID = -6234586453515086971L;

    /**
     * 地理坐标，X
     */
    private double m_dX;

    /**
     * 地理坐标，Y
     */
    private double m_dY;

    /**
     * 地理坐标，Z
     */
    private double m_dZ;

    public GeoPoint()
    {
        m_dX = 0.0;
        m_dY = 0.0;
        m_dZ = 0.0;
    }

    public GeoPoint(double dX, double dY, double dZ)
    {
        m_dX = dX;
        m_dY = dY;
        m_dZ = dZ;
    }

    /**
     * Overloads rather than overrides Object.equals and leaves hashCode alone, so collections and
     * equals(Object) still compare by identity. Coordinates are matched with exact ==, so values
     * that differ only by rounding are unequal, and a null argument throws NullPointerException.
     */
    public boolean equals(GeoPoint geoP)
    {
        if(this.m_dX==geoP.getX()&&this.m_dY==geoP.getY()&&this.m_dZ==geoP.getZ())
            return true;
        return false;
    }
    /**
     * 参数设定
     */
    public void setX(double dX)
    {
        m_dX = dX;
    }

    public void setY(double dY)
    {
        m_dY = dY;
    }

    public void setZ(double dZ)
    {
        m_dZ = dZ;
    }

    public double getX()
    {
        return m_dX;
    }

    public double getY()
    {
        return m_dY;
    }

    public double getZ()
    {
        return m_dZ;
    }

}
