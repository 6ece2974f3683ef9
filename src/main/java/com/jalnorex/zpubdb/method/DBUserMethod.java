/*
 * Holds the current user in one static field shared by all callers and answers questions about it:
 * its id, admin status, name for URLs, and its reg and role lists. setUser must run before
 * isSuperAdmin or utf8UserName, because both call getName on the user without a check.
 */
package com.jalnorex.zpubdb.method;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubdb.bean.sys.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 当前用户代理类
 * 获取当前用户各类用户信息
 */
public class DBUserMethod {

    //系统用户对象
    protected static User user;

    /**
     * 设置用户信息
     * @param tempUser
     */
    public static void setUser(User tempUser){
        user = tempUser;
    }

    /**
     * 获取用户信息
     * @return
     */
    public static User getUser(){
        return user;
    }

    /**
     * 获取用户id
     * @return
     */
    public static Long getUserID(){
        User user = getUser();
        // With no user set the id is 0 rather than null.
        if(ValueUtil.isEmpty(user))
            return Long.valueOf(0);
        return user.getId();
    }

    /**
     * 判断用户是否是超级管理员，超级管理员用户名 Admin,admin,超级管理员
     * @return
     */
    public static boolean isSuperAdmin(){
        String userName = getUser().getName();
        // Matches only these three exact names, so a variant such as "ADMIN" is not treated as an
        // admin.
        if(userName.equals("Admin") || userName.equals("admin") || userName.equals("超级管理员"))
            return true;
        else
            return false;
    }
    
    /**
     * 获取用户名，未开启url加密时进行UTF-8编码
     * @return
     */
    public static String utf8UserName(){
        String useName = getUser().getName();
        try{
            // When ApplicationBase.m_bUrlEncrypt is false the name is form-encoded, so "a b"
            // becomes "a+b"; the return in finally hands back the name, unencoded if encoding
            // threw.
            if(!ApplicationBase.m_bUrlEncrypt){
                useName = URLEncoder.encode(useName,"UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }finally {
            return useName;
        }
    }

    /**
     * 获取reg list
     * @return
     */
    public static List<?> getReg(){
        // Gives null, not an empty list, when no user is set.
        return ValueUtil.isEmpty(user) ? null : user.getReg();
    }

    /**
     * 获取角色list
     * @return
     */
    public static List<?> getRole(){
        return ValueUtil.isEmpty(user) ? null : user.getRole();
    }


}
