/*
 * Shared constants for the event module: map keys for image and video type lists, media business
 * types, EventBus message codes, event status codes and a completed-task field value.
 */
package com.jalnorex.zpubuievent.accident.constant;

public interface AccidentConstant
{
	//map传值key
	String MAP_KEY_IMG_TYPES="ImgTypes";
	String MAP_KEY_VIDEO_TYPES ="VideoTypes";
	String MEDIA_BUSTYPE_IMG="1";
	String MEDIA_BUSTYPE_VIDEO="2";

	//eventbus——事件上传
	int MESSAGE_EVENT_UPLOAD=74003;
	//eventbus——路径保存
	int MESSAGE_EVENT_ROUTER=74004;
	//eventbus——巡查路线分割
	int MESSAGE_EVENT_ROUTER_PATROL=74005;
	//eventbus——创建事件返回
	int MESSAGE_EVENT_ACCIDENT_NEWADD=74006;
	//eventbus——事件删除
	int MESSAGE_EVENT_ACCIDENT_DELTE=74007;

	/**
	 * Status codes are strings; completion is "0", while the other states run from "1" to "6".
	 */
	String PATEVENT_STAT_NO_HANDLE="1";
	String PATEVENT_STAT_HANDLE="2";//处理中
	String PATEVENT_STAT_CONDUCT="3";//进行
	String PATEVENT_STAT_REPAIRED="4";
	String PATEVENT_STAT_KANHU="5";//看护
	String PATEVENT_STAT_REPAIR="6";
	String PATEVENT_STAT_COMPLETE="0";


	int PATTASK_FLDVALUE_COMPLED = 0;
}
