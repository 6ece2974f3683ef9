package com.jalnorex.zpubbas.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 数组工具
 */
public class ArrayUtil {
    /**
     * 数组转为列表（可修改的ArrayList）
     */
    public static <T> List<T> ArrayTOListArray(T[] array) {
        List<T> list = new ArrayList<T>();
        if (array != null) {
            Collections.addAll(list, array);
        }
        return list;
    }

    /**
     * 字符串数组转为Long数组
     */
    public static Long[] StringArrayTOLongArray(String[] array) {
        Long[] arrLong = new Long[array.length];
        for (int i = 0; i < array.length; i++) {
            arrLong[i] = Long.valueOf(array[i].trim());
        }
        return arrLong;
    }

    /**
     * 移除列表中的null元素（直接修改传入的列表）
     */
    public static void removeNullElements(List<?> list) {
        list.removeAll(Collections.singleton(null));
    }
}
