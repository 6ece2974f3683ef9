/*
 * Measuring toolbar popup with distance, area, redo and close controls and a text readout, built
 * on the MapPopupWindow construction hooks. All measuring logic lives in an IMapMeasurePresenter,
 * which talks back through the IMapMeasureView methods here. New map points, mode-change callbacks
 * and button clicks are forwarded to the presenter, and it updates the readout through
 * updateDispValue.
 */
package com.jalnorex.zpubmap.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpub_map.R;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawCallBack;
import com.jalnorex.zpubmap.iview.IMapMeasureView;
import com.jalnorex.zpubmap.prensenter.IMapMeasurePresenter;

public class MapMeasurePopupWindow extends MapPopupWindow implements View.OnClickListener,IMapMeasureView {
    private RadioButton m_rbMeasureDistance;//距离测量
    private RadioButton m_rbMeasureArea;//面积测量
    private RadioButton m_rbMeasureRedo;//重做
    private TextView m_tvMeasureShow;//数据显示
    private ImageButton m_rbDismiss;//关闭

    private IMapMeasurePresenter m_mapMesurePresenter;
    public MapMeasurePopupWindow(Context context, int width, int height) {
        super(context, width, height);
        // Assigned after super(), so it is still null while initView and initListener run inside
        // the base constructor. It is reached only from clicks and calls made later.
        m_mapMesurePresenter = new IMapMeasurePresenter(this);
    }

    @Override
    protected void initView() {
        try {
            // The base inflates the layout into m_ContentView first, and the lookups below depend
            // on it.
            super.initView();
            m_rbMeasureDistance=(RadioButton)m_ContentView.findViewById(R.id.map_measure_distance);
            m_rbMeasureArea=(RadioButton)m_ContentView.findViewById(R.id.map_measure_area);
            m_rbMeasureRedo=(RadioButton)m_ContentView.findViewById(R.id.map_measure_redo);
            m_tvMeasureShow=(TextView)m_ContentView.findViewById(R.id.map_measure_show);
            m_rbDismiss = (ImageButton)m_ContentView.findViewById(R.id.map_measure_dismiss);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        try {
            // All four controls share one listener, and the presenter tells them apart by view.
            m_rbMeasureDistance.setOnClickListener(this);
            m_rbMeasureArea.setOnClickListener(this);
            m_rbMeasureRedo.setOnClickListener(this);
            m_rbDismiss.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.popupwindow_mapmeasure;
    }

    @Override
    public void setNewPointVaule(GeoPoint g) {
        try {
            // Each point placed on the map is passed on to the presenter, which owns the
            // measurement.
            m_mapMesurePresenter.setNewPoint(g);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDispValue() {
        // Lets the presenter read back the value it last displayed.
        return m_tvMeasureShow.getText().toString();
    }

    @Override
    public void updateDispValue(String sTip) {
        try {
            m_tvMeasureShow.setText(sTip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (this.isShowing()) {
                this.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            m_mapMesurePresenter.onClick(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setModeChangeCallBack(DrawCallBack.ModeChangeCallBack callBack) {
        try {
            m_mapMesurePresenter.setModeChangeCallBack(callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetDrawTool() {
        try {
            // Area wins if it is checked. With neither checked, the current mode is kept and only
            // the values are reset.
            if(m_rbMeasureArea.isChecked()){
                m_mapMesurePresenter.setDrawMode(DrawingMode.PointSurface);
            }else if(m_rbMeasureDistance.isChecked()){
                m_mapMesurePresenter.setDrawMode(DrawingMode.PointLine);
            }
            m_mapMesurePresenter.resetValueAndMeasure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getMainViewId() {
        // Returns the same layout as getViewId.
        return R.layout.popupwindow_mapmeasure;
    }
}
