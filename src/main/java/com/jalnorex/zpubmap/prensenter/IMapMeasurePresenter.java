/*
 * Drives the measuring popup by turning its buttons into distance or area modes and switching the
 * map's drawing mode through a callback. Each point tapped on the map arrives through setNewPoint,
 * is stored, and triggers a recomputation for the current mode. Distance grows by adding the
 * newest segment to the number currently displayed. Area is recomputed from every stored point
 * once there are three. setModeChangeCallBack must be called first, since onClick does nothing
 * without it.
 */
package com.jalnorex.zpubmap.prensenter;

import android.view.View;

import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpub_map.R;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.constants.MapMeasureMode;
import com.jalnorex.zpubmap.handdraw.DrawCallBack;
import com.jalnorex.zpubmap.iview.IMapMeasureView;
import com.jalnorex.zpubmap.prensenter.base.IMapMesaureModel;

import java.util.ArrayList;
import java.util.List;

public class IMapMeasurePresenter extends BaseIMapPopupPresenter implements IMapMesaureModel {

    private IMapMeasureView m_IMapMeasureView;
    //测量点
    private List<GeoPoint> m_measurePoints;
    /**
     * Switches the map's drawing mode; while null, button clicks are ignored.
     */
    private DrawCallBack.ModeChangeCallBack m_ModeChangeCallBack;
    //测量模式
    private MapMeasureMode m_mapMeasureMode = MapMeasureMode.DISTANCE;

    public IMapMeasurePresenter(IMapMeasureView mIMapMeasureView) {
        this.m_IMapMeasureView = mIMapMeasureView;
        this.m_measurePoints = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        // Without the callback no mode can be switched, so the click is dropped.
        if (m_ModeChangeCallBack == null) {
            return;
        }
        try {
            //不同的点击事件，都需要將地图单击事件在取消掉
            resetValueAndMeasure();
            m_ModeChangeCallBack.changeDrawMode(DrawingMode.Redo);

            if (view.getId() == R.id.map_measure_distance) {//距离测量
                //1、修改地图测量方式
                m_mapMeasureMode = MapMeasureMode.DISTANCE;
                //2、修改地图单击事件
                m_ModeChangeCallBack.changeDrawMode(DrawingMode.PointLine);
            } else if (view.getId() == R.id.map_measure_area) { //面积测量
                //3、修改地图测量方式
                m_mapMeasureMode = MapMeasureMode.AREA;
                //4、修改地图单击事件
                m_ModeChangeCallBack.changeDrawMode(DrawingMode.PointSurface);
            } else if (view.getId() == R.id.map_measure_redo) { //重新测量,不需要修改地图事件
                //修改地图测量方式
                m_mapMeasureMode = MapMeasureMode.NULL;
            } else if (view.getId() == R.id.map_measure_dismiss) {//取消测量
                // Closes the popup, then stops map drawing.
                m_IMapMeasureView.onDestroy();
                m_ModeChangeCallBack.changeDrawMode(DrawingMode.Null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setModeChangeCallBack(DrawCallBack.ModeChangeCallBack modeChangeCallBack) {
        try {
            this.m_ModeChangeCallBack = modeChangeCallBack;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setNewPoint(GeoPoint cPoint) {
        try {
            // Stored as a copy with z set to zero.
            m_measurePoints.add(new GeoPoint(cPoint.getX(), cPoint.getY(),0));
            // 更新值
            updateMeasureValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateMeasureValue() {
        try {
            switch (m_mapMeasureMode) {
                case DISTANCE:
                    updateDistance();
                    break;
                case AREA:
                    updateArea();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDistance() {
        try {
            int iCount = m_measurePoints.size();
            if (iCount > 1) {
                // 根据点求距离,在原有距离的基础上求距离
                double cDisplayValue = Double.parseDouble(m_IMapMeasureView.getDispValue());
                // Only the newest segment is added, between the last two points.
                double cCumulativeDistance = ZMath.getDistanceByCosine(m_measurePoints.get(iCount - 2), m_measurePoints.get(iCount - 1));
                m_IMapMeasureView.updateDispValue(String.valueOf(cDisplayValue + cCumulativeDistance));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateArea() {
        try {//至少需要三个点
            // The whole polygon is recomputed from all stored points and replaces the displayed
            // value.
            if (m_measurePoints.size() > 2) {
                double cArea = ZMath.getPolygonAreaThiessen(m_measurePoints);
                m_IMapMeasureView.updateDispValue(String.valueOf(cArea));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetValueAndMeasure() {
        try {
            this.m_measurePoints.clear();
            // Resets to "0" so updateDistance can parse the display as its starting total.
            m_IMapMeasureView.updateDispValue("0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws and is printed when no callback has been set.
     */
    @Override
    public void setDrawMode(DrawingMode GisInteractMode) {
        try {
            m_ModeChangeCallBack.changeDrawMode(GisInteractMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
