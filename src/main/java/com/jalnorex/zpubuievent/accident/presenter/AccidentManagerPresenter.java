/*
 * Lists, locates and deletes patrol events for a screen, sending every request through a data
 * source that initData must set first, since each query and delete method dereferences it.
 * queryPatEvent builds either a user-scoped or an entity-scoped filter and picks the parameterized
 * query2 call or the classic query call from a global flag. dealQueryPatEvent parses a list
 * result, updates the pager and hands the events to the view. The locate methods and
 * dealQueryGraphByPatpnt turn event or point data into a LocationInfo and post it on the default
 * EventBus instead of returning it.
 */
package com.jalnorex.zpubuievent.accident.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.EntityNo;
import org.greenrobot.eventbus.EventBus;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.model.LocationInfo;
import com.jalnorex.zpubbas.model.Pager;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubuibas.util.PagerUtil;
import com.jalnorex.zpubuievent.R;
import com.jalnorex.zpubuievent.accident.bean.DeviceInfo;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;
import com.jalnorex.zpubuievent.accident.bean.PatPnt;
import com.jalnorex.zpubuievent.accident.def.PatEventDef;

import java.util.HashMap;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

public class AccidentManagerPresenter extends CommonPresenterBase<AccidentManagerConstant.IViewDelegate> implements AccidentManagerConstant.ServiceDelegate {
    /* daos
     */
    private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;

    /**
     * Used as the name of the background thread started by copy.
     */
    private String className = getClassName(AccidentManagerPresenter.class);

    /*
    activity
     */
    public AccidentManagerPresenter(Activity weakRefActivity, AccidentManagerConstant.IViewDelegate view) {
        super(weakRefActivity, view);
    }
    /*
     * Initialize dao
     */
    @Override
    public void initData() {
        // Takes the data source from the shared DataSourceEngine instance for this application;
        // the activity must still be alive here because the weak reference is dereferenced without
        // a null check.
        m_dbOrNetDataSourcePubConstant = DataSourceEngine.getInstance(
                (ApplicationBase) m_weakRefActivity.get().getApplication()).getDbOrNetDataSourcePubConstant();
    }

    @Override
    public void dealQueryPattask(Object json) {
    }

