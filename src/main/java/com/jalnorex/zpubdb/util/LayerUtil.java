/*
 * Builds two-level category trees and root-layer lists from Layer records. A layer's glid holds
 * its parent's layer id, and 0 marks a top level. sort and sort2 turn a layer list into
 * ParentTable nodes that hold ChildTable leaves; they choose parents differently, and only sort
 * orders the result. getRootLayers and getRootLayerNames read layers and settings from
 * ApplicationBase, pick childless point layers that mResCollectExc does not exclude, and climb
 * each one through getRootLayer to its top ancestor.
 */
package com.jalnorex.zpubdb.util;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Layer;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zpubdb.model.ChildTable;
import com.jalnorex.zpubdb.model.ParentTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.jalnorex.zcommon.pub.CxPubDef;

public class LayerUtil {
    /** 根据layer组装目录树 */
    public static List<ParentTable> sort(List<Layer> mResLibLayerList) throws Exception {
        List<ParentTable> treeList = new ArrayList<>();
        if (mResLibLayerList.size() > 0) {
            Map<Integer, Layer> majorMap = new HashMap<>();//大类图层
            Map<Integer, Layer> minorMap = new HashMap<>();//小类图层
            for (Layer layer : mResLibLayerList) {
                if (layer.getVisible() <= 0) {//过滤掉不显示的图层
                    continue;
                }
                // Only visible point or line layers can become leaves, and only when no layer
                // names them through glid, hidden layers included. Each leaf also registers its
                // parent as a major node.
                if(layer.getMajor()==Integer.parseInt(CxPubDef.MAJOR_PNT) ||layer.getMajor()==Integer.parseInt(CxPubDef.MAJOR_LINE)) {//分别收集大类图层和小类图层（用于显示结构）
                    //查看是否有下属图层，没有下属图层的是小类图层
                    boolean isChild=false;
                    for (Layer layer2 : mResLibLayerList) {
                        if(layer2.getGlid()==layer.getLayer()) {
                            isChild=true;
                        }
                    }
                    if(isChild==false) {
                        minorMap.put(layer.getLayer(), layer);
                        for (Layer layer2 : mResLibLayerList) {
                            // Example: leaf 12 with glid 10 puts layer 10 into majorMap only if 10
                            // is visible. A hidden parent leaves the leaf with no node to hang
                            // under.
                            if (layer2.getLayer() == layer.getGlid()) {// 同时找出小类对应的大类
                                if(layer2.getVisible() > 0)
                                    majorMap.put(layer2.getLayer(), layer2);
                            }
                        }
                    }
                }
            }

            // Each major gathers every leaf whose glid equals its id. Keying by layer id means a
            // parent shared by many leaves appears once.
            for (int key : majorMap.keySet()) {
                Layer majorLayer = majorMap.get(key);
                List<ChildTable> childTableList = new ArrayList<>();
                for (int key2 : minorMap.keySet()) {
                    Layer minorLayer = minorMap.get(key2);
                    if (minorLayer.getGlid() == majorLayer.getLayer()) {//根据小类的glid找到大类图层
                        ChildTable childTable = new ChildTable();
                        childTable.setMajor(minorLayer.getMajor());
                        childTable.setMinor(minorLayer.getMinor());
                        childTable.setGlid(minorLayer.getGlid());
                        childTable.setNamee(minorLayer.getNamee());
                        childTable.setNamec(minorLayer.getNamec());
                        childTable.setIcon(minorLayer.getIcon());
                        childTableList.add(childTable);
                    }
                }
                // Every major here was added by at least one leaf, so this check never drops a
                // node that came from the loop above.
                if (childTableList.size() > 0) {
                    //组装成相应的目录树结构
                    ParentTable table = new ParentTable();
                    table.setName(majorLayer.getNamec());
                    table.setChildTableList(childTableList);
                    table.setLayer(majorLayer.getLayer());
                    treeList.add(table);
                }
            }

            // 对类别重新排序，不然没有顺序，可能显示混乱
            Collections.sort(treeList, new Comparator<ParentTable>() {
                // Orders nodes by ascending layer id because HashMap order is arbitrary; for
                // example, layers 30, 10, 20 come out as 10, 20, 30.
                public int compare(ParentTable o1, ParentTable o2) {
                    return (o1.getLayer() - o2.getLayer());
                }
            });
        }
        return treeList;
    }

