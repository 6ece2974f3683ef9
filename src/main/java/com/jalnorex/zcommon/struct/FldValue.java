/*
 * Holds one entry of a column's value list: the value stored in the database and its Chinese and
 * English display text. It is tied to a column by subsystem, layer and column name, the same three
 * keys that Fld carries. Getters return what the setters stored, and the display order starts at 0
 * rather than at Fld's -1.
 */
package com.jalnorex.zcommon.struct;

import java.io.Serializable;

public class FldValue implements Serializable{
	
	/**
	 * Changing this id stops FldValue objects serialized with the old id from being read back.
	 */
	private static final long serialVersionUID = 8333840096951364150L;
	
	private String m_sSysNo = "";	// 子系统号
	private String m_sTabName = "";	// 数据层
	private String m_sColName = "";	// 字段名
	private int m_iDispOrder = 0;	// 显示顺序
	private String m_sDbValue = "";	// 数据库值
	private String m_sDispc = "";	// 中文值
	private String m_sDispe = "";	// 英文值
	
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
	
	// 显示顺序
	public void setDispOrder(int a_iVal)
	{
		this.m_iDispOrder = a_iVal;
	}
	
	// 数据库值
	public void setDbValue(String val)
	{
		this.m_sDbValue = val;
	}
	
	// 中文值
	public void setDispc(String namec)
	{
		this.m_sDispc = namec;
	}
	
	// 英文值
	public void setDispe(String namee)
	{
		this.m_sDispe = namee;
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
	
	// 显示顺序
	public int getDispOrder()
	{
		return this.m_iDispOrder ;
	}
	
	// 数据库值
	public String getDbValue()
	{
		return this.m_sDbValue ;
	}
	
	// 中文值
	public String getDispc()
	{
		return this.m_sDispc ;
	}
	
	// 英文值
	public String getDispe()
	{
		return this.m_sDispe ;
	}
	

}