    public void copy() {
        final Handler hdl = getHandler("copy", m_View);
        Thread svc = new HandlerThread(className){
            @Override
            public void run() {
            }
        };
        svc.start();
    }
    @Override
    public void queryPatEvent(CxCallBack cb, EntityNo entity, int pageNum) {
        // Any failure while building or sending the query is only printed; the catch does not call
        // cb.
        try {
            String orderby = "";
            HashMap<String, Object> map = new HashMap<String, Object>();
            String types = "";
            String vals = "";
            String exp = "";

            // With no entity, lists events created by the current user, newest creation date
            // first, matching cjrid against the user id as one integer ("i") parameter.
            if (ValueUtil.isEmpty(entity)){
                vals = DBUserMethod.getUserID() + "";
                orderby = "cjrq desc";
                map.put("_key", "mAcciManPQueryPatEvent2");
                map.put("vals", vals);
                map.put("pageno", pageNum);
                map.put("orderby", orderby);
                exp = "cjrid=?";
                types = "i";
            } else {
                // The entity's major, minor and id are wrapped in %25, the URL-encoded percent
                // sign, so the LIKE pattern finds this fragment anywhere in entityjson; for major
                // 3, minor 5 and id 12 the value is %25"major":3,"minor":5,"id":12%25. The stored
                // JSON must use exactly this key order and spacing to match.
                vals = "%25\"major\":" + entity.getMajor() + ",\"minor\":" +
                        entity.getMinor() + ",\"id\":" + entity.getId() + "%25";
                // Here the pattern is written into the expression itself, so no parameter type is
                // set.
                exp = "entityjson like '" + vals + "'";

                orderby = "id desc";
                map.put("_key", "mAcciManPQueryPatEvent");
                map.put("vals", vals);
                map.put("pageno", pageNum);
                map.put("orderby", orderby);
            }

            // The global flag chooses the request form: query2 sends only the keyed map, whose
            // _key names the query, while query sends the expression, types and values directly.
            if (ApplicationBase.m_bUrlParameterized) {
                m_dbOrNetDataSourcePubConstant.query2(CxServiceNoDef.Query,
                        Integer.parseInt(PatEventDef.MAJOR_PAT61),
                        Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT),
                        map,
                        cb);
            } else {
                // With no parameter types (the entity branch) the values are cleared because the
                // pattern already sits in exp; the user branch keeps the id for its single
                // placeholder.
                vals = types.length() == 0 ? "":vals;
                m_dbOrNetDataSourcePubConstant.query(CxServiceNoDef.Query,
                        Integer.parseInt(PatEventDef.MAJOR_PAT61),
                        Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT),
                        exp,
                        types,
                        vals,
                        orderby,
                        pageNum,
                        cb);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * 常规方式
     * @param cb
     * @param map
     * @param pageNum
     */
    @Override
    public void queryPatEvent2(CxCallBack cb, HashMap<String, String> map, int pageNum) {
        try {
            // The caller supplies the raw query parts under _exp, types, vals and orderby, and
            // missing keys pass through as null; unlike queryPatEvent, this always uses the
            // classic query form whatever the parameterization flag says.
            String exp = map.get("_exp");
            String types = map.get("types");
            String vals = map.get("vals");
            String orderby=map.get("orderby");
            m_dbOrNetDataSourcePubConstant.query(CxServiceNoDef.Query,
                    Integer.parseInt(PatEventDef.MAJOR_PAT61),
                    Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT),
                    exp,
                    types,
                    vals,
                    orderby,
                    pageNum,
                    cb);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /*
     * 查询
     */
    @Override
    public void queryGraphByPatpnt(Long id, CxCallBack cb) {
        try {
            // Asks for the graph of one patrol point by id, passed as text; a null id becomes the
            // string "null".
            m_dbOrNetDataSourcePubConstant.getGraph(CxServiceNoDef.GetGraph,
                    Integer.parseInt(PatEventDef.MAJOR_PAT61),
                    Integer.parseInt(CxPatrolDefine.MINOR_PAT61_PNT),
                    String.valueOf(id),
                    cb
            );
        } catch(Exception exp) {
            exp.printStackTrace();
        }
    }

    /*
         * 处理查询事件列表后续
         */
    @Override
    public void dealQueryPatEvent(Object json, Pager pager) {

        try {
            // Expects a JSON array whose first element is an object carrying total and data; for
            // [{"total":"25","data":[...]}] total is 25 and data is the event array.
            JSONObject jsonObject1 = JSON.parseObject(JSON.parseArray(json.toString()).getString(0));
            String total = jsonObject1.getString("total");
            String data = jsonObject1.getString("data");

            // The pager is rebuilt from the total only when one is present, keeping the current
            // page number.
            if (!ValueUtil.isEmpty(total)) {
                PagerUtil.createPager(pager, pager.getPageNo(), Integer.parseInt(total));
            }
            List<PatEvent> items = FastJsonUtil.toList(data, PatEvent.class);
            // An empty page shows the empty view in rootacview and returns without calling
            // showData.
            if (ValueUtil.isListEmpty(items)) {
                m_View.showEmptyView((ViewGroup) m_View.findView(R.id.rootacview));
                return;
            }
            // The view receives the events under list and the updated pager under pager.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("list", items);
            map.put("pager", pager);
            m_View.showData(map);

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /*
     * 路线查询回调
     */
    @Override
    public void dealQueryGraphByPatpnt(Object json) {
        try {
            // Only the first point in the result is used; its coordinate list holds x at index 0
            // and y at index 1, so at least two values are needed.
            List<PatPnt> list = FastJsonUtil.toList(json.toString(), PatPnt.class);
            PatPnt patpnt = list.get(0);
            List<Double> coorlist = list.get(0).getCoor();
            if (ValueUtil.isListEmpty(coorlist) || coorlist.size() <= 0) {
                showToast("坐标为空");
            } else {

                double x = coorlist.get(0);
                double y = coorlist.get(1);

                LocationInfo pos = new LocationInfo();
                pos.setId(patpnt.getId().intValue());
                pos.setMap(patpnt.getMap());
                pos.setLayer(patpnt.getLayer());
                // The major is the fixed event major, while minor, map and layer come from the
                // point itself.
                pos.setMajor(Integer.parseInt(PatEventDef.MAJOR_PAT61));
                pos.setMinor(patpnt.getMinor());
                pos.setX(x);
                pos.setY(y);
                pos.setType(4);
                // Subscribers to LocationInfo on the default bus receive the position; nothing is
                // returned to the caller.
                EventBus.getDefault().post(pos);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /*
     * 删除事件
     */
    @Override
    public void deletePatEvent(PatEvent patEvent, CxCallBack cb) {
        try {
            m_dbOrNetDataSourcePubConstant.deleteByKey(CxServiceNoDef.Delete,
                    Integer.parseInt(PatEventDef.MAJOR_PAT61),
                    Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT),
                    patEvent.getId(),
                    cb);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /*
     * 定位事件
     */
    @Override
    public void locateDeviceEvent(PatEvent patEvent, EntityNo entity) {
        DeviceInfo deviceInfo = null;
        try {
            // entityjson is parsed as a list of devices; the first device whose major, minor and
            // id all equal the entity's is posted, and if none match, nothing is posted.
            List<DeviceInfo> devInfolist = FastJsonUtil.toList(patEvent.getEntityjson(), DeviceInfo.class);
            for (int i = 0; i < devInfolist.size(); i++) {
                deviceInfo = devInfolist.get(i);
                if (!(deviceInfo.getMajor() == entity.getMajor()
                        && deviceInfo.getMinor() == entity.getMinor()
                        && deviceInfo.getId() == entity.getId()))
                    continue;
                LocationInfo pos = new LocationInfo();
                pos.setId(deviceInfo.getId());
                pos.setMajor(Integer.parseInt(PatEventDef.MAJOR_PAT61));
                pos.setMinor(deviceInfo.getMinor());
                // coor must hold at least two values, x then y.
                pos.setX(deviceInfo.getCoor()[0]);
                pos.setY(deviceInfo.getCoor()[1]);
                pos.setLayer(PatEventDef.LAYER_PATEVENT);
                pos.setType(4);
                EventBus.getDefault().post(pos);
                break;
            }
        } catch (Exception exp) {
            // Parse or index failures show a toast here instead of a printed trace.
            showToast("空间位置解析异常，请检查数据！");
        }
    }

    /*
     * 查询事件关联的专题点
     */
    @Override
    public void locateDeviceEvent(PatEvent patEvent) {
        List<DeviceInfo> devInfolist = null;
        DeviceInfo deviceInfo = null;
        try {
            devInfolist = FastJsonUtil.toList(patEvent.getEntityjson(), DeviceInfo.class);
            // Without a target entity, the first device in entityjson is located; an empty or null
            // list posts nothing.
            if (!ValueUtil.isEmpty(devInfolist)) {
                deviceInfo = devInfolist.get(0);
                LocationInfo pos = new LocationInfo();
                pos.setId(deviceInfo.getId());
                pos.setMajor(Integer.parseInt(PatEventDef.MAJOR_PAT61));
                pos.setMinor(deviceInfo.getMinor());
                pos.setX(deviceInfo.getCoor()[0]);
                pos.setY(deviceInfo.getCoor()[1]);
                pos.setLayer(PatEventDef.LAYER_PATEVENT);
                pos.setType(4);
                EventBus.getDefault().post(pos);
            }
        } catch (Exception exp) {
            showToast("空间位置解析异常，请检查数据！");
        }
    }

    /*
     * 按事件id查询
     */
    @Override
    public void query(PatEvent patEvent, CxCallBack cb) {
        try {
            // Looks up tasks linked to the event under the PAT7 major and the task minor, not the
            // event tables used elsewhere in this class.
            if (ApplicationBase.m_bUrlParameterized) {
                // The parameterized form joins field, operator, value and a trailing NULL with
                // :@:; for id 42 the string is eventid:@:=:@:42:@:NULL.
                String str = "eventid:@:=:@:" + patEvent.getId().toString() + ":@:NULL";
                HashMap<String, Object> map = new HashMap<>();
                map.put("args", str);
                m_dbOrNetDataSourcePubConstant.query2(CxServiceNoDef.Query,
                        Integer.parseInt(PatEventDef.MAJOR_PAT7),
                        Integer.parseInt(CxPatrolDefine.MINOR_PAT_TASK),
                        map,
                        cb);
            } else {
                // The classic form binds the id to the eventid=? placeholder as an integer and
                // passes no ordering or page number.
                String str = patEvent.getId().toString();
                m_dbOrNetDataSourcePubConstant.query(CxServiceNoDef.Query,
                        Integer.parseInt(PatEventDef.MAJOR_PAT7),
                        Integer.parseInt(CxPatrolDefine.MINOR_PAT_TASK),
                        "eventid=?",
                        "i",
                        str,
                        cb);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

}
