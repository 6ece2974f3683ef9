/*
 * Forwards messages to the com.orhanobut Logger for the levels v, d, i, w and e and for JSON and
 * XML output, skipping null values. Before each message it re-initialises the global Logger with a
 * tag ("LogUtil" when none is given) and a method count and offset of 1. The tag is global Logger
 * state, so it is reset on every call rather than kept between calls.
 */
package com.jalnorex.zcommon.util;

import com.orhanobut.logger.Logger;

/**
 * 功能描述：日志工具类
 */
public class LogUtil {
    private static void init(){
        // A method count of 1 with an offset of 1 shows one stack frame and skips the frame of
        // this wrapper.
        Logger.init("LogUtil")
                .methodCount(1)
                .methodOffset(1);
    }
    /**
     * Same settings as init(), but with the caller's tag.
     */
    private static void init(String sTag){
        Logger.init(sTag)
                .methodCount(1)
                .methodOffset(1);
    }

    /**
     * 功能描述：v日志输出
     */
    public static void v(String sValue) {
        if (sValue != null){
            init();
            Logger.v(sValue);
        }
    }
    /**
     * 功能描述：v日志输出
     */
    public static void v(String sTag,String sValue) {
        if (sValue != null){
            init(sTag);
            Logger.v(sValue);
        }
    }

    /**
     * 功能描述：d日志输出
     */
    public static void d(String sValue) {
        if (sValue != null){
            init();
            Logger.d(sValue);
        }
    }
    /**
     * 功能描述：d日志输出
     */
    public static void d(String sTag,String sValue) {
        if (sValue != null){
            init(sTag);
            Logger.d(sValue);
        }
    }

    /**
     * 功能描述：i日志输出
     */
    public static void i(String sValue) {
        if (sValue != null){
            init();
            Logger.i(sValue);
        }
    }

    /**
     * 功能描述：i日志输出
     */
    public static void i(String sTag,String sValue) {
        if (sValue != null){
            init(sTag);
            Logger.i(sValue);
        }
    }

    /**
     * 功能描述：w日志输出
     */
    public static void w(String sValue) {
        if (sValue != null){
            init();
            Logger.w(sValue);
        }
    }
    /**
     * 功能描述：w日志输出
     */
    public static void w(String sTag,String sValue) {
        if (sValue != null){
            init(sTag);
            Logger.w(sValue);
        }
    }

    /**
     * 功能描述：e日志输出
     */
    public static void e(String sValue) {
        if (sValue != null){
            init();
            Logger.e(sValue);
        }
    }

    /**
     * 功能描述：e日志输出
     */
    public static void e(String sTag,String sValue) {
        if (sValue != null){
            init(sTag);
            Logger.e(sValue);
        }
    }

    public static void json(String sValue){
        if (sValue != null){
            init();
            Logger.json(sValue);
        }
    }

    public static void json(String sTag,String sValue){
        if (sValue != null){
            // Calls Logger.init directly with only the tag, so the method count and offset are not
            // set here.
            Logger.init(sTag);
            Logger.json(sValue);
        }
    }



    public static void xml(String sValue){
        if (sValue != null){
            init();
            Logger.xml(sValue);
        }
    }

    public static void xml(String sTag,String sValue){
        if (sValue != null){
            init(sTag);
            Logger.xml(sValue);
        }
    }
}
