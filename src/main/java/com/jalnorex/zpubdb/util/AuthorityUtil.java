/*
 * Decides whether a region, given by numeric id or by code string, is among the regions returned
 * by DBUserMethod.getReg(), where each entry is read as a JSON object with "id" and "no". Both
 * overloads return true for a null or empty list, a 0 or empty argument, or any exception while
 * reading. They return false only after a full scan finds no match.
 */
package com.jalnorex.zpubdb.util;

import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubdb.method.DBUserMethod;

import java.util.List;

/** 用户权限 **/
public class AuthorityUtil {

    public static boolean isInUserRegion(int region) {
        List reg = DBUserMethod.getReg();
        if (reg == null)
            return true;
        if (reg.size() ==0 || region == 0)
            return true;
        try {
            for (int i = 0; i < reg.size(); i++) {
                JSONObject obj = (JSONObject) reg.get(i);
                if (null == obj)
                    continue;
                // If an entry lacks "id", getInteger returns null and intValue throws, so the
                // catch returns true.
                if (obj.getInteger("id").intValue() == region) {//判断用户负责的区域是否包含他当前操作的区域
                    return true;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            return true;//异常跳过，以免影响其它逻辑
        }
        return false;
    }

    public static boolean isInUserRegion(String no) {
        List reg = DBUserMethod.getReg();
        if (reg == null)
            return true;
        if (reg.size()==0 || ValueUtil.isEmpty(no))
            return true;
        try {
            for (int i = 0; i < reg.size(); i++) {
                JSONObject obj = (JSONObject) reg.get(i);
                if (null == obj)
                    continue;
                if (obj.getString("no").equals(no)) {//判断用户负责的区域是否包含他当前操作的区域
                    return true;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            return true;//异常跳过，以免影响其它逻辑
        }
        return false;
    }
}
