/*
 * Turns map view events into drawings of lines and points on overlay layers. dealMapEvent sends
 * range events to dealRangeQuery, which clears the layers and then either repaints the cached
 * lists or starts an asynchronous window query. doAsyncTask receives the JSON result, and the
 * parse methods refill m_listLins and m_listPnts before drawEntitys paints them and refreshes the
 * layers. Click events hit-test the cached lists in screen space and show or close a popup. The
 * lists, the current zoom, the last event type and the locate targets are shared state; until
 * setEpsgCode sets both codes, coordinates reach the map view untransformed.
 */
package com.jalnorex.zpubmap.map.entitydraw;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.asynctask.CxAsyncTask;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.struct.Layer;
import com.jalnorex.zcommon.struct.Lin;
import com.jalnorex.zcommon.struct.Mapara;
import com.jalnorex.zcommon.struct.Pnt;
import com.jalnorex.zmap.common.DpiTool;
import com.jalnorex.zmap.mapapi.core.ConvertCoord;
import com.jalnorex.zmap.mapapi.entity.Entity;
import com.jalnorex.zmap.mapapi.entity.OverLayer;
import com.jalnorex.zmap.mapapi.map.constants.EpsgConstants;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zmap.proj4j.ZCoordinateTransform;
import com.jalnorex.zpub_map.R;
import com.jalnorex.zpubbas.model.LocationInfo;
import com.jalnorex.zpubbas.util.LoopTimerUtil;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubmap.pub.MapConstDef;
import com.jalnorex.zpubmap.util.AttGraphJsonUtil;
import com.jalnorex.zpubmap.util.PubMapMathUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zcommon.pub.CxPubDef;

/**
 * The model type M supplies the map view and the click popup window, and the presenter registers
 * itself as the callback for the network tasks it starts.
 */
public class EntityDrawPresenter<M extends EntityDrawContract.IEntityDrawModel> implements EntityDrawContract.IEntityDrawPresenter, CxCallBack {
    /**
     * Task of the latest window query; each new query cancels this one and replaces it, so only
     * the most recent request can be cancelled by the next.
     */
    private CxAsyncTask m_getAttTask;

    /**
     * Style parameters keyed as type_minor_map, read through getMapara.
     */
    protected Map<String, Mapara> m_mapMaparas;
    protected List<Layer> m_listLayers;

    private List<LocationInfo> m_Locations;              //多图元定位信息
    protected LocationInfo m_LocateEntity;               //定位信息
    /**
     * Source and target EPSG codes; a transform happens only when both are non-null.
     */
    private String m_sEpsgFrom;
    private String m_sEpsgTo;
    /**
     * Zoom from the last range or click event, compared against m_iZoomsLin and m_iZoomsPnt.
     */
    protected int m_iCurrZoom;
    /**
     * Minimum zoom for drawing or clicking anything at all; defaults to 12 when the config value
     * is empty.
     */
    protected int m_iZoomsLin;
    /**
     * Minimum zoom for points; 0 means points follow the line threshold alone, a positive value
     * hides points below it.
     */
    protected int m_iZoomsPnt;

    /**
     * Held weakly so the presenter does not keep the activity alive; get() is used directly
     * wherever a context is needed.
     */
    private WeakReference<Activity> m_Activity;
    private M m_Model;


    protected int m_iMapOperType;  //记录地图的操作类型
    /**
     * Cached results of the last query; redraws and click hit-testing read these, and the parse
     * methods replace them.
     */
    protected List<Lin> m_listLins;
    protected List<Pnt> m_listPnts;
    /**
     * When true, range events only clear the layers and click events are ignored.
     */
    private boolean m_bEntityDrawOff = false;
    /**
     * Per-layer visibility keyed by layer number; a missing entry counts as visible and only an
     * explicit false hides the layer.
     */
    protected HashMap<Integer, Boolean> m_mapLayerContorl;
    /**
     * Filled lazily by getDrawEntity, one Entity drawer per OverLayer.
     */
    protected HashMap<OverLayer, Entity> m_mapEntityLayers;//这个使用，防止重复创建


