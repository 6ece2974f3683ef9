/*
 * Integer major and minor category codes; minor values repeat, such as 1 for both road and POI.
 */
package com.jalnorex.jianyangtowngas.constant;

public interface MajorMinorConstant {

    int MINOR_MAPROAD = 1;// 道路

    int MAJOR_MAPFEATOOL = 5;// 管网图上传参数
    int MINOR_MAPFEATOOL = 60;

    int MAJOR_MAPPOI = 81;// POI
    int MINOR_MAPPOI = 1;

    int MINOR_MAPCROSS = 2;// 十字丝小类

    int MAJOR_MAPLIN = 82;// 线上传

    int MINOR_ATT_MAPPNT = 0;
}
