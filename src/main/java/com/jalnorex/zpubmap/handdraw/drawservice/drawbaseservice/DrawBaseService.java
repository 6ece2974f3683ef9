/*
 * Contract for passing single-touch and multi-touch events and map operations to a drawing
 * service, which DrawCommonBaseService implements by delegating to a draw tool.
 */
package com.jalnorex.zpubmap.handdraw.drawservice.drawbaseservice;

import android.view.MotionEvent;

/**
 * 说明：
 * 用于提供绘图基础服务，如触屏交互服务
 */

public interface DrawBaseService
{
    void onTouchDown(MotionEvent ev);
    void onTouchMove(MotionEvent ev);
    void onTouchUp(MotionEvent ev);
    void onPointerDown(MotionEvent ev);
    void onPointerUp(MotionEvent ev);

    void dealMapOpertion(int type,String hitLog);
}
