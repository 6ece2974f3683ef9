/*
 * Base for drawing services. Every DrawBaseService call goes to the DrawToolBase that a subclass
 * returns from getDrawTool. After touch-up, pointer-up and map operations, all stored polygons,
 * labels and lines are repainted onto that tool's layer canvas and the layer is invalidated.
 * Subclasses supply the tool and the reset, redo, back, submit, exit and note actions. The three
 * draw helpers share the tool's Paint and Path and restyle them for each shape, and they convert
 * stored map coordinates to screen pixels through the MapView on every redraw.
 */
package com.jalnorex.zpubmap.handdraw.drawservice.drawbaseservice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.widget.Toast;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubdb.bean.gis.Labels;
import com.jalnorex.zpubdb.bean.gis.Lin;
import com.jalnorex.zpubdb.bean.gis.Pol;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;
import com.jalnorex.zpubmap.handdraw.storage.DrawGraphUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 说明：
 * 该类中实现各个方法的操作，由具体工具或服务去实现
 */
public abstract class DrawCommonBaseService implements DrawBaseService
{
    protected MapView m_mapView;
    /**
     * Database access for the stored lines, labels and polygons that drawFromDb repaints;
     * subclasses also use it for writes.
     */
    protected DrawGraphUtil drawDbUtil;
    /**
     * Static, so one value is shared by every service instance. Only the setter and getter below
     * touch it, and it is separate from the tool's own flag set by setIsContinueDraw.
     */
    protected static boolean m_bIsContinueLastDraw = false;
    /**
     * Weak reference used only by showToast.
     */
    private WeakReference<Context> m_weakContext;



    /**
     * 服务初始化的时候会初始化该类
     */
    public DrawCommonBaseService(MapView mapView, ApplicationBase applicationBase)
    {
        super();
        drawDbUtil = new DrawGraphUtil(applicationBase);
        m_mapView = mapView;
        m_weakContext=new WeakReference<>(m_mapView.getContext());
    }

    public abstract void reset();
    public abstract void redo();
    public abstract void back();
    public abstract void submit();
    public abstract void onExit();

    public abstract DrawToolBase getDrawTool();



    @Override
    public void onTouchDown(MotionEvent ev)
    {
        // 第一个按下事件后处理给drawtool即可
        getDrawTool().dealTouchDown(ev);

    }

    @Override
    public void onTouchMove(MotionEvent ev)
    {
        getDrawTool().dealTouchMove(ev);

    }

    /**
     * The tool handles the event first, then stored shapes are drawn onto the layer canvas, and
     * invalidate schedules one repaint. Pointer-up and map operations follow the same order.
     */
    @Override
    public void onTouchUp(MotionEvent ev)
    {
        getDrawTool().dealTouchUp(ev);
        //重绘数据库中的所有数据
        drawFromDb();
        getDrawTool().getHandDrawLayer().invalidate();
    }

    @Override
    public void onPointerDown(MotionEvent ev)
    {
        getDrawTool().dealPointerDown(ev);
    }

    @Override
    public void onPointerUp(MotionEvent ev)
    {
        getDrawTool().dealPointerUp(ev);
        drawFromDb();
        getDrawTool().getHandDrawLayer()
                .invalidate();
    }

    @Override
    public void dealMapOpertion(int type, String hitLog)
    {
        // type and hitLog are passed to the tool unchanged.
        getDrawTool().dealMapOpration(type, hitLog);
        drawFromDb();
        getDrawTool().getHandDrawLayer().invalidate();
    }

    public void setIsNeedContinueDraw(Boolean isContinue)
    {
        m_bIsContinueLastDraw = isContinue;

    }

    public boolean getIsNeedContionueDraw()
    {
        return m_bIsContinueLastDraw;
    }

    /**
     * Unlike setIsNeedContinueDraw, this sets the flag on the current tool and leaves the static
     * flag untouched.
     */
    public void setIsContinueDraw(boolean isContinue)
    {
        getDrawTool().setIsContinueLastDraw(isContinue);
    }

    /**
     * 从本地数据库中获取所有的数据进行绘制
     */
    public void drawFromDb()
    {
        // Order matters: polygons are drawn first, so labels and lines at the same place stay
        // visible on top of their fill.
        drawPolFromDb();
        drawLabelFromDb();
        drawLinFromDb();
    }

