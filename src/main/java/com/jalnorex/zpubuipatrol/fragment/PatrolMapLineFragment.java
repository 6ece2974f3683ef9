/*
 * Drives the map screen for one patrol plan and its selected record, both read in initView from
 * the argument map. initView shares them with the presenters and map listeners it creates, then
 * sends the first record query. Each server reply comes back through doAsyncTask and goes to a
 * presenter by its tag. Map callbacks, EventBus messages and button clicks update the view or post
 * track events for the plan. The m_bPatrolOpen flag is set through updatePatrolOpen or the
 * presenters' setter. It decides whether completing a task queries records or shows the pause
 * dialog, and whether the start/stop button locates first.
 */
package com.jalnorex.zpubuipatrol.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorex.zcommon.pub.ApplicationBase;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.util.BitmapTool;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubbas.util.ScreenUtil;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;
import com.jalnorex.zpubtrack.notification.NotificationUtil;
import com.jalnorex.zpubtrack.model.TrackPatrolStart;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.activity.PatrolReportActivity;
import com.jalnorex.zpubuipatrol.bean.PatPlantPlGeom;
import com.jalnorex.zpubuipatrol.bean.PatPol;
import com.jalnorex.zpubuipatrol.bean.PatplanrecGraphAtt;
import com.jalnorex.zpubuipatrol.bean.Patplans;
import com.jalnorex.zpubuipatrol.bean.PatrolTaskBean;
import com.jalnorex.zpubuipatrol.dialog.PatrolAccidentDialog;
import com.jalnorex.zpubuipatrol.listener.ZMapCallBackListener;
import com.jalnorex.zpubuipatrol.listener.ZMapPatrolCallBackListener;
import com.jalnorex.zpubuipatrol.method.PatrolMapTaskMethod;
import com.jalnorex.zpubuipatrol.method.ZMapMethod;
import com.jalnorex.zpubuipatrol.presenter.PatrolMapConstant;
import com.jalnorex.zpubuipatrol.presenter.PatrolMapPresenter;
import com.jalnorex.zpubuipatrol.presenter.PatrolMapQDialogConstant;
import com.jalnorex.zpubuipatrol.presenter.PatrolMapQDialogPresenter;
import com.jalnorex.zpubuipatrol.presenter.PatrolMapStateConstant;
import com.jalnorex.zpubuipatrol.presenter.PatrolMapStatePresenter;
import com.jalnorex.zpubuipatrol.util.GaodeCoorUtil;
import com.jalnorex.zpubuipatrol.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zpubuipatrol.define.PatrolServiceNo;

/**
 * 巡视地图界面
 */
