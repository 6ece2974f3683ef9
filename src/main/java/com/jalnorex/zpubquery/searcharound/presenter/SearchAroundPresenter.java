/*
 * Groups map layers into directory entries for the search-around picker and turns the chosen layer
 * into a perimeter query. After setViewAndModel supplies the model and view, sortLayerList reads
 * the model's layers and sends sorted groups to the view. doSearchAround looks up the layer id
 * saved in preferences and copies its major, minor and layer numbers into fields. It then builds a
 * query around the model's center point and range and passes it to the view. The grouping, search
 * and lookup methods catch and print exceptions instead of throwing them.
 */
package com.jalnorex.zpubquery.searcharound.presenter;

import android.app.Activity;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Entity;
import com.jalnorex.zcommon.struct.Layer;
import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.bean.mix.LayerRelation;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubquery.searcharound.define.SearchAroundDefine;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zcommon.pub.CxPubDef;

public class SearchAroundPresenter implements SearchAroundCotract.ISearchAroundPresenter {

    /**
     * Held weakly so the presenter does not keep the Activity alive; get() returns null once the
     * Activity has been collected.
     */
    private WeakReference<Activity> m_weakContext;
    private SearchAroundCotract.ISearchAroundModel mModel;
    private SearchAroundCotract.ISearchAroundView mView;
    private CxCallBack dataCallBack;
    // 内存数据库引擎
    private DataSourceEngine m_dataEngine;

    /**
     * Major, minor and layer number of the layer last resolved in doSearchAround; each successful
     * search overwrites them.
     */
    private int m_iMajor,m_iMinor,m_iLayer;

    /**
     * The Activity's Application must be an ApplicationBase, because it is cast to build the data
     * engine that the field and entity lookups query.
     */
    public SearchAroundPresenter(Activity context,CxCallBack dataCallBack){
        this.m_weakContext = new WeakReference<Activity>(context);
        this.dataCallBack = dataCallBack;
        ApplicationBase app = (ApplicationBase)context.getApplication();
        m_dataEngine = new DataSourceEngine(app, true);
    }

    /**
     * Must run before sortLayerList or doSearchAround, since both dereference the model and view.
     */
    @Override
    public void setViewAndModel(SearchAroundCotract.ISearchAroundModel model, SearchAroundCotract.ISearchAroundView view) {
        mView = view;
        mModel = model;
    }

