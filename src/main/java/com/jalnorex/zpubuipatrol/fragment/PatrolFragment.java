/*
 * Runs a map screen for one patrol task: the user starts, pauses, resumes and completes track
 * collection, submits a report, and picks a map point for an event report. The host first calls
 * setLocationInfo or setRouteInfo and then setPatrolInfo. queryPatlocaterec reads m_LocationType,
 * so the line-patrol branches only apply if the type is set before setPatrolInfo. Track collection
 * is driven by EventBus messages, and the static PatrolConstDef.MAP_TASK_ID records which task is
 * currently collecting. Server replies come back through doAsyncTask and map events through
 * doCallBack. Each task's last paused position is kept as an "x,y" string, and a resume is allowed
 * only near that position.
 */
package com.jalnorex.zpubuipatrol.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jalnorex.zcommon.asynctask.CxAsyncTask;
import com.jalnorex.zcommon.enumc.EnumLocationType;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.CxHttpReqParam;
import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.struct.EntityNo;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zcommon.widget.DialogTool;
import com.jalnorex.zmap.location.MyLocation;
import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.entity.Entity;
import com.jalnorex.zmap.mapapi.entity.OverLayer;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;
import com.jalnorex.zmap.mapapi.map.enumc.IMapType;
import com.jalnorex.zmap.mapapi.map.enumc.IProjectionCS;
import com.jalnorex.zmap.mapapi.map.vector.RouteLine;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.ScreenUtil;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubmap.fragment.MapViewFragment;
import com.jalnorex.zpubmap.map.MapOperateHandler;
import com.jalnorex.zpubmap.map.entitydraw.EntityDrawContract;
import com.jalnorex.zpubmap.map.entitydraw.EntityDrawManager;
import com.jalnorex.zpubmap.map.entitydraw.EntityDrawPresenter;
import com.jalnorex.zpubmap.popupwindow.MapClickPopupWindow;
import com.jalnorex.zpubtrack.model.TrackPatrolStart;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.activity.PatrolCompleteActivity;
import com.jalnorex.zpubuipatrol.activity.PatrolReportActivity;
import com.jalnorex.zpubuipatrol.bean.Patlocaterec;
import com.jalnorex.zpubuipatrol.bean.PatplanrecGraphAtt;
import com.jalnorex.zpubuipatrol.bean.PatrolTaskBean;
import com.jalnorex.zpubuipatrol.bean.TaskPntBean;
import com.jalnorex.zpubuipatrol.define.PatrolConstDef;
import com.jalnorex.zpubuipatrol.dialog.PatrolAccidentDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zpubuipatrol.define.PatrolServiceNo;
import com.jalnorex.zcommon.pub.CxPubDef;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

/**
 * Acts as the entity-draw model: EntityDrawPresenter and MapOperateHandler receive this instance,
 * read the content view and map view from it, and report map events back through doCallBack.
 */
public class PatrolFragment extends BaseFragment implements View.OnClickListener, EntityDrawContract.IEntityDrawModel {


    /**
     * getInstance hands out this one shared fragment, so field values such as m_bPatrolFlag and
     * the task ids persist between uses unless a setter replaces them.
     */
    private static PatrolFragment m_Instance = null;
    private View m_ContentView;
    private MapViewFragment m_MapViewFragment;
    private ImageButton  m_BtnTaskStop, m_BtnTaskComplete, m_BtnTaskReport;
    private EntityDrawPresenter m_EntityDrawPresenter;
    /**
     * Holds the route points for a line patrol. It stays empty until setRouteInfo replaces it, and
     * drawRoutes draws only when it holds points and the location type is LINE.
     */
    private List<TaskPntBean> m_TaskPntList = null;
    /**
     * LINE sends completion through showPause and enables the automatic start prompt in
     * queryPatlocaterec. ENT makes twinklePoint draw a marker at m_LocationDot.
     */
    private EnumLocationType  m_LocationType = EnumLocationType.NULL;
    /**
     * Keyed "TASKSTATE" plus the task id. Readers use different defaults for a missing key: 1 in
     * onResume and setPatrolInfo, but -1 for the first read in queryPatlocaterec.
     */
    private SharedPreferences m_SharedPreferences;//巡检的状态保存
    /**
     * Stores one "x,y" string per task id, holding the position saved when collection was paused
     * or stopped.
     */
    private SharedPreferences m_partolLocateShar;
    /**
     * Only its "st" entry is read here, by onResume for equipment patrols.
     */
    private Map<String,Object> m_TaskMap;
    private TaskPntBean m_TaskPntBean;
    private PatrolTaskBean m_PatrolTaskBean;

    private Entity m_Entity;
    /**
     * Both start as empty objects so code can reach them before setLocationInfo replaces them.
     * setRouteInfo writes into the current m_LocationDot object instead of replacing it.
     */
    private EntityNo m_LocationEntity = new EntityNo();
    private Dot m_LocationDot = new Dot();
    /**
     * Sent as the id in the CheckPatRecSt query and passed to both the report and completion
     * activities.
     */
    private int m_iResId;//巡检表数据编号
    /**
     * m_sSavaedTaskId is the key suffix in both preference files and the key in MAP_TASK_ID. It
     * stays null until setPatrolInfo runs.
     */
    private String m_sTaskType,m_sSavaedTaskId;//任务类型,巡检传过来的ID
    private MapOperateHandler m_MapOperaHandler;
    //管线巡检
    private boolean  m_bPatrolFlag = false;
    /**
     * Stays true until setLocationInfo or setRouteInfo runs, so onResume skips the button refresh
     * while m_sTaskType and m_TaskMap may still be unset.
     */
    private boolean  m_bFirstTask = true;
    /**
     * Makes sure locationMineWithListener is started at most once per fragment instance.
     */
    private boolean m_bFirstLocation = true;
    /**
     * Keeps the last dialog shown by doPatrol so that dealQueryPatplanrec can dismiss the start
     * prompt when the plan turns out to be already reported.
     */
    private AlertDialog alertDialog;

