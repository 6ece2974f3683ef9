/*
 * Pairs a Bitmap with its major, minor and map numbers, all fixed by the constructor and only read
 * afterwards.
 */
package com.jalnorex.zcommon.struct;

import android.graphics.Bitmap;

/**
 * 实体类型
 */
public class EntityBitmap {
	/**几何大类*/
	private int m_Major = -1;
	/**几何小类*/
	private int m_Minor = -1;
	/**地图标识*/
	private int m_Map = -1;
	/**实体*/
	private Bitmap m_Bitmap = null;

	/**
	 * The bitmap reference is stored as passed, null included; the -1 defaults are always
	 * overwritten here.
	 */
	public EntityBitmap(int iMajor, int iMinor, int iMap,Bitmap bitmap) {
		this.m_Major = iMajor;
		this.m_Minor = iMinor;
		this.m_Map = iMap;
		this.m_Bitmap= bitmap;		
	}

	public int getMajor() {
		return m_Major;
	}

	public int getMinor() {
		return m_Minor;
	}
	
	public Bitmap getBitmap() {
		return m_Bitmap;
	}

	public int getMap() {
		return m_Map;
	}
}
