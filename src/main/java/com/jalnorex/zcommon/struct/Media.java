/*
 * Describes one uploaded multimedia file and its context: its id, class, owning entity, file name,
 * title, uploader and upload time, length, files string, remark, file type, subsystem, related
 * entity, task, business type, collection area, production line and uploader name. Setters store
 * values and getters return them unchanged. The business type and the task each have two getters
 * (getBusType and getsBusType, getTask and getsTask) that read the same field, so either name
 * gives the same result. All ints start at -1 and strings at "".
 */
package com.jalnorex.zcommon.struct;

import java.io.Serializable;

public class Media implements Serializable{
	
	/**
	 * Changing this id stops Media objects serialized earlier from deserializing.
	 */
	private static final long serialVersionUID = -1668568503838079369L;

	/**
	 * Numeric ids default to -1, so an id read before setId is called comes back as -1, not 0.
	 */
	private int m_iId = -1;
	private int m_iMajor = -1;
	private int m_iMinor = -1;
	private int m_iEntityId = -1;
	private String m_sFileName = "";	// 文件名
	private String m_sTitle = "";		// 标题
	private String m_sUperson = "";		// 文件上传人
	/**
	 * The upload time is kept as a plain string, and no date format is imposed or checked here.
	 */
	private String m_sUdate = "";		// 上传时间
	/**
	 * Held as an int, so a length above Integer.MAX_VALUE (2147483647) cannot be represented.
	 */
	private int m_iFileLength = -1;
	private String m_sFiles = "";		// 多媒体文件
	private String m_sBz = "";			// 备注
	private int m_iFid = -1;
	private int m_iSys = -1;
	private int m_iGlid = -1;
	private String m_sTask = "";
	private String m_sBusType = "";
	private String m_sCgid = "";
	private String m_sSjxmid = "";
	private String m_sName = "";		// 上传人姓名
	
	// 多媒体唯一标识
	public void setId(int id)
	{
		this.m_iId = id;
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
	
	// 唯一标的ID
	public void setEntityId(int entityId)
	{
		this.m_iEntityId = entityId;
	}
	
	// 文件名称
	public void setFileName(String fileName)
	{
		this.m_sFileName = fileName;
	}
	
	// 标题
	public void setTitle(String title)
	{
		this.m_sTitle = title;
	}
	
	// 文件上传人
	public void setUperson(String uperson)
	{
		this.m_sUperson = uperson;
	}
	
	// 上传时间
	public void setUdate(String udate)
	{
		this.m_sUdate = udate;
	}
	
	// 文件长度
	public void setFileLength(int fileLength)
	{
		this.m_iFileLength = fileLength;
	}
	
	// 多媒体文件
	public void setFiles(String files)
	{
		this.m_sFiles = files;
	}
	
	// 备注
	public void setBz(String bz)
	{
		this.m_sBz = bz;
	}
	
	// 文件类型
	public void setFid(int fid)
	{
		this.m_iFid = fid;
	}
	
	// 子系统号
	public void setSys(int sys)
	{
		this.m_iSys = sys;
	}

	// 相关实体
	public void setGlid(int glid)
	{
		this.m_iGlid = glid;
	}
	
	// 工程
	public void setTask(String task)
	{
		this.m_sTask = task;
	}
	
	// 业务类型
	public void setBusType(String busType)
	{
		this.m_sBusType = busType;
	}
	
	// 采集区
	public void setCgid(String cgid)
	{
		this.m_sCgid = cgid;
	}
	
	// 上传人所属生产线
	public void setSjxmid(String sjxmid)
	{
		this.m_sSjxmid = sjxmid;
	}
	
	// 上传人姓名
	public void setName(String name)
	{
		this.m_sName = name;
	}
	
	// 多媒体唯一标识
	public int getId()
	{
		return this.m_iId;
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
	
	// 唯一标的ID
	public int getEntityId()
	{
		return this.m_iEntityId ;
	}
	
	// 文件名称
	public String getFileName()
	{
		return this.m_sFileName ;
	}
	
	// 标题
	public String getTitle()
	{
		return this.m_sTitle ;
	}
	
	// 文件上传人
	public String getUperson()
	{
		return this.m_sUperson ;
	}
	
	// 上传时间
	public String getUdate()
	{
		return this.m_sUdate ;
	}
	
	// 文件长度
	public int getFileLength()
	{
		return this.m_iFileLength ;
	}
	
	// 多媒体文件
	public String getFiles()
	{
		return this.m_sFiles ;
	}
	
	// 备注
	public String getBz()
	{
		return this.m_sBz ;
	}
	
	// 文件类型
	public int getFid()
	{
		return this.m_iFid ;
	}
	
	// 子系统号
	public int getSys()
	{
		return this.m_iSys ;
	}

	// 相关实体
	public int getGlid()
	{
		return this.m_iGlid ;
	}
	
	// 工程
	public String getTask()
	{
		return this.m_sTask ;
	}
	
	// 业务类型
	public String getBusType()
	{
		return this.m_sBusType ;
	}
	
	// 采集区
	public String getCgid()
	{
		return this.m_sCgid ;
	}
	
	// 生产项目id(人所属生产线)
	public String getSjxmid()
	{
		return this.m_sSjxmid ;
	}
	
	// 人姓名(上传人)
	public String getName()
	{
		return this.m_sName ;
	}
	
	// 业务类型
	public String getsBusType()
	{
		// Returns m_sBusType, exactly as getBusType does.
		return this.m_sBusType ;
	}
	
	// 工程
	public String getsTask()
	{
		// Returns m_sTask, exactly as getTask does.
		return this.m_sTask ;
	}
	
}
