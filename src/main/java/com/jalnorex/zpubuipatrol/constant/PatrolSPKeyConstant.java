/*
 * Holds the SharedPreferences key names used to store the patrol server version.
 */
package com.jalnorex.zpubuipatrol.constant;

public interface PatrolSPKeyConstant {
    /***********************************SharedPreference配置*************************************************/
    //获取巡检服务器版本SP
    String SP_KEY = "key";
    String SP_KEY_VERSION = "version";
}
