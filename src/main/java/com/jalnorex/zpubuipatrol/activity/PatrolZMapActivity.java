/*
 * Hosts the patrol map fragment in entity mode or route mode, with launch data passed through
 * static fields instead of the intent. Each actionStart stores its arguments in the statics and
 * starts the activity; onCreate and onNewIntent then call initMember, which picks the mode by
 * whether m_Dot is set and hands the data to the fragment. onSaveInstanceState packs the statics
 * into one SerializableData so a recreated activity can refill them before initMember reads them.
 */
package com.jalnorex.zpubuipatrol.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zcommon.enumc.EnumLocationType;
import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.struct.EntityNo;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.bean.PatrolTaskBean;
import com.jalnorex.zpubuipatrol.bean.SerializableData;
import com.jalnorex.zpubuipatrol.bean.TaskPntBean;
import com.jalnorex.zpubuipatrol.fragment.PatrolFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 巡视容器Activity
 *  - 支持通过不同方式进入巡视容器
 *  - 支持View描述和管理Fragment信息
 *
 */
public class PatrolZMapActivity extends ActivityBase {


    private PatrolFragment m_PatrolFragment;
    private EntityNo m_EntityNo;

    /**
     * Static, so shared by all instances and kept between launches; a non-null m_Dot selects
     * entity mode in initMember.
     */
    private static Dot m_Dot;
    private static Map<String, Object> m_Map;

    private static TaskPntBean m_PntBean;
    private static PatrolTaskBean m_TaskBean;
    private static int m_iResId;
    private static final int m_requestCode=0;
    private static List<TaskPntBean> m_PntList = new ArrayList<>();

    /**
     * 启动线路巡视容器Activity
     *  - 由于比较简单，直接在内存中进行数据交互
     * @param context
     * @param taskBean
     * @param iResId
     */
    public static void actionStart(Context context, PatrolTaskBean taskBean, int iResId){
        // Route mode: m_Dot is cleared, while m_PntBean, m_Map and m_PntList keep whatever an
        // earlier launch stored.
        Intent intent = new Intent(context, PatrolZMapActivity.class);
        m_TaskBean = taskBean;
        m_iResId   = iResId;
        m_Dot = null;
        context.startActivity(intent);
    }

    /**
     * 启动实体巡视容器Activity
     * @param context
     * @param iResId
     */
    public static void actionStart(Context context, PatrolTaskBean pTaskBean, TaskPntBean pPntBean, Map<String, Object> pExtData, Dot pDot, int iResId){
        // Entity mode needs non-null pDot and pPntBean, since initMember reads the point's ids and
        // map only when the dot is set; m_PntList keeps its earlier value.
        Intent intent = new Intent(context, PatrolZMapActivity.class);
        m_TaskBean = pTaskBean;
        m_PntBean  = pPntBean;
        m_Map      = pExtData;
        m_iResId   = iResId;
        m_Dot = pDot;
        context.startActivity(intent);
    }

    /**
     * 启动路线容器Activity
     * @param taskBean
     * @param listPnt
     * @param iResId
     */
    public static void actionStart(Context context, PatrolTaskBean taskBean, List<TaskPntBean> listPnt, int iResId){
        Intent intent = new Intent(context, PatrolZMapActivity.class);
        //放入路线数据
        m_TaskBean = taskBean;
        m_iResId   = iResId;
        m_Dot=null;
        m_PntList = listPnt;
        // REORDER_TO_FRONT brings a running instance forward instead of creating one, and that
        // instance gets the new route through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //亮屏设置
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 设置Activity的布局文件
        setContentView(R.layout.patrolold_activity_zmap);
        // After a rotation, or a process that the system ended, the saved launch data is put back
        // before initMember uses it.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        // 初始化成员
        this.initMember();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the statics so they survive process death.
        SerializableData sd = new SerializableData();
        sd.setDot(m_Dot);
        sd.setMap(m_Map);
        sd.setPntBean(m_PntBean);
        sd.setTaskBean(m_TaskBean);
        sd.setResId(m_iResId);
        sd.setPntList(m_PntList);

        // The key must match the one onRestoreInstanceState reads.
        outState.putSerializable("SaveInstanceState", sd);


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate calls this before initMember; the system calls it again after onStart, with the
        // same values.
        SerializableData sd = (SerializableData) savedInstanceState.getSerializable("SaveInstanceState");
        m_Dot = sd.getDot();
        m_Map = sd.getMap();
        m_iResId = sd.getResId();
        m_TaskBean = sd.getTaskBean();
        m_PntBean = sd.getPntBean();
        m_PntList = sd.getPntList();




    }

    @Override
    protected  void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Re-reading the statics lets a launch that reaches a running instance reconfigure the
        // same fragment.
        setIntent(intent);
        this.initMember();
    }

    /**
     * 资源释放及回收
     */
    @Override
    public void onDestroy() {
        // Only m_Dot is cleared here; the other statics stay set until a launcher overwrites them.
        super.onDestroy();
        //清除地理位置
        m_Dot          = null;
        //清楚亮屏特效
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 初始化成员
     */
    private void initMember() {
        // Expects the fragment declared in the layout as fragment_zmap and m_TaskBean set by a
        // launcher or a restore. Entity mode keys the patrol by task id joined to entity id, so
        // "T1" and "E9" give "T1E9"; route mode uses the task id alone and passes the point list.
        FragmentManager fManager = this.getSupportFragmentManager();
        m_PatrolFragment = (PatrolFragment) fManager.findFragmentById(R.id.fragment_zmap);
        String typeNo = m_TaskBean.getId();
        if(null != m_Dot){
            m_EntityNo = new EntityNo();
            m_EntityNo.setId(m_PntBean.getAttid());
            m_EntityNo.setMajor(m_PntBean.getMajor());
            m_EntityNo.setMinor(m_PntBean.getMinor());
            int iMap = m_PntBean.getMap();
            m_PatrolFragment.setPatrolInfo(m_TaskBean, typeNo + m_EntityNo.getId());
            m_PatrolFragment.setLocationInfo(EnumLocationType.ENT, m_EntityNo, m_Dot, iMap, m_PntBean, m_Map, m_iResId);
        } else {
            m_PatrolFragment.setLocationType(EnumLocationType.LINE);
            m_PatrolFragment.setPatrolInfo(m_TaskBean, typeNo);
            m_PatrolFragment.setRouteInfo(m_PntList, m_iResId);
        }

    }

    /**
     * 列表点击事件
     * @param view
     */
    public void onClick(View view) {
        // 点击事件委托
        if(null != m_PatrolFragment){
            // Clicks are forwarded only once initMember has found the fragment.
            m_PatrolFragment.onClick(view);
        }
    }
}
