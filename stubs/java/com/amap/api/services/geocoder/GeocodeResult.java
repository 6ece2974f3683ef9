/*
 * Stand-in for the AMap (高德) search SDK, which no registry serves: the answer type of forward
 * geocoding. Only its name is used (a listener method the callers implement); the stand-in does
 * no forward geocoding, so none is ever made.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
