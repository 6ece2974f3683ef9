/*
 * Presenter for the query list screen, standing between the list view and a
 * DataSoucreEngineConstant data source. queryNextLists turns the screen's field map into one of
 * three filter forms (URL argument string, placeholder SQL with type and argument lists, or an
 * inline SQL where clause) and calls the engine with the caller's callback. The callback then
 * hands its result to dealQueryListResult or dealSearchAroundListResult, and both replace the
 * shared m_Map with {"list", "pager"} before calling showData. doClickLocation and doClickDelete
 * find the clicked row and act on local GreenDao tables or the network service, depending on the
 * "Query_From" preference. Because deleteItem removes rows from m_Map's list, a delete needs a
 * list to have been shown through m_Map first.
 */
package com.jalnorex.zpubquery.zhquery.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.pub.ApplicationBase;
import org.greenrobot.eventbus.EventBus;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpub_query.R;
import com.jalnorex.zpubattributes.inter.IAttributeView;
import com.jalnorex.zpubattributes.manager.PntManager;
import com.jalnorex.zpubattributes.utils.EntityUtil;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.model.LocationInfo;
import com.jalnorex.zpubbas.model.Pager;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.CxStringUtil;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.bean.gis.Pnt;
import com.jalnorex.zpubdb.bean.sys.Entity;
import com.jalnorex.zpubdb.engine.DataSoucreEngineConstant;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;
import com.jalnorex.zpubquery.zhquery.util.QueryUtil;
import com.jalnorex.zpubuibas.util.PagerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.jalnorex.zcommon.exception.Exp;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zcommon.pub.CxPubDef;

/**
 * 描述：定位列表中间对象
 */
public class QueryBasePresenter extends CommonPresenterBase<QueryBaseConstant.IViewDelegate> implements QueryBaseConstant.ServiceDelegate {

    /**
     * Model last sent to showData. The result handlers and queryDcxList replace it, and deleteItem
     * removes rows from its "list" and shows it again.
     */
    private HashMap<String, Object> m_Map;
    private DataSoucreEngineConstant m_DataSoucreEngine;//数据源

    /**
     * Only read when URL parameterization is off. It chooses between placeholder SQL with types
     * and arguments (networked) and an inline LIKE clause (standalone).
     */
    private Boolean m_bDateSourceNet;//是否联网 true联网 false:单机


    public QueryBasePresenter(Activity activity, QueryBaseConstant.IViewDelegate view, DataSoucreEngineConstant dataSoucreEngine, boolean bDateSourceNet) {
        super(activity, view);
        m_DataSoucreEngine = dataSoucreEngine;
        m_bDateSourceNet = bDateSourceNet;
    }

