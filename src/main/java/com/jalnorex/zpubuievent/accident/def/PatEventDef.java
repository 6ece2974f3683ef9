/*
 * Event layer number, table name and major codes, a switch for repair-task linking that starts
 * off, and the media yes/no values.
 */
package com.jalnorex.zpubuievent.accident.def;

public class PatEventDef
{
	public static int LAYER_PATEVENT = 703;
	public static String TABLE_PATEVENT = "patevent";
	/**
	 * Same value as AccidentEntityConstant.MAJOR_PAT61; the confirm screen links its record
	 * through this one.
	 */
	public static String MAJOR_PAT61="61";
	public static String MAJOR_PAT7="7";
	/**
	 * 是否判定是否关联养护，默认不启用
	 */
	public static  boolean IsRelateRepairTask=false;

	/**
	 * 是否具备视听单元
	 */
	public static final String MEDIA_YES = "1";
	public static final String MEDIA_NO = "2";
}
