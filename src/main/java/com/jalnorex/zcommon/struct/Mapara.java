/*
 * Carries drawing parameters for one combination of major class, minor class and map sheet:
 * geometry type, data source, size, line and fill colour and style, a render string, a label
 * expression, a scale denominator and a pen width. Each setter stores its argument unchanged and
 * each getter returns it, and nothing converts or checks the values. Colours and styles stay as
 * strings, in whatever form the caller supplies. Ints and sizes start at -1, strings at "", and
 * the scale at 1.0.
 */
package com.jalnorex.zcommon.struct;

import java.io.Serializable;

public class Mapara implements Serializable{
	
	/**
	 * Changing this id makes Mapara objects serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 392239687917193470L;

	private int m_iMajor = -1;		// 大主类
	private int m_iMinor = -1;		// 小主类
	private int m_iMap = -1;			// 图幅号
	private int m_iGeoType = -1;		// 几何类型
	private int m_iSource = -1;		// 数据来源
	private double m_dWidth = -1.0;	// 宽度
	private double m_dHeight = -1.0;	// 高度
	private String m_sColor = "";	// 颜色
	private String m_sLStyle = "";	// 线型
	private String m_sFColor = "";	// 面填充颜色
	private String m_sFStyle = "";	// 面填充线型
	private String m_sDraw = "";		// 渲染
	private String m_sExp = "";		// 标识表达式
	/**
	 * Defaults to 1.0 while width, height and pen width default to -1.0, so an unset scale is
	 * still a usable divisor but an unset size is a negative marker.
	 */
	private double m_dScale = 1.0;	// 分母缩尺
	private double m_dPenW = -1.0;		// 微米笔宽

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
	
	// 图幅号
	public void setMap(int map)
	{
		this.m_iMap = map;
	}
	
	// 几何类型
	public void setGeoType(int geoType)
	{
		this.m_iGeoType = geoType;
	}
	
	// 数据来源
	public void setSource(int source)
	{
		this.m_iSource = source;
	}
	
	// 宽度
	public void setWidth(double width)
	{
		this.m_dWidth = width;
	}
	
	// 高度
	public void setHeight(double height)
	{
		this.m_dHeight = height;
	}
	
	// 颜色
	public void setColor(String color)
	{
		this.m_sColor = color;
	}
	
	// 线型
	public void setLStyle(String lStyle)
	{
		this.m_sLStyle = lStyle;
	}
	
	// 填充颜色
	public void setFColor(String fColor)
	{
		this.m_sFColor = fColor;
	}
	
	// 填充线型
	public void setFStyle(String fStyle)
	{
		this.m_sFStyle = fStyle;
	}
	
	// 渲染
	public void setDraw(String draw)
	{
		this.m_sDraw = draw;
	}
	
	// 标识表达式
	public void setExp(String exp)
	{
		this.m_sExp = exp;
	}
	
	// 分母缩尺
	public void setScale(double scale)
	{
		this.m_dScale = scale;
	}
	
	// 微米笔宽
	public void setPenW(double penW)
	{
		// No unit conversion happens here; a caller wanting millimetres divides by 1000, for
		// example 250 becomes 0.25 mm.
		this.m_dPenW = penW;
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
	
	// 图幅号
	public int getMap()
	{
		return this.m_iMap ;
	}
	
	// 几何类型
	public int getGeoType()
	{
		return this.m_iGeoType ;
	}
	
	// 数据来源
	public int getSource()
	{
		return this.m_iSource ;
	}

	// 宽度
	public double getWidth()
	{
		return this.m_dWidth;
	}
	
	// 高度
	public double getHeight()
	{
		return this.m_dHeight ;
	}
	
	// 颜色
	public String getColor()
	{
		return this.m_sColor ;
	}
	
	// 线型
	public String getLStyle()
	{
		return this.m_sLStyle ;
	}
	
	// 填充颜色
	public String getFColor()
	{
		return this.m_sFColor ;
	}
	
	// 填充线型
	public String getFStyle()
	{
		return this.m_sFStyle ;
	}
	
	// 渲染
	public String getDraw()
	{
		return this.m_sDraw ;
	}
	
	// 标识表达式
	public String getExp()
	{
		return this.m_sExp ;
	}
	
	// 分母缩尺
	public double getScale()
	{
		return this.m_dScale ;
	}
	
	// 微米笔宽
	public double getPenW()
	{
		return this.m_dPenW ;
	}

}
