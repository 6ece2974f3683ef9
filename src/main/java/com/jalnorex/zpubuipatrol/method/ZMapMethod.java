/*
 * Hosts a map fragment inside a FunctionFragment's PatrolMapView container and selects drawn
 * equipment inside a circle or polygon. The constructor runs three steps in order. initView builds
 * the map fragment using the stored map type, mode and projection. initData creates the
 * entity-draw presenter and commits the fragment. initListener attaches the operate handler. The
 * later steps use the fragment built by initView. As the presenter's model, the class supplies the
 * map view, the content view and a lazily built popup. The selection methods read the presenter's
 * points and lines and return them in a map under "pnts" and "lins".
 */
package com.jalnorex.zpubuipatrol.method;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.struct.Lin;
import com.jalnorex.zcommon.struct.Pnt;
import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.constants.EpsgConstants;
import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;
import com.jalnorex.zmap.mapapi.map.enumc.IMapType;
import com.jalnorex.zmap.mapapi.map.enumc.IProjectionCS;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.proj4j.ZCoordinateTransform;
import com.jalnorex.zpubmap.fragment.MapViewFragment;
import com.jalnorex.zpubmap.handdraw.HandDrawTool;
import com.jalnorex.zpubmap.map.MapOperateHandler;
import com.jalnorex.zpubmap.map.entitydraw.EntityDrawContract;
import com.jalnorex.zpubmap.map.entitydraw.EntityDrawPresenter;
import com.jalnorex.zpubmap.popupwindow.MapClickPopupWindow;
import com.jalnorex.zpubmap.util.PubMapMathUtil;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.util.GaodeCoorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZMapMethod implements EntityDrawContract.IEntityDrawModel {
    private Activity m_activity;
    private MapViewFragment m_MapViewFragment;
    private MapOperateHandler m_MapOperaHandler;
    private EntityDrawPresenter m_EntityDrawPresenter;
    private MapClickPopupWindow m_MapClickPoupWinow;
    private HandDrawTool m_handDrawTool;
    private FunctionFragment m_functionFragment;

    public ZMapMethod(FunctionFragment functionFragment) {
        // getActivity returns null for a fragment that is not attached, so build this only after
        // attachment.
        this.m_activity = functionFragment.getActivity();
        this.m_functionFragment = functionFragment;
        init();
    }

    private void init() {
        // All three steps share one try, so an exception in initView skips initData and
        // initListener and leaves their fields null.
        try {
            initView();
            initData();
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        m_MapViewFragment = new MapViewFragment();
        // These defaults apply only when MapViewFragment has no stored type, mode or projection.
        IMapType nMapType = IMapType.TIANDITU;
        IMapMode nMapMode = IMapMode.NORMAL;
        IProjectionCS nProjectionCS = IProjectionCS.WGS84;
        if (MapViewFragment.getMapType() != null) {
            nMapType = MapViewFragment.getMapType();
        }
        if (MapViewFragment.getMapMode() != null) {
            nMapMode = MapViewFragment.getMapMode();
        }
        if (MapViewFragment.getMapProjectionCS() != null) {
            nProjectionCS = MapViewFragment.getMapProjectionCS();
        }

        //加载地图控件
        m_MapViewFragment.onInit(nMapType, nMapMode, nProjectionCS);
    }

    public void initData() {
        //设备绘制
        m_EntityDrawPresenter = new EntityDrawPresenter(m_activity, this);

        //设置当前的坐标系(高德要单独设置一下)
        if (MapViewFragment.getMapType() == IMapType.GAODE) {
            // The presenter gets these two EPSG codes only when the map type is GAODE; for other
            // types it keeps its own setting.
            m_EntityDrawPresenter.setEpsgCode(GaodeCoorUtil.EPSG4547, EpsgConstants.EPSG4326);
        }

        createMapFragment();
    }

    public void initListener() {
        m_MapOperaHandler = new MapOperateHandler(m_activity, m_functionFragment);
        m_MapViewFragment.setMapOperateHandler(m_MapOperaHandler);
    }

    public void createMapFragment() {
        try {
            FragmentManager fragmentManager = m_functionFragment.getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Calling this again after the fragment is added only shows it, so it is never added
            // twice.
            if (!m_MapViewFragment.isAdded()) {
                transaction.add(R.id.PatrolMapView, m_MapViewFragment);
            } else {
                transaction.show(m_MapViewFragment);
            }
            // commitAllowingStateLoss lets the commit go through after the host has saved its
            // state, at the cost of losing the change if that state is restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位
     */
    public void createLocate() {
        try {
            m_MapViewFragment.getMapFragmentPresenter().drawMyLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选中自定义半径内的设备
     */
    public HashMap getEquipmentInCircle(GeoPoint centPoint, double dbRadius) {
        // Both keys are always present, even when nothing matches or an exception stops the scan,
        // so callers can read them without null checks.
        HashMap hashMap = new HashMap(2);
        List newPntList = new ArrayList<>();
        List newLinList = new ArrayList<>();
        hashMap.put("pnts", newPntList);
        hashMap.put("lins", newLinList);

        // These reads are outside the try, so a null presenter (initData failed) throws to the
        // caller.
        List<Lin> linList = m_EntityDrawPresenter.getLins();
        List<Pnt> pntList = m_EntityDrawPresenter.getPnts();

        try {
            //gps转4326
            String epsgCode = m_MapViewFragment.getEpsgCode();
            // The center and every entity are converted to EPSG4326 before the distance test, so
            // all share one system. If the map reports a null code, the stored coordinates are
            // used as they are.
            if (epsgCode != null && epsgCode != EpsgConstants.EPSG4326) {
                centPoint = ZCoordinateTransform.getInstance().transform(centPoint, epsgCode, EpsgConstants.EPSG4326);
            }

            for (Pnt pnt : pntList) {
                GeoPoint pntPoint = new GeoPoint(pnt.getMapX(), pnt.getMapY(), 0);
                if (epsgCode != null && epsgCode != EpsgConstants.EPSG4326) {
                    pntPoint = ZCoordinateTransform.getInstance().transform(pntPoint, epsgCode, EpsgConstants.EPSG4326);
                }

                boolean inCircle = ZMath.isPointInCircle(pntPoint, centPoint, dbRadius);
                if (inCircle) {
                    newPntList.add(pnt);
                }
            }

            for (Lin lin : linList) {
                List<Dot> dotList = lin.getDotList();
                // Only lines whose minor value is "1" or "2" are tested; all other lines are never
                // returned.
                if (!"1".equals(lin.getMinor()) && !"2".equals(lin.getMinor())) {
                    continue;
                }
                // i advances by one per segment inside the loop body
                for (int i = 0; i < dotList.size() - 1; ) {
                    // The ++i inside the first get runs before the second get(i), so both
                    // coordinates of endPoint come from the next dot. Stopping at size - 1 keeps
                    // that dot in range: 3 dots give segments (0,1) and (1,2), and a line with
                    // fewer than 2 dots is never selected.
                    GeoPoint startPoint = new GeoPoint(dotList.get(i).getX(), dotList.get(i).getY(), 0);
                    GeoPoint endPoint = new GeoPoint(dotList.get(++i).getX(), dotList.get(i).getY(), 0);
                    if (epsgCode != null && epsgCode != EpsgConstants.EPSG4326) {
                        startPoint = ZCoordinateTransform.getInstance().transform(startPoint, epsgCode, EpsgConstants.EPSG4326);
                        endPoint = ZCoordinateTransform.getInstance().transform(endPoint, epsgCode, EpsgConstants.EPSG4326);
                    }
                    boolean b1 = ZMath.isAnyPointOfLineInCircle(startPoint, endPoint, centPoint, dbRadius);
                    if (b1) {
                        newLinList.add(lin);
                        // A line is added at its first matching segment and the remaining segments
                        // are skipped, so it appears only once.
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * 计算设备是否在多边形的范围内
     */
    public HashMap getEquipmentInPolygonRange(List<GeoPoint> geoPointList) {
        HashMap hashMap = new HashMap(2);
        List newPntList = new ArrayList<>();
        List newLinList = new ArrayList<>();
        hashMap.put("pnts", newPntList);
        hashMap.put("lins", newLinList);

        List<Lin> linList = m_EntityDrawPresenter.getLins();
        List<Pnt> pntList = m_EntityDrawPresenter.getPnts();

        try {
            for (Pnt pnt : pntList) {
                // No conversion happens here, unlike the circle search, so the polygon must be in
                // the same system as the stored point and dot coordinates.
                GeoPoint pntPoint = new GeoPoint(pnt.getMapX(), pnt.getMapY(), 0);

                boolean isInPolygon = ZMath.IsPointInPolygon(pntPoint, geoPointList);
                if (isInPolygon) {
                    newPntList.add(pnt);
                }
            }

            for (Lin lin : linList) {
                List<Dot> dotList = lin.getDotList();
                if (!"1".equals(lin.getMinor()) && !"2".equals(lin.getMinor())) {
                    continue;
                }
                // i advances by one per segment inside the loop body
                for (int i = 0; i < dotList.size() - 1; ) {
                    GeoPoint startPoint = new GeoPoint(dotList.get(i).getX(), dotList.get(i).getY(), 0);
                    GeoPoint endPoint = new GeoPoint(dotList.get(++i).getX(), dotList.get(i).getY(), 0);
                    // A segment counts when the polygon contains it or it crosses the polygon
                    // edge. When the first result is not Contain, the test runs a second time.
                    boolean b1 = PubMapMathUtil.SegementIntersetionOfPolygon(startPoint, endPoint, geoPointList)
                                == PubMapMathUtil.Intersection.Contain
                                || PubMapMathUtil.SegementIntersetionOfPolygon(startPoint, endPoint, geoPointList)
                                    == PubMapMathUtil.Intersection.Intersection;
                    if (b1) {
                        newLinList.add(lin);
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    @Override
    public MapView getMapView() {
        return m_MapViewFragment.getMapView();
    }

    @Override
    public View getContentView() {
        return m_functionFragment.getView();
    }

    @Override
    public MapClickPopupWindow getMapClickPopuWindow() {
        // The popup is built on first request and reused. The cast requires the host activity to
        // be an ActivityBase, or it throws ClassCastException.
        if (m_MapClickPoupWinow == null) {
            m_MapClickPoupWinow = new MapClickPopupWindow((ActivityBase) m_activity, m_functionFragment,
                    m_functionFragment.getContentView());
            m_MapClickPoupWinow.setNavigationParams(GaodeCoorUtil.EPSG4547, true);
        }
        return m_MapClickPoupWinow;
    }

    public MapViewFragment getMapViewFragment() {
        return m_MapViewFragment;
    }

    public EntityDrawPresenter getEntityDrawPresenter() {
        return m_EntityDrawPresenter;
    }

    public MapOperateHandler getMapOperaHandler() {
        return m_MapOperaHandler;
    }

    /**
     * The hand-draw tool is only stored here for callers; this class does not use it itself.
     */
    public void setHandDrawTool(HandDrawTool handDrawTool) {
        m_handDrawTool = handDrawTool;
    }

    public HandDrawTool getHandDrawTool() {
        return m_handDrawTool;
    }


}
