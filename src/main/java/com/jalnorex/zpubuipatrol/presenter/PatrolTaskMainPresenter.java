/*
 * Loads the patrol plans in force on a given day and uses the reply in two ways. dealQueryPatplans
 * fills the today-task and to-do counters on the view. dealQueryChoosePatplans packs the plans
 * with the two date strings into a map and opens the selected-day fragment with it. initData must
 * run first, since queryPatplans goes through the query interface it stores. queryPatplans only
 * sends the request, and the caller's callback decides which deal method gets the reply.
 */
package com.jalnorex.zpubuipatrol.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.TextView;

import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubuipatrol.util.SnackBar;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.bean.Patplans;
import com.jalnorex.zpubuipatrol.fragment.PatrolSelectedDayFragment;
import com.jalnorex.zpubuipatrol.util.Utils;

import java.util.HashMap;
import java.util.List;

public class PatrolTaskMainPresenter extends CommonPresenterBase<PatrolTaskMainConstant.IViewDelegate> implements PatrolTaskMainConstant.ServiceDelegate {
    
    private String className;
    /**
     * Null until initData succeeds.
     */
    private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;
    
    public PatrolTaskMainPresenter(Activity baseFragment, PatrolTaskMainConstant.IViewDelegate filterView) {
        super(baseFragment, filterView);
        className = getClassName(PatrolTaskMainPresenter.class);
    }
    
    /**
     * Also hands the engine to the shared Utils instance; failures are printed and leave the field
     * null.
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
     * Both date bounds are noon of cTime, so a plan matches when its startday is at or before that
     * noon and its endday at or after it, that is, when it is in force on that day. Only plans of
     * the current user with pst above zero are returned, newest startday first. The params string
     * holds the user id and the two noon times, typed "i,t,t".
     */
    @Override
    public void queryPatplans(String tableName, String cTime, CxCallBack cb) {
        try {
            String orderbyField = "startday desc";
            String whereStr = "userid=? and pst>0 and startday<=? and endday>=?";
            String patLmt = DBUserMethod.getUserID() + ", " + cTime + " 12:00:00" + "," + cTime + " " + "12:00:00";
            String type = "i,t,t";
            String cx = "7";
            String cl = "4";
            m_dbOrNetDataSourcePubConstant.query(tableName, Integer.parseInt(cx), Integer.parseInt(cl), whereStr, type, patLmt, orderbyField, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The empty-list snackbar does not return, so on an empty reply both counters are still set,
     * to "0个".
     */
    @Override
    public void dealQueryPatplans(Object obj, String cTime) {
        try {
            List<Patplans> patplansList = FastJsonUtil.toList(obj.toString(), Patplans.class);
            if (ValueUtil.isListEmpty(patplansList)) {
                SnackBar.showSnackBar(getWeakRefActivity().get(), cTime + "无计划任务");
            }
            // Counts the plans with pst above zero; for example, three plans with pst 2, 0 and 1
            // show "3个" for today and "2个" to do.
            int count = 0;
            for (Patplans patplans : patplansList) {
                if (patplans.getPst() > 0) {
                    count++;
                }
            }
            TextView txt_todaytask = (TextView) m_View.findView(R.id.txt_todaytask);
            TextView txt_todotask = (TextView) m_View.findView(R.id.txt_todotask);////////////////获取id
            txt_todaytask.setText(patplansList.size() + "个");/////////////给组件赋值
            txt_todotask.setText(count + "个");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * The map carries the plans under "list", cTime under "data" and selectTime under "date"; the
     * fragment reads them by these keys.
     */
    @Override
    public void dealQueryChoosePatplans(Object obj, String cTime, String selectTime) {
        try {
            HashMap hashMap = new HashMap();
            List<Patplans> patplansList = FastJsonUtil.toList(obj.toString(), Patplans.class);
            // An empty plan list is reported before an empty cTime is checked, and either case
            // stops before the fragment is shown.
            if (ValueUtil.isListEmpty(patplansList)) {
                SnackBar.showSnackBar(getWeakRefActivity().get(), cTime + "无计划任务");
                return;
            }
            hashMap.put("list", patplansList);
            hashMap.put("data", cTime);
            hashMap.put("date", selectTime);////////////传值
            if (ValueUtil.isEmpty(cTime)) {
                SnackBar.showSnackBar(getWeakRefActivity().get(), "当前时间不能为空");
                return;
            }
            ActivityBase ab = (ActivityBase) m_weakRefActivity.get();
            FragmentStack.getInstance().showFragment(R.id.container_main, ab.getSupportFragmentManager(), PatrolSelectedDayFragment.getInstance(), hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
