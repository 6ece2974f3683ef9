/*
 * Wraps one AMap location client in a lazily created shared instance. The constructor builds the
 * client with a continuous default option and a listener that copies every successful fix into the
 * GDMapConstant statics and keeps it for getMapLocation. startLocation and stopLocation act only
 * while GDMapConstant.USE_GD_LOCATION is true, whereas the Any variants ignore that flag. A
 * one-shot request swaps in the caller's listener and sets m_onceReplaced, so the next continuous
 * start restores the defaults first. After destroyLocation the client is null and every start or
 * stop call does nothing.
 */
package com.jalnorex.zpubtrack.magager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zpubtrack.constant.GDMapConstant;
import com.jalnorex.zpubtrack.constant.GDMapLocationOptionConstant;

/**
 *高德地图位置服务管理类
 */
public class LocationManager {
    private AMapLocationClient locationClient;

    private static LocationManager m_locationManager = null;

    /**
     * The constructor is public too, so an instance made with new gets its own client and is not
     * the one returned here.
     */
    public static LocationManager getInstance() {
        if (m_locationManager == null) {
            m_locationManager = new LocationManager();
        }
        return m_locationManager;
    }
    /**
     * 设置一个高德地图定位回调
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location or a non-zero error code leaves GDMapConstant and m_aMapLocation
            // holding the previous fix.
            if (location != null && location.getErrorCode()==0) {
                GDMapConstant.PROVINCE = location.getProvince();
                GDMapConstant.CITY = location.getCity();
                GDMapConstant.AREA = location.getDistrict();
                GDMapConstant.LATITUDE = location.getLatitude();
                GDMapConstant.LONGITUDE = location.getLongitude();
                GDMapConstant.ADDRESS = location.getAddress();
                GDMapConstant.ALTITUDE = location.getAltitude();
                m_aMapLocation = location;
            }
        }
    };
    /**
     * This stays null until the default listener gets its first successful fix. Fixes delivered to
     * a one-shot listener do not update it.
     */
    private AMapLocation m_aMapLocation;
    /**
     * True from startOnceLocation until the next restoreAfterOnce.
     */
    private boolean m_onceReplaced;

    public LocationManager() {
        initLocation();

    }

    private void initLocation() {
        try{
            // Privacy display and consent are recorded before the client is constructed. If any
            // step in this block throws, the catch may leave locationClient null, and the
            // null-guarded methods then do nothing.
            AMapLocationClient.updatePrivacyShow(ApplicationBase.getContext(), true, true);
            AMapLocationClient.updatePrivacyAgree(ApplicationBase.getContext(), true);
            locationClient = new AMapLocationClient(ApplicationBase.getContext());
            //设置定位参数和定位回调监听
            locationClient.setLocationOption(getDefaultOption());
            locationClient.setLocationListener(locationListener);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a fresh option, so the one-shot flag set later never alters the defaults
     * that get restored.
     */
    public AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        try{
            mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);//设置定位模式为AMapLocationMode.Device_Sensors，仅设备模式。
            mOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);//设置定位场景为运动
            mOption.setGpsFirst(false);//设置是否优先返回GPS定位结果
            mOption.setHttpTimeOut(GDMapLocationOptionConstant.GD_MAP_LOCATION_OPTION_HTTP_TIME_OUT);//设置http访问超时时间，单位毫秒
            mOption.setInterval(GDMapLocationOptionConstant.GD_MAP_LOCATION_OPTION_INTERVAL_TIME);//设置定位间隔，单位毫秒
            mOption.setNeedAddress(true);//设置是否返回地址信息
            mOption.setOnceLocation(false);//非单次定位
            mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
            mOption.setLocationCacheEnable(true);
            // setLocationProtocol is a static call, so it sets the protocol for the whole process,
            // not just this option object.
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
            mOption.setSensorEnable(false);//设置是否使用设备传感器
        }catch (Exception e){
            e.printStackTrace();
        }

        return mOption;
    }

    /**
     * restoreAfterOnce runs first so that a caller's one-shot listener stops receiving fixes once
     * continuous tracking resumes.
     */
    public void startLocation() {
        try{
            if (GDMapConstant.USE_GD_LOCATION && locationClient!=null) {
                restoreAfterOnce();
                locationClient.startLocation();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other start methods, this ignores USE_GD_LOCATION and has no try/catch, so a
     * client exception reaches the caller.
     */
    public void startOnceLocation(AMapLocationListener onceLocationListener) {
        if (locationClient!=null) {
            // This replaces the stored listener and option. The continuous start methods restore
            // the default listener and option before starting again.
            m_onceReplaced = true;
            locationClient.setLocationListener(onceLocationListener);
            // On a fresh default option, setOnceLocation(true) returns that same option, so only
            // the once flag differs from the defaults.
            locationClient.setLocationOption(getDefaultOption().setOnceLocation(true));
            locationClient.startLocation();
        }
    }

    /** Puts back the default listener and option after startOnceLocation replaced them. */
    private void restoreAfterOnce() {
        // Acting only when the flag is set means repeated continuous starts do not reset the
        // listener and option every time.
        if (m_onceReplaced) {
            m_onceReplaced = false;
            locationClient.setLocationListener(locationListener);
            locationClient.setLocationOption(getDefaultOption());
        }
    }

    /**
     * If USE_GD_LOCATION is turned off after a start, this call does nothing and the client keeps
     * running; stopGDLocationAny stops it regardless.
     */
    public void stopLocation() {
        try{
            if (GDMapConstant.USE_GD_LOCATION && locationClient!=null) {
                locationClient.stopLocation();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void startGDLocationAny() {
        try{
            if (locationClient!=null) {
                restoreAfterOnce();
                locationClient.startLocation();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void stopGDLocationAny() {
        try{
            if (locationClient!=null) {
                locationClient.stopLocation();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A second call is harmless because of the null check. getInstance keeps returning this same
     * instance afterwards, now without a client.
     */
    public void destroyLocation(){
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Returns null after destroyLocation or after construction of the client failed.
     */
    public AMapLocationClient getLocationClient() {
        return locationClient;
    }

    public AMapLocation getMapLocation() {
        return m_aMapLocation;
    }
}
