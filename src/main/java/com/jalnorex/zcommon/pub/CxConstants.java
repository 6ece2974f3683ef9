/*
 * Shared numeric constants: network timeouts in milliseconds, a set of screen resolution values
 * and fixed thumbnail dimensions.
 */
package com.jalnorex.zcommon.pub;

/**
 * Declared final, so it cannot be subclassed; its members are all static constants.
 */
public final class CxConstants {

    /** 网络超时配置，单位是毫秒 */
    public static final int NETWORK_TIMEOUT_1000 = 1000; //1S
    /**
     * Each name's suffix equals its value in milliseconds, e.g. NETWORK_TIMEOUT_15000 is 15
     * seconds.
     */
    public static final int NETWORK_TIMEOUT_2000 = 2000; //2S
    public static final int NETWORK_TIMEOUT_3000 = 3000; //3S
    public static final int NETWORK_TIMEOUT_4000 = 4000; //4S
    public static final int NETWORK_TIMEOUT_5000 = 5000; //5S
    public static final int NETWORK_TIMEOUT_6000 = 6000; //6S
    public static final int NETWORK_TIMEOUT_7000 = 7000; //7S
    public static final int NETWORK_TIMEOUT_8000 = 8000; //8S
    public static final int NETWORK_TIMEOUT_9000 = 9000; //9S
    public static final int NETWORK_TIMEOUT_10000 = 10000;  //10S
    public static final int NETWORK_TIMEOUT_12000 = 12000;  //12S
    public static final int NETWORK_TIMEOUT_15000 = 15000;  //15S
    public static final int NETWORK_TIMEOUT_16000 = 16000;  //16S
    public static final int NETWORK_TIMEOUT_20000 = 20000;  //20S
    public static final int NETWORK_TIMEOUT_30000 = 30000;  //30S

    /**
     * 屏幕分辨率
     */
    public static final int SCREEN_RESOLUTION_800 = 800;
    /**
     * These are plain ints with no unit stated in this class.
     */
    public static final int SCREEN_RESOLUTION_1080 = 1080;
    public static final int SCREEN_RESOLUTION_1280 = 1280;
    public static final int SCREEN_RESOLUTION_1440 = 1440;
    public static final int SCREEN_RESOLUTION_1920 = 1920;
    public static final int SCREEN_RESOLUTION_2560 = 2560;

    /**
     * 缩略图尺寸
     */
    public static final int THUMBNAIL_RECT_WIDTH = 200;
    /**
     * The rectangular thumbnail is 200 by 300, a 2:3 ratio, and the square side matches the
     * rectangle's height.
     */
    public static final int THUMBNAIL_RECT_HEIGHT = 300;
    public static final int THUMBNAIL_SQURE_SIDELEN = 300;

}
