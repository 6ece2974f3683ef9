/*
 * Presents one day's location track. initData builds a data-source engine and keeps its query
 * interface. queryPatlocaterec asks that interface for the current user's location records within
 * the day. dealPatlocaterecByQuery turns the JSON reply into Patlocaterec objects and opens the
 * map track fragment with them, or shows a toast when none came back. initData must run before
 * queryPatlocaterec, because the query goes through the field it sets; without it the call throws
 * and the exception is only printed.
 */
package com.jalnorex.zpubuipatrol.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.bean.Patlocaterec;
import com.jalnorex.zpubuipatrol.fragment.PatrolMapTrackLineFragment;
import com.jalnorex.zpubuipatrol.util.Utils;

import java.util.List;
import com.jalnorex.zpubuipatrol.define.PatrolServiceNo;

public class PatrolSelectDayPresenter extends CommonPresenterBase<PatrolSelectDayConstant.IViewDelegate> implements PatrolSelectDayConstant.ServiceDelegate {
    
    private String className;
    /**
     * Set only by initData and null until that succeeds.
     */
    private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;
    
    public PatrolSelectDayPresenter(Activity baseFragment, PatrolSelectDayConstant.IViewDelegate filterView) {
        super(baseFragment, filterView);
        className = getClassName(PatrolSelectDayPresenter.class);
    }
    
    /**
     * The engine is also handed to the shared Utils instance, so code that reads it from Utils
     * uses the same data source; any failure here is only printed and leaves the field null.
     */
    @Override
    public void initData() {
        try {
            DataSourceEngine dataSourceEngine = new DataSourceEngine((ApplicationBase) m_weakRefActivity.get().getApplication(), true);
            m_dbOrNetDataSourcePubConstant = dataSourceEngine.getDbOrNetDataSourcePubConstant();
            Utils.getInstance().setDataSourceEngine(dataSourceEngine);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
     * The three comma-joined params line up with the three placeholders and the type string
     * "i,t,t": for a date D they are the user id, "D 00:00:00" and "D 23:59:59". Only records
     * lying wholly within that day match, ordered by id ascending, and the reply goes to cb.
     */
    @Override
    public void queryPatlocaterec(CxCallBack cb, String date) {
        try {
            String orderbyField = "id ASC";
            String whereStr = "userid=? and qsrq >=? and zzrq <=?";
            String params = DBUserMethod.getUserID() + "," + date + " 00:00:00" + "," + date + " 23:59:59";
            String type = "i,t,t";
            String tableName = PatrolServiceNo.QueryByQuery;
            String cx = "7";
            String cl = "6";
            m_dbOrNetDataSourcePubConstant.query(tableName, Integer.parseInt(cx), Integer.parseInt(cl), whereStr, type, params, orderbyField, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A non-empty list is passed as the argument of the track fragment shown in the main
     * container; any parse or display error is printed and its text is shown in a toast.
     */
    @Override
    public void dealPatlocaterecByQuery(String json) {
        try {
            List<Patlocaterec> list = FastJsonUtil.toList(json, Patlocaterec.class);
            if (ValueUtil.isListEmpty(list)) {
                showToast("没有收集到您的轨迹记录！");
            } else if (list.size() > 0) {
                ActivityBase at = (ActivityBase) m_weakRefActivity.get();
                FragmentStack.getInstance().showFragment(R.id.container_main, at.getSupportFragmentManager(), PatrolMapTrackLineFragment.getInstance(), list);
            } else {
                showToast("没有收集到您的轨迹记录！");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showToast(ex + "");
        }
    }
}
