/*
 * Describes one map layer: its token, layer and entity numbers, its names, major and minor class,
 * display order, ownership and visibility. It also holds an icon, the scale range in which the
 * layer is shown, a config flag, a scale denominator and a config-type string. Each setter stores
 * its argument as given and each getter returns it, with no cross-field check such as the start
 * scale not exceeding the end scale. Most ints start at -1, but the token and entity number start
 * at 0 and the scale at 1.0.
 */
package com.jalnorex.zcommon.struct;

import java.io.Serializable;

public class Layer implements Serializable{
	
	/**
	 * Changing this id stops Layer objects serialized earlier from deserializing.
	 */
	private static final long serialVersionUID = -4637220180780749542L;

	private int m_iId = 0;			// 图层令牌
	private int m_iLayer = -1;		// 图层号
	private int m_iGlid = 0;		// 实体号
	private String m_sNamee = "";	// 图层英文名
	private String m_sNamec = "";	// 图层中文名
	private int m_iMajor = -1;		// 大主类
	private int m_iMinor = -1;		// 小主类
	private int m_iDispOrder = -1;	// 层显示顺序
	private int m_iDomain = -1;		// 层归属
	private int m_iVisible = -1;		// 显示标志
	private String m_sIcon = "";		// 图标
	private int m_iZooms = -1;		// 起始显比例尺
	private int m_iZoome = -1;		// 终止显比例尺
	private int m_iIsConfig = -1;	// 配置标志
	/**
	 * Starts at 1.0 rather than -1, so an unset denominator leaves any value divided by it
	 * unchanged, for example 500 / 1.0 = 500.
	 */
	private double m_dScale = 1.0;	// 分母缩尺
	private String exp = ""; //配置类型
	// 图层令牌
	public void setId(int id)
	{
		this.m_iId = id;
	}
	
	// 图层号
	public void setLayer(int layer)
	{
		this.m_iLayer = layer;
	}
	
	// 实体号
	public void setGlid(int glid)
	{
		this.m_iGlid = glid;
	}
	
	// 图层英文名
	public void setNamee(String namee)
	{
		this.m_sNamee = namee;
	}
	
	// 图层中文名
	public void setNamec(String namec)
	{
		this.m_sNamec = namec;
	}
	
	// 大主类
	public void setMajor(int major)
	{
		this.m_iMajor = major;
	}
	
	// 小主类
	public void setMinor(int minor)
	{
		this.m_iMinor = minor;
	}
	
	// 层显示顺序
	public void setDispOrder(int dispOrder)
	{
		this.m_iDispOrder = dispOrder;
	}
	
	// 层归属
	public void setDomain(int domain)
	{
		this.m_iDomain = domain;
	}
	
	// 显示标志
	public void setVisible(int visible)
	{
		this.m_iVisible = visible;
	}
	
	// 图标
	public void setIcon(String icon)
	{
		this.m_sIcon = icon;
	}
	
	// 起始显比例尺
	public void setZooms(int zooms)
	{
		this.m_iZooms = zooms;
	}
	
	// 终止显比例尺
	public void setZoome(int zoome)
	{
		this.m_iZoome = zoome;
	}
	
	// 配置标志
	public void setIsConfig(int isConfig)
	{
		this.m_iIsConfig = isConfig;
	}
	
	// 分母缩尺
	public void setScale(double scale)
	{
		this.m_dScale = scale;
	}
	
	// 图层令牌
	public int getId()
	{
		return this.m_iId;
	}
	
	// 图层号
	public int getLayer()
	{
		return this.m_iLayer;
	}
	
	// 实体号
	public int getGlid()
	{
		return this.m_iGlid;
	}
	
	// 图层英文名
	public String getNamee()
	{
		return this.m_sNamee;
	}
	
	// 图层中文名
	public String getNamec()
	{
		return this.m_sNamec;
	}
	
	// 大主类
	public int getMajor()
	{
		return this.m_iMajor;
	}
	
	// 小主类
	public int getMinor()
	{
		return this.m_iMinor;
	}
	
	// 层显示顺序
	public int getDispOrder()
	{
		return this.m_iDispOrder;
	}
	
	// 层归属
	public int getDomain()
	{
		return this.m_iDomain;
	}
	
	// 显示标志
	public int getVisible()
	{
		return this.m_iVisible;
	}
	
	// 图标
	public String getIcon()
	{
		return this.m_sIcon;
	}
	
	// 起始显比例尺
	public int getZooms()
	{
		return this.m_iZooms;
	}
	
	// 终止显比例尺
	public int getZoome()
	{
		return this.m_iZoome;
	}
	
	// 配置标志
	public int getIsConfig()
	{
		return this.m_iIsConfig;
	}
	
	// 分母缩尺
	public double getScale()
	{
		return this.m_dScale;
	}

	/**
	 * Defaults to "" like the other string properties, and returns null only if null was passed to
	 * setExp.
	 */
	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}
	
}
