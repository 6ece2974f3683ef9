/*
 * Pairs an Android Bitmap with a ScreenPoint; both are held by reference and can be swapped
 * through the setters.
 */
package com.jalnorex.zmap.mapapi.struct;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ScreenBitmap implements Serializable {

    private static final long serialVersionUID = -2097438613285426714L;

    /**
     * This initial ScreenPoint is always replaced by the only constructor, which stores whatever
     * it is given, including null.
     */
    private ScreenPoint m_ScreenP = new ScreenPoint();

    private Bitmap m_Bitmap;

    public ScreenBitmap(ScreenPoint _ScreenP, Bitmap _bitmap) {
        m_ScreenP = _ScreenP;
        m_Bitmap = _bitmap;
    }

    public void setScreenPoint(ScreenPoint _ScreenPoint) {
        m_ScreenP = _ScreenPoint;
    }

    public void setBitmap(Bitmap _bitmap) {
        m_Bitmap = _bitmap;
    }

    public ScreenPoint getScreenPoint() {
        return m_ScreenP;
    }

    public Bitmap getBitmap() {
        return m_Bitmap;
    }

}
