/*
 * Holds one record's values in private fields, filled either all at once through the positional
 * constructor or one at a time through the no-argument constructor and setters, then read back
 * through getters. No method validates, converts or derives anything; each accessor only stores or
 * returns its own field.
 */
package com.jalnorex.zpubdb.bean.gis;

public class Lin {
	private Long id;
	private int glmajor;
	private int glminor;
	private Long glid;
	private String geom;
	private int dotn;
	private String note;
	private int w;
	private String color;
	private int style;
	private int layer;
	private String date;
	private int ssmapid;
	/**
	 * Arguments are assigned in declared field order. Neighbouring parameters that share a type
	 * (glmajor and glminor, style and layer) can be swapped at a call site and still compile,
	 * silently storing each value in the other field.
	 */
	public Lin(Long id, int glmajor, int glminor, Long glid, String geom,
			int dotn, String note, int w, String color, int style, int layer,
			String date, int ssmapid) {
		this.id = id;
		this.glmajor = glmajor;
		this.glminor = glminor;
		this.glid = glid;
		this.geom = geom;
		this.dotn = dotn;
		this.note = note;
		this.w = w;
		this.color = color;
		this.style = style;
		this.layer = layer;
		this.date = date;
		this.ssmapid = ssmapid;
	}
	/**
	 * Leaves id, glid and every String field null and every int field 0 until the setters run.
	 */
	public Lin() {
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public int getGlmajor() {
		return glmajor;
	}
	public void setGlmajor(int glmajor) {
		this.glmajor = glmajor;
	}
	public int getGlminor() {
		return glminor;
	}
	public void setGlminor(int glminor) {
		this.glminor = glminor;
	}
	public Long getGlid() {
		return glid;
	}
	public void setGlid(Long glid) {
		this.glid = glid;
	}
	public String getGeom() {
		return geom;
	}
	public void setGeom(String geom) {
		this.geom = geom;
	}
	public int getDotn() {
		return dotn;
	}
	public void setDotn(int dotn) {
		this.dotn = dotn;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public int getW() {
		return w;
	}
	public void setW(int w) {
		this.w = w;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public int getStyle() {
		return style;
	}
	public void setStyle(int style) {
		this.style = style;
	}
	public int getLayer() {
		return layer;
	}
	public void setLayer(int layer) {
		this.layer = layer;
	}
	public String getDate() {
		return date;
	}
	/**
	 * The date is kept as the given String, with no parsing or format check.
	 */
	public void setDate(String date) {
		this.date = date;
	}
	public int getSsmapid() {
		return ssmapid;
	}
	public void setSsmapid(int ssmapid) {
		this.ssmapid = ssmapid;
	}
	
}
