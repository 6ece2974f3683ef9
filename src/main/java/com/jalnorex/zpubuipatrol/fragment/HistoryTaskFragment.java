package com.jalnorex.zpubuipatrol.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuicontainer.pulltorefresh.fragment.PullToRefreshListViewBaseFragment;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.adapter.PatrolTaskLVAdapter;
import com.jalnorex.zpubuipatrol.bean.Patplans;
import com.jalnorex.zpubuipatrol.presenter.HistoryTaskConstant;
import com.jalnorex.zpubuipatrol.presenter.HistoryTaskPresenter;
import com.jalnorex.zpubuipatrol.util.Utils;

import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

//已检任务
public class HistoryTaskFragment extends PullToRefreshListViewBaseFragment<Patplans> implements HistoryTaskConstant.IViewDelegate {
    /**
     * Static slot filled by getInstance and reset to null by callback.
     */
    protected static BaseFragment m_Instance;

    private Utils m_utils = Utils.getInstance();

    /**
     * Read once in initView. Both queryNetWorkData ("date") and doAsyncTask ("dateNumber") read
     * it, so neither can run before initView.
     */
    private Map m_mapData;

    @Override
    public void callback() {
        super.callback();
        if (FragmentStack.getInstance().getCurrentFragment() instanceof TodoTaskFragment) {
            super.callback();
        }
        // Clearing the slot makes the next getInstance call create a new fragment instead of
        // reusing this closed one.
        m_Instance = null;
    }

    public static BaseFragment getInstance() {
        if(m_Instance == null){
            m_Instance = new HistoryTaskFragment();
        }
        return m_Instance;
    }

    private HistoryTaskConstant.ServiceDelegate m_serviceDelegate;

    public int getLayoutId() {
        return R.layout.patrol_fragment_todo;
    }

    @Override
    protected void initView() {
        try {
            FragmentActivity activity = this.getActivity();
            ViewGroup toolbar = (ViewGroup) m_ContentView.findViewById(R.id.content);
            LayoutInflater inflater = LayoutInflater.from(activity);

            // Inflated against the content view with attachToRoot false, then added at index 0 so
            // the radio group comes before that view's existing children.
            View radioGroup = inflater.inflate(R.layout.patrol_toolbar_radiogroup,toolbar , false);
            toolbar.addView(radioGroup, 0);

            RadioButton rbhistory = (RadioButton)findView(R.id.rbhistory);
            // Colours and backgrounds the history button so it shows as the selected tab in this
            // fragment.
            rbhistory.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            rbhistory.setBackgroundResource(R.drawable.patrol_layout_bg_shape_radio_right_pressed);

            m_mapData = m_utils.getData();

            // The delegate has to exist before any page query, because queryNetWorkData and
            // doAsyncTask call it directly.
            m_serviceDelegate = new HistoryTaskPresenter(getActivity() , this);
            super.initView();
        } catch (Exception e) {
            // Setup failures are only printed, which can leave the map or delegate null; later
            // calls then fail inside their own try blocks.
            e.printStackTrace();
        }
    }

    @Override
    public void queryNetWorkData(int page) {
        try{
            // The page number passes straight through. The reply comes back to doAsyncTask under
            // the same Query service number.
            m_serviceDelegate.queryPatplans(
                    CxServiceNoDef.Query, (String) m_mapData.get("date"), page, this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void doAsyncTask(String PKG,Object result,String parameter) {
        // Only Query replies are handled; any other service number is ignored.
        if(!PKG.equals(CxServiceNoDef.Query)){
            return;
        }
        String dateNumber = (String) m_mapData.get("dateNumber");
        m_serviceDelegate.dealQueryChoosePatplans(result,dateNumber,m_pager);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if(i == R.id.toolbar_back){
            callback();
        }else if(i == R.id.list_item){
            doClickListItem(v);
        }else if(i == R.id.rbtodo) {
            doClickRbtodoView(v);
        }
    }

    private void doClickListItem(View v){
        try{
            // Finds the tapped row's position from its view, then reads the plan object at that
            // position from the list's adapter.
            int position = this.m_refreshView.getRefreshableView().getPositionForView(v);
            android.widget.ListAdapter adapter = this.m_refreshView.getRefreshableView().getAdapter();
            Patplans patplans = (Patplans) adapter.getItem(position);

            BaseFragment fragment = null;
            // Type 3 opens device detail and type 2 opens region detail; any other value, such as
            // 1, opens line detail.
            if(patplans.getLx() == 3){
                fragment = PatrolDeviceDetailFragment.getInstance();
            }else if(patplans.getLx() == 2){
                fragment = PatrolGuardRegionDetailFragment.getInstance();
            }else {
                fragment = PatrolLineDetailFragment.getInstance();
            }

            // The plan is passed along as the detail fragment's argument object, which the detail
            // fragments read back with getObject.
            FragmentStack.getInstance().showFragment(R.id.container_main, this.getFragmentManager(), fragment , patplans);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void doClickRbtodoView(View v){
        // Closes and clears this instance first, so switching tabs does not leave this history
        // fragment cached.
        this.callback();
        FragmentStack.getInstance().showFragment(R.id.container_main,
                this.getFragmentManager(), TodoTaskFragment.getInstance());
    }


   @Override
    public BaseAdapter getAdapter() {
        // Builds a new adapter over m_listData on every call.
        PatrolTaskLVAdapter adapter = new PatrolTaskLVAdapter(getActivity(), m_listData);
        return adapter;
    }
}
