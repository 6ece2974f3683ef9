package com.jalnorex.zpubmap.constants;

/**
 * One flag per dialog kind, named in each trailing comment.
 */
public enum PopupDlgFlag
{
	MAPIMPORT,//离线地图导入
	MAPOPEN, //离线地图打开
	ROUTEIMPORT,//航迹导入
	TRACKIMPORT, //导入轨迹
	TRACKOPEN, //轨迹打开
	LAYERSMANAGER //点线图层
}
