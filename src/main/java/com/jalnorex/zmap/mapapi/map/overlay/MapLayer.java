/*
 * Abstract ImageView base for map layers that keeps its Context in a public field and requires
 * subclasses to implement clearing of their canvas.
 */
package com.jalnorex.zmap.mapapi.map.overlay;

import android.content.Context;
import android.widget.ImageView;

/**
 * 地图图层的基类
 *
 */
public abstract class MapLayer extends ImageView {
	public Context m_Context;
	
	public MapLayer(Context context){
		super(context);
		m_Context = context;
	}
	
	/**
	 * 清除图层画布
	 */
	public abstract void cleanMapCanvas();
}
