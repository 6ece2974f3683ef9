/*
 * Describes one column of a data layer within a subsystem: its column name, its Chinese and
 * English labels, and the flags and limits that control how it is shown, edited, checked and
 * queried. Each private field has a setter that stores the value unchanged and a getter that
 * returns it. No method validates input or links one field to another. Integer settings start at
 * -1 and strings at "", so a reader sees those values for anything the loader never set. Being
 * Serializable, instances can be written and read with Java serialization.
 */
package com.jalnorex.zcommon.struct;

import java.io.Serializable;

public class Fld implements Serializable{

	/**
	 * Fixed stream version id; changing it makes Fld objects serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -4128491606277212121L;
	
	private String m_sSysNo = "";	// 子系统号
	private String m_sTabName = "";	// 数据层
	private String m_sColName = "";	// 字段名
	private String m_sNamec = "";	// 中文名称
	private String m_sNamee = "";	// 英文名称
	private int m_iIsNum = -1;		// 是否数值
	private int m_iDispOrder = -1;	// 显示顺序
	private int m_iDispType = -1;	// 显示类型
	private int m_iNewEdit = -1;		// 0-新建时不编辑,1-新建时编辑，新建再也看不到（自动赋值的，如主键） 2-都编辑
	private int m_iEditable = -1;	// 是否可编辑
	private int m_iNullable = -1;	// 是否可为空
	private int m_iDisprows = -1;	// 行数
	/**
	 * Unlike the int length limits below, the value limits are held as strings, so any numeric
	 * comparison needs the caller to parse them first.
	 */
	private String m_MinVal = "";	// 最小值
	private String m_MaxVal = "";	// 最大值
	private String m_sDefVal = "";	// 默认值
	private int m_MinLen = -1;		// 最小长度
	private int m_MaxLen = -1;		// 最大长度
	private String m_Groupe = "";	// 英文分组名字
	private String m_Groupc = "";	// 中文分组名
	private int m_QryLevel = -1;		// 0-不属性查询栏目,其它均属于查询栏目,数为在查询栏目中的显示顺序
	private int m_BzFld = -1;		// 0-不用于必质检查字段,1-参与必质检查
	private int m_iIsMCard = -1;		// 0-否 ，1-是基础表及字段描述卡片
	private String m_Pattern = "";	// 值域。取值后台使用英文,逗号分割，前台使用中文逗号分割
	
	// 子系统号
	public void setSys(String no)
	{
		this.m_sSysNo = no;
	}
	
	// 数据层名
	public void setTabName(String tabName)
	{
		this.m_sTabName = tabName;
	}
	
	// 字段名
	public void setColName(String name)
	{
		this.m_sColName = name;
	}
	
	// 中文名
	public void setNamec(String namec)
	{
		this.m_sNamec = namec;
	}
	
	// 英文名
	public void setNamee(String namee)
	{
		this.m_sNamee = namee;
	}
	
	// 默认值
	public void setDefVal(String defVal)
	{
		this.m_sDefVal = defVal;
	}
	
	// 最小长度
	public void setMinLen(int a_iVal)
	{
		this.m_MinLen = a_iVal;
	}
	
	// 最大长度
	public void setMaxLen(int a_iVal)
	{
		this.m_MaxLen = a_iVal;
	}
	
	// 是否为数值
	public void setIsNum(int a_iVal)
	{
		this.m_iIsNum = a_iVal;
	}
	
	// 显示顺序
	public void setDispOrder(int a_iVal)
	{
		this.m_iDispOrder = a_iVal;
	}
	
	// 显示类型
	public void setDispType(int a_iVal)
	{
		this.m_iDispType = a_iVal;
	}
	
	// 0-新建时不编辑,1-新建时编辑
	public void setNewEdit(int newEdit)
	{
		// Any int is stored as given; the field comment also defines code 2 (edited in both
		// cases), which this setter accepts like any other value.
		this.m_iNewEdit = newEdit;
	}
	
	// 可编辑类型
	public void setEditable(int a_iVal)
	{
		this.m_iEditable = a_iVal;
	}
	
