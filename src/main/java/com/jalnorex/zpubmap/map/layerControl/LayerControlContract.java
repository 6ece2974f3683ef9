/*
 * Extends the entity-drawing contract with layer control: the model also supplies the expandable
 * list that shows layers, and the presenter groups layers into sorted parent groups, handles
 * clicks on the control's widgets, and switches the map's display mode.
 */
package com.jalnorex.zpubmap.map.layerControl;

import android.view.View;

import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;
import com.jalnorex.zpubmap.map.entitydraw.EntityDrawContract;
import com.jalnorex.zpubuibas.view.expandableview.CxExpandableListView;

public interface LayerControlContract {
    interface ILayerControlView extends EntityDrawContract.IEntityDrawView { }

    interface IlayerControlModel extends EntityDrawContract.IEntityDrawModel {
        /**
         * 获取图层控制列表
         */
        CxExpandableListView getLayerExpandLv();
    }

    interface ILayerControlPresenter extends EntityDrawContract.IEntityDrawPresenter {

        /**
         * 根据规则，将原始数据进行分组排序
         */
        void sortLayers();

        /**
         * 控件的点击事件处理
         */
        void onClick(View view);

        /**
         * 地图切换
         */
        void switchMap(IMapMode iMapMode);
    }
}
