/*
 * Carries one record as plain fields with a positional constructor, a no-argument constructor and
 * a getter and setter per field, and nothing is computed or checked. Its field set matches Pol's
 * field for field except that Pol also has a text field, so values copied between the two must
 * skip or supply that one field.
 */
package com.jalnorex.zpubdb.bean.gis;

public class Mappol {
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
	private int ssmapid;
	/**
	 * Arguments are assigned in declared field order. Same-typed neighbours (glmajor and glminor,
	 * layer and ssmapid) can be transposed without a compile error, and linecolor and fillcolor
	 * are both Strings separated by only one int, so a misordered call may still compile.
	 */
	public Mappol(Long id, int glmajor, int glminor, Long glid, String geom,
			int dotn, String note, int linew, String linecolor, int linestyle,
			String fillcolor, float fillalpha, int layer, int ssmapid) {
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
		this.ssmapid = ssmapid;
	}
	
	/**
	 * id and glid stay null, the String fields null, the int fields 0 and fillalpha 0.0f until
	 * set.
	 */
	public Mappol() {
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
	 * Any float is accepted, including negative values or NaN, because no range is checked here.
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

	public int getSsmapid() {
		return ssmapid;
	}

	public void setSsmapid(int ssmapid) {
		this.ssmapid = ssmapid;
	}
	
}
