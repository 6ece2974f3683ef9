/*
 * Integer keys that tag tracking and patrol event messages. Every value here is distinct, and as
 * interface fields they are implicitly public, static and final.
 */
package com.jalnorex.zpubtrack.constant;

public interface TrackEventKeyConstants {
    // 在线状态下发送的定位数据
    int EVENT_KEY_NEW_TRACK_COLLECT_OBJ = 1542;

    // 离线状态下，轮询定位，切换在线消息
    int EVENT_KEY_POLLING_GPS_ON_LINE = 1536;
    // 在线状态下，轮询定位，切换至离线消息
    int EVENT_KEY_POLLING_GPS_OFF_LINE = 1537;

    // 轮询定位切换为采集+上传后，发送给定位按钮的消息
    int EVENT_KEY_POLLING_GPS_COLLECTION_START = 1552;
    // 轮询定位切换为采集+上传后，采集暂停的消息
    int EVENT_KEY_POLLING_GPS_COLLECTION_STOP = 1553;
    // 轮询定位切换为采集+上传后，暂停后需要重启采集时
    int EVENT_KEY_POLLING_GPS_COLLECTION_PAUSE = 1554;
    // 轮询定位切换为不调度后，处理重载brush的消息
    int EVENT_KEY_POLLING_GPS_RELOAD_BM = 1561;

    // 采集+上传后发送消息给轨迹数量
    int EVENT_KEY_PATROL_GPS_COLLECTION_START = 1568;
    /**
     * The patrol stop and pause keys follow 1568 consecutively, like the polling set 1552 to 1554.
     */
    int EVENT_KEY_PATROL_GPS_COLLECTION_STOP = 1569;
    int EVENT_KEY_PATROL_GPS_COLLECTION_PAUSE = 1570;
    // 采集+上传后发送消息给轨迹数量
    int EVENT_KEY_PATROL_GPS_COLLECTION_STSRT = 1586;
    /**
     * A new key must stay distinct from every value above, or two events become indistinguishable.
     */
    int EVENT_KEY_PATROL_GPS_DISTANCE = 1587;
}
