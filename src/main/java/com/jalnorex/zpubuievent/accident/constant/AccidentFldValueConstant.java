/*
 * String dictionary values for the status field and the Android platform field.
 */
package com.jalnorex.zpubuievent.accident.constant;

public interface AccidentFldValueConstant
{
	/**
	 * 状态可以填写的数据库字段字典值
	 */
	String DB_FLDVALUE_STAT = "4";
	/**
	 * 安卓平台
	 */
	String DB_FLD_ANDROID_PLATFORM_VALUE = "1";
}
