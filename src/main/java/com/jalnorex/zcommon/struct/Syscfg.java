/*
 * Serializable record made only of strings, each stored and returned as given. Every field starts
 * as "", so a partly filled instance still returns non-null values.
 */
package com.jalnorex.zcommon.struct;

import java.io.Serializable;

public class Syscfg implements Serializable{
	private static final long serialVersionUID = 9121089145514692749L;
	private String m_sKeyno = "";
	private String m_sNamee = "";
	private String m_sNamec = "";
	private String m_sValue = "";
	private String m_sMemo = "";
	/**
	 * Kept as a String, not a boolean: any text passed to setIsFilter is stored verbatim, and
	 * callers must compare it themselves.
	 */
	private String m_isFilter = "";

	public void setKeyno(String _sKeyno) {
		this.m_sKeyno = _sKeyno;
	}

	public void setNamee(String _sNamee) {
		this.m_sNamee = _sNamee;
	}

	public void setNamec(String _sNamec) {
		this.m_sNamec = _sNamec;
	}

	public void setValue(String _sValue) {
		this.m_sValue = _sValue;
	}

	public void setMemo(String _sMemo) {
		this.m_sMemo = _sMemo;
	}

	public void setIsFilter(String _isFilter) {
		this.m_isFilter = _isFilter;
	}

	public String getNamee() {
		return m_sNamee;
	}

	public String getKeyno() {
		return m_sKeyno;
	}

	public String getNamec() {
		return m_sNamec;
	}

	public String getValue() {
		return m_sValue;
	}

	public String getMemo() {
		return m_sMemo;
	}

	public String getIsFilter() {
		return m_isFilter;
	}
	
}
