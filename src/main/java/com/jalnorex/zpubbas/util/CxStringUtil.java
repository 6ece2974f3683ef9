package com.jalnorex.zpubbas.util;

import java.util.List;

/**
 * 字符串工具
 */
public class CxStringUtil {
    /**
     * 用分隔符连接列表元素，如 [1,2,3] 与 "," 得到 "1,2,3"
     */
    public static String join(List list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * 按分隔符（普通字符串，非正则）拆分，末尾的空串不保留，如 "a;b;" 得到 [a,b]
     */
    public static String[] split(String str, String separator) {
        return str.split(java.util.regex.Pattern.quote(separator));
    }

    /**
     * 按逗号拆分
     */
    public static String[] splitComma(String str) {
        return split(str, ",");
    }

    /**
     * 按分号拆分
     */
    public static String[] splitSemicolon(String str) {
        return split(str, ";");
    }
}
