/*
 * Mutable pair of float screen coordinates; ScreenBitmap holds one alongside its bitmap.
 */
package com.jalnorex.zmap.mapapi.struct;

import java.io.Serializable;

public class ScreenPoint implements Serializable {

    /**
     * 坐标点
     */
    private static final long serialVersionUID = -1397040883337678615L;

    /**
     * 屏幕坐标，x
     */
    private float m_fX;

    /**
     * 屏幕坐标，y
     */
    private float m_fY;

    /**
     * The no-argument form gives the origin, which ScreenBitmap uses as its field's initial value.
     */
    public ScreenPoint() {
        m_fX = 0;
        m_fY = 0;
    }

    /**
     * Parameters are float, so a caller holding doubles must cast them explicitly.
     */
    public ScreenPoint(float dX, float dY) {
        m_fX = dX;
        m_fY = dY;
    }

    public void setX(float fX) {
        m_fX = fX;
    }

    public void setY(float fY) {
        m_fY = fY;
    }

    public float getX() {
        return m_fX;
    }

    public float getY() {
        return m_fY;
    }

}
