/*
 * View contract through which callers report map load completion, click coordinates and satellite
 * counts as ready-made strings, show toasts or a loading indicator, obtain the map layout, and
 * open the map, measurement and data-type popups.
 */
package com.jalnorex.zpubmap.iview;

import android.view.ViewGroup;

public interface IMapFragmentView {
    /**
     * 地图加载完成事件
     */
    void onMapLoadFinish();

    /**
     * 显示点击坐标
     */
    void showClickPoistion(String postion);

    /**
     * 显示定位卫星数
     */
    void showSatelliteNumber(String number);

    /**
     * 显示Toast
     */
    void showToast(String msg);

    /**
     * 得到地图布局
     */
    ViewGroup getMapLayout();


    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 隐藏加载框
     */
    void hiddenLoading();

    /**
     * 弹出地图选择窗口
     */
    void showMapChoosePopup();

    /**
     * 显示测量弹窗
     */
    void showMapMeasurePopup();

    /**
     * 显示切换数据选择窗口
     */
    void showMapTypeChoosePopup();

}
