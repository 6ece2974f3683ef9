/*
 * Receives map operation results, fans them out, and keeps the overlay layers that are attached to
 * the map view. onFinish passes each event code and message to the registered MapEventListeners in
 * turn, then to the owning fragment's onMapOperateReceive callback if the fragment is still
 * reachable. Overlay layers are registered by priority, and initOverLayers attaches them all plus
 * one hand-drawing layer, routing that layer's touches to the HandDrawTool when one is set.
 * setMapView must run first, since both addOverLayer forms do nothing without a map view.
 */
package com.jalnorex.zpubmap.map;

import android.content.Context;

import com.jalnorex.zcommon.activity.FragmentBase;
import com.jalnorex.zmap.mapapi.entity.OverLayer;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.event.MapOperateListener;
import com.jalnorex.zpub_map.R;
import com.jalnorex.zpubmap.handdraw.HandDrawTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MapOperateHandler implements MapOperateListener {
    /**
     * Held weakly so the handler does not keep the fragment alive; get() returns null once the
     * fragment has been collected.
     */
    private WeakReference<FragmentBase> m_MapViewContainer;
    private MapView m_MapView;
    private HandDrawTool m_HandDrawTool;
    private OverLayer m_HandDrawLayer;

    private List<MapEventListener> m_MapEventListeners;

    /**
     * 所有的覆盖物图层
     */
    private LinkedHashMap<Integer, OverLayer> m_OverLayers;

    /**
     * The map view is not set here, so setMapView must run before any layer is registered.
     */
    public MapOperateHandler(Context context, FragmentBase fragment) {
        m_MapViewContainer = new WeakReference<FragmentBase>(fragment);
        m_MapEventListeners = new ArrayList<MapEventListener>();
        m_OverLayers = new LinkedHashMap<Integer, OverLayer>();
    }

    @Override
    public void onFinish(int event, String msg) {
        // Swallows any exception so a failing listener does not propagate back into the map
        // library's caller.
        try {
            dispatchEvent(event, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchEvent(int event, String msg) {
        try {
            // A listener that throws ends this loop, so later listeners and the fragment callback
            // are skipped for that event.
            for (MapEventListener listener : m_MapEventListeners) {
                listener.receiveMapEvent(event, msg);
            }
            if (m_MapViewContainer.get() != null) {
                // The fragment receives the call under the name onMapOperateReceive, with the
                // event boxed as an Integer and the message packed into an Object array.
                m_MapViewContainer.get().doCallBack("onMapOperateReceive", new Object[]{event, msg});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 画手绘图层
     */
    private void addHandDrawLayer() {
        try {
            // The hand-draw layer is created and sized only once; later calls reuse it and just
            // add it to the map again.
            if (m_HandDrawLayer == null) {
                m_HandDrawLayer = new OverLayer(m_MapView);
                m_HandDrawLayer.onInit(m_MapView.getWidth(), m_MapView.getHeight());
            }
            m_MapView.addALayer(m_HandDrawLayer);
            // Also stored as a view tag under the handdrawlayer id, which makes it retrievable
            // from the map view.
            m_MapView.setTag(R.id.handdrawlayer, m_HandDrawLayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addOverLayers() {
        try {
            // LinkedHashMap keeps insertion order, so layers are added in the order they were
            // registered rather than sorted by priority; registering 5 and then 2 adds layer 5
            // first.
            for (Integer priority : m_OverLayers.keySet()) {
                OverLayer overLayer = m_OverLayers.get(priority);

                // A layer with no canvas yet is sized to the map view's current width and height;
                // a layer that is already initialized keeps its size.
                if (overLayer.getCanvas() == null) {
                    overLayer.onInit(m_MapView.getWidth(), m_MapView.getHeight());
                }
                m_MapView.addALayer(overLayer);
                int tag = priority.intValue();
                // The priority doubles as the view tag key for this layer.
                m_MapView.setTag(tag, overLayer);
            }

            // The hand-draw layer is added after the registered layers.
            addHandDrawLayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载所有图层
     */
    public void initOverLayers() {
        try {
            addOverLayers();
            // Touches reach the tool only if setHandDrawTool ran before this call; setting the
            // tool later does not wire it to the layer.
            if (m_HandDrawTool != null) {
                m_HandDrawLayer.setMapTouchListener(m_HandDrawTool);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 建立一个图层
     */
    public void addOverLayer(int priority) {
        try {
            // Without a map view nothing is registered, because the layer is constructed against
            // it.
            if (m_MapView == null) {
                return;
            }
            OverLayer overLayer = m_OverLayers.get(priority);
            // An existing layer for this priority is kept, so a repeated priority is ignored
            // rather than replaced.
            if (overLayer != null) {
                return;
            }
            // The new layer is neither initialized nor attached here; initOverLayers does both.
            overLayer = new OverLayer(m_MapView);
            m_OverLayers.put(priority, overLayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把创建好的Layer添加进来
     */
    public void addOverLayer(int priority, OverLayer overLayer) {
        //断言空
        if (m_MapView == null || overLayer == null) {
            return;
        }
        // Unlike the one-argument form, this replaces any layer already stored under the priority.
        m_OverLayers.put(priority, overLayer);
    }

    /**
     * 设置mapview
     */
    public void setMapView(MapView mapView) {
        m_MapView = mapView;
    }

    /**
     * 设置漫游模式、编辑模式等事件处理
     */
    public void setHandDrawTool(HandDrawTool handDrawTool) {
        m_HandDrawTool = handDrawTool;
    }

    public void addEventListener(MapEventListener listener) {
        // Duplicates are allowed, so a listener added twice receives each event twice.
        m_MapEventListeners.add(listener);
    }

    public void removeListener(MapEventListener listener) {
        // List.remove drops only the first occurrence of the listener.
        m_MapEventListeners.remove(listener);
    }

    public void removeAllListener(MapEventListener listener) {
        // Drops every registered listener at once, whichever listener is passed in.
        m_MapEventListeners.clear();
    }
}
