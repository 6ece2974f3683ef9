/*
 * Shows the plan-task calendar: it loads plans for a stored date, lets the user pick another day
 * and can switch to the list-style task screen. m_mapData, taken from Utils, holds the dates.
 * onSelectedDayChange rewrites those dates, and the queries read them both when sent and when
 * their replies arrive. Queries go out through the presenter with this fragment as the handler.
 * doAsyncTask passes each reply back to the presenter according to its action. A type 1809 event
 * repeats the plan query for the current date.
 */
package com.jalnorex.zpubuipatrol.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.method.GPSPermissionMethod;
import com.jalnorex.zpubuipatrol.presenter.PatrolTaskMainConstant;
import com.jalnorex.zpubuipatrol.presenter.PatrolTaskMainPresenter;
import com.jalnorex.zpubuipatrol.util.Utils;

import java.util.HashMap;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zpubuipatrol.define.PatrolServiceNo;

public class PatrolTaskMainCalendarFragment extends FunctionFragment implements PatrolTaskMainConstant.IViewDelegate,CalendarView.OnDateChangeListener {
    //单例模式
    protected static BaseFragment m_Instance;
    //服务代理类
    private PatrolTaskMainConstant.ServiceDelegate m_ServiceDelegate;
    //公用Utils
    private Utils m_Utils = Utils.getInstance();
    private GPSPermissionMethod m_GpsPermissionMethod;

    /**
     * Keys used: result holds the header text, date holds yyyy-MM-dd for queries, dateNumber holds
     * yyyyMMdd for handling replies, and dateStr holds unpadded month and day text.
     */
    private Map m_mapData;

    public static BaseFragment getInstance(){
        if (m_Instance==null) {
            m_Instance = new PatrolTaskMainCalendarFragment();
        }
        return m_Instance;
    }

    @Override
    public void callback() {
        super.callback();
        m_Instance = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrol_fragment_task_main_calendar;
    }

    @Override
    protected void initView() {
        try{
            ViewGroup layout = (ViewGroup)m_ContentView.findViewById(R.id.content);
            setTitle(layout,"计划任务（日历模式）",this);
            ImageView rightButton = (ImageView)m_ContentView.findViewById(R.id.toolbar_rightbtn);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setBackgroundResource(R.mipmap.patrol_ic_list);

            m_ServiceDelegate = new PatrolTaskMainPresenter(getActivity(),this);
            m_GpsPermissionMethod = new GPSPermissionMethod();
            // Only a reference is stored, so the day changes written later go into the very map
            // Utils.getData returned.
            m_mapData = m_Utils.getData();

            TextView textView = (TextView)m_ContentView.findViewById(R.id.txt_data);
            textView.setText((String) m_mapData.get("result"));

            // The first plan query is sent as soon as the view is built, using the stored date.
            m_ServiceDelegate.queryPatplans(CxServiceNoDef.Query,(String) m_mapData.get("date"),this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try{
            //判断GPS是否关闭
            m_GpsPermissionMethod.showTipsDialog(getActivity());
            Object objectParam = getObject();
            if(objectParam!=null){
                HashMap<String,Object> paramMap = (HashMap<String,Object>)objectParam;
                // The scan flag is read only when an object map was passed in; otherwise the Utils
                // setting is left as it was.
                Boolean isNotNeedScan = (Boolean)paramMap.get("pat_device_scan");
                m_Utils.setPatrolNeedScan(isNotNeedScan);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void initListener() {
        try{
            CalendarView calendarView = (CalendarView)m_ContentView.findViewById(R.id.calendar_task);
            //设置日期改变时触发
            calendarView.setOnDateChangeListener(this);
            m_ContentView.findViewById(R.id.toolbar_rightbtn).setOnClickListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void doAsyncTask(String action, Object data, String sDes) {
        switch (action) {
            case CxServiceNoDef.Query: {
                // dateNumber is read when the reply arrives, so a day picked while the query was
                // pending changes the date used here.
                m_ServiceDelegate.dealQueryPatplans(data, (String) m_mapData.get("dateNumber"));
                break;
            }
            case PatrolServiceNo.getHisPatrolTask: {
                m_ServiceDelegate.dealQueryChoosePatplans(data, (String) m_mapData.get("dateNumber"), (String) m_mapData.get("date"));
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.toolbar_rightbtn) {
            FragmentStack.getInstance().showFragment(R.id.container_main, getFragmentManager(), TodoTaskFragment.getInstance());
        } else if (viewId == R.id.fltbtn_taskdetail) {
            // The detail button queries history for the last picked day, as stored by
            // onSelectedDayChange.
            m_ServiceDelegate.queryPatplans(PatrolServiceNo.getHisPatrolTask,(String) m_mapData.get("date"),this);
        }
    }

    /**
     * 自带日历控件，选择天时触发
     * @param calendarView
     * @param year
     * @param month
     * @param day
     */
    @Override
    public void onSelectedDayChange(CalendarView calendarView, int year, int month, int day) {
        try{
            String years = String.valueOf(year);
            // CalendarView months start at 0, so the index is shifted by one and padded when below
            // 9: index 8 gives 09 and index 9 gives 10. Days below 10 are padded too, so 5 gives
            // 05. Picking a day only updates the map and sends no query.
            String months = month < 9 ? "0"+(month+1) : String.valueOf(month+1);
            String days = day < 10 ? "0"+day : String.valueOf(day);
            m_mapData.put("dateNumber",years + months + days);
            m_mapData.put("date",years+"-"+months+"-"+days);
            m_mapData.put("dateStr",((month+1)+"月"+day+"日"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = true)
    public void onEvent(MessageEvent event) {
        // If the most recent sticky MessageEvent has type 1809 when this fragment registers, it is
        // delivered then and also triggers a reload.
        if (event.getType() == 1809) {
            m_ServiceDelegate.queryPatplans(CxServiceNoDef.Query,(String) m_mapData.get("date"),this);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
