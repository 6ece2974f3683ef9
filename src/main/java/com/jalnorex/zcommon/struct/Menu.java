/*
 * Holds one menu entry as six strings: an id, a name, a resource with its type, and a link target
 * with its type. Accessors store and return values unchanged, and every field starts as "".
 */
package com.jalnorex.zcommon.struct;

import java.io.Serializable;

public class Menu implements Serializable{
	
	/**
	 * Changing this id breaks reading of Menu objects serialized earlier.
	 */
	private static final long serialVersionUID = -6241355215791931348L;

	private String m_sId = "";
	private String m_sName = "";
	private String m_sResType = "";
	private String m_sRes = "";
	private String m_sTargetType = "";
	private String m_sTarget = "";
	
	/**
	 * The id is a string, not a number, so ids must be compared with equals rather than ==.
	 */
	public void setId(String id)
	{
		this.m_sId = id;
	}
	
	public void setName(String name)
	{
		this.m_sName = name;
	}
	
	// 资源类型
	public void setResType(String resType)
	{
		this.m_sResType = resType;
	}
	
	// 资源
	public void setRes(String res)
	{
		this.m_sRes = res;
	}
	
	// 链接类型
	public void setTargetType(String targetType)
	{
		this.m_sTargetType = targetType;
	}
	
	// 链接目标
	public void setTarget(String target)
	{
		this.m_sTarget = target;
	}
	
	public String getId()
	{
		return this.m_sId;
	}
	
	public String getName()
	{
		return this.m_sName;
	}
	
	// 资源类型
	public String getResType()
	{
		return this.m_sResType ;
	}
	
	// 资源
	public String getRes()
	{
		return this.m_sRes ;
	}
	
	// 链接类型
	public String getTargetType()
	{
		return this.m_sTargetType ;
	}
	
	// 链接目标
	public String getTarget()
	{
		return this.m_sTarget ;
	}
    
}
