/*
 * Lists the patrol plans of one chosen day and opens a detail screen for the tapped plan. The
 * HashMap given through getObject supplies the title text under data, the plan list under list and
 * the query date under date. Tapping the toolbar button asks the presenter for location records of
 * that date. The reply comes back through doAsyncTask to dealPatlocaterecByQuery. A sticky event
 * of type 1809 removes the plan it carries from the shown list.
 */
package com.jalnorex.zpubuipatrol.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubuibas.adapter.ListViewBaseAdapter;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.adapter.PatrolTaskLVAdapter;
import com.jalnorex.zpubuipatrol.bean.Patplans;
import com.jalnorex.zpubuipatrol.presenter.PatrolSelectDayConstant;
import com.jalnorex.zpubuipatrol.presenter.PatrolSelectDayPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zpubuipatrol.define.PatrolServiceNo;

public class PatrolSelectedDayFragment extends FunctionFragment implements PatrolSelectDayConstant.IViewDelegate{
    /**
     * Created on the first getInstance call and cleared in callback, so opening the screen again
     * after closing it gets a new fragment.
     */
    protected static BaseFragment m_Instance;
    private PatrolSelectDayConstant.ServiceDelegate m_serviceDelegate;
    private ListView m_listView;

    public static BaseFragment getInstance(){
        if (m_Instance==null) {
            m_Instance = new PatrolSelectedDayFragment();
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
        return R.layout.patrol_fragment_select_day;
    }

    @Override
    protected void initView() {
        try{
            ViewGroup container = (ViewGroup) m_ContentView.findViewById(R.id.content);
            HashMap objectMap = (HashMap) getObject();
            // With no object, an empty map lets the title still be built; Java string joining then
            // shows the text null after the line break.
            if(objectMap==null){
                objectMap = new HashMap<>();
            }
            setTitle(container,"当天任务\n"+objectMap.get("data"),this);
            m_serviceDelegate = new PatrolSelectDayPresenter(getActivity(),this);

            setTitleRightBtnVisible(View.VISIBLE);
            setTitleRightBtnBg(R.mipmap.ic_road);
            m_ContentView.findViewById(R.id.toolbar_rightbtn).setOnClickListener(this);
            m_listView = (ListView) findView(R.id.listView);

            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void doAsyncTask(String action, Object data, String sDes) {
        switch (action) {
            case PatrolServiceNo.QueryByQuery:
                // The reply is handed to the presenter as text via toString.
                m_serviceDelegate.dealPatlocaterecByQuery(data.toString());
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.list_item) {
            doClickListItem(view);
        } else if (viewId == R.id.toolbar_rightbtn) {
            HashMap objectMap = (HashMap) getObject();
            // Reads the date key, while the title uses the data key; both come from the same
            // object map.
            m_serviceDelegate.queryPatlocaterec(this, (String) objectMap.get("date"));
        }
    }

    private void doClickListItem(View view){
        try{
            int position = m_listView.getPositionForView(view);
            Patplans patplans =  (Patplans)m_listView.getAdapter().getItem(position);
            BaseFragment nextFragment = null;
            // Picks the detail screen by plan type lx: 3 opens device detail, 2 opens guard-region
            // detail, and any other value opens line detail. The tapped plan is passed to that
            // screen as its object.
            if(patplans.getLx()==3){
                nextFragment = PatrolDeviceDetailFragment.getInstance();
            }else if(patplans.getLx()==2){
                nextFragment = PatrolGuardRegionDetailFragment.getInstance();
            }else{
                nextFragment = PatrolLineDetailFragment.getInstance();
            }
            FragmentStack.getInstance().showFragment(R.id.container_main, getFragmentManager(),nextFragment, patplans);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void notifyDataSetChanged(){
        try{
            // An adapter is built from the list entry only while the list view has none. Every
            // later call just redraws the existing adapter, so the list in the object map is read
            // once.
            BaseAdapter baseAdapter = (BaseAdapter)m_listView.getAdapter();
            if(baseAdapter==null){
                Map<String,Object> objectMap = (Map<String,Object>)getObject();
                List<Patplans> patplansList = (List<Patplans>)objectMap.get("list");
                PatrolTaskLVAdapter adapter = new PatrolTaskLVAdapter(getActivity(),patplansList);
                m_listView.setAdapter(adapter);
            }else{
                baseAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Marked sticky, so on registration EventBus also delivers the most recent sticky MessageEvent
     * already posted. Priority 100 ranks this handler ahead of lower-priority subscribers in the
     * same thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = true)
    public void onEvent(MessageEvent event) {
        if (event.getType() == 1809) {
            update((Patplans) event.get("object"));
        }
    }

    /**
     * A null plan is ignored. Otherwise the cast requires the list's adapter to be a
     * ListViewBaseAdapter, and removeItem takes out the matching plan.
     */
    private void update(Patplans patplans){
        if(patplans!=null) {
            ListViewBaseAdapter adapter = (ListViewBaseAdapter)m_listView.getAdapter();
            adapter.removeItem(patplans);
        }
    }
    @Override
    public boolean useEventBus() {
        return true;
    }
}
