/*
 * Serializable holder of two int fields and three string fields, set and read only through direct
 * setters and getters with no validation.
 */
package com.jalnorex.zcommon.struct;

import java.io.Serializable;

public class Region implements Serializable{
	/**
	 * Keep this constant unchanged, or previously serialized Region objects fail to deserialize.
	 */
	private static final long serialVersionUID = -458364978737988870L;
	/**
	 * Defaults of -1 and "" remain whenever a setter is never called.
	 */
	private int m_iId = -1;
	private int m_iGlid = -1;
	private String m_sNo = "";
	private String m_sNamee = "";
	private String m_sNamec = "";

	public void setId(int _iId) {
		this.m_iId = _iId;
	}

	public void setGlid(int _iGlid) {
		this.m_iGlid = _iGlid;
	}

	public void setNo(String _sNo) {
		this.m_sNo = _sNo;
	}

	public void setNamee(String _sNamee) {
		this.m_sNamee = _sNamee;
	}

	public void setNamec(String _sNamec) {
		this.m_sNamec = _sNamec;
	}

	public int getId() {
		return m_iId;
	}

	public int getGlid() {
		return m_iGlid;
	}

	public String getNo() {
		return m_sNo;
	}

	public String getNamee() {
		return m_sNamee;
	}

	public String getNamec() {
		return m_sNamec;
	}
}
