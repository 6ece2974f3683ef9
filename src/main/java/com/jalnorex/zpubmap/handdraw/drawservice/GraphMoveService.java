/*
 * Lets the user drag one item on the map to a new position: a note held in the draw tool's cache,
 * a vertex of a cached line or surface, or a stored label, polygon or polyline vertex read from
 * the database. On touch down, mapGraph hit-tests the press point and records at most one target
 * in the fields. It checks cached items first, then stored labels, polygons and lines, and stops
 * at the first hit. Touch move draws feedback on the tool's overlay canvas. Touch up writes the
 * new map coordinate back to the cache or the database, clears every target field and redraws from
 * the cache and the database.
 */
package com.jalnorex.zpubmap.handdraw.drawservice;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.view.MotionEvent;
import android.view.View;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Dot2;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubdb.bean.gis.Labels;
import com.jalnorex.zpubdb.bean.gis.Lin;
import com.jalnorex.zpubdb.bean.gis.Pol;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;
import com.jalnorex.zpubmap.handdraw.drawservice.drawbaseservice.DrawCommonBaseService;
import com.jalnorex.zpubmap.handdraw.drawtool.GraphMoveTool;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;
import com.jalnorex.zpubmap.util.PubMapMathUtil;

import java.util.List;

/**
 * 拖动注记、备注以及线和面的顶点
 */
public class GraphMoveService extends DrawCommonBaseService {

    /**
     * Stored label being dragged; set by mapGraph and cleared on touch up, like the polygon and
     * line fields below.
     */
    private Labels m_labels;
    private Pol m_pols;
    private Lin m_lins;
    private GraphMoveTool m_graphMoveTool;
    /**
     * Press point in screen pixels, passed to mapGraph for hit-testing.
     */
    private ScreenPoint m_touchDownCoor;
    /**
     * Previous move position in screen pixels; the next move event erases text drawn at this spot
     * before drawing at the new one.
     */
    private ScreenPoint m_touchMoveCoor;
    private Paint m_paint = new Paint();
    /**
     * CLEAR transfer mode: text drawn with it erases the pixels it covers instead of painting
     * them.
     */
    private Xfermode m_clearMode;
    /**
     * Cached note hit by mapGraph; its map coordinate is updated on every move event.
     */
    private DrawDataCache m_noteDrawCache;
    /**
     * Cached line or surface whose vertex is being dragged.
     */
    private DrawDataCache m_drawGraphCache;
    /**
     * Index of the dragged vertex, either in the cache's dot list or in the stored geometry's
     * ';'-separated point list.
     */
    private int m_movePointIndex;
    /**
     * Position of m_drawGraphCache in the tool's cache list, so touch up can put it back at the
     * same slot.
     */
    private int m_moveGrpathIndex;




    public GraphMoveService(MapView mapView, ApplicationBase app) {
        super(mapView, app);

        m_graphMoveTool = new GraphMoveTool(mapView);
        m_clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }


    @Override
    public void drawNote(String noteStr) {

    }

    @Override
    public void redo() {

    }

    @Override
    public void back() {

    }

    @Override
    public void submit() {

    }

    @Override
    public void reset() {
        // Only the tool's state is reset; the target fields are cleared by onTouchUp instead.
        getDrawTool().reset();
    }

    @Override
    public void onExit() {

    }

    @Override
    public void modifyNote(String s) {

    }


