package com.jalnorex.zpubmap.map.entitydraw;

import com.jalnorex.zpubmap.map.MapDrawContract;
import com.jalnorex.zpubmap.popupwindow.MapClickPopupWindow;

import java.util.List;

/**
 * Entity drawing builds on the map drawing contracts; the model adds the popup shown on a map
 * click.
 */
public interface EntityDrawContract {
    interface IEntityDrawView extends MapDrawContract.IMapDrawView { }

    interface IEntityDrawModel extends MapDrawContract.IMapDrawModel {
        MapClickPopupWindow getMapClickPopuWindow();
    }

    /**
     * xy carries the coordinates as an array; layerTag selects the layer to draw on, and shape,
     * color and radiu set the symbol.
     */
    interface IEntityDrawPresenter extends MapDrawContract.IMapDrawPresenter {
        /**
         * 绘制设备
         * @param xy  经纬度
         * @param layerTag 所在图层
         * @param shape  形状
         * @param color  颜色
         * @param radiu 半径
         */
        void drawAPosEntity(double[] xy,int layerTag,int shape,int color,int radiu);
        /**
         * 绘制动画设备
         * @param xy  经纬度
         * @param layerTag 所在图层
         * @param shape  形状
         * @param color  颜色
         * @param radiu 半径
         */
        void drawAnimEntity(double[] xy,int layerTag,int shape,int color,int radiu);

        /**
         * 地图事件
         */
        void dealMapEvent(int event,String msg);

        void drawAddressLocate(double[] xy, int iDrawSymbolIndex);

        void drawATwikeLine(List geoPoints, int sysLink);

        void queryAttGraph(String data);//查询多个图元属性

        void parseAttGraph(String data);//解析图元属性
        //范围查询
        void dealRangeQuery(String data,int event);

    }
}
