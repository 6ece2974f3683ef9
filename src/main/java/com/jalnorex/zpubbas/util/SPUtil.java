package com.jalnorex.zpubbas.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 共享参数工具，文件 "sp_zbcx"（其他代码也直接读写该文件的同名键）
 */
public class SPUtil {
    /** 共享参数文件名 */
    public static final String FILE_NAME = "sp_zbcx";

    /**
     * 保存：按值的类型写入 String、Integer、Boolean、Float、Long，其余类型以文本保存
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.commit();
    }

    /**
     * 读取：返回所存的值（类型与保存时相同），没有该键时返回默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        Object value = sp.getAll().get(key);
        return value == null ? defaultObject : value;
    }
}
