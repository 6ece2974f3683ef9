/*
 * Serializable record of a coding rule keyed by major and minor numbers, filled through setters
 * and read back through getters.
 */
package com.jalnorex.zcommon.struct;

import java.io.Serializable;

/**
 * 编码规则 
 */
public class CodeRule implements Serializable {
	/**
	 * Fixed serialVersionUID; changing it stops instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 7127127861872264640L;
	private int Id = 0;
	/**
	 * Major and Minor start at -1 rather than 0, so an unset value can be told apart from a real
	 * 0; strings start empty.
	 */
	private int Major = -1;
	private int Minor = -1;
	private String Name = "";
	private String CodeRule = "";
	private String Memo = "";

	public void setId(int id) {
		this.Id = id;
	}

	public void setMajor(int major) {
		this.Major = major;
	}

	public void setMinor(int minor) {
		this.Minor = minor;
	}

	public void setName(String sName) {
		this.Name = sName;
	}

	public void setCodeRule(String sCodeRule) {
		this.CodeRule = sCodeRule;
	}

	public void setMemo(String memo) {
		this.Memo = memo;
	}

	public int getId() {
		return Id;
	}

	public int getMajor() {
		return Major;
	}

	public int getMinor() {
		return Minor;
	}

	public String getName() {
		return Name;
	}

	public String getCodeRule() {
		return CodeRule;
	}

	public String getMemo() {
		return Memo;
	}
}
