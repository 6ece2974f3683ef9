/*
 * Service numbers, kept as strings, for sequence, file upload, attachment insert and video upload
 * requests.
 */
package com.jalnorex.zpubuievent.accident.def;

public class EventServiceNo {

    public static final String GetSequence2 = "50100002";

    /**
     * 上传文件
     */
    public static final String UploadFile = "50100003";
    /**
     * 插入附件
     */
    public static final String UpdateAtt = "50100004";
    /**
     * 上传视频文件
     */
    public static final String UploadVideo = "50100001";
}