    /**
     * 查询下一级列表
     */
    @Override
    public void queryNextLists(String dcxNo, int major, int minor, Map params, int pageNo, int pageSize, CxCallBack callBack) {
        try {
            // The two perimeter services take params unchanged, with no filter built.
            if (CxServiceNoDef.PerimeterSearchByLyr.equals(dcxNo) || CxServiceNoDef.querybybuffer.equals(dcxNo)) {
                m_DataSoucreEngine.getAreaSvrNetMethodConstant().httpAsyncTask(dcxNo, major, minor, params, pageNo, pageSize, callBack);
            } else if (CxServiceNoDef.Query.equals(dcxNo)) {
                StringBuilder sb;
                // A ready-made expression under "Query_EXP" is used as the start of the where
                // clause, and the per-field loop below is skipped.
                Object objMode = params.get("Query_EXP");
                if (objMode != null) {
                    sb = new StringBuilder(objMode.toString());
                } else {
                    sb = new StringBuilder();
                }
                List args = new ArrayList();
                List types = new ArrayList();
                StringBuilder urlArgs = new StringBuilder();
                Object key;
                String field;
                String type;
                int iQueryType;//查询类型 1模糊查询 2精确查询 3区间
                if (objMode == null) {
                    Iterator it = params.keySet().iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        key = it.next();
                        // Each key is "field" or "field,type". For example, "name,2" is matched
                        // exactly on name, and "name" alone defaults to type 1, a fuzzy match. A
                        // non-numeric type makes parseInt throw, and the catch below shows it as a
                        // toast.
                        String[] tem = key.toString().split(",");//以逗号作为分隔符
                        field = tem[0];
                        if (tem.length > 1) {
                            iQueryType = Integer.parseInt(tem[1]);
                        } else {
                            iQueryType = 1;
                        }
                        if (!ApplicationBase.m_bUrlParameterized) {
                            // Every condition ends in " and ". The final id>? added below closes
                            // the clause, and types and args grow in step, one entry per
                            // placeholder.
                            if (m_bDateSourceNet) {
                                switch (iQueryType) {
                                    case 2:
                                        sb.append(field).append(" =? and ");
                                        type = "s";
                                        types.add(type);
                                        args.add(params.get(key).toString());
                                        break;
                                    // Types 3 and 5 bind as "d" and use String concatenation, so a
                                    // null value becomes the text "null" instead of failing the
                                    // way toString does in the other cases.
                                    case 3:
                                    case 5:
                                        sb.append(field).append(" =? and ");
                                        type = "d";
                                        types.add(type);
                                        args.add(params.get(key) + "");
                                        break;
                                    case 6:
                                        sb.append(field).append(" =? and ");
                                        type = "s";
                                        types.add(type);
                                        args.add(params.get(key).toString());
                                        break;
                                    default://默认模糊
                                        sb.append(field).append(" like ? and ");
                                        type = "s";
                                        types.add(type);
                                        // The value is wrapped in %25, the URL encoding of %,
                                        // which puts a LIKE wildcard on both sides once the server
                                        // decodes it.
                                        args.add("%25" + params.get(key) + "%25");
                                        break;
                                }
                            } else {
                                // 单引号转义，防止拼接进条件的值破坏 SQL
                                sb.append(field).append(" like '%").append(params.get(key).toString().replace("'", "''")).append("%' and ");
                            }
                        } else {
                            // Conditions are joined with ";", and each one is
                            // field:@:operator:@:value:@:logic. Only the first has no leading ";"
                            // and uses logic NULL. For example, name then code,2 gives
                            // "name:@:LIKE:@:%25a%25:@:NULL;code:@:=:@:5:@:AND", with the order
                            // following the map's iteration order.
                            String strStart = ";";
                            String strLogic = "AND";
                            if (i == 0) {
                                strStart = "";
                                strLogic = "NULL";
                            }
                            // Types 2, 3, 5 and 6 all become "=" here. Any other type, including
                            // the default 1, becomes LIKE.
                            if (iQueryType == 2 || iQueryType == 3 || iQueryType == 5 || iQueryType == 6) {
                                urlArgs.append(strStart).append(field).append(":@:").append("=").append(":@:").append(params.get(key).toString()).append(":@:").append(strLogic);
                            } else {
                            //模糊
                            urlArgs.append(strStart).append(field).append(":@:").append("LIKE").append(":@:").append("%25").append(params.get(key).toString()).append("%25").append(":@:").append(strLogic);
                            }
                        }
                        i++;
                    }
                }
                if (ApplicationBase.m_bUrlParameterized) {
                    //没有限定条件则查询 id > 0 的数据
                    if (ValueUtil.isEmpty(urlArgs)) {
                        urlArgs.append("id").append(":@:").append(">").append(":@:").append("0").append(":@:").append("NULL");
                    }
                    // The parameterized request sends the argument string and paging only. sb and
                    // the Query_EXP expression are not part of this map.
                    Map map = new HashMap();
                    map.put("args", urlArgs.toString());
                    map.put("pageno", pageNo);// 当前页数
                    map.put("pagesize", pageSize);// 页数大小
                    m_DataSoucreEngine.getAreaSvrNetMethodConstant().query2(dcxNo, major, minor, map, callBack);
                } else {
                    if (m_bDateSourceNet) {
                        // Without Query_EXP, sb is either empty or already ends in " and ", so
                        // id>? can follow directly. For example, "name like ? and id>?" goes with
                        // types "s,i" and args "%25a%25,0".
                        if (objMode != null) {
                            sb.append(" and ");
                        }
                        sb.append("id>?");
                        types.add("i");
                        args.add("0");
                        // Types and args are joined with commas. The second-to-last flag is 0 only
                        // for page 1 and 1 for every later page.
                        m_DataSoucreEngine.getAreaSvrNetMethodConstant().query(dcxNo, major, minor, sb.toString(), CxStringUtil.join(types, ","), CxStringUtil.join(args, ","), pageNo == 1 ? 0 : 1, pageNo, pageSize, callBack);
                    } else {
                        String strWhere = sb.toString();
                        String str = "";
                        if (objMode != null) {
                            str = strWhere;
                        } else {
                            // The trim turns "name like '%a%' and " into "name like '%a%'". An
                            // empty sb, from an empty params map, is passed as an empty where
                            // string.
                            if (sb.length() > 0) {
                                str = sb.substring(0, sb.length() - 5);//除掉最后一个 " and "
                            } else {
                                str = strWhere;
                            }
                        }
                        m_DataSoucreEngine.getDbOrNetDataSourcePubConstant().queryByPage(dcxNo, major, minor, str, pageNo, pageSize, callBack);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while building or dispatching, such as a null value under case 2, is
            // shown to the user as a toast with the exception text.
            Toast.makeText(m_weakRefActivity.get(), "未查到数据，原因：" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 处理查询列表结果
     */
    @Override
    public void dealQueryListResult(Object result, Pager pager) {
        try {
            // m_Map is replaced before the result is checked, so an empty local result leaves it
            // without a "list" entry.
            m_Map = new HashMap<>();
            // A List result comes from the local data source. Anything else is treated as the
            // network's JSON text.
            if (result instanceof List) {//单机数据
                List result2 = new ArrayList();
                int size = ((List) result).size();
                // With no local rows, only a toast appears and showData is not called, so the
                // previous rows stay on screen.
                if (size == 0) {
                    Toast.makeText(m_weakRefActivity.get(), "未查到数据!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map fldMap;
                // Each entity is turned into a field map and then copied into a plain HashMap, so
                // every row is a HashMap when the click handlers cast list items to HashMap.
                for (int i = 0; i < size; i++) {//模型转map
                    fldMap = FastJsonUtil.ObjectToMap(((List) result).get(i));
                    fldMap = convertJsonObjectToMap(fldMap);
                    result2.add(fldMap);
                }
                m_Map.put("list", result2);
                m_Map.put("pager", pager);
                m_View.showData(m_Map);
            } else {//联网数据
                // A result equal to the socket error code is shown as it is, without trying to
                // parse it.
                if (result.toString().equals(String.valueOf(Exp.SOCKET_EXP))) {
                    Toast.makeText(m_weakRefActivity.get(), result.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The network reply must be a JSON array whose first element is an object with
                // "total" (the overall row count) and "data" (this page's rows).
                JSONObject jsonObject = JSON.parseObject(JSON.parseArray(result.toString()).getString(0));
                String total = jsonObject.getString("total");
                String strData = jsonObject.getString("data");
                //获取数据总条数，并创建出pager
                if (!ValueUtil.isEmpty(total)) {
                    // The pager is rebuilt from the server's total only when one is sent.
                    // Otherwise the incoming pager is used unchanged.
                    PagerUtil.createPager(pager, pager.getPageNo(), Integer.parseInt(total));
                }
                List<Map> mapList = FastJsonUtil.toList(strData, Map.class);
                // Rows pass through QueryUtil.FilterQyQx before they are counted as empty or
                // shown.
                mapList = QueryUtil.FilterQyQx(mapList);
                if (ValueUtil.isListEmpty(mapList)) {
                    m_View.showEmptyView((ViewGroup) m_View.findView(R.id.rootacview));
                    return;
                }
                m_Map.put("list", mapList);
                m_Map.put("pager", pager);
                m_View.showData(m_Map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理周边列表结果
     */
    @Override
    public void dealSearchAroundListResult(Object result, Pager pager) {
        // An empty result string produces no toast and no view change.
        if (result.toString().length() > 0) {
            m_Map = new HashMap<>();
            try {
                JSONArray jsonArr = JSONArray.parseArray(result.toString());
                if (jsonArr == null) {
                    Toast.makeText(m_weakRefActivity.get(), "没有搜索结果", Toast.LENGTH_SHORT).show();
                    return;
                } else if (jsonArr.size() == 0) {
                    Toast.makeText(m_weakRefActivity.get(), "没有搜索结果", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // A "ret" of "1" on the first element means the service returned no data, and
                    // the empty view is shown.
                    JSONObject jsonObj = jsonArr.getJSONObject(0);
                    String ret = jsonObj.getString("ret");
                    if (ret != null) {
                        if ("1".equals(ret)) {
                            m_View.showEmptyView((ViewGroup) m_View.findView(R.id.rootacview));
                            return;
                        }
                    }
                    // The whole array becomes the row list. Unlike the query path, the total
                    // passed to the pager is the number of rows received; for example, 12 rows
                    // give a total of 12.
                    List<Map> mapList = FastJsonUtil.toList(result.toString(), Map.class);
                    if (ValueUtil.isListEmpty(mapList)) {
                        m_View.showEmptyView((ViewGroup) m_View.findView(R.id.rootacview));
                        return;
                    }
                    //按结果条数创建出pager
                    PagerUtil.createPager(pager, pager.getPageNo(), mapList.size());
                    m_Map.put("list", mapList);
                    m_Map.put("pager", pager);
                    m_View.showData(m_Map);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(m_weakRefActivity.get(), "数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 点击定位
     */
    @Override
    public void doClickLocation(Activity activity, View v, PullToRefreshListView lv, QueryModel queryModel) {
        try {
            // The row is found from the clicked child view, so v must be a view inside a list row.
            int position = lv.getRefreshableView().getPositionForView(v);
            final HashMap itemMap = (HashMap) lv.getRefreshableView().getAdapter().getItem(position);
            // When "Query_From" has never been stored, local SQLite is the default.
            String query_from = (String) SPUtil.get(m_weakRefActivity.get(), "Query_From", "Query_From_Local_Sqlite");
            if ("Query_From_Local_Sqlite".equals(query_from)) {
                // The point's _id is matched against the row's "id". When no point matches, no
                // event is posted.
                List list = GreenDaoMethod.getInstance().queryForEq("pnt", "_id", Integer.valueOf(String.valueOf(itemMap.get("id"))));
                if (list.size() > 0) {
                    Pnt pnt = (Pnt) list.get(0);
                    double[] mapcoor = {pnt.getX(), pnt.getY()};
                    // The local branch posts a bare double[]{x, y}, while the network branch posts
                    // a LocationInfo, so subscribers must handle both types.
                    EventBus.getDefault().post(mapcoor);
                }
            } else {//联网
                // The minor is always sent as 0, and the row id is sent as a string.
                m_DataSoucreEngine.getDbOrNetDataSourcePubConstant().getGraph(CxServiceNoDef.GetGraph, queryModel.getAttributeItemInfo().getMajor(), Integer.parseInt("0"), String.valueOf(itemMap.get("id")), new CxCallBack() {
                    @Override
                    public void doCallBack(String s, Object[] objects) {

                    }

                    @Override
                    public void doAsyncTask(String s, Object result, String s1) {
                        try {
                            // An empty reply or one containing "noData" stops here with a toast.
                            if (TextUtils.isEmpty(result.toString()) || result.toString().contains("noData")) {
                                Toast.makeText(activity, "未获取位置信息", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Map mapResult = FastJsonUtil.ObjectToMap(FastJsonUtil.toArray(result.toString())[0]);
                            // A "ret" of "1" is an error reply, and its "msg" is shown when
                            // present.
                            if (mapResult.get("ret") != null) {
                                if (mapResult.get("ret").toString().equals("1")) {
                                    Object msg = mapResult.get("msg");
                                    Toast.makeText(activity, msg == null ? "未获取到数据" : msg.toString(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // The list is cleared only after the reply has passed both checks, so
                            // a failed lookup keeps the rows.
                            m_View.resetList(new ArrayList());//清除列表
                            double x2 = 0;
                            double y2 = 0;
                            JSONArray jo = JSONArray.parseArray(JSONObject.toJSONString(mapResult.get("coor")));
                            // "coor" is either one point [x, y] or a list of points. In the second
                            // case, the midpoint of the first two points is used: [[0,0],[10,4]]
                            // gives (5, 2), and any later points are ignored.
                            if (!jo.get(0).toString().contains(",")) {
                                x2 = jo.getDouble(0);
                                y2 = jo.getDouble(1);
                            } else {
                                JSONArray p1 = jo.getJSONArray(0);
                                JSONArray p2 = jo.getJSONArray(1);
                                double x1 = p1.getDouble(0);
                                double y1 = p1.getDouble(1);
                                x2 = p2.getDouble(0);
                                y2 = p2.getDouble(1);
                                x2 = (x1 + x2) / 2;
                                y2 = (y1 + y2) / 2;
                            }
                            // Id, map and layer come from the reply, while major and minor come
                            // from the query model.
                            LocationInfo li = new LocationInfo();
                            li.setId(Long.valueOf(String.valueOf(mapResult.get("id"))));
                            li.setMap(Integer.valueOf(String.valueOf(mapResult.get("map"))));
                            li.setLayer(Integer.valueOf(String.valueOf(mapResult.get("layer"))));
                            li.setMajor(queryModel.getAttributeItemInfo().getMajor());
                            li.setMinor(queryModel.getAttributeItemInfo().getMinor());
                            li.setX(x2);
                            li.setY(y2);
                            EventBus.getDefault().post(li);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 点击删除
     */
    @Override
    public void doClickDelete(final Activity activity, View v, PullToRefreshListView lv, QueryModel queryModel) {
        try {
            int position = lv.getRefreshableView().getPositionForView(v);
            // The row map is captured now, so the confirm button deletes the row that was clicked
            // even if the list changes while the dialog is open.
            final HashMap mapCur = (HashMap) lv.getRefreshableView().getAdapter().getItem(position);
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setTitle("温馨提示")
                    .setMessage("确定删除当前记录？")
                    .setCancelable(true)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteItem(activity, mapCur, queryModel);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list from points stored locally at the given coordinates. Each input point can
     * match several stored points, and each match adds one attribute row. Nothing is shown when
     * there are no matches, although m_Map is still reset.
     */
    @Override
    public void queryDcxList(List<Pnt> pntList, IAttributeView attributeView, Pager pager) {
        try {
            m_Map = new HashMap<>();
            List attKeyValueMapList = new ArrayList();
            for (int i = 0; i < pntList.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("x", pntList.get(i).getX());
                map.put("y", pntList.get(i).getY());
                // Points are matched on exact x and y equality. If the same coordinate is passed
                // twice, its rows are added twice.
                List<Pnt> listPnt = GreenDaoMethod.getInstance().queryForFieldValues(Pnt.class, map);
                if (listPnt.size() > 0) {
                    Map attKeyValueMap;
                    for (int j = 0; j < listPnt.size(); j++) {
                        Pnt pnt = listPnt.get(j);
                        // The stored "longitude" and "latitude" are overwritten for every match,
                        // so the last matched point is the one kept.
                        SPUtil.put((Context) getWeakRefActivity().get(), "longitude", String.valueOf(pnt.getX()));
                        SPUtil.put((Context) getWeakRefActivity().get(), "latitude", String.valueOf(pnt.getY()));
                        attKeyValueMap = attributeView.getAttKeyValueMap(Integer.parseInt(CxPubDef.MAJOR_PNT), pnt.getMinor(), pnt.getId());
                        attKeyValueMapList.add(attKeyValueMap);
                    }

                }
            }
            // The pager total is the number of rows collected; for example, two points with three
            // matches give a total of 3.
            if (attKeyValueMapList.size() > 0) {
                PagerUtil.createPager(pager, pager.getPageNo(), attKeyValueMapList.size());
                m_Map.put("list", attKeyValueMapList);
                m_Map.put("pager", pager);
                m_View.showData(m_Map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除
     */
    private void deleteItem(Activity activity, HashMap mapCur, QueryModel queryModel) {
        try {
            // Uses the same preference and default as doClickLocation. A value that is neither
            // local nor "Query_From_Internet" deletes nothing.
            String query_from = (String) SPUtil.get(activity, "Query_From", "Query_From_Local_Sqlite");
            if ("Query_From_Local_Sqlite".equals(query_from)) {
                Entity entity = EntityUtil.getCurEntity(queryModel.getAttributeItemInfo().getMajor(), queryModel.getAttributeItemInfo().getMinor());
                // Event 2002 carrying the row's fields is posted before the records are deleted.
                MessageEvent messageEvent = new MessageEvent(2002);
                messageEvent.put("Flds", mapCur);
                EventBus.getDefault().post(messageEvent);
                // The row's id is deleted from both the entity's own table and the Pnt table, so
                // the two are assumed to share the same key.
                GreenDaoMethod.getInstance().deleteByKey(entity.getNamee(), Long.valueOf(String.valueOf(mapCur.get("id"))));
                GreenDaoMethod.getInstance().deleteByKey(Pnt.class, Long.valueOf(String.valueOf(mapCur.get("id"))));
                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                ((List) m_Map.get("list")).remove(mapCur);
                // The row is removed from the list held in m_Map and the list is shown again,
                // which relies on m_Map still holding the list on screen.
                m_View.showData(m_Map);
                // The row must carry "longitude" and "latitude". Without them, parsing throws here
                // and is caught below after the records are already deleted, so PntManager is left
                // unchanged.
                double x = Double.valueOf(String.valueOf(mapCur.get("longitude")));
                double y = Double.valueOf(String.valueOf(mapCur.get("latitude")));
                // PntManager keeps the coordinate while any other point still exists there, and
                // removes it only once none is left.
                int iPntCount = getPointCount(x, y);
                if (iPntCount == 0) {//删除点要素后 当点个数为0时，删除PntManager中该坐标
                    PntManager.getInstance().remove(x, y);
                }
            } else if ("Query_From_Internet".equals(query_from)) {//联网删除
                m_DataSoucreEngine.getDbOrNetDataSourcePubConstant().deleteByKey(CxServiceNoDef.Delete, queryModel.getAttributeItemInfo().getNamee(),
                        mapCur.get("id"), new CxCallBack() {
                            @Override
                            public void doCallBack(String s, Object[] objects) {

                            }

                            @Override
                            public void doAsyncTask(String s, Object o, String s1) {
                                // The first element of the reply array is read as a map. A "ret"
                                // of 1 means failure, and its "msg" is shown while the row stays
                                // in the list.
                                Map mapResult = FastJsonUtil.ObjectToMap(FastJsonUtil.toArray(o.toString())[0]);
                                if (mapResult.containsKey("ret") && Integer.valueOf(String.valueOf(mapResult.get("ret"))) == 1) {
                                    String msg = (String) mapResult.get("msg");
                                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                                    ((List) m_Map.get("list")).remove(mapCur);//移除当前
                                    // The row is removed from the list on screen only after the
                                    // server confirms the delete.
                                    m_View.showData(m_Map);
                                }

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the local points stored at exactly (x, y). A failed query also returns 0, which
     * deleteItem treats as no points left.
     */
    private int getPointCount(double x, double y) {
        int iCount = 0;
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("x", x);
            map.put("y", y);
            List<Pnt> listPnts = GreenDaoMethod.getInstance().queryForFieldValues(Pnt.class, map);
            iCount = listPnts.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iCount;
    }

    /**
     * json转map
     */
    private Map convertJsonObjectToMap(Map fldMap) {
        // Copies the keys and values into a new HashMap without converting the values.
        Map map = new HashMap();
        Object key;
        Set keys = fldMap.keySet();
        List list = new ArrayList(keys);
        for (int k = 0; k < list.size(); k++) {
            key = list.get(k);
            map.put(list.get(k), fldMap.get(key));
        }
        return map;
    }

}
