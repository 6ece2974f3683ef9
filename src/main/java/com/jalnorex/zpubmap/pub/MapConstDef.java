/*
 * Collects shared constants for map drawing and layers: stroke, text and fill styles, layer names,
 * system config keys for point and line zoom visibility, default zoom and layer numbers, line
 * style codes and check states for the layer list.
 */
package com.jalnorex.zpubmap.pub;

import android.graphics.Color;

/**
 * 常量定义
 */

public class MapConstDef {

    public static final float DRAW_LINE_WIDTH = 2f;//画线的宽度
    public static final float DRAW_TEXT_SIZE = 14;//绘制或者测量结果文字显示大小

    /**
     * Colors here are hex strings, while DRAW_LINE_DEEP_COLOR and DRAW_CIRCLE_COLOR below are
     * packed ARGB ints from android.graphics.Color, so the two groups are not interchangeable.
     */
    public static final String DRAW_LINE_COLOR = "#ff0000";//画线颜色，红色
    public static final String DRAW_FILL_COLOR = "#80ff0000";//填充颜色,透明度50%
    public static final String DRAW_TEXT_COLOR = "#000000";//文字颜色，黑色
    public static final String GRAPTH_HIGHLIGHT_COLOR="#ffff00";//图形高亮显示颜色

    public static final String DRAW_FILL_ALPHA = "50";//绘制的填充透明度

    public static final int DRAW_LINE_DEEP_COLOR=Color.BLUE;

    public final static float DRAW_CIRCLE_WIDTH=15;// 连接线的第一个点绘制圆形时，圆形的大小
    public final static float DRAW_CIRCLE_ANGLE=7;// 德劳内计算时，点击画线的有效距离（角度）
    public static final int DRAW_CIRCLE_COLOR=Color.RED;// 连接线的第一个点绘制圆形时，圆形的颜色

    public static final String DRAW_MODE_NOTE = "drawing_mode_note";//绘制注记模式
    public static final String DRAW_POPUP_NOTEMODIFY="drawing_popup_noteModify";//修改注记
    public static final String DRAW_POPUP_SHOW="drawing_popup_show";//绘制模式清除地图上的绘制注记

    /**
     * The constant names differ from the values they hold, for example LAYER_NAMEE_HANDDRAW holds
     * pol and LAYER_NAMEE_Layer holds layer.
     */
    public static final String LAYER_NAMEE_TRACK="track";//轨迹图层名字
    public static final String LAYER_NAMEE_SURVEYPOINT="surveypoint";//存点图层名字
    public static final String LAYER_NAMEE_HANDDRAW="pol";//手绘图层名字
    public static final String LAYER_NAMEE_Layer="layer";//图层查询名字
    public static final String LAYER_NAMEE_ROUTE="route";//路由图层名字

    public static final String SYSCFG_KEY_ENTITY_LEVEL="mPointDrawZooms";//点要素绘制显隐级别
    public static final String SYSCFG_KEY_LINE_LEVEL="mLineDrawZooms";//线要素绘制显隐级别

    public static final String DRAW_SUBMIT_DRAWGRAPH="submit_drawgraph";//绘图提交
    public static final int ENTITY_DRAW_LEVEL_DEFAULT=12;//绘制点要素和面要素的级别，大于等于12，小于12使用DRAW_CIRCLE_ANGLE进行拾取
    public static final int ZOOM_LOCATE_LEVEL=18;//地图缩放到定位级别
    /**
     * Not final, unlike the other fields, so any code can reassign it at run time and every later
     * read sees the new value.
     */
    public static int MAPCLICK_OFFSET=24;//直接使用屏幕坐标做为主点坐标时，取一个offset范围，在该范围内，max（x+offset,y+offset）和min(x+offset,y+offset),如果有正负有不同，则包含了主点
    public static final int MINOR_SYS_LAYER=6;//MINOR系统保留图层

    /**
     * Line style codes are the consecutive ints 0 to 2; a value outside this range matches none of
     * them.
     */
    public static final int LINESTYLE_REAL=0;//实线
    public static final int LINESTYLE_DASH=1;//虚线
    public static final int LINESTYLE_POINT=2;//点线


    //图层相关常量
    public static final String MAP_WMS_MOBILEMAPCFG="mobilemapcfg";//地图服务图层地址
    public static final String LAYER_CONTROL ="layerControl";//图层控制文件名
    public static final int LAYER_MAJOR_DEFAULT=0;//MAJOR默认值
    public static final int LAYER_MINOR_DEFAULT=0;//MINOR默认值
    public static final int LAYER_VISIBLE_YES=1;//图层是否可以显示，1，显示；0,不显示
    public static final int LAYER_VISIBLE_NO=0;//图层是否可以显示，1，显示；0,不显示
    public static final int LAYER_HANDDRAW=97;//图层绘制
    public static final int LAYER_MAP=1;//卫图图层
    public static final int LAYER_MAXZOOM_DEFAULT=6;//最大显示级别默认值
    public static final int LAYER_MINZOOM_DEFAULT=0;//最小显示级别默认值
    /**
     * String identifier for the select-all state of the layer list, separate from the per-item
     * STATE_ ints declared below, which run 0 checked, 1 unchecked, 2 selected.
     */
    public static final String LAYER_ALL_CHOOSE_STATE="layer_all_state";//图层全选状态
    /**
     * 用户点击选中图层勾选的列表的状态：
     * 子类的状态由用户控制
     * 父类的状态由子类状态组合控制
     */
    public static final int STATE_CHECKED = 0;
    /** 没有选中 */
    public static final int STATE_UNCHECKDE = 1;
    /** 用户点击后，变成选中状态 */
    public static final int STATE_SELECTED = 2;

}
