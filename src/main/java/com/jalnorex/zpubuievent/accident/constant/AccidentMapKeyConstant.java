/*
 * Keys under which a new, deleted or uploaded event is put into message maps.
 */
package com.jalnorex.zpubuievent.accident.constant;

public interface AccidentMapKeyConstant
{
	/**
	 * 事件新增传值
	 */
	String EVENT_ACCIDENT_NEW = "EVENT_NEW";
	/**
	 * 事件删除传值
	 */
	String EVENT_ACCIDENT_DELETE = "EVENT_DELETE";
	/**
	 * 事件上传传值
	 */
	String EVENT_ACCIDENT_UPLOAD = "EVENT_UPLOAD";
}
