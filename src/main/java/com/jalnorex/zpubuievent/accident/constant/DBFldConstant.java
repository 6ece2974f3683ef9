/*
 * Field names of event records, used as keys when reading or writing them. The list covers the id
 * and ids keys, the major and minor codes, and descriptive fields such as title, address, types,
 * verify level, status, category, media flag, content, handling measure and the phone platform
 * field.
 */
package com.jalnorex.zpubuievent.accident.constant;

public interface DBFldConstant {
    /**
     * ID字段
     */
    String DB_FLD_ID = "id";
    /**
     * ID(s) Proc需要
     */
    String DB_FLD_IDS = "ids";
    //PatEvent
    /**
     * 事件主标识
     */
    String DB_FLD_MAJOR = "_major";
    /**
     * 事件次标识
     */
    String DB_FLD_MINOR = "_minor";
    /**
     * 问题标题
     */
    String DB_FLD_TITLE = "title";
    /**
     * 事件地址 -string
     */
    String DB_FLD_ADDRESS = "address";
    /**
     * 事件类型
     */
    String DB_FLD_ETYPE = "etype";
    /**
     * 事件子类型
     */
    String DB_FLD_ETYPE2 = "etype2";
    /**
     * 审验等级
     */
    String DB_FLD_VERIFYLEV = "verifylev";
    /**
     * 状态
     */
    String DB_FLD_STAT = "stat";
    /**
     * 涉及主类别（事件勾选的设备类型）
     */
    String DB_FLD_SJLB = "sjlb";
    /**
     * 是否存在多媒体
     */
    String DB_FLD_IS_MEDIA = "ismedia";
    /**
     * 内容 -String
     */
    String DB_FLD_ECONTENT = "econtent";
    /**
     * clfs 处理措施
     */
    String DB_FLD_CLFS = "clfs";

    /**
     * 安卓手机平台
     */
    String DB_FLD_ANDROID_PLATFORM = "mobiletype";
}
