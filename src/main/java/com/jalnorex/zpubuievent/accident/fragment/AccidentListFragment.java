/*
 * Lists equipment problem events, reusing the paging, querying and response handling of
 * AccidentManageFragment. It builds its own pull-to-refresh wiring, loads page 1 straight away,
 * and routes row clicks to detail, locate or delete handlers. Reporting and locating use the
 * GLDevice the fragment was shown with. A confirmed delete request adds the event to the parent's
 * m_pendingDeletes queue, and the parent's Delete handling polls that queue to remove the row.
 */
package com.jalnorex.zpubuievent.accident.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.bean.base.BaseModel;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubuibas.adapter.ListViewBaseAdapter;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.util.DialogUtil;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;
import com.jalnorex.zpubuicontainer.pulltorefresh.method.PullToRefresh;
import com.jalnorex.zpubuievent.R;
import com.jalnorex.zpubuievent.accident.bean.GLDevice;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;
import com.jalnorex.zpubuievent.accident.presenter.AccidentManagerPresenter;

import java.util.ArrayList;
import java.util.List;

public class AccidentListFragment extends AccidentManageFragment {
    /**
     * This static field hides the parent's field of the same name, so each class caches its own
     * instance.
     */
    protected static BaseFragment m_Instance = null;
    private List<PatEvent> m_patEventList = new ArrayList<>();


    public static BaseFragment getInstance() {
        if (m_Instance == null) {
            m_Instance = new AccidentListFragment();
        }
        return m_Instance;
    }

    private IViewStack viewStack;
    public void setViewStack(IViewStack viewStack) {
        this.viewStack = viewStack;
    }


