/*
 * Stand-in for the AMap (高德) search SDK, which no registry serves: the checked exception a
 * search object's constructor may throw (here: when it is given no Context).
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
