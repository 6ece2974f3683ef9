/*
 * Shows patrol events on the map, picks devices and events near a tap or inside a drawn polygon or
 * circle, and draws a distance-measuring polyline. queryPatEvent sends an asynchronous query with
 * this presenter as the callback. doAsyncTask hands the reply to parsePatEvent, which refills
 * m_listPatEvents without drawing anything. The list is drawn later, by dealRangeQuery (request
 * codes 5 and 10), parseAttGraph, layer changes, and event updates or deletions. Zoom, layer
 * visibility and the loaded points and lines come from the LayerControlPresenter superclass. When
 * m_bGaodeMap is set, event and point coordinates go through ZCoordinateTransform before they are
 * turned into screen positions.
 */
package com.jalnorex.jianyangtowngas.fragment.map.patevent;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.ThisApplication;
import com.jalnorex.jianyangtowngas.define.AppConstDefine;
import com.jalnorex.jianyangtowngas.util.ResBitmapUtil;
import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.struct.Lin;
import com.jalnorex.zcommon.struct.Mapara;
import com.jalnorex.zcommon.struct.Pnt;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.entity.Entity;
import com.jalnorex.zmap.mapapi.entity.OverLayer;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.constants.EpsgConstants;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zmap.proj4j.ZCoordinateTransform;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubmap.handdraw.drawtool.DrawCircleTool;
import com.jalnorex.zpubmap.map.entitydraw.EntityDrawManager;
import com.jalnorex.zpubmap.map.layerControl.LayerChangedListener;
import com.jalnorex.zpubmap.map.layerControl.LayerControlPresenter;
import com.jalnorex.zpubmap.pub.MapConstDef;
import com.jalnorex.zpubmap.util.PubMapMathUtil;
import com.jalnorex.zpubuievent.accident.bean.DeviceInfo;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;
import com.jalnorex.zpubuievent.accident.def.PatEventDef;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

/**
 * Both the tap search and the range searches read m_listPnts, m_listLins and m_mapLayerContorl
 * from the superclass. The tap search treats a layer with no entry as visible, but the range
 * searches treat it as hidden.
 */
