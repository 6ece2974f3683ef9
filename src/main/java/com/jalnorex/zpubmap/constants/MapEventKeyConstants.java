package com.jalnorex.zpubmap.constants;

/**
 * 地图event bus接收事件key
 */

public final class MapEventKeyConstants 
{
	/**用来区分打开离线地图, value:地图文件名, key:地图全路径*/
	public static final int EVENT_OPENMAP = 1;
	
	/**点线面离线图层, value: ShapeLayerMapItem类型 */
	public static final int EVENT_LAYERSMANAGER = 2;
	
	/**地图测量, value: 距离 or 面积 */
	public static final int EVENT_MAPMEASURE = 3;
	
	/**绘画导出轨迹线, value: 轨迹名称 */
	public static final int EVENT_DRAWROUTE = 4;

	/**导入轨迹纠偏 */
	public static final int EVENT_DRAWTRACK = 5;
	
	/**根据采集的轨迹点绘制shape绘制line */
	public static final int EVENT_DRAWSHAPEPOINT = 6;
	
	/**进度条显示和隐藏, value: String show or hide*/
	public static final int EVENT_PROGRESSBAR = 33;
	/**
	 * Values carried under EVENT_PROGRESSBAR. MapViewFragment acts only on show and hide and
	 * ignores the rest.
	 */
	public static final String EVENT_PROGRESSBAR_SHOW = "show";
	public static final String EVENT_PROGRESSBAR_HIDE = "hide";
	public static final String EVENT_PROGRESSBAR_MAPOPEN = "mapopen";
	public static final String EVENT_PROGRESSBAR_MAPIMPORT = "mapimport";
	public static final String EVENT_PROGRESSBAR_ROUTEIMPORT = "routeimport";
	public static final String EVENT_PROGRESSBAR_SHPUNEXPORT = "shpunexport";
	
	/**轨迹静态标绘, value: 轨迹名称routeName*/
	public static final String  EVENT_DRAWROUTE_NAME = "routename";

	//飞线绘图事件
	public static final int EVENT_HANDDRAW = 16;
	
	/** GPS卫星数，没有GPS的平板不会处理 **/
	public static final int EVENT_SATELLITE_NUMBER = 17;
	/**
	 * String key under which EVENT_SATELLITE_NUMBER carries its value.
	 */
	public static final String EVENT_SATELLITE_NUMBER_STR= "satellite_number";
	
	/**
	 * Event ids share one int space with the other EVENT_ keys here, so each must stay distinct.
	 */
	public static final int EVENT_HANDDRAW_DASHRECT = 18;//虚线框
}
