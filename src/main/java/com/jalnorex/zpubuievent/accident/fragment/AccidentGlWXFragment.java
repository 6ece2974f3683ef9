/*
 * Shows the repair task linked to an event. initView creates a presenter, and initData then asks
 * it for the task belonging to the PatEvent this fragment was shown with. The reply comes back
 * through doAsyncTask, and dealPatask copies the first returned record into the detail panel. One
 * shared instance is cached in a static field until callback clears it.
 */
package com.jalnorex.zpubuievent.accident.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuievent.R;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;
import com.jalnorex.zpubuievent.accident.bean.Pattask;
import com.jalnorex.zpubuievent.accident.presenter.AccidentManagerConstant;
import com.jalnorex.zpubuievent.accident.presenter.AccidentManagerPresenter;

import java.util.HashMap;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class AccidentGlWXFragment extends FunctionFragment implements AccidentManagerConstant.IViewDelegate {

    protected AccidentManagerConstant.ServiceDelegate m_memberServiceDelegate;

    /**
     * Lazily creates the single shared instance and returns it on every later call until callback
     * resets the static field, so a reused fragment keeps its earlier state.
     */
    public static BaseFragment getInstance(){
        if (m_Instance==null) {
            m_Instance = new AccidentGlWXFragment();
        }
        return m_Instance;
    }

    protected static BaseFragment m_Instance=null;

    @Override
    public void callback() {
        super.callback();
        // Dropping the cached reference makes the next getInstance build a fresh fragment.
        m_Instance=null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.accident_fragment_glwx;
    }

    @Override
    protected void initView() {
        //设置事件标题
        setTitle((ViewGroup) m_ContentView.findViewById(R.id.content), "关联的维修任务", this);

        // The presenter gets this fragment as its view delegate, and queryNetWorkData dereferences
        // it, so initView must run before initData.
        m_memberServiceDelegate = new AccidentManagerPresenter(getActivity(), this);

    }

    @Override
    protected void initData() {
        queryNetWorkData();
    }

    public void queryNetWorkData(){
        // getObject must hold the PatEvent passed in when the fragment was shown, or the cast
        // throws. The answer arrives in doAsyncTask with the Query task code.
        m_memberServiceDelegate.query((PatEvent) getObject(), this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.toolbar_rightbtn) {
        }
    }
    @Override
    public void notifyDataSetChanged() {}
    @Override
    public void showData(HashMap result) {}

    @Override
    public void doAsyncTask(String taskCode, Object content, String errorMsg) {
        try {
        // Only Query is handled. Any other code is ignored, and a null code makes the string
        // switch throw into the catch below.
        switch (taskCode) {
                case CxServiceNoDef.Query:
                    //维修活动查询（关联维修活动）
                    dealPatask(content);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If handling fails, the details panel is hidden and the empty placeholder is shown
            // instead.
            findView(R.id.ll_pat).setVisibility(View.GONE);
            findView(R.id.tv_empty).setVisibility(View.VISIBLE);
        }
    }

    private void dealPatask(Object content) {
        try {
            // The content's string form is parsed as a JSON array of Pattask, and only element 0
            // is displayed. A completed value of 0 shows as "否" (no), and any other number shows
            // as "是" (yes).
            List<Pattask> list = FastJsonUtil.toList(content.toString(), Pattask.class);
            // An empty list throws here and is caught at the end of this method, so the panel and
            // placeholder keep whatever visibility they already had.
            Pattask pattact = list.get(0);
            // The panel is switched on only after a record exists, just before its fields are
            // filled.
            findView(R.id.ll_pat).setVisibility(View.VISIBLE);
            findView(R.id.tv_empty).setVisibility(View.GONE);
            ((TextView)  findView(R.id.tv_wxbm)).setText(pattact.getWxdep());
            ((TextView)  findView(R.id.tv_wxr)).setText(pattact.getWxr());
            ((TextView)  findView(R.id.tv_wxrq)).setText(pattact.getWxrq());
            ((TextView)  findView(R.id.tv_wxsm)).setText(pattact.getWxsm());

            ((TextView)  findView(R.id.tv_kcbm)).setText(pattact.getKcdep());
            ((TextView)  findView(R.id.tv_ccrq)).setText(pattact.getKcrq());
            ((TextView)  findView(R.id.tv_kcsm)).setText(pattact.getKcsm());
            ((TextView)  findView(R.id.tv_cjr)).setText(pattact.getCjr());
            ((TextView)  findView(R.id.tv_cjrdep)).setText(pattact.getCjrdep());
            ((TextView)  findView(R.id.tv_completed)).setText(pattact.getCompleted()==0?"否":"是");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