    @Override
    public void onTouchDown(MotionEvent event) {
        m_touchDownCoor = new ScreenPoint(event.getX(),event.getY());
        // Prepared before mapGraph runs, since mapGraph can draw a highlighted shape and a circle
        // mark through the same tool.
        m_graphMoveTool.initCanvas();
        //标记被拖动的点
        mapGraph(m_touchDownCoor);
        //判断是否点击到了可以移动的点 点击到了之后显示可拖动层
        if(m_noteDrawCache != null||m_drawGraphCache != null||m_labels != null||m_pols != null||m_lins != null) {
            // Shown only when mapGraph recorded a target; otherwise later move events fall through
            // every branch and only invalidate the layer.
            m_graphMoveTool.setOverLayVisiblity(View.VISIBLE);
            m_graphMoveTool.getHandDrawLayer().cleanCanvas();
        }
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        ScreenPoint screenPoint = new ScreenPoint(event.getX(),event.getY());

        //如果移动的是注记 则删除当前注记 并且在當前位置绘制 当前的注记
        if(m_labels != null){

            String note = m_labels.getNote();
            String color = m_labels.getColor();
            // The stored size string is parsed as the text size in pixels; a non-numeric value
            // throws NumberFormatException.
            float size = Float.valueOf(m_labels.getSize());

            m_paint.reset();

            // First pass: drawn in CLEAR mode, the text erases the copy drawn at the previous
            // position, and its colour has no effect.
            m_paint.setXfermode(m_clearMode);
            m_paint.setTextSize(size);
            m_paint.setColor(Color.RED);
            m_paint.setTextAlign(Paint.Align.CENTER);

            // Null until the first move event has run, so there is nothing to erase yet.
            if(m_touchMoveCoor != null){
                //先清除上一个位置绘制的注记
                m_graphMoveTool.getDrawLayerCanvas().drawText(m_labels.getNote(),m_touchMoveCoor.getX(),m_touchMoveCoor.getY(),m_paint);
            }

            //在新的位置绘制当前标记
            m_paint.setXfermode(null);
            // Color.parseColor takes forms such as #RRGGBB; a stored colour it cannot parse throws
            // IllegalArgumentException.
            m_paint.setColor(Color.parseColor(color));
            m_graphMoveTool.getDrawLayerCanvas().drawText(note,screenPoint.getX(),screenPoint.getY(),m_paint);

        }else if(m_noteDrawCache != null){
            //如果移动的是备注 则先取消当前备注绘制的文字 然后再当前位置绘制文字即可
            Paint paint = m_noteDrawCache.getPaint();
            m_paint.setColor(Color.RED);
            // The note's own paint is switched to CLEAR for the erase pass and back to null
            // afterwards, which leaves it in normal mode for later redraws.
            paint.setXfermode(m_clearMode);
            //删除当前备注
            GeoPoint geoPoint = m_noteDrawCache.getWgsCoor();
            if(m_touchMoveCoor != null){


                m_graphMoveTool.getDrawLayerCanvas().drawText(m_noteDrawCache.getDrawText(),m_touchMoveCoor.getX(),m_touchMoveCoor.getY(),paint);

            }

            //在新的位置绘制备注
            paint.setXfermode(null);
            m_paint.setColor(Color.BLACK);

            m_graphMoveTool.getDrawLayerCanvas().drawText(m_noteDrawCache.getDrawText(),screenPoint.getX(),screenPoint.getY(),paint);
            // The cached note follows the finger on every move, so the cache already holds the
            // final position when the finger lifts, and onTouchUp has no note branch.
            GeoPoint newGeo = m_mapView.convertCoordScreenToMap(screenPoint.getX(),screenPoint.getY());
            m_noteDrawCache.setWgsCoor(newGeo);

        }else if(m_drawGraphCache != null||m_pols != null||m_lins != null||m_labels != null){
            //画一个标记 标记移动后的点
            Dot2 dot2 = new Dot2();
            dot2.setX(screenPoint.getX());
            dot2.setY(screenPoint.getY());
            // A vertex drag shows only a circle mark at the finger; the geometry itself changes on
            // touch up.
            m_graphMoveTool.drawCircleMark(dot2);

        }

        m_graphMoveTool.getHandDrawLayer().invalidate();
        // Saved so the next move event can erase what was drawn here.
        m_touchMoveCoor = screenPoint;
    }



    @Override
    public void onTouchUp(MotionEvent event) {
        // Holds the release point in screen pixels; each branch converts it to map coordinates.
        float[] geoPointGis={event.getX(),event.getY()};
        if(m_labels != null){
            //更新标记
            GeoPoint geoPoint = m_mapView.convertCoordScreenToMap(geoPointGis[0],geoPointGis[1]);
            // Label coordinates are floats, so the map's double values are narrowed.
            m_labels.setX((float) geoPoint.getX());
            m_labels.setY((float) geoPoint.getY());
            drawDbUtil.updateLabel(m_labels);
        }else if(m_drawGraphCache != null){
            //更新画线和面的接口
            GeoPoint geoPoint = m_mapView.convertCoordScreenToMap(geoPointGis[0],geoPointGis[1]);
            //更新几何
            GeoPoint updateGeo =new GeoPoint();
            updateGeo.setX(geoPoint.getX());
            updateGeo.setY(geoPoint.getY());
            //绘制面和 绘制面和手绘面都需要更新点集合的第一个点和最后一个点
            if(m_drawGraphCache.getMode().equals(DrawingMode.PointSurface)||m_drawGraphCache.getMode().equals(DrawingMode.HandSurface)){
                if(m_movePointIndex==0||m_movePointIndex==(m_drawGraphCache.getDotList().size()-1)){
                    m_drawGraphCache.getDotList().set(0,updateGeo);
                    m_drawGraphCache.getDotList().set(m_drawGraphCache.getDotList().size()-1,updateGeo);
                }else{
                    m_drawGraphCache.getDotList().set(m_movePointIndex,updateGeo);
                }

            }else {
                m_drawGraphCache.getDotList().set(m_movePointIndex,updateGeo);
            }
            // Puts the edited cache back at the list position recorded by mapGraph.
            m_graphMoveTool.getDrawDataCaches().set(m_moveGrpathIndex,m_drawGraphCache);
        }else if(m_pols != null||m_lins != null){
            // A stored polygon or line vertex is rewritten in its geometry string and saved.
            moveGraphSegment(geoPointGis);
        }


        // Clearing every target ends the drag, so a move event with no new press changes nothing.
        m_labels = null;
        m_lins = null;
        m_pols = null;
        m_drawGraphCache = null;
        m_noteDrawCache = null;
        m_graphMoveTool.setOverLayVisiblity(View.INVISIBLE);
        // Cached shapes are redrawn first and stored shapes second, so the layer shows the
        // positions just committed.
        m_graphMoveTool.redrawFromCache();

        //重新从数据库刷新一次
        drawFromDb();
        m_graphMoveTool.getHandDrawLayer().invalidate();
    }


