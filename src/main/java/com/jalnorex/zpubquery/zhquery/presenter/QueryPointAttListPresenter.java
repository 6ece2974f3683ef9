/*
 * Presenter for a paged query result list. showList caches the rows and pager in map and pushes
 * them to the view, and the location and delete handlers act on a tapped row. A shared preference
 * chooses the source: the local SQLite store through GreenDaoMethod, or the network through the
 * data source engine, whose replies arrive in CxCallBack.doAsyncTask. Locating posts coordinates
 * on the EventBus, as a double pair for local rows or a LocationInfo for network rows. Deleting
 * asks for confirmation, removes the stored row, then drops it from the cached list and redraws,
 * so showList must run before any delete.
 */
package com.jalnorex.zpubquery.zhquery.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.jalnorex.zcommon.activity.CxCallBack;
import org.greenrobot.eventbus.EventBus;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zpubattributes.manager.PntManager;
import com.jalnorex.zpubattributes.utils.EntityUtil;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.model.LocationInfo;
import com.jalnorex.zpubbas.model.Pager;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.bean.gis.Pnt;
import com.jalnorex.zpubdb.bean.sys.Entity;
import com.jalnorex.zpubdb.engine.DataSoucreEngineConstant;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;
import com.jalnorex.zpubquery.zhquery.util.QueryPointListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class QueryPointAttListPresenter extends CommonPresenterBase<QueryPointAttListConstant.IViewDelegate> implements QueryPointAttListConstant.ServiceDelegate {


    /**
     * Engine whose network data source does the remote graph lookup and the remote delete; the
     * local branches do not use it.
     */
    private DataSoucreEngineConstant dataSoucreEngineConstant;

    public QueryPointAttListPresenter(Activity weakRefActivity, QueryPointAttListConstant.IViewDelegate iViewDelegate, DataSoucreEngineConstant dataSoucreEngineConstant) {
        super(weakRefActivity, iViewDelegate);
        this.dataSoucreEngineConstant = dataSoucreEngineConstant;
    }

    /**
     * Builds a new map on each call, so later deletes edit this latest list object; the view gets
     * the same map instance under the keys list and pager.
     */
    @Override
    public void showList(List<Map> mapList,Pager pager){
        map = new HashMap<>();
        map.put("list",mapList);
        map.put("pager",pager);
        m_View.showData(map);
    }

    /**
     * Rows last given to showList; null until showList runs, and deleteItem removes entries from
     * its list in place.
     */
    private HashMap<String,Object> map;

    /**
     * Resolves the tapped row from its view position, then locates it locally or over the network,
     * depending on the Query_From preference, which defaults to local. Exceptions raised before
     * the network request is made are caught and printed here, so a failed tap shows nothing.
     */
    @Override
    public void doClickLocation(final Activity activity, View v, PullToRefreshListView pullToRefreshListView, QueryPointListInfo queryListInfo) {
        try {
            // The query model list is read at position-1 while the adapter item is read at
            // position itself, so the two lists are offset by one.
            int position = pullToRefreshListView.getRefreshableView().getPositionForView(v);
            final QueryModel queryModel = queryListInfo.getQueryModelList().get(position-1);
            HashMap<String,Object> mapCur  = (HashMap<String,Object>) pullToRefreshListView.getRefreshableView().getAdapter().getItem(position);

            String from  = (String) SPUtil.get(m_weakRefActivity.get(),"Query_From","Query_From_Local_Sqlite");
            if("Query_From_Local_Sqlite".equals(from)){ //查看本地数据
                // Looks up the Pnt row that shares the list row's _id; if there is no match,
                // nothing is posted.
                List pntlist = GreenDaoMethod.getInstance().queryForEq("pnt","_id",Integer.valueOf(String.valueOf(mapCur.get("_id"))));
                if(pntlist.size()>0){
                    Pnt pnt = (Pnt) pntlist.get(0);
                    double[] point = {pnt.getX(), pnt.getY()};
                    // The local case posts a bare two-element array holding x then y.
                    EventBus.getDefault().post(point);
                }
            }else{ //查看网络数据
                // Requests the feature geometry by the model's major code and the row's id; the 0
                // argument is passed as is.
                dataSoucreEngineConstant.getDbOrNetDataSourcePubConstant().getGraph(CxServiceNoDef.GetGraph, Integer.valueOf(queryModel.getAttributeItemInfo().getMajor()), Integer.parseInt("0"),String.valueOf(mapCur.get("id")), new CxCallBack() {
                    @Override
                    public void doAsyncTask(String command, Object result, String param) {
                        try {
                            // An empty reply or the nodata marker shows a toast and stops. Any
                            // other reply clears the displayed list after the ret check, so an
                            // error reply keeps the list.
                            if(TextUtils.isEmpty(result.toString())||"[{\"nodata\":1}]".equals(result.toString())){
                                Toast.makeText(activity,"未查到位置信息",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Only the first element of the returned JSON array is read.
                            Map map = FastJsonUtil.ObjectToMap(FastJsonUtil.toArray(result.toString())[0]);
                            if(map.get("ret")!=null && map.get("ret").toString().equals("1")){
                                Toast.makeText(activity,map.get("msg") == null ? "未查到位置信息" : map.get("msg").toString(),Toast.LENGTH_SHORT).show();
                                return;
                            }
                            m_View.resetList(new ArrayList<HashMap>()); //清空数据
                            // coor is serialised back to text and parsed with org.json. If its
                            // first element prints with a comma, that element is itself a
                            // coordinate pair, so the shape is a line or polygon rather than a
                            // point.
                            String graph = JSONObject.toJSONString(map.get("coor"));
                            JSONArray jsonArray = new JSONArray(graph);
                            double lon,lat;
                            if(jsonArray.get(0).toString().contains(",")){ //线 或者面
                                JSONArray startJsonArray = jsonArray.optJSONArray(0);
                                JSONArray endJsonArray = jsonArray.optJSONArray(1);
                                double aflon = startJsonArray.optDouble(0);
                                double aflat  =  startJsonArray.optDouble(1);
                                double bflon  = endJsonArray.optDouble(0);
                                double bflat = endJsonArray.optDouble(1);
                                // Only the first two vertices are averaged. For example, vertices
                                // (120.0, 30.0) and (120.2, 30.4) give (120.1, 30.2).
                                lon = (aflon+bflon)/2.0;
                                lat = (aflat+bflat)/2.0;
                            }else{ //点
                                lon = jsonArray.optDouble(0);
                                lat = jsonArray.optDouble(1);
                            }
                            // id, map and layer come from the reply, while major and minor come
                            // from the clicked query model.
                            LocationInfo l = new LocationInfo();
                            l.setId(Long.valueOf( String.valueOf(map.get("id"))));
                            l.setMap(Integer.valueOf(String.valueOf(map.get("map"))));
                            l.setLayer(Integer.valueOf( String.valueOf(map.get("layer"))));
                            l.setMajor(queryModel.getAttributeItemInfo().getMajor());
                            l.setMinor(queryModel.getAttributeItemInfo().getMinor());
                            l.setX(lon);
                            l.setY(lat);
                            EventBus.getDefault().post(l);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void doCallBack(String command, Object[] params) {

                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void doClickDelete(final Activity activity, View v, PullToRefreshListView pullToRefreshListView, QueryPointListInfo queryListInfo) {
        try {
            int position = pullToRefreshListView.getRefreshableView().getPositionForView(v);
           final QueryModel queryModel = queryListInfo.getQueryModelList().get(position-1);
           final   HashMap<String,Object> mapCur  = (HashMap<String,Object>) pullToRefreshListView.getRefreshableView().getAdapter().getItem(position);
            new AlertDialog.Builder(activity)
                    .setTitle("温馨提示")
                    .setMessage("确定删除当前记录？")
                    .setCancelable(true)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            deleteItem(activity,mapCur,queryModel);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                        }
                    })
                    .show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除该记录
     * @param activity
     * @param mapCur
     * @param queryModel
     */
    private void deleteItem(final Activity activity, final HashMap<String,Object> mapCur, final QueryModel queryModel){
        // The Query_From preference picks the branch; a value that is neither the local nor the
        // internet one deletes nothing.
        try {
            String from  = (String) SPUtil.get(activity,"Query_From","Query_From_Local_Sqlite");
            if("Query_From_Local_Sqlite".equals(from)){ //查看本地数据
                Entity entity = EntityUtil.getCurEntity(queryModel.getAttributeItemInfo().getMajor(), queryModel.getAttributeItemInfo().getMinor());
                // Event 2002 carries the row's fields and is posted before the stored rows are
                // deleted.
                MessageEvent event = new MessageEvent(2002);
                event.put("Flds",mapCur);
                EventBus.getDefault().post(event);
                // Removes the entity table row and the Pnt row that share the same _id, with the
                // table name taken from the entity found by major and minor.
                GreenDaoMethod.getInstance().deleteByKey(entity.getNamee(),Long.valueOf(String.valueOf(mapCur.get("_id"))));
                GreenDaoMethod.getInstance().deleteByKey(Pnt.class,Long.valueOf(String.valueOf(mapCur.get("_id"))));
                Toast.makeText(activity,"删除成功",Toast.LENGTH_SHORT).show();
                ((List<Map>)map.get("list")).remove(mapCur);
                // The row has just been dropped from the list cached by showList, and the view
                // redraws from that same map.
                m_View.showData(map);
                // The row's longitude and latitude locate its map point.
                double x = Double.valueOf(String.valueOf(mapCur.get("longitude")));
                double y = Double.valueOf(String.valueOf(mapCur.get("latitude")));
                // The point is cleared from PntManager only when no Pnt row is left at exactly
                // these coordinates, so other rows at the same spot keep it shown.
                if(getPointCount(x,y)==0){
                    PntManager.getInstance().remove(x,y);
                }
            }else{
                if("Query_From_Internet".equals(from)){
                    dataSoucreEngineConstant.getDbOrNetDataSourcePubConstant().deleteByKey(CxServiceNoDef.Delete,queryModel.getAttributeItemInfo().getNamee(), mapCur.get("id"), new CxCallBack() {
                        @Override
                        public void doAsyncTask(String command, Object result, String param) {
                            Map map = FastJsonUtil.ObjectToMap(FastJsonUtil.toArray(result.toString())[0]);
                            // A ret of 1 marks a failure: its msg is shown and the list stays as
                            // it is.
                            if(map.containsKey("ret")&& Integer.valueOf(String.valueOf(map.get("ret")))==1){
                                String msg = (String) map.get("msg");
                                Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
                                return;
                            }else{
                                // On success the row is removed from the cached list through the
                                // outer instance's map, because the callback's local map hides the
                                // field.
                                Toast.makeText(activity,"删除成功",Toast.LENGTH_SHORT).show();
                                ((List<Map>)QueryPointAttListPresenter.this.map.get("list")).remove(mapCur);
                                m_View.showData(QueryPointAttListPresenter.this.map);
                            }
                        }

                        @Override
                        public void doCallBack(String command, Object[] params) {

                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Counts Pnt rows whose x and y are exactly equal to the arguments; an exception leaves the
     * count at 0.
     */
    private int getPointCount(double x,double y){
        Map<String, Object> fieldValues = new HashMap<>();
        fieldValues.put("x",x);
        fieldValues.put("y",y);
        int count =0;
        try {
            List list = GreenDaoMethod.getInstance().queryForFieldValues(Pnt.class,fieldValues);
            count = list.size();

        }catch (Exception e){
            e.printStackTrace();
        }
        return  count;
    }


}
