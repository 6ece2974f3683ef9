/*
 * Queries attachment records for an entity and turns the JSON result into display rows for the
 * view. initData must run first: it builds a DataSourceEngine and keeps its data source, entity
 * manager and field manager, which query and dealQuery both use. query passes the request to the
 * data source with a result callback, and dealQuery later converts the returned string into one
 * map per record, then tells the view to refresh.
 */
package com.jalnorex.zpubattributes.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.manager.EntityManagerConstant;
import com.jalnorex.zpubdb.manager.FldManagerConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttAttachPresenter extends CommonPresenterBase<AttAttachConstant.IViewDelegate> implements AttAttachConstant.ServiceDelegate {
    private String className = getClassName(AttAttachPresenter.class);
    private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;
    private EntityManagerConstant m_entityManagerConstant;
    private FldManagerConstant m_fldManagerConstant;
    public AttAttachPresenter(Activity activity, AttAttachConstant.IViewDelegate iViewDelegate) {
        super(activity, iViewDelegate);
    }

    @Override
    public void initData(){
        // The activity is read through a weak reference, so this call needs the activity to still
        // be alive.
        DataSourceEngine dataSourceEngine=new DataSourceEngine((ApplicationBase) m_weakRefActivity.get().getApplication(),true);
        m_dbOrNetDataSourcePubConstant = dataSourceEngine.getDbOrNetDataSourcePubConstant();
        m_entityManagerConstant=dataSourceEngine.getEntityManagerConstant();
        m_fldManagerConstant=dataSourceEngine.getFldManagerConstant();
    }

    public void copy() {
        Handler handler = this.getHandler("copy", m_View);
        HandlerThread mHandlerThread = new HandlerThread(className) {
            public void run() {
            }
        };

        mHandlerThread.start();
    }
    @Override
    public void query(Map qrt, CxCallBack resultSetCallback) {
        try{
            // With parameterized URLs only args is sent through query2; otherwise exp, types and
            // vals go through query. Both branches parse major and minor from decimal strings.
            if (ApplicationBase.m_bUrlParameterized) {
                Map paramsH = new HashMap();
                paramsH.put("args", (String) qrt.get("args"));
                m_dbOrNetDataSourcePubConstant.query2("40100001", Integer.parseInt((String) qrt.get("major")),Integer.parseInt((String) qrt.get("minor")), paramsH, resultSetCallback);
            }else{
                m_dbOrNetDataSourcePubConstant.query("40100001",
                        Integer.valueOf(Integer.parseInt((String) qrt.get("major"))),
                        Integer.valueOf(Integer.parseInt((String) qrt.get("minor"))),
                        (String) qrt.get("exp"), (String) qrt.get("types"), (String) qrt.get("vals"),
                        resultSetCallback);
            }
        }catch (Exception e){
            // A missing key or non-numeric major or minor lands here, and the callback is then
            // never invoked.
            e.printStackTrace();
        }
    }
    //处理查询后的回调结果
    @Override
    public void dealQuery(int major, int minor,String result,List<HashMap<String, Object>> list){
        try{
            // The caller's list is cleared and refilled, so the view can keep showing the same
            // list object.
            list.clear();
            JSONArray array=FastJsonUtil.toJSONArray(result);
            //实体对应的表名
            String tabName =m_entityManagerConstant.queryEntityTabName(major,minor);
            List<Fld> fldList=m_fldManagerConstant.queryIsMcardFldList(tabName);
            for (int i = 0; i <array.size() ; i++) {
                JSONObject object=array.getJSONObject(i);
                HashMap<String, Object> map=new HashMap<>();
                for (int j = 0; j <fldList.size() ; j++) {
                    Fld fld=fldList.get(j);
                    // Example: for a field with colname "a" and namec "A", the record
                    // {"a":5,"b":6} yields {"A":5, "data": that record}; a column absent from the
                    // record maps to null.
                    map.put(fld.getNamec(), object.get(fld.getColname()));
                }
                //把查询回来的数据的value包含进去，由于map的key不是固定那几个值，所以通过这个data key取出来数据的value
                map.put("data", object);
                list.add(map);
            }
            // Only reached after every record is converted; on an exception the view is not
            // notified.
            m_View.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
