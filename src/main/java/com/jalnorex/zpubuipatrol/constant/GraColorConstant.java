/*
 * Holds the fill color string used when drawing rectangles and polygons.
 */
package com.jalnorex.zpubuipatrol.constant;

public interface GraColorConstant {

    /****************************绘制相关配色*************************************/
    //绘制矩形以及多边形填充色
    String DRAW_FILL_COLOR = "#80ff0000";
}
