/*
 * Wraps one AMap location client. The constructor records privacy consent, creates the client with
 * default options, and registers a listener that stores each fix before passing it to a GeoUtils
 * listener built with this instance. Continuous updates run through startLocation and
 * stopLocation, which act only when AMapConstant.USE_GD_LOCATION is true, or through
 * startGDLocationAny and stopGDLocationAny, which ignore that flag; both start paths reinstall the
 * default option and the recording listener. getMapLocation returns the last recorded fix, and
 * after destroyLocation every start and stop call does nothing.
 */
package com.jalnorex.zmap.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jalnorex.zmap.location.constant.AMapConstant;
import com.jalnorex.zmap.location.constant.AMapLocationOptionConstant;

import unnamed.GeoUtils;

public class AMapLocationcx {

    private Context m_Context;
    // 声明AMapLocationClient类对象
    private AMapLocationClient m_LocationClient = null;
    /**
     * The latest fix seen by m_RecordingListener: null until the first callback, and not updated
     * by fixes from startOnceLocation.
     */
    private AMapLocation m_AMapLocation;
    // 声明定位回调监听器
    private AMapLocationListener locationListener = new GeoUtils(this);
    // 记录最近一次定位结果并转发给定位回调监听器
    private AMapLocationListener m_RecordingListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // The fix is stored before it is forwarded, so getMapLocation already returns it while
            // the forwarded listener runs.
            m_AMapLocation = aMapLocation;
            locationListener.onLocationChanged(aMapLocation);
        }
    };

    public AMapLocationcx(Context context) {
        // 初始化定位
        try {
            m_Context = context;

            // Privacy consent is recorded before the client is built. If any step throws, the
            // catch leaves m_LocationClient null and every later start, stop or destroy call skips
            // the client.
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);

            m_LocationClient = new AMapLocationClient(m_Context);
            // 设置定位参数与定位回调监听
            m_LocationClient.setLocationOption(getDefaultOption());
            m_LocationClient.setLocationListener(m_RecordingListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 默认的定位参数
     */
    public AMapLocationClientOption getDefaultOption() {
        // A new option object is built on every call, so the start paths and startOnceLocation
        // never share or change an option already given to the client.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        try {
            mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);// 可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
            mOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
            mOption.setGpsFirst(false);// 可选，设置是否gps优先，只在高精度模式下有效
            mOption.setHttpTimeOut(AMapLocationOptionConstant.GD_MAP_LOCATION_OPTION_HTTP_TIME_OUT);// 可选，设置网络请求超时时间。在仅设备模式下无效
            mOption.setInterval(AMapLocationOptionConstant.GD_MAP_LOCATION_OPTION_INTERVAL_TIME);// 可选，设置定位间隔
            mOption.setNeedAddress(true);// 可选，设置是否返回逆地理地址信息
            mOption.setOnceLocation(false);// 可选，设置是否单次定位
            mOption.setOnceLocationLatest(false);// 可选，设置是否等待wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
            mOption.setLocationCacheEnable(true);// 可选，是否使用缓存定位
            // Called on the class rather than on mOption, so the protocol is a global setting and
            // not part of this option.
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 可选，设置网络请求的协议。可选HTTP或者HTTPS
            mOption.setSensorEnable(false);// 可选，设置是否使用传感器
        } catch (Exception e) {
            // After an exception the option is still returned, with only the settings applied
            // before the failing one.
            e.printStackTrace();
        }

        return mOption;
    }

    /**
     * 启动定位
     */
    public void startLocation() {
        try {
            // With USE_GD_LOCATION false this does nothing, while startGDLocationAny starts the
            // same client regardless of the flag.
            if (AMapConstant.USE_GD_LOCATION) {
                if (null != m_LocationClient) {
                    // Reapplying the option and listener undoes an earlier startOnceLocation,
                    // which swapped in a one-shot option and the caller's listener.
                    m_LocationClient.setLocationOption(getDefaultOption());
                    m_LocationClient.setLocationListener(m_RecordingListener);
                    m_LocationClient.startLocation(); //启动定位
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 单次定位获取数据
     */
    public void startOnceLocation(AMapLocationListener listener) {
        if (m_LocationClient != null) {
            // The listener and one-shot option replace the ones set in the constructor until the
            // next startLocation or startGDLocationAny call restores them.
            m_LocationClient.setLocationListener(listener);
            m_LocationClient.setLocationOption(getDefaultOption().setOnceLocation(true));
            // Fixes from this request go only to listener, so neither m_AMapLocation nor the
            // GeoUtils listener sees them.
            m_LocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        try {
            if (AMapConstant.USE_GD_LOCATION) {
                if (null != m_LocationClient) {
                    // Gated by the same flag as startLocation, while stopGDLocationAny stops the
                    // client unconditionally.
                    m_LocationClient.stopLocation(); //停止定位
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 打开高德地图基础定位
     */
    public void startGDLocationAny() {
        try {
            if (null != m_LocationClient) {
                m_LocationClient.setLocationOption(getDefaultOption());
                m_LocationClient.setLocationListener(m_RecordingListener);
                m_LocationClient.startLocation(); //启动定位
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 关闭高德定位
     */
    public void stopGDLocationAny() {
        try {
            if (null != m_LocationClient) {
                m_LocationClient.stopLocation(); //停止定位
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 销毁定位
     */
    public void destroyLocation() {
        if (m_LocationClient != null) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            m_LocationClient.onDestroy();
            // Cleared so that later start, stop and one-shot calls skip the destroyed client; this
            // instance cannot restart location after this.
            m_LocationClient = null;
        }
    }

    /***
     * 获取定位客户端
     */
    public AMapLocationClient getLocationClient() {
        // Null if construction failed or after destroyLocation.
        return m_LocationClient;
    }

    /***
     * 获取最近一次定位的结果
     */
    public AMapLocation getMapLocation() {
        return this.m_AMapLocation;
    }
}
