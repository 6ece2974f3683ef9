/*
 * Stand-in for the AMap (高德) location SDK, which no registry serves: one fix as AMapLocationClient
 * delivers it. It is an android.location.Location in GCJ-02 coordinates (as AMap gives them), with
 * an error code (0 = a good fix) and, when the option asks for an address, the province / city /
 * district / address of the nearest place in the stand-ins' place list.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** 定位成功 */
    static final int ERROR_CODE_NONE = 0;
    /** 缺少定位权限 */
    static final int ERROR_CODE_NO_PERMISSION = 12;
    /** 定位失败: no usable location provider is switched on */
    static final int ERROR_CODE_NO_PROVIDER = 13;

    private int m_ErrorCode = ERROR_CODE_NONE;
    private String m_Province = "";
    private String m_City = "";
    private String m_District = "";
    private String m_Address = "";

    /** A good fix, copied from Android's location (coordinates are replaced by the caller). */
    AMapLocation(Location fix) {
        super(fix);
    }

    /** A failed attempt: no coordinates, only the error code. */
    AMapLocation(String provider, int errorCode) {
        super(provider);
        m_ErrorCode = errorCode;
    }

    void setAddressParts(String province, String city, String district, String address) {
        m_Province = province;
        m_City = city;
        m_District = district;
        m_Address = address;
    }

    public int getErrorCode() {
        return m_ErrorCode;
    }

    public String getProvince() {
        return m_Province;
    }

    public String getCity() {
        return m_City;
    }

    public String getDistrict() {
        return m_District;
    }

    public String getAddress() {
        return m_Address;
    }
}
