/*
 * Turns the model's center point and a saved radius into buffer queries, and turns the JSON
 * replies into data for the view. doRangeQuery sends a request asynchronously through
 * DataSourceEngine, and its results go to the callback given to the constructor.
 * doRangeQueryDetailSearch instead packs its parameters into a QueryModel and hands it to the
 * view. parseRangeQueryResult and parseRangeDetailResult take reply text and push RangeQueryBean
 * rows or CurrentTableInfo entries to the view. setViewAndModel must run before any of these,
 * since each one reads iModel or iView.
 */
package com.jalnorex.zpubquery.rangequery.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Layer;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zpubattributes.model.AttValueInfo;
import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.bean.gis.Pnt;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubquery.rangequery.bean.RangeQueryBean;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class RangeQueryPresenter implements RangeQueryContract.IRangeQueryPresenter {
    private WeakReference<Context> m_weakContext;
    /**
     * Receives the asynchronous reply of doRangeQuery; this presenter never calls it itself.
     */
    private CxCallBack dataCallBack;
    /**
     * Read by getRangeSelect; it stays null if the constructor fails, and the radius then falls
     * back to 50.
     */
    private SharedPreferences m_sharedPre;   //查询半径
    private ApplicationBase m_application;
    private DataSourceEngine m_dataSourceEngine;

    private RangeQueryContract.IRangeQueryModel iModel;
    private RangeQueryContract.IRangeQueryView iView;

    public RangeQueryPresenter(Activity context, CxCallBack dataCallBack) {
        try {
            m_weakContext = new WeakReference <Context>(context);
            this.dataCallBack = dataCallBack;
            // The preference file and the key read in getRangeSelect both use the name
            // range_query_radius.
            this.m_sharedPre = context.getSharedPreferences("range_query_radius",Context.MODE_PRIVATE);
            this.m_application = (ApplicationBase) context.getApplication();
            this.m_dataSourceEngine = new DataSourceEngine(m_application,true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setViewAndModel(RangeQueryContract.IRangeQueryModel model, RangeQueryContract.IRangeQueryView view) {
        iModel = model;
        iView = view;
    }

    // 范围查询，层级，是否带属性，xy, 图层值需要键入
    @Override
    public void doRangeQuery() {
        // Returns silently, with no toast, when there is no center point or its X is exactly 0.
        if (!(iModel.getCenterPoint() != null && iModel.getCenterPoint().getX() != 0 ) ){
            return;
        }
        try {
            //请求数据
            HashMap params = new HashMap<>();
            // Sends the point as X, a space, a comma and then Y; for X 120.5 and Y 30.2 this gives
            // "120.5 ,30.2".
            params.put("xy",iModel.getCenterPoint().getX() + " ," + iModel.getCenterPoint().getY());
            params.put("gtype", "1");
            params.put("gr", "0");
            params.put("r", getRangeSelect());
            // Uses the bufferstat service and returns at once; the reply arrives on dataCallBack,
            // not here.
            m_dataSourceEngine.getAreaSvrNetMethodConstant().httpAsyncTask(CxServiceNoDef.bufferstat, 1,0,params,dataCallBack); //查询周边
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void doRangeQueryDetailSearch() {
        try {
            // Same guard as doRangeQuery, so the view never receives a QueryModel without a center
            // point whose X is nonzero.
            if (!(iModel.getCenterPoint() != null && iModel.getCenterPoint().getX() != 0 ) ){
                return;
            }
            //请求数据
            HashMap params = new HashMap<>();
            params.put("layer",iModel.getLayer());
            params.put("xy",iModel.getCenterPoint().getX() + " ," + iModel.getCenterPoint().getY());
            params.put("gtype", "1");
            params.put("init", "0");
            // Unlike doRangeQuery, gr goes in as the integer 0, and the layer and init keys are
            // added.
            params.put("gr", 0);
            params.put("r", getRangeSelect());

            AttributeItemInfo attitemInfo=new AttributeItemInfo();
            attitemInfo.setMajor(iModel.getMajor());
            attitemInfo.setMinor(iModel.getMinor());
            attitemInfo.setNamec(iModel.getTabNamec());
            attitemInfo.setNamee(iModel.getTabNamee());

            QueryModel queryModel=new QueryModel();
            queryModel.setMap(params);
            queryModel.setServiceNo(CxServiceNoDef.querybybuffer);
            queryModel.setAttributeItemInfo(attitemInfo);
            // The view runs the querybybuffer request itself; this presenter only prepares it,
            // with the model's major, minor and table names attached.
            iView.queryEntityByDetail(queryModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseRangeQueryResult(String info) {
        // Replies of two characters or fewer, such as "[]", are ignored without any toast or list
        // update.
        if (info.length() > 2) {
            List<RangeQueryBean> listBean =new ArrayList<>();
            try {
                JSONArray queryArray = JSONArray.parseArray(info);
                if (queryArray != null && queryArray.size() > 0) {
                    // Expects an array whose first element has a "data" field holding another JSON
                    // array as text; only that first element is read.
                    JSONArray detailArray = JSONArray.parseArray(queryArray.getJSONObject(0).getString("data")); //实体数据
                    if (detailArray == null) {
                        iView.showToast("没有查询到数据！");
                        return;
                    }
                    if (detailArray.size() == 0) {
                        iView.showToast("没有查询到数据！");
                        return;
                    }
                    for (int i = 0; i < detailArray.size(); i++) {
                        JSONObject jsonObject =detailArray.getJSONObject(i);

                        RangeQueryBean rangeQueryBean = new RangeQueryBean();
                        String  count  = jsonObject.getString("count");
                        String  layer = jsonObject.getString("layer");
                        String  maj  = jsonObject.getString("maj");
                        String  major = jsonObject.getString("major");
                        String  minor = jsonObject.getString("minor");
                        String  name  = jsonObject.getString("name");
                        String  querycon = jsonObject.getString("querycon");

                        rangeQueryBean.setCount(count);
                        rangeQueryBean.setLayer(layer);
                        rangeQueryBean.setMaj(maj);
                        rangeQueryBean.setMajor(major);
                        rangeQueryBean.setMinor(minor);
                        rangeQueryBean.setName(name);
                        rangeQueryBean.setQuerycon(querycon);

                        //判断该图层是否包含在当前项目图层中，不包含不显示
                        List <Layer> layerList = m_application.getLayerCfg().getLayerList(); // 获取当前项目所有图层信息
                        // For each item, rebuilds the list of layer ids from the current project
                        // configuration and keeps the item only if its layer is among them; a
                        // layer of 7 is dropped unless some configured Layer has id 7.
                        List <Integer> levelList = new ArrayList <Integer>();
                        for (Layer value: layerList) {
                            int layerId = value.getLayer();
                            levelList.add(layerId);
                        }
                        // A missing or non-numeric layer makes parseInt throw, which ends the
                        // whole parse in the catch below with the 数据异常 toast and no list.
                        if (levelList.contains(Integer.parseInt(layer))) {
                            listBean.add(rangeQueryBean);
                        }

                    }
                    // Called even when every item was filtered out, so the view can receive an
                    // empty list.
                    iView.setRangeQueryList(listBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                iView.showToast("数据异常");
            }
        }
    }

    /**
     * 获取设置的查询半径
     *
     * @return
     */
    public String getRangeSelect() {
        // Returns text because the value goes straight into the request map. The default 50
        // applies both when the preferences are absent and when the key was never stored.
        String result = String.valueOf(50);
        if (m_sharedPre != null) {
            result = String.valueOf(m_sharedPre.getInt("range_query_radius", 50));
        }
        return result;
    }


    @Override
    public void parseRangeDetailResult(String detailData) {
        try {
            JSONArray jsonArray = JSONArray.parseArray(detailData);
            // A null or empty array shows the 没有搜索到结果 toast instead of a list.
            if (jsonArray != null && jsonArray.size() > 0) {
                List<CurrentTableInfo> detailArrayList = new ArrayList <>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    //每个数据详情
                    Map dataMap = FastJsonUtil.ObjectToMap(jsonArray.getJSONObject(i));
                    //构建详情model
                    CurrentTableInfo currentTableInfo = new CurrentTableInfo();
                    //属性值数据
                    AttValueInfo attValueInfo = new AttValueInfo();
                    //当前简要定位数据
                    AttributeItemInfo attItemInfo = new AttributeItemInfo();
                    // A row without an id gives the text "null" here, so Long.valueOf throws and
                    // the catch shows 数据异常 with no results delivered.
                    currentTableInfo.setId(Long.valueOf(String.valueOf(dataMap.get("id")))); //实体id
                    currentTableInfo.setTabIcon("");
                    currentTableInfo.setTabnameC(iModel.getTabNamec()); // 中文表名
                    currentTableInfo.setTabname(iModel.getTabNamee()); // 英文表名
                    attItemInfo.setMajor(iModel.getMajor());
                    attItemInfo.setMinor(iModel.getMinor());
                    attItemInfo.setId(Long.valueOf(String.valueOf(dataMap.get("id"))));
                    attItemInfo.setNamee(iModel.getTabNamee());
                    attItemInfo.setNamec(iModel.getTabNamec());

                    //属性对应的值字段信息
                    attValueInfo.setFldColumList(getFldList()); //设置值对应的字段信息
                    // Both the field definitions and the selectable values are looked up for the
                    // model's English table name, the same name getFldList filters on.
                    attValueInfo.setFldValueColumFldVal(iModel.getFldValueList(iModel.getTabNamee())); // 字段可选值
                    attValueInfo.setMap(dataMap);

                    // The point is fixed at 0,0 rather than read from the reply.
                    Pnt pnt = new Pnt();
                    pnt.setX(0.0);
                    pnt.setY(0.0);
                    // Each entry gets its own map holding a single pair, which links its item info
                    // to its value info.
                    HashMap<AttributeItemInfo, AttValueInfo> hashMap = new HashMap <>();
                    hashMap.put(attItemInfo, attValueInfo);
                    currentTableInfo.setSurveyitem(attItemInfo);
                    currentTableInfo.setAttValueInfoMap(hashMap);
                    currentTableInfo.setPnt(pnt); //实体定位点
                    // getFldList builds a fresh filtered list on every call, so this list is a
                    // separate object from the one given to attValueInfo.
                    currentTableInfo.setFldList(getFldList());

                    detailArrayList.add(currentTableInfo);
                }
               iView.doQueryDetailResult(detailArrayList);
            } else {
                iView.showToast("没有搜索到结果");
            }
        } catch (Exception e) {
            iView.showToast("数据异常");
            e.printStackTrace();
        }
    }
    /**
     * 取出当前表中IsMCard为1的字段
     */
    public List<Fld> getFldList() {
        // Keeps the model's fields whose table name equals the model's English table name and
        // whose IsMCard is 1. If a comparison throws, for instance on a null table name, the
        // exception is logged and the fields collected so far are returned, possibly none.
        List <Fld> list = new ArrayList <>();
        try {
            if (iModel.getFldList() != null && iModel.getFldList().size() > 0) {
                for (Fld fld : iModel.getFldList()) {
                    if (fld.getTabName().equals(iModel.getTabNamee()) && fld.getIsMCard() == 1) {
                        list.add(fld);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public void onClick() {

    }

}