public class EntAndPatEventDrawPresenter<M extends EntAndPatEventDrawContract.IPatEventDrawModel>   extends LayerControlPresenter<M>
        implements EntAndPatEventDrawContract.IPatEventDrawPresenter , LayerChangedListener {

    private M m_Model;

    private Entity m_drawEntity;

    /**
     * Only the reference is volatile; the list itself is a plain ArrayList. It is replaced in
     * place by parsePatEvent, updateNewPatEvent and deletePatEvent.
     */
    private volatile List<PatEvent> m_listPatEvents;
    /**
     * Created on the first call to drawRangeQueryCircle and reused after that.
     */
    private DrawCircleTool m_drawCircleTool;

    /**
     * While true, dealMapClick returns at once, so taps select nothing during a range selection.
     */
    private boolean m_bIsRangeSelect = false;

    private SharedPreferences m_spRange;             // 范围筛选半径

    private WeakReference<Activity> m_Activity;

    /**
     * Index i in this list and index i in m_measurePoints84 describe the same tapped point.
     * addMeasurePoint and clearMeasurePoints change both lists together so the indexes stay
     * paired.
     */
    private List<GeoPoint> m_measurePoints;         // 量测的点

    private List<GeoPoint> m_measurePoints84;         // 量测的点  84坐标

    private Paint m_DistanPaint;             // 量距工具画笔
    /**
     * Defaults to true, so coordinates are transformed until setIsGaodeMap(false) is called.
     */
    private boolean m_bGaodeMap = true;        // 是否是高德地图

    /**
     * m_Activity must be assigned before initData, because initData reads preferences and the
     * application through it. Registering this as the layer listener makes every layer toggle
     * redraw the events through onLayerChanged.
     */
    public EntAndPatEventDrawPresenter(Activity activity, M model) {
        super(activity, model, ResBitmapUtil.getLayerIconList());
        m_Activity = new WeakReference<>(activity);
        m_Model = model;
        initData();
        setLayerChangedListener(this);
    }

    /**
     * initEntityDrawPresenter runs here, in the constructor. queryPatEvent later takes its data
     * source from EntityDrawManager, so that source exists by the time a query can run.
     */
    private void initData() {
        m_spRange = m_Activity.get().getSharedPreferences("range_query_radius", Activity.MODE_PRIVATE);
        m_listPatEvents = new ArrayList<>();
        m_measurePoints = new ArrayList<>();
        m_measurePoints84 = new ArrayList<>();
        initDistancPaint();
        initEntityDrawPresenter();
    }

    /**
     * Keys 1 to 6 and 8 are paired with view ids; key 7 has no entry. The map, the data source and
     * bitmaps built from the application's Mapara config are handed to the EntityDrawManager
     * singleton under "gis".
     */
    private void initEntityDrawPresenter() {
        // 初始化设备采集工具类信息
        ThisApplication application = (ThisApplication) (m_Activity.get().getApplication());
        DataSourceEngine dataSourceEngine = application.getDataSourceEngine();
        HashMap<String, Mapara> maparaList = application.getMaparaCfg().getMaparaList();
        HashMap<String, Bitmap> resourseBitmap = ResBitmapUtil.getResourseBitmap(m_Activity.get(), maparaList);
        Map<Integer, Integer> names = new HashMap<>();
        names.put(1, R.id.gxl);
        names.put(2, R.id.pjl);
        names.put(3, R.id.sbl);
        names.put(4, R.id.bhl);
        names.put(5, R.id.czl);
        names.put(6, R.id.gll);
        names.put(8, R.id.qtl);
        EntityDrawManager.getInstance().onInit("gis", dataSourceEngine, resourseBitmap,names);
    }

    /**
     * requestCode 1 only starts the asynchronous event query; the results are not drawn here.
     * After the superclass has run, the entity layer canvas is cleared. The measurement line, the
     * range circle and any buffer polygon are then redrawn, so they stay on top after every call.
     */
    @Override
    public void dealRangeQuery(String bundle , int requestCode) {
        if (requestCode == 1) {
            queryPatEvent();
        }
        super.dealRangeQuery(bundle , requestCode);
        if (requestCode == 5  || requestCode == 10) {     // 视野缩放后 更新查询出的设备绘制
            drawListPatEvent(m_listPatEvents);
        }
        // 刷新线层和点层
        m_Model.getMapView().getEntityLayer().cleanCanvas();
        // 重新绘制 量测已有的点成线  范围查询圆圈  缓冲区多边形
        drawMeasureDistance();
        m_Model.getRangeQueryTool().draw();
        if (m_Model.getBufferQueryTool() != null) {
            m_Model.getBufferQueryTool().draw();
        }
    }

    @Override
    public void dealMapClick(String clickpoint  , int mapType) {
        String[] clickString = clickpoint.split(";");
        String coord = clickString[0];
        // clickpoint is expected as "x,y;zoom", for example "540.5,960.0;17". The zoom is stored
        // in the shared m_iCurrZoom, which drawListPatEvent also checks.
        m_iCurrZoom = Integer.valueOf(clickString[1]);

        if (m_iCurrZoom < m_iZoomsLin || m_bIsRangeSelect) {  // 缩放层级过低不展示
            return;
        }

        String[] points = coord.split(",");
        float viewx = Float.parseFloat(points[0]);
        float viewy = Float.parseFloat(points[1]);
        ScreenPoint p = new ScreenPoint(viewx, viewy);
        // Builds a square hit box 2×MAPCLICK_OFFSET wide around the tap. A point or event device
        // is selected if its screen position falls inside the box, edges included.
        float minx = viewx - MapConstDef.MAPCLICK_OFFSET;
        float maxx = viewx + MapConstDef.MAPCLICK_OFFSET;
        float miny = viewy - MapConstDef.MAPCLICK_OFFSET;
        float maxy = viewy + MapConstDef.MAPCLICK_OFFSET;
        List<Pnt> listPnt = new ArrayList<>();
        List<Lin> listLin = new ArrayList<>();
        List<PatEvent> listEntities = new ArrayList<>();
        for (int i = 0; i < m_listPnts.size(); i++) {
            Pnt pnt = m_listPnts.get(i);
            int nLayer = pnt.getLayer();
            double x = pnt.getMapX();
            double y = pnt.getMapY();
            // 过滤掉图层管理中没有选中的图层设备
            if (m_mapLayerContorl.get(nLayer) != null && !m_mapLayerContorl.get(nLayer)) {
                continue;
            }
            // 如果是高德地图，需要将mapx、mapy 84转为高德坐标系
            if (m_bGaodeMap) {
                GeoPoint pointSource = new GeoPoint(x, y, 0);
                GeoPoint transform = ZCoordinateTransform.getInstance().transform(pointSource, AppConstDefine.EPSG_APP, EpsgConstants.EPSG4326);
                x = transform.getX();
                y = transform.getY();
            }

            ScreenPoint tpoint = m_Model.getMapView().convertCoordMapToScreen(x, y);
            if (tpoint.getX() >= minx && tpoint.getX() <= maxx
                    && tpoint.getY() >= miny && tpoint.getY() <= maxy) {
                listPnt.add(pnt);
            }
        }

        // Each line's dots are transformed whatever m_bGaodeMap is. A line is selected when
        // PubMapMathUtil.isOnRange reports the tap on any of its segments; lines with fewer than
        // two dots are never selected.
        for (int i = 0; i < m_listLins.size(); i++) {  // 选中线层
            Lin lin = m_listLins.get(i);
            int nLayer = lin.getLayer();
            List<Dot> listDot = lin.getDotList();
            List<Dot> listDotChange = new ArrayList<Dot>();
            for (Dot tdot : listDot) {
                GeoPoint point = new GeoPoint(tdot.getX(), tdot.getY(), tdot.getZ());
                GeoPoint transform = ZCoordinateTransform.getInstance().transform(point, AppConstDefine.EPSG_APP, EpsgConstants.EPSG4326);
                Dot dot = new Dot();
                dot.setX(transform.getX());
                dot.setY(transform.getY());
                dot.setZ(transform.getZ());
                listDotChange.add(dot);
            }

            if (m_mapLayerContorl.get(nLayer) == null || m_mapLayerContorl.get(nLayer)) {
                int dotCount = listDotChange.size();
                if (dotCount > 1) {
                    for (int j = 0; j < dotCount - 1; j++) {
                        Dot tdot = listDotChange.get(j);
                        Dot ndot = listDotChange.get(j + 1);
                        if (PubMapMathUtil.isOnRange(p, tdot, ndot, m_Model.getMapView())) {
                            listLin.add(lin);
                            break;
                        }
                    }
                }
            }
        }

        // Events are searched only when the event layer is explicitly switched on. An event is
        // added once, at its first device inside the hit box. A malformed entityjson drops only
        // that event, through the catch.
        for (PatEvent patEvent : m_listPatEvents) {    // 选中事件点
            String entityjson = patEvent.getEntityjson();
            if (!ValueUtil.isEmpty(entityjson) && Boolean.TRUE.equals(m_mapLayerContorl.get(PatEventDef.LAYER_PATEVENT))) {
                try {
                    List<DeviceInfo> deviceInfos = FastJsonUtil.toList(entityjson, DeviceInfo.class);
                    for (DeviceInfo deviceInfo : deviceInfos) {
                        double x = deviceInfo.getCoor()[0];
                        double y = deviceInfo.getCoor()[1];
                        if (m_bGaodeMap) {    // 如果是高德地图  坐标需要转换：84转高德坐标系坐标
                            GeoPoint pointSource = new GeoPoint(x, y, 0);
                            GeoPoint transform = ZCoordinateTransform.getInstance().transform(pointSource, AppConstDefine.EPSG_APP, EpsgConstants.EPSG4326);
                            x = transform.getX();
                            y = transform.getY();
                        }
                        ScreenPoint tpoint = m_Model.getMapView().convertCoordMapToScreen(x, y);
                        if (tpoint.getX() >= minx && tpoint.getX() <= maxx
                                && tpoint.getY() >= miny && tpoint.getY() <= maxy) {
                            listEntities.add(patEvent);
                            break;
                        }
                    }
                } catch (Exception e) {  // 解析事件设备摸个采集设备出错
                    continue;
                }
            }
        }

        // With no hits in any of the three lists, the popup is closed; otherwise it is shown with
        // all three lists.
        if (listLin.size() == 0 && listPnt.size() == 0 && listEntities.size() == 0) {
            m_Model.getMapClickPopuWindow().onDestory();
        } else {
            m_Model.getMapClickPopuWindow().show(listPnt, listLin, listEntities);
        }
    }

    /**
     * The superclass handles the graph data first; the events are then drawn again on top of its
     * result.
     */
    @Override
    public void parseAttGraph(String data) {
        super.parseAttGraph(data);
        drawListPatEvent(m_listPatEvents);
    }

    @Override
    public void onLayerChanged() {
        drawListPatEvent(m_listPatEvents);
    }

    // 展示查询出的事件点
    private void drawListPatEvent(List<PatEvent> listPatEvent) {
        // Nothing is drawn below m_iZoomsLin, when the event layer flag is missing or false, or
        // when the map view has no OverLayer tagged R.id.qtl. isEntInCurrentView checks the raw
        // device coordinates, before any transform. The icon is looked up as "etype"+etype and
        // falls back to "default". m_drawEntity is created on the first draw, bound to the overlay
        // found at that time, and reused after that.
        if (m_iCurrZoom < m_iZoomsLin) {    // 缩放层级过低 不展示
            return;
        }

        if (m_mapLayerContorl.get(PatEventDef.LAYER_PATEVENT) == null) {
            return;
        }
        if (!m_mapLayerContorl.get(PatEventDef.LAYER_PATEVENT)) {
            return;
        }

        OverLayer mapOverLayer = (OverLayer) m_Model.getMapView().getTag(R.id.qtl);
        if (mapOverLayer == null) {
            return;
        }

        for (PatEvent patEvent : listPatEvent) {
            String entityjson = patEvent.getEntityjson();
            if (!ValueUtil.isEmpty(entityjson)) {
                try {
                    List<DeviceInfo> deviceInfos = FastJsonUtil.toList(entityjson, DeviceInfo.class);
                    for (DeviceInfo deviceInfo : deviceInfos) {
                        double x = deviceInfo.getCoor()[0];
                        double y = deviceInfo.getCoor()[1];
                        boolean entInCurrentView = isEntInCurrentView(x, y);
                        if (entInCurrentView) {
                            Map<String, Bitmap> entityBitmaps = EntityDrawManager.getInstance().getEntityBitmaps();
                            Bitmap entityBitmap = entityBitmaps.get("etype"+patEvent.getEtype()) == null ?
                                    entityBitmaps.get("default") : entityBitmaps.get("etype"+patEvent.getEtype());
                            if (m_bGaodeMap) {
                                GeoPoint pointSource = new GeoPoint(x, y, 0);
                                GeoPoint transform = ZCoordinateTransform.getInstance().transform(pointSource, AppConstDefine.EPSG_APP, EpsgConstants.EPSG4326);
                                x = transform.getX();
                                y = transform.getY();
                            }
                            ScreenPoint screenPoint = m_Model.getMapView().convertCoordMapToScreen(x, y);
                            m_drawEntity = m_drawEntity == null ? new Entity(m_Activity.get(), mapOverLayer) : m_drawEntity;
                            m_drawEntity.drawAEntity(screenPoint.getX(), screenPoint.getY(), entityBitmap, false);
                        }
                    }
                } catch (Exception e) {  // 解析事件设备摸个采集设备出错
                    continue;
                }
            }
        }
    }

    // 范围查询  多边形查询
    public void getEquipmentInPolygonRange(List<GeoPoint> pointList) {
        // A point is kept when its untransformed map coordinates lie inside pointList. A line is
        // kept only when its minor is "2" and some segment is contained in the polygon or crosses
        // it. If m_mapLayerContorl is null, layer filtering is skipped. When both lists are empty,
        // onDestroy is called on the window; showRangeSelect is then called with the lists either
        // way.
        List<Pnt> listPnt = new ArrayList<Pnt>();
        List<Lin> listLin = new ArrayList<Lin>();
        for (int i = 0; i < m_listPnts.size(); i++) {
            Pnt pnt = m_listPnts.get(i);
            if (m_mapLayerContorl != null && (m_mapLayerContorl.get(pnt.getLayer()) == null
                    || m_mapLayerContorl.get(pnt.getLayer()) == false)) {
                continue;
            }
            if (ZMath.IsPointInPolygon(new GeoPoint(pnt.getMapX(), pnt.getMapY(), 0), pointList)) {
                listPnt.add(pnt);
            }
        }

        for (int i = 0; i < m_listLins.size(); i++) {  // 选中线层
            Lin lin = m_listLins.get(i);
            List<Dot> dotList = lin.getDotList();
            if (m_mapLayerContorl != null && (m_mapLayerContorl.get(lin.getLayer()) == null
                    || m_mapLayerContorl.get(lin.getLayer()) == false)) {
                continue;
            }
            if (!"2".equals(lin.getMinor())) {
                continue;
            }
            // 判断折线是否在多边形范围之中   只有起点或终点均在多边形外    且中间没有交点时   不在范围之中
            for (int j = 0; j < dotList.size() - 1; j++) {
                GeoPoint startPoint = new GeoPoint(dotList.get(j).getX(), dotList.get(j).getY(), 0);
                GeoPoint endPoint = new GeoPoint(dotList.get(j + 1).getX(), dotList.get(j + 1).getY(), 0);
                if (PubMapMathUtil.SegementIntersetionOfPolygon(startPoint, endPoint, pointList) == PubMapMathUtil.Intersection.Contain
                        || PubMapMathUtil.SegementIntersetionOfPolygon(startPoint, endPoint, pointList) == PubMapMathUtil.Intersection.Intersection) {
                    listLin.add(lin);
                    break;
                }
            }
        }

        if (listLin.size() == 0 && listPnt.size() == 0) {
            m_Model.getDeviceSelectWindow().onDestroy();
        }
        m_Model.getDeviceSelectWindow().showRangeSelect(listPnt, listLin);
    }

    // 范围查询  圆范围
    public void getEquipmentInCircle(GeoPoint center, double radius) {
        // Follows the same layer and minor "2" filters as the polygon search. A line is kept as
        // soon as ZMath.isAnyPointOfLineInCircle reports one segment within radius of center.
        List<Pnt> listPnt = new ArrayList<Pnt>();
        List<Lin> listLin = new ArrayList<Lin>();
        for (int i = 0; i < m_listPnts.size(); i++) {
            Pnt pnt = m_listPnts.get(i);
            if (m_mapLayerContorl != null && (m_mapLayerContorl.get(pnt.getLayer()) == null
                    || m_mapLayerContorl.get(pnt.getLayer()) == false)) {
                continue;
            }
            GeoPoint pntGeo = new GeoPoint(pnt.getMapX(), pnt.getMapY(), 0);
            // radius is mResDistance in metres and the map coordinates are EPSG:4326 degrees, so
            // the great-circle distance in metres is compared, as the line test below does.
            double dis = ZMath.getDistanceByCosine(pntGeo, center);
            // Strictly less than: a point exactly 50 m away is excluded for radius 50.
            if (dis < radius) {
                listPnt.add(pnt);
            }
        }

        for (int i = 0; i < m_listLins.size(); i++) {  // 选中线层
            Lin lin = m_listLins.get(i);
            List<Dot> dotList = lin.getDotList();
            if (m_mapLayerContorl != null && (m_mapLayerContorl.get(lin.getLayer()) == null
                    || m_mapLayerContorl.get(lin.getLayer()) == false)) {
                continue;
            }
            if (!"2".equals(lin.getMinor())) {
                continue;
            }
            // 判断折线是否在圆范围之中    折线和圆只有一个交点或者圆包含折线均在范围内
            for (int j = 0; j < dotList.size() - 1; j++) {
                GeoPoint startPoint = new GeoPoint(dotList.get(j).getX(), dotList.get(j).getY(), 0);
                GeoPoint endPoint = new GeoPoint(dotList.get(j + 1).getX(), dotList.get(j + 1).getY(), 0);
                if (ZMath.isAnyPointOfLineInCircle(startPoint, endPoint, center, radius)) {
                    listLin.add(lin);
                    break;
                }
            }
        }

        if (listLin.size() == 0 && listPnt.size() == 0) {
            m_Model.getDeviceSelectWindow().onDestroy();
        }
        m_Model.getDeviceSelectWindow().showRangeSelect(listPnt, listLin);
    }

    @Override
    public void drawRangeQueryCircle(ScreenPoint center, double radius) {
        // The tool is created once with the current MapView; later calls reuse it and only redraw
        // the circle.
        m_drawCircleTool = m_drawCircleTool == null ? new DrawCircleTool(m_Model.getMapView()) : m_drawCircleTool;
        m_drawCircleTool.drawRangeCircle(center, radius);
    }

    @Override
    public void updateNewPatEvent(PatEvent patEvent) {
        // List.set does not change the list's structure, so replacing an element during this
        // for-each loop does not end the iteration. Every element with a matching id is replaced.
        for (PatEvent temp : m_listPatEvents) {
            if (Objects.equals(temp.getId(), patEvent.getId())) {
                m_listPatEvents.set(m_listPatEvents.indexOf(temp), patEvent);
            }
        }
        // After a replacement, the new object is already in the list, so indexOf finds it and
        // nothing is added. With no id match it is appended, so an event with a new id grows the
        // list by one.
        if (m_listPatEvents.indexOf(patEvent) < 0) {
            m_listPatEvents.add(patEvent);
        }
        reDrawLineAndEntity();
        drawListPatEvent(m_listPatEvents);
    }

    @Override
    public void deletePatEvent(PatEvent event) {
        // 用迭代器删除，避免遍历中修改列表
        Iterator<PatEvent> iterator = m_listPatEvents.iterator();
        while (iterator.hasNext()) {
            PatEvent patEvent = iterator.next();
            // event.getId() must be non-null, because equals is called on it. Every element with
            // that id is removed.
            if (event.getId().equals(patEvent.getId())) {
                iterator.remove();
            }
        }
        reDrawLineAndEntity();
        drawListPatEvent(m_listPatEvents);
    }

    // 设置范围查询筛选 的标志位
    public void setRangeSelectFlag(boolean flag) {
        m_bIsRangeSelect = flag;
    }

    // 获取范围筛选半径 默认半径为 50
    public int getRangeSelect() {
        // The preferences file and the key are both named "range_query_radius". The radius is 50
        // when no value is stored or the preferences were never opened.
        if (m_spRange != null) {
            return m_spRange.getInt("range_query_radius", 50);
        }
        return 50;
    }

    // 查询事件点
    public void queryPatEvent() {
        // Asks for major MAJOR_PAT61 and minor MINOR_PAT61_EVENT rows where id>0 and stat>0, given
        // as two integer parameters and ordered by id ascending. The reply arrives in doAsyncTask.
        // A failure when the query is issued is only printed and leaves the current list as it is.
        DataSourceEngine dataSourceEngine = EntityDrawManager.getInstance().getDataSourceEngine();
        try {
            dataSourceEngine.getDbOrNetDataSourcePubConstant().query(CxServiceNoDef.Query, Integer.parseInt(CxPatrolDefine.MAJOR_PAT61), Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT), "id>? and stat>?",
                    "i,i", "0,0", "id asc", this);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void doAsyncTask(String useId, Object data, String err) {
        // The superclass sees every reply first. Only the CxServiceNoDef.Query reply is read here,
        // and its data must be a JSON string.
        super.doAsyncTask(useId, data, err);
        switch (useId) {
            case CxServiceNoDef.Query:    // 查询事件点数据
                parsePatEvent((String) data);
                break;

            default:
                break;
        }
    }

    private void parsePatEvent(String data) {
        // The list is cleared before parsing. If parsing throws, the list stays empty until the
        // next reply.
        m_listPatEvents.clear();
        m_listPatEvents.addAll(FastJsonUtil.toList(data, PatEvent.class));
    }

    // 初始化量距工具画笔
    private void initDistancPaint() {
        // One paint is used for the dots, the segments and the labels. Stroke width 5 sets the
        // line thickness, and text size 30 sets the label size.
        m_DistanPaint = new Paint();
        m_DistanPaint.setAntiAlias(true);    // 抗锯齿
        m_DistanPaint.setStyle(Paint.Style.FILL); // 填充内部
        m_DistanPaint.setStrokeWidth(5);
        m_DistanPaint.setColor(Color.parseColor("#E5574C"));
        m_DistanPaint.setTextSize(30);
    }

    public void setIsGaodeMap(boolean isGaodeMap) {
        m_bGaodeMap = isGaodeMap;
    }

    // 添加量测的点   和高德坐标对应的84坐标点
    public void addMeasurePoint(GeoPoint pointGaode, GeoPoint point84) {
        // The two arguments must be the same tapped point in the two coordinate systems, so the
        // paired lists keep equal length.
        m_measurePoints.add(pointGaode);
        m_measurePoints84.add(point84);
    }

    // 清空所有量测的点
    public void clearMeasurePoints() {
        m_measurePoints.clear();
        m_measurePoints84.clear();
    }

    // 绘制量距
    public void drawMeasureDistance() {
        // A 12 px dot marks each point and segments join neighbouring points. Distances always
        // come from m_measurePoints84. Screen positions come from m_measurePoints84 when
        // m_bGaodeMap is set, otherwise from m_measurePoints.
        int pointCount = m_measurePoints.size();
        if (pointCount == 0) {
            return;
        }
        MapView mapView = m_Model.getMapView();
        OverLayer entityLayer = mapView.getEntityLayer();
        if (entityLayer == null) {
            return;
        }
        Canvas canvas = entityLayer.getCanvas();
        // 绘制起始点
        GeoPoint geoPoint = m_bGaodeMap ? m_measurePoints84.get(0) : m_measurePoints.get(0);
        ScreenPoint startScPoint = mapView.convertCoordMapToScreen(geoPoint.getX(), geoPoint.getY());
        canvas.drawCircle(startScPoint.getX(), startScPoint.getY(), 12, m_DistanPaint);
        double distance = 0;
        for (int i = 1; i < pointCount; i++) {
            // 累加坐标点之间的距离
            GeoPoint startPoint = m_measurePoints84.get(i - 1);  // 84坐标 计算两点之间距离
            GeoPoint endPoint = m_measurePoints84.get(i);
            // The sum is cumulative, so each label shows the length from the first point. For
            // segment lengths 100.123 and 50.5 metres, the labels are "100.12米" and then
            // "150.62米". "#.00" drops a leading zero, so 0.5 prints as ".50".
            distance = distance + ZMath.getDistanceByCosine(startPoint, endPoint);
            // 经纬度转地图坐标
            startPoint = m_bGaodeMap ? m_measurePoints84.get(i - 1) : m_measurePoints.get(i - 1); // 84或者高德坐标系坐标
            endPoint = m_bGaodeMap ? m_measurePoints84.get(i) : m_measurePoints.get(i);
            ScreenPoint startSPoint = mapView.convertCoordMapToScreen(startPoint.getX(), startPoint.getY());
            ScreenPoint endSPoint = mapView.convertCoordMapToScreen(endPoint.getX(), endPoint.getY());
            // 绘制圆点
            canvas.drawCircle(endSPoint.getX(), endSPoint.getY(), 12, m_DistanPaint);
            // 绘制线段
            canvas.drawLine(startSPoint.getX(), startSPoint.getY(), endSPoint.getX(), endSPoint.getY(), m_DistanPaint);
            // 计算整个折线的长度   单位为 米
            DecimalFormat df = new DecimalFormat("#.00");
            String result = df.format(distance);
            // 绘制说明文字
            canvas.drawText(result + "米", endSPoint.getX(), endSPoint.getY() + 30, m_DistanPaint);
        }
        // postInvalidate asks the layer to redraw after all drawing is done.
        entityLayer.postInvalidate();
    }

}
