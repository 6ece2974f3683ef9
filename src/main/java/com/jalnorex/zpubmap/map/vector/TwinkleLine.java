/*
 * Makes a polyline through geographic vertices blink between a light and a shadow color on the
 * map's entity-layer canvas. drawTwinkeLine converts the stored vertices into a path, resets the
 * blink counter and posts a message. The handler then redraws the path once per second in
 * alternating colors until the counter reaches zero or drawing is switched off, and then refreshes
 * the map once. onMapMove switches drawing off, and onMapStopMove rebuilds the path for the new
 * view and starts again. The drawing state, color, counter and refresh flag are shared between the
 * public methods and the handler.
 */
package com.jalnorex.zpubmap.map.vector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;

import com.jalnorex.zmap.common.DpiTool;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪烁线工具，两种颜色交替闪烁.
 */

public class TwinkleLine {
    private Context m_Context;
    private MapView m_MapView;
    private int m_iPaintSize = 3;
    private Paint m_Paint;
    private Path m_Path;
    private List<GeoPoint> m_Dots;
    public static final int CURRENTSTATE_DRAWING_TRUE = 0;
    public static final int CURRENTSTATE_DRAWING_FALSE = 1;
    public static final int CURRENT_COLOR_LIGHT = 0;
    public static final int CURRENT_COLOR_SHADOW = 1;
    public int m_iLightColor = Color.YELLOW;
    public int m_iShadowColor = Color.RED;
    /**
     * Starts at CURRENT_COLOR_LIGHT, so the first blink uses m_iLightColor. Only the handler
     * changes it, and drawTwinkeLine does not reset it, so a restarted cycle continues with
     * whichever color comes next.
     */
    private int m_CurrentColor = 0;
    private Canvas m_Canvas;

    /**
     * 当前绘制线的状态：0 绘制，1 未绘制.
     */
    private int m_iCurrentDrawingState = CURRENTSTATE_DRAWING_FALSE;

    /**
     * 闪烁次数.
     */
    private int m_iTwinkleTime = 10;
    /**
     * Guards the final refresh(false) so it runs once per blink cycle; drawTwinkeLine clears it.
     */
    private boolean m_bisMessageSend = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread must have one. Every message sent here uses CURRENTSTATE_DRAWING_FALSE as its
     * code; the handler acts on the state and counter fields, not on the message code.
     */
    private Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (m_iCurrentDrawingState == CURRENTSTATE_DRAWING_TRUE && m_iTwinkleTime > 0) {
                switch (m_CurrentColor) {
                    case CURRENT_COLOR_LIGHT:
                        m_Paint.setColor(m_iLightColor);
                        m_Canvas.drawPath(m_Path, m_Paint);
                        m_CurrentColor = CURRENT_COLOR_SHADOW;
                        break;
                    case CURRENT_COLOR_SHADOW:
                        m_Paint.setColor(m_iShadowColor);
                        m_Canvas.drawPath(m_Path, m_Paint);
                        m_CurrentColor = CURRENT_COLOR_LIGHT;
                        break;
                    default:
                        break;
                }
                // Worked count: with the counter at 10, the calls at 0 s through 9 s draw ten
                // times, five light and five shadow, ending on shadow; on the tenth call the
                // counter reaches 0 here.
                m_iTwinkleTime--;
                m_MapView.invalidate();
                sendEmptyMessageDelayed(CURRENTSTATE_DRAWING_FALSE, 1000);
            }
            // This runs in the same call as the last blink, so it removes the message that was
            // just queued above and the chain stops; it is also reached directly after onMapMove.
            if (m_iCurrentDrawingState == CURRENTSTATE_DRAWING_FALSE || m_iTwinkleTime <= 0) {
                if (!m_bisMessageSend) {
                    m_MapView.refresh(false);
                    m_bisMessageSend = true;
                }
                removeMessages(CURRENTSTATE_DRAWING_FALSE);
            }
        }
    };

    /**
     * 构造.
     */
    public TwinkleLine(Context context, MapView mapView) {
        this.m_Context = context;
        this.m_MapView = mapView;
        initMembers();
    }

    /**
     * 初始化.
     */
    private void initMembers() {
        // The canvas is captured once at construction, and every blink draws onto it.
        m_Canvas = m_MapView.getEntityLayer().getCanvas();
        m_Paint = new Paint();
        m_Path = new Path();
        // The 3 dp width is converted to pixels for the device density.
        m_Paint.setStrokeWidth(DpiTool.dip2px(m_Context, m_iPaintSize));
        m_Paint.setAntiAlias(true);
        m_Paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 添加一个顶点.
     */
    public void addADot(GeoPoint pnt) {
        if (null == m_Dots) {
            m_Dots = new ArrayList<GeoPoint>();
        }
        m_Dots.add(pnt);
    }

    /**
     * 清空所有点.
     */
    public void clearDots() {
        if (null != m_Dots) {
            m_Dots.clear();
        }
    }

    /**
     * 设置两种线颜色.
     */
    public void setPaintColor(int lightColor, int shadowColor) {
        this.m_iShadowColor = shadowColor;
        this.m_iLightColor = lightColor;
    }

    /**
     * 画闪烁线.
     */
    public void drawTwinkeLine() {
        // With no vertices nothing is posted, so the fields from any earlier cycle stay as they
        // were.
        if (null == m_Dots || 0 == m_Dots.size()) return;
        m_Path.reset();
        GeoPoint pnt = m_Dots.get(0);
        ScreenPoint screenPoint = m_MapView.convertCoordMapToScreen(pnt.getX(), pnt.getY());
        m_Path.moveTo(screenPoint.getX(), screenPoint.getY());
        for (int i = 1; i < m_Dots.size(); i++) {
            pnt = m_Dots.get(i);
            screenPoint = m_MapView.convertCoordMapToScreen(pnt.getX(), pnt.getY());
            m_Path.lineTo(screenPoint.getX(), screenPoint.getY());
        }
        // Resetting the state, counter and flag lets a new cycle start even after an earlier one
        // ended or was stopped by onMapMove.
        m_iCurrentDrawingState = CURRENTSTATE_DRAWING_TRUE;
        m_iTwinkleTime = 10;
        m_bisMessageSend = false;
        m_handler.sendEmptyMessageDelayed(CURRENTSTATE_DRAWING_FALSE, 0);
    }

    /**
     * 销毁闪烁线工具。
     */
    public void destroyTwinkleLine() {
        // Drops any pending blink but does not change the drawing state.
        m_handler.removeMessages(CURRENTSTATE_DRAWING_FALSE);
        m_MapView.invalidate();
    }

    /**
     * 地图移动了，线不再绘制。
     */
    public void onMapMove() {
        m_iCurrentDrawingState = CURRENTSTATE_DRAWING_FALSE;
        // The message is posted so that the handler's stop branch performs the single refresh and
        // removes any queued blinks.
        m_handler.sendEmptyMessageDelayed(CURRENTSTATE_DRAWING_FALSE, 0);
    }

    /**
     * 停止移动地图，闪烁线开始绘制
     */
    public void onMapStopMove() {
        drawTwinkeLine();
    }
}