public class PatrolMapLineFragment extends FunctionFragment
        implements PatrolMapConstant.IViewDelegate, PatrolMapStateConstant.IViewDelegate, PatrolMapQDialogConstant.IViewDelegate {

    /**
     * A lazily created static cache. getInstance keeps returning it until callback sets it back to
     * null.
     */
    protected static BaseFragment m_Instance = null;
    protected PatrolMapTaskMethod m_patrolMapTaskMethod;
    protected ZMapMethod m_ZMapMethod;
    protected ZMapCallBackListener m_zMapCallBackListener;
    protected ZMapPatrolCallBackListener m_zMapPatrolCallBackListener;
    protected PatrolMapStateConstant.ServiceDelegate m_serviceStateDelegate;

    /**
     * Filled in initView from the "patplans" key of the argument map. The presenters and listeners
     * receive this same reference.
     */
    protected Patplans m_patplans;
    /**
     * Filled in initView from the "item" key of the argument map. It supplies the geometry for
     * centering, reports and the area check.
     */
    protected PatplanrecGraphAtt m_patplanrecGraphAtt;
    /**
     * Starts false and is replaced by updatePatrolOpen or setbPatrolOpen.
     */
    protected Boolean m_bPatrolOpen = false;
    protected Utils m_utils = Utils.getInstance();
    private PatrolMapConstant.ServiceDelegate m_serviceDelegate;
    private PatrolMapQDialogConstant.ServiceDelegate m_serviceDialogDelegate;

    public static BaseFragment getInstance() {
        if (m_Instance == null)
            m_Instance = new PatrolMapLineFragment();

        return m_Instance;
    }

    public void callback() {
        super.callback();
        m_Instance = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrol_fragment_patrolzmap;
    }

    @Override
    protected void initView() {
        try {
            // If the argument is not a HashMap, or a cast fails, the exception is caught and every
            // field set after that point stays null.
            HashMap<String, Object> hashmap = (HashMap<String, Object>) getObject();
            m_patplans = (Patplans) hashmap.get("patplans");
            m_patplanrecGraphAtt = (PatplanrecGraphAtt) hashmap.get("item");

            // The state presenter is built first because queryPatplanrec below goes through it.
            m_serviceStateDelegate=new PatrolMapStatePresenter(getActivity(),this,m_patplans,m_patplanrecGraphAtt);
            m_patrolMapTaskMethod = PatrolMapTaskMethod.getInstance(this);
            m_ZMapMethod = new ZMapMethod(this);
            m_zMapCallBackListener = new ZMapCallBackListener(this, m_ZMapMethod, true);
            m_zMapPatrolCallBackListener = new ZMapPatrolCallBackListener(this, m_ZMapMethod, m_patplanrecGraphAtt, m_patplans);

            // The dialog presenter must exist before PatrolMapPresenter, which is given it as a
            // constructor argument.
            m_serviceDialogDelegate = new PatrolMapQDialogPresenter(getActivity(), this, m_patplans, m_patplanrecGraphAtt, m_ZMapMethod, m_patrolMapTaskMethod);
            m_serviceDelegate = new PatrolMapPresenter(getActivity(), this, m_patplans, m_patplanrecGraphAtt, m_serviceDialogDelegate);

            // The reply to this query arrives in doAsyncTask under the QueryPatplanrec tag.
            queryPatplanrec();
            createOrderView();
        } catch(Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Sends each reply to its handler by request tag, and does nothing for other tags. A null
     * object throws on toString, and the exception is caught and printed.
     */
    public void doAsyncTask(String tag,Object object,String result){
        try {
            switch (tag) {
                case PatrolServiceNo.QueryPatplanrecZQ:
                    m_serviceDelegate.dealQueryPatplanrecZQ(object.toString(),this);
                    break;
                case CxServiceNoDef.UpdateAtt:
                    m_serviceDialogDelegate.dealUpdatePatPlansPst(object.toString());
                    break;
                case CxServiceNoDef.Query:
                    m_serviceDelegate.dealPatlocaterecByExp(object.toString());
                    break;
                case PatrolServiceNo.QueryPatplanrec:
                    m_serviceStateDelegate.dealQueryPatplanrec(object.toString());
                    break;
                case PatrolServiceNo.CheckPatRecSt:
                    // This tag expects a String payload, which becomes the report's result text.
                    // Any other type throws a ClassCastException, which is caught.
                    CheckPatRecSt((String) object);
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Picks one representative point for the report by plan type. For lx 1 it takes the first
     * vertex of the first line geometry. For lx 2 it takes the first polygon vertex. Any other lx
     * uses the graphic coordinates at index 0 and 1. For example, lx 1 with an empty line list
     * keeps (0,0) and still opens the report.
     */
    private void CheckPatRecSt(String result) {
        try {
            PatrolTaskBean patrolTaskBean = new PatrolTaskBean();
            patrolTaskBean.setBean(m_patplans);

            double x = 0;
            double y = 0;
            GeoPoint geoPoint = new GeoPoint();

            if (m_patplans.getLx() == 1) {
                List<PatPlantPlGeom> lstpoints = m_patplanrecGraphAtt.getPatPlantPlGeoms();
                if (!ValueUtil.isListEmpty(lstpoints)) {
                    x = lstpoints.get(0).getGeoms().get(0).getX();
                    y = lstpoints.get(0).getGeoms().get(0).getY();
                }
            } else if (m_patplans.getLx() != 2) {
                x = m_patplanrecGraphAtt.getGra().getCoor().get(0);
                y = m_patplanrecGraphAtt.getGra().getCoor().get(1);
            } else {
                PatPol pol = m_patplanrecGraphAtt.getPol();
                if (!ValueUtil.isEmpty(pol)) {
                    x = pol.getGeoms().get(0).getX();
                    y = pol.getGeoms().get(0).getY();
                }
            }

            geoPoint.setX(x);
            geoPoint.setY(y);
            PatrolReportActivity.actionStart(getActivity(), result, patrolTaskBean, geoPoint, m_patplanrecGraphAtt.getId());

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void doCallBack(String tag,Object[] object){
        try {
            m_zMapCallBackListener.doCallBack(tag,object);
            m_zMapPatrolCallBackListener.doCallBack(tag,object);
        } catch (Exception exception){
            exception.printStackTrace();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Sticky delivery hands this subscriber the last posted event of each type when it registers,
     * on the main thread and at priority 100. Types without a case are ignored.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageEvent messageEvent) {
        try {
            switch (messageEvent.getType()) {
                case 1814:
                    dealEventCompleteAck(messageEvent);
                    break;
                case 1811:
                    dealEventTrying(messageEvent);
                    break;
                case 1812:
                    dealEventEquipmentDraw(messageEvent);
                    break;
                case 1587:
                    dealEventDistance(messageEvent);
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads the last entry of the "geom" array as an "x,y" string. For example, "120.5,30.25"
     * gives the point (120.5, 30.25, 0), which is tested against the record's polygon. A notice is
     * shown only when the point lies outside. An empty array, a malformed string or a missing
     * polygon throws, and the exception is caught without a notice.
     */
    private void dealEventDistance(MessageEvent messageEvent) {
        try {
            String[] strGeom = (String[]) messageEvent.get("geom");
            String strGeomlast = strGeom[strGeom.length - 1];
            String[] strXY = strGeomlast.split(",");
            GeoPoint geoPoint = new GeoPoint(Double.parseDouble(strXY[0]), Double.parseDouble(strXY[1]), 0);
            if (!ZMath.IsPointInPolygon(geoPoint, m_patplanrecGraphAtt.getPol().getGeoPoints())) {
                NotificationUtil.showNotice(getActivity(), "超越看护区域", "您当前位置超过了看护区域！", PatrolReportActivity.class);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void dealEventTrying(MessageEvent messageEvent) {
        try {
            // The stored state is keyed by plan id, so plan 42 reads "TASKSTATE42", and it
            // defaults to 1 when nothing is stored.
            int taskState = (int) SPUtil.get(getActivity(), "TASKSTATE" + m_patplans.getId(), 1);
            // 设备类计划只保留上报按钮
            if (m_patplans.getLx() == 3) {
                findView(R.id.btn_taskcomplete).setVisibility(View.GONE);
                findView(R.id.btn_taskreport).setVisibility(View.VISIBLE);
            } else if (taskState == -1 || taskState == 0) {
                findView(R.id.btn_taskstop).setVisibility(View.GONE);
                findView(R.id.btn_taskcomplete).setVisibility(View.GONE);
                findView(R.id.eventReportView).setVisibility(View.INVISIBLE);
                findView(R.id.btn_taskreport).setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void dealEventCompleteAck(MessageEvent messageEvent) {
        try {
            // Both steps are skipped when the map has no hand-draw tool.
            if (m_ZMapMethod.getHandDrawTool() != null) {
                m_ZMapMethod.getHandDrawTool().clearDraw();
                m_ZMapMethod.getHandDrawTool().reset();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void dealEventEquipmentDraw(MessageEvent messageEvent) {
        try {
            // The equipment panel is shown only when a hand-draw tool exists, after drawing is
            // enabled and reset.
            if (m_ZMapMethod.getHandDrawTool() != null) {
                m_ZMapMethod.getHandDrawTool().setDrawToolEnable(true);
                m_ZMapMethod.getHandDrawTool().reset();
                findView(R.id.equipmentReportView).setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.btn_back) {
                // Going back clears the cached instance, so the next getInstance call builds a new
                // fragment.
                callback();
            } else if (id == R.id.btn_taskstop) {
                doClickstartAndStopTask();
            } else if (id == R.id.btn_taskcomplete) {
                doClickCompleteTask();
            } else if (id == R.id.zoomin) {
                m_ZMapMethod.getMapView().zoomIn();
            } else if (id == R.id.zoomout) {
                m_ZMapMethod.getMapView().zoomOut();
            } else if (id == R.id.location_mine) {
                m_ZMapMethod.createLocate();
            } else if (id == R.id.eventReportBtn) {
                // The dialog is given the coordinate-pickup icon, looked up here rather than taken
                // from the clicked view.
                View eventReportView = m_ContentView.findViewById(R.id.img_coorpickup);
                new PatrolAccidentDialog(getActivity(), eventReportView).show();
            } else if (id == R.id.img_coorpickup) {
                doClickCoorPickup(v);
            } else if (id == R.id.btn_taskreport) {
                // Its reply returns through doAsyncTask under CheckPatRecSt, which opens the
                // report screen.
                m_serviceStateDelegate.queryPatplanrecCheckPatRecSt(PatrolServiceNo.CheckPatRecSt,this);
            } else if (id == R.id.equipmentReportBtn) {
                doClickMultiEquipmentReport();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Centers the map on the same kind of point CheckPatRecSt picks, converted with GaodeCoorUtil,
     * while keeping the current zoom level. When an lx 1 line list is empty or an lx 2 polygon is
     * missing, nothing moves and no toast appears. The toast appears only when an exception is
     * thrown.
     */
    public void createSettingMapCenter() {
        try {
            MapView mapView = m_ZMapMethod.getMapView();
            if (m_patplans.getLx() == 1) {
                List<PatPlantPlGeom> lstpoints = m_patplanrecGraphAtt.getPatPlantPlGeoms();
                if (!ValueUtil.isListEmpty(lstpoints)) {
                    GeoPoint geoPoint = GaodeCoorUtil.toGaodeCoor(lstpoints.get(0).getGeoms().get(0).getX(), lstpoints.get(0).getGeoms().get(0).getY(), mapView);
                    int currentZoom = mapView.getZoomLocate();
                    mapView.locate(geoPoint.getX(), geoPoint.getY(), currentZoom);
                }
            } else if (m_patplans.getLx() == 2) {
                PatPol pol = m_patplanrecGraphAtt.getPol();
                if (!ValueUtil.isEmpty(pol)) {
                    GeoPoint geoPoint = GaodeCoorUtil.toGaodeCoor(pol.getGeoms().get(0).getX(), pol.getGeoms().get(0).getY(), mapView);
                    int currentZoom = mapView.getZoomLocate();
                    mapView.locate(geoPoint.getX(), geoPoint.getY(), currentZoom);
                }
            } else {
                GeoPoint geoPoint = GaodeCoorUtil.toGaodeCoor(m_patplanrecGraphAtt.getGra().getCoor().get(0), m_patplanrecGraphAtt.getGra().getCoor().get(1), mapView);
                int currentZoom = mapView.getZoomLocate();
                mapView.locate(geoPoint.getX(), geoPoint.getY(), currentZoom);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(getActivity(), "中心点坐标定位失败", Toast.LENGTH_SHORT).show();
        }
    }

    protected void queryPatplanrec() {
        try {
            m_serviceStateDelegate.queryPatplanrec(this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Fills the department, person and start-day text views from the plan.
     */
    private void createOrderView() {
        try {
            TextView textView = (TextView) m_ContentView.findViewById(R.id.txt_carddepartment);
            textView.setText(m_patplans.getDepartment());
            textView = (TextView) m_ContentView.findViewById(R.id.txt_cardperson);
            textView.setText(m_patplans.getUsername());
            textView = (TextView) m_ContentView.findViewById(R.id.txt_cardtime);
            textView.setText(m_patplans.getStartday());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void createDialog(String strTitle) {
        try {
            m_serviceDialogDelegate.createDialog(strTitle, this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void createCheckDialog() {
        try {
            // 待巡计划，开始巡视
           if (!m_bPatrolOpen && m_patplans.getPst() != -1 && m_patplans.getPst() != 0) {
                createDialog("需要");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void updatePatrolOpen() {
        try {
            // The plan id is passed as a string. Only a true result triggers m_utils.updateState.
            m_bPatrolOpen = m_patrolMapTaskMethod.updatePatrolOpen("" + m_patplans.getId());
            if (m_bPatrolOpen) {
                m_utils.updateState(this);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void doClickstartAndStopTask() {
        try {
            // Both branches open the same confirmation dialog. Only the closed case first locates
            // the user on the map.
            if (!m_bPatrolOpen) {
                m_ZMapMethod.createLocate();
                createDialog("确定");
            } else {
                createDialog("确定");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 完成任务
     */
    public void doClickCompleteTask() {
        try {
            // While the patrol is open, the pause dialog is shown instead of querying. The
            // QueryPatplanrecZQ reply returns through doAsyncTask to dealQueryPatplanrecZQ.
            if (!m_bPatrolOpen) {
                // lx 是计划类型，1为线路  2为区域  3为设备
                if (m_patplans.isWeak() && m_patplans.getLx() == 1) {
                    m_serviceDelegate.queryPatlocaterec(PatrolServiceNo.QueryPatplanrecZQ,m_patplans.getStartday(),this);
                } else {
                    m_serviceDelegate.queryPatlocaterec(this);
                }
            } else {
                m_serviceDialogDelegate.showPause();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void doClickCoorPickup(View v) {
        try {
            Activity activity = this.getActivity();
            MapView mapView = m_ZMapMethod.getMapView();
            // Example: on a 1080×1920 screen with a 64-pixel-high marker, the pick point is (540,
            // 960 + 32 = 992). That is the screen center moved down by half the marker icon's
            // height.
            float x = ScreenUtil.getScreenWidth(activity) / 2;
            float y = ScreenUtil.getScreenHeight(activity) / 2;

            int[] resPicsize=BitmapTool.getResPicWH(getActivity(), R.mipmap.ic_markdown_coorpick);
            y = (float) (y + 0.5 * resPicsize[1]);

            GeoPoint pickpoint = mapView.convertCoordScreenToMap(x, y);
            // The point is rebuilt with z set to 0 before the search.
            pickpoint = new GeoPoint(pickpoint.getX(), pickpoint.getY(), 0);
            String strDistance = ((ApplicationBase) activity.getApplication()).getSysCfg().getValue("mResDistance");
            double resDistance = 50;
            // An empty config value keeps the 50 radius, while "80" gives 80.0. A value that is
            // not numeric throws, and the exception is caught before anything is posted.
            if (strDistance.length() > 0) {
                resDistance = Double.parseDouble(strDistance);
            }
            HashMap<String, HashMap<Integer, ArrayList<String>>> results = m_ZMapMethod.getEquipmentInCircle(pickpoint, resDistance);
            // 隐藏判断是否重设坐标图标
            v.setVisibility(View.GONE);
            postMultiEquipmentReport(results);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void doClickMultiEquipmentReport() {
        try {
            // If nothing was drawn, the tap is ignored and the panel stays open for drawing.
            // Otherwise the panel is hidden and drawing is disabled before the polygon is read.
            List<DrawDataCache> dataCacheList = m_ZMapMethod.getHandDrawTool().getDrawCacheData();
            if (ValueUtil.isListEmpty(dataCacheList)) {
                return;
            }
            findView(R.id.equipmentReportView).setVisibility(View.GONE);
            m_ZMapMethod.getHandDrawTool().setDrawToolEnable(false);
            // Only the last drawn shape is searched. With three shapes, index 2 is used.
            int index = dataCacheList.size() - 1;
            List<GeoPoint> dotList = dataCacheList.get(index).getDotList();
            HashMap<String, HashMap<Integer, ArrayList<String>>> results = m_ZMapMethod.getEquipmentInPolygonRange(dotList);
            postMultiEquipmentReport(results);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Posts type 1813 with the search results under the "object" key. Exceptions from posting are
     * not caught here, so they propagate to the caller's try block.
     */
    private void postMultiEquipmentReport(HashMap<String, HashMap<Integer, ArrayList<String>>> results) {
        MessageEvent messageEvent = new MessageEvent(1813);
        messageEvent.put("object", results);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Posts type 1568 carrying the map view, the plan id as a string and the again flag.
     */
    public void startPatrol(boolean bAgian) {
        try {
            TrackPatrolStart trackPatrolStart = new TrackPatrolStart();
            trackPatrolStart.setMapView(m_ZMapMethod.getMapView());
            trackPatrolStart.setPlanID("" + m_patplans.getId());
            trackPatrolStart.setAgain(bAgian);
            MessageEvent messageEvent = new MessageEvent(1568);
            messageEvent.put("model", trackPatrolStart);
            EventBus.getDefault().post(messageEvent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void stopPatrol() {
        try {
            // Stopping carries the same model as pause, so the service can save the last points.
            TrackPatrolStart trackPatrolStart = new TrackPatrolStart();
            trackPatrolStart.setMapView(m_ZMapMethod.getMapView());
            trackPatrolStart.setPlanID("" + m_patplans.getId());
            // Type 1569 carries the same fields as pause, without the again flag.
            MessageEvent messageEvent = new MessageEvent(1569);
            messageEvent.put("model", trackPatrolStart);
            EventBus.getDefault().post(messageEvent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Posts type 1570 with the map view and plan id. No again flag is set.
     */
    public void pausePatrol() {
        try {
            TrackPatrolStart trackPatrolStart = new TrackPatrolStart();
            trackPatrolStart.setMapView(m_ZMapMethod.getMapView());
            trackPatrolStart.setPlanID("" + m_patplans.getId());
            MessageEvent messageEvent = new MessageEvent(1570);
            messageEvent.put("model", trackPatrolStart);
            EventBus.getDefault().post(messageEvent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public Boolean getbPatrolOpen(){
        return m_bPatrolOpen;
    }

    @Override
    public void setbPatrolOpen(Boolean m_bPatrolOpen){
        this.m_bPatrolOpen=m_bPatrolOpen;
    }

}
