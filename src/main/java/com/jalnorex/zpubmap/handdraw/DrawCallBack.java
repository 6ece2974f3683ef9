package com.jalnorex.zpubmap.handdraw;

import com.jalnorex.zpubmap.constants.DrawingMode;

/**
 *    desc  : 绘制通用接口
 */
public interface DrawCallBack {

    /*** 切换绘制模式
     */
    interface ModeChangeCallBack {
        /**
         * 切换绘制模式
         * @param mode
         */
        void changeDrawMode(DrawingMode mode);
    }

    /*** 绘制任务单回调
     */
    interface DrawContractCallBack {
        /**
         * 绘制任务单
         * @param str
         */
        void drawNote(String str);
    }
}
