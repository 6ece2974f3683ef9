/*
 * Holds one line feature: its identifiers (token, map sheet, layer, project, region, land-space
 * token), display attributes (minor class, code, font, talk token, elevation, width, height), an
 * edit state, an arc type and its list of Dot points. Accessors only store and return values. The
 * point count m_iDotn is a separate field that nothing here derives from the list or checks
 * against it, so whoever fills the object must set both.
 */
package com.jalnorex.zcommon.struct;

import java.io.Serializable;
import java.util.List;

public class Lin implements Serializable{

	/**
	 * Changing this id breaks deserialization of Lin objects written with the old id.
	 */
	private static final long serialVersionUID = 9072107926841569305L;
	
	private int m_iId = 0;			// 令牌
	private String m_sMinor = "";	// 小主类
	private int m_iMap = -1;			// 图幅号
	private String m_sNote = "";		// 编码
	private int m_iLayer = -1;		// 图层号
	private long m_lGl = -1L;			// 国土令牌(生长空间)
	private int m_iPrj = -1;			// 工程号
	private int m_iReg = -1;			// 地区号
	private long m_lLockid = -1L;		// 加密标志
	private int m_iDotn = -1;		// 点数
	private long m_lFntId = -1L;		// 字体号
	private long m_lTalId = -1L;		// TALK令牌
	/**
	 * Elevation is a string rather than a number, so callers must parse it before doing any
	 * arithmetic.
	 */
	private String m_sZ = "";		// 高程
	private double m_dW = -1.0;		// 宽度
	private double m_dH = -1.0;		// 高度
	private int m_iSt = -1;			// 编辑标识
	private int m_iTslx = -1;		// 线弧类型
	
	/**
	 * Null, not empty, until setDotList runs. For a Lin to serialize, the list and its elements
	 * must themselves be Serializable.
	 */
	private List<Dot> m_dotList;// 点
	
	// 令牌
	public void setId(int id)
	{
		this.m_iId = id;
	}
	
	// 显示标识
	public void setMinor(String minor)
	{
		this.m_sMinor = minor;
	}
	
	// 图幅号
	public void setMap(int map)
	{
		this.m_iMap = map;
	}
	
	// 编码
	public void setNote(String note)
	{
		this.m_sNote = note;
	}
	
	// 图层号
	public void setLayer(int layer)
	{
		this.m_iLayer = layer;
	}
	
	// 国土令牌(生长空间)
	public void setGl(long gl)
	{
		this.m_lGl = gl;
	}
	
	// 工程号
	public void setPrj(int prj)
	{
		this.m_iPrj = prj;
	}
	
	// 地区号
	public void setReg(int reg)
	{
		this.m_iReg = reg;
	}
	
	// 加密标志
	public void setLockid(long lockid)
	{
		this.m_lLockid = lockid;
	}
	
	// 点数
	public void setDotn(int dotn)
	{
		this.m_iDotn = dotn;
	}
	
	// 字体号
	public void setFntId(long fntId)
	{
		this.m_lFntId = fntId;
	}
	
	// TALK令牌
	public void setTalId(long talId)
	{
		this.m_lTalId = talId;
	}
	
	// 高程
	public void setZ(String z)
	{
		this.m_sZ = z;
	}
	
	// 宽度
	public void setW(double w)
	{
		this.m_dW = w;
	}
	
	// 高度
	public void setH(double h)
	{
		this.m_dH = h;
	}
	
	// 编辑标识
	public void setSt(int st)
	{
		this.m_iSt = st;
	}

	// 线弧类型
	public void setTslx(int m_iTslx) {
		// The parameter has the same name as the field, so the this. prefix is what makes the
		// assignment reach the field.
		this.m_iTslx = m_iTslx;
	}

	// 点
	public void setDotList(List<Dot> dotList)
	{
		// Keeps the caller's list object itself, so later changes to that list show through
		// getDotList, and the reverse.
		this.m_dotList = dotList;
	}
	
	// 令牌
	public int getId()
	{
		return this.m_iId;
	}
	
	// 显示标识
	public String getMinor()
	{
		return this.m_sMinor ;
	}
	
	// 图幅号
	public int getMap()
	{
		return this.m_iMap;
	}
	
	// 编码
	public String getNote()
	{
		return this.m_sNote;
	}
	
	// 图层号
	public int getLayer()
	{
		return this.m_iLayer ;
	}
	
	// 国土令牌
	public long getGl()
	{
		return this.m_lGl;
	}
	
	// 工程号
	public int getPrj()
	{
		return this.m_iPrj ;
	}
	
	// 地区号
	public int getReg()
	{
		return this.m_iReg ;
	}
	
	// 加密标志
	public long getLockid()
	{
		return this.m_lLockid ;
	}
	
	// 点数
	public int getDotn()
	{
		return this.m_iDotn;
	}
	
	// 字体号
	public long getFntId()
	{
		return this.m_lFntId ;
	}
	
	// TALK令牌
	public long getTalId()
	{
		return this.m_lTalId ;
	}
	
	// 高程
	public String getZ()
	{
		return this.m_sZ ;
	}
	
	// 宽度
	public double getW()
	{
		return this.m_dW ;
	}
	
	// 高度
	public double getH()
	{
		return this.m_dH ;
	}
	
	// 编辑标识
	public int getSt()
	{
		return this.m_iSt ;
	}

	// 线弧类型
	public int getTslx() {
		return m_iTslx;
	}
	
	// 点
	public List<Dot> getDotList()
	{
		return this.m_dotList;
	}

}
