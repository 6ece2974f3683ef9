/*
 * Stand-in for the AMap (高德) location SDK, which no registry serves: the settings of an
 * AMapLocationClient. The ones that mean something without AMap's servers take effect: the mode
 * (Device_Sensors = GPS only; unset = GPS and network), the interval, once-location (also implied
 * by onceLocationLatest), the address (from the stand-ins' place list) and the cache (the last
 * known fix is handed over at start). Purpose, protocol, HTTP time-out, GPS-first and sensors are
 * kept only.
 */
package com.amap.api.location;

public class AMapLocationClientOption implements Cloneable {

    public enum AMapLocationMode {
        /** 仅设备: fixes from the GPS provider only */
        Device_Sensors
    }

    public enum AMapLocationPurpose {
        Sport
    }

    public enum AMapLocationProtocol {
        HTTP
    }

    /** Applies to every client in the process. */
    private static AMapLocationProtocol s_Protocol = AMapLocationProtocol.HTTP;

    private AMapLocationMode m_Mode;
    private AMapLocationPurpose m_Purpose;
    private boolean m_GpsFirst;
    private long m_HttpTimeOut = 30000;
    private long m_Interval = 2000;
    private boolean m_NeedAddress = true;
    private boolean m_OnceLocation;
    private boolean m_OnceLocationLatest;
    private boolean m_LocationCacheEnable = true;
    private boolean m_SensorEnable;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        m_Mode = mode;
        return this;
    }

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) {
        m_Purpose = purpose;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        m_GpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        m_HttpTimeOut = httpTimeOut;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        m_Interval = interval;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        m_NeedAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        m_OnceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        m_OnceLocationLatest = onceLocationLatest;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        m_LocationCacheEnable = locationCacheEnable;
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        m_SensorEnable = sensorEnable;
        return this;
    }

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
        s_Protocol = protocol;
    }

    // 以下供AMapLocationClient读取

    AMapLocationMode mode() {
        return m_Mode;
    }

    long interval() {
        return m_Interval;
    }

    boolean needAddress() {
        return m_NeedAddress;
    }

    /** onceLocationLatest turns a client into a once-location client as well. */
    boolean once() {
        return m_OnceLocation || m_OnceLocationLatest;
    }

    boolean cacheEnable() {
        return m_LocationCacheEnable;
    }

    AMapLocationClientOption copy() {
        try {
            return (AMapLocationClientOption) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
