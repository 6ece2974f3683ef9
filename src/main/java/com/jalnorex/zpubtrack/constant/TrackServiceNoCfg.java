/*
 * Exposes CxServiceNoDef.updateGra under this interface for the track-storage service.
 */
package com.jalnorex.zpubtrack.constant;

import com.jalnorex.zcommon.pub.CxServiceNoDef;

public interface TrackServiceNoCfg {
    // 定位轨迹入库服务
    public final static String updateGra = CxServiceNoDef.updateGra;
}
