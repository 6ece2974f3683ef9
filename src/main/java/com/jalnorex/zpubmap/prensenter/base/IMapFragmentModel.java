/*
 * Declares the map operations a fragment model provides: loading an online map by type and mode,
 * or an offline map from a map path and a config path, into a container view and returning its
 * MapView; drawing the current location and satellite count; converting between map and screen
 * coordinates; zooming; toggling a layer by its sign; and handling view clicks.
 */
package com.jalnorex.zpubmap.prensenter.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalnorex.zcommon.struct.Dot2;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;
import com.jalnorex.zmap.mapapi.map.enumc.IMapType;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;

public interface IMapFragmentModel {

    MapView loadOnLineMap(Activity context, ViewGroup mMapMainView,
                           IMapType onLineMapType,IMapMode onLineRuleMapMode);

    MapView loadOffLineMap(Activity context, ViewGroup mMapMainView,
                           String offLineMapPath,String configFilePath);

    void drawMyLocation();

    void showSatelliteNumber(final Activity context);

    ScreenPoint convertMapToScreen(double[] point);

    GeoPoint convertSreenToMap(Dot2 screenPoint);

    void zoomIn();
    void zoomOut();

    void setLayerVisiable(String layerSign, boolean isVisiable);

    void onClick(View target);
}
