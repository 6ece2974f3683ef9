/*
 * Lets the user build a buffer query on the map by adding points at the screen center, previewing
 * them on the map's entity layer, and opening BufferQueryFragment with the points and radius once
 * the selection is done. setInitParam must run first: it sets point or line mode and the radius,
 * and creates the list and paints that setPoint and draw use. In point mode the first point
 * finishes at once. In line mode, a point placed on top of the previous one ends the line.
 * Finishing clears the list and resets the mode, so draw then does nothing.
 */
package com.jalnorex.jianyangtowngas.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.bufferquery.BufferQueryFragment;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.entity.OverLayer;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BufferQueryTool {

    public static final int TYPE_DEFAULT = 0;//默认
    public static final int TYPE_PNT = 1;    //点查询
    public static final int TYPE_LINE = 2;    //线查询

    /**
     * TYPE_DEFAULT matches no case in draw, so drawing stays off until setInitParam sets another
     * type.
     */
    private int m_ClickType;//当前选择的是点查询还是线查询

    private Context m_Context;
    private MapView m_MapView;
    private IViewStack m_ViewStack;

    private Paint m_strokePaint;
    private Paint m_fillPaint; //paint 画点时用
    private Paint m_LinePaint; //线查询时用

    /**
     * Kept in map coordinates, so each draw projects them again using the view that is current at
     * that moment.
     */
    private List<GeoPoint> m_GeoPoints;//canvas 需要画的点
    /**
     * Buffer distance in the units getPixel converts from; it is passed on unchanged as the
     * "radius" parameter.
     */
    private float m_Radius;


    public BufferQueryTool(Context context, MapView mapView, IViewStack viewStack) {
        m_Context = context;
        m_MapView = mapView;
        m_ViewStack = viewStack;
    }

    /**
     * Must be called before setPoint or draw, because init creates m_GeoPoints and the paints they
     * use.
     */
    public void setInitParam(int clickType, float radius){
        m_ClickType = clickType;
        m_Radius = radius;
        init();
    }

    private void init() {
        // Shows the buffer-query view, which each finishing branch hides again.
        MainFragment.getInstance().getContentView().findViewById(R.id.iv_buffer_query).setVisibility(View.VISIBLE);

        //canvas动态选择点的集合
        m_GeoPoints = new ArrayList<>();

        //线
        m_strokePaint = new Paint();
        m_strokePaint.setStrokeWidth(6);
        m_strokePaint.setStyle(Paint.Style.STROKE);
        m_strokePaint.setColor(Color.parseColor("#4169E1"));
        m_strokePaint.setPathEffect(new DashPathEffect(new float[]{24, 12, 24, 12}, 0));

        //面
        m_fillPaint = new Paint(m_strokePaint);
        m_fillPaint.setStyle(Paint.Style.FILL);
        m_fillPaint.setStrokeWidth(5);
        m_fillPaint.setColor(Color.parseColor("#4169E1"));
        m_fillPaint.setAlpha(128);

        //画点到中心
        m_LinePaint = new Paint();
        m_LinePaint.setStyle(Paint.Style.STROKE);
        m_LinePaint.setColor(Color.parseColor("#4169E1"));
        // The width is twice the radius in pixels, so each segment is drawn as a band one radius
        // wide on each side. It uses the map scale at the moment init runs.
        m_LinePaint.setStrokeWidth(getPixel(m_Radius) * 2);
        m_LinePaint.setAlpha(128);

    }

    public void setPoint(){
        //设置点，记录选择经过的所有点。
        float x = m_MapView.getMapViewWidth() / 2;    //屏幕X轴中心坐标
        float y = m_MapView.getMapViewHeight() / 2;   //屏幕Y轴中心坐标
        GeoPoint geoPoint =  m_MapView.convertCoordScreenToMap(x, y);
        m_GeoPoints.add(geoPoint);

        //画点到中心
        draw();
    }

    public void draw(){
        //画图
        //先清除画面，再画
        switch (m_ClickType) {
            case TYPE_PNT: //点
                drawPntBuffer();
                break;
            case TYPE_LINE: //线
                drawLineBuffer();
                break;
        }
    }

    private void drawLineBuffer(){
        //canvas绘图。
        final OverLayer overLayer = m_MapView.getEntityLayer();
        if (overLayer == null) {
            return;
        }
        Canvas canvas = overLayer.getCanvas();
        overLayer.cleanCanvas();

        final int height = m_MapView.getMapViewHeight();
        final int width = m_MapView.getMapViewWidth();

        // With one point, the only segment runs from that point to the screen center, previewing
        // the next segment.
        if (m_GeoPoints.size() == 1) {
            GeoPoint geoPoint = m_GeoPoints.get(0);
            int x = width / 2;
            int y = height / 2;
            ScreenPoint startPoint =  m_MapView.convertCoordMapToScreen(geoPoint.getX(),geoPoint.getY());
            canvas.drawLine(startPoint.getX(),startPoint.getY(), x, y, m_LinePaint);
            overLayer.postInvalidate();
        }else if(m_GeoPoints.size() > 1){
            //最后两个点在屏幕上足够接近时自动结束线条，offset为允许的像素误差
            float offset = 36.0F;
            // With only two points the line never ends, even if the second point lies on the
            // first. A finished line therefore keeps at least two points after the closing one is
            // removed.
            if (m_GeoPoints.size() > 2) {
                GeoPoint geoPoint = m_GeoPoints.get(m_GeoPoints.size() - 1);
                GeoPoint geoPointPrv = m_GeoPoints.get(m_GeoPoints.size() - 2);
                ScreenPoint clickScreenPoint =  m_MapView.convertCoordMapToScreen(geoPoint.getX(),geoPoint.getY());
                ScreenPoint lastScreenPoint =  m_MapView.convertCoordMapToScreen(geoPointPrv.getX(),geoPointPrv.getY());

                float x = lastScreenPoint.getX();//上一次点击位置屏幕X坐标
                float y = lastScreenPoint.getY();//上一次点击位置屏幕Y坐标
                float left = x - offset;
                float right = x + offset;
                float up = y - offset;
                float down = y + offset;

                // The new point ends the line if it falls inside a 72-pixel square around the
                // previous point. For example, previous (100,200) and new (120,230) lie within x
                // 64..136 and y 164..236, so the line finishes.
                if (clickScreenPoint.getX() >= left && clickScreenPoint.getX() <= right
                        && clickScreenPoint.getY() >= up && clickScreenPoint.getY() <= down) {
                    MainFragment.getInstance().findView(R.id.iv_buffer_query).setVisibility(View.GONE);
                    HashMap<String, Object> params = new HashMap<>();
                    // The closing point only duplicates the previous one, so it is dropped from
                    // the query.
                    m_GeoPoints.remove(m_GeoPoints.size() - 1);
                    // The list is copied before clearing, so the fragment receives points that
                    // later setPoint calls do not change.
                    ArrayList<GeoPoint> points = new ArrayList<>(m_GeoPoints);
                    m_GeoPoints.clear();

                    params.put("type", "2");
                    params.put("points", points);
                    params.put("radius", m_Radius);

                    BufferQueryFragment.getInstance().setViewStack(m_ViewStack);
                    FragmentManager manager = FragmentStack.getInstance().getCurrentFragment()
                            .getFragmentManager();
                    FragmentStack.getInstance().showFragment(R.id.container_main, manager,
                            BufferQueryFragment.getInstance(),params);
                    onFinish();
                    return;
                }
            }
            int x = width / 2;
            int y = height / 2;
            int i = 0;
            // Draws one segment for each consecutive pair. With four points, i goes 0→1, 1→2, 2→3.
            while (i < m_GeoPoints.size() - 1) {

                GeoPoint geoPoint = m_GeoPoints.get(i++);
                GeoPoint geoPointNext = m_GeoPoints.get(i);

                ScreenPoint startPoint =  m_MapView.convertCoordMapToScreen(geoPoint.getX(),geoPoint.getY());
                ScreenPoint endPonit =  m_MapView.convertCoordMapToScreen(geoPointNext.getX(),geoPointNext.getY());
                canvas.drawLine(startPoint.getX(),startPoint.getY(), endPonit.getX(), endPonit.getY(), m_LinePaint);
            }
            GeoPoint geoPoint = m_GeoPoints.get(m_GeoPoints.size() - 1);
            ScreenPoint clickScreenPoint =  m_MapView.convertCoordMapToScreen(geoPoint.getX(),geoPoint.getY());
            // A final segment runs from the last point to the screen center, following the map as
            // it pans.
            canvas.drawLine(clickScreenPoint.getX(),clickScreenPoint.getY(), x, y, m_LinePaint);
            overLayer.postInvalidate();

        }
    }

    private void drawPntBuffer(){
        final OverLayer overLayer = m_MapView.getEntityLayer();
        if (overLayer == null) {
            return;
        }
        Canvas canvas = overLayer.getCanvas();
        overLayer.cleanCanvas();
        //canvas绘图
        if (m_GeoPoints.size() == 1) {
            try {
                GeoPoint geoPoint = m_GeoPoints.get(0);
                ScreenPoint clickPoint =  m_MapView.convertCoordMapToScreen(geoPoint.getX(),geoPoint.getY());
                // A 12-pixel dot marks the point itself. The larger circle shows the buffer
                // radius.
                canvas.drawCircle(clickPoint.getX(),clickPoint.getY(), 12, m_fillPaint);
                canvas.drawCircle(clickPoint.getX(),clickPoint.getY(), getPixel(m_Radius), m_fillPaint);

                canvas.drawCircle(clickPoint.getX(),clickPoint.getY(), getPixel(m_Radius), m_fillPaint);
                overLayer.postInvalidate();
                MainFragment.getInstance().findView(R.id.iv_buffer_query).setVisibility(View.GONE);
                HashMap<String, Object> params = new HashMap<>();
                ArrayList<GeoPoint> points = new ArrayList<>(m_GeoPoints);
                m_GeoPoints.clear();

                params.put("type", "1");
                params.put("points", points);
                params.put("radius", m_Radius);

                BufferQueryFragment.getInstance().setViewStack(m_ViewStack);
                FragmentManager manager = FragmentStack.getInstance().getCurrentFragment()
                        .getFragmentManager();

                FragmentStack.getInstance().showFragment(R.id.container_main, manager,
                        BufferQueryFragment.getInstance(), params);

                onFinish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void onFinish() {
        m_ClickType = TYPE_DEFAULT;//恢复BufferQueryTool为未选择状态
    }

    /**
     * 将地图上的距离转换为屏幕像素
     * @param radius 地图上的距离
     * @return 对应的屏幕像素
     */
    private float getPixel(double radius) {
        // Converts a distance to pixels using the ratio of view width in pixels to the ground
        // distance that width spans.
        double[] currViewBBox = m_MapView.getCurrViewBBox();
        GeoPoint stGeoPoint = new GeoPoint(currViewBBox[0], currViewBBox[1], 0);
        GeoPoint edGeoPoint = new GeoPoint(currViewBBox[2], currViewBBox[1], 0);
        int MapViewWidth = m_MapView.getMapViewWidth();
        // This is the distance between two points that share the second box value and take the
        // first and third values, which is the horizontal span of the view.
        double x = ZMath.getDistanceByCosine(stGeoPoint,edGeoPoint);
        // For example, a 1080-pixel view spanning 2000 units with radius 100 gives 1080 / 2000 ×
        // 100 = 54 pixels.
        double y = (MapViewWidth /x * radius );
        return (float) y;
    }
}
