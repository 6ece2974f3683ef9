/*
 * Drives the confirmation dialogs that start, pause, resume and finish trace collection for one
 * patrol plan on the map screen. createDialog branches on the view's open flag. When the flag is
 * off, it needs a GPS fix, then either starts fresh or, if a last position is saved in shared
 * preferences under the plan id, offers to resume. When the flag is on, it pauses and offers to
 * save the current position. The "x,y" string written by createStoreLocationDailog and showPause
 * is the only state read back by checkIfHaveLastLocation, locateLastPatrolPosition and
 * checkLocationIsInRange. initData must run before updatePatPlansPst, and dealUpdatePatPlansPst
 * parses an update reply and mirrors a successful one locally.
 */
package com.jalnorex.zpubuipatrol.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageButton;
import android.widget.Toast;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.pub.ApplicationBase;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zcommon.widget.DialogTool;
import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.bean.base.BaseModel;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.bean.PatplanrecGraphAtt;
import com.jalnorex.zpubuipatrol.bean.Patplans;
import com.jalnorex.zpubuipatrol.method.PatrolMapTaskMethod;
import com.jalnorex.zpubuipatrol.method.ZMapMethod;
import com.jalnorex.zpubuipatrol.util.Utils;

import java.util.HashMap;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zcommon.pub.CxPubDef;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

public class PatrolMapQDialogPresenter extends CommonPresenterBase<PatrolMapQDialogConstant.IViewDelegate> implements PatrolMapQDialogConstant.ServiceDelegate {

    private String className = getClassName(PatrolMapQDialogPresenter.class);

    /**
     * Stays null if initData has not run or failed; updatePatPlansPst then throws inside its own
     * try and only prints the stack trace.
     */
    private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;
    private Patplans m_patplans;
    private PatplanrecGraphAtt m_patplanrecGraphAtt;
    private ZMapMethod m_ZMapMethod;
    private PatrolMapTaskMethod m_patrolMapTaskMethod;
    private Utils m_utils = Utils.getInstance();

    public PatrolMapQDialogPresenter(Activity activity, PatrolMapQDialogConstant.IViewDelegate iViewDelegate,Patplans patplans,PatplanrecGraphAtt patplanrecGraphAtt,ZMapMethod ZMapMethod,
                                     PatrolMapTaskMethod patrolMapTaskMethod) {
        super(activity, iViewDelegate);
        m_patplans=patplans;
        m_patplanrecGraphAtt=patplanrecGraphAtt;
        m_ZMapMethod=ZMapMethod;
        m_patrolMapTaskMethod=patrolMapTaskMethod;
    }

