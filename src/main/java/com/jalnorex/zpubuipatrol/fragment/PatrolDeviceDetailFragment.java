/*
 * Shows the detail of a device patrol plan: its equipment list, a progress bar, and a QR-scan
 * entry for checking one device. initView creates the presenter and initData asks it for the
 * equipment of the plan passed in as the fragment object. Every server reply comes back through
 * doAsyncTask, which picks a presenter handler or a local method by service number. The presenter
 * pushes results back through setPatplanrecGraphAttList, notifyDataSetChanged and
 * updateProgressBar. onActivityResult saves the scanned device's task, coordinates and record id,
 * and openReportActivity reads them when the CheckPatRecSt reply arrives.
 */
package com.jalnorex.zpubuipatrol.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.struct.EntityNo;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubtools.zxing.CaptureActivity;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.util.AdapterViewUtil;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.activity.PatrolCompleteActivity;
import com.jalnorex.zpubuipatrol.activity.PatrolReportActivity;
import com.jalnorex.zpubuipatrol.adapter.EquipmentListLVAdapter;
import com.jalnorex.zpubuipatrol.base.PatrolFragmentBaseTaskDetail;
import com.jalnorex.zpubuipatrol.bean.PatplanrecGraphAtt;
import com.jalnorex.zpubuipatrol.bean.Patplans;
import com.jalnorex.zpubuipatrol.bean.PatrolTaskBean;
import com.jalnorex.zpubuipatrol.bean.TaskPntBean;
import com.jalnorex.zpubuipatrol.presenter.PatrolDeviceDetailConstant;
import com.jalnorex.zpubuipatrol.presenter.PatrolDeviceDetailPresenter;
import com.jalnorex.zpubuipatrol.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.jalnorex.zpubbas.constanst.IntentRequestCodeConstant;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zpubuipatrol.define.PatrolServiceNo;

public class PatrolDeviceDetailFragment extends PatrolFragmentBaseTaskDetail implements PatrolDeviceDetailConstant.IViewDelegate {
    /**
     * This class's own static slot; it hides the one declared in other fragments, so each detail
     * type caches separately.
     */
    protected static BaseFragment m_Instance;

    /**
     * setPatplanrecGraphAttList refills this list in place, so the object handed to the adapter in
     * notifyDataSetChanged is the same one that is later refilled.
     */
    private List<PatplanrecGraphAtt> m_patplanrecGraphAttList = new ArrayList<>();

    //动态控件相关属性
    private ListView m_listView;

    private PatrolDeviceDetailConstant.ServiceDelegate m_serviceDelegate;

    //当前选择的巡检任务
    private PatrolTaskBean m_currPatrolTaskBean;
    /**
     * m_currDevCoor and m_currId are set only when a scanned device is not yet finished, and are
     * consumed by openReportActivity.
     */
    private GeoPoint m_currDevCoor;
    private int m_currId;

    @Override
    public void callback() {
        super.callback();
        m_Instance = null;
    }

    public static BaseFragment getInstance() {
        if(m_Instance == null){
            m_Instance = new PatrolDeviceDetailFragment();
        }
        return m_Instance;
    }

