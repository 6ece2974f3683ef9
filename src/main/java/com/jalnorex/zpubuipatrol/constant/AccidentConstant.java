/*
 * Holds the media bus-type codes and map keys that tell image attachments apart from video
 * attachments.
 */
package com.jalnorex.zpubuipatrol.constant;

public interface AccidentConstant {
    //图片BusType类型
    String MEDIA_BUSTYPE_IMG = "1";

    //视频BusType类型
    String MEDIA_BUSTYPE_VIDEO = "2";

    //图片key
    String MAP_KEY_IMG_TYPES = "ImgTypes";

    //视频key
    String MAP_KEY_VIDEO_TYPES = "VideoTypes";

}
