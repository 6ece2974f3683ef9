/*
 * Declares five touch callbacks. Each one receives the touched view and its Android MotionEvent,
 * and implementers supply the handling for down, move, up and pointer events.
 */
package com.jalnorex.zmap.mapapi.map.event;

import android.view.MotionEvent;
import android.view.View;

/**.
  * 地图触摸监听：按下 、更新 、移动 、抬起
 */
public abstract interface MapTouchListener {
    public abstract void onPointerDown(View view, MotionEvent motion);

    public abstract void onPointerUp(View view, MotionEvent motion);

    public abstract void onTouchDown(View view, MotionEvent motion);

    public abstract void onTouchMove(View view, MotionEvent motion);

    public abstract void onTouchUp(View view, MotionEvent motion);
}
