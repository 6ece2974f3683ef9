/*
 * Stand-in for the AMap (高德) search SDK, which no registry serves: the address a point was
 * reverse-geocoded to ("" when the point lies outside the stand-ins' place list).
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String m_FormatAddress;

    RegeocodeAddress(String formatAddress) {
        m_FormatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return m_FormatAddress;
    }
}