    /** 根据layer组装目录树,但无排序*/
    public static List<ParentTable> sort2(List<Layer> mResLibLayerList) throws Exception {
        // Unlike sort, parents start as the visible top-level layers, the result keeps HashMap
        // order, and ParentTable.layer is never set.
        List<ParentTable> treeList = new ArrayList<>();
        boolean isExist = false;
        Map<Integer, Layer> majorMap = new HashMap<Integer, Layer>();//大类图层
        if (mResLibLayerList.size() > 0) {
            for (int i = 0; i < mResLibLayerList.size(); i++) {
                Layer majorLayer = mResLibLayerList.get(i);
                if (majorLayer.getGlid() == 0) {
                    if (majorLayer.getVisible() <= 0) {//过滤掉不显示的图层
                        continue;
                    }
                    majorMap.put(majorLayer.getLayer(), majorLayer);
                }
            }

            // A visible non-top layer that is itself a parent displaces its own parent from
            // majorMap and becomes a node. Example: root 1, layer 5 with glid 1 and layer 9 with
            // glid 5 leave majorMap as {5}, and 9 later becomes its child.
            for (int i = 0; i < mResLibLayerList.size(); i++) {
                Layer minorLayer = mResLibLayerList.get(i);
                if (minorLayer.getGlid() > 0) {
                    if (minorLayer.getVisible() <= 0) {//过滤掉不显示的图层
                        continue;
                    }
                    isExist = false;
                    for (int j = 0; j < mResLibLayerList.size(); j++) {
                        Layer minorExtLayer = mResLibLayerList.get(j);
                        if (minorExtLayer.getGlid() == minorLayer.getLayer()) {
                            isExist = true;//判断是否有下级元素
                            break;
                        }
                    }
                    if (isExist) {
                        //有下级元素的中间层替换其上级成为树节点
                        if (majorMap.get(minorLayer.getGlid()) != null) {
                            majorMap.remove(minorLayer.getGlid());
                        }
                        majorMap.put(minorLayer.getLayer(), minorLayer);

                    }
                }
            }

            for (int key : majorMap.keySet()) {
                Layer majorLayer = majorMap.get(key);
                List<ChildTable> childTableList = new ArrayList<>();
                for (int i = 0; i < mResLibLayerList.size(); i++) {
                    Layer minorLayer = mResLibLayerList.get(i);
                    if (minorLayer.getGlid() == majorLayer.getLayer()) {//根据小类的glid找到大类图层
                        // Children are matched against the full list, so hidden layers and layers
                        // whose major is neither point nor line are filtered out here.
                        if (minorLayer.getVisible() <= 0 || !(minorLayer.getMajor()==Integer.parseInt(CxPubDef.MAJOR_PNT) || minorLayer.getMajor()==Integer.parseInt(CxPubDef.MAJOR_LINE))) {//过滤掉不显示的图层和普通图层
                            continue;
                        }
                        ChildTable childTable = new ChildTable();
                        childTable.setMajor(minorLayer.getMajor());
                        childTable.setMinor(minorLayer.getMinor());
                        childTable.setGlid(minorLayer.getGlid());
                        childTable.setNamee(minorLayer.getNamee());
                        childTable.setNamec(minorLayer.getNamec());
                        childTable.setIcon(minorLayer.getIcon());
                        childTableList.add(childTable);
                    }
                }
                // A node with no qualifying child, such as a root with only non-point, non-line
                // children, is left out.
                if (childTableList.size() > 0) {
                    //组装成相应的目录树结构
                    ParentTable table = new ParentTable();
                    table.setName(majorLayer.getNamec());
                    table.setChildTableList(childTableList);
                    treeList.add(table);
                }
            }

        }
        return treeList;
    }

    /**
     * Follows glid links through the configured layers until it reaches glid 0 or a glid that
     * matches no layer, and returns the last layer reached. Example: 9 (glid 5) goes to 5 (glid
     * 1), then to 1 (glid 0), and returns 1.
     */
    public static Layer getRootLayer(ApplicationBase ap, Layer l) {
        List<Layer> layerList = ap.getLayerCfg().getLayerList();
        Layer rootLayer = l;

        while(rootLayer.getGlid() != 0) {
            Layer parentLayer = null;
            for (Layer layer : layerList) {
                if (rootLayer.getGlid() == layer.getLayer()) {
                    parentLayer = layer;
                    break;
                }
            }
            if (parentLayer == null)
                break;
            rootLayer = parentLayer;
        }

        return rootLayer;
    }

    /**
     * Returns the top ancestors of the childless point layers whose minor code is not listed under
     * key "1" of the mResCollectExc JSON. The order follows the HashSet, not the config.
     */
    public static List<Layer> getRootLayers(ApplicationBase ap) {
        //获取资源调查实习排除列表
        String mResCollectExc = ap.getSysCfg().getValue("mResCollectExc");
        List<Layer> layerList = new ArrayList<>();
        Set<Layer> rootLayerSet = new HashSet();
        List<Layer> siLayerList = ap.getLayerCfg().getLayerList();
        JSONArray jsonArray = null;
        // An empty setting leaves jsonArray null, so isExcRes answers false for every minor.
        if(mResCollectExc.length() > 0) {
            JSONObject jsonObject = JSONObject.parseObject(mResCollectExc);
            jsonArray = jsonObject.getJSONArray("1");
        }

        for(Layer l : siLayerList) {
            boolean bIsExist = hasChildLayer(siLayerList, l);

            if(l.getMajor() == Integer.parseInt(CxPubDef.MAJOR_PNT) && !isExcRes(l.getMinor(), jsonArray) && !bIsExist)
                layerList.add(l);
        }

        // A root shared by several leaves is added to the set again for each leaf, and equal
        // Layers are stored once.
        for(Layer l : layerList) {
            rootLayerSet.add(getRootLayer(ap, l));
        }

        List<Layer> rootLayerList = new ArrayList<>(rootLayerSet);

        return rootLayerList;
    }

    /**
     * Gives the namec of each layer from getRootLayers, in the same order.
     */
    public static List<String> getRootLayerNames(ApplicationBase ap) {
        List<Layer> rootLayerList = getRootLayers(ap);
        List<String> nameList = new ArrayList<>();

        for(Layer l : rootLayerList) {
            nameList.add(l.getNamec());
        }

        return nameList;
    }

    /**
     * True when any layer names this layer's id as its glid, meaning this layer is a parent.
     */
    private static boolean hasChildLayer(List<Layer> layerList, Layer layer) {
        for(Layer l : layerList) {
            if(l.getGlid() == layer.getLayer())
                return true;
        }

        return false;
    }

    private static boolean isExcRes(int minor, JSONArray jsonArray) {
        boolean ret = false;

        if(jsonArray != null) {
            try{
                for(int i = 0; i < jsonArray.size(); i++) {
                    // Each element must be an Integer. Any other element throws here, and the
                    // catch logs it and returns false without checking later elements.
                    int excMinor = (Integer) jsonArray.get(i);

                    if(excMinor == minor) {
                        ret = true;
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return ret;
    }
}
