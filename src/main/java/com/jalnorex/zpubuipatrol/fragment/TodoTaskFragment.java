/*
 * Lists the patrol plans still to be handled in a pull-to-refresh list and lets the user open one
 * or switch to the history tab. initView inserts the radio toolbar above the content, reads the
 * shared date map from Utils and creates the presenter. Only after that can queryNetWorkData and
 * doAsyncTask run, because both use those fields. A query is sent with the map's "date" value, and
 * its result comes back through doAsyncTask, which hands it to the presenter with "dateNumber" and
 * the pager. A sticky bus event removes a handled plan from the adapter.
 */
package com.jalnorex.zpubuipatrol.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubuibas.adapter.ListViewBaseAdapter;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuicontainer.pulltorefresh.fragment.PullToRefreshListViewBaseFragment;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.adapter.PatrolTaskLVAdapter;
import com.jalnorex.zpubuipatrol.bean.Patplans;
import com.jalnorex.zpubuipatrol.presenter.TodoTaskConstant;
import com.jalnorex.zpubuipatrol.presenter.TodoTaskPresenter;
import com.jalnorex.zpubuipatrol.util.Utils;

import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

/**
 * 待处理任务
 */
public class TodoTaskFragment extends PullToRefreshListViewBaseFragment<Patplans> implements TodoTaskConstant.IViewDelegate  {

    private Utils m_utils = Utils.getInstance();
    private TodoTaskConstant.ServiceDelegate m_serviceDelegate;
    private Map m_mapData;
    /**
     * One shared instance, kept in a static field; callback clears it so that the next getInstance
     * call builds a new fragment.
     */
    protected static BaseFragment m_Instance;//全局 fragment

    public static BaseFragment getInstance() {
        if (m_Instance == null) {
            m_Instance = new TodoTaskFragment();
        }
        return m_Instance;
    }
    @Override
    public void callback() {
        // The parent callback runs once, and a second time when the history fragment is the
        // current one on the stack. Any exception is printed, and one thrown before the reset
        // below leaves m_Instance set.
        try {
            super.callback();
            if(FragmentStack.getInstance().getCurrentFragment() instanceof HistoryTaskFragment){
                super.callback();
            }
            m_Instance = null;
        }catch (Exception e){
            e.printStackTrace();
        }
   }
    @Override
    public boolean useEventBus(){
        // Returning true opts this fragment into the event bus, which delivers onEvent.
        return true;
    }
    @Override
    public int getLayoutId() {
        return R.layout.patrol_fragment_todo;//待处理的任务
    }


    @Override
    protected void initView() {
        try{
            FragmentActivity activity = getActivity();

            ViewGroup viewGroup = (ViewGroup)m_ContentView.findViewById(R.id.content);
            // The toolbar is inflated with attachToRoot false and then added at index 0, so it
            // becomes the first child of the content group.
            viewGroup.addView(LayoutInflater.from(activity).inflate(R.layout.patrol_toolbar_radiogroup, viewGroup,false), 0);

            //选中的时候的文字颜色
            RadioButton rbtodo = (RadioButton) findView(R.id.rbtodo);//待办
            // Marks the to-do tab as the selected one by giving it the primary colour and the
            // pressed left-hand background.
            rbtodo.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            rbtodo.setBackgroundResource(R.drawable.patrol_layout_bg_shape_radio_left_pressed);

            // queryNetWorkData and doAsyncTask both read these two fields, so they are assigned
            // before super.initView runs.
            m_mapData = m_utils.getData();
            m_serviceDelegate = new TodoTaskPresenter(getActivity(), this);
            super.initView();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载数据
     * @param mode
     */
    @Override
    public void queryNetWorkData(int mode) {
        //查询未完成的任务
        m_serviceDelegate.queryPatplans(CxServiceNoDef.Query, (String) m_mapData.get("date"),mode,this);
    }

    /**
     * Only the Query command is handled; results for any other command are ignored.
     */
    @Override
    public void doAsyncTask(String command, Object result, String error) {
        switch (command) {
            case CxServiceNoDef.Query://查询未完成的任务
                m_serviceDelegate.dealQueryChoosePatplans(result, (String) m_mapData.get("dateNumber"), m_pager);
                break;
        }
    }

    /****************************重写点击事件************************/
    @Override
    public void onClick(View v) {
        // Views whose id matches none of the three branches are ignored.
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            callback();
        } else if (id == R.id.list_item) {//子项中的被点击按钮
            doClickListItem(v);
        } else if (id == R.id.rbhistory) {//切换到历史任务
            doClickRbhistoryView(v);
        }
    }

    /**
     * 子项中的被点击按钮
     * @param v
     */
    private void doClickListItem(View v) {
        try {
            // The clicked view is a button inside a row. getPositionForView maps it back to that
            // row's position, which is then used to read the plan from the list's adapter.
            int position = m_refreshView.getRefreshableView().getPositionForView(v);
            Patplans patplans = (Patplans)m_refreshView.getRefreshableView().getAdapter().getItem(position);//Adapter 传递过来的值
            BaseFragment fragment;
            // Type 3 opens device detail and type 2 opens guard-region detail. Any other value,
            // such as 1, opens line detail. The chosen plan is passed to the shown fragment.
            if(patplans.getLx() == 3){
                fragment = PatrolDeviceDetailFragment.getInstance();//设备巡检
            }else if(patplans.getLx() == 2){
                fragment = PatrolGuardRegionDetailFragment.getInstance();//守护区巡检
            }else{
                fragment = PatrolLineDetailFragment.getInstance();//线路巡检
            }
            FragmentStack.getInstance().showFragment(R.id.container_main, getFragmentManager(), fragment,patplans);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 关闭当前页面,切换到历史任务
     * @param v
     */
    private void doClickRbhistoryView(View v) {
        // Runs this page's callback before showing the history fragment.
        callback();
        FragmentStack.getInstance().showFragment(R.id.container_main,getFragmentManager(), HistoryTaskFragment.getInstance());
    }

    @Override
    public BaseAdapter getAdapter() {
        // Builds a new adapter over m_listData on each call.
        return new PatrolTaskLVAdapter(getActivity(),m_listData);
    }

    /**
     * Because the subscription is sticky, an event posted before this fragment registered is still
     * delivered. It is handled on the main thread at priority 100.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = true)
    public void onEvent(final MessageEvent event) {
        switch (event.getType()) {
            // Type 1809 carries the plan under the key "object"; other event types are ignored.
            case 1809://更新待办任务界面
                Patplans patplans = (Patplans)event.get("object");
                update(patplans);
                break;
        }
    }

    private void update(Patplans patplans) {
        // A null plan is ignored. Otherwise the matching item is removed from the list's adapter.
        if (null != patplans) {
            ((ListViewBaseAdapter)m_PullToRefresh.getBaseAdapter(m_refreshView)).removeItem(patplans);
        }
    }
}
