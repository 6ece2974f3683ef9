/*
 * Loads a user's past patrol-plan records one page at a time and hands each page to the view.
 * initData builds the data source from the activity's application and stores it in a field, so it
 * has to run before any query can reach the data source. queryPatplans sends a parameterized query
 * with the caller's callback. dealQueryChoosePatplans takes a response object, parses it, updates
 * the pager, and either passes the rows to the view or shows an empty view.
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
import com.alibaba.fastjson.JSONArray;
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

public class HistoryTaskPresenter extends CommonPresenterBase<HistoryTaskConstant.IViewDelegate> implements HistoryTaskConstant.ServiceDelegate {

    /**
     * Used only as the name of the thread that copy starts.
     */
    private String className = getClassName(HistoryTaskPresenter.class);
    /**
     * Set by initData and null until then; both query methods call through it inside a try, so a
     * query made before initData only prints an exception.
     */
    private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;

    public HistoryTaskPresenter(final Activity activity, HistoryTaskConstant.IViewDelegate httpViewDelegate) {
        super(activity,httpViewDelegate);
    }

    @Override
    public void initData() {
        try {
            // Any failure while building the data source is only printed, which leaves the field
            // unset.
            ApplicationBase application = (ApplicationBase) m_weakRefActivity.get().getApplication();
            DataSourceEngine dataSourceEngine = new DataSourceEngine(application,true);
            m_dbOrNetDataSourcePubConstant = dataSourceEngine.getDbOrNetDataSourcePubConstant();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copy(){
        Handler handler = getHandler("copy",m_View);
        final HandlerThread handlerThread = new HandlerThread(className) {
            @Override
            public void run() {

            }
        };
        handlerThread.start();
    }
    /**
     * 查询巡检任务记录
     *
     * @param key 服务Key
     * @param startDay 巡检日期
     * @param page 当前页码
     * @param cxCallBack 回调接口
     */
    public void queryPatplansOld(String key, String startDay, int page, final CxCallBack cxCallBack) {
        try {
            String major = "7";
            String mode = "4";
            // The start day is written straight into the date literal, so it must already be in
            // the yyyy-mm-dd form that to_date is given.
            String statement = "userid=" + DBUserMethod.getUserID() + "and pst=0and startday<=to_date('" + startDay + "','yyyy-mm-dd') order by startday desc";
            m_dbOrNetDataSourcePubConstant.queryByPage(key, Integer.parseInt(major), Integer.parseInt(mode), statement, page, cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryPatplans(String key, String startDay, int page, CxCallBack cxCallBack) {
        try {
            // The values are comma-joined in the same order as the placeholders and the types
            // "i,t". For user id 15 and day D the string is "15,D 12:00:00": an integer user id,
            // then a timestamp at noon of the given day.
            String fieldValues = DBUserMethod.getUserID() + ","+startDay+" 12:00:00";

            String major = "7";
            String mode = "4";
            // Matches rows whose pst is zero or negative and whose start day is no later than the
            // bound timestamp.
            String queryCondition = "userid=? and pst<=0 and startday<=?";
            String conditionTypes = "i,t";
            String orderByCondition = "startday desc";
            // Passing the page number makes the data source return a single page, newest start day
            // first.
            m_dbOrNetDataSourcePubConstant.query(key, Integer.parseInt(major), Integer.parseInt(mode), queryCondition,conditionTypes, fieldValues, orderByCondition, page, cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理查询巡检任务记录
     *  @param object  响应返回信息
     * @param key 服务Key
     * @param pager 当前页信息
     */
    public void dealQueryChoosePatplans(Object object, String key, Pager pager) {
        try {
            String result = object.toString();
            // A response equal to the text of Exp.SOCKET_EXP is shown as a toast and handling
            // stops, so the pager and the view are left as they were.
            if (result.equals(String.valueOf(Exp.SOCKET_EXP))) {
                Toast.makeText(m_weakRefActivity.get(), result, Toast.LENGTH_SHORT).show();
                return;
            }

            // The response must be a JSON array whose first element is an object holding "total"
            // and "data". An empty array makes getString(0) throw, and the exception is only
            // printed.
            JSONArray jsonArray = JSON.parseArray(result);
            JSONObject jsonObject = JSON.parseObject(jsonArray.getString(0));
            HashMap hashMap = new HashMap();
            String total_page = jsonObject.getString("total");
            String data = jsonObject.getString("data");
            // The pager is rebuilt only when "total" is present, from the current page number and
            // that value; otherwise it keeps its earlier state.
            if (!ValueUtil.isEmpty(total_page)) {
                PagerUtil.createPager(pager, pager.getPageNo(), Integer.parseInt(total_page));
            }

            List<Patplans> patplansList = FastJsonUtil.toList(data, Patplans.class);
            // When no rows come back, the empty view is attached to the root layout and showData
            // is not called.
            if (ValueUtil.isListEmpty(patplansList)) {
                m_View.showEmptyView((ViewGroup) m_View.findView(R.id.rootacview));
            } else {
                // The view reads the rows under "list" and the updated pager under "pager".
                hashMap.put("list", patplansList);
                hashMap.put("pager", pager);
                m_View.showData(hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
