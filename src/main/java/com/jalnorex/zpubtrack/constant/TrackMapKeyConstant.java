/*
 * String keys used to put and read values in maps. Every value is distinct and lowercase. A lookup
 * matches only on the exact same string, so changing a value breaks any reader of maps built with
 * the old one.
 */
package com.jalnorex.zpubtrack.constant;

public interface TrackMapKeyConstant {
    public final static String MAP_KEY_MODEL = "model";

    public final static String MAP_KEY_OBJECT = "object";
    /**单个姓名*/
    public final static String MAP_KEY_USERNAME = "username";
    /**单个ID*/
    public final static String MAP_KEY_USERID = "userid";

    public final static String MAP_KEY_LIST = "list";

    public final static String MAP_KEY_VALUE = "value";

    public final static String MAP_KEY_STATE = "state";

    public final static String MAP_KEY_NAME = "name";

    /** 是否重启服务 */
    public final static String MAP_KEY_RESTART = "restart";

    /**
     * MAP_IDS, MAP_ID and MAP_KEY lack the MAP_KEY_ prefix of the other names but hold keys of the
     * same kind.
     */
    public final static String MAP_IDS = "ids";

    public final static String MAP_ID = "id";

    public final static String MAP_KEY = "map";


    public final static String MAP_KEY_XHSJ = "xhsj";

    public final static String MAP_KEY_TEXT = "text";

    public final static String MAP_KEY_PLANID = "planid";

    public final static String MAP_KEY_ZZRQ = "zzrq";

    public final static String MAP_KEY_QSRQ = "qsrq";

    public final static String MAP_KEY_BM = "bm";

    public final static String MAP_KEY_BH = "bh";

    public final static String MAP_KEY_SSMAPID = "ssmapid";

    public final static String MAP_KEY_GEOM = "geom";

    public final static String MAP_KEY_USERNO = "userno";

    public final static String MAP_KEY_DISTANCE = "distance";
}
