/*
 * Mutable, serializable record of one item: integer, long, float, double and string fields, each
 * exposed through a plain setter and getter that store or return it unchanged. No method checks or
 * links values, so any field can be set in any order and a setter call is the only way a value
 * changes.
 */
package com.jalnorex.zcommon.struct;

import java.io.Serializable;

public class Pnt implements Serializable{
	/**
	 * Fixed stream identifier: changing it makes Java serialization reject bytes written with the
	 * old value, throwing InvalidClassException on read.
	 */
	private static final long serialVersionUID = -6185513497914834596L;
	/**
	 * Numeric fields start at -1, so a getter returns -1 until its setter runs, and a deliberately
	 * stored -1 cannot be told apart from an unset field.
	 */
	private int m_iId = -1;
	/**
	 * String fields start as "" rather than null, so getters return non-null until a caller passes
	 * null to a setter, which none of them rejects.
	 */
	private String m_sMinor = "";
	private int m_iMap = -1;
	/**
	 * Screen values are float while map values are double, so copying a map value into a screen
	 * setter needs a cast and drops precision.
	 */
	private float m_fScreenX = -1;
	private float m_fScreenY = -1;
	private double m_dMapX = -1;
	private double m_dMapY = -1;
	private double m_dMapZ = -1;
	private String m_sNote = "";
	private double m_dAng = -1;
	private double m_dW = -1;
	private double m_dH = -1;
	private double m_dZ = -1;
	private int m_iLayer = -1;
	private long m_lLockid = -1;
	private long m_lGl = -1;
	private int m_iPrj = -1;
	private int m_iReg = -1;
	private int m_iSt = -1;
	private String m_att = "";
	private String m_Coor = "";

	public void setId(int _iId) {
		this.m_iId = _iId;
	}

	public void setMinor(String _sMinor) {
		this.m_sMinor = _sMinor;
	}

	public void setMap(int _iMap) {
		this.m_iMap = _iMap;
	}

	public void setScreenX(float _fScreen_x) {
		this.m_fScreenX = _fScreen_x;
	}

	public void setScreenY(float _fScreen_y) {
		this.m_fScreenY = _fScreen_y;
	}

	public void setMapX(double _dMap_x) {
		this.m_dMapX = _dMap_x;
	}

	public void setMapY(double _dMap_y) {
		this.m_dMapY = _dMap_y;
	}

	public void setMapZ(double _dMap_z) {
		this.m_dMapZ = _dMap_z;
	}

	public void setNote(String _sNote) {
		this.m_sNote = _sNote;
	}

	public void setAng(double _dAng) {
		this.m_dAng = _dAng;
	}

	public void setW(double _dW) {
		this.m_dW = _dW;
	}

	public void setH(double _dH) {
		this.m_dH = _dH;
	}

	public void setZ(double _dZ) {
		this.m_dZ = _dZ;
	}

	public void setLayer(int _iLayer) {
		this.m_iLayer = _iLayer;
	}

	public void setLockid(long _lLockid) {
		this.m_lLockid = _lLockid;
	}

	public void setGl(long _lGl) {
		this.m_lGl = _lGl;
	}

	public void setPrj(int _iPrj) {
		this.m_iPrj = _iPrj;
	}

	public void setReg(int _iReg) {
		this.m_iReg = _iReg;
	}

	public void setSt(int _iSt) {
		this.m_iSt = _iSt;
	}

	public int getId() {
		return m_iId;
	}

	public String getMinor() {
		return m_sMinor;
	}

	public int getMap() {
		return m_iMap;
	}

	public float getScreenX() {
		return m_fScreenX;
	}

	public float getScreenY() {
		return m_fScreenY;
	}

	public double getMapX() {
		return m_dMapX;
	}

	public double getMapY() {
		return m_dMapY;
	}

	public double getMapZ() {
		return m_dMapZ;
	}

	public String getNote() {
		return m_sNote;
	}

	public double getAng() {
		return m_dAng;
	}

	public double getW() {
		return m_dW;
	}

	public double getH() {
		return m_dH;
	}

	public double getZ() {
		return m_dZ;
	}

	public int getLayer() {
		return m_iLayer;
	}

	public long getLockid() {
		return m_lLockid;
	}

	public long getGl() {
		return m_lGl;
	}

	public int getPrj() {
		return m_iPrj;
	}

	public int getReg() {
		return m_iReg;
	}

	public int getSt() {
		return m_iSt;
	}

	public String getAtt() {
		return m_att;
	}

	/**
	 * The parameter shadows the field, so "this." is required; without it the parameter would be
	 * assigned to itself and the field would stay "".
	 */
	public void setAtt(String m_att) {
		this.m_att = m_att;
	}

	public void setCoor(String m_Coor) {
		this.m_Coor = m_Coor;
	}

	public String getCoor() {
		return m_Coor;
	}

}