    @Override
    public DrawToolBase getDrawTool() {
        return m_graphMoveTool;
    }

    /**
     * @info：找到被拖动的点是一个注记/画线的点/或者画面的点
     * */
    private void mapGraph(ScreenPoint screenPoint){
        /**
         * 注记有两种 一种是备注 一种是注记
         * 绘制的点有几种
         * */
        List<DrawDataCache> drawDataCaches = m_graphMoveTool.getDrawDataCaches();
        // Cached items are checked in list order and the first hit wins; stored items are searched
        // only if none of them matched.
        for (int j=0;j<m_graphMoveTool.getDrawDataCaches().size();j++) {

            DrawDataCache drawDataCache=drawDataCaches.get(j);

            if (drawDataCache.getMode().equals(DrawingMode.Note)) {


                // 如果图元模式为注记 且该点在注记的范围内 则移动该备注
                GeoPoint geoPoint = drawDataCache.getWgsCoor();
                ScreenPoint drawNotePoint = m_mapView.convertCoordMapToScreen(geoPoint.getX(),geoPoint.getY());

                Paint paint = drawDataCache.getPaint();
                float size = Float.valueOf(paint.getTextSize());
                //拿到了备注绘制的文本信息
                String drawText = drawDataCache.getDrawText();
                // The hit box is the text size times the character count wide and one text size
                // high, centred on the anchor. For example, size 20 and 3 characters at (100,50)
                // gives x from 70 to 130 and y from 40 to 60.
                float rightX = size*drawText.length();
                float leftX = drawNotePoint.getX() - rightX/2;
                float rightRightX = drawNotePoint.getX() + rightX/2;
                float rightY = drawNotePoint.getY()+size/2;
                float leftY = drawNotePoint.getY()-size/2;


                if(screenPoint.getX()<=rightRightX&&leftX<= screenPoint.getX()&&screenPoint.getY()<=rightY&&leftY<= screenPoint.getY()){
                    //如果屏幕点击范围在这个注记的范围内 则当前拖动注记为备注
                    m_noteDrawCache = drawDataCache;
                    return;
                }


            }else if(drawDataCache.getMode().equals(DrawingMode.PointLine)||drawDataCache.getMode().equals(DrawingMode.PointSurface)||drawDataCache.getMode().equals(DrawingMode.HandLine)||drawDataCache.getMode().equals(DrawingMode.HandSurface)){


                // 查看点集合中有没有在这个点附近的点
                List<GeoPoint> dotList = drawDataCache.getDotList();
                // A vertex counts as hit when it lies within 20 screen pixels of the press; the
                // first match in list order wins.
                for (int i=0;i < dotList.size(); i++){
                    GeoPoint geoPoint = dotList.get(i);
                    double x = geoPoint.getX();
                    double y = geoPoint.getY();
                    ScreenPoint gemPoint = m_mapView.convertCoordMapToScreen(x,y);
                    double distance = PubMapMathUtil.distance(screenPoint, gemPoint);
                    //设置多少距离 修改一个点
                    int radius = 20;
                    if(distance < radius){
                        m_drawGraphCache = drawDataCache;
                        m_movePointIndex = i;
                        m_moveGrpathIndex = j;
                        Dot2 dot2 = new Dot2();
                        dot2.setX(gemPoint.getX());
                        dot2.setY(gemPoint.getY());
                        //距离小于这个范围标记显示
                        m_graphMoveTool.drawCircleMark(dot2);
                        m_graphMoveTool.drawCache(m_mapView,drawDataCache,true);
                        return;
                    }

                }
            }
        }


        /**
         * 拖动注记和图形
         * */
        List<Labels> labels = drawDbUtil.queryAllLabels();
        List<Pol> pols = drawDbUtil.queryAllPol();
        List<Lin> lins = drawDbUtil.queryAllLin();
        for(Labels label:labels){

            // 测量注记的范围判断是否当前点是否在这个注记范围内
            ScreenPoint noteSceenPoint = m_mapView.convertCoordMapToScreen(label.getX(),label.getY());
            //注记坐标
            float size = Float.valueOf(label.getSize());
            //拿到了注记绘制的文本信息
            String drawText = label.getNote();
            float rightX = size*drawText.length();
            float leftX = noteSceenPoint.getX() - rightX/2;
            float rightRightX = noteSceenPoint.getX() + rightX/2;
            float rightY = noteSceenPoint.getY()+size/2;
            float leftY = noteSceenPoint.getY()-size/2;


            if(screenPoint.getX()<=rightRightX&&leftX<= screenPoint.getX()&&screenPoint.getY()<=rightY&&leftY<= screenPoint.getY()){

                    //如果屏幕点击范围在这个注记的范围内 则当前拖动注记
                    m_labels = label;
                    return;
                }

            }


        //如果没有标记中的点 那么遍历画面和画线
        for(Pol pol:pols){

            // Geometry is stored as "x,y" pairs separated by ';'; the pair's index becomes
            // m_movePointIndex for moveGraphSegment.
            String[] geoms = pol.getGeom().split(";");
            for(int i=0;i<geoms.length;i++){
                String[] split = geoms[i].split(",");
                ScreenPoint gemPoint = m_mapView.convertCoordMapToScreen(Double.valueOf(split[0]),Double.valueOf(split[1]));
                // Uses the same 20-pixel radius as cached vertices.
                if(PubMapMathUtil.distance(gemPoint, screenPoint)<20){
                    m_pols = pol;
                    m_movePointIndex = i;
                    //重新绘制这个面
                    drawPolGraph(pol, true);
                    //标记当前拖动的点
                    Dot2 dot2 = new Dot2();
                    dot2.setX(gemPoint.getX());
                    dot2.setY(gemPoint.getY());
                    //距离小于这个范围标记显示
                    m_graphMoveTool.drawCircleMark(dot2);
                    return;
                }
            }

        }
        //如果没有标记中的点 那么遍历画面和画线
        for(Lin lin:lins){
            String[] geoms = lin.getGeom().split(";");
            for(int i=0;i<geoms.length;i++){
                String[] split = geoms[i].split(",");
                ScreenPoint gemPoint = m_mapView.convertCoordMapToScreen(Double.valueOf(split[0]),Double.valueOf(split[1]));
                if(PubMapMathUtil.distance(gemPoint, screenPoint)<20){
                    m_lins = lin;
                    m_movePointIndex = i;
                    //重新绘制这个线
                    drawLinGraph(lin, true);
                    //标记当前拖动的点
                    Dot2 dot2 = new Dot2();
                    dot2.setX(gemPoint.getX());
                    dot2.setY(gemPoint.getY());
                    //距离小于这个范围标记显示
                    m_graphMoveTool.drawCircleMark(dot2);
                    return;
                }
            }
        }

    }

