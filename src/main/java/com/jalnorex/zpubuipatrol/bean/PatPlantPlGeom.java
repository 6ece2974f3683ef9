/*
 * Holds one plan geometry record whose geom text is turned into a cached list of Dot points on
 * first request. Two parsers exist: getGeomsOld reads a flat comma list of alternating x and y,
 * while getGeoms reads comma-separated points whose coordinates are separated by spaces. Both fill
 * the same m_dots cache, so whichever runs first decides the list that later calls return, unless
 * setDots replaces it.
 */
package com.jalnorex.zpubuipatrol.bean;

import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubdb.bean.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class PatPlantPlGeom extends BaseModel {

	private String entityid = "0" ;
	private String geom = "";
	private String major = "0";
	private String minor = "0";
	private String planingid = "0";
	private int iszjgl = 0;
	private List<Dot> m_dots;

	public String getEntityid() {
		return entityid;
	}

	public void setEntityid(String entityid) {
		this.entityid = entityid;
	}

	public String getGeom() {
		return geom;
	}

	public void setGeom(String geom) {
		this.geom = geom;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getMinor() {
		return minor;
	}

	public void setMinor(String minor) {
		this.minor = minor;
	}

	public String getPlaningid() {
		return planingid;
	}

	public void setPlaningid(String planingid) {
		this.planingid = planingid;
	}

	public int getIszjgl() {
		return iszjgl;
	}

	public void setIszjgl(int iszjgl) {
		this.iszjgl = iszjgl;
	}

	public void setDots(List<Dot> dots) {
		this.m_dots = dots;
	}

	public List<Dot> getGeomsOld() {
		if (ValueUtil.isListEmpty(m_dots)) {
			m_dots = new ArrayList<>();
			String[]strs = getGeom().split(",");
			Dot dot;
			// Pairs are read in order and an odd trailing value is dropped, so "1,2,3,4,5" yields
			// (1,2) and (3,4).
			for(int i=0;i<strs.length/2;i++){
				dot = new Dot();
				dot.setX(Double.valueOf(strs[i*2]));
				dot.setY(Double.valueOf(strs[i*2+1]));
				m_dots.add(dot);
			}
		}
		return m_dots;
	}

	public List<Dot> getGeoms(){
		try {
			if (ValueUtil.isListEmpty(m_dots)) {
				m_dots = new ArrayList<>();
				String geom = getGeom();
				// Without this check the empty string would split into one empty token, and
				// reading strPoint[1] would throw.
				if (geom.length() == 0)
					return m_dots;

				String[] strs = geom.split(",");
				Dot dot;
				for (int i = 0; i < strs.length; i++) {
					String[] temp = strs[i].split(" ");

					StringBuffer stringBuffer = new StringBuffer();
					// Empty tokens from repeated spaces are skipped, so " 30  40" becomes "30,40,"
					// and yields the point (30,40); any third value is ignored.
					for (int j = 0; j < temp.length; j++) {
						if (!ValueUtil.isEmpty(temp[j])) {
							stringBuffer.append(temp[j] + ",");
						}
					}

					String[] strPoint = stringBuffer.toString().split(",");

					dot = new Dot();
					dot.setX(Double.valueOf(strPoint[0]));
					dot.setY(Double.valueOf(strPoint[1]));
					m_dots.add(dot);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return m_dots;
	}
}
