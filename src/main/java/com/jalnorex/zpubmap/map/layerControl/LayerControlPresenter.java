/*
 * Drives the layer control panel. It groups the inherited layer list into parent groups holding
 * their leaf child layers, shows the groups in an expandable list, and keeps layer choices in the
 * private "layerControl" preferences. Construction opens the preferences, builds the groups and
 * copies each stored state into the inherited m_mapLayerContorl map. A click on the "all" checkbox
 * cycles a shared state and overwrites every layer's stored state before redrawing, while a change
 * reported by the list adapter instead recomputes the shared state from the groups. States are 0
 * for chosen, 1 for not chosen and 2 for partly chosen.
 */
package com.jalnorex.zpubmap.map.layerControl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.jalnorex.zcommon.struct.Layer;
import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;
import com.jalnorex.zpub_map.R;
import com.jalnorex.zpubdb.bean.mix.LayerRelation;
import com.jalnorex.zpubmap.map.entitydraw.EntityDrawPresenter;
import com.jalnorex.zpubmap.map.layerControl.adapter.LayerExpandListAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import com.jalnorex.zcommon.pub.CxPubDef;

/**
 * 类描述:图层控制Presenter
 * 选择状态：0 全部选中，1 全部未选中，2 部分选中
 */
public class LayerControlPresenter<M extends LayerControlContract.IlayerControlModel> extends EntityDrawPresenter<M>
        implements LayerControlContract.ILayerControlPresenter, LayerExpandListAdapter.LayerControlListener {
    private WeakReference<Activity> m_Activity;                    //弱引用context
    /**
     * Holds the shared state under layer_all_state and each layer's state under its layer number
     * as a string key; a missing key reads as 0, meaning chosen.
     */
    protected SharedPreferences m_spLayerChoose;
    /**
     * 保存筛选出有层级关系的父图层
     */
    protected HashMap<Integer, Layer> m_mapParentLayers;
    /**
     * 保存筛选出有层级关系的子图层
     */
    protected HashMap<Integer, Layer> m_mapChildLayers;
    /**
     * 按父图层分组的图层关系
     */
    protected HashMap<Integer, LayerRelation> m_mapLayerRelation;
    private M m_Model;                                              //自定义注册M数据层
    protected LayerExpandListAdapter m_adapterLayerCtrl;            //可扩展的图层适配器

    private HashMap<String, Integer>    m_mapIcons;                       //图标集合
    protected List<LayerRelation>       m_listLayerRelations;             //图层分组关系集合
    /**
     * Optional; notified at the end of each redraw when it is set.
     */
    protected LayerChangedListener      m_LayerChangedListener;

    /**
     * initData runs inside the constructor, so it sees only what the base constructor has already
     * prepared, such as m_listLayers.
     */
    public LayerControlPresenter(Activity context, M model, HashMap<String, Integer> bitmap_temps) {
        super(context, model);
        try {
            this.m_Activity = new WeakReference<>(context);
            this.m_Model = model;
            this.m_mapIcons = bitmap_temps;
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {

        // Opened before grouping and loading, because updateAllLayerState reads the per-layer
        // states from these preferences.
        m_spLayerChoose = m_Activity.get().getSharedPreferences("layerControl", Context.MODE_PRIVATE);//在私有模式下创建

        sortLayers();

        // Copies the persisted choices into the inherited control map, so choices saved earlier
        // apply from the start.
        updateAllLayerState();

    }

    @Override
    public void sortLayers() {
        try {
            //          加载图层控制状态，子图层和父图层分组初始化
            m_listLayerRelations = new ArrayList<>();
            // The three maps are scratch space for one grouping pass; m_listLayerRelations is the
            // only result kept.
            m_mapParentLayers = new HashMap<>();
            m_mapChildLayers = new HashMap<>();
            m_mapLayerRelation = new HashMap<>();

            // With no layers nothing is grouped and setLayerAdapter is not called, so
            // m_adapterLayerCtrl keeps whatever value it had.
            if (m_listLayers != null && m_listLayers.size() > 0) {
                // 1,原始：分离出父图层、子图层
                getLayers();
                // 2，创建层关系
                createLayerRelations();
                // 3,更新图层并设置到适配器集合
                setLayerAdapter();
            }
            // The scratch maps are emptied and nulled after the pass, so the protected helpers
            // that read them only work while sortLayers is running.
            m_mapParentLayers.clear();
            m_mapChildLayers.clear();
            m_mapLayerRelation.clear();
            m_mapParentLayers = null;
            m_mapChildLayers = null;
            m_mapLayerRelation = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * （1）遍历所有layer
     * （2）统计位（层级关系）
     * 筛选出父图层和子图层
     */
    protected void getLayers() {
        try {
            if (m_listLayers != null && m_listLayers.size() > 0) {
                //Layer:GLid>0且(可见或Major=1)
                for (int i = 0; i < m_listLayers.size(); i++) {
                    Layer layer = m_listLayers.get(i);

                    // A layer is a candidate child only if it has a parent id (glid above 0) and
                    // is either visible or has a major type equal to CxPubDef.MAJOR_PNT parsed as
                    // an int.
                    if (layer.getGlid() > 0 &&
                            (layer.getVisible() > 0 || layer.getMajor() == Integer.parseInt(CxPubDef.MAJOR_PNT))) {

                        getParentLayers(layer);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 筛选父图层
     */
    protected void getParentLayers(Layer layer) {
        try {
            boolean isHasChildLayer = false;//是否存在子图层
            // If any layer names this one as its parent (its glid equals this layer's id), this
            // layer is itself a parent and is not treated as a child.
            for (int i = 0; i < m_listLayers.size(); i++) {
                Layer itemLdb = m_listLayers.get(i);
                if (itemLdb.getGlid() == layer.getLayer()) {
                    isHasChildLayer = true;
                    break;
                }
                isHasChildLayer = false;
            }
            // Only leaf layers reach this point; they are keyed by their own layer id, so a
            // repeated id keeps the last layer seen.
            if (!isHasChildLayer) {//没有子图层,将子图层添加到集合
                m_mapChildLayers.put(layer.getLayer(), layer);//子图层
                //遍历所有图层，筛选图层可见，父图层
                for (int i = 0; i < m_listLayers.size(); i++) {
                    Layer parentLayer = m_listLayers.get(i);
                    // Any layer whose id equals the child's glid becomes the parent only when it
                    // is visible; an invisible parent is skipped, which later drops its children
                    // from the groups.
                    if (parentLayer.getLayer() == layer.getGlid()) {
                        if (parentLayer.getVisible() > 0) {
                            m_mapParentLayers.put(parentLayer.getLayer(), parentLayer);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据层关系，填充LayerRelation之间的父子与层级关系
     */
    protected void createLayerRelations() {
        try {
            // If no visible parent was found, no groups are built and m_listLayerRelations stays
            // empty, so the adapter shows an empty list.
            if (m_mapParentLayers.size() > 0) {
                // HashMap iteration order is unspecified, so the order of children inside a group
                // follows it; only the groups are sorted afterwards.
                for (int key : m_mapChildLayers.keySet()) {
                    addALayerRelations(m_mapChildLayers.get(key));
                }
                sortLayerRelations();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void addALayerRelations(Layer childLayer) {
        try {
            // Groups are keyed by the parent's layer id, which is the same value as the child's
            // glid.
            LayerRelation layerRelation = m_mapLayerRelation.get(childLayer.getGlid());
            if (layerRelation == null) {
                layerRelation = new LayerRelation();
                List<Layer> childLayers = new ArrayList<Layer>();
                Layer parentLayer = m_mapParentLayers.get(childLayer.getGlid());

                childLayers.add(childLayer);
                // Without a visible parent the new group is discarded, so each later child with
                // the same glid also finds no group and is dropped.
                if (parentLayer != null) {
                    layerRelation.setGlid(childLayer.getGlid());
                    // Example: children 11 and 12 with glid 3 and a visible parent layer 3 give
                    // one group with glid 3, layer 3, and the parent's id, display order and name,
                    // whose items are 11 and 12.
                    layerRelation.setLayer(parentLayer.getLayer());
                    layerRelation.setId(parentLayer.getId());
                    layerRelation.setDispOrder(parentLayer.getDispOrder());
                    layerRelation.setGroupName(parentLayer.getNamec());
                    layerRelation.setItemLayer(childLayers);
                    m_mapLayerRelation.put(childLayer.getGlid(), layerRelation);
                }

            } else {
                // Later children with the same glid are appended to the existing group's list.
                List<Layer> childLayers = layerRelation.getItemLayer();
                childLayers.add(childLayer);
                layerRelation.setItemLayer(childLayers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void sortLayerRelations() {
        try {
            for (int glid : m_mapLayerRelation.keySet()) {
                LayerRelation layer = m_mapLayerRelation.get(glid);
                m_listLayerRelations.add(layer);
            }
            Collections.sort(m_listLayerRelations, new Comparator<LayerRelation>() {

                @Override
                public int compare(LayerRelation lhs, LayerRelation rhs) {
                    // Groups are ordered by ascending parent layer id, not by display order; for
                    // layers 7 and 3 the result is 4, so 3 sorts first, which holds while the
                    // difference fits in an int.
                    return lhs.getLayer() - rhs.getLayer();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setLayerAdapter() {
        try {
            // Passes this presenter, which implements the adapter's LayerControlListener, so
            // onLayerChooseChanged is the method through which the adapter can report changes.
            m_adapterLayerCtrl = new LayerExpandListAdapter(m_Activity.get(), m_listLayerRelations, m_Model.getLayerExpandLv(),
                    this, m_mapIcons);
            m_Model.getLayerExpandLv().setAdapter(m_adapterLayerCtrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            //控制所有图层是否可见
            if (v.getId() == R.id.choose_layer_all) {
                onLayerChooseState();

            } else if (v.getId() == R.id.map_2dGraph) {
                switchMap(IMapMode.NORMAL);

            } else if (v.getId() == R.id.map_staelite) {
                switchMap(IMapMode.SATELLITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * “全部”、“选中”、“未选中” 等三种状态切换循环
     */
    private void onLayerChooseState() {

        try {
            int state = getLayerChooseState("layer_all_state");
            // The cycle is 0 to 1, 1 to 0, and partial 2 to 0, so a partly chosen panel becomes
            // fully chosen on the first click.
            int resultState = 0;
            if (state == 0) {
                resultState = 1;
                recordLayerChooseState("layer_all_state", resultState);

            } else if (state == 1) {
                resultState = 0;
                recordLayerChooseState("layer_all_state", resultState);

            } else if (state == 2) {
                resultState = 0;
                recordLayerChooseState("layer_all_state", resultState);
            }

            // The steps after saving must keep this order: checkbox look, list refresh, per-layer
            // states overwritten, control map reloaded from them, then redraw. Reloading before
            // overwriting would draw the old selection.
            updateLayerCbState();

            m_adapterLayerCtrl.notifyDataSetChanged();

            reforceUpdateLayerState();

            updateAllLayerState();

            reDrawLineAndEntity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void switchMap(IMapMode mode) {
        try {
            m_Model.getMapView().setMapMode(mode);
            // refresh(true) follows setMapMode so that the view redraws in the new mode.
            m_Model.getMapView().refresh(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private int getLayerChooseState(String key) {
        // Defaults to 0, so a layer or shared key that was never saved counts as chosen.
        return m_spLayerChoose.getInt(key, 0);
    }

    /**
     * 改变图层选择状态
     *
     * @param key      对象的关键字
     * @param newValue 新的状态值
     */
    private void recordLayerChooseState(String key, int newValue) {
        try {
            SharedPreferences.Editor editor = m_spLayerChoose.edit();
            editor.putInt(key, newValue);
            // commit writes to storage synchronously before returning, unlike apply.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新“全部"复选框状态
     */
    private void updateLayerCbState() {
        try {
            CheckBox checkBox = (CheckBox) m_Model.getContentView().findViewById(R.id.choose_layer_all);
            int state = getLayerChooseState("layer_all_state");
            // State 2 shows partial choice through a different background and the selected flag,
            // leaving the checked flag as it was; any other value changes nothing.
            switch (state) {
                case 0:
                    checkBox.setBackgroundResource(R.drawable.layer_choose_selector);
                    checkBox.setChecked(true);
                    break;
                case 2:
                    checkBox.setBackgroundResource(R.drawable.layer_selected_selector);
                    checkBox.setSelected(true);
                    break;
                case 1:
                    checkBox.setBackgroundResource(R.drawable.layer_choose_selector);
                    checkBox.setChecked(false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reforceUpdateLayerState() {
        try {
            int state = getLayerChooseState("layer_all_state");
            for (int i = 0; i < m_listLayers.size(); i++) {
                Layer layerDb = m_listLayers.get(i);
                // Layers with glid 0 have no parent and keep their stored state.
                if (layerDb.getGlid() == 0) {
                    continue;
                }
                // Every layer with a parent gets the shared state copied to its key, so shared
                // state 1 writes 1 under "11" for layer 11; a shared state of 2 writes nothing.
                if (state == 0) {
                    recordLayerChooseState(String.valueOf(layerDb.getLayer()), 0);

                } else if (state == 1) {
                    recordLayerChooseState(String.valueOf(layerDb.getLayer()), 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateAllLayerState() {
        try {
            for (int i = 0; i < m_listLayers.size(); i++) {
                Layer layerDb = m_listLayers.get(i);
                if (layerDb.getGlid() == 0) {
                    continue;
                }
                // A stored state of 2 leaves the layer's existing entry in m_mapLayerContorl
                // unchanged; state 0 maps to true and state 1 to false.
                int state = getLayerChooseState(String.valueOf(layerDb.getLayer()));
                if (state == 0) {
                    m_mapLayerContorl.put(layerDb.getLayer(), true);

                } else if (state == 1) {
                    m_mapLayerContorl.put(layerDb.getLayer(), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLayerChooseChanged() {
        try {
            // With no groups, the shared state is left as stored and nothing is redrawn.
            if (m_listLayerRelations == null || m_listLayerRelations.size() == 0) {
                return;
            }
            int acount = 0;
            int bcount = 0;
            // Only group keys are counted, read under each parent layer id rather than the child
            // layers' keys.
            for (int i = 0; i < m_listLayerRelations.size(); i++) {
                int curSate = getLayerChooseState(String.valueOf(m_listLayerRelations.get(i)
                        .getLayer()));
                if (curSate == 0) {
                    acount = acount + 1;//acount记录图层选中个数
                } else if (curSate == 2) {
                    bcount = bcount + 1;//bcount记录部分选中个数
                }
            }
            // The checks run in sequence and later writes win. With groups in states 0, 1 and 2,
            // acount is 1 and bcount is 1, so the result is 2. States 1, 1, 1 give 1 and states 0,
            // 0, 0 give 0.
            if (acount == 0 && bcount == 0) {
                recordLayerChooseState("layer_all_state", 1);
            }
            if (acount == m_listLayerRelations.size()) {
                recordLayerChooseState("layer_all_state", 0);

            } else if (acount > 0) {
                recordLayerChooseState("layer_all_state", 2);
            }
            if (bcount > 0) {
                recordLayerChooseState("layer_all_state", 2);
            }
            // Unlike a click on the "all" box, this neither rewrites per-layer states nor
            // refreshes the adapter; it only updates the box look, reloads the control map and
            // redraws.
            updateLayerCbState();
            //图层的选择状态修改之后立即更新到缓存集合中，并加载线和图元
            updateAllLayerState();
            reDrawLineAndEntity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLayerChangedListener(LayerChangedListener layerChangedListener) {
        try {
            m_LayerChangedListener = layerChangedListener;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reDrawLineAndEntity() {

        try {
            // Everything is cleared first, and then all lines and points are drawn again from the
            // inherited lists rather than only those of the changed layers.
            cleanLinAndPnt();//清除地图界面上的点和线
            drawLines(m_listLins);
            drawPnts(m_listPnts);
            // The listener is told only after both draws finish; if either draw throws, it is not
            // notified.
            if (m_LayerChangedListener != null) {
                m_LayerChangedListener.onLayerChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