    @Override
    protected void initData() {
        try {
            super.initData();
            // Requires the fragment's argument object to be a Patplans, as HistoryTaskFragment
            // passes. It also relies on initView having already created the delegate.
            Patplans mPatplans = (Patplans) this.getObject();
            String plansId = mPatplans.getId()+"";
            m_serviceDelegate.queryPatEqmInfo(plansId, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {
            super.initView();
            m_serviceDelegate = new PatrolDeviceDetailPresenter(getActivity(),this);
            m_listView = (ListView)this.findView(R.id.listView);
            // Device plans hide the start-patrol button and show the equipment list layout
            // instead.
            this.findView(R.id.fltbtn_startpatrol).setVisibility(View.GONE);

            this.findView(R.id.EMListLayout).setVisibility(View.VISIBLE);

            Utils utils = Utils.getInstance();
            // The scan button stays in its layout default state unless Utils reports that patrol
            // needs scanning.
            if(utils.isPatrolNeedScan()){
                this.findView(R.id.btn_sbxj_scan).setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doAsyncTask(String PKG,Object result,String parameter) {
        int action = -1;
        try {
            // Maps each service number to an action code. Unknown numbers leave -1 and nothing
            // runs.
            switch (PKG) {
                case PatrolServiceNo.QueryPatEqmInfo:
                    action = 0;
                    break;
                case CxServiceNoDef.UpdateAtt:
                    action = 1;
                    break;
                case PatrolServiceNo.CheckPatRecSt:
                    action = 2;
                    break;
                case PatrolServiceNo.UpdatePatPlansPst:
                    action = 3;
                    break;
                default:break;
            }

            if(action == 0){
                m_serviceDelegate.dealQueryPatEqmInfo(result);
            }else if (action == 1){
                m_serviceDelegate.dealUpdatePatplans(result);
            }else if (action == 2){
                // The CheckPatRecSt reply is sent by queryPatPlanRec after a scan, so it opens the
                // report screen with the state saved then.
                this.openReportActivity(result.toString());
            }else if (action == 3){
                // The UpdatePatPlansPst reply follows updatePatplanPst, which updateProgressBar
                // sends at 100%.
                this.parseUpdatePatPlansPst(result.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try{
            int i = v.getId();
            if(i==R.id.list_item){
                doClickListItemView(v);
            }else if (i == R.id.btn_sbxj_scan) {
                Context context = getActivity();
                Intent intent = new Intent(context, CaptureActivity.class);
                intent.setAction("com.jalnorex.zpubtools.zxing.SCAN");
                // The scan result returns to onActivityResult under the same QRCODE_SCAN request
                // code.
                startActivityForResult(intent, IntentRequestCodeConstant.QRCODE_SCAN);
            }else{
                // Ids not handled here, such as the submit button, go to the base detail class.
                super.onClick(v);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设备列表点击查看地图
     * @param v
     */
    private void doClickListItemView(View v){
        try{
            int position = m_listView.getPositionForView(v);
            if(position == 0){
                return;
            }
            ListAdapter adapter = m_listView.getAdapter();
            PatplanrecGraphAtt patplanrecGraphAtt = (PatplanrecGraphAtt) adapter.
                    getItem(position);
            Patplans patplans = (Patplans) this.getObject();

            Map<String , Object> mapData = new HashMap<>();
            mapData.put("item" , patplanrecGraphAtt);
            mapData.put("patplans",patplans);

            BaseFragment patrolMapFragment = null;
            // Records with planzt 2 open the device map fragment; any other state opens the
            // view-only map.
            if(patplanrecGraphAtt.getPlanzt() == Integer.parseInt("2")){
                patrolMapFragment = PatrolMapDeviceFragment.getInstance();
            }else {
                patrolMapFragment = PatrolMapSeeFragment.getInstance();
            }

            // The map fragment receives the tapped record under "item" and the plan under
            // "patplans".
            FragmentStack.getInstance().
                    showFragment(R.id.container_main, this.getFragmentManager(), patrolMapFragment,mapData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void doClickSubmitTask() {

        try {
            TextView textView = (TextView) this.findView(R.id.txt_process);
            CharSequence csPro = textView.getText();
            // The label is written only by updateProgressBar, so a progress of 100 gives "100%"
            // and lets submission through; any lower value shows the toast.
            if(csPro.equals("100%")){
                this.doClickDialogSubmitTask();
            }else{
                this.showToast("请完成所有设备的巡检并提交巡检报告");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doClickDialogSubmit() {
        try {
            Patplans object = (Patplans) getObject();
            String plansId = object.getId()+"";
            // The UpdateAtt reply to this call is routed by doAsyncTask to dealUpdatePatplans.
            m_serviceDelegate.updatePatplans(plansId,this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        try{
            BaseAdapter adapter = (BaseAdapter) this.m_listView.getAdapter();
            // On the first call the adapter is built over m_patplanrecGraphAttList; after that
            // only notifyDataSetChanged is called.
            if (adapter == null) {
                EquipmentListLVAdapter mapDeviceListLVAdapter = null;
                mapDeviceListLVAdapter = new EquipmentListLVAdapter(this.getActivity(), this.m_patplanrecGraphAttList);
                m_listView.setAdapter(mapDeviceListLVAdapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // The list's height is recalculated after every data change.
            AdapterViewUtil.setListViewHeight(m_listView);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void updateProgressBar(int progress) {
        try {
            ProgressBar pb = (ProgressBar) this.findView(R.id.pb_progressbar);
            pb.setProgress(progress);
            TextView txtPro = (TextView) this.findView(R.id.txt_process);
            txtPro.setText(progress + "%");
            // Each call with 100 sends a state update, and its reply is handled by
            // parseUpdatePatPlansPst.
            if(progress == 100){
                Patplans object = (Patplans) getObject();
                String planId =  String.valueOf(object.getId());
                m_serviceDelegate.updatePatplanPst(planId,this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPatplanrecGraphAttList(List<PatplanrecGraphAtt> patplanrecGraphAttList) {
        try {
            // Clear-then-add keeps the same list object instead of replacing the field.
            m_patplanrecGraphAttList.clear();
            m_patplanrecGraphAttList.addAll(patplanrecGraphAttList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Scan activity here
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // -1 is Activity.RESULT_OK, so cancelled or failed scans are ignored.
            if (requestCode == IntentRequestCodeConstant.QRCODE_SCAN && resultCode == -1) {
                Bundle b = data.getExtras();
                String result = b.getString("SCAN_RESULT");
                EntityNo entityNo = null;
                try {
                    // The scanned text must parse as JSON into EntityNo. A parse failure is
                    // swallowed, leaving null, which produces the unrecognised-code toast.
                    entityNo = FastJsonUtil.toBean(result, EntityNo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (entityNo == null) {
                    this.showToast("无法识别的二维码，请扫描设备二维码！");
                    return;
                }

                //先保存一下巡检任务信息
                m_currPatrolTaskBean = new PatrolTaskBean();
                Patplans patplans = (Patplans) this.getObject();
                m_currPatrolTaskBean.setBean(patplans);

                PatplanrecGraphAtt currentPatplanRecGraphAtt = null;
                boolean result1 = true;
                Iterator entityListIter = this.m_patplanrecGraphAttList.iterator();

                PatplanrecGraphAtt patplanrecGraphAtt;
                while(entityListIter.hasNext()) {
                    patplanrecGraphAtt = (PatplanrecGraphAtt)entityListIter.next();
                    // A device matches only when major, minor and id all equal the record's major,
                    // minor and entity id. The first match wins, and result1 stays true if none
                    // does.
                    if (entityNo.getMajor() == patplanrecGraphAtt.getMajor() && entityNo.getMinor() == patplanrecGraphAtt.getMinor() && entityNo.getId() == patplanrecGraphAtt.getEntityid()) {
                        result1 = false;
                        currentPatplanRecGraphAtt = patplanrecGraphAtt;
                        break;
                    }
                }

                if (result1) {
                    this.showToast("不是待巡检设备，请选择待巡检设备进行检查并记录！");
                    return;
                }

                TaskPntBean taskPntBean = (new TaskPntBean()).setBean(currentPatplanRecGraphAtt);
                HashMap nameMap = new HashMap();
                nameMap.put("no", currentPatplanRecGraphAtt.getAtt().getId());
                nameMap.put("type", currentPatplanRecGraphAtt.getEntityNamec());
                nameMap.put("st", currentPatplanRecGraphAtt.getPlanztDispc());
                nameMap.put("location", currentPatplanRecGraphAtt.getAtt().getInstall_addr());
                Dot coor = new Dot();

                // The first two coordinate values of the record's graphic are taken as x and y.
                double x = (double) currentPatplanRecGraphAtt.getGra().getCoor().get(0);
                double y = (double) currentPatplanRecGraphAtt.getGra().getCoor().get(1);
                coor.setX(x);
                coor.setY(y);


                // A finished device (planzt 2) opens the completion screen at once. Otherwise the
                // coordinates and record id are saved and the record is queried; that reply,
                // CheckPatRecSt, then opens the report screen.
                if (currentPatplanRecGraphAtt.getPlanzt() == Integer.parseInt("2")) {
                    PatrolCompleteActivity.actionStart(this.getActivity(), m_currPatrolTaskBean, taskPntBean, nameMap, entityNo, coor, currentPatplanRecGraphAtt.getId());
                } else {
                    this.m_currDevCoor = new GeoPoint(x , y , 0.0D);
                    this.m_currId = currentPatplanRecGraphAtt.getId();
                    this.m_serviceDelegate.queryPatPlanRec(this.m_currId+"",this);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 打开巡检上传报告窗口
     * */
    private void openReportActivity(String result){
        try{
            // Uses the fields saved in onActivityResult, so it depends on a scan having happened
            // first.
            PatrolReportActivity.actionStart(getActivity(), result, m_currPatrolTaskBean , m_currDevCoor , m_currId);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更新巡检任务执行状态 解析
     * */
    private void parseUpdatePatPlansPst(String result){
        try{
            JSONArray jsonArray = new JSONArray(result);
            // Only the first array element's "ret" is read, and 0 is the only value that triggers
            // the update below.
            JSONObject jo = jsonArray.optJSONObject(0);
            int ret = jo.optInt("ret");
            if(ret == 0){
                Patplans object = (Patplans) this.getObject();
                String planId =  String.valueOf(object.getId());
                Context baseContext = this.getActivity();
                // State 0 is stored under "TASKSTATE" plus the plan id; plan 42, for example,
                // gives key "TASKSTATE42".
                int currentTaskState = 0;
                android.content.SharedPreferences sp =
                        baseContext.getSharedPreferences("sp_zbcx",0);
                SharedPreferences.Editor spe = sp.edit();
                spe.putInt("TASKSTATE" + planId, currentTaskState);
                // commit writes synchronously before the event is raised.
                spe.commit();

                // The event carries the new state and the plan id and is passed to update().
                MessageEvent event = new MessageEvent(1808);
                event.put("state", currentTaskState);
                event.put("data", object.getId());
                update(event);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