    @Override
    protected void initView() {
        try {
            //设置事件标题
            setTitle((ViewGroup) m_ContentView.findViewById(R.id.content), "设备问题管理", this);
            // This initView does not call super.initView, so it creates the presenter and sets up
            // the refresh view, pager and list view itself.
            m_memberServiceDelegate = new AccidentManagerPresenter(getActivity(), this);
            //设置可见性
            setTitleRightBtnVisible(View.VISIBLE);
            //上报
            setTitleRightBtnBg(R.mipmap.accident_report);//上报


            m_refreshView = (PullToRefreshListView) findView(com.jalnorex.zpubuicontainer.R.id.refreshListView);
            m_PullToRefresh = new PullToRefresh();
            // The pager starts at page 1 so that the first query and later paging agree.
            m_pager.setPageNo(1);
            m_listView = m_refreshView.getRefreshableView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {
        // Unlike the parent, which loads only when passed Boolean true, this always loads page 1
        // on initData.
        queryNetWorkData(1);
    }

    @Override
    public void queryNetWorkData(int pageNo) {
        // The parent picks the filter from the type of getObject. With a GLDevice, events are
        // queried by its entity number.
        super.queryNetWorkData(pageNo);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.toolbar_rightbtn) {
            doClickFltAddac();
        } else if (vid == R.id.list_item) {
            doClickListItem(v);
        } else if (vid == R.id.aclocate) {
            doClickAcLocateItem(v);
        } else if (vid == R.id.acdelte) {
            doClickAcdelteItem(v);
        }
    }

    @Override
    public void callback() {
        super.callback();
        // super.callback also nulls AccidentManageFragment.m_Instance, because the parent's code
        // writes its own static field. Disposing this fragment therefore drops both cached
        // instances.
        m_Instance=null;
    }

    //我要上报
    private void doClickFltAddac() {
        try {
            // The device-bound detail screen opens only when the fragment was shown with a
            // GLDevice. Otherwise the report button does nothing, and instanceof is already false
            // for null.
            if (getObject()!=null&&getObject() instanceof GLDevice) {
                GLDevice glDevice=(GLDevice)getObject();
                FragmentStack.getInstance().showFragment(
                        R.id.container_main,
                        getFragmentManager(),
                        AccidentDetailWithDeviceFragment.getInstance(),
                        glDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    private void doClickListItem(View v) {
        try {
            // The row position is resolved from the clicked child view, and the adapter item at
            // that position is the row's PatEvent.
            int position = m_listView.getPositionForView(v);
            PatEvent patEvent = (PatEvent) m_listView.getAdapter().getItem(position);
            if (patEvent != null) {
                //进入简单事件详情
                FragmentStack.getInstance().showFragment(
                        com.jalnorex.zpubuievent.R.id.container_main,
                        getFragmentManager(),
                        QueryAccidentFragment.getInstance(),
                        patEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //事件定位
    private void doClickAcLocateItem(View v) {
        try {
            int position = m_listView.getPositionForView(v);
            PatEvent patEvent = (PatEvent) m_listView.getAdapter().getItem(position);
            // Locating assumes getObject is a GLDevice. Any other object throws
            // ClassCastException, which is caught and printed below.
            GLDevice glDevice = (GLDevice) getObject();
            // When the device has linked entity JSON, the event is located with the device number.
            // Otherwise the graph is requested by event id, and the reply comes back as GetGraph
            // through the parent's doAsyncTask.
            if (glDevice.getEntityJson() != null && glDevice.getEntityJson().length() > 0) {//如果有关联设施
                m_memberServiceDelegate.locateDeviceEvent(patEvent, glDevice.getEntityNo());
            } else {
                m_memberServiceDelegate.queryGraphByPatpnt(patEvent.getId(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //设置点击事件监听器
    @Override
    public void initListener() {
        super.initListener();
        // The report button's clicks are routed to onClick after the parent's listeners are
        // registered.
        findView(R.id.toolbar_rightbtn).setOnClickListener(this);//上报事件
    }

    private void doClickAcdelteItem(View v) {
        try {
            final int position = m_listView.getPositionForView(v);
            final PatEvent patEvent = (PatEvent) m_listView.getAdapter().getItem(position);
            //String title, String msg, int tuId, DialogInterface.OnClickListener listener
            DialogUtil.showDialog(AccidentListFragment.this, "温馨提示", "确定要删除该事件？",
                    R.mipmap.accident_manage_ic_about,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only the positive button deletes; any other button just dismisses.
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                // Only the reporter may delete: cjrid must equal the current user
                                // id as a string. Unlike the parent, the event's status is not
                                // checked.
                                if (patEvent.getCjrid().equals(DBUserMethod.getUserID().toString())) {
                                    m_memberServiceDelegate.deletePatEvent(patEvent,
                                            AccidentListFragment.this);
                                    // The event is queued so the delete response can find the
                                    // row; responses take the oldest queued event.
                                    m_listView.setTag(patEvent);
                                    // One entry is queued per request sent. The parent polls the
                                    // oldest entry on each Delete response, so two deletes in
                                    // flight remove their rows in send order.
                                    m_pendingDeletes.add(patEvent);
                                } else {
                                    showToast("您不是上报人，无法删除!");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doAsyncTask(String taskCode, Object content, String errorMsg) {
        // All responses go through the parent's switch over Query, GetGraph and Delete.
        super.doAsyncTask(taskCode, content, errorMsg);
    }

    /**
     * This reads the success flag of the first parsed BaseModel and, on success, removes the
     * object stored as the list view's tag from the adapter.
     */
    private void dealDeletePatEvent(Object content) {
        List<BaseModel> list = FastJsonUtil.toList(content.toString(), BaseModel.class);
        boolean sucess = list.get(0).isSucess();
        if (sucess) {
            showToast("删除成功");
            //获取删除的bean
            Object tag = m_listView.getTag();
            //刷新数据
            ListViewBaseAdapter adapter = (ListViewBaseAdapter) m_listView.getAdapter();
            adapter.removeItem(tag);
        } else {
            showToast("删除失败");
        }
    }


}
