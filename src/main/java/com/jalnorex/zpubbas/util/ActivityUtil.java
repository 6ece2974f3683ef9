package com.jalnorex.zpubbas.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 窗口相关工具
 */
public class ActivityUtil {
    /**
     * 是否竖屏
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
