/*
 * Builds and toggles three map popups for one activity: a map list, a measuring bar and a base-map
 * type chooser. The constructor reads the screen size in pixels once, and each create method sizes
 * its popup from it. Each showOrHide method creates its popup on first use and keeps it in a field
 * for reuse. The measuring popup is tied to a HandDrawTool, which is wired in only if
 * setHandDrawTool ran before the first measure toggle. Measured points reach that popup through
 * setMapMeasureValue.
 */
package com.jalnorex.zpubmap.popupwindow.popupmanager;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalnorex.zmap.common.DpiTool;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.HandDrawTool;
import com.jalnorex.zpubmap.popupwindow.MapMeasurePopupWindow;
import com.jalnorex.zpubmap.popupwindow.MapOpenPopupWindow;
import com.jalnorex.zpubmap.popupwindow.MapTypeChosePopup;
import com.jalnorex.zpubmap.pub.CxWorkSpaceFunc;
import com.jalnorex.zpubuibas.view.PopupDialog.adapter.PopupDlgCommonAdapter;
import com.jalnorex.zpubuibas.view.PopupDialog.model.PopupDlgItem;

import java.lang.ref.WeakReference;
import java.util.List;

public class MapPopupManager implements MapPopupManngerImpl{
    private int m_iParentWidth,m_iParentHeight;
    /**
     * Weak, so the manager does not keep the activity alive; getActivity can return null once the
     * activity is collected.
     */
    protected WeakReference<Activity> m_weakActivity;
    private HandDrawTool m_handDrawTool;
    //地图清单窗口;
    private MapOpenPopupWindow m_PopupMapOpen;
    //地图测绘窗口
    private MapMeasurePopupWindow m_mapMeasureWinodow;
    //底图切换窗口
    private MapTypeChosePopup m_mapChosePopup;
    //获取父亲上下文
    public Activity getActivity(){
        return m_weakActivity.get();
    }
    //初始化屏幕尺寸
    private void initParentViewSize(){
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        m_iParentWidth=metrics.widthPixels;
        m_iParentHeight =metrics.heightPixels;
    }
    public MapPopupManager(Activity activity){
        try{
            m_weakActivity=new WeakReference<Activity>(activity);
            initParentViewSize();
        }catch(Exception er){
            er.printStackTrace();
        }
    }
    @Override
    public PopupWindow createMapChooseDlg() {
        // Each call builds a new list window and replaces the field. If building fails, the
        // previous field value, possibly null, is returned.
        try{
            List<PopupDlgItem> lst= CxWorkSpaceFunc.getMapNames();
            int iPopWidth=0;
            // Width is two thirds of the screen width in portrait and one third in landscape, at
            // least 480 px. Height mirrors this. For 1080x1920 that gives 720x640; for 1920x1080,
            // 640x720.
            if (m_iParentWidth<m_iParentHeight){
                iPopWidth=(m_iParentWidth*2)/3;
            }else{
                iPopWidth=(m_iParentWidth/3);
            }
            if (iPopWidth<480){
                iPopWidth=480;
            }
            int iPopHeight=0;
            if (m_iParentHeight<m_iParentWidth){
                iPopHeight=(m_iParentHeight*2)/3;
            }else{
                iPopHeight=(m_iParentHeight/3);
            }
            if (iPopHeight<520){
                iPopHeight=520;
            }

            PopupDlgCommonAdapter  listAdapter=new PopupDlgCommonAdapter(getActivity(),lst);
            m_PopupMapOpen= new MapOpenPopupWindow(getActivity(),iPopWidth,iPopHeight);
            m_PopupMapOpen.setListViewAdapter(listAdapter);
        }catch(Exception er){
            er.printStackTrace();
        }
        return m_PopupMapOpen;
    }

    @Override
    public PopupWindow createMapMeasureDlg() {
        try{
            // Width is half the longer screen side, at least 512 px. Height is a fourteenth of the
            // shorter side, at least 56 px. For 1080x1920 that gives 960x77.
            int iTemp=0;
            if (m_iParentWidth<m_iParentHeight ){
                iTemp=m_iParentHeight;
            }else{
                iTemp=m_iParentWidth;
            }
            int iPopWidth=0;
            iPopWidth=iTemp/2;
            if (iPopWidth<512){
                iPopWidth=512;
            }
            if (m_iParentHeight<m_iParentWidth ){
                iTemp=m_iParentHeight;
            }else{
                iTemp=m_iParentWidth;
            }
            int iPopHeight=iTemp/14;
            if (iPopHeight<56){
                iPopHeight=56;
            }
            m_mapMeasureWinodow=new MapMeasurePopupWindow(getActivity(),iPopWidth,iPopHeight);

        }catch(Exception er){
            er.printStackTrace();
        }
        return m_mapMeasureWinodow;
    }

