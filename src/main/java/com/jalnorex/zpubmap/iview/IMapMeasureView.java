/*
 * Popup view contract, extending the main-view id, that takes geographic points and display text,
 * resets its drawing tool and accepts a mode-change callback.
 */
package com.jalnorex.zpubmap.iview;

import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubmap.handdraw.DrawCallBack;

public interface IMapMeasureView extends IBasePopupView {

    void updateDispValue(String value);
    void setNewPointVaule(GeoPoint geoPoint);
    void resetDrawTool();
    void setModeChangeCallBack(DrawCallBack.ModeChangeCallBack modeChangeCallBack);
    String getDispValue();
    void onDestroy();
}
