/*
 * Builds, swaps and drives the map view shown in a fragment's layout, and turns button clicks and
 * map events into map actions. loadOffLineMap and loadOnLineMap share one path. If the requested
 * name is already the current one, they return the current view. Otherwise they show loading,
 * record the name and remove the old view (keeping its zoom and its slot). They then build a new
 * view and hand it to addMapView, which reinserts it and notifies the fragment view. A failed
 * build goes through resetAfterFailedLoad. The center, projection and icon setters only affect the
 * next load, while setZooms and setZoome need a view already loaded.
 */
package com.jalnorex.zpubmap.prensenter;

import android.app.Activity;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Dot2;
import com.jalnorex.zcommon.struct.Syscfg;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zmap.mapapi.entity.OverLayer;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;
import com.jalnorex.zmap.mapapi.map.enumc.IMapType;
import com.jalnorex.zmap.mapapi.map.enumc.IProjectionCS;
import com.jalnorex.zmap.mapapi.map.internet.IMapView;
import com.jalnorex.zmap.mapapi.map.offline.mbtiles.OfflineMapView;
import com.jalnorex.zmap.mapapi.map.wms.WmsMapView;
import com.jalnorex.zmap.mapapi.map.wms.WmsMng;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpub_map.R;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubdb.manager.SysCfgManager;
import com.jalnorex.zpubmap.gps.GPSLocationManager;
import com.jalnorex.zpubmap.gps.GpsStatusListener;
import com.jalnorex.zpubmap.iview.IMapFragmentView;
import com.jalnorex.zpubmap.map.MapEventListener;
import com.jalnorex.zpubmap.map.offlinemap.OfflineMapCfgManager;
import com.jalnorex.zpubmap.map.offlinemap.OfflineMapManager;
import com.jalnorex.zpubmap.prensenter.base.IMapFragmentModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

/**
 * 地图View Fragment 的默认Presenter
 * 提供地图的默认操作：加载地图、
 */
public class IMapFragmentPresenter implements IMapFragmentModel, MapEventListener {

    /**
     * Receives toasts, loading state, coordinates and load results.
     */
    private IMapFragmentView m_MapFragmentView;

    /**
     * Held weakly so the presenter does not keep the activity reachable; get() may return null
     * once it has been collected.
     */
    private WeakReference<Activity> m_weakActivity;
    private MapView m_MapView;
    /**
     * Center for the next built view; when null, the constructors without a center are used.
     */
    private GeoPoint m_MapCenter;//地图加载后的地图
    private IProjectionCS m_PorjectionCS; //坐标参考系
    /**
     * Compared with the requested map to skip reloading; empty means no map is open.
     */
    private String m_cureentMapName = ""; //当前地图名字
    /**
     * Zero means the default R.mipmap.location_mine icon is used.
     */
    private int m_iMyPosResId = 0;//我的位置图标
    /**
     * Last clicked map coordinate, formatted and shown by receiveMapEvent.
     */
    private GeoPoint m_MapClickCoor;//地图点击坐标
    /**
     * 最后一个缩放等别：由于天地图level层级和前端显示的相比，相差9；但是标准是含有就等就应该有9
     * mbtiles 加载的是等别，WMS导入的是前端层级，百度、高德使用的前端层级
     */
    private int m_iLastZoom = 0;


    public IMapFragmentPresenter(Activity activity, IMapFragmentView mIMapFragmentView) {
        this.m_weakActivity = new WeakReference<>(activity);
        this.m_MapFragmentView = mIMapFragmentView;
    }