    @Override
    public PopupWindow createMapTypeChooseDlg() {
        try{
            // Half the screen width, with the height wrapping its content; 1080 px gives 540.
            int iPopupWidth=(int)(m_iParentWidth*0.5);
            m_mapChosePopup=new MapTypeChosePopup(this.getActivity(),iPopupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }catch(Exception er){
            er.printStackTrace();
        }
        return m_mapChosePopup;
    }

    @Override
    public void showOrHideMapChooseDlg(View v,View parent) {
        try{
            if (m_PopupMapOpen==null){
                createMapChooseDlg();
            }
            // A map list that is already showing is left as it is; this method only shows it.
            if (!m_PopupMapOpen.isShowing()){
                m_PopupMapOpen.showAtLocation(v, Gravity.CENTER, 0, 0);
            }

        }catch(Exception er){
            er.printStackTrace();
        }
    }

    @Override
    public void showOrHideMapMeasureDlg(View v,View parent) {
        try{
            if (m_mapMeasureWinodow==null){
                createMapMeasureDlg();
                // The tool is wired only when the window is first created, so a tool set later is
                // never attached as its mode callback.
                if (m_handDrawTool!=null){
                    this.m_mapMeasureWinodow.setModeChangeCallBack(m_handDrawTool);
                    m_handDrawTool.setIsMapMeasure(true);
                }
            }
            if (!m_mapMeasureWinodow.isShowing()){
                // With TOP|RIGHT gravity, x is the offset from the right edge and y from the top.
                // x is the longer side minus the anchor width, plus the parent width and 5 dp. y
                // is the shorter side minus the anchor height plus 5 px. Landscape 1920x1080 with
                // a 100x80 anchor and a 60-wide parent gives x = 1880 plus 5 dp and y = 1005.
                int iWidth=v.getMeasuredWidth();
                int iHeight=v.getMeasuredHeight();
                int x=0;
                if (m_iParentWidth>m_iParentHeight ){
                    x=m_iParentWidth-iWidth+parent.getMeasuredWidth()+ DpiTool.dip2px(getActivity(),5);
                }else{
                    x=m_iParentHeight-iWidth+parent.getMeasuredWidth()+ DpiTool.dip2px(getActivity(),5);
                }
                int y=0;
                if (m_iParentHeight<m_iParentWidth ){
                    y=m_iParentHeight-iHeight+5;
                }else{
                    y=m_iParentWidth-iHeight+5;
                }
                //先启动绘制图形;
                this.m_handDrawTool.setDrawToolEnable(true);
                m_mapMeasureWinodow.showAtLocation(v, Gravity.TOP |Gravity.RIGHT, x, y);
                // Resets the window's draw tool only after it is shown and drawing has been
                // enabled.
                m_mapMeasureWinodow.resetDrawTool();
            }
            else{
                //关闭时，一定要将绘制点全部停掉;
                m_handDrawTool.changeDrawMode(DrawingMode.Redo);
                this.m_handDrawTool.setDrawToolEnable(false);
                m_mapMeasureWinodow.onDestroy();
            }

        }catch(Exception er){
            er.printStackTrace();
        }
    }

    @Override
    public void showOrHideMapTypeChooseDlg(View v, View parent) {
        try{
            if (m_mapChosePopup==null){
                createMapTypeChooseDlg();
            }
            if (!m_mapChosePopup.isShowing()){
                m_mapChosePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
            }else{
                // When showing, the popup's own onDestroy is called rather than dismiss.
                m_mapChosePopup.onDestroy();
            }

        }catch(Exception er){
            er.printStackTrace();
        }
    }

    /**
     * Ignored until the measure window has been created by a first toggle.
     */
    public void setMapMeasureValue(GeoPoint point){
        if (m_mapMeasureWinodow!=null){
            m_mapMeasureWinodow.setNewPointVaule(point);
        }
    }

    /**
     * Must be called before the first showOrHideMapMeasureDlg for the tool to be wired into the
     * measure window.
     */
    public void setHandDrawTool(HandDrawTool handDrawTool){
        this.m_handDrawTool=handDrawTool;
    }
}