    /**
     * Any exception during setup is printed and swallowed, leaving the presenter partly
     * initialised.
     */
    public EntityDrawPresenter(Activity act, M model) {
        try {
            m_Activity = new WeakReference<>(act);
            m_Model = model;

            initData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the layer list, style map and both zoom thresholds from the application configuration,
     * assuming the activity's Application is an ApplicationBase. A non-numeric zoom value makes
     * parseInt throw, which skips creating the task and collections that follow it.
     */
    private void initData() {
        try {
            ApplicationBase app = (ApplicationBase) m_Activity.get().getApplication();
            m_listLayers = app.getLayerCfg().getLayerList();
            m_mapMaparas = app.getMaparaCfg().getMaparaList();
            String zooms = app.getSysCfg().getValue("mLineDrawZooms");
            String zoomPnt = app.getSysCfg().getValue("mPointDrawZooms");
            // Example: an empty mLineDrawZooms gives 12, while "15" gives 15.
            m_iZoomsLin = zooms.length() == 0 ? 12 : Integer.parseInt(zooms);
            m_iZoomsPnt = zoomPnt.length() == 0 ? 0 : Integer.parseInt(zoomPnt);
            m_getAttTask = new CxAsyncTask();
            m_mapEntityLayers = new HashMap<>();
            m_mapLayerContorl = new HashMap<>();
            m_listLins = new ArrayList<>();
            m_listPnts = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the event type before dispatching, since drawPnt, drawLine and isInLocations later
     * test for type 6. Types 1 to 6, 9 and 10 go to the range query, 7 to click handling, and any
     * other type only updates the stored value.
     */
    @Override
    public void dealMapEvent(int iType, String param) {
        try {
            m_iMapOperType = iType;

            switch (iType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 9:
                case 10:
                    dealRangeQuery(param, iType);
                    break;
                case 7:
                    dealMapClick(param, iType);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * param is read as "range;zoom". When both EPSG codes are set, the range text is replaced by
     * the map view's current box converted back to the source EPSG.
     */
    @Override
    public void dealRangeQuery(String param, int iType) {
        //1.算出经纬度范围 2.请求范围数据 3.绘制
        try {

            String range = param.split(";")[0];
            range = transformCurrViewBox(range);
            m_iCurrZoom = Integer.valueOf(param.split(";")[1]);


            //清除图层，确保界面只有当前图层
            cleanLinAndPnt();

            // Clearing runs before this check, so turning drawing off or zooming below the line
            // threshold still wipes the previous drawing.
            if (m_bEntityDrawOff)
                return;

            if (m_iCurrZoom < m_iZoomsLin) //小于线绘制级别不绘制
                return;

            // Types 5 and 10 repaint the cached lists onto the freshly cleared layers without
            // sending a new query.
            if(5==iType||iType==10)
            {
                //刷新绘制
                drawEntitys();
                return;
            }

            queryAttGraph(range);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hit-tests the cached lists instead of querying; param is read as "screenX,screenY;zoom".
     * Points match inside a square around the click, and a line matches when
     * PubMapMathUtil.isOnRange accepts any pair of consecutive dots.
     */
    public void dealMapClick(String param, int iType)
    {
        //计算在屏幕上的位置，找出点击范围内的点和线
        if(m_bEntityDrawOff)
            return;

        try {
            String range = param.split(";")[0];
            m_iCurrZoom = Integer.valueOf(param.split(";")[1]);
            if (m_iCurrZoom < m_iZoomsLin) { //小于线绘制级别不点击显示气泡
                return;
            }

            String[] strs = range.split(",");
            float fScreenX = Float.parseFloat(strs[0]);
            float fScreenY = Float.parseFloat(strs[1]);

            ScreenPoint clickPnt = new ScreenPoint(fScreenX, fScreenY);

            // With offset d, a click at (100, 200) accepts points whose x lies in [100-d, 100+d]
            // and y in [200-d, 200+d], edges included.
            float fLeftX = fScreenX - MapConstDef.MAPCLICK_OFFSET;
            float fRightX = fScreenX + MapConstDef.MAPCLICK_OFFSET;
            float fTopY = fScreenY - MapConstDef.MAPCLICK_OFFSET;
            float fBottomY = fScreenY + MapConstDef.MAPCLICK_OFFSET;

            List<Pnt> lstPnts = new ArrayList<>();
            List<Lin> lstLins = new ArrayList<>();

            //点击的草图和草图的扩展点是否绘制
            if (m_iZoomsPnt == 0 || (m_iZoomsPnt > 0 && m_iCurrZoom >= m_iZoomsPnt)) {
                // Reached only when points are drawable at this zoom, the same test drawEntitys
                // uses, so points that are not drawn cannot be clicked.
                for (Pnt pnt : m_listPnts) {
                    int layer = pnt.getLayer();
                    ScreenPoint ptScreen = MapCoordToScreenCoord(pnt.getMapX(), pnt.getMapY());
                    float fPntX = ptScreen.getX();
                    float fPntY = ptScreen.getY();

                    // Hidden layers are skipped; an absent entry means visible.
                    if (m_mapLayerContorl.get(layer) == null || m_mapLayerContorl.get(layer)) {
                        //在点击的区域内
                        if (fPntX >= fLeftX && fPntX <= fRightX && fPntY >= fTopY && fPntY <= fBottomY) {
                            lstPnts.add(pnt);
                        }
                    }
                }
            }

            //草图和扩展线
            for (Lin line : m_listLins) {
                int layer = line.getLayer();
                List<Dot> lstDot = line.getDotList();

                if (m_mapLayerContorl.get(layer) == null || m_mapLayerContorl.get(layer)) {
                    // A line needs two dots to form a segment, and the break adds each line once
                    // even if several of its segments match.
                    if (lstDot.size() > 1) {
                        for (int i = 0; i < lstDot.size() - 1; i++) {
                            Dot startDot = lstDot.get(i);
                            Dot endDot = lstDot.get(i + 1);
                            if (PubMapMathUtil.isOnRange(clickPnt, startDot, endDot, m_Model.getMapView())) {
                                lstLins.add(line);
                                break;
                            }
                        }
                    }
                }
            }

            // Any hit shows the popup with every match; no hit closes the popup.
            if (lstLins.size() != 0 || lstPnts.size() != 0) {
                m_Model.getMapClickPopuWindow().show(lstPnts, lstLins);
            } else { //销毁气泡
                m_Model.getMapClickPopuWindow().onDestory();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one asynchronous request for the range with this presenter as callback, and the
     * result comes back through doAsyncTask. Returns quietly when no data source engine is
     * registered.
     */
    @Override
    public void queryAttGraph(String range) //查询完成后在回调中绘制
    {
        try {
            DataSourceEngine engine = EntityDrawManager.getInstance().getDataSourceEngine();
            if (engine == null)
                return;
            //查询草图（属性表图）、再绘制扩展线、扩展点（非属性表图和属性表图扩展的）
            HashMap params = new HashMap<>();
            params.put("coor", range);

            m_getAttTask.cancel(true);
            m_getAttTask = new CxAsyncTask();

            // Below the point zoom only lines are requested through QueryByWin, whose result goes
            // to parseLine; otherwise queryAttGraByWin is used and its result goes to
            // parseAttGraph.
            if (m_iZoomsPnt > 0 && m_iCurrZoom < m_iZoomsPnt) //点不绘制的区间，只绘制线
            {
                engine.getAreaSvrNetMethodConstant().httpAsyncTask(CxServiceNoDef.QueryByWin,
                        Integer.parseInt(CxPubDef.MAJOR_LINE),Integer.parseInt("0"), params, this, m_getAttTask);

            } else {
                //查询属性表数据，再去扩展线扩展点那查询
                if (EntityDrawManager.getInstance().getExPntAndLin() != null)
                    params.putAll(EntityDrawManager.getInstance().getExPntAndLin());


                // The params carry the range plus any extension entries from getExPntAndLin.
                engine.getAreaSvrNetMethodConstant().httpAsyncTask(CxServiceNoDef.queryAttGraByWin,
                        Integer.parseInt(CxPubDef.MAJOR_PNT), Integer.parseInt("0"), params, this, m_getAttTask);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty; query results are handled in doAsyncTask.
     */
    @Override
    public void doCallBack(String s, Object[] os) {

    }


    /**
     * Expects a JSON array whose first object has string fields lin and pnt, each holding a JSON
     * array, plus an optional expnt. Lines are replaced first, and points are replaced only when
     * the point zoom allows it.
     */
    @Override
    public void parseAttGraph(String json) {//解析获取草图和属性数据

        try {
            JSONArray jsonAttGraph = new JSONArray(json);

            // An empty array leaves m_listLins and m_listPnts as they were.
            if (jsonAttGraph.length() == 0)
                return;


            if (m_iCurrZoom < m_iZoomsLin){
                return;
            }



            JSONObject objAttGraph = jsonAttGraph.getJSONObject(0);


            //属性表id草图绘制
            JSONArray jsonLin = new JSONArray(objAttGraph.getString("lin"));
            m_listLins = AttGraphJsonUtil.parseLin(jsonLin);


            // Worked cases: m_iZoomsPnt 0 never returns here; 15 returns at zoom 14 and continues
            // at zoom 16; any negative value always returns, matching drawEntitys, which never
            // draws points then.
            if (m_iZoomsPnt != 0 && (m_iZoomsPnt <= 0 || m_iCurrZoom < m_iZoomsPnt)) { //点不绘制的区间
                return;

            }
            JSONArray jsonPnt = new JSONArray(objAttGraph.getString("pnt"));
            m_listPnts = AttGraphJsonUtil.parsePnt(jsonPnt);


            // optString yields an empty string when expnt is absent, so extension points are
            // optional and are appended after the ordinary points.
            String strExPnt = objAttGraph.optString("expnt");
            if (strExPnt.length() > 0) {//拓展点id草图绘制
                JSONArray jsonExPnt = new JSONArray(strExPnt);
                List<Pnt> lstExPnts = AttGraphJsonUtil.parsePnt(jsonExPnt);

                //集合相加
                m_listPnts.addAll(lstExPnts);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // This finally block runs even after the early returns above, so an empty response
            // still redraws whatever the lists hold, unless entity drawing is off or the zoom is
            // below m_iZoomsLin. A JSON error also redraws the lines parsed before it.
            if (!m_bEntityDrawOff && m_iCurrZoom >= m_iZoomsLin)
                drawEntitys();
        }

    }


    /**
     * Handles QueryByWin results, which carry only lines. An empty array clears m_listLins without
     * redrawing, so the layers cleared earlier stay blank; m_listPnts is left untouched.
     */
    private void parseLine(String json) {
        try {
            JSONArray jsonLine = new JSONArray(json);
            if (jsonLine.length() == 0) {
                m_listLins = new ArrayList<>();
                return;
            }

            //小于线绘制级别不绘制
            if (m_iCurrZoom < m_iZoomsLin)
                return;

            m_listLins = AttGraphJsonUtil.parseLin(jsonLine);


            drawEntitys();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes each response by method id; sErrInfo is not read here and unknown ids are ignored.
     */
    @Override
    public void doAsyncTask(String sMethodID, Object oTaskBack, String sErrInfo) {
        try {
            switch (sMethodID) {
                case CxServiceNoDef.queryAttGraByWin:
                    parseAttGraph((String) oTaskBack);
                    break;
                case CxServiceNoDef.QueryByWin:
                    parseLine((String) oTaskBack);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each tag from EntityDrawManager is looked up as a view tag on the map view, and that layer's
     * image is reset to its base bitmap and its canvas cleared. Tags with no matching view are
     * skipped.
     */
    public void cleanLinAndPnt() {
        try {
            //清除所有图元图层上的线和点
            Map<Integer, Integer> lstTags = EntityDrawManager.getInstance().getEntityLayerTags();
            if (lstTags == null)
                return;
            Iterator<Map.Entry<Integer, Integer>> iterator = lstTags.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Integer> next = iterator.next();

                OverLayer layer = (OverLayer) m_Model.getMapView().getTag(next.getValue());
                if (layer != null) {
                    layer.setImageBitmap(layer.getBaseBitmap());
                    layer.cleanCanvas();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a redraw of every registered entity layer with postInvalidate, which Android allows
     * from any thread.
     */
    public void refreshLayer() {
        try {
            //刷新所有图元图层
            Map<Integer, Integer> lstTags = EntityDrawManager.getInstance().getEntityLayerTags();
            if (lstTags == null)
                return;
            Iterator<Map.Entry<Integer, Integer>> iterator = lstTags.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Integer> next = iterator.next();

                OverLayer layer = (OverLayer) m_Model.getMapView().getTag(next.getValue());
                if (layer != null) {
                    layer.postInvalidate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Paints the lines, then the points when the point zoom allows it, then an address marker when
     * the located entity has type 3, and finally refreshes all layers. Nothing here clears the
     * canvases; in the range-event path cleanLinAndPnt runs first.
     */
    public void drawEntitys() {
        try {

            //绘制草图
            drawLines(m_listLins);

            // Same point-zoom test as in dealMapClick: 0 draws at every zoom, while a positive
            // value draws only from that zoom up.
            if (m_iZoomsPnt == 0 || (m_iZoomsPnt > 0 && m_iCurrZoom >= m_iZoomsPnt)) {
                drawPnts(m_listPnts);
            }


            //绘制定位的数据
            if (m_LocateEntity != null) {
                //点定位
                if (m_LocateEntity.getType() == 3) {
                    //绘制地址定位点
                    drawAddressLocate(new double[]{m_LocateEntity.getX(), m_LocateEntity.getY()},
                            getLayerGlid(m_LocateEntity.getLayer()));
                }
            }

            //刷新界面
            refreshLayer();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A null or empty list draws nothing; each line goes through drawLine for visibility and
     * highlight handling.
     */
    public void drawLines(List<Lin> lstLin) {
        try {
            if (lstLin == null || lstLin.size() == 0) {
                return;
            }
            for (Lin lin : lstLin) {
                drawLine(lin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void drawPnts(List<Pnt> lstPnt) {
        if (lstPnt == null || lstPnt.size() == 0) {
            return;
        }

        for (Pnt pnt : lstPnt) {
            drawPnt(pnt);
        }

    }

    /**
     * 绘制点，定位中的点绘制动画图标
     * @param pnt
     */
    @Override
    public void drawPnt(Pnt pnt) {
        // Hidden layers draw nothing. When the last event type is 6 and the point matches the
        // located entity by minor, id and map, the animated icon is drawn at the located entity's
        // coordinates in place of the static one. Minor is compared as text because LocationInfo
        // returns it as an int and Pnt as a String.
        try {
            //图层控制
            if (m_mapLayerContorl.get(pnt.getLayer()) != null && !m_mapLayerContorl.get(pnt.getLayer()))
                return;

            //过滤当前地图定位
            if (m_LocateEntity != null && m_iMapOperType == 6 &&
                    String.valueOf(m_LocateEntity.getMinor()).equals(pnt.getMinor()) &&
                    pnt.getId() == m_LocateEntity.getId() && pnt.getMap() == m_LocateEntity.getMap()) {//点定位点
                //定位带有动画的图标
                drawAnimEntity(new double[]{m_LocateEntity.getX(), m_LocateEntity.getY()},
                        m_LocateEntity.getMajor(), m_LocateEntity.getMinor(), m_LocateEntity.getMap(),
                        getLayerGlid(m_LocateEntity.getLayer()));
            } else {//其他地方点过滤
                //绘制该点
                drawAPnt(pnt);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Skips points outside the current view, then looks up the style with type "1" and the point's
     * minor and map. A missing style or overlay layer skips the point. The bitmap key is the
     * system name followed by the style's draw value, with "default" as fallback; if neither
     * exists nothing is drawn.
     */
    public void drawAPnt(Pnt pnt) {
        try {
            //1.获 entitybitmap 2.获取sys中的 图层 和  样式样式,要考虑拓展点的样式
            //3.draw
            if (isEntInCurrentView(pnt.getMapX(), pnt.getMapY()) == false)
                return;

            Map<String, Bitmap> bitmapMap = EntityDrawManager.getInstance().getEntityBitmaps();
            if (bitmapMap == null)
                return;
            Mapara mapara = getMapara("1", pnt.getMinor(), String.valueOf(pnt.getMap()));
            OverLayer drawLayer = getEntityLayer(getLayerGlid(pnt.getLayer()));
            if (mapara == null || drawLayer == null)
                return;

            ScreenPoint screenPnt = MapCoordToScreenCoord(pnt.getMapX(), pnt.getMapY());//坐标转换

            //draw表示填充符号
            Bitmap bitmap = bitmapMap.get(EntityDrawManager.getInstance().getSysName() + mapara.getDraw());
            if (bitmap == null)
                bitmap = bitmapMap.get("default");

            Entity entity = getDrawEntity(drawLayer);
            if (bitmap != null)
                entity.drawAEntity(screenPnt.getX(), screenPnt.getY(), bitmap, false);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制线比较特化，多段线，所以需要多次转换
     */
    @Override
    public void drawLine(Lin line) {

        // The plain line is drawn only on visible layers, but the blink checks below run
        // regardless of layer control.
        try {
            //图层控制
            if (m_mapLayerContorl.get(line.getLayer()) == null || m_mapLayerContorl.get(line.getLayer()))
                drawALine(line);

            //定位时会闪烁的线本身条件控制
            if (m_LocateEntity != null && m_iMapOperType == 6 &&
                    String.valueOf(m_LocateEntity.getMinor()).equals(line.getMinor()) &&
                    line.getId() == m_LocateEntity.getId() && line.getMap() == m_LocateEntity.getMap()) {

                //定位的是线
                drawATwikeLine(line.getDotList(), getLayerGlid(line.getLayer()));
            }

            // Multi-entity locate: any entry in m_Locations that matches this line starts the same
            // blink.
            if (isInLocations(line)) {
                //多图元定位中的线也闪烁
                drawATwikeLine(line.getDotList(), getLayerGlid(line.getLayer()));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws only when at least one dot lies inside the current view, then styles the stroke from
     * the type "2" style entry.
     */
    public void drawALine(Lin line) {
        try {
            //多段线，需要多次转换
            List<Dot> lstDot = line.getDotList();

            //首先判断点是否在当前试图范围内

            boolean bFlag = false;
            for (Dot dot : lstDot) {
                if (isEntInCurrentView(dot.getX(), dot.getY()) == true) {
                    bFlag = true;
                    break;
                }
            }

            if (!bFlag)
                return;

            Mapara mapara = getMapara("2", line.getMinor(), String.valueOf(line.getMap()));
            if (mapara == null)
                return;

            // Empty or 0 gives a solid stroke, 1 equal dashes and 2 short-long dashes, as built in
            // drawLine(Canvas, ...).
            String strStyle = mapara.getLStyle(); //首先判断虚线或者实线，
            int iLineStyle = strStyle.length() == 0 ? 0 : Integer.parseInt(strStyle);

            String strColor = mapara.getColor();
            // Example: empty gives #ff0000, "00ff00" becomes #00ff00, and "#00ff00" is kept as is.
            String color = strColor.length() == 0 ? "#ff0000" : strColor.startsWith("#") ? strColor : "#" + strColor;

            double lineWidth = mapara.getPenW();
            // Example: 8 becomes 4, 5 stays 5, and 7.9 becomes 3 because the cast truncates before
            // the integer division.
            int iLineWidth = lineWidth > 5 ? (int) (lineWidth) / 2 : (int) lineWidth; //宽度大于5时减半

            OverLayer drawLayer = getEntityLayer(getLayerGlid(line.getLayer()));

            Canvas canvas = drawLayer == null ? null : drawLayer.getCanvas();

            if (canvas == null)
                return;

            drawLine(canvas, lstDot, color, iLineStyle, iLineWidth);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 定位带有动画的图标
     *
     * @param mapDot     定位的坐标点
     * @param majorClass
     * @param minorClass
     */
    @Override
    public void drawAnimEntity(double[] mapDot, int majorClass, int minorClass, int map, int layer) {
        // Unlike drawAPnt, this skips the view check, and a missing style falls back to the
        // "default" bitmap instead of skipping the draw.
        try {
            if (mapDot == null || mapDot.length != 2)
                return;


            Map<String, Bitmap> bitmapMap = EntityDrawManager.getInstance().getEntityBitmaps();
            if (bitmapMap == null)
                return;
            Entity entity = getDrawEntity(getEntityLayer(layer));
            Mapara mapara = getMapara(String.valueOf(majorClass), String.valueOf(minorClass), String.valueOf(map));

            Bitmap bitmap = mapara == null ? bitmapMap.get("default") : bitmapMap.get(EntityDrawManager.getInstance().getSysName() + mapara.getDraw());
            if (bitmap == null)
                bitmap = bitmapMap.get("default");

            ScreenPoint screenPnt = MapCoordToScreenCoord(mapDot[0], mapDot[1]);//坐标转换

            entity.drawAAnimEntity(screenPnt.getX(), screenPnt.getY(), bitmap, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激活的点绘制
     *
     * @param mapDot
     * @param majorClass
     * @param minorClass
     * @param layer
     */
    @Override
    public void drawAPosEntity(double[] mapDot, int majorClass, int minorClass, int map, int layer) {
        // Same lookup as drawAnimEntity, but it checks the view first, falls back to the
        // "adresslocate" key and draws through drawAPosBitmap.
        try {
            if (mapDot == null || mapDot.length != 2)
                return;

            if (isEntInCurrentView(mapDot[0], mapDot[1]) == false)
                return;

            Map<String, Bitmap> bitmapMap = EntityDrawManager.getInstance().getEntityBitmaps();
            if (bitmapMap == null)
                return;
            Entity entity = getDrawEntity(getEntityLayer(layer));

            Mapara mapara = getMapara(String.valueOf(majorClass), String.valueOf(minorClass), String.valueOf(map));

            Bitmap bitmap = mapara == null ? bitmapMap.get("adresslocate") : bitmapMap.get(EntityDrawManager.getInstance().getSysName() + mapara.getDraw());
            if (bitmap == null)
                bitmap = bitmapMap.get("adresslocate");

            ScreenPoint screenPnt = MapCoordToScreenCoord(mapDot[0], mapDot[1]);//坐标转换

            entity.drawAPosBitmap(screenPnt.getX(), screenPnt.getY(), bitmap, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制固定的点
     *
     * @param mapDot
     * @param layer
     */
    @Override
    public void drawAddressLocate(double[] mapDot, int layer) {
        // Decodes the bundled ic_adress_locate resource and uses it only when the bitmap map has
        // no "adresslocate" entry; mapDot must hold at least two values.
        try {

            if (isEntInCurrentView(mapDot[0], mapDot[1]) == false)
                return;

            Map<String, Bitmap> bitmapMap = EntityDrawManager.getInstance().getEntityBitmaps();
            if (bitmapMap == null)
                return;
            ScreenPoint screenPnt = MapCoordToScreenCoord(mapDot[0], mapDot[1]);//坐标转换
            Entity entity = getDrawEntity(getEntityLayer(layer));

            //找不到定位点样式，就用默认的定位样式
            Bitmap bitmap = BitmapFactory.decodeResource(m_Activity.get().getResources(), R.mipmap.ic_adress_locate);
            if (bitmapMap.get("adresslocate") != null)
                bitmap = bitmapMap.get("adresslocate");

            entity.drawAPosBitmap(screenPnt.getX(), screenPnt.getY(), bitmap, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawATwikeLine(List geom, final int layer) {

        // Blinks the line by redrawing it through LoopTimerUtil.countDown(10, ...): even tick
        // numbers paint red and odd ones yellow, each stroke solid and 2 dp wide. Each tick paints
        // over the earlier stroke instead of erasing it.
        try {
            LoopTimerUtil.countDown(10, new LoopTimerUtil.IRxNext() {
                @Override
                public void doNext(long number) {
                    try {

                        String color = "#FFFF00";
                        if (number % 2 == 0) { //两种颜色交替闪动
                            color = "#FF0000";
                        }
                        //颜色闪烁
                        drawColorLine(geom, color, layer);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {
                    LoopTimerUtil.cancel();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses a solid 2 dp stroke, then calls invalidate so the tick shows at once; returns quietly
     * when the layer or its canvas is missing.
     */
    public void drawColorLine(List<Dot> lstDot, String color, int layer) {
        try {
            OverLayer drawLayer = getEntityLayer(layer);

            Canvas canvas = drawLayer == null ? null : drawLayer.getCanvas();

            if (canvas == null)
                return;

            drawLine(canvas, lstDot, String.valueOf(color), 0, 2);

            drawLayer.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a new Paint on each call; the colour is accepted with or without a leading # and the
     * width is in dp, converted by DpiTool.dip2px. Each dot is converted to screen coordinates:
     * the first starts the path and the rest are joined in order.
     */
    public void drawLine(Canvas canvas, List<Dot> lstDot, String color, int iLineStyle, int iLineWidth) {
        try {

            Paint paint = new Paint();
            String strColor = color;
            if (!strColor.startsWith("#")) {
                strColor = "#" + strColor;
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor(strColor));
            paint.setAntiAlias(true);
            paint.setStrokeWidth(DpiTool.dip2px(m_Activity.get(), iLineWidth));
            if (iLineStyle == 2) { //虚线
                // With a 4 dp gap g, the pattern is dash g/2, gap g, dash 2g, gap g. Example: if 4
                // dp is 8 px, the intervals are 4, 8, 16, 8.
                int lineSpace = DpiTool.dip2px(m_Activity.get(), 4.0f);

                int lineShort = lineSpace / 2;
                int lineLong = lineSpace * 2;

                float[] intervals = new float[]{lineShort, lineSpace, lineLong, lineSpace};

                PathEffect effects = new DashPathEffect(intervals, 0);
                paint.setPathEffect(effects);

            } else if (iLineStyle == 1) {
                // Style 1 uses equal 4 dp dashes and gaps; any other style stays solid.
                int lineSpace = DpiTool.dip2px(m_Activity.get(), 4.0f);

                float[] intervals = new float[]{lineSpace, lineSpace, lineSpace, lineSpace};

                PathEffect effects = new DashPathEffect(intervals, 0);
                paint.setPathEffect(effects);

            }

            Path path = new Path();
            for (int i = 0; i < lstDot.size(); i++) {
                Dot dot = lstDot.get(i);
                ScreenPoint screenDot = MapCoordToScreenCoord(dot.getX(), dot.getY());
                if (i == 0)
                    path.moveTo(screenDot.getX(), screenDot.getY());
                else
                    path.lineTo(screenDot.getX(), screenDot.getY());
            }

            canvas.drawPath(path, paint);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void setLocatEntity(LocationInfo locateEntity) {
        m_LocateEntity = locateEntity;

    }

    public void setLocations(List<LocationInfo> lstLocations) {
        m_Locations = lstLocations;
    }

    public LocationInfo getLocatEntity() {
        return m_LocateEntity;
    }

    public List<LocationInfo> getLocations() {
        return m_Locations;
    }

    /**
     * Transforms need both codes; a null for either turns every coordinate conversion off, and
     * transformCurrViewBox then returns the range unchanged.
     */
    public void setEpsgCode(String epsgFrom, String epsgTo) {
        m_sEpsgFrom = epsgFrom;
        m_sEpsgTo = epsgTo;

    }

    /**
     * Takes effect on the next map event; layers already drawn are not cleared here.
     */
    public void setEntityDrawOff(boolean bFlag) {
        m_bEntityDrawOff = bFlag;
    }


    public List<Lin> getLins() {
        return m_listLins;
    }

    public List<Pnt> getPnts() {
        return m_listPnts;
    }


    /**
     * Returns the live map, so callers hide a layer by putting false under its layer number.
     */
    public HashMap<Integer, Boolean> getLayerControl() {
        return m_mapLayerContorl;
    }


    /**
     * Converts the coordinate with the same rules as MapCoordToScreenCoord, then tests it strictly
     * inside the view box, where indices 0 and 2 bound x and 1 and 3 bound y. Points on the edge,
     * a missing map view or any exception count as outside.
     */
    public boolean isEntInCurrentView(double x, double y) {
        try {
            if (m_sEpsgFrom != null && m_sEpsgTo != null) {
                GeoPoint srcPt = new GeoPoint(x, y, 0);
                double[] lonlat = null;
                if (m_sEpsgTo.equals(EpsgConstants.EPSG900913)) {
                    srcPt = ZCoordinateTransform.getInstance().transform(srcPt, m_sEpsgFrom, EpsgConstants.EPSG4326);
                    lonlat = ConvertCoord.wgs2gcj(srcPt.getX(), srcPt.getY());
                    x = lonlat[0];
                    y = lonlat[1];

                } else {
                    srcPt = ZCoordinateTransform.getInstance().transform(srcPt, m_sEpsgFrom, m_sEpsgTo);
                    x = srcPt.getX();
                    y = srcPt.getY();
                }
            }

            if (m_Model.getMapView() != null) {
                double[] bboxs = m_Model.getMapView().getCurrViewBBox();
                if (bboxs[0] < x && bboxs[2] > x && bboxs[1] < y && bboxs[3] > y)
                    return true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }


    /**
     * Linear search of the configured layers; an unknown layer number yields glid 0, which
     * getEntityLayer then looks up like any other id.
     */
    public int getLayerGlid(int layer) {
        try {
            for (Layer lyr : m_listLayers) {
                if (layer == lyr.getLayer())
                    return lyr.getGlid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Key example: type "2", minor "31", map "1" looks up "2_31_1". When that is missing, the
     * comma-separated value under expnt for type "1" or exlin for type "2" lists alternative
     * types, each tried recursively; with expnt "5,6" the lookups are 5_31_1 and then 6_31_1, and
     * the first hit wins.
     */
    public Mapara getMapara(String type, String minor, String map) {
        try {
            String key = type + "_" + minor + "_" + map;
            Mapara mapara = m_mapMaparas.get(key);

            if (mapara == null) {
                Map<String, String> lstExtData = EntityDrawManager.getInstance().getExPntAndLin();

                if (lstExtData != null) {
                    String strMinors = "";
                    switch (type) {
                        case "1":
                            strMinors = lstExtData.get("expnt");
                            break;
                        case "2":
                            strMinors = lstExtData.get("exlin");
                            break;
                        default:
                            break;

                    }

                    if (!strMinors.isEmpty()) {
                        String[] strMiors = strMinors.split(",");
                        for (String data : strMiors) {
                            mapara = getMapara(data, minor, map);
                            if (mapara != null) {
                                break;
                            }
                        }
                    }


                }
            }

            return mapara;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Maps the glid to a view tag through EntityDrawManager, then fetches the OverLayer stored
     * under that tag on the map view; the result is null when either mapping is missing.
     */
    public OverLayer getEntityLayer(int layerID) {
        OverLayer drawLayer = null;
        try {
            Map<Integer, Integer> lstTags = EntityDrawManager.getInstance().getEntityLayerTags();
            if (lstTags == null)
                return null;

            if (lstTags.get(layerID) != null) {
                int tag = lstTags.get(layerID);
                drawLayer = (OverLayer) m_Model.getMapView().getTag(tag);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return drawLayer;

    }

    /**
     * Creates at most one Entity per layer key and reuses it afterwards; entries are not removed
     * in this class.
     */
    public Entity getDrawEntity(OverLayer layer) {

        try {
            Entity entity = m_mapEntityLayers.get(layer);
            if (entity == null) {
                entity = new Entity(m_Activity.get(), layer);
                m_mapEntityLayers.put(layer, entity);

            }
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Matches only while the last event type is 6; null entries are skipped, and a match needs an
     * equal minor compared as text, plus an equal id and map.
     */
    private boolean isInLocations(Lin line) {

        if (m_Locations == null)
            return false;

        try {
            for (LocationInfo info : m_Locations) {
                if (info == null)
                    continue;
                if (m_iMapOperType == 6 &&
                        String.valueOf(info.getMinor()).equals(line.getMinor()) &&
                        line.getId() == info.getId() && line.getMap() == info.getMap()) {
                    return true;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Without both codes the coordinate goes straight to the map view. For EPSG900913 the point is
     * projected to EPSG4326 and shifted with wgs2gcj; otherwise it is projected directly to the
     * target. A transform failure is printed and the original coordinate is used.
     */
    protected ScreenPoint MapCoordToScreenCoord(double x, double y) {
        try {

            if (m_sEpsgFrom != null && m_sEpsgTo != null) {  //坐标转换
                GeoPoint srcPt = new GeoPoint(x, y, 0);
                double[] lonlat = null;
                if (m_sEpsgTo.equals(EpsgConstants.EPSG900913)) {
                    srcPt = ZCoordinateTransform.getInstance().transform(srcPt, m_sEpsgFrom, EpsgConstants.EPSG4326);
                    lonlat = ConvertCoord.wgs2gcj(srcPt.getX(), srcPt.getY());
                    x = lonlat[0];
                    y = lonlat[1];

                } else {
                    srcPt = ZCoordinateTransform.getInstance().transform(srcPt, m_sEpsgFrom, m_sEpsgTo);
                    x = srcPt.getX();
                    y = srcPt.getY();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return m_Model.getMapView().convertCoordMapToScreen(x, y);
    }

    /**
     * When codes are set, coor is ignored and the map view's current box is used instead: both
     * corners are converted back to the source EPSG, applying gcj2wgs first for EPSG900913.
     * Returns "x1,y1,x2,y2"; without codes, or on failure, coor comes back unchanged.
     */
    private String transformCurrViewBox(String coor) {
        try {
            if (m_sEpsgFrom == null || m_sEpsgTo == null) {  //坐标转换
                return coor;
            }


            double[] bboxs = m_Model.getMapView().getCurrViewBBox();
            //transform需要通过转换
            GeoPoint srcLTPt = new GeoPoint(bboxs[0], bboxs[1], 0);
            GeoPoint srcRBPt = new GeoPoint(bboxs[2], bboxs[3], 0);

            GeoPoint desLTPt;
            GeoPoint desRBPt;
            double bbox[] = new double[2];

            if (m_sEpsgTo.equals(EpsgConstants.EPSG900913)) {
                bbox = ConvertCoord.gcj2wgs(srcLTPt.getX(), srcLTPt.getY());
                srcLTPt.setX(bbox[0]);
                srcLTPt.setY(bbox[1]);

                bbox = ConvertCoord.gcj2wgs(srcRBPt.getX(), srcRBPt.getY());
                srcRBPt.setX(bbox[0]);
                srcRBPt.setY(bbox[1]);

                desLTPt = ZCoordinateTransform.getInstance().transform(srcLTPt, EpsgConstants.EPSG4326, m_sEpsgFrom);
                desRBPt = ZCoordinateTransform.getInstance().transform(srcRBPt, EpsgConstants.EPSG4326, m_sEpsgFrom);


            } else {
                desLTPt = ZCoordinateTransform.getInstance().transform(srcLTPt, m_sEpsgTo, m_sEpsgFrom);
                desRBPt = ZCoordinateTransform.getInstance().transform(srcRBPt, m_sEpsgTo, m_sEpsgFrom);

            }

            String strCur = desLTPt.getX() + "," + desLTPt.getY() + "," + desRBPt.getX() + "," + desRBPt.getY();

            return strCur;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return coor;
    }


}
