/*
 * Holds one record as independent fields: a Long id and Long gl, int fields such as minor, map,
 * layer, prj, reg, lockid, st and ztid, and doubles for ang, w, h and x, y, z. Unlike Lin, Mappol
 * and Pol, it keeps coordinates as three separate doubles rather than a geom String. It uses gl
 * where the others use glid. Values go in through the positional constructor or the setters and
 * come back unchanged from the getters.
 */
package com.jalnorex.zpubdb.bean.gis;

public class Pnt {
	private Long id;
	private int minor;
	private int map;
	private double ang;
	private double w;
	private double h;
	private String note;
	private int layer;
	private Long gl;
	private int prj;
	private int reg;
	private int lockid;
	private String locktime;
	private double x;
	private double y;
	private double z;
	private int st;
	private int ztid;
	/**
	 * The eighteen arguments are assigned in declared field order. Runs of same-typed parameters
	 * (ang, w, h; prj, reg, lockid; x, y, z; st, ztid) mean a transposed pair still compiles, for
	 * example x and y swapped, and stores the values in the wrong fields.
	 */
	public Pnt(Long id, int minor, int map, double ang, double w,
			double h, String note, int layer, Long gl, int prj, int reg,
			int lockid, String locktime, double x, double y, double z, int st,
			int ztid) {
		this.id = id;
		this.minor = minor;
		this.map = map;
		this.ang = ang;
		this.w = w;
		this.h = h;
		this.note = note;
		this.layer = layer;
		this.gl = gl;
		this.prj = prj;
		this.reg = reg;
		this.lockid = lockid;
		this.locktime = locktime;
		this.x = x;
		this.y = y;
		this.z = z;
		this.st = st;
		this.ztid = ztid;
	}
	/**
	 * id and gl stay null, note and locktime null, every int 0 and every double 0.0 until the
	 * setters run.
	 */
	public Pnt() {
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public int getMinor() {
		return minor;
	}
	public void setMinor(int minor) {
		this.minor = minor;
	}
	public int getMap() {
		return map;
	}
	public void setMap(int map) {
		this.map = map;
	}
	public double getAng() {
		return ang;
	}
	public void setAng(double ang) {
		this.ang = ang;
	}
	public double getW() {
		return w;
	}
	public void setW(double w) {
		this.w = w;
	}
	public double getH() {
		return h;
	}
	public void setH(double h) {
		this.h = h;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public int getLayer() {
		return layer;
	}
	public void setLayer(int layer) {
		this.layer = layer;
	}
	public Long getGl() {
		return gl;
	}
	public void setGl(Long gl) {
		this.gl = gl;
	}
	public int getPrj() {
		return prj;
	}
	public void setPrj(int prj) {
		this.prj = prj;
	}
	public int getReg() {
		return reg;
	}
	public void setReg(int reg) {
		this.reg = reg;
	}
	public int getLockid() {
		return lockid;
	}
	public void setLockid(int lockid) {
		this.lockid = lockid;
	}
	public String getLocktime() {
		return locktime;
	}
	/**
	 * locktime is stored as the given String; nothing parses it or relates it to lockid.
	 */
	public void setLocktime(String locktime) {
		this.locktime = locktime;
	}
	public double getX() {
		return x;
	}
	public void setX(double x) {
		this.x = x;
	}
	public double getY() {
		return y;
	}
	public void setY(double y) {
		this.y = y;
	}
	public double getZ() {
		return z;
	}
	public void setZ(double z) {
		this.z = z;
	}
	public int getSt() {
		return st;
	}
	public void setSt(int st) {
		this.st = st;
	}
	public int getZtid() {
		return ztid;
	}
	public void setZtid(int ztid) {
		this.ztid = ztid;
	}
	
}
