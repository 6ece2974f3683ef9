package com.jalnorex.jianyangtowngas.fragment.map.patevent;

import com.jalnorex.jianyangtowngas.fragment.map.popupwindow.DeviceSelectPopup;
import com.jalnorex.jianyangtowngas.fragment.map.popupwindow.MapClickPopupWithPatEvent;
import com.jalnorex.jianyangtowngas.util.BufferQueryTool;
import com.jalnorex.jianyangtowngas.util.RangeQueryTool;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubmap.map.layerControl.LayerControlContract;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;

/**
 * 巡线员和隐患事件的绘制的契约类
 */

public interface EntAndPatEventDrawContract {
    /**
     * V
     */
    interface IPatEventDrawView extends LayerControlContract.ILayerControlView {

    }

    /**
     * P
     */
    interface IPatEventDrawPresenter extends LayerControlContract.ILayerControlPresenter {

        /**
         * 修改隐患事件
         *
         * @param patEvent 最新的patEvent
         */
        void updateNewPatEvent(PatEvent patEvent);

        /**
         * 删除隐患事件
         *
         *
         * @param patEvent 最新的patEvent
         */
        void deletePatEvent(PatEvent patEvent);

        /**
         * 在地图上画出 半径为radius的圆 范围查询
         *
         * @param centerPoint 中心点
         * @param radius      范围值的半径
         */
        void drawRangeQueryCircle(ScreenPoint centerPoint, double radius);
    }

    /**
     * M
     */
    interface IPatEventDrawModel extends LayerControlContract.IlayerControlModel {
        /**
         * 获取 地图上点击弹出Popu
         */
        MapClickPopupWithPatEvent getMapClickPopuWindow();

        /**
         * 巡线作业查询 范围查询工具类
         */
        RangeQueryTool getRangeQueryTool();

        /**
         * 巡线作业查询 缓冲区查询工具类
         */
        BufferQueryTool getBufferQueryTool();

        /**
         * 获取 巡线员选择Pop
         */
        DeviceSelectPopup getDeviceSelectWindow();
    }

}
