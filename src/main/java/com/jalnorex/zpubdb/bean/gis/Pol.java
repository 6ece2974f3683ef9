/*
 * Carries one record with the same fields as Mappol plus a text String, through a positional
 * constructor, a no-argument constructor and plain getters and setters. Nothing is validated or
 * derived, so any consistency between fields, such as between geom and dotn, rests with the
 * caller.
 */
package com.jalnorex.zpubdb.bean.gis;

public class Pol {
	private Long id;
	private int glmajor;
	private int glminor;
	private Long glid;
	private String geom;
	private int dotn;
	private String note;
	private int linew;
	private String linecolor;
	private int linestyle;
	private String fillcolor;
	private float fillalpha;
	private int layer;
	private String text;
	private int ssmapid;
	/**
	 * Arguments are assigned in declared field order. text sits between layer and ssmapid, so code
	 * built from a Mappol constructor call must insert it there. Adjacent same-typed parameters
	 * (glmajor and glminor) can be swapped without a compile error.
	 */
	public Pol(Long id, int glmajor, int glminor, Long glid, String geom,
			int dotn, String note, int linew, String linecolor, int linestyle,
			String fillcolor, float fillalpha, int layer, String text,
			int ssmapid) {
		this.id = id;
		this.glmajor = glmajor;
		this.glminor = glminor;
		this.glid = glid;
		this.geom = geom;
		this.dotn = dotn;
		this.note = note;
		this.linew = linew;
		this.linecolor = linecolor;
		this.linestyle = linestyle;
		this.fillcolor = fillcolor;
		this.fillalpha = fillalpha;
		this.layer = layer;
		this.text = text;
		this.ssmapid = ssmapid;
	}

	/**
	 * id and glid stay null, the String fields including text null, the int fields 0 and fillalpha
	 * 0.0f until set.
	 */
	public Pol() {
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

	public int getLinew() {
		return linew;
	}

	public void setLinew(int linew) {
		this.linew = linew;
	}

	public String getLinecolor() {
		return linecolor;
	}

	public void setLinecolor(String linecolor) {
		this.linecolor = linecolor;
	}

	public int getLinestyle() {
		return linestyle;
	}

	public void setLinestyle(int linestyle) {
		this.linestyle = linestyle;
	}

	public String getFillcolor() {
		return fillcolor;
	}

	public void setFillcolor(String fillcolor) {
		this.fillcolor = fillcolor;
	}

	public float getFillalpha() {
		return fillalpha;
	}

	/**
	 * Any float, including a negative value or NaN, is stored as given.
	 */
	public void setFillalpha(float fillalpha) {
		this.fillalpha = fillalpha;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public String getText() {
		return text;
	}

	/**
	 * text is held apart from note; setting one never changes the other.
	 */
	public void setText(String text) {
		this.text = text;
	}

	public int getSsmapid() {
		return ssmapid;
	}

	public void setSsmapid(int ssmapid) {
		this.ssmapid = ssmapid;
	}
}
