/*
 * String major and minor codes that identify event and task objects.
 */
package com.jalnorex.zpubuievent.accident.constant;

public interface AccidentEntityConstant
{
	/**
	 * 事件对象
	 */
	String MAJOR_PAT61 = "61";
	String MINOR_PAT61_EVENT = "1";
	String MINOR_PAT61_PNT = "0";
	String MINOR_PAT61_EVENT_CONFIRM_MINOR = "24";
	/**
	 * 任务对象
	 */
	String MAJOR_PAT7 = "7";
	String MINOR_PAT_TASK = "8";
}
