/*
 * Names of query expressions that find events related to the current event.
 */
package com.jalnorex.zpubuievent.accident.constant;

public interface CxSqlExpConstant
{
	/**
	 * 查询与当前事件相关联的事件
	 */
	String AcciManPQueryPatEvent = "mAcciManPQueryPatEvent";
	String AcciManPQueryPatEvent2 = "mAcciManPQueryPatEvent2";
}
