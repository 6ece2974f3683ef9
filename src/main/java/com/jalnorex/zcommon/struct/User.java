/*
 * Plain holder of thirteen string fields, each with a setter and getter that store or return the
 * value unchanged. Unlike the other struct classes here it does not implement Serializable, so
 * Java serialization of a User throws NotSerializableException.
 */
package com.jalnorex.zcommon.struct;

public class User {
	/**
	 * Every field defaults to "", so getters return non-null until a setter is given null.
	 */
	private String m_sNickname = ""; // nickName
	private String m_sNo = "";
	private String m_sCell = ""; // mobile number
	private String m_sTelno = ""; // telephone number
	private String m_sZipcode = ""; // post code
	private String m_sCreator = ""; // creator
	/**
	 * The id is a String here, not an int as in Region and Pnt.
	 */
	private String m_sId = ""; // user id
	private String m_sFaxno = ""; // fax number
	private String m_sEmail = ""; // email
	private String m_sAddress = ""; // address
	/**
	 * Region stores its glid as an int, so moving this value across needs parsing;
	 * Integer.parseInt on the default "" throws NumberFormatException.
	 */
	private String m_sGlid = "";
	private String m_sName = ""; // user name
	private String m_sSex = ""; // sex

	public void setNickname(String _sNickname) {
		this.m_sNickname = _sNickname;
	}

	public void setNo(String _sNo) {
		this.m_sNo = _sNo;
	}

	public void setCell(String _sCell) {
		this.m_sCell = _sCell;
	}

	public void setTelno(String _sTelno) {
		this.m_sTelno = _sTelno;
	}

	public void setZipcode(String _sZipcode) {
		this.m_sZipcode = _sZipcode;
	}

	public void setCreator(String _sCreator) {
		this.m_sCreator = _sCreator;
	}

	public void setFaxno(String _sFaxno) {
		this.m_sFaxno = _sFaxno;
	}

	public void setId(String _sId) {
		this.m_sId = _sId;
	}

	public void setEmail(String _sEmail) {
		this.m_sEmail = _sEmail;
	}

	public void setAddress(String _sAddress) {
		this.m_sAddress = _sAddress;
	}

	public void setGlid(String _sGlid) {
		this.m_sGlid = _sGlid;
	}

	public void setName(String _sName) {
		this.m_sName = _sName;
	}

	public void setSex(String _sSex) {
		this.m_sSex = _sSex;
	}

	public String getNickname() {
		return m_sNickname;
	}

	public String getNo() {
		return m_sNo;
	}

	public String getCell() {
		return m_sCell;
	}

	public String getTelno() {
		return m_sTelno;
	}

	public String getZipcode() {
		return m_sZipcode;
	}

	public String getCreator() {
		return m_sCreator;
	}

	public String getId() {
		return m_sId;
	}

	public String getFaxno() {
		return m_sFaxno;
	}

	public String getEmail() {
		return m_sEmail;
	}

	public String getAddress() {
		return m_sAddress;
	}

	public String getGlid() {
		return m_sGlid;
	}

	public String getName() {
		return m_sName;
	}

	public String getSex() {
		return m_sSex;
	}

}