    /**
     * Uses the context captured at construction time.
     */
    public void showToast(String content)
    {
        Toast.makeText(m_weakContext.get(), content,
                Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Draws each stored line in its own colour, with isLastDraw false, and an empty list draws
     * nothing. The label and polygon loaders below follow the same pattern.
     */
    private void drawLinFromDb()
    {
        List<Lin> lins = drawDbUtil.queryAllLin();
        if (lins.size()>0)
        {
            for (Lin lin:lins)
            {
                drawLinGraph(lin,false);
            }
        }

    }

    private void drawLabelFromDb()
    {
        List<Labels> labels = drawDbUtil.queryAllLabels();
        if (labels.size()>0)
        {
            for (Labels label:labels)
            {
                drawLabelGraph(label,false);
            }
        }
    }

    private void drawPolFromDb()
    {
        List<Pol> pols = drawDbUtil.queryAllPol();
        if (pols.size()>0)
        {
            for (Pol pol:pols)
            {
                drawPolGraph(pol, false);
            }
        }
    }
    /**
     * Resets the shared paint and path, then builds one open path through the points of the
     * geometry string. For "10.5,20;11,21" it moves to the screen point of (10.5, 20) and draws
     * one segment to that of (11, 21). isLastDraw replaces the stored colour with #ffff00, and the
     * stroke width comes from the stored value.
     */
    public void drawLinGraph(Lin lin, boolean isLastDraw)
    {
        Paint paint = getDrawTool().getPaint();
        Path path = getDrawTool().getPath();
        Canvas canvas = getDrawTool().getDrawLayerCanvas();

        String colorString;
        if (isLastDraw)
        {
            colorString = "#ffff00";
        }
        else
        {
            colorString = lin.getColor();
        }
        Float width = Float.valueOf(lin.getW());
        String vertex = lin.getGeom();
        // Each entry must be x and y separated by a comma; Double.valueOf throws
        // NumberFormatException on any other text.
        String[] collect = vertex.split(";");
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(Color.parseColor(colorString));
        path.reset();
        for (int i = 0; i < collect.length; i++)
        {
            String[] xyString = collect[i].split(",");
            double x = Double.valueOf(xyString[0]);
            double y = Double.valueOf(xyString[1]);
            // Coordinates are converted at draw time, so a redraw after the map pans or zooms
            // places the line at its new screen position.
            ScreenPoint point = m_mapView.convertCoordMapToScreen(x, y);
            // A geometry with a single point yields only a move, so nothing visible is stroked.
            if (i == 0)
            {
                path.moveTo(point.getX(), point.getY());
            }
            else
            {
                path.lineTo(point.getX(), point.getY());
            }
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Fills with the shared paint and outlines with the tool's stroke paint, and isLastDraw sets
     * both colours to #ffff00. Only the style and colour of the fill paint are set, so it is not
     * reset the way the line and label helpers reset it.
     */
    public void drawPolGraph(Pol pol, boolean isLastDraw)
    {
        Paint paint = getDrawTool().getPaint();
        Paint strokePaint = getDrawTool().getStrokePaint();
        Path path = getDrawTool().getPath();
        Canvas drawLayerCanvas = getDrawTool().getDrawLayerCanvas();
        paint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(Float.valueOf(pol.getLinew()));
        strokePaint.setColor(Color.parseColor(isLastDraw ? "#ffff00" : pol.getLinecolor()));
        paint.setColor(Color.parseColor(isLastDraw ? "#ffff00" : pol.getFillcolor()));
        path.reset();
        String geom = pol.getGeom();
        // This uses the same "x,y;x,y" format as lines. The path is closed after the last point,
        // so the outline also gets the edge back to the first point.
        String[] geometry = geom.split(";");
        for (int i = 0; i < geometry.length; i++)
        {
            String[] coordinate = geometry[i].split(",");
            double x = Double.valueOf(coordinate[0]);
            double y = Double.valueOf(coordinate[1]);
            ScreenPoint point = m_mapView.convertCoordMapToScreen(x, y);
            if (i == 0)
            {
                path.moveTo(point.getX(), point.getY());
            }
            else
            {
                path.lineTo(point.getX(), point.getY());
            }
        }
        path.close();
        // The fill is drawn before the outline, so the outline stays visible on top of it.
        drawLayerCanvas.drawPath(path, paint);
        drawLayerCanvas.drawPath(path, strokePaint);
    }

    /**
     * Draws the note text centred horizontally on the point and a circle of radius 7 pixels at the
     * point. Both use the label's colour, or #ffff00 when isLastDraw is set. After paint.reset the
     * style is FILL, so the circle is solid.
     */
    public void drawLabelGraph(Labels labels, boolean isLastDraw)
    {
        Paint paint = getDrawTool().getPaint();
        Canvas drawLayerCanvas = getDrawTool().getDrawLayerCanvas();
        String str = labels.getNote();
        double x = Double.valueOf(labels.getX());
        double y = Double.valueOf(labels.getY());
        String colorString = labels.getColor();
        if (isLastDraw)
        {
            colorString = "#ffff00";
        }
        Float textSize = Float.valueOf(labels.getSize());

        ScreenPoint screenPoint = m_mapView.convertCoordMapToScreen(x, y);
        paint.reset();
        paint.setColor(Color.parseColor(colorString));
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so the baseline is raised by half its size. With an ascent of -20
        // the baseline sits 10 pixels above the point.
        drawLayerCanvas.drawText(str, screenPoint.getX(), screenPoint.getY() + paint.ascent() / 2,
                paint);
        drawLayerCanvas.drawCircle(screenPoint.getX(), screenPoint.getY(), 7, paint);
    }

    public abstract void drawNote(String note);

    public abstract void modifyNote(String note);
}
