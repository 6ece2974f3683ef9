/*
 * Declares the measuring operations: resetting the measurement, feeding new geographic points,
 * recomputing area, distance and the shown value, and switching the drawing mode with a callback
 * for mode changes.
 */
package com.jalnorex.zpubmap.prensenter.base;

import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawCallBack;

/**
 * 进行量算相关的计算
 */
public interface IMapMesaureModel {

    void resetValueAndMeasure();
    void setNewPoint(GeoPoint geoPoint);
    void updateArea();
    void updateDistance();
    void updateMeasureValue();

    void setDrawMode(DrawingMode drawMode);

    void setModeChangeCallBack(DrawCallBack.ModeChangeCallBack modeChangeCallBack);

}
