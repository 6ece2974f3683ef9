/*
 * Base for the map popups. The constructor runs initView, initData and initListener in that order,
 * then applies the size; initView inflates the layout a subclass names through getViewId. These
 * hooks run inside the base constructor, so fields a subclass assigns in its own constructor are
 * not yet set when they execute.
 */
package com.jalnorex.zpubmap.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public abstract class MapPopupWindow extends PopupWindow {
    /**
     * Read only during construction, while the constructor's parameter still holds the context, so
     * get() is not null then.
     */
    WeakReference<Context> m_weakContext;
    View m_ContentView;
    public MapPopupWindow(Context context, int width, int height){
        try {
            m_weakContext = new WeakReference<>(context);
            initView();
            initData();
            initListener();
            setWidth(width);
            setHeight(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initView(){
        try {
            m_ContentView=LayoutInflater.from(m_weakContext.get())
                    .inflate(getViewId(),null);
            this.setContentView(m_ContentView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void initData() {

    }
    protected void initListener() {

    }

    public void onDestroy(){
        if(isShowing()){
            dismiss();
        }
    }

    /**
     * Subclasses override this to name the layout initView inflates.
     */
    protected int getViewId(){
        return 0;
    }
}