    /**
     * Returns the current view when offMapName matches the open map ignoring case, otherwise
     * builds an OfflineMapView over <offMapFliepath>/<offMapName>.mbtiles with that map's WMS
     * config; returns null on failure, e.g. "/data/maps" and "city" give
     * "/data/maps/city.mbtiles".
     */
    @Override
    public MapView loadOffLineMap(Activity activity, ViewGroup mapLayout, String offMapName, String offMapFliepath) {
        try {
            //判断地图是否已经打开
            if (checkMapIsOpenByName(offMapName)) {
                this.m_MapFragmentView.showToast("地图已打开！");
                return m_MapView;
            } else {
                m_MapFragmentView.showLoading();
                this.m_cureentMapName = offMapName;
                // The name is recorded before the view is built; it is cleared again if this
                // build throws.
                OfflineMapManager.getInstance().setCurrMapName(offMapName);
                // 先移除原有的图层，在添加上去
                int indexPosition = removeMapView(mapLayout);
                // The config is read for this name before it is looked up, so the map below holds
                // an entry for offMapName.
                OfflineMapCfgManager.getInstance().readMapCfg(offMapName, offMapFliepath);
                String cfgContext = OfflineMapCfgManager.getInstance().getOfflineMapCfg().get(offMapName);
                WmsMng wmsMng = new WmsMng((AppCompatActivity) activity, "assets/cfg/wms_cfg.xml", cfgContext);
                // 源文件位置地址
                String sourcePath = offMapFliepath + "/" + offMapName + ".mbtiles";
                File sourcefFile = new File(sourcePath);
                // Offline maps start at the config's getZoomLocate level; the zoom saved from the
                // previous view is not used here.
                if (m_MapCenter == null) {
                    m_MapView = new OfflineMapView(activity, wmsMng, sourcefFile);
                } else {
                    m_MapView = new OfflineMapView(activity, wmsMng, sourcefFile, m_MapCenter, wmsMng.getZoomLocate());
                }
                // The new view goes into the slot the old one held.
                return addMapView(mapLayout, indexPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the recorded name so the same map can be requested again.
            resetAfterFailedLoad();
        }
        return null;
    }

    /**
     * Same flow as loadOffLineMap, but the open-map check compares getMapNameByType(mapType)
     * exactly, and WMS maps take their config from the system settings instead of a file.
     */
    @Override
    public MapView loadOnLineMap(Activity activity, ViewGroup mapLayout, IMapType mapType, IMapMode mapMode) {
        try {
            //判断地图是否已经打开
            if (checkMapIsOpenByType(mapType)) {
                this.m_MapFragmentView.showToast("地图已经打开！");
                return m_MapView;
            } else {
                m_MapFragmentView.showLoading();
                this.m_cureentMapName = getMapNameByType(mapType);
                OfflineMapManager.getInstance().setCurrMapName(m_cureentMapName);
                // 先移除原有的图层，在添加上去
                int indexPosition = removeMapView(mapLayout);

                if (mapType == IMapType.WMS) {
                    // A failure here is printed and passed on to the outer handler, so addMapView
                    // does not run.
                    try {
                        // Config comes from the "mobilemapcfg" setting; a missing record gives an
                        // empty config string.
                        SysCfgManager sysCfgManager = new SysCfgManager(((ApplicationBase) (activity.getApplication())).getSysCfg());
                        Syscfg m_Syscfg = sysCfgManager.querySysCfg("mobilemapcfg");
                        String cfgValue = m_Syscfg == null ? "" : m_Syscfg.getValue();
                        WmsMng m_htm_wmsMM = new WmsMng((AppCompatActivity) activity, "assets/cfg/wms_cfg.xml", cfgValue);
                        // Zero (no earlier view, or it was at level 0) uses the config's level;
                        // otherwise nine is subtracted, e.g. a saved zoom of 15 opens WMS at 6.
                        int lastLevel = m_iLastZoom == 0 ? m_htm_wmsMM.getZoomLocate() : m_iLastZoom - 9;
                        if (m_MapCenter == null) {
                            m_MapView = new WmsMapView(activity, m_htm_wmsMM);
                        } else {
                            m_MapView = new WmsMapView(activity, m_htm_wmsMM, m_MapCenter, lastLevel);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        throw ex;
                    }
                } else {
                    // Non-WMS views add nine to the saved zoom and cap at 20, e.g. 8 gives 17, 14
                    // gives 23 capped to 20, and 0 gives 20.
                    int lastLevel = m_iLastZoom == 0 ? 20 : m_iLastZoom + 9;
                    lastLevel = lastLevel > 20 ? 20 : lastLevel;
                    if (m_MapCenter == null) {
                        m_MapView = new IMapView(activity, mapType, mapMode, m_PorjectionCS);
                    } else {
                        m_MapView = new IMapView(activity, mapType, mapMode, m_PorjectionCS, m_MapCenter, lastLevel);
                    }
                }
                return addMapView(mapLayout, indexPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetAfterFailedLoad();
        }
        return null;
    }


    /**
     * With no map loaded the call throws and is only printed.
     */
    @Override
    public void zoomIn() {
        try {
            m_MapView.zoomIn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void zoomOut() {
        try {
            m_MapView.zoomOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the OverLayer stored as the map view's tag; INVISIBLE keeps its layout space.
     */
    @Override
    public void setLayerVisiable(String sAreaID, boolean visiable) {
        try {
            OverLayer overLayer = (OverLayer) m_MapView.getTag();
            overLayer.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Marks the position with a 24×24 icon at the view's current zoom level.
     */
    @Override
    public void drawMyLocation() {
        try {//默认加载地图的时候就回给我的位置标注，要么是默认的、要么是传递进来的图片
            m_MapView.locationMine(m_iMyPosResId == 0 ? R.mipmap.location_mine : m_iMyPosResId, 24, 24, m_MapView.getCurrZoomLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A result of (0,0,0) also stands for no map or a failed conversion, so callers cannot tell it
     * from a real origin.
     */
    @Override
    public GeoPoint convertSreenToMap(Dot2 screenPoint) {
        try {
            if (m_MapView != null) {
                return m_MapView.convertCoordScreenToMap(screenPoint.getX(), screenPoint.getY());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new GeoPoint(0, 0, 0);
    }

    /**
     * mapPoint[0] is x and mapPoint[1] is y; (0,0) is returned when there is no map or conversion
     * fails.
     */
    @Override
    public ScreenPoint convertMapToScreen(double[] mapPoint) {
        try {
            if (m_MapView != null) {
                return m_MapView.convertCoordMapToScreen(mapPoint[0], mapPoint[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ScreenPoint(0, 0);
    }


    /**
     * Each call makes a new GPSLocationManager and starts another listener; every status change
     * reports the size of the satellite list.
     */
    @Override
    public void showSatelliteNumber(Activity mActivity) {
        GPSLocationManager gpsLocationManager = new GPSLocationManager(mActivity);
        gpsLocationManager.startGpsListener(new GpsStatusListener(mActivity) {
            @Override
            public void onGpsStatusChanged(int event, GpsStatus status, List<GpsSatellite> gpsSatelliteList) {
                try {
                    int maxSatellites = gpsSatelliteList.size();
                    m_MapFragmentView.showSatelliteNumber("" + maxSatellites);
                    //将卫星数量发送出去
                    MessageEvent mMessageEvent = new MessageEvent(17);
                    mMessageEvent.put("satellite_number", maxSatellites);
                    // Posted sticky so a subscriber that registers later still receives the latest
                    // count.
                    EventBus.getDefault().postSticky(mMessageEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }


    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.btn_locate) {//我的位置
                drawMyLocation();
            } else if (view.getId() == R.id.btn_zooin) {//放大
                zoomIn();
            } else if (view.getId() == R.id.btn_zoomout) {//缩小
                zoomOut();
            } else if (view.getId() == R.id.btn_map_measure) {//测量功能
                showMapMeasurePopup();
            } else if (view.getId() == R.id.map_type_offline) { //显示离线地图
                // Offline maps have no fixed source, so the chooser popup is opened instead of
                // loading directly.
                m_MapFragmentView.showMapTypeChoosePopup();
                m_MapFragmentView.showMapChoosePopup();
            } else if (view.getId() == R.id.map_type_baidu) {//显示百度地图
                m_MapFragmentView.showMapTypeChoosePopup();
                // Both online buttons open their map in satellite mode.
                loadOnLineMap(m_weakActivity.get(), m_MapFragmentView.getMapLayout(), IMapType.BAIDU, IMapMode.SATELLITE);
            } else if (view.getId() == R.id.map_type_gaode) {//显示高德地图
                m_MapFragmentView.showMapTypeChoosePopup();
                loadOnLineMap(m_weakActivity.get(), m_MapFragmentView.getMapLayout(), IMapType.GAODE, IMapMode.SATELLITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The measure popup needs a loaded map; otherwise a toast asks to open one.
     */
    private void showMapMeasurePopup() {
        try {
            if (m_MapView != null) {
                m_MapFragmentView.showMapMeasurePopup();
            } else {
                m_MapFragmentView.showToast("请先打开地图！");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Event 1 resets the coordinate to a fresh GeoPoint, and event 7 reads the first "x,y" pair of
     * a ";"-separated list, e.g. "120.5,300.2;…" gives screen point (120.5, 300.2). Every event
     * then reformats and shows the stored coordinate, so one arriving before any 1 or 7 throws on
     * the null coordinate and is printed.
     */
    @Override
    public void receiveMapEvent(int mapEvent, String eventPosition) {
        //如果是touch，那么就清空一下
        try {
            if (mapEvent == 1) {
                m_MapClickCoor = new GeoPoint();
            }
            if (mapEvent == 7) {
                String[] sPoints = eventPosition.split(";");
                //点是否在地图内部
                if (pointInMapBox(sPoints[0])) {
                    String[] sScreenPoint = sPoints[0].split(",");
                    m_MapClickCoor = m_MapView.convertCoordScreenToMap(Float.valueOf(sScreenPoint[0]), Float.valueOf(sScreenPoint[1]));
                } else {
                    m_MapFragmentView.showToast("点击点不在地图范围内！");
                }
            }
            // X is rounded to six decimals and Y to seven, and L is the current zoom level.
            String coorInfo = "X：" + convertToLimitDemical(m_MapClickCoor.getX(), 6) + "\nY：" + convertToLimitDemical(m_MapClickCoor.getY(), 7) + "\nL：" + m_MapView.getCurrZoomLevel();
            m_MapFragmentView.showClickPoistion(coorInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //判断当前的点击的屏幕点是否在地图范围内
    private boolean pointInMapBox(String screenPoint) {
        // Converts the screen point to map coordinates and tests it against the map's bounding
        // box; any parse or conversion error yields false.
        boolean inMapBox = false;
        try {
            String[] sScreenPoint = screenPoint.split(",");
            GeoPoint cMapPoint = m_MapView.convertCoordScreenToMap(Float.parseFloat(sScreenPoint[0]), Float.parseFloat(sScreenPoint[1]));
            inMapBox = m_MapView.isInMapBBox(cMapPoint.getX(), cMapPoint.getY());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return inMapBox;
    }

    /**
     * 移除已加载mapView
     *
     * @param mapLayout
     */
    private int removeMapView(ViewGroup mapLayout) {
        // The index is read before removal so the new view takes the same slot; with no current
        // view it is -1, which addView treats as append. The old zoom is saved and onDestroy runs
        // before the view leaves the layout.
        int indexPosition = mapLayout.indexOfChild(m_MapView);
        if (m_MapView != null) {
            //记录上一个的地图缩放层级
            m_iLastZoom = m_MapView.getCurrZoomLevel();
            m_MapView.onDestroy();
            mapLayout.removeView(m_MapView);
        }
        return indexPosition;
    }


    /**
     * 添加Mapview
     *
     * @param mapLayout
     * @param indexPosition
     */
    private MapView addMapView(ViewGroup mapLayout, int indexPosition) {
        // If a step throws, loading stays visible and onMapLoadFinish is not called, but the view
        // is still returned.
        try {
            mapLayout.addView(m_MapView, indexPosition);
            //打开地图默认加载我的位置图标
            m_MapView.setMyLocationRes(m_iMyPosResId == 0 ? R.mipmap.location_mine : m_iMyPosResId, 24, 24);
            //设置我的位置图标的父布局
            m_MapView.setMyLocationParentView(mapLayout);
            m_MapFragmentView.hiddenLoading();
            m_MapFragmentView.onMapLoadFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m_MapView;
    }

    /**
     * Drops m_MapView only when it has no parent. That covers a built view that was never added,
     * and also an old view that was already removed before the failure.
     */
    private void resetAfterFailedLoad() {
        m_cureentMapName = "";
        OfflineMapManager.getInstance().setCurrMapName(m_cureentMapName);
        if (m_MapView != null && m_MapView.getParent() == null) {
            m_MapView = null;
        }
        m_MapFragmentView.hiddenLoading();
    }

    //保留多少位数
    private double convertToLimitDemical(double cValue, int iLimitCount) {
        // new BigDecimal(double) keeps the exact binary value before HALF_UP rounding, e.g.
        // 116.3912345678 to six places gives 116.391235.
        BigDecimal bigDecimal = new BigDecimal(cValue);
        bigDecimal = bigDecimal.setScale(iLimitCount, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    // 检测地图类型是否已经打开
    private boolean checkMapIsOpenByType(IMapType mapType) {
        //如果点击的就是当前的地图类型，那么就提示已经加载地图
        return m_cureentMapName.equals(getMapNameByType(mapType));
    }

    // 检测地图名字是否已经打开
    private boolean checkMapIsOpenByName(String mapName) {
        // Ignoring case, "City" and "city" count as the same open map.
        return m_cureentMapName.equalsIgnoreCase(mapName);
    }

    /**
     * Types not listed map to "tianditu". These names share m_cureentMapName with offline names,
     * so an offline map named "baidu" makes the Baidu button report the map as already open.
     */
    private String getMapNameByType(IMapType mapType) {
        String mapName = "";
        switch (mapType) {
            case BAIDU:
                mapName = "baidu";
                break;
            case OSM:
                mapName = "osm";
                break;
            case GAODE:
                mapName = "gaode";
                break;
            case GOOGLE:
                mapName = "google";
                break;
            case WMS:
                mapName = "wms";
                break;
            default:
                mapName = "tianditu";
                break;
        }
        return mapName;
    }

    public MapView getMapView() {
        return m_MapView;
    }

    /**
     * Applies at the next load; the current view is not moved.
     */
    public void setMapCenter(GeoPoint geoPoint) {
        this.m_MapCenter = geoPoint;
    }

    /**
     * Passed only to non-WMS online views.
     */
    public void setMapProjection(IProjectionCS mProjection) {
        this.m_PorjectionCS = mProjection;
    }

    /**
     * Forwards directly without a null check, so a map must already be loaded.
     */
    public void setZooms(int zooms) {
        m_MapView.setZooms(zooms);
    }

    public void setZoome(int zoome) {
        m_MapView.setZoome(zoome);
    }

    /**
     * Takes effect at the next load or drawMyLocation call; zero restores the default icon.
     */
    public void setMyPositionIcon(int iMyPosResId) {
        m_iMyPosResId = iMyPosResId;
    }
}
