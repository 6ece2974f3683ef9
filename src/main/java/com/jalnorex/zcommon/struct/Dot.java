/*
 * Serializable map point with x, y and z doubles, all defaulting to 0 and set or read through
 * plain accessors.
 */
package com.jalnorex.zcommon.struct;

import java.io.Serializable;

/**
 * 图上点对象
 */
public class Dot implements Serializable {
	/**
	 * Fixed serialVersionUID keeps serialized points readable after class changes.
	 */
	private static final long serialVersionUID = -2203227494919631154L;
	/**x坐标*/
	private double m_dX = 0;
	/**y坐标*/
	private double m_dY = 0;
	/**z坐标*/
	private double m_dZ = 0;

	public void setX(double dX) {
		this.m_dX = dX;
	}

	public void setY(double dY) {
		this.m_dY = dY;
	}

	public void setZ(double dZ) {
		this.m_dZ = dZ;
	}

	public double getX() {
		return m_dX;
	}

	public double getY() {
		return m_dY;
	}

	public double getZ() {
		return m_dZ;
	}
}
