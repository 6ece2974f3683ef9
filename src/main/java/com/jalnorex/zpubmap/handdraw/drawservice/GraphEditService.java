/*
 * Selects and extends shapes and notes already drawn on the map, both in the in-memory drawing
 * caches and in the database. Outside edit mode a touch-up hit-tests cached notes, then cached
 * line and surface segments, then, if the cache missed, stored polygons, lines and labels. A
 * segment hit records the shape and segment index and asks for confirmation; confirming turns on
 * edit mode, so the next touch-up offers to insert a point after that segment. A note or label hit
 * posts its text in a message event, and modifyNote later writes the new text back.
 */
package com.jalnorex.zpubmap.handdraw.drawservice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;

import com.jalnorex.zcommon.pub.ApplicationBase;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubdb.bean.gis.Labels;
import com.jalnorex.zpubdb.bean.gis.Lin;
import com.jalnorex.zpubdb.bean.gis.Pol;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;
import com.jalnorex.zpubmap.handdraw.drawservice.drawbaseservice.DrawCommonBaseService;
import com.jalnorex.zpubmap.handdraw.drawtool.GraphEditTool;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;
import com.jalnorex.zpubmap.util.PubMapMathUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 图形编辑的业务逻辑
 */
public class GraphEditService extends DrawCommonBaseService {

    private GraphEditTool grapthEditTool;
    /**
     * Cached shape whose segment was picked; at most one of this, m_editPol and m_editLin is
     * expected to be set when addPointToLine runs, and the first non-null one in that order wins.
     */
    private DrawDataCache m_drawGraphCache;
    /**
     * Cached note picked by mapCache, consumed and cleared by modifyNote.
     */
    private DrawDataCache m_drawNoteCache;
    /**
     * Stored label picked by mapDb, consumed and cleared by modifyNote once the database update
     * succeeds.
     */
    private Labels m_modifyLabel;
    private Lin m_editLin;
    private Pol m_editPol;
    /**
     * Index of the first point of the picked segment; the new point is inserted right after it, at
     * markIndex + 1.
     */
    private int markIndex;
    private boolean m_isLineEdit;    //是否点线可编辑状态
    /**
     * Set by mapCache so onTouchUp knows whether to fall back to the database search.
     */
    private boolean m_cacheHit;
    /**
     * Context is held weakly and is used only to build the confirmation dialogs.
     */
    private WeakReference<Context> m_weakContext;
    private MapView m_mapView;

    public GraphEditService(MapView mapView, ApplicationBase applicationBase) {
        super(mapView, applicationBase);
        m_weakContext = new WeakReference<Context>(mapView.getContext());
        m_mapView = mapView;
        grapthEditTool = new GraphEditTool(mapView);
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        grapthEditTool.initCanvas();
        ScreenPoint eventCoor = new ScreenPoint(event.getX(), event.getY());
        // Edit mode is switched on only by the positive button of the segment dialog, so a touch
        // first selects a segment and a later touch places the new point.
        if (!m_isLineEdit) { // 非编辑状态
            mapCache(eventCoor);
            if (!m_cacheHit) {
                mapDb(eventCoor);
            }
        } else {
            //添加点
            editLine(eventCoor);
        }


    }

    @Override
    public void drawNote(String note) {

    }

    @Override
    public void modifyNote(String note) {
        // Both branches end in the same redraw below; if neither a cached note nor a stored label
        // is selected, only the redraw happens.
        grapthEditTool.initCanvas();
        if (m_drawNoteCache != null) {
            m_drawNoteCache.setDrawText(note);
        } else if (m_modifyLabel != null) {
            m_modifyLabel.setNote(note);
            // On a failed update the method returns before redrawing, leaving m_modifyLabel set so
            // a later call can retry.
            if (!drawDbUtil.updateLabel(m_modifyLabel)) {
                return;
            }
        }

        // The layer is rebuilt from both sources, cache first and then database, before
        // invalidating it so the new text appears.
        grapthEditTool.redrawFromCache();
        drawFromDb();
        grapthEditTool.getHandDrawLayer().invalidate();
        m_modifyLabel = null;
        m_drawNoteCache = null;
    }

    @Override
    public DrawToolBase getDrawTool() {
        return grapthEditTool;
    }

    @Override
    public void reset() {

    }

    @Override
    public void submit() {

    }

    @Override
    public void back() {

    }

    @Override
    public void redo() {

    }

    @Override
    public void onExit() {

    }

