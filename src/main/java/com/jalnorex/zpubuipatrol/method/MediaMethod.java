/*
 * Helpers that turn stored media-id strings into numeric id lists and pass uploads to DocUpDown
 * under the current user's name. Every uploadFile overload reads the user from DBUserMethod. Each
 * one also passes objectId in two argument positions, CxPubDef.SYS_NO_21 parsed as an int, and 0L.
 * The overloads differ in the path container (one string, a list or an array), the optional
 * business table, the description and the title. toThumbnail feeds getList's ids to
 * DocUpDown.toThumbnail.
 */
package com.jalnorex.zpubuipatrol.method;

import com.jalnorex.zcommon.media.DocUpDown;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubdb.method.DBUserMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import com.jalnorex.zcommon.pub.CxPubDef;

public class MediaMethod {

    /**
     * 将图片id转变为list
     *
     * @param mediaIds（Array）图片ids
     * @return
     */
    public static ArrayList<Long> getList(String mediaIds) {
        // Entries are ';'-separated and only the part before the first ',' is kept, so "12,a;34,b"
        // gives [12, 34]; an empty string gives []. A non-numeric id throws NumberFormatException.
        String[] strId = mediaIds.split(";");
        ArrayList<Long> list = new ArrayList<Long>();
        if (mediaIds.length() > 0) {
            for (int i = 0; i < strId.length; i++) {
                list.add(Long.parseLong(strId[i].split(",")[0]));
            }
        }
        return list;
    }


    /**
     * The user name is passed as stored here. The List-based overloads URL-encode it first.
     */
    public static void uploadFile(DocUpDown docUpDown, int objectType, int doctypeCode, int objectId, String allpaths) throws Exception {
        String t_SysUser = DBUserMethod.getUser().getName();
        // Integer.parseInt throws NumberFormatException if SYS_NO_21 is not numeric, and that
        // exception reaches the caller through the throws clause.
        docUpDown.upload(objectType, doctypeCode, objectId, t_SysUser, objectId, Integer.parseInt(CxPubDef.SYS_NO_21), 0L, null, null, allpaths);
    }

    public static void uploadFile(DocUpDown docUpDown, int objectType, int doctypeCode, int objectId, List<String> paths) throws Exception {
        String t_SysUser = DBUserMethod.getUser().getName();
        try {
            // URLEncoder turns spaces into "+" and non-ASCII characters into UTF-8 %XX escapes.
            // UTF-8 is always supported by the JVM, so the catch keeps the raw name only in
            // theory.
            t_SysUser = URLEncoder.encode(t_SysUser, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Same upload as the String-path overload, except the user name is encoded and the paths
        // come as a list.
        docUpDown.upload(objectType, doctypeCode, objectId, t_SysUser, objectId, Integer.parseInt(CxPubDef.SYS_NO_21), 0L, null, null, paths);
    }

    public static void uploadFile(DocUpDown docUpDown, int objectType, int doctypeCode, int objectId, String desc, List<String> paths) throws Exception {
        String t_SysUser = DBUserMethod.getUser().getName();
        try {
            t_SysUser = URLEncoder.encode(t_SysUser, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        docUpDown.upload(objectType, doctypeCode, objectId, t_SysUser, objectId, Integer.parseInt(CxPubDef.SYS_NO_21), 0L, null, desc, paths);
    }

    /**
     * These overloads call the upload variant that takes a leading business table. Apart from
     * that, they match the ones above.
     */
    public static void uploadFile(String businessTable, DocUpDown docUpDown, int objectType, int doctypeCode, int objectId,  List<String> paths) throws Exception {
        String t_SysUser = DBUserMethod.getUser().getName();
        try {
            t_SysUser = URLEncoder.encode(t_SysUser, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        docUpDown.upload(businessTable, objectType, doctypeCode, objectId, t_SysUser, objectId, Integer.parseInt(CxPubDef.SYS_NO_21), 0L, null, null, paths);
    }

    public static void uploadFile(String businessTable, DocUpDown docUpDown, int objectType, int doctypeCode, int objectId, String desc, List<String> paths) throws Exception {
        String t_SysUser = DBUserMethod.getUser().getName();
        try {
            t_SysUser = URLEncoder.encode(t_SysUser, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        docUpDown.upload(businessTable, objectType, doctypeCode, objectId, t_SysUser, objectId, Integer.parseInt(CxPubDef.SYS_NO_21), 0L, null, desc, paths);
    }

    /**
     * Only this overload supplies a title; the others pass null in that position.
     */
    public static void uploadFile(String businessTable, DocUpDown docUpDown, int objectType, int doctypeCode, int objectId, String desc, String title, List<String> paths) throws Exception {
        String t_SysUser = DBUserMethod.getUser().getName();
        try {
            t_SysUser = URLEncoder.encode(t_SysUser, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        docUpDown.upload(businessTable, objectType, doctypeCode, objectId, t_SysUser, objectId, Integer.parseInt(CxPubDef.SYS_NO_21), 0L, title, desc, paths);
    }

    /**
     * Unboxing a null objectId throws NullPointerException. The full long goes in the third
     * argument.
     */
    public static void uploadFile(DocUpDown docUpDown, int objectType, int doctypeCode, Long objectId, String[] paths) throws Exception {
        String t_SysUser = DBUserMethod.getUser().getName();
        docUpDown.upload(objectType, doctypeCode, objectId.longValue(), t_SysUser,
                new Long(objectId.longValue()).intValue(), Integer.parseInt(CxPubDef.SYS_NO_21), 0L, null, null, paths);
    }

    /**
     * The array overloads, like the String-path one, send the user name unencoded.
     */
    public static void uploadFile(DocUpDown docUpDown, int objectType, int doctypeCode, int objectId, String[] paths) throws Exception {
        String t_SysUser = DBUserMethod.getUser().getName();
        docUpDown.upload(objectType, doctypeCode, objectId, t_SysUser, objectId,
                Integer.parseInt(CxPubDef.SYS_NO_21), 0L, null, null, paths);
    }

    /**
     * 下载已上传的文件，并生成缩略图
     */
    public static boolean toThumbnail(final DocUpDown docUpDown, String mediaIds) throws Exception {
        // A null mediaIds throws NullPointerException inside getList.
        ArrayList<Long> list = MediaMethod.getList(mediaIds);
        // The exact string "1" returns false even though it would parse to [1]. An empty string
        // yields an empty list and also returns false.
        if (!ValueUtil.isListEmpty(list) && !mediaIds.equals("1")) {
            docUpDown.toThumbnail(list, 200, 300, 0);
            return true;
        }
        return false;
    }
}
