/*
 * Base fragment for a patrol task detail page: initView copies a Patplans object from getObject
 * into read-only fields, colours the state by the plan's own rule and shows the submit button only
 * when pst is neither -1 nor 0. Subclasses supply behaviour through two empty hooks,
 * doClickSubmitTask for the button and doClickDialogSubmit for a confirmed submit.
 * doClickDialogSubmitTask can put a confirmation dialog between the two. A sticky EventBus
 * subscription receives state changes after a submit and refreshes the same fields through update.
 */
package com.jalnorex.zpubuipatrol.base;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuibas.util.DialogUtil;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.bean.Patplans;

/**
 * @description 任务详情基类Fragment
 */
public class PatrolFragmentBaseTaskDetail extends FunctionFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.patrol_fragment_task_detail;
    }

    @Override
    protected void initView() {
        try{
            setTitle((ViewGroup) m_ContentView.findViewById(R.id.content), "任务详情",this);
            Patplans bean = (Patplans) getObject();
            // With no bean the title is still set, but every field keeps its layout text and the
            // button keeps its default visibility.
            if(bean == null){
                return;
            }
            ((EditText)findView(R.id.et_tasktype)).setText(bean.getLxName());
            ((EditText)findView(R.id.et_tasktime)).setText(bean.getStartday()+"");
            ((EditText)findView(R.id.et_taskperson)).setText(bean.getUsername());
            ((EditText)findView(R.id.et_taskdepartment)).setText(bean.getDepartment());
            ((EditText)findView(R.id.et_taskdetail)).setText(bean.getDescs());

            EditText et_taskstate = findView(R.id.et_taskstate);
            et_taskstate.setText(bean.getPstName());
            et_taskstate.setTextColor(bean.getPstColor(getActivity()));
            // Keep this rule in step with update, which repeats it when the state changes.
            boolean isHide =(bean.getPst() == -1 || bean.getPst() == 0);
            findView(R.id.btn_submittask).setVisibility(isHide ? View.GONE : View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        hideSoftInput();
    }

    @Override
    public void onClick(View v) {
        try{
            if(v.getId() == R.id.btn_submittask){
                doClickSubmitTask();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 子类实现的函数
     */
    protected void doClickSubmitTask(){

    }
    /**
     * 提交审核:弹窗提醒
     */
    public void doClickDialogSubmitTask() {
        try {
            DialogUtil.showDialog(getActivity(),"温馨提示","确定要提交审核？",
                    R.mipmap.ic_notification,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button proceeds; any other button does nothing.
                            if(which== DialogInterface.BUTTON_POSITIVE){
                                doClickDialogSubmit();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 子类实现的函数
     */
    protected void doClickDialogSubmit(){

    }

    @Override
    public boolean useEventBus(){
        return true;
    }
    /**
     * Sticky delivery means an event posted before this fragment registered is still handed over
     * on registration, and priority 100 puts this subscriber ahead of lower-priority ones for the
     * same event.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event){
        if(event.getType() == 1808){
            update(event);
        }
    }
    /**
     * 提交任务后，更新上页面数据呈现
     * @param event
     */
    public void update(MessageEvent event){
        try{
            Patplans bean = (Patplans) getObject();
            // The "state" value must be an Integer, since the cast unboxes it. A missing value or
            // a null bean throws, the exception is caught, and the screen stays unchanged.
            int pst = (int) event.get("state");
            bean.setPst(pst);
            //刷新任务状态
            EditText et_taskstate = findView(R.id.et_taskstate);
            et_taskstate.setText(bean.getPstName());
            et_taskstate.setTextColor(bean.getPstColor(getActivity()));
            boolean isHide =(bean.getPst() == -1 || bean.getPst() == 0);
            findView(R.id.btn_submittask).setVisibility(isHide ? View.GONE : View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
