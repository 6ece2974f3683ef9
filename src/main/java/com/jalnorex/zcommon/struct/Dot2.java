/*
 * Two-coordinate map point using floats, both starting at 0, with no z value, unlike Dot.
 */
package com.jalnorex.zcommon.struct;

import java.io.Serializable;

/**
 * 图上点对象
 */
public class Dot2 implements Serializable {
	/**x坐标*/
	private float   m_fX = 0;
	/**y坐标*/
	private float   m_fY = 0;

	public void setX(float fX) {
		this.m_fX = fX;
	}

	public void setY(float fY) {
		this.m_fY = fY;
	}

	public float getX() {
		return m_fX;
	}

	public float getY() {
		return m_fY;
	}
}
