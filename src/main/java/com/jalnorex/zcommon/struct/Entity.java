/*
 * Serializable description of an entity type: id, full name, two short names, type, geometry major
 * and minor, domain, attribute group field and attribute table name. Callers fill it field by
 * field through the setters and read it back through the getters.
 */
package com.jalnorex.zcommon.struct;

import java.io.Serializable;

/**
 * 实体类型
 */
public class Entity implements Serializable {
	/**
	 * Fixed serialVersionUID; changing it makes entities serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 2283405683416549492L;
	/**编号*/
	private int m_iId = 0;
	/**实体名称*/
	private String m_sName = "";
	/**英文简写*/
	private String m_sNamee = "";
	/**中文简写*/
	private String m_sNamec = "";
	/**实体类型*/
	private int m_iType = 0;
	/**几何大类*/
	private int m_iMajor = -1;
	/**几何小类*/
	private int m_iMinor = -1;
	/**域*/
	private int m_iDomain = 0;
	/**属性分组字段*/
	private String m_sTabGrp = "";
	/**属性表名*/
	private String m_sTabAtt = "";

	public void setId(int id) {
		this.m_iId = id;
	}

	public void setName(String sName) {
		this.m_sName = sName;
	}

	public void setNamee(String sNamee) {
		this.m_sNamee = sNamee;
	}

	public void setNamec(String sNamec) {
		this.m_sNamec = sNamec;
	}

	public void setType(int iType) {
		this.m_iType = iType;
	}

	public void setMajor(int major) {
		this.m_iMajor = major;
	}

	public void setMinor(int minor) {
		this.m_iMinor = minor;
	}

	/**
	 * The domain is stored here and kept by serialization together with the other fields.
	 */
	public void setDomain(int Domain) {
		this.m_iDomain = Domain;
	}

	public void setTabGrp(String TabGrp) {
		this.m_sTabGrp = TabGrp;
	}

	public void setTabAtt(String TabAtt) {
		this.m_sTabAtt = TabAtt;
	}

	public int getId() {
		return m_iId;
	}

	public String getName() {
		return m_sName;
	}

	/**
	 * Names default to an empty string, so these getters return null only if a setter was given
	 * null.
	 */
	public String getNamee() {
		return m_sNamee;
	}

	public String getNamec() {
		return m_sNamec;
	}

	public int getType() {
		return m_iType;
	}

	public int getMajor() {
		return m_iMajor;
	}

	public int getMinor() {
		return m_iMinor;
	}

	public String getTabGrp() {
		return m_sTabGrp;
	}

	public String getTabAtt() {
		return m_sTabAtt;
	}
}