    @Override
    public void initData() {
        //初始化数据库引擎
        try {
            // The engine is built from the hosting activity's application, so this must run while
            // the weak reference still holds the activity; any failure is swallowed and leaves the
            // data source null.
            m_dbOrNetDataSourcePubConstant = new DataSourceEngine((ApplicationBase) m_weakRefActivity.get().getApplication(), true).getDbOrNetDataSourcePubConstant();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void createDialog(String plansname,CxCallBack cxCallBack) {
        AlertDialog.Builder builder = null;
        // A closed flag means this tap starts or resumes collection, an open flag means it pauses.
        if (!m_View.getbPatrolOpen()) {
            double[] localtion = m_utils.getGPSPosition(m_weakRefActivity.get());
            // A null result and a first coordinate of exactly 0.0 both count as no fix: a toast is
            // shown and no dialog opens at all.
            if(localtion==null)
            {
                showToast("未获取到您的GPS坐标，不能开启轨迹收集！");
                return;
            }
            if(localtion[0]==0.0)
            {
                showToast("未获取到您的GPS坐标，不能开启轨迹收集！");
                return;
            }
            builder = DialogTool.createTwoButtonDialog(m_weakRefActivity.get(), plansname+"开启巡检记录回传吗？", "温馨提示", null, null, "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        // Nothing changes yet when a saved position exists; the follow-up dialog
                        // decides how collection is reopened.
                        if (checkIfHaveLastLocation()) {
                            AlertDialog.Builder builder = createContinueLastPortrol(cxCallBack);
                            builder.show();
                            return;
                        } else {
                            // Fresh start: the open flag is set before startPatrol and
                            // updatePatrolState so both see true, and the plan status update is
                            // sent with the caller's callback.
                            m_View.setbPatrolOpen(true);
                            setIMGTimeout();
                            m_View.startPatrol(false);
                            updatePatPlansPst(cxCallBack);
                            m_patrolMapTaskMethod.updatePatrolState(""+m_patplans.getId(),m_View.getbPatrolOpen());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, null);
        } else {
            builder = DialogTool.createTwoButtonDialog(m_weakRefActivity.get(), "确定暂停巡检记录回传吗？", "温馨提示", null, null,
                    "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                // Pause order: flag off, view paused, button image restored, then
                                // the save-position prompt is shown on top; the state is written
                                // as false and event 1810 is posted without waiting for that
                                // prompt's answer.
                                m_View.setbPatrolOpen(false);
                                m_View.pausePatrol();
                                setIMGGoon();
                                AlertDialog.Builder builder = createStoreLocationDailog();
                                builder.show();
                                m_patrolMapTaskMethod.updatePatrolState(""+m_patplans.getId(),m_View.getbPatrolOpen());
                                EventBus.getDefault().post(
                                        new MessageEvent(1810));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, null);
        }
        // Both branches assign builder, so it is never null here; the dialog may be dismissed with
        // back.
        builder.setCancelable(true);
        builder.setIcon(R.mipmap.ic_notification);
        builder.show();
    }

    // The last saved patrol position is stored under the plan id as "x,y"
    private boolean checkIfHaveLastLocation(){
        // Returns true only when the saved value splits on "," into exactly two parts and the
        // integer part of the first is above zero. For "116.39,39.91" the part "116.39" gives 116,
        // so true; "0.5,30.1" gives 0 and a negative first coordinate gives less than 0, both
        // false. A first part like ".5" makes Integer.valueOf throw, which is caught and yields
        // false.
        try{
            String lastLoaction = (String) SPUtil.get(m_weakRefActivity.get(),""+m_patplans.getId(),null);
            if(lastLoaction!=null){
                String [] temparray=lastLoaction.split(",");
                if(temparray.length==2){
                    String [] lngAndLat=temparray[0].split("\\.");
                    if(lngAndLat.length>0){
                        int lng=Integer.valueOf(lngAndLat[0]);
                        if(lng>0){
                            return true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds but does not show the resume dialog. The first listener opens the patrol, calls
     * startPatrol(true) and sends the plan status update. The second listener moves the map to the
     * saved position and reopens with startPatrol(false) only if the device is within range of it,
     * without sending the status update. The neutral button is a cancel with no action.
     */
    private AlertDialog.Builder createContinueLastPortrol(final CxCallBack cxCallBack){
        AlertDialog.Builder builder = DialogTool.createTwoButtonDialog(m_weakRefActivity.get(), "是否继续上次轨迹收集？", "温馨提示", null,
                null, "重新", "确定", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            m_View.setbPatrolOpen(true);
                            setIMGTimeout();
                            m_View.startPatrol(true);
                            updatePatPlansPst(cxCallBack);
                            m_patrolMapTaskMethod.updatePatrolState(""+m_patplans.getId(),m_View.getbPatrolOpen());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            locateLastPatrolPosition();
                            // Out of range leaves the patrol closed with the goon image; in both
                            // outcomes the resulting flag is written through updatePatrolState.
                            if(checkLocationIsInRange()){
                                m_View.setbPatrolOpen(true);
                                ((ImageButton)findView(R.id.btn_taskstop)).
                                        setImageResource(R.mipmap.patrolold_ic_timeout);
                                m_View.startPatrol(false);
                            }
                            else {
                                Toast.makeText(m_weakRefActivity.get(),"不在上次巡检结束地点，不能继续巡检",Toast.LENGTH_SHORT).show();
                                m_View.setbPatrolOpen(false);
                                setIMGGoon();
                            }
                            m_patrolMapTaskMethod.updatePatrolState(""+m_patplans.getId(),m_View.getbPatrolOpen());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        builder.setNeutralButton("取消",null);
        return builder;
    }

    /**
     * Centres the map on the saved coordinates at the map view's locate zoom. An empty value
     * returns silently, and extra comma parts are tolerated here, unlike checkIfHaveLastLocation,
     * which needs exactly two.
     */
    private void locateLastPatrolPosition(){
        try{
            String lastLoaction = (String) SPUtil.get(m_weakRefActivity.get(),""+m_patplans.getId(),null);
            if(ValueUtil.isEmpty(lastLoaction)){
                return;
            }
            String [] temparray=lastLoaction.split(",");
            if(temparray.length>=2){
                double lastLoction[]=new double[]{Double.valueOf(temparray[0]),Double.valueOf(temparray[1])};
                m_ZMapMethod.getMapView().locate(lastLoction,m_ZMapMethod.getMapView().getZoomLocate());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the map's own location with the saved position. It returns true only when the
     * current x is above zero and ZMath.getDistanceByCosine gives at most 50, so 49.9 passes and
     * 50.1 fails. A missing saved value, fewer than two parts, a zero or negative current x, or
     * any exception all give false.
     */
    private boolean checkLocationIsInRange(){
        try{
            double[] currentPosition=m_ZMapMethod.getMapView().getMyLocation().getMyLocation();
            String lastLoaction = (String) SPUtil.get(m_weakRefActivity.get(),""+m_patplans.getId(),null);
            if(ValueUtil.isEmpty(lastLoaction)){
                return false;
            }
            String [] temparray=lastLoaction.split(",");
            if(temparray.length>=2) {
                if (currentPosition[0]> 0) {
                    GeoPoint currentLoc=new GeoPoint();
                    currentLoc.setX(currentPosition[0]);
                    currentLoc.setY(currentPosition[1]);
                    GeoPoint lastLoc=new GeoPoint();
                    lastLoc.setX(Double.valueOf(temparray[0]));
                    lastLoc.setY(Double.valueOf(temparray[1]));
                    double range = ZMath.getDistanceByCosine(currentLoc, lastLoc);
                    if (range <= 50) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the prompt whose confirm button stores the current GPS position under the plan id;
     * without a fix nothing is written and any earlier saved value remains.
     */
    private AlertDialog.Builder createStoreLocationDailog(){
        return DialogTool.createTwoButtonDialog(m_weakRefActivity.get(), "是否保存当前的巡检位置？", "温馨提示", null, null,
                "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        double[] localtion = m_utils.getGPSPosition(m_weakRefActivity.get());
                        if (localtion == null) {
                            return;
                        }
                        // String.valueOf keeps the full double text, e.g. "116.391234,39.907654",
                        // which the readers above split on "," again.
                        String loc=String.valueOf(localtion[0])+","+String.valueOf(localtion[1]);
                        SPUtil.put(m_weakRefActivity.get(),""+m_patplans.getId(),loc);
                    }
                }, null);
    }

    @Override
    public void showPause()
    {
        // On yes the patrol is closed and its state written before stopPatrol runs, the goon image
        // is restored, and the current position is saved for a later resume when a fix exists.
        // Only then is the view asked to complete the task.
        AlertDialog.Builder builder = DialogTool.createTwoButtonDialog(m_weakRefActivity.get(), "当前正在收集轨迹，是否停止轨迹收集并提交报告？", "温馨提示", null, null,
                "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            m_View.setbPatrolOpen(false);
                            m_patrolMapTaskMethod.updatePatrolState(""+m_patplans.getId(),m_View.getbPatrolOpen());
                            m_View.stopPatrol();
                            setIMGGoon();
                            double[] localtion = m_utils.getGPSPosition(m_weakRefActivity.get());
                            if (localtion != null) {
                                String loc=String.valueOf(localtion[0])+","+String.valueOf(localtion[1]);
                                SPUtil.put(m_weakRefActivity.get(),""+m_patplans.getId(),loc);
                            }
                            m_View.doClickCompleteTask();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
        builder.setCancelable(true);
        builder.setIcon(R.mipmap.ic_notification);
        builder.show();
    }

   /**
    * Swaps the stop button to the timeout image whenever collection is opened; setIMGGoon swaps it
    * to the goon image whenever collection closes.
    */
   private void setIMGTimeout()
    {
        ((ImageButton)findView(R.id.btn_taskstop)).
                setImageResource(R.mipmap.patrolold_ic_timeout);
    }

    private void setIMGGoon()
    {
        ((ImageButton)findView(R.id.btn_taskstop)).
                setImageResource(R.mipmap.patrol_ic_goon);
    }

    /**
     * Sends an update setting field pst to 2 on this plan's record, with the reply going to
     * cxCallBack; local state changes only in dealUpdatePatPlansPst.
     */
    @Override
    public void updatePatPlansPst(final CxCallBack cxCallBack) {
        try {
            HashMap map = new HashMap<>();
            map.put("pst", 2);
            m_dbOrNetDataSourcePubConstant.update(CxServiceNoDef.UpdateAtt, Integer.parseInt(CxPubDef.MAJOR_PAT), Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANS), m_patplans.getId() + "", map, cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dealUpdatePatPlansPst(String objs) {
        try {
            // Only the first model's ret is read. A ret of 0 sets pst to 2 on the shared plan
            // object, stores 2 under "TASKSTATE" plus the plan id, and posts event 1808 with the
            // state and plan id. An empty list, a nonzero ret or bad JSON leave everything
            // unchanged.
            List<BaseModel> objList = FastJsonUtil.toList(objs, BaseModel.class);
            if (!ValueUtil.isListEmpty(objList)) {
                int ret = objList.get(0).getRet();
                if(ret == 0) {
                    m_patplans.setPst(2);
                    SPUtil.put(m_weakRefActivity.get(),"TASKSTATE"+m_patplans.getId() ,2);
                    MessageEvent bMsg = new MessageEvent(1808);
                    bMsg.put("state", 2);
                    bMsg.put("data", m_patplans.getId());
                    EventBus.getDefault().post(bMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
