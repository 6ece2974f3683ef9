package com.jalnorex.zpubbas.constanst;

/**
 * Intent的请求码      startActivityForResult()
 */
public interface IntentRequestCodeConstant {
    /**
     * 扫码请求码
     */
    public static final int QRCODE_SCAN = 101;

    /**
     * 录制视频的请求码
     */
    public static final int ACTION_VIDEO = 102;

}
