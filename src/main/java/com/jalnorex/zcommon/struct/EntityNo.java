package com.jalnorex.zcommon.struct;

import java.io.Serializable;

/**
 * 实体编号：实体id及其大类、小类
 */
public class EntityNo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private int major;
	private int minor;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMajor() {
		return major;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public int getMinor() {
		return minor;
	}

	public void setMinor(int minor) {
		this.minor = minor;
	}
}