    /**
     * 根据触摸位置与缓存列表判断是否有图形被选中
     *
     * @param clickPoint 击中点
     */
    private void mapCache(ScreenPoint clickPoint) {
        // Notes are tested before segments, so a note lying over a line takes precedence.
        m_cacheHit = false;
        //缓存字
        for (DrawDataCache drawDataCache : grapthEditTool.getDrawDataCaches()) {
            if (drawDataCache.getMode().equals(DrawingMode.Note)) {
                ScreenPoint screenPoint = m_mapView.convertCoordMapToScreen(drawDataCache.getWgsCoor().getX(), drawDataCache.getWgsCoor().getY());
                // The hit box is centred on the note and sized as text size times character count
                // wide by one text size high; e.g. size 20, text "abc", centre (100,100) gives x
                // in [70,130] and y in [90,110].
                float fontWid = Float.valueOf(drawDataCache.getPaint().getTextSize());
                float fontWidMax = fontWid * drawDataCache.getDrawText().length();
                float minX = screenPoint.getX() - fontWidMax / 2;
                float maxX = screenPoint.getX() + fontWidMax / 2;
                float minY = screenPoint.getY() - fontWid / 2;
                float maxY = screenPoint.getY() + fontWid / 2;
                if (clickPoint.getX() <= maxX && minX <= clickPoint.getX() && clickPoint.getY() <= maxY && minY <= clickPoint.getY()) {
                    m_drawNoteCache = drawDataCache;
                    m_cacheHit = true;
                    // Event 16 carries the current text under "drawing_popup_noteModify"; the new
                    // text is expected back through modifyNote.
                    MessageEvent messageEvent = new MessageEvent(16);
                    messageEvent.put("drawing_popup_noteModify", drawDataCache.getDrawText());
                    EventBus.getDefault().post(messageEvent);
                    return;
                }
            }
        }

        //缓存点线面，先点线
        for (DrawDataCache drawDataCache : grapthEditTool.getDrawDataCaches()) {
            // Only the point-based and hand-drawn lines and surfaces have segments to test; notes
            // and other modes are skipped.
            if (!drawDataCache.getMode().equals(DrawingMode.PointLine) && !drawDataCache.getMode().equals(DrawingMode.PointSurface) && !drawDataCache.getMode().equals(DrawingMode.HandLine) && !drawDataCache.getMode().equals(DrawingMode.HandSurface)) {
                continue;
            }
            List<GeoPoint> pol = drawDataCache.getDotList();
            // Segments join consecutive points, so a list with fewer than two points yields no
            // test at all.
            for (int i = 0; i < pol.size() - 1; i++) {
                GeoPoint startPoint = pol.get(i);
                GeoPoint endPoint = pol.get(i + 1);
                ScreenPoint screenStartPoint = m_mapView.convertCoordMapToScreen(startPoint.getX(), startPoint.getY());
                ScreenPoint screenEndPoint = m_mapView.convertCoordMapToScreen(endPoint.getX(), endPoint.getY());
                // A tolerance of 15 in screen coordinates is passed, so hit distance is fixed on
                // screen regardless of zoom.
                if (PubMapMathUtil.isPointInLineRange(clickPoint, screenStartPoint, screenEndPoint, 15)) {
                    markIndex = i;
                    m_drawGraphCache = drawDataCache;
                    m_cacheHit = true;
                    showDeleteDrawCacheSegementDialog(screenStartPoint, screenEndPoint);
                    return;
                }
            }
        }
    }

    /**
     * 根据触摸位置与数据库列表判断是否有图形被选中
     *
     * @param clickPoint 触摸位置
     */
    private void mapDb(ScreenPoint clickPoint) {
        // Polygons are searched before lines, and both before labels; the first match ends the
        // search.
        List<Pol> pols = drawDbUtil.queryAllPol();
        List<Lin> lins = drawDbUtil.queryAllLin();
        for (Pol pol : pols) {
            // Geometry is stored as "x,y;x,y;..." in map coordinates; each adjacent pair of
            // entries forms one segment, and a malformed number makes Double.valueOf throw.
            String[] strs = pol.getGeom().split(";");
            for (int i = 0; i < strs.length - 1; i++) {
                String[] s1 = strs[i].split(",");
                String[] s2 = strs[i + 1].split(",");
                ScreenPoint startPoint = m_mapView.convertCoordMapToScreen(Double.valueOf(s1[0]), Double.valueOf(s1[1]));
                ScreenPoint endPoint = m_mapView.convertCoordMapToScreen(Double.valueOf(s2[0]), Double.valueOf(s2[1]));
                if (PubMapMathUtil.isPointInLineRange(clickPoint, startPoint, endPoint, 15)) {
                    m_editPol = pol;
                    markIndex = i;
                    showDeleteDrawCacheSegementDialog(startPoint, endPoint);
                    return;
                }
            }
        }
        for (Lin lin : lins) {
            String[] strs = lin.getGeom().split(";");
            for (int i = 0; i < strs.length - 1; i++) {
                String[] s1 = strs[i].split(",");
                String[] s2 = strs[i + 1].split(",");
                ScreenPoint startPoint = m_mapView.convertCoordMapToScreen(Double.valueOf(s1[0]), Double.valueOf(s1[1]));
                ScreenPoint endPoint = m_mapView.convertCoordMapToScreen(Double.valueOf(s2[0]), Double.valueOf(s2[1]));
                if (PubMapMathUtil.isPointInLineRange(clickPoint, startPoint, endPoint, 15)) {
                    m_editLin = lin;
                    markIndex = i;
                    showDeleteDrawCacheSegementDialog(startPoint, endPoint);
                    return;
                }
            }
        }
        // Labels are loaded only after no polygon or line segment was hit.
        List<Labels> labels = drawDbUtil.queryAllLabels();
        for (Labels label : labels) {
            // Same centred text hit box as for cached notes, using the label's stored size and
            // note length.
            ScreenPoint screenPoint = m_mapView.convertCoordMapToScreen(Double.valueOf(label.getX()), Double.valueOf(label.getY()));
            float fontWid = Float.valueOf(label.getSize());
            float fontWidMax = fontWid * label.getNote().length();
            float minX = screenPoint.getX() - fontWidMax / 2;
            float maxX = screenPoint.getX() + fontWidMax / 2;
            float minY = screenPoint.getY() - fontWid / 2;
            float maxY = screenPoint.getY() + fontWid / 2;
            if (clickPoint.getX() <= maxX && minX <= clickPoint.getX() && clickPoint.getY() <= maxY && minY <= clickPoint.getY()) {
                m_modifyLabel = label;
                MessageEvent messageEvent = new MessageEvent(16);
                messageEvent.put("drawing_popup_noteModify", label.getNote());
                EventBus.getDefault().post(messageEvent);
                return;
            }
        }
    }

