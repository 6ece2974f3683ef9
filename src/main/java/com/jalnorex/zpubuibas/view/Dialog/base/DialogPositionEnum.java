package com.jalnorex.zpubuibas.view.Dialog.base;

/**
 * 枚举定义Dialog的显示位置
 * 居中或者靠底部
 */
public enum DialogPositionEnum {
    /**
     * 显示在屏幕中间
     */
    CENTER,
    /**
     * 显示在屏幕底部
     */
    BOTTOM
}
