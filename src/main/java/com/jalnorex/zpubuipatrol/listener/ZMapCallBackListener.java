/*
 * Receives map callbacks for a fragment. On the load-complete code 1, it adds an overlay for each
 * entity layer tag and builds a hand-draw tool in dashed-rectangle mode, disabled. The tool is
 * stored in both the operate handler and ZMapMethod, and initOverLayers runs if requested. Every
 * code, including 1, is then forwarded to the hand-draw tool and to the entity draw presenter.
 */
package com.jalnorex.zpubuipatrol.listener;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.HandDrawTool;
import com.jalnorex.zpubmap.map.entitydraw.EntityDrawManager;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuipatrol.method.ZMapMethod;

import java.util.Map;

/**
 * zmap 地图 回调方法
 */
public class ZMapCallBackListener implements CxCallBack {
    private FunctionFragment m_functionFragment;
    private ZMapMethod m_ZMapMethod;
    private boolean initOverLayer;//是否初始化图层

    /**
     * initOverLayer decides whether initOverLayers runs after the overlays are added on load.
     */
    public ZMapCallBackListener(FunctionFragment functionFragment,ZMapMethod mapMethod,boolean initOverLayer) {
        m_functionFragment = functionFragment;
        m_ZMapMethod = mapMethod;
        this.initOverLayer = initOverLayer;
    }
    @Override
    public void doCallBack(String command, Object[] objects) {
        switch (command) {
            case "onMapOperateReceive"://地图操作回调
                // objects[0] is the operation code as an int and objects[1] is its string
                // argument; other commands are ignored.
                onMapOperateReceive((int) objects[0],(String)objects[1]);
                break;
        }
    }

    @Override
    public void doAsyncTask(String command, Object result, String error) {
    }
    /**
     * 地图操作回调
     * @param object
     */
    private void onMapOperateReceive(int object,String args){
        try{
            if (object == 1) {//加载完成
                // Only each entry's value is used as the overlay tag; the keys are ignored.
                for (Map.Entry<Integer, Integer> entry : EntityDrawManager.getInstance().getEntityLayerTags().entrySet()) {
                    m_ZMapMethod.getMapOperaHandler().addOverLayer(entry.getValue());
                }
                HandDrawTool tool = new HandDrawTool(m_functionFragment.getActivity(), m_ZMapMethod.getMapView());
                tool.changeDrawMode(DrawingMode.DashRecf);
                tool.setDrawToolEnable(false);
                m_ZMapMethod.getMapOperaHandler().setHandDrawTool(tool);
                m_ZMapMethod.setHandDrawTool(tool);

                if(initOverLayer){//需要初始化图层
                    m_ZMapMethod.getMapOperaHandler().initOverLayers();//添加完成后刷新图层
                }
            }
            // The tool is created on code 1 here, so codes that arrive before it reach the tool
            // only if one was set elsewhere.
            if(m_ZMapMethod.getHandDrawTool() != null){
                m_ZMapMethod.getHandDrawTool().dealMapOpration(object,args);//传递地图操作
            }
            m_ZMapMethod.getEntityDrawPresenter().dealMapEvent(object,args);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
