/*
 * Draws one patrol plan's geometry when the map reports operations. Code 1 (load complete) creates
 * the route line, coloured by isWeak. For type 3 it locates the plan's point, and then the
 * fragment is asked to centre the map. Any other code redraws the entity layer, but only for types
 * 1 and 2. The redraw clears the canvas, adds every route point in order to the route line and
 * fills the region polygon. The route line made on code 1 is used by every later redraw, so code 1
 * must arrive first.
 */
package com.jalnorex.zpubuipatrol.listener;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.mapapi.entity.Entity;
import com.jalnorex.zmap.mapapi.entity.OverLayer;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.vector.RouteLine;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubbas.model.LocationInfo;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.bean.PatPlantPlGeom;
import com.jalnorex.zpubuipatrol.bean.PatPol;
import com.jalnorex.zpubuipatrol.bean.PatplanrecGraphAtt;
import com.jalnorex.zpubuipatrol.bean.Patplans;
import com.jalnorex.zpubuipatrol.fragment.PatrolMapLineFragment;
import com.jalnorex.zpubuipatrol.method.ZMapMethod;
import com.jalnorex.zpubuipatrol.util.GaodeCoorUtil;
import com.jalnorex.zpubuipatrol.util.MeaureLineUtil;

import java.util.List;

/**
 * zmap 地图 回调方法
 */
public class ZMapPatrolCallBackListener implements CxCallBack {
    private FunctionFragment m_functionFragment;
    private ZMapMethod m_ZMapMethod;
    /**
     * Holds the point, route and polygon data that drawing reads.
     */
    private PatplanrecGraphAtt m_patplanrecGraphAtt;
    /**
     * Created only on code 1; drawRoutes uses it on each later redraw.
     */
    private RouteLine m_RouteLine;// 画轨迹线类
    private Entity m_Entity;
    private Activity m_activity;
    /**
     * Its lx picks the behaviour (3 for a point, 1 or 2 for route and region) and its isWeak picks
     * the line colour.
     */
    private Patplans m_patplans;

