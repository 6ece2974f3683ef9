package com.jalnorex.zmap.mapapi.map.event;

/**.
 *  地图操作监听：地图缩小、放大、平移、加载地图后的、切换地图、定位、重置地图
 */
public abstract interface MapOperateListener{ public abstract void onFinish(int msg,String detail) ; }
//地图操作：1 加载地图 2 放大 3 缩小 4 以(x,y)为中心正向缩放 5 以(x,y)为中心反向缩放 6 定位 7 拖动地图 8 点击 9 、10重置地图