    //获取到坐标后，需要的权限码
    private final int NEED_INIT = 100;
    /**
     * Request codes for checkPermissions. A NEED_INIT result only shows a toast on denial, while a
     * granted NEED_GPS result starts the first location fix.
     */
    private final int NEED_GPS = 200;

    /**
     * Creates the instance lazily without synchronization, so it relies on being called from a
     * single thread.
     */
    public static PatrolFragment getInstance(){
        if (m_Instance==null){
            m_Instance = new PatrolFragment();
        }
        return m_Instance;
    }
    @Override
    public View getContentView() {
        return m_ContentView;
    }

    /**
     * Goes through m_MapViewFragment, so calling it before onCreateView throws a
     * NullPointerException.
     */
    @Override
    public MapView getMapView() {
        return  m_MapViewFragment.getMapView();
    }

    /**
     * No popup window is supplied for map clicks on this screen.
     */
    @Override
    public MapClickPopupWindow getMapClickPopuWindow() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try{
            m_ContentView = inflater.inflate(R.layout.patrolold_fragment_patrolzmap,container,false);
            m_MapViewFragment = new MapViewFragment();
            // The map fragment is configured with GAODE tiles in the GCJ02 projection before any
            // transaction adds it.
            m_MapViewFragment.onInit(IMapType.GAODE, IMapMode.NORMAL_ROADNET,IProjectionCS.GCJ02);
            m_MapViewFragment.setSateNumVisible(true);
            m_EntityDrawPresenter = new EntityDrawPresenter(getActivity(), this);
            m_BtnTaskStop = m_ContentView.findViewById(R.id.btn_taskstop);
            m_BtnTaskComplete = m_ContentView.findViewById(R.id.btn_taskcomplete);
            m_BtnTaskReport = m_ContentView.findViewById(R.id.btn_taskreport);
            m_TaskPntList = new ArrayList<>();
            // sp_zbcx holds the per-task patrol state, and patrol_locate holds the saved
            // positions. Both are opened privately from the host activity.
            m_SharedPreferences = getActivity().getSharedPreferences("sp_zbcx",Context.MODE_PRIVATE);
            m_partolLocateShar = getActivity().getSharedPreferences("patrol_locate",Context.MODE_PRIVATE);
            // Runtime permissions apply from M onwards, so API 23 is included in this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // Only the initial location permission request happens here. Location tracking
                // itself starts later through onFirstLocation or doLocate.
                checkPermissions(NEED_INIT);
            }//判断权限
            // The operate handler is attached to the map fragment before showMapFragment commits
            // it. Map events then travel through the handler to doCallBack("onMapOperateReceive").
            m_MapOperaHandler = new MapOperateHandler(getActivity(),this);
            m_MapViewFragment.setMapOperateHandler(m_MapOperaHandler);
            showMapFragment();
        }catch (Exception e){
            e.printStackTrace();
        }
        return  m_ContentView;
    }

    /**
     * Adds the map fragment into the PatrolMapView container the first time and only shows it
     * afterwards, so repeated calls do not add it twice. The commit is applied asynchronously.
     */
    private void showMapFragment(){
        try {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            if(!m_MapViewFragment.isAdded()){ // 先判断是否被add过
                fragmentTransaction.add(R.id.PatrolMapView, m_MapViewFragment); // 隐藏当前的fragment，add下一个到Activity中
            }else{
                fragmentTransaction.show(m_MapViewFragment); // 隐藏当前的fragment，显示下一个
            }
            fragmentTransaction.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Nothing is refreshed until task data has been set, because m_sTaskType and m_TaskMap
            // may still be null.
            if (!m_bFirstTask){
                //根据数据状态，设置按钮是否可点
                int  state = m_SharedPreferences.getInt("TASKSTATE"+m_sSavaedTaskId,1);
                // For equipment patrols, the buttons depend on the task map's "st" value. For
                // other types they depend on the stored state.
                if (m_sTaskType.equals("设备巡检")){
                    //进度回传,已完成，不可重复提交报告
                    if (m_TaskMap.get("st").equals("好")||m_TaskMap.get("st").equals("坏")){
                        m_BtnTaskComplete.setEnabled(false);
                        m_BtnTaskComplete.setVisibility(View.GONE);
                        m_BtnTaskReport.setVisibility(View.VISIBLE);
                    }
                }else {
                    // A stored state of -1 or 0 marks the task as finished, so only the report
                    // button remains.
                    if (state == -1||state == 0){
                        m_BtnTaskStop.setEnabled(false);
                        m_BtnTaskComplete.setEnabled(false);
                        m_BtnTaskStop.setVisibility(View.GONE);
                        m_BtnTaskComplete.setVisibility(View.GONE);
                        m_BtnTaskReport.setVisibility(View.VISIBLE);
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void checkPermissions(int requestCode) {
        try {
            // Without fine location permission, the request runs asynchronously and
            // onRequestPermissionsResult continues the flow. When permission is already granted,
            // only NEED_GPS acts immediately.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //申请定位权限
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
            } else {
                if (requestCode == NEED_GPS) {
                    onFirstLocation();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both codes show the same toast on denial or an empty result array. Only NEED_GPS goes on
        // to start a location fix.
        switch (requestCode) {
            case NEED_INIT:
                try {
                    if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        //已获取到定位相关权限

                    } else {
                        Toast.makeText(getActivity(), "请开启定位权限", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case NEED_GPS:
                try {
                    if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        onFirstLocation();
                    } else {
                        Toast.makeText(getActivity(), "请开启定位权限", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    public void onFirstLocation(){
      try{
          // The flag is cleared before starting, so a second call never registers another
          // listener.
          if (m_bFirstLocation){
              m_bFirstLocation = false;
              getMapView().getMyLocation().locationMineWithListener();
          }
      }catch (Exception e){
          e.printStackTrace();
      }
    }

    private double[] getMyPosition() {
        // Reads the map's cached fix. If the map is not listening, or the cached x is exactly 0.0,
        // it takes a one-shot fix and reads again. The result may still be zeros.
        double[] d = getMapView().getMyLocation().getMyLocation();
        if (!getMapView().isLocationListening() || 0.0 == d[0]) {
            getMapView().getMyLocation().locationMineWithoutListener();
            d = getMapView().getMyLocation().getMyLocation();
        }
        return d;
    }

    private void goToAtt(Object[] obs){
        // Casts the first three callback arguments to int. A non-Integer element throws, and
        // doCallBack's catch absorbs it.
        int iAppModel = (int) obs[0];//专题应用模块
        int iBizMajor = (int) obs[1];//数据表编号
        int iBizObjId = (int) obs[2];//数据记录编号
    }

    @Override
    public void onClick(View view) {
        try{
            // Each id is tested independently. Since a view has one id, at most one branch runs
            // per click.
            int id = view.getId();
            if (id == R.id.btn_taskstop){
                startAndStopTask();
            }
            if (id == R.id.btn_taskcomplete){
                completeTask();
            }
            if (id == R.id.btn_taskreport){

                 // Asks the server for the report-record state. The reply arrives in doAsyncTask
                 // case 0, which opens PatrolReportActivity.
                 callCheckPatRecStServer();

            }

            if (id == R.id.zoomin) {
                getMapView().zoomIn();
            }
            if (id == R.id.zoomout) {
                getMapView().zoomOut();
            }
            if (id == R.id.location_mine) {
                doLocate();
            }
            if (id == R.id.eventReportBtn) {
                // The accident dialog receives the coordinate pickup image, which doCoorPickup
                // later hides.
                new PatrolAccidentDialog(getActivity(), m_ContentView.findViewById(R.id.img_coorpickup)).show();
            }
            if (id == R.id.img_coorpickup) {
                doCoorPickup(view);
            }
            //返回主界面
            if (id == R.id.btn_back) {
                // Only clears the local flag before finishing. MAP_TASK_ID and the tracking
                // service receive no message here.
                m_bPatrolFlag = false;
                getActivity().finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //开始巡检并且，更新状态
    private void startAndStopTask(){
        // Both branches go through doPatrol, which reads m_bPatrolFlag to choose between start and
        // pause. Only the start path first draws the user's location.
        try {
            if (!m_bPatrolFlag){
                doLocate();
                doPatrol("确定");
            }else{
                doPatrol("确定");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //完成巡检
    private void  completeTask(){
        // A line patrol must pass the track check in showPause before completion. Other types open
        // PatrolCompleteActivity directly with the location fields set by setLocationInfo.
        try{
            if (m_LocationType == EnumLocationType.LINE){
                showPause();
            }else {
                PatrolCompleteActivity.actionStart(getActivity(),m_PatrolTaskBean,m_TaskPntBean,m_TaskMap,m_LocationEntity,m_LocationDot,m_iResId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void doLocate() {
        try {
            // Draws the user's location through the map fragment's presenter.
            m_MapViewFragment.getMapFragmentPresenter().drawMyLocation();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //开启巡检服务show定位图标
    private void doPatrol(String mess) {
      try{
          AlertDialog.Builder builder = null;
          // The start path needs an enabled GPS provider and a fresh fix before it shows the
          // confirmation dialog.
          if (!m_bPatrolFlag) {
              //判断是否已经,开启GPS
              LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
              boolean isOpen = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
              if (!isOpen) {
                  Toast.makeText(getActivity(), "请开启GPS后再开启巡检", Toast.LENGTH_SHORT).show();
                  return;
              }
              double[] m_Pt = null;
              // Uses a separate MyLocation for a one-shot fix. An x of exactly 0 is treated as no
              // fix, and the start is refused.
              MyLocation myLocation = new MyLocation(getActivity(),null);
              myLocation.locationMineWithoutListener();
              m_Pt = myLocation.getMyLocation();
              if (m_Pt[0]==0){
                  Toast.makeText(getActivity(),"未获取到您的GPS坐标，不能开启轨迹收集！",Toast.LENGTH_SHORT).show();
                  return;
              }
              //启动服务之前的弹框
              //判断是否记录的上次的坐标
              builder =  DialogTool.createTwoButtonDialog(getActivity(), mess+ "开启巡检记录回传吗？", "温馨提示", null, null, "确定", "取消", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                      try {
                          //判断是否有上次的巡检位置
                          if (checkIfHaveLastLocation()) {
                              //此时需要判断是否再继上次的巡检开始巡检
                              createContinueLastPortrol().show();
                          } else {
                              // The flag is set before switchState, because switchState copies
                              // m_bPatrolFlag into MAP_TASK_ID.
                              m_bPatrolFlag = true;
                              m_BtnTaskStop.setImageResource(R.mipmap.patrolold_ic_timeout);
                              //启动巡检
                              startPatrol(false);
                              //修改巡检计划状态
                              updatePatPlansPst();
                              switchState();
                          }
                      }catch (Exception e){
                          e.printStackTrace();
                      }
                  }
              }, null);

          } else {
              //此时需要保存当前的位置
              builder =  DialogTool.createTwoButtonDialog(getActivity(), "确定暂停巡检记录回传吗？", "温馨提示", null, null, "确定", "取消", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                      try {
                        m_bPatrolFlag = false;
                        pausePatrol();
                        m_BtnTaskStop.setImageResource(R.mipmap.patrol_ic_goon);
                        //尝试保存当前的位置
                        createStoreLocationDailog().show();
                        switchState();
                      }  catch (Exception e){
                          e.printStackTrace();
                      }

                  }
              }, null);
          }

          // builder is assigned by both branches, and every early return happens before this
          // point, so it is non-null here.
          builder.setCancelable(true);
          builder.setIcon(R.mipmap.ic_notification);
          // The shown dialog is stored so that dealQueryPatplanrec can dismiss it later.
          alertDialog = builder.show();
      }catch (Exception e){
          e.printStackTrace();
      }

    }

    private boolean checkIfHaveLastLocation(){
        // Returns true only for a saved "x,y" whose integer part of x is above 0. For example,
        // "113.25,22.5" splits into "113.25" and then "113", giving true. "0.0,0.0" gives false,
        // and ".5,1" throws NumberFormatException, which the catch turns into false.
        boolean flag = false;
        try{
            String lastPosition = m_partolLocateShar.getString(m_sSavaedTaskId,null);
            if (lastPosition!=null){
                String[] positions =  lastPosition.split(",");
                if (positions.length==2){
                    String[] ints = positions[0].split("\\.");
                    if (ints.length>0){
                        if (Integer.valueOf(ints[0])>0){
                            flag = true;
                        }
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return flag;
    }

    private AlertDialog.Builder createStoreLocationDailog(){
       // Confirm saves getMyPosition as "x,y" under the task id with a synchronous commit. Cancel
       // leaves any earlier saved position in place.
       AlertDialog.Builder builder =  DialogTool.createTwoButtonDialog(getActivity(), "是否保存当前的巡检位置？", "温馨提示", null, null, "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               try{
                   // 想办法存储当前的位置
                   double[]  curPosition = getMyPosition();
                   String data = String.valueOf(curPosition[0])+","+String.valueOf(curPosition[1]);
                   SharedPreferences.Editor editor = m_partolLocateShar.edit();
                   editor.putString(m_sSavaedTaskId,data);
                   editor.commit();
               }catch (Exception e){
                   e.printStackTrace();
               }
            }
        }, null);
       return  builder;
    }


    private AlertDialog.Builder createContinueLastPortrol(){
        // The first listener passes true to setAgain and also updates the plan's pst on the
        // server. The second resumes only when the user is near the saved position, and it leaves
        // pst unchanged. The neutral button does nothing, so the flag and MAP_TASK_ID keep their
        // values.
        AlertDialog.Builder builder =  DialogTool.createTwoButtonDialog(getActivity(), "是否继续上次轨迹收集？", "温馨提示", null, null, "重新", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //重新开始
                try{
                    m_bPatrolFlag = true;
                    m_BtnTaskStop.setImageResource(R.mipmap.patrolold_ic_timeout);
                    //启动巡检
                    startPatrol(true);
                    //修改巡检计划状态
                    updatePatPlansPst();
                    switchState();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }}, new DialogInterface.OnClickListener() {//点击确定
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                try{
                    //从保存的文件中定位，检查是否在已知的轨迹收集范围内
                    locateLastPatrolPosition();
                    if (checkLocationIsInRange()){
                        m_bPatrolFlag = true;
                        m_BtnTaskStop.setImageResource(R.mipmap.patrolold_ic_timeout);
                        //启动巡检
                        startPatrol(false);
                    } else{
                        // When out of range, the flag stays false and the continue icon is
                        // restored. switchState still records false for this task.
                        Toast.makeText(getActivity(),"不在上次巡检结束地点，不能继续巡检",Toast.LENGTH_SHORT).show();
                        m_bPatrolFlag = false;
                        m_BtnTaskStop.setImageResource(R.mipmap.patrol_ic_goon);
                    }
                    switchState();
                }catch (Exception e){
                    e.printStackTrace();
                }
                }
            });
        builder.setNeutralButton("取消",null);
        return builder;
    }


    //定位上一次结束的地方
    private void  locateLastPatrolPosition(){
        try{
            // With no saved position, lastPosition is null and split throws. The catch absorbs it,
            // and the map does not move.
            String lastPosition = m_partolLocateShar.getString(m_sSavaedTaskId,null);
            String[] positions = lastPosition.split(",");
            //定位到上次结束的地方
            if (positions.length>=2){
                double[] pos = new double[2];
                pos[0] = Double.valueOf(positions[0]);
                pos[1] = Double.valueOf(positions[1]);
                MapView mapView = getMapView();
                mapView.locate(pos, mapView.getZoomLocate());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //  判断当前位置是否在巡检结束位置可控范围内
    private boolean checkLocationIsInRange(){
        boolean flag = false;
        try{
            // Reads the map's cached fix without refreshing it, and requires its x to be above 0.
            // Otherwise flag stays false.
            final  double[] myLocation =  getMapView().getMyLocation().getMyLocation();
            String lastPosition = m_partolLocateShar.getString(m_sSavaedTaskId,null);
            String[] positions = lastPosition.split(",");
            if( positions.length>=2 && myLocation[0]>0){
                GeoPoint geoPointA = new GeoPoint();
                geoPointA.setX(myLocation[0]);
                geoPointA.setY(myLocation[1]);

                GeoPoint geoPointB = new GeoPoint();
                geoPointB.setX(Double.valueOf(positions[0]));
                geoPointB.setY(Double.valueOf(positions[1]));

                // The resume is allowed when the distance from ZMath.getDistanceByCosine is at
                // most 50. For example, a saved "113.0,22.0" and a current fix of (113.0, 22.0)
                // give 0, so the result is true.
                double distance =  ZMath.getDistanceByCosine(geoPointA,geoPointB);
                if (distance<=50){
                    flag = true ;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return flag;
    }

    private void callCheckPatRecStServer(){
        try{
            ApplicationBase application = (ApplicationBase) getActivity().getApplication();
            String urlStr = application.getServiceCfg().getServiceUrl(PatrolServiceNo.CheckPatRecSt);
            // The query looks up the record whose id is m_iResId. The service id passed to
            // CxHttpReqParam is what doAsyncTask switches on when the reply arrives.
            String expr = "_major=7&_minor=5&_exp=id="+m_iResId;
            CxHttpReqParam reqParam = new CxHttpReqParam(getActivity(), this, PatrolServiceNo.CheckPatRecSt, urlStr, expr);
            CxAsyncTask task = new CxAsyncTask();
            task.execute(reqParam);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void updatePatPlansPst(){
        try {
            ApplicationBase application = (ApplicationBase) getActivity().getApplication();
            String urlStr = application.getServiceCfg().getServiceUrl(CxServiceNoDef.UpdateAtt);
            // Sets pst to 2 for the saved task id. parseUpdatePatPlansPstResult only updates local
            // state after the server confirms.
            String expr = "_major=7&_minor=4&id="+m_sSavaedTaskId+"&pst="+2;
            CxHttpReqParam reqParam = new CxHttpReqParam(getActivity(), this, CxServiceNoDef.UpdateAtt, urlStr, expr);
            CxAsyncTask task = new CxAsyncTask();
            task.execute(reqParam);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void doAsyncTask(String methodid, Object values, String err) {
        // First maps the service id to an index, then acts on the index. An unknown id leaves -1,
        // so nothing happens, and the err argument is not read. QueryByExp and QueryPatGeoInfo
        // both go to dealPatlocaterecByExp.
        int index = -1;
        try{
            switch (methodid){
                case PatrolServiceNo.CheckPatRecSt:
                    index = 0;
                    break;
                case CxServiceNoDef.UpdateAtt:
                    index = 1;
                    break;
                case CxServiceNoDef.QueryByExp:
                    index = 2;
                    break;
                case PatrolServiceNo.QueryPatplanrec:
                    index = 3;
                    break;
                case PatrolServiceNo.QueryPatGeoInfo:
                    index = 4;
                    break;
                default:
                    break;
            }
            switch (index){
                case 0:
                    // The report activity receives m_LocationDot, including its z value, as a
                    // GeoPoint.
                    GeoPoint geoPoint = new GeoPoint(m_LocationDot.getX(),m_LocationDot.getY(),m_LocationDot.getZ());
                    PatrolReportActivity.actionStart(getActivity(),(String) values,m_PatrolTaskBean,geoPoint, m_iResId);
                    break;
                case 1:
                    parseUpdatePatPlansPstResult((String) values);
                    break;
                case 2:
                    dealPatlocaterecByExp(values.toString());
                    break;
                case 3:
                    dealQueryPatplanrec(values.toString());
                    break;
                case 4:
                    dealPatlocaterecByExp(values.toString());
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    private void parseUpdatePatPlansPstResult(String data){
        try{
            // Expects a JSON array whose first object carries "ret". An empty array makes object
            // null, and the resulting NullPointerException escapes this JSONException catch to
            // doAsyncTask's catch.
            JSONArray array = new JSONArray(data);
            JSONObject object = array.optJSONObject(0);
            // optInt returns 0 when "ret" is missing, so a reply without it counts as success.
            int ret = object.optInt("ret");
            if (ret==0){
                // Only on success do the bean state, the stored TASKSTATE and event 1808 all
                // switch to 2, keeping these three copies of the state in step.
                m_PatrolTaskBean.setState(String.valueOf(2));//此时将状态置为2
                SharedPreferences.Editor editor = m_SharedPreferences.edit();
                editor.putInt("TASKSTATE"+m_sSavaedTaskId,2);//已开始巡检状态
                editor.commit();
                MessageEvent event = new MessageEvent(1808);
                event.put("state",2);
                event.put("data" ,m_PatrolTaskBean.getId());
                EventBus.getDefault().post(event);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void doCallBack(String s, Object[] objects) {
        try {
            // "setCurrEnt" passes its arguments to goToAtt. "onMapOperateReceive" needs objects[0]
            // to be an Integer and objects[1] a String.
            switch (s) {
                case "setCurrEnt":
                    goToAtt(objects);
                    break;
                case "onMapOperateReceive":
                    onMapOperateReceive((int) objects[0], (String) objects[1]);
                    break;
                default:
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onMapOperateReceive(int type, String json) {
        try {
            // Only type 1 registers every entity layer tag with the handler, initialises the
            // overlays and draws the location marker.
            if (type == 1) {
                Map<Integer, Integer> layerTags = EntityDrawManager.getInstance().getEntityLayerTags();
                Iterator<Map.Entry<Integer, Integer>> it = layerTags.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, Integer> me = it.next();
                    m_MapOperaHandler.addOverLayer(me.getValue());
                }
                //初始化
                m_MapOperaHandler.initOverLayers();
                //地图 初始化，在此画图
                twinklePoint();
            }
            // Every event type is passed to the presenter, and the route is redrawn after each
            // one.
            m_EntityDrawPresenter.dealMapEvent(type, json);
            //地图初始化，再次画图
            drawRoutes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void twinklePoint() {
        try {
            MapView mapView = getMapView();
            OverLayer layer = null;
            if (mapView!=null){
                // The entity layer canvas is cleared first on every call, even when the marker
                // will not be drawn.
                layer = mapView.getEntityLayer();
                layer.cleanCanvas();
            }
            // Draws only for ENT tasks with a non-empty m_LocationDot. If mapView is null here,
            // layer is null too, and the resulting exception is caught.
            if (m_LocationType == EnumLocationType.ENT && !ValueUtil.isEmpty(m_LocationDot)) {
                if (m_Entity==null){
                    m_Entity = new Entity(getActivity(),layer);
                }
                // The marker is placed by converting the map coordinates to screen pixels. The
                // layer's base bitmap is then pushed to the view before the canvas is cleared
                // again.
                ScreenPoint screenpoint =  mapView.convertCoordMapToScreen(m_LocationDot.getX(),m_LocationDot.getY());
                Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_tb);
                m_Entity .drawAAnimPosBitmap(screenpoint.getX(),screenpoint.getY(),bmp,false);
                layer.setImageBitmap(layer.getBaseBitmap());
                layer.cleanCanvas();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void drawRoutes() {
        try{
            MapView mapView = getMapView();
            OverLayer layer = null;
            if (mapView!=null){
                layer = mapView.getEntityLayer();
                layer.cleanCanvas();
            }
            // Only line patrols with at least one point are drawn. The points are added in list
            // order, so the arrows follow the task point order.
            if (m_TaskPntList.size()>0){
                if (m_LocationType == EnumLocationType.LINE) {
                    RouteLine routeLine = new RouteLine(getActivity(), getMapView());
                    for (TaskPntBean taskPntBean:m_TaskPntList){
                        GeoPoint geoPoint = new GeoPoint();

                        double x = taskPntBean.getX();
                        double y = taskPntBean.getY();
                        geoPoint.setX(x);
                        geoPoint.setY(y);
                        routeLine.addAPoint(geoPoint);
                    }
                    routeLine.setDrawArrow(true);
                    routeLine.setLineColor(R.color.route_line);
                    routeLine.drawPathLine();
                    layer.invalidate();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }


    public void   setLocationType(EnumLocationType locationType){
        this.m_LocationType = locationType;
    }

    /**
     * Has no try block, so it must run after onCreateView has set m_MapViewFragment and
     * m_ContentView. It clears m_bFirstTask, centres the map at the dot with height 0 and hides
     * the event report controls.
     */
    public void  setLocationInfo(EnumLocationType locationType, EntityNo locationEntity,Dot locationDot,int linePntCount,TaskPntBean taskPntBean,Map<String,Object> map,int rtId){
        this.m_LocationType = locationType;
        this.m_LocationEntity = locationEntity;
        this.m_LocationDot = locationDot;
        this.m_TaskMap = map;
        this.m_TaskPntBean = taskPntBean;
        this.m_iResId = rtId;
        this.m_bFirstTask = false;
        GeoPoint geoPoint = new GeoPoint(m_LocationDot.getX(),m_LocationDot.getY(),0);//高度信息
        m_MapViewFragment.setMapCenter(geoPoint);
        m_ContentView.findViewById(R.id.eventReportView).setVisibility(View.INVISIBLE);//隐藏上传事件控件
    }


    public void setRouteInfo(List<TaskPntBean> taskPntList,int rtId){
        this.m_TaskPntList = taskPntList;
        // An empty list throws IndexOutOfBoundsException out of this method, since there is no
        // catch. The first point sets both the map centre and m_LocationDot.
        double x = taskPntList.get(0).getX();
        double y = taskPntList.get(0).getY();
        m_LocationDot.setX(x);
        m_LocationDot.setY(y);
        this.m_iResId = rtId;
        this.m_bFirstTask = false;
        GeoPoint geoPoint = new GeoPoint(x,y,0);//高度信息
        m_MapViewFragment.setMapCenter(geoPoint);
    }

    public void setPatrolInfo(PatrolTaskBean taskBean,String savaedID){
      try{
          // Fills the task card, stores the type and id that later checks depend on, and sets the
          // buttons from the stored state before querying records.
          TextView departText =   m_ContentView.findViewById(R.id.txt_carddepartment);
          TextView personText = m_ContentView.findViewById(R.id.txt_cardperson);
          TextView timeText = m_ContentView.findViewById(R.id.txt_cardtime);
          m_PatrolTaskBean = taskBean;
          departText.setText(m_PatrolTaskBean.getDepartment());
          personText.setText(m_PatrolTaskBean.getPerson());
          timeText.setText(m_PatrolTaskBean.getTime());
          m_sTaskType = m_PatrolTaskBean.getType();
          m_sSavaedTaskId = savaedID;
          // A missing key reads as 1, which selects the start icon below.
          int  state = m_SharedPreferences.getInt("TASKSTATE"+m_sSavaedTaskId,1);
          if (m_sTaskType.equals("设备巡检")) {
              m_BtnTaskStop.setVisibility(View.GONE);
          }

          // A state of 1 shows the start icon. Any value other than -1 and 0, such as 2 after a
          // confirmed start, shows the continue icon. -1 and 0 count as finished.
          if (state ==1){
              m_BtnTaskStop.setImageResource(R.mipmap.ic_patrol_start);
          }else if (state!=-1&&state!=0){
              m_BtnTaskStop.setImageResource(R.mipmap.patrol_ic_goon);
          }else {
              //两种模式，设备和线路，去除关闭按钮
              if (m_sTaskType.equals("线路巡检")){
                  m_BtnTaskStop.setEnabled(false);
                  m_BtnTaskStop.setVisibility(View.GONE);
              }
              //已完成，不可操作巡检
              m_BtnTaskComplete.setEnabled(false);
              m_BtnTaskComplete.setVisibility(View.GONE);
              //提交报告
              m_BtnTaskReport.setVisibility(View.VISIBLE);
          }

          // This runs after the state block. A pst of -1 or 0 shows only the report button;
          // otherwise the buttons are shown again only when the local state is not finished, and
          // the stop button stays hidden for equipment patrols.
          if (m_PatrolTaskBean.getPst()==-1 || m_PatrolTaskBean.getPst()==0){
              m_BtnTaskStop.setVisibility(View.GONE);
              m_BtnTaskComplete.setVisibility(View.GONE);
              m_BtnTaskReport.setVisibility(View.VISIBLE);
              m_ContentView.findViewById(R.id.eventReportView).setVisibility(View.INVISIBLE);
          }else if (state!=-1&&state!=0){
              if (!m_sTaskType.equals("设备巡检")) {
                  m_BtnTaskStop.setVisibility(View.VISIBLE);
              }
              m_BtnTaskComplete.setVisibility(View.VISIBLE);
              m_BtnTaskReport.setVisibility(View.GONE);
          }
          //查询是否有记录
          queryPatlocaterec();
      }catch (Exception e){
          e.printStackTrace();
      }

    }

    /**
     * 获取巡检图层坐标
     *
     * @param v
     */
    private void doCoorPickup(View v) {
       try{
           FragmentActivity activity = getActivity();
           MapView mapView = m_MapViewFragment.getMapView();
           // Takes the map coordinate at the screen centre and drops its height to 0.0.
           GeoPoint geoPoint = mapView.convertCoordScreenToMap(ScreenUtil.getScreenWidth(activity)/2, ScreenUtil.getScreenHeight(activity)/2);
           final GeoPoint geoPoint1 = new GeoPoint(geoPoint.getX(), geoPoint.getY(), 0.0);
           // The picker view is hidden in both outcomes, including when the point is outside the
           // map.
           v.setVisibility(View.GONE);
           if (mapView.isInMapBBox(geoPoint1.getX(), geoPoint1.getY())) {
               // Event 1792 carries the picked point plus a fixed "list" entry.
               MessageEvent event = new MessageEvent(1792);
               event.put("geopoint",geoPoint1);
               event.put("list","list");
               EventBus.getDefault().post(event);
           } else {
               Toast.makeText(activity,"所在位置不在地图范围内，无法上传事件！",Toast.LENGTH_SHORT).show();
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    //查询是否有轨迹记录
    private void queryPatlocaterecByExp(String url){
        try{
            ApplicationBase application = (ApplicationBase) getActivity().getApplication();
            // The url argument is a service id. It selects the configured URL and also tags the
            // reply so doAsyncTask can route it back.
            String urlStr = application.getServiceCfg().getServiceUrl(url);
            // Asks for the track records whose planid is the task bean's id.
            String expr = "_major=7&_minor=6&_exp=planid=" +m_PatrolTaskBean.getId();
            CxHttpReqParam reqParam = new CxHttpReqParam(getActivity(), this,url, urlStr, expr);
            CxAsyncTask task = new CxAsyncTask();
            task.execute(reqParam);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void dealPatlocaterecByExp(String values){
       try{
           // A null or empty list shows the "no track" toast. Otherwise the task may complete only
           // when isTrackSucess finds a record with at least two distinct points.
           List<Patlocaterec> patlocaterecs =FastJsonUtil.toList(values,Patlocaterec.class);
           if(ValueUtil.isListEmpty(patlocaterecs)) {
               Toast.makeText(getActivity(),"没有收集到您的轨迹记录，不能提交巡检报告！",Toast.LENGTH_SHORT).show();
           }else {
               if (patlocaterecs.size()>0){
                   boolean isDifferent = isTrackSucess(patlocaterecs);
                   if (isDifferent){
                       // This path passes the route list rather than the location fields used by
                       // completeTask.
                       PatrolCompleteActivity.actionStart(getActivity(),m_PatrolTaskBean,m_TaskPntList, m_iResId);
                   }else {
                       Toast.makeText(getActivity(),"无效轨迹记录，不能提交巡检报告",Toast.LENGTH_SHORT).show();
                   }
               }else {
                   Toast.makeText(getActivity(),"没有收集到您的轨迹记录，不能提交巡检报告！",Toast.LENGTH_SHORT).show();
               }
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    private void dealQueryPatplanrec(String result){
        try {
            // The plan's state comes only from the first record's planres.
            List<PatplanrecGraphAtt> patplanrecs = FastJsonUtil.toList(result,PatplanrecGraphAtt.class);
            if (ValueUtil.isListEmpty(patplanrecs)) {
                return;
            } else {
                // Acts only when the first record has a planres and the task is a line patrol, whose
                // start prompt this dismisses, or the plan's pst is -1 or 0.
                if (!ValueUtil.isEmpty(patplanrecs.get(0).getPlanres())) {
                    // A non-empty planres either closes a pending line-patrol start prompt or
                    // applies when pst is -1 or 0. Either way, only the report button stays
                    // visible.
                    if (m_LocationType == EnumLocationType.LINE || m_PatrolTaskBean.getPst()==-1 || m_PatrolTaskBean.getPst()==0) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        m_BtnTaskStop.setVisibility(View.GONE);
                        m_BtnTaskComplete.setVisibility(View.GONE);
                        m_BtnTaskReport.setVisibility(View.VISIBLE);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * True if any record's track has at least two distinct rounded points, and stops at the
     * first such record. An empty list returns false.
     */
    public boolean isTrackSucess(List<Patlocaterec> list){
        boolean isDifferent =  false;
        for (Patlocaterec patlocaterec : list) {
            String geom = patlocaterec.getGeom();
            try {
                isDifferent = isDifferent(geom);
            }catch (Exception e){
                e.printStackTrace();
                // A record whose geom fails to parse counts as not different, and the loop moves
                // on to the next record.
                isDifferent = false;
            }
            if (isDifferent){
                break;
            }
        }

        return  isDifferent;

    }

    /**
     * Parses geom as "X,Y" points separated by ";". Returns true as soon as one point's X or Y,
     * rounded to 6 decimals, differs from the first point's. Example:
     * "113.1234561,22.1;113.1234564,22.1" rounds both X values to 113.123456 and returns false. A
     * null or unparsable geom throws, and the caller's catch absorbs it.
     */
    private boolean isDifferent(String geom){
        String[] str = geom.split(";");
        boolean isDifferntPnt = false;
        double A = Double.parseDouble(str[0].split(",")[0]);
        double B = round(A,6);
        double By = round(Double.parseDouble(str[0].split(",")[1]),6);
        // The loop starts at index 0, so the first point is compared with itself. A geom with a
        // single point therefore returns false.
        for(int i=0;i<str.length;i++){
            A = Double.parseDouble(str[i].split(",")[0]);
            A = round(A,6);
            // A point without a Y part throws ArrayIndexOutOfBoundsException, which isTrackSucess
            // catches.
            if(B != A || By != round(Double.parseDouble(str[i].split(",")[1]),6)){//判断X或Y是否不同
                isDifferntPnt = true;
                break;
            }
        }
        return isDifferntPnt;
    }

    private void showPause() {

        // When no collection is running, the track check starts straight away. Otherwise the user
        // must first confirm stopping collection.
        if (!m_bPatrolFlag) {
            queryPatlocaterecByExp(CxServiceNoDef.QueryByExp);
        } else {
            AlertDialog.Builder builder = DialogTool.createTwoButtonDialog(getActivity(), "当前正在收集轨迹，是否停止轨迹收集并提交报告？", "温馨提示", null, null, "是", "否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        // On "yes", the flag is cleared and recorded, collection is stopped, and
                        // the position is saved before the track query. A later resume can then
                        // find the saved position.
                        m_bPatrolFlag = false;
                        switchState();
                        stopPatrol();
                        m_BtnTaskStop.setImageResource(R.mipmap.patrol_ic_goon);
                        //存储当前的位置
                        double[] curPosition = getMyPosition();
                        String data = String.valueOf(curPosition[0]) + "," + String.valueOf(curPosition[1]);
                        SharedPreferences.Editor editor = m_partolLocateShar.edit();
                        editor.putString(m_sSavaedTaskId, data);
                        editor.commit();
                        //判断轨迹是否有效
                        queryPatlocaterecByExp(CxServiceNoDef.QueryByExp);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, null);
            builder.setCancelable(true);
            builder.setIcon(R.mipmap.ic_notification);
            builder.show();
        }
    }
    //四舍五入保留n位小数
    private double round(double a,int n){
        // new BigDecimal(double) keeps the exact binary value, so values that look like ties at 6
        // decimals round according to that exact value. A true tie such as round(2.5, 0) gives
        // 3.0.
        BigDecimal b = new BigDecimal(a);
        return b.setScale(n, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //查询巡检记录，并根据状态判断是否需要开启巡检
    private void queryPatlocaterec(){
       try {
           // The -1 default separates a missing key from stored states, though a stored -1 reads
           // the same. A missing key triggers a plan-record query, whose reply arrives in
           // doAsyncTask case 3.
           int  state = m_SharedPreferences.getInt("TASKSTATE"+m_sSavaedTaskId,-1);//默认=-1没有数据
           boolean stateChange = false;//默认不需要更改状态
           if (state==-1){
               ApplicationBase application = (ApplicationBase) getActivity().getApplication();
               DataSourceEngine dataSourceEngine = new DataSourceEngine(application, true);
               // The major and minor table numbers are parsed from string constants. A non-numeric
               // constant would throw and end in the catch below.
               dataSourceEngine.getDbOrNetDataSourcePubConstant().queryByExp(PatrolServiceNo.QueryPatplanrec, Integer.parseInt(CxPubDef.MAJOR_PAT), Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANREC), "planid=" + m_sSavaedTaskId, this);
           }else {
               //线路巡检的开始和加载上次
               if (m_LocationType == EnumLocationType.LINE && -1 != m_PatrolTaskBean.getPst() && m_PatrolTaskBean.getPst()!=0) {
                   for (Map.Entry<String, Boolean> entry : PatrolConstDef.MAP_TASK_ID.entrySet()) {
                       String key = entry.getKey();
                       boolean flag = entry.getValue();
                       if (key.equals(m_sSavaedTaskId)) {
                           if (flag) {
                               m_bPatrolFlag = flag;
                               m_BtnTaskStop.setImageResource(R.mipmap.patrolold_ic_timeout);
                               m_BtnTaskStop.setVisibility(View.VISIBLE);
                               m_BtnTaskComplete.setVisibility(View.VISIBLE);
                               m_BtnTaskReport.setVisibility(View.GONE);
                               stateChange = true;
                           }
                           break;
                       }
                   }
               }
           }

           // This second read defaults to 1. For example, with no stored key, state2 is 1 and the
           // start prompt can appear while the plan query is still pending. dealQueryPatplanrec
           // may then dismiss that prompt.
           int  state2 = m_SharedPreferences.getInt("TASKSTATE"+m_sSavaedTaskId,1);

           // The start prompt is shown only for active line patrols that are not already
           // collecting and not locally finished.
           if (!m_bPatrolFlag && !stateChange) {
               if (m_LocationType == EnumLocationType.LINE && -1!=m_PatrolTaskBean.getPst() && m_PatrolTaskBean.getPst()!=0 && state2!=-1 && state2!=0) {
                   doPatrol("需要");
               }
           }
       }catch (Exception e){
           e.printStackTrace();
       }

    }

    private void switchState(){
        try {
            //当前的巡检任务设置为false
            for (String key :PatrolConstDef.MAP_TASK_ID.keySet()) {
                PatrolConstDef.MAP_TASK_ID.put(key,false);
            }
            PatrolConstDef.MAP_TASK_ID.put(m_sSavaedTaskId,m_bPatrolFlag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void startPatrol(boolean isContinue) {
        try{
            // Event 1568 carries a model with the map view, the plan id and the continue flag,
            // which tells the tracking side whether to carry on or start again.
            TrackPatrolStart patrol = new TrackPatrolStart();
            patrol.setMapView(getMapView());
            patrol.setPlanID(m_PatrolTaskBean.getId());
            patrol.setAgain(isContinue);
            MessageEvent event = new MessageEvent(1568);
            event.put("model",patrol);
            EventBus.getDefault().post(event);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void stopPatrol(){
        // Event 1569 carries no payload, and unlike its neighbours this method has no catch.
        EventBus.getDefault().post(new MessageEvent(1569));
    }

    private void pausePatrol(){
        try {
            // Event 1570 carries the same model as the start event, but without setting the
            // continue flag.
            TrackPatrolStart patrol = new TrackPatrolStart();
            patrol.setMapView(getMapView());
            patrol.setPlanID(m_PatrolTaskBean.getId());
            MessageEvent event = new MessageEvent(1570);
            event.put("model",patrol);
            EventBus.getDefault().post(event);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

}
