/*
 * Holds two integer constants, 6 and 1, named for track polling.
 */
package com.jalnorex.zpubtrack.constant;

public interface TrackPollingServiceConstant {
    public static final int TRACK_POLLING_SIX = 6;
    public static final int TRACK_POLLING_COUNT = 1;
}