	// 是否可为空
	public void setNullable(int a_iVal)
	{
		this.m_iNullable = a_iVal;
	}
	
	// 显示行数
	public void setDisprows(int a_iVal)
	{
		this.m_iDisprows = a_iVal;
	}
	
	// 是否基础卡片
	public void setIsMCard(int isMCard)
	{
		this.m_iIsMCard = isMCard;
	}
	
	// 最小值
	public void setMinVal(String minVal)
	{
		this.m_MinVal = minVal;
	}
	
	// 最大值
	public void setMaxVal(String maxVal)
	{
		this.m_MaxVal = maxVal;
	}
	
	// 英文分组名字
	public void setGroupe(String Groupe)
	{
		this.m_Groupe = Groupe;
	}
	
	// 中文分组名字
	public void setGroupc(String Groupc)
	{
		this.m_Groupc = Groupc;
	}
	
	// 0-不属性查询栏目,其它均属于查询栏目,数为在查询栏目中的显示顺序
	public void setQryLevel(int qryLevel)
	{
		this.m_QryLevel = qryLevel;
	}
	public void setBzFld(int BzFld)
	{
		this.m_BzFld = BzFld;
	}
	
	// 值域
	public void setPattern(String pattern)
	{
		this.m_Pattern = pattern;
	}
	
	// 子系统号
	public String getSys()
	{
		return this.m_sSysNo ;
	}
	
	// 数据层名
	public String getTabName()
	{
		return this.m_sTabName ;
	}
	
	// 字段名
	public String getColName()
	{
		return this.m_sColName ;
	}
	
	// 中文名
	public String getNamec()
	{
		return this.m_sNamec ;
	}
	
	// 英文名
	public String getNamee()
	{
		return this.m_sNamee ;
	}
	
	// 默认值
	public String getDefVal()
	{
		return this.m_sDefVal ;
	}
	
	// 最小长度
	public int getMinLen()
	{
		return this.m_MinLen ;
	}
	
	// 最大长度
	public int getMaxLen()
	{
		return this.m_MaxLen ;
	}
	
	// 是否为数值
	public int getIsNum()
	{
		return this.m_iIsNum ;
	}
	
	// 显示顺序
	public int getDispOrder()
	{
		return this.m_iDispOrder ;
	}
	
	// 显示类型
	public int getDispType()
	{
		return this.m_iDispType ;
	}
	
	// 0-不属性查询栏目,其它均属于查询栏目,数为在查询栏目中的显示顺序
	public int getQryLevel()
	{
		return this.m_QryLevel ;
	}
	public int getBzFld()
	{
		return this.m_BzFld ;
	}
	
	// 值域
	public String getPattern()
	{
		return this.m_Pattern ;
	}
	
	// 新建编辑
	public int getNewEdit()
	{
		return this.m_iNewEdit;
	}
	
	/**
	 * Returns the raw editable flag, which is -1 if setEditable was never called.
	 */
	public int getEditable()
	{
		return this.m_iEditable;
	}
	
	/**
	 * Returns -1 when setNullable was never called, a value distinct from any flag a loader sets.
	 */
	public int getNullable()
	{
		return this.m_iNullable;
	}
	
	public int getDisprows()
	{
		return this.m_iDisprows;
	}
	
	// 是否基础卡片
	public int getIsMCard()
	{
		return this.m_iIsMCard;
	}
	
	/**
	 * An unset minimum comes back as "" rather than null, unless null was passed to setMinVal, so
	 * test for emptiness rather than only for null.
	 */
	public String getMinVal()
	{
		return this.m_MinVal;
	}
	
	/**
	 * Same rule as getMinVal: "" means no maximum was set, and null comes back only if null was
	 * stored.
	 */
	public String getMaxVal()
	{
		return this.m_MaxVal;
	}
	
	// 英文分组名字
	public String getGroupe()
	{
		return this.m_Groupe;
	}
	
	// 中文分组名字
	public String getGroupc()
	{
		return this.m_Groupc;
	}
	
}
