/*
 * Draws a recorded patrol track from a list of location records. On code 1 it creates the route
 * line and, if the first record has points, moves the map to that record's first point while
 * keeping the current zoom. Any other code clears the entity layer and redraws every record's
 * points, in list order, as one line. Redraws use the route line made on code 1, so that code must
 * come first.
 */
package com.jalnorex.zpubuipatrol.listener;

import android.app.Activity;
import android.graphics.Color;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.mapapi.entity.OverLayer;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.vector.RouteLine;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.bean.Patlocaterec;
import com.jalnorex.zpubuipatrol.method.ZMapMethod;
import com.jalnorex.zpubuipatrol.util.GaodeCoorUtil;

import java.util.List;

/**
 * zmap 地图 巡检轨迹线回调方法
 */
public class ZMapPatrolTrackLineCallBackListener implements CxCallBack {
    private FunctionFragment m_functionFragment;
    private ZMapMethod m_ZMapMethod;
    /**
     * The location records whose geometries make up the track, in drawing order.
     */
    private List<Patlocaterec> m_patplans;
    private RouteLine m_RouteLine;// 画轨迹线类
    private Activity m_activity;

    public ZMapPatrolTrackLineCallBackListener(FunctionFragment functionFragment, ZMapMethod mapMethod, List<Patlocaterec> patlocaterecList) {
        m_functionFragment = functionFragment;
        m_activity = m_functionFragment.getActivity();
        m_ZMapMethod = mapMethod;
        m_patplans = patlocaterecList;

    }
    @Override
    public void doCallBack(String command, Object[] objects) {
        switch (command) {
            case "onMapOperateReceive"://地图操作回调
                // objects[0] is the int code and objects[1] is its string argument; other commands
                // are ignored.
                onMapOperateReceive((int) objects[0],(String)objects[1]);
                break;
        }
    }

    @Override
    public void doAsyncTask(String command, Object result, String error) {
    }

    /**
     * 地图操作回调
     * @param object
     */
    private void onMapOperateReceive(int object,String args){
        if(object == 1){//加载完成
            m_RouteLine = new RouteLine(m_activity, m_ZMapMethod.getMapView(),R.mipmap.start_point,R.mipmap.end_point);
            m_RouteLine.setDrawArrow(true);
            m_RouteLine.setLineColor(Color.parseColor("#346df1"));
            // Both the record list and the first record's geometry must be non-empty; otherwise
            // the map is not moved. The point is converted with transformCoor before locate.
            if(!ValueUtil.isListEmpty(m_patplans) && !ValueUtil.isListEmpty(m_patplans.get(0).getGeoms())){
                double x = m_patplans.get(0).getGeoms().get(0).getX();
                double y = m_patplans.get(0).getGeoms().get(0).getY();
                //定位到第一个点
                MapView mapView = m_ZMapMethod.getMapView();
                GeoPoint gaodePoint = GaodeCoorUtil.transformCoor(x,y, mapView);
                mapView.locate(gaodePoint.getX(),gaodePoint.getY(),mapView.getCurrZoomLevel());
            }
        }else{
            drawGra(args);//画路线
        }
    }

    /**
     * 绘制图层
     */
    private void drawGra(String graType){
        // Clears the canvas before drawing the track, then refreshes the layer.
        MapView mapView = m_ZMapMethod.getMapView();
        OverLayer entityLayer = null;
        if (mapView != null) {
            entityLayer = mapView.getEntityLayer();
            entityLayer.cleanCanvas();//清除画布
        }
        if (entityLayer != null) {
            drawRoutes(entityLayer);//画路线
        }
        entityLayer.invalidate();//刷新图层
    }

    /**
     * 画轨迹线
     */
    private void drawRoutes(OverLayer overLayer){
        // Unlike the centring step, these points are added as stored, with no coordinate
        // conversion. An empty list leaves the line unchanged, and there is no try block here, so
        // errors reach the caller.
        if(!ValueUtil.isListEmpty(m_patplans)){
            m_RouteLine.clearPoints();
            for(Patlocaterec patlocaterec : m_patplans){
                for(Dot dot : patlocaterec.getGeoms()){
                    GeoPoint point = new GeoPoint();
                    point.setX(dot.getX());
                    point.setY(dot.getY());
                    m_RouteLine.addAPoint(point);
                }
            }
            m_RouteLine.drawPathLine();
        }
    }
}
