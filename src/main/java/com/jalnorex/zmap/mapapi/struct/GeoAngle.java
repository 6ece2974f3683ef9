/*
 * Mutable holder for an angle split into whole degrees, whole minutes and fractional seconds, for
 * degree-minute-second display.
 */
package com.jalnorex.zmap.mapapi.struct;

import java.io.Serializable;

public class GeoAngle implements Serializable
{

    /**
     * GeoAngle，用于度分秒显示
     */
    private static final long serialVersionUID = -8595207236314668275L;

    private int m_iDegree;
    private int m_iMinute;
    private double m_dSecond;

    public GeoAngle()
    {
        m_iDegree = 0;
        m_iMinute = 0;
        m_dSecond = 0.0;
    }

    /**
     * Parts are stored as given with no carry or range check, so (10, 75, 90.0) keeps 75 minutes
     * and 90 seconds rather than becoming 11° 16' 30".
     */
    public GeoAngle(int _iDegree, int _iMiniute, double _dSecond)
    {
        m_iDegree = _iDegree;
        m_iMinute = _iMiniute;
        m_dSecond = _dSecond;
    }

    public void setDegree(int _iDegree)
    {
        m_iDegree = _iDegree;
    }

    public void setMinute(int _iMinute)
    {
        m_iMinute = _iMinute;
    }

    public void setSecond(double _dSecond)
    {
        m_dSecond = _dSecond;
    }

    public int getDegree()
    {
        return m_iDegree;
    }

    public int getMinute()
    {
        return m_iMinute;
    }

    public double getSecond()
    {
        return m_dSecond;
    }

}
