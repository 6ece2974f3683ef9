/*
 * Plain holder of eleven string fields and one HashMap, set and read through direct accessors. It
 * does not implement Serializable. All strings default to "", while the map starts as null. No
 * method parses the strings, so any format is up to callers.
 */
package com.jalnorex.zcommon.struct;

import java.util.HashMap;

public class ViewPort {

	private String m_sRegion = "";

	private String m_sId = "";

	/**
	 * Stored as raw text; converting it to numbers is left to callers.
	 */
	private String m_sCenter = "";

	private String m_sZoom = "";

	private String m_sWfs = "";

	private String m_sVector = "";

	private String m_sWms = "";

	private String m_sExtent = "";

	private String m_sResolution = "";
	
	/**
	 * Zoome and Zoooms are separate fields from m_sZoom, each with its own accessor pair.
	 */
	private String m_sZoome = "";
	
	private String m_sZoooms = "";
	
	/**
	 * No initializer, so getMapview returns null until setMapview is called.
	 */
	private HashMap<String,String> m_hMapview;

	public String getCenter() {
		return m_sCenter;
	}

	public void setCenter(String m_sCenter) {
		this.m_sCenter = m_sCenter;
	}

	public String getExtent() {
		return m_sExtent;
	}

	public void setExtent(String m_sExtent) {
		this.m_sExtent = m_sExtent;
	}

	public String getId() {
		return m_sId;
	}

	public void setId(String m_sId) {
		this.m_sId = m_sId;
	}

	/**
	 * Returns the stored reference itself, so changes a caller makes to the map are seen by every
	 * holder of this ViewPort.
	 */
	public HashMap<String, String> getMapview() {
		return m_hMapview;
	}

	/**
	 * Stores the caller's map reference directly, so later changes the caller makes to that map
	 * show up here.
	 */
	public void setMapview(HashMap<String, String> m_hMapview) {
		this.m_hMapview = m_hMapview;
	}

	public String getRegion() {
		return m_sRegion;
	}

	/**
	 * Because the parameter shadows the field, "this." is what makes the assignment reach the
	 * field.
	 */
	public void setRegion(String m_sRegion) {
		this.m_sRegion = m_sRegion;
	}

	public String getResolution() {
		return m_sResolution;
	}

	public void setResolution(String m_sResolution) {
		this.m_sResolution = m_sResolution;
	}

	public String getVector() {
		return m_sVector;
	}

	public void setVector(String m_sVector) {
		this.m_sVector = m_sVector;
	}

	public String getWfs() {
		return m_sWfs;
	}

	public void setWfs(String m_sWfs) {
		this.m_sWfs = m_sWfs;
	}

	public String getWms() {
		return m_sWms;
	}

	public void setWms(String m_sWms) {
		this.m_sWms = m_sWms;
	}

	public String getZoom() {
		return m_sZoom;
	}

	public void setZoom(String m_sZoom) {
		this.m_sZoom = m_sZoom;
	}

	public String getZoome() {
		return m_sZoome;
	}

	public void setZoome(String m_sZoome) {
		this.m_sZoome = m_sZoome;
	}

	public String getZoooms() {
		return m_sZoooms;
	}

	public void setZoooms(String m_sZoooms) {
		this.m_sZoooms = m_sZoooms;
	}
	
}