    /**
     * Builds one group per parent directory, holding its visible point-layer leaves, sorted by the
     * parent's layer number. For example, leaves 11 and 12 whose glid is 1, plus a visible layer
     * 1, give one group for layer 1 with items 11 and 12. If the layer list is null or empty, the
     * view is not called at all.
     */
    @Override
    public void sortLayerList() {
        try {
            List<Layer> layerList = mModel.getLayerList();
            if (layerList!=null&&layerList.size()>0) {
                Map<Integer, Layer> hashMap = new HashMap<Integer, Layer>();// 父亲节点
                Map<Integer, Layer> hashChild = new HashMap<Integer, Layer>();// 子节点
                for (Layer lay : layerList) {
                    // Only visible layers with a positive glid and the point major are candidates.
                    if (lay.getGlid() > 0 && lay.getVisible() > 0 && lay.getMajor() == Integer.parseInt(CxPubDef.MAJOR_PNT)) {
                        // 判断是否有子节点
                        boolean isExist = false;
                        // A layer that is the glid of some other layer is itself a directory, so
                        // it is not treated as a leaf.
                        for (Layer curLayer : layerList) {
                            if (curLayer.getGlid() == lay.getLayer()) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            hashChild.put(lay.getLayer(), lay);
                            // Each visible layer whose layer number equals the leaf's glid is
                            // recorded as its parent, keyed by that number, so a later duplicate
                            // replaces an earlier one.
                            for (Layer curLayer : layerList) {
                                if (curLayer.getLayer() == lay.getGlid() && curLayer.getVisible() > 0) {
                                    hashMap.put(curLayer.getLayer(), curLayer);
                                }
                            }
                        }
                    }
                }

                Map<Integer, LayerRelation> hashRelation = new HashMap<Integer, LayerRelation>();
                // With no parent collected, hashRelation stays empty and the view receives an
                // empty list.
                if (hashMap.size() > 0) {
                    // Leaves are visited in HashMap key order, so item order within a group need
                    // not follow the model's list.
                    Iterator iter = hashChild.keySet().iterator();
                    while (iter.hasNext()) {
                        LayerRelation relation = null;
                        int key = (Integer) iter.next();
                        Layer layer = hashChild.get(key);
                        relation = hashRelation.get(layer.getGlid());
                        if (relation == null) {
                            relation = new LayerRelation();
                            List<Layer> layStr = new ArrayList<>();// 按目录分组的实体
                            Layer layer1 = hashMap.get(layer.getGlid());
                            layStr.add(layer);
                            // A leaf whose parent was not collected gets no stored relation, so it
                            // is dropped; every later leaf with the same glid is dropped the same
                            // way.
                            if (layer1 != null) {
                                relation.setGlid(layer.getGlid());
                                relation.setLayer(layer1.getLayer());
                                relation.setId(layer1.getId());
                                relation.setDispOrder(layer1.getDispOrder());
                                relation.setGroupName(layer1.getNamec() == null ? "" : layer1.getNamec());
                                relation.setItemLayer(layStr);
                                hashRelation.put(layer.getGlid(), relation);
                            }
                        }else{
                            List<Layer> layStr = relation.getItemLayer();
                            layStr.add(layer);
                            relation.setItemLayer(layStr);
                        }
                       
                    }
                }
                List<LayerRelation> listRelation = new ArrayList<LayerRelation>();
                Iterator iter = hashRelation.keySet().iterator();
                while (iter.hasNext()) {
                    int key = (Integer) iter.next();
                    LayerRelation layerRelation = hashRelation.get(key);
                    listRelation.add(layerRelation);
                }
                // Groups are ordered by ascending parent layer number.
                Collections.sort(listRelation, new Comparator<LayerRelation>() {
                    @Override
                    public int compare(LayerRelation lhs, LayerRelation rhs) {
                        return lhs.getLayer() - rhs.getLayer();
                    }
                });

                mView.setLayerRelationList(listRelation);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resolves the layer whose id equals the saved LAYER_CHOOSE value. With the default
     * "noChoose", or an id no longer in the list, nothing matches and the view shows a snackbar
     * asking the user to pick an entity type.
     */
    @Override
    public void doSearchAround(){
       try {
           String layerId = (String) SPUtil.get(m_weakContext.get(), SearchAroundDefine.LAYER_CHOOSE, "noChoose");// 获取实体类型选中值

           Layer layer = null;
           List<Layer> listLayer = mModel.getLayerList();
           if (listLayer != null && listLayer.size() > 0) {
               for (int i = 0; i < listLayer.size(); i++) {
                   Layer curLayer = listLayer.get(i);
                   // The preference value is read as a String, so each layer id is converted to
                   // text for the comparison.
                   if (layerId.equals(String.valueOf(curLayer.getId()))) {
                       layer = curLayer;
                       break;
                   }
               }
           }

           if (null != layer) {
               m_iMajor = layer.getMajor();
               m_iMinor = layer.getMinor();
               m_iLayer = layer.getLayer();

               String sCurrentName = layer.getNamee();
               String sCurrentNameC = layer.getNamec();
               doSearch(m_iMajor, m_iMinor, m_iLayer, sCurrentName, sCurrentNameC,mModel);
           } else {
               mView.showSnackBar("请选择实体类型");
           }
       }catch (Exception e){
           e.printStackTrace();
       }

    }

    /**
     * 根据图层号获取实体
     *
     * @param layerStr 图层号
     * @return 实体
     */
    private Entity getEntity(String layerStr) {
        // Finds the layer with this layer number, then the first entity sharing its major and
        // minor. The loop over layers does not stop at a match, so with repeated layer numbers a
        // later matching layer that has an entity wins. A non-numeric string throws inside the try
        // and yields null.
        Entity entity = null;
        if (layerStr == null) {
            return null;
        }
        try {
            List<Layer> layerList = mModel.getLayerList();
            for (Layer curLayer : layerList) {
                int layerId = Integer.valueOf(layerStr);
                if (curLayer.getLayer() == layerId) {
                    int major = curLayer.getMajor();
                    int minor = curLayer.getMinor();
                    List<Entity> listEntity = m_dataEngine.getEntityManagerConstant().queryAllEntity();
                    if (listEntity != null && listEntity.size() > 0) {
                        for (Entity curEntity : listEntity) {
                            if (curEntity.getMajor() == major && curEntity.getMinor() == minor) {
                                entity = curEntity;
                                break;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 根据表名获取字段
     *
     * @param tabName 表名
     * @return 字段
     */
    private List<Fld> getFldList(String tabName) {
        // Keeps only fields of the named table that are flagged for mobile display. The result is
        // an empty list, never null, when nothing matches or the query fails.
        List<Fld> fldListAll = null;
        List<Fld> listFld = new ArrayList<Fld>();
        try {
            fldListAll = m_dataEngine.getFldManagerConstant().queryAllFld();
            if (fldListAll != null && fldListAll.size() > 0) {
                for (Fld fld : fldListAll) {
                    String tableName = fld.getTabName();
                    if (tabName.equals(tableName)) {
                        if (fld.getIsMCard() == 1) {//手机显示
                            listFld.add(fld);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listFld;
    }

    /**
     * 根据表名获取字段值
     *
     * @param tabName 表名
     * @return 字段值
     */
    private List<Fldvalue> getFldValueList(String tabName) {
        // Returns a copy of the table's field values, or an empty list when the query returns null
        // or fails.
        List<Fldvalue> listFldValue = new ArrayList<Fldvalue>();
        try {
            List<Fldvalue> listFldValueAll = m_dataEngine.getFldValuesManagerConstant().queryFldValueListByTabName(tabName);
            if (listFldValueAll != null) {
                listFldValue.addAll(listFldValueAll);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listFldValue;
    }

    /**
     * Builds a perimeter-search query and hands it to the view. The center point must have exactly
     * two values; otherwise nothing happens. A center of {120.5, 30.2} with range 200 gives xy
     * "120.5,30.2" and r 200, plus the fixed gtype, gr and init entries and the chosen layer
     * number.
     */
    private void doSearch(int iMajor, int iMinor, int iLayer, String sCurrentName, String layerC, SearchAroundCotract.ISearchAroundModel model) {

        try {
            if (model.getCenterPoint()==null ||model.getCenterPoint().length != 2){
                return;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("xy", model.getCenterPoint()[0] + "," + model.getCenterPoint()[1]);
            map.put("gtype", 1);
            map.put("gr", 0);
            map.put("r", model.getRange());
            map.put("layer", iLayer);
            map.put("init", 0);

            AttributeItemInfo attributeItemInfo = new AttributeItemInfo();
            attributeItemInfo.setMajor(iMajor);
            attributeItemInfo.setMinor(iMinor);
            attributeItemInfo.setNamec(layerC);
            attributeItemInfo.setNamee(sCurrentName);

            QueryModel queryModel = new QueryModel();
            queryModel.setServiceNo(CxServiceNoDef.PerimeterSearchByLyr);
            queryModel.setAttributeItemInfo(attributeItemInfo);
            queryModel.setMap(map);

            mView.dealQuerySearchEntity(queryModel,model);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
