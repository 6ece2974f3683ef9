/*
 * Runs an interactive range query on a map: a popup menu either opens RangeQuery2Fragment at once
 * for its first two items, or arms a shape mode (rectangle, circle, polygon) in m_ClickType with a
 * fresh m_GeoPoints list. Each later setPoint call adds the map point under the screen centre and
 * calls draw, which either redraws a preview on the map's entity layer or, once the shape has
 * enough points, passes the points to RangeQuery2Fragment in a HashMap with "mapView", "type",
 * "points" and, for circles, "radius". init must run first because it creates the paints and path,
 * setMapView must run before any drawing, and setPoint needs a shape item chosen first because
 * only then does m_GeoPoints exist.
 */
package com.jalnorex.jianyangtowngas.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.jianyangtowngas.fragment.rangequery.RangeQuery2Fragment;
import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.entity.OverLayer;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubuibas.view.PopupMenuView;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RangeQueryTool
{
    public static final int TYPE_DEFAULT = 0;

    public static final int TYPE_RECTANGLE = 1;

    public static final int TYPE_CIRCLE = 2;

    public static final int TYPE_POLYGON = 3;

    private final Context m_Context;

    /**
     * Holds one of the TYPE_ constants; TYPE_DEFAULT makes draw a no-op until a shape item is
     * picked again.
     */
    private int m_ClickType;

    /**
     * Circle radius in screen pixels, kept from the last one-point preview for drawing it.
     */
    private float m_Radius;

    private MapView m_MapView;

    private PopupMenuView m_MenuView;

    private IViewStack m_ViewStack;

    private Paint m_fillPaint;

    private Paint m_strokePaint;

    /**
     * One path reused by every preview; each draw method resets it first so old outlines do not
     * pile up.
     */
    private Path m_Path;

    /**
     * Points in map coordinates, in tap order; null until a shape item is chosen, then replaced by
     * a new list on every choice.
     */
    private List<GeoPoint> m_GeoPoints;

    public RangeQueryTool(Context context, PopupMenuView menuView, IViewStack viewStack)
    {
        m_Context = context;
        m_MenuView = menuView;
        m_ViewStack = viewStack;
    }

    public void init()
    {
        initPaint();

        // The order added here is the order shown in the menu, and the item listener gets these
        // same resource ids back as its message, so the switch below must use the same ids.
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.icon_fullpic);
        list.add(R.mipmap.icon_fullscr);
        list.add(R.mipmap.icon_query_rectangle);
        list.add(R.mipmap.icon_query_circle);
        list.add(R.mipmap.icon_query_polygon);
        m_MenuView.setMenuItems(list);

        m_MenuView.setClickListener(result -> {
            // A false result cancels the query: the mode is reset, any preview is wiped from the
            // entity layer, and iv_range_query is hidden again.
            if (!result)
            {
                onFinish();
                OverLayer overLayer = null == m_MapView ? null : m_MapView.getEntityLayer();
                if (null != overLayer)
                {
                    overLayer.cleanCanvas();
                    overLayer.postInvalidate();
                }
                MainFragment.getInstance().findView(R.id.iv_range_query).setVisibility(View.GONE);

            }
            else
            {
                MainFragment.getInstance().mutualView(m_MenuView);
            }
        });
        m_MenuView.setClickItemListener(message -> {
            MainFragment.getInstance().mutualView(m_MenuView);
            FragmentManager fragmentManager =
                    FragmentStack.getInstance().getCurrentFragment().getFragmentManager();
            // This map becomes the arguments of RangeQuery2Fragment; the first two items send only
            // the map view and a type, with no points.
            HashMap<String, Object> map = new HashMap<>();
            map.put("mapView", m_MapView);
            switch (message)
            {
                case R.mipmap.icon_fullpic:
                    map.put("type", "1");
                    onFinish();
                    RangeQuery2Fragment.getInstance().setViewStack(m_ViewStack);
                    FragmentStack.getInstance().showFragment(R.id.container_main,
                            fragmentManager,
                            RangeQuery2Fragment.getInstance(),
                            map);
                    break;

                case R.mipmap.icon_fullscr:
                    map.put("type", "2");
                    onFinish();
                    RangeQuery2Fragment.getInstance().setViewStack(m_ViewStack);
                    FragmentStack.getInstance().showFragment(R.id.container_main,
                            fragmentManager,
                            RangeQuery2Fragment.getInstance(),
                            map);
                    break;

                // The three shape items share the same steps: start an empty point list, close the
                // map click popup, and show iv_range_query so later points can be added through
                // setPoint.
                case R.mipmap.icon_query_rectangle:
                    m_ClickType = TYPE_RECTANGLE;
                    m_GeoPoints = new ArrayList<>();
                    MainFragment.getInstance().getMapClickPopuWindow().onDestory();
                    MainFragment.getInstance().findView(R.id.iv_range_query).setVisibility(View.VISIBLE);
                    break;

                case R.mipmap.icon_query_circle:
                    m_ClickType = TYPE_CIRCLE;
                    m_GeoPoints = new ArrayList<>();
                    MainFragment.getInstance().getMapClickPopuWindow().onDestory();
                    MainFragment.getInstance().findView(R.id.iv_range_query).setVisibility(View.VISIBLE);
                    break;

                case R.mipmap.icon_query_polygon:
                    m_ClickType = TYPE_POLYGON;
                    m_GeoPoints = new ArrayList<>();
                    MainFragment.getInstance().getMapClickPopuWindow().onDestory();
                    MainFragment.getInstance().findView(R.id.iv_range_query).setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        });
    }

    public void setMapView(MapView mapView)
    {
        m_MapView = mapView;
    }

    /**
     * Uses the centre of the map view rather than a touch position, so the user pans the map to
     * put the wanted spot under the centre before each call.
     */
    public void setPoint()
    {
        float x = m_MapView.getMapViewWidth() / 2;
        float y = m_MapView.getMapViewHeight() / 2;
        GeoPoint point = m_MapView.convertCoordScreenToMap(x, y);
        m_GeoPoints.add(point);
        draw();
    }

    /**
     * Called after every added point; the branch taken depends only on m_ClickType, and each shape
     * method decides from the point count whether to preview or submit.
     */
    public void draw()
    {
        switch (m_ClickType)
        {
            case TYPE_RECTANGLE:
                drawRectangle();
                break;

            case TYPE_CIRCLE:
                drawCircle();
                break;

            case TYPE_POLYGON:
                drawPolygon();
                break;

            default:
                break;
        }
    }

    /**
     * The stroke paint draws a 6 px dashed outline (24 px on, 12 px off); the fill paint copies
     * it, switches to fill style and drops alpha to 128 of 255, so shapes show as a
     * half-transparent area under the dashed edge.
     */
    private void initPaint()
    {
        m_strokePaint = new Paint();
        m_strokePaint.setStrokeWidth(6);
        m_strokePaint.setStyle(Paint.Style.STROKE);
        m_strokePaint.setColor(Color.parseColor("#4169E1"));
        m_strokePaint.setPathEffect(new DashPathEffect(new float[] { 24, 12, 24, 12 }, 0));
        m_fillPaint = new Paint(m_strokePaint);
        m_fillPaint.setStyle(Paint.Style.FILL);
        m_fillPaint.setStrokeWidth(5);
        m_fillPaint.setColor(Color.parseColor("#4169E1"));
        m_fillPaint.setAlpha(128);
        m_Path = new Path();
    }

    /**
     * Only resets the menu and the mode; it leaves m_GeoPoints as it is, which is why each submit
     * path copies and clears the list itself.
     */
    public void onFinish()
    {
        m_MenuView.notifyItems();
        m_ClickType = TYPE_DEFAULT;
    }

    /**
     * With one point, previews an axis-aligned rectangle between that point and the screen centre;
     * for example a point at (100, 200) with the centre at (540, 960) gives corners (100, 200),
     * (540, 200), (540, 960), (100, 960). A second point submits the query instead.
     */
    private void drawRectangle()
    {
        m_Path.reset();
        OverLayer overLayer = m_MapView.getEntityLayer();
        if (null == overLayer)
        {
            return;
        }
        // Every preview starts from a cleared canvas, so only the current shape is shown as the
        // map centre moves.
        Canvas canvas = overLayer.getCanvas();
        overLayer.cleanCanvas();
        if (m_GeoPoints.size() == 1)
        {
            GeoPoint geoPoint = m_GeoPoints.get(0);
            float mapViewWidth = m_MapView.getMapViewWidth() / 2;
            float mapViewHeight = m_MapView.getMapViewHeight() / 2;
            ScreenPoint firsPoint =
                    m_MapView.convertCoordMapToScreen(geoPoint.getX(), geoPoint.getY());
            ScreenPoint secPoint = new ScreenPoint(mapViewWidth, firsPoint.getY());
            ScreenPoint thirPoint = new ScreenPoint(mapViewWidth, mapViewHeight);
            ScreenPoint fourPoint = new ScreenPoint(firsPoint.getX(), mapViewHeight);
            canvas.drawCircle(firsPoint.getX(), firsPoint.getY(), 12, m_fillPaint);
            m_Path.moveTo(firsPoint.getX(), firsPoint.getY());
            m_Path.lineTo(secPoint.getX(), secPoint.getY());
            m_Path.lineTo(thirPoint.getX(), thirPoint.getY());
            m_Path.lineTo(fourPoint.getX(), fourPoint.getY());
            m_Path.close();
            canvas.drawPath(m_Path, m_fillPaint);
            canvas.drawPath(m_Path, m_strokePaint);
            overLayer.postInvalidate();
        }
        else if (m_GeoPoints.size() > 1)
        {
            // From the second point on the rectangle is fixed by its two opposite corners, so the
            // points are sent as type "3" and the tool leaves shape mode.
            MainFragment.getInstance().findView(R.id.iv_range_query).setVisibility(View.GONE);
            HashMap<String, Object> map = new HashMap<>();
            // The fragment gets a copy, so clearing m_GeoPoints right after does not empty the
            // list it was handed.
            ArrayList<GeoPoint> data = new ArrayList<>(m_GeoPoints);
            m_GeoPoints.clear();
            overLayer.cleanCanvas();
            map.put("mapView", m_MapView);
            map.put("type", "3");
            map.put("points", data);
            onFinish();
            RangeQuery2Fragment.getInstance().setViewStack(m_ViewStack);
            FragmentManager fragmentManager =
                    FragmentStack.getInstance().getCurrentFragment().getFragmentManager();
            FragmentStack.getInstance().showFragment(R.id.container_main,
                    fragmentManager,
                    RangeQuery2Fragment.getInstance(),
                    map);
        }
    }

    /**
     * With one point, that point is the centre and the screen centre sets the preview radius in
     * pixels; for example a centre at (300, 640) and a screen centre at (540, 960) give dx 240, dy
     * 320 and a radius of 400. The second point submits.
     */
    private void drawCircle()
    {
        m_Path.reset();
        OverLayer overLayer = m_MapView.getEntityLayer();
        if (null == overLayer)
        {
            return;
        }
        overLayer.cleanCanvas();
        Canvas canvas = overLayer.getCanvas();
        if (m_GeoPoints.size() == 1)
        {
            GeoPoint geoPoint = m_GeoPoints.get(0);
            float mapViewWidth = m_MapView.getMapViewWidth() / 2;
            float mapViewHeight = m_MapView.getMapViewHeight() / 2;
            ScreenPoint screenPoint =
                    m_MapView.convertCoordMapToScreen(geoPoint.getX(), geoPoint.getY());
            canvas.drawCircle(screenPoint.getX(), screenPoint.getY(), 12, m_fillPaint);
            // Plain Euclidean distance on screen, recomputed on every preview so the circle
            // follows the map centre.
            m_Radius = (float)Math.sqrt(Math.pow(mapViewWidth - screenPoint.getX(), 2)
                    + Math.pow(mapViewHeight - screenPoint.getY(), 2));
            // The line from centre to screen centre shows the radius being set; the circle is
            // drawn both stroked and filled.
            canvas.drawLine(screenPoint.getX(),
                    screenPoint.getY(),
                    mapViewWidth,
                    mapViewHeight,
                    m_strokePaint);
            canvas.drawCircle(screenPoint.getX(), screenPoint.getY(), m_Radius, m_strokePaint);
            canvas.drawCircle(screenPoint.getX(), screenPoint.getY(), m_Radius, m_fillPaint);
            overLayer.postInvalidate();
        }
        else if (m_GeoPoints.size() == 2)
        {
            // Two points fix the circle, the first as centre and the second on its edge, so they
            // are sent as type "4".
            MainFragment.getInstance().findView(R.id.iv_range_query).setVisibility(View.GONE);
            HashMap<String, Object> map = new HashMap<>();
            ArrayList<GeoPoint> data = new ArrayList<>(m_GeoPoints);
            m_GeoPoints.clear();
            map.put("mapView", m_MapView);
            map.put("type", "4");
            map.put("points", data);
            // The radius goes on in metres, the map distance between the centre and the second
            // point, not the preview's screen pixels.
            map.put("radius", (float) ZMath.getDistanceByCosine(data.get(0), data.get(1)));
            onFinish();
            RangeQuery2Fragment.getInstance().setViewStack(m_ViewStack);
            FragmentManager fragmentManager =
                    FragmentStack.getInstance().getCurrentFragment().getFragmentManager();
            FragmentStack.getInstance().showFragment(R.id.container_main,
                    fragmentManager,
                    RangeQuery2Fragment.getInstance(),
                    map);
        }
    }

    /**
     * With one or two points only dots and a connecting line are drawn; from three points a filled
     * outline is drawn through all points in tap order.
     */
    private void drawPolygon()
    {
        m_Path.reset();
        OverLayer overLayer = m_MapView.getEntityLayer();
        if (null == overLayer)
        {
            return;
        }
        overLayer.cleanCanvas();
        Canvas canvas = overLayer.getCanvas();
        if (m_GeoPoints.size() == 1)
        {
            GeoPoint geoPoint = m_GeoPoints.get(0);
            ScreenPoint screenPoint =
                    m_MapView.convertCoordMapToScreen(geoPoint.getX(), geoPoint.getY());
            canvas.drawCircle(screenPoint.getX(), screenPoint.getY(), 12, m_fillPaint);
            overLayer.postInvalidate();
        }
        else if (m_GeoPoints.size() == 2)
        {
            GeoPoint firstPoint = m_GeoPoints.get(0);
            GeoPoint secPoint = m_GeoPoints.get(1);
            ScreenPoint firstScreenPoint =
                    m_MapView.convertCoordMapToScreen(firstPoint.getX(), firstPoint.getY());
            ScreenPoint secScreenPoint =
                    m_MapView.convertCoordMapToScreen(secPoint.getX(), secPoint.getY());
            canvas.drawCircle(firstScreenPoint.getX(), firstScreenPoint.getY(), 12, m_fillPaint);
            canvas.drawCircle(secScreenPoint.getX(), secScreenPoint.getY(), 12, m_fillPaint);
            // This segment uses the fill paint, not the dashed stroke paint.
            canvas.drawLine(firstScreenPoint.getX(),
                    firstScreenPoint.getY(),
                    secScreenPoint.getX(),
                    secScreenPoint.getY(),
                    m_fillPaint);
            overLayer.postInvalidate();
        }
        else if (m_GeoPoints.size() > 2)
        {
            // Closing is checked only from the fourth point, so a polygon needs at least three
            // distinct corners before a repeated tap can end it.
            if (m_GeoPoints.size() > 3)
            {
                GeoPoint lastPoint = m_GeoPoints.get(m_GeoPoints.size() - 1);
                GeoPoint secLastPoint = m_GeoPoints.get(m_GeoPoints.size() -2);
                ScreenPoint lastScreenPoint =
                        m_MapView.convertCoordMapToScreen(lastPoint.getX(), lastPoint.getY());
                ScreenPoint secLastScreenPoint =
                        m_MapView.convertCoordMapToScreen(secLastPoint.getX(), secLastPoint.getY());
                // A last point within 36 px of the one before it on both axes counts as tapping
                // the same spot twice; for example a second-last point at (500, 500) gives the box
                // 464 to 536 on each axis, so a last point at (520, 480) closes the shape.
                float minX = secLastScreenPoint.getX() - 36;
                float maxX = secLastScreenPoint.getX() + 36;
                float minY = secLastScreenPoint.getY() - 36;
                float maxY = secLastScreenPoint.getY() + 36;
                if (lastScreenPoint.getX() >= minX && lastScreenPoint.getX() <= maxX
                        && lastScreenPoint.getY() >= minY && lastScreenPoint.getY() <= maxY)
                {
                    // The repeat point is dropped and the first point appended, so A, B, C, C'
                    // becomes the closed ring A, B, C, A sent as type "5".
                    m_GeoPoints.remove(m_GeoPoints.size() - 1);
                    m_GeoPoints.add(m_GeoPoints.get(0));
                    MainFragment.getInstance()
                            .findView(R.id.iv_range_query)
                            .setVisibility(View.GONE);
                    HashMap<String, Object> map = new HashMap<>();
                    ArrayList<GeoPoint> data = new ArrayList<>(m_GeoPoints);
                    m_GeoPoints.clear();
                    map.put("mapView", m_MapView);
                    map.put("type", "5");
                    map.put("points", data);
                    onFinish();
                    RangeQuery2Fragment.getInstance().setViewStack(m_ViewStack);
                    FragmentManager fragmentManager =
                            FragmentStack.getInstance().getCurrentFragment().getFragmentManager();
                    FragmentStack.getInstance().showFragment(R.id.container_main,
                            fragmentManager,
                            RangeQuery2Fragment.getInstance(),
                            map);
                }
            }
            // After a submit the list has just been cleared, so this loop adds nothing and the
            // path stays empty.
            for (int i = 0; i < m_GeoPoints.size(); i++)
            {
                ScreenPoint screenPoint = m_MapView.convertCoordMapToScreen(m_GeoPoints.get(i).getX(),
                        m_GeoPoints.get(i).getY());
                if (i == 0)
                {
                    m_Path.moveTo(screenPoint.getX(), screenPoint.getY());
                    canvas.drawCircle(screenPoint.getX(),
                            screenPoint.getY(),
                            12,
                            m_fillPaint);
                }
                else
                {
                    m_Path.lineTo(screenPoint.getX(), screenPoint.getY());
                }
            }
            // The path is not closed explicitly; the fill still closes the shape back to the first
            // point, while the dashed stroke leaves that last edge open until the ring is
            // submitted.
            canvas.drawPath(m_Path, m_fillPaint);
            canvas.drawPath(m_Path, m_strokePaint);
            overLayer.postInvalidate();
        }
    }

    public PopupMenuView getPopupMenu()
    {
        return m_MenuView;
    }

}