    /**
     * Replaces the dragged pair in the stored geometry string with the drop point and saves it.
     * For example, "a;b;c" with index 1 becomes "a;X,Y;c".
     */
    private void moveGraphSegment(float[] geoPointGis) {
        GeoPoint geoPoint = m_mapView.convertCoordScreenToMap(geoPointGis[0],geoPointGis[1]);
        if(m_lins != null){
            String[] geomPoints = m_lins.getGeom().split(";");
            geomPoints[m_movePointIndex] =  geoPoint.getX()+","+geoPoint.getY();
            StringBuilder stringBuilder = new StringBuilder();
            for(int i=0;i<geomPoints.length;i++){
                stringBuilder.append(geomPoints[i]);
                // Separators go only between pairs, so the rebuilt string has no trailing ';'.
                if(i!=geomPoints.length-1){
                    stringBuilder.append(";");
                }
            }
            m_lins.setGeom(stringBuilder.toString());
            drawDbUtil.updateLin(m_lins);
        }else if(m_pols != null){
            String[] geomPoints = m_pols.getGeom().split(";");
            //面的首尾点相同 需要同时更新
            if(m_movePointIndex==0||m_movePointIndex==geomPoints.length-1){
                geomPoints[0]= geoPoint.getX()+","+geoPoint.getY();
                geomPoints[geomPoints.length-1]= geoPoint.getX()+","+geoPoint.getY();
            }else{
                geomPoints[m_movePointIndex] =  geoPoint.getX()+","+geoPoint.getY();
            }
            StringBuilder stringBuilder = new StringBuilder();
            for(int i=0;i<geomPoints.length;i++){
                stringBuilder.append(geomPoints[i]);
                if(i!=geomPoints.length-1){
                    stringBuilder.append(";");
                }
            }
            m_pols.setGeom(stringBuilder.toString());
            drawDbUtil.updatePol(m_pols);
        }


    }

}
