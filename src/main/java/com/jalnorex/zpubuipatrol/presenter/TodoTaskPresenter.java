/*
 * Loads the current user's patrol plans page by page and hands each page to the view.
 * queryPatplans sends a paged query through the interface that initData sets.
 * dealQueryChoosePatplans first checks the reply for the socket error code and then reads the
 * total and the rows from it. It updates the Pager and either shows the empty view or passes the
 * list and the pager to showData.
 */
package com.jalnorex.zpubuipatrol.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.model.Pager;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubuibas.util.PagerUtil;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.bean.Patplans;

import java.util.HashMap;
import java.util.List;
import com.jalnorex.zcommon.exception.Exp;

public class TodoTaskPresenter extends CommonPresenterBase<TodoTaskConstant.IViewDelegate> implements TodoTaskConstant.ServiceDelegate {
    
    private String className;
    private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;
    
    public TodoTaskPresenter(Activity baseFragment, TodoTaskConstant.IViewDelegate filterView) {
        super(baseFragment, filterView);
        className = getClassName(TodoTaskPresenter.class);
    }
    
    /**
     * There is no try block here, so a failure to build the engine reaches the caller, and the
     * engine is not given to Utils.
     */
    @Override
    public void initData() {
        DataSourceEngine dataSourceEngine = new DataSourceEngine((ApplicationBase) m_weakRefActivity.get().getApplication(), true);
        m_dbOrNetDataSourcePubConstant = dataSourceEngine.getDbOrNetDataSourcePubConstant();
    }
    
    public void copy() {
        Handler h = getHandler("copy", m_View);
        Thread t = new HandlerThread(className) {
            @Override
            public void run() {
            
            }
        };
        t.start();
    }
    
    /**
     * Matches plans of the current user with pst above zero whose startday is at or before noon of
     * cTime, with no bound on endday, newest first. The user id and the noon time fill the two
     * placeholders typed "i,t", and pageNo is passed on to the query.
     */
    @Override
    public void queryPatplans(String tableName, String cTime, int pageNo, CxCallBack cb) {
        try {
            String orderbyField = "startday desc";
            ////////////////排序
            String whereStr = "userid=? and pst>0 and startday<=?";
            String patLmt = DBUserMethod.getUserID() + "," + cTime + " 12:00:00";
            String type = "i,t";
            String cx = "7";
            String cl = "4";
            m_dbOrNetDataSourcePubConstant.query(tableName, Integer.parseInt(cx), Integer.parseInt(cl), whereStr, type, patLmt, orderbyField, pageNo, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void dealQueryChoosePatplans(Object obj, String cTime, Pager pager) {
        try {
            // A reply equal to the text of Exp.SOCKET_EXP is shown as a toast, and nothing else
            // happens.
            if (obj.toString().equals(String.valueOf(Exp.SOCKET_EXP))) {
                Toast.makeText(m_weakRefActivity.get(), obj.toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            // The reply is a JSON array whose first element is an object with "total" and "data".
            // For example, [{"total":"25","data":[...]}] gives total "25", and the pager is
            // rebuilt for its current page with 25 records.
            JSONObject parseObject = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.parseArray(obj.toString()).getString(0));
            HashMap hashMap = new HashMap();
            String total = parseObject.getString("total");
            String rows = parseObject.getString("data");
            // A missing total leaves the pager as it was; a non-numeric one throws and is printed,
            // so nothing is shown.
            if (!ValueUtil.isEmpty(total)) {
                PagerUtil.createPager(pager, pager.getPageNo(), Integer.parseInt(total));
            }
            List<Patplans> patplansList = FastJsonUtil.toList(rows, Patplans.class);
            // With no rows, the empty view is placed in the rootacview container and showData is
            // not called.
            if (ValueUtil.isListEmpty(patplansList)) {
                m_View.showEmptyView((ViewGroup) m_View.findView(R.id.rootacview));
                return;
            }
            hashMap.put("list", patplansList);
            hashMap.put("pager", pager);
            m_View.showData(hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
