/*
 * Shows a map for a patrol track and lets the user pick equipment either around one point or
 * inside a hand-drawn shape, then broadcasts the picked set. initView creates one ZMapMethod and
 * hands it to both callback listeners; the track-line listener also receives the list passed in
 * through getObject. doCallBack forwards every map action to both listeners. onClick routes taps
 * to zooming, locating, the accident dialog or the two equipment-pick paths. Both pick paths end
 * in postMultiEquipmentReport, which posts the result as a type 1813 event on the default
 * EventBus.
 */
package com.jalnorex.zpubuipatrol.fragment;

import android.app.Activity;
import android.view.View;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.util.ValueUtil;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.util.BitmapTool;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.util.ScreenUtil;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.dialog.PatrolAccidentDialog;
import com.jalnorex.zpubuipatrol.listener.ZMapCallBackListener;
import com.jalnorex.zpubuipatrol.listener.ZMapPatrolTrackLineCallBackListener;
import com.jalnorex.zpubuipatrol.method.ZMapMethod;
import com.jalnorex.zpubuipatrol.util.Utils;

import java.util.HashMap;
import java.util.List;

public class PatrolMapTrackLineFragment extends FunctionFragment {
    // 单例
    protected static BaseFragment m_Instance;
    // 公用Utils
    protected Utils m_utils = Utils.getInstance();
    // 地图工具类
    protected ZMapMethod m_ZMapMethod;
    // 地图回调
    protected ZMapCallBackListener m_zMapCallBackListener;
    // 地图设备校验回调
    protected ZMapPatrolTrackLineCallBackListener m_zMapPatrolCallBackListener;

    public static BaseFragment getInstance() {
        if (m_Instance == null) {
            m_Instance = new PatrolMapTrackLineFragment();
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
        return R.layout.patrol_fragment_patrolzmap_track_line;
    }

    @Override
    protected void initView() {
        // initView must run before doCallBack or onClick, since both use the map method and the
        // listeners created here.
        try {
            // 创建地图方法
            m_ZMapMethod = new ZMapMethod(this);
            // 地图回调
            m_zMapCallBackListener = new ZMapCallBackListener(this, m_ZMapMethod, false);
            // 地图设备校验回调
            m_zMapPatrolCallBackListener = new ZMapPatrolTrackLineCallBackListener(this, m_ZMapMethod, (List) getObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doCallBack(String action, Object[] arrayObj) {
        // Both listeners share one try block and run in this order, so if the general map listener
        // throws, the device-check listener is skipped for that action.
        try {
            // 执行地图相关回调
            m_zMapCallBackListener.doCallBack(action, arrayObj);
            // 执行地图设备校验回调
            m_zMapPatrolCallBackListener.doCallBack(action, arrayObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            int viewId = view.getId();
            if (viewId == R.id.btn_back) {
                callback();
            } else if (viewId == R.id.zoomin) {
                m_ZMapMethod.getMapView().zoomIn();// 加级
            } else if (viewId == R.id.zoomout) {
                m_ZMapMethod.getMapView().zoomOut();// 减级
            } else if (viewId == R.id.location_mine) {
                m_ZMapMethod.createLocate();
            } else if (viewId == R.id.eventReportBtn) {
                PatrolAccidentDialog patrolAccidentDialog = new PatrolAccidentDialog(getActivity(), m_ContentView.findViewById(R.id.img_coorpickup));
                patrolAccidentDialog.show();
            } else if (viewId == R.id.img_coorpickup) {
                doClickCoorPickup(view);
            } else if (viewId == R.id.equipmentReportBtn) {
                doClickMultiEquipmentReport();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拾取坐标点击事件
     */
    private void doClickCoorPickup(View view) {
        try {
            Activity activity = getActivity();
            MapView mapView = m_ZMapMethod.getMapView();
            // 获取地图中心点范围
            float centerX = ScreenUtil.getScreenWidth(activity) / 2;
            float centerY = ScreenUtil.getScreenHeight(activity) / 2;
            int picHeight = BitmapTool.getResPicWH(getActivity(), R.mipmap.ic_markdown_coorpick)[1];
            // Moves the probe point down by half the marker image height, from the screen centre
            // to the bottom edge of an image of that height centred there. For example, a
            // 1920-pixel-high screen and a 64-pixel image give y = 960 + 32 = 992.
            centerY += (float) (0.5 * picHeight);
            GeoPoint pt = mapView.convertCoordScreenToMap(centerX, centerY);
            GeoPoint geoPoint = new GeoPoint(pt.getX(), pt.getY(), 0.0);
            String resDistance = ((ApplicationBase) activity.getApplication()).getSysCfg().getValue("mResDistance");
            // The search radius defaults to 50 and is replaced by the mResDistance setting only
            // when that setting is non-empty. A non-numeric value makes parseDouble throw; the
            // catch block prints the error and no report is posted.
            double lRadius = 50;
            if (resDistance.length() > 0) {
                lRadius = Double.parseDouble(resDistance);
            }
            HashMap multiEquipmentReportReport = m_ZMapMethod.getEquipmentInCircle(geoPoint, lRadius);
            // The pickup view is hidden only after the circle search has returned, and before the
            // result is posted.
            view.setVisibility(View.GONE);
            postMultiEquipmentReport(multiEquipmentReportReport);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 多设备上报
     */
    private void doClickMultiEquipmentReport() {
        try {
            List<DrawDataCache> drawCacheData = m_ZMapMethod.getHandDrawTool().getDrawCacheData();
            // If nothing was drawn, the tap is ignored and the panel stays open for drawing.
            if (ValueUtil.isListEmpty(drawCacheData)) {
                return;
            }
            // The panel is hidden and drawing is turned off before the search, so no strokes can
            // be added while the chosen shape is searched.
            findView(R.id.equipmentReportView).setVisibility(View.GONE);
            m_ZMapMethod.getHandDrawTool().setDrawToolEnable(false);
            // Only the most recent drawn shape is used.
            DrawDataCache drawDataCache = drawCacheData.get(drawCacheData.size() - 1);
            List<GeoPoint> dotList = drawDataCache.getDotList();
            // The shape's dot list serves as the polygon boundary for the equipment search.
            HashMap multiEquipmentReportReport = m_ZMapMethod.getEquipmentInPolygonRange(dotList);
            postMultiEquipmentReport(multiEquipmentReportReport);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the map under the key object, which subscribers to this event type read back. The
     * point pick and the shape pick both post this same event type.
     */
    private void postMultiEquipmentReport(HashMap mapData) {
        MessageEvent messageEvent = new MessageEvent(1813);
        messageEvent.put("object", mapData);
        EventBus.getDefault().post(messageEvent);
    }
}
