/*
 * Stand-in for the AMap (高德) search SDK, which no registry serves: the answer to a
 * RegeocodeQuery.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress m_Address;

    RegeocodeResult(RegeocodeAddress address) {
        m_Address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return m_Address;
    }
}