    private void editLine(ScreenPoint point) {
        showAddPointToLineDialog(point);
    }

    /**
     * 弹出是否修改所选线段的dialog
     *
     * @param startPoint 线段起点
     * @param endPoint   线段终点
     */
    private void showDeleteDrawCacheSegementDialog(final ScreenPoint startPoint, final ScreenPoint endPoint) {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_weakContext.get());
        builder.setTitle("是否选择修改所选线段?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Marks the chosen segment on the layer and arms edit mode for the next
                        // touch-up.
                        grapthEditTool.drawDeleteMark(startPoint, endPoint);
                        m_isLineEdit = true;
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        m_isLineEdit = false;
                        // Cancelling drops the segment selection so the next touch starts a fresh
                        // search.
                        m_drawGraphCache = null;
                        m_editPol = null;
                        m_editLin = null;
                    }
                });
        AlertDialog dialog = builder.show();
        dialog.show();
    }

    /**
     * 弹出添加点到线的dialog
     *
     * @param eventCoor 添加点
     */
    private void showAddPointToLineDialog(final ScreenPoint eventCoor) {
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(m_weakContext.get());
        normalDialog.setTitle("确认增加点?");
        normalDialog.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addPointToLine(eventCoor);
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reset();
                    }
                });
        normalDialog.create().show();
    }

    /**
     * 增加点到线
     */
    private void addPointToLine(ScreenPoint eventCoor) {
        // The touch is converted back to map coordinates so it can be stored alongside the
        // existing vertices.
        GeoPoint point = m_mapView.convertCoordScreenToMap(eventCoor.getX(), eventCoor.getY());
        if (m_drawGraphCache != null) {
            GeoPoint addPoint = new GeoPoint();
            addPoint.setX(point.getX());
            addPoint.setY(point.getY());
            // Inserting at markIndex + 1 places the new vertex between the two ends of the picked
            // segment.
            m_drawGraphCache.getDotList().add(markIndex + 1, addPoint);
            m_drawGraphCache = null;
            m_isLineEdit = false;
        } else if (m_editPol != null) {
            String[] strs = m_editPol.getGeom().split(";");
            // Appending the new vertex to the segment start entry inserts it after that vertex
            // once joined; e.g. "1,1;2,2;3,3" with markIndex 0 and point (5,5) becomes
            // "1,1;5,5;2,2;3,3".
            strs[markIndex] = strs[markIndex] + ";" + String.valueOf(point.getX()) + "," + String.valueOf(point.getY());
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < strs.length; i++) {
                stringBuilder.append(strs[i]);
                if (i < strs.length - 1) {
                    stringBuilder.append(";");
                }
            }
            m_editPol.setGeom(stringBuilder.toString());
            // Only a successful update leaves edit mode and clears the polygon; on failure both
            // stay set and a toast is shown.
            if (drawDbUtil.updatePol(m_editPol)) {
                grapthEditTool.getHandDrawLayer().invalidate();
                m_editPol = null;
                m_isLineEdit = false;
            } else {
                showToast("编辑失败!");
            }
        } else if (m_editLin != null) {
            String[] strs = m_editLin.getGeom().split(";");
            strs[markIndex] = strs[markIndex] + ";" + String.valueOf(point.getX()) + "," + String.valueOf(point.getY());
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < strs.length; i++) {
                stringBuilder.append(strs[i]);
                if (i < strs.length - 1) {
                    stringBuilder.append(";");
                }
            }
            m_editLin.setGeom(stringBuilder.toString());
            // Same rule for lines: the selection and edit mode are kept when the update fails.
            if (drawDbUtil.updateLin(m_editLin)) {
                grapthEditTool.getHandDrawLayer().invalidate();
                m_editLin = null;
                m_isLineEdit = false;
            } else {
                showToast("编辑失败!");
            }
        }
        // The redraw runs whether or not the update succeeded, rebuilding cached shapes first and
        // then stored ones.
        grapthEditTool.redrawFromCache();
        drawFromDb();
        grapthEditTool.getHandDrawLayer().invalidate();
    }


}