    public ZMapPatrolCallBackListener(FunctionFragment functionFragment, ZMapMethod mapMethod, PatplanrecGraphAtt patplanrecGraphAtt,Patplans patplans) {
        m_functionFragment = functionFragment;
        m_activity = m_functionFragment.getActivity();
        m_ZMapMethod = mapMethod;
        m_patplanrecGraphAtt = patplanrecGraphAtt;
        m_patplans = patplans;

    }
    @Override
    public void doCallBack(String command, Object[] objects) {
        switch (command) {
            case "onMapOperateReceive"://地图操作回调
                // objects[0] is the int code and objects[1] is passed on as the drawing argument;
                // other commands are ignored.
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
        try{
            // Builds the route line with start and end icons and arrows. Its colour is "#FF33E5B5"
            // when the plan is weak and "#346df1" otherwise.
            if(object == 1){//加载完成
                m_RouteLine = new RouteLine(m_activity, m_ZMapMethod.getMapView(),R.mipmap.start_point,R.mipmap.end_point);
                m_RouteLine.setDrawArrow(true);
                m_RouteLine.setLineColor(Color.parseColor(m_patplans.isWeak()
                        ? "#FF33E5B5" : "#346df1"));

                if(m_patplans.getLx() == 3){//点闪烁
                    twinklePoint();
                }
                ((PatrolMapLineFragment)m_functionFragment).createSettingMapCenter();
            }else{
                // Every non-load code redraws, but only for line (1) and guard-region (2) plans.
                if(m_patplans.getLx() == 1 || m_patplans.getLx() == 2){//线路或者守护区
                    drawGra(args);//画路线
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点闪烁
     */
    public void twinklePoint(){
        // Copies id, map and layer from the graphic, major and minor from the attributes, and X
        // and Y from coordinate indexes 0 and 1. The presenter then locates that entity. The
        // coordinate list needs at least two values; otherwise the exception is printed and
        // nothing is located.
        try{
            LocationInfo info = new LocationInfo();
            info.setId(m_patplanrecGraphAtt.getGra().getId());
            info.setMap(m_patplanrecGraphAtt.getGra().getMap());
            info.setLayer(m_patplanrecGraphAtt.getGra().getLayer());
            info.setMajor(m_patplanrecGraphAtt.getMajor());
            info.setMinor(m_patplanrecGraphAtt.getMinor());
            info.setX(m_patplanrecGraphAtt.getGra().getCoor().get(0));
            info.setY(m_patplanrecGraphAtt.getGra().getCoor().get(1));
            m_ZMapMethod.getEntityDrawPresenter().setLocatEntity(info);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Converts the point to map coordinates and then to screen pixels, and draws the animated icon
     * there on the entity layer. The layer is then shown from its base bitmap and a redraw is
     * posted. m_Entity is created once and reused.
     */
    public void twinklePointOld(){
        try{
            MapView mapView = m_ZMapMethod.getMapView();
            OverLayer entityLayer = null;
            if (mapView != null) {
                entityLayer = mapView.getEntityLayer();
                entityLayer.cleanCanvas();//清除画布
            }
            if(m_Entity == null){
                m_Entity = new Entity(m_activity,entityLayer);
            }
            GeoPoint gaodePoint = GaodeCoorUtil.toGaodeCoor(m_patplanrecGraphAtt.getGra().getCoor().get(0),
                    m_patplanrecGraphAtt.getGra().getCoor().get(1), mapView);
            ScreenPoint screenPoint = mapView.convertCoordMapToScreen(gaodePoint.getX(), gaodePoint.getY());
            Bitmap locIcon = BitmapFactory.decodeResource(m_activity.getResources(), R.mipmap.ic_tb);
            m_Entity.drawAAnimPosBitmap(screenPoint.getX(), screenPoint.getY(), locIcon,false);
            entityLayer.setImageBitmap(entityLayer.getBaseBitmap());
            entityLayer.postInvalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 绘制图层
     */
    private void drawGra(String graType){
       // The canvas is cleared first so earlier shapes do not remain, then the route and the
       // region are drawn before the layer is refreshed.
       try{
           MapView mapView = m_ZMapMethod.getMapView();
           OverLayer entityLayer = null;
           if (mapView != null) {
               entityLayer = mapView.getEntityLayer();
               entityLayer.cleanCanvas();//清除画布
           }
           if (entityLayer != null) {
               drawRoutes();//画路线
               drawRect(entityLayer);//画区域
           }
           entityLayer.invalidate();//刷新图层
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * 画轨迹线
     */
    private void drawRoutes(){
        try{
            MapView mapView = m_ZMapMethod.getMapView();
            MeaureLineUtil.rangeToList(mapView.getCurrViewBBox());//获取矩形框

            //获取线路点数据
            List<PatPlantPlGeom> plantPlGeoms = m_patplanrecGraphAtt.getPatPlantPlGeoms();
            // An empty list leaves the route line unchanged. Otherwise the points of all
            // geometries are joined in order into one line, and each point is converted with
            // toGaodeCoor before it is added.
            if(!ValueUtil.isListEmpty(plantPlGeoms)){
                m_RouteLine.clearPoints();
                for(PatPlantPlGeom plantPlGeom : plantPlGeoms){
                    for(Dot dot : plantPlGeom.getGeoms()){
                        GeoPoint point = new GeoPoint();
                        point.setX(dot.getX());
                        point.setY(dot.getY());
                        m_RouteLine.addAPoint(GaodeCoorUtil.toGaodeCoor(point.getX(), point.getY(), mapView));
                    }
                }
                m_RouteLine.drawPathLine();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 画区域
     * @param overLayer
     */
    private void drawRect(OverLayer overLayer){
        try{
            //获取区域数据构建path
            PatPol patPol = m_patplanrecGraphAtt.getPol();
            // Each vertex is converted to map coordinates and then to screen pixels. For vertices
            // A, B and C, the path does moveTo A, lineTo B, lineTo C, and close then joins C back
            // to A.
            if(!ValueUtil.isEmpty(patPol)){
                Path path = new Path();
                Canvas canvas = overLayer.getCanvas();
                for(int i =0; i< patPol.getGeoms().size();i++){
                    Dot dot = patPol.getGeoms().get(i);
                    GeoPoint gaodeCoor = GaodeCoorUtil.toGaodeCoor(dot.getX(),
                            dot.getY(), m_ZMapMethod.getMapView());
                    ScreenPoint screenPoint = m_ZMapMethod.getMapView().convertCoordMapToScreen(gaodeCoor.getX(), gaodeCoor.getY());//地图坐标转屏幕坐标
                    if(i == 0){
                        path.moveTo(screenPoint.getX(),screenPoint.getY());
                    }else{
                        path.lineTo(screenPoint.getX(),screenPoint.getY());
                    }
                }
                path.close();//收尾 使构成闭环

                // Fill paint: setAlpha comes after setColor because setColor also sets the alpha.
                // An alpha of 80 out of 255 makes the fill translucent.
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#67BDFF"));
                paint.setAlpha(80);

                // A 3-pixel anti-aliased outline in the same colour. It is drawn after the fill so
                // it stays visible on top.
                Paint paint1 = new Paint();
                paint1.setColor(Color.parseColor("#67BDFF"));
                paint1.setStrokeWidth(3);//线宽
                paint1.setAntiAlias(true);
                paint1.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path,paint);
                canvas.drawPath(path,paint1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
