/*
 * Lists problem events in a pull-to-refresh list and handles their actions through a presenter
 * that sends requests and calls doAsyncTask with the results. The kind of query depends on the
 * object the fragment was shown with: a device, a condition map, or neither. Delete requests and
 * their responses are paired through the FIFO m_pendingDeletes. A successful delete removes the
 * row and posts a MessageEvent on EventBus, and the report button also posts an EventBus message.
 * A single shared instance is cached in a static field.
 */
package com.jalnorex.zpubuievent.accident.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.bean.base.BaseModel;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubuibas.adapter.ListViewBaseAdapter;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.util.DialogUtil;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;
import com.jalnorex.zpubuicontainer.pulltorefresh.fragment.PullToRefreshListViewBaseFragment;
import com.jalnorex.zpubuievent.R;
import com.jalnorex.zpubuievent.accident.adapter.AccidentLVAdapter;
import com.jalnorex.zpubuievent.accident.bean.GLDevice;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;
import com.jalnorex.zpubuievent.accident.presenter.AccidentManagerConstant;
import com.jalnorex.zpubuievent.accident.presenter.AccidentManagerPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class AccidentManageFragment extends PullToRefreshListViewBaseFragment<PatEvent>
        implements AccidentManagerConstant.IViewDelegate {
    private IViewStack iViewStack;
    protected ListView m_listView;
    protected AccidentManagerConstant.ServiceDelegate m_memberServiceDelegate;
    private List<PatEvent> m_patEventList = new ArrayList<>();
    /**
     * Holds events whose delete request has been sent but not yet answered. Rows are added on send
     * and polled on each Delete response, oldest first.
     */
    protected final LinkedList<PatEvent> m_pendingDeletes = new LinkedList<>();

    /**
     * Lazily creates the shared instance and returns the same one until callback or setInstance
     * replaces it.
     */
    public static BaseFragment getInstance() {
        if (m_Instance == null) {
            m_Instance = new AccidentManageFragment();
        }
        return m_Instance;
    }

    protected static BaseFragment m_Instance = null;

    @Override
    public void callback() {
        super.callback();
        m_Instance = null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.accident_fragment_manage_main;
    }

    @Override
    protected void initView() {
        try {
            //设置事件标题
            setTitle((ViewGroup) m_ContentView.findViewById(R.id.content), "问题管理", this);
            m_memberServiceDelegate = new AccidentManagerPresenter(getActivity(), this);
            //设置可见性
            setTitleRightBtnVisible(View.VISIBLE);
            //上报
            setTitleRightBtnBg(R.mipmap.accident_report);//上报

            // m_listView is taken from m_refreshView only after super.initView has run.
            super.initView();
            m_listView = m_refreshView.getRefreshableView();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {
        // 仅在传入 true 时加载一次，随后复位
        if (!ValueUtil.isEmpty(getObject()) &&
                getObject() instanceof Boolean &&
                (Boolean) getObject()) {
            // Data loads only when the fragment was shown with Boolean true, and the flag is then
            // reset to false so a later initData does not reload. With null or any other object,
            // nothing loads here.
            queryNetWorkData(1);
            setObject(false);
        }

    }

    @Override
    public void queryNetWorkData(int pageNo) {
        try {
            // The filter follows the type of getObject. A GLDevice filters by entity number and a
            // HashMap is passed as conditions to queryPatEvent2. Anything else, including the
            // Boolean flag reset to false, queries with no filter.
            if (getObject() instanceof GLDevice) {
                GLDevice glDevice = (GLDevice) getObject();
                m_memberServiceDelegate.queryPatEvent(this, glDevice.getEntityNo(), pageNo);
            } else if (getObject() instanceof HashMap) {
                HashMap object = (HashMap) getObject();
                m_memberServiceDelegate.queryPatEvent2(this, object, pageNo);
            } else {
                m_memberServiceDelegate.queryPatEvent(this, null, pageNo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置点击事件监听器
    @Override
    public void initListener() {
        try {
            super.initListener();
            findView(R.id.toolbar_rightbtn).setOnClickListener(this);//上报事件
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void doAsyncTask(String taskCode, Object content, String errorMsg) {
        try {
            switch (taskCode) {
                case CxServiceNoDef.Query:
                    //问题管理查询
                    m_memberServiceDelegate.dealQueryPatEvent(content, m_pager);
                    break;
                case CxServiceNoDef.GetGraph:
                    m_memberServiceDelegate.dealQueryGraphByPatpnt(content);
                    break;
                case CxServiceNoDef.Delete:
                    // A Delete response is paired with the oldest pending request.
                    dealDeletePatEvent(content);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(content.toString());
        }
    }

    private void dealDeletePatEvent(Object content) {
        //获取删除的bean
        Object tag = m_pendingDeletes.poll();
        try {
            List<BaseModel> list = FastJsonUtil.toList(content.toString(), BaseModel.class);
            // Only the first element's success flag decides the outcome.
            boolean sucess = list.get(0).isSucess();
            if (sucess) {
                showToast("删除成功");
                //加载事件delete
                MessageEvent messageEvent = new MessageEvent(74007);
                messageEvent.put("EVENT_DELETE",tag);
                // The deleted PatEvent is posted under EVENT_DELETE with message code 74007 on the
                // default EventBus for its subscribers.
                EventBus.getDefault().post(messageEvent);
                //刷新数据
                ListViewBaseAdapter adapter = (ListViewBaseAdapter) m_PullToRefresh.getBaseAdapter(m_refreshView);
                // The row is removed by the queued object, not by position.
                adapter.removeItem(tag);
            } else {
                showToast("删除失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        } else if (vid == R.id.ll_regain) {
            doClickRegainItem(v);
        }
    }

    //我要上报
    private void doClickFltAddac() {
        //上报事件
        MessageEvent messageEvent = new MessageEvent(74003);
        messageEvent.put("EVENT_UPLOAD", "");
        EventBus.getDefault().post(messageEvent);
    }

    private void doClickListItem(View v) {
        try {
            // The clicked child view is mapped to its row position, and the adapter returns that
            // row's PatEvent.
            int position = m_refreshView.getRefreshableView().getPositionForView(v);
            PatEvent patEvent = (PatEvent) m_refreshView.getRefreshableView().getAdapter().getItem(position);
            //进入简单事件详情
            FragmentStack.getInstance().showFragment(
                            com.jalnorex.zpubuievent.R.id.container_main,
                            getFragmentManager(),
                            QueryAccidentFragment.getInstance(),
                            patEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //事件定位
    private void doClickAcLocateItem(View v) {
        try {
            int position = m_refreshView.getRefreshableView().getPositionForView(v);
            PatEvent patEvent = (PatEvent) m_refreshView.getRefreshableView().getAdapter().getItem(position);
            // Events with linked entity JSON are located as device events. Others request the
            // graph by event id, and that reply returns as GetGraph.
            if (patEvent.getEntityjson() != null && patEvent.getEntityjson().length() > 0) {//如果有关联设施
                m_memberServiceDelegate.locateDeviceEvent(patEvent);
            } else {
                m_memberServiceDelegate.queryGraphByPatpnt(patEvent.getId(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void doClickAcdelteItem(View v) {
        try {
            final int position = m_listView.getPositionForView(v);
            final PatEvent patEvent = (PatEvent) m_listView.getAdapter().getItem(position);
            //String title, String msg, int tuId, DialogInterface.OnClickListener listener
            DialogUtil.showDialog(AccidentManageFragment.this, "温馨提示", "确定要删除该事件？",
                    R.mipmap.accident_manage_ic_about,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                // Deleting needs both conditions: the current user is the
                                // reporter, and stat equals "1".
                                if (patEvent.getCjrid().equals(DBUserMethod.getUserID().toString())
                                        &&patEvent.getStat().equals("1")) {
                                    m_memberServiceDelegate.deletePatEvent(patEvent,
                                            AccidentManageFragment.this);
                                    // The event is queued only after the delete request is sent.
                                    // dealDeletePatEvent takes the oldest queued event when a response arrives.
                                    m_listView.setTag(patEvent);
                                    // The event is queued only after the request is sent, and the
                                    // list view's tag also keeps the latest one.
                                    m_pendingDeletes.add(patEvent);
                                } else {
                                    // The message depends only on stat. With stat "1", the failure
                                    // must be the reporter check. Any other stat, for example "2",
                                    // gets the "already approved" message even when the user is
                                    // the reporter.
                                    showToast(patEvent.getStat().equals("1")?"您不是上报人，无法删除！":"该事件已通过审核，无法删除！");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点击问题确认按钮
    private void doClickRegainItem(View v) {
        try {
            int position = m_listView.getPositionForView(v);
            PatEvent patEvent = (PatEvent) m_listView.getAdapter().getItem(position);
            // Opens the confirmation screen with this row's PatEvent.
            FragmentStack.getInstance().showFragment(
                    com.jalnorex.zpubuievent.R.id.container_main,
                    getFragmentManager(),
                    AccidentConfirmFragment.getInstance(),
                    patEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseAdapter getAdapter() {
        // Each call builds a new adapter over the base class's m_listData.
        return new AccidentLVAdapter(getActivity(), m_listData);
    }

    public static void setInstance(BaseFragment m_Instance) {
        // Replaces the cached shared instance. Passing null makes the next getInstance build a new
        // fragment.
        AccidentManageFragment.m_Instance = m_Instance;
    }
}
