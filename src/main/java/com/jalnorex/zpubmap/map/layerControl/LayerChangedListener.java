/*
 * Called after layers are redrawn following a change in layer selection.
 */
package com.jalnorex.zpubmap.map.layerControl;

/**
 * 类描述:图层状态改变通知回调接口
 */
public interface LayerChangedListener {
    void onLayerChanged();
}
