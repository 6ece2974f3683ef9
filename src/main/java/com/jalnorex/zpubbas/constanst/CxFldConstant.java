/*
 * Collects the string keys for record fields as public static final String constants, so each
 * key's text is set in one place. Most values are short lowercase tokens, but some are whole words
 * such as "latitude", and one is the mixed-case "sequenceId". Java string comparison is
 * case-sensitive, so the exact text matters. Several pairs differ only by an underscore: FLD_Id is
 * "id" while FLD__Id is "_id", and FLD_MAJOR is "major" while FLD__MAJOR is "_major". Editing a
 * value changes the key text at every reference, while the constant name stays the same.
 */
package com.jalnorex.zpubbas.constanst;

/**
 * 类所需字段
 */
public class CxFldConstant {

    /**
     * 顺序
     */
    public static final String FLD_Id = "id";
    /**
     * ObjectId
     */
    public static final String FLD__Id = "_id";
    /**
     * uid_major
     */
    public static final String FLD__MAJOR = "_major";
    /**
     * uid_minor
     */
    public static final String FLD__MINOR = "_minor";

    /**
     * 用户ID
     */
    public static final String FLD_USER_USERID = "userid";
    /**
     * 角色ID
     */
    public static final String FLD_USER_ROLEID = "roleid";
    /**
     * 用户所在设备的objectId
     */
    public static final String FLD_USER_OBJECTID = "objectid";
    /**
     * 用户所在系统
     */
    public static final String FLD_SYS = "sys";

    /**
     * 数据来源平台
     */
    public static final String FLD_GEO_PRJ = "prj";
    /**
     * 坐标
     */
    public static final String FLD_GEO_COOR = "coor";
    /**
     * 世界坐标x
     */
    public static final String FLD_GEO_W = "w";
    /**
     * 地理坐标
     */
    public static final String FLD_GEO_GL = "gl";
    /**
     * major id
     */
    public static final String FLD_MAJOR = "major";
    /**
     * minor id
     */
    public static final String FLD_MINOR = "minor";
    /**
     * 区域编码
     */
    public static final String FLD_GEO_REG = "reg";
    /**
     * 对象所属的地图
     */
    public static final String FLD_GEO_MAP = "map";
    /**
     * 对象所属的图层
     */
    public static final String FLD_GEO_LAYER = "layer";
    /**
     * Keys "z" and "h" belong to the FLD_GEO_ group by name, and their values are exactly these
     * single letters.
     */
    public static final String FLD_GEO_Z = "z";
    public static final String FLD_GEO_H = "h";
    /**
     * 用户加锁最新操作编号
     */
    public static final String FLD_GEO_LOCKID = "lockid";
    /**
     * 云加锁时间
     */
    public static final String FLD_GEO_LOCKTIME = "locktime";
    /**
     * 对象的创建方式
     */
    public static final String FLD_GEO_ST = "st";
    /**
     * 对象附注内容
     */
    public static final String FLD_GEO_NOTE = "note";

    /**
     * 坐标系类别
     */
    public static final String FLD_DCDTYBH = "dcdtybh";
    /**
     * dGlid
     */
    public static final String FLD_GLID = "glid";
    /**
     * 专题类别编号
     */
    public static final String FLD_PNT_ZTID = "ztid";
    /**
     * 注记角度
     */
    public static final String FLD_PNT_ANG = "ang";
    /**
     * 字库Id
     */
    public static final String FLD_LIN_FNTID = "fntid";
    /**
     * 风格Id
     */
    public static final String FLD_LIN_TALID = "talid";
    /**
     * 是否是M卡对象
     */
    public static final String FLD_ISMCARD = "ismcard";
    /**
     * 唯一编号
     */
    public static final String FLD_UNIQUEBH = "uniquebh";
    /**
     * 变化ID
     */
    public static final String FLD_YWBH = "ywbh";
    /**
     * 流水号
     */
    public static final String FLD_SEQID = "sequenceId";
    /**
     * SKBH
     */
    public static final String FLD_SKBH = "skbh";
    /**
     * 点符号旋转角度
     */
    public static final String FLD_LIN_DOTN = "dotn";
    /**
     * 要素名
     */
    public static final String FLD_NAME = "name";
    /**
     * 中文名称
     */
    public static final String FLD_NAMEC = "namec";
    /**
     * 英文名称
     */
    public static final String FLD_NAMEE = "namee";
    /**
     * 纬度
     */
    public static final String FLD_LAT = "latitude";
    /**
     * 经度
     */
    public static final String FLD_LONG = "longitude";
    /**
     * 记录编码
     */
    public static final String FLD_CODE = "code";
    /**
     * 文件名
     */
    public static final String FLD_FILEPATH = "filepath";
    /**
     * 表名
     */
    public static final String FLD_TABNAME = "tabname";
    /**
     * no
     */
    public static final String FLD_no = "no";

    /**
     * 内部x
     */
    public static final String FLD_X = "x";

    /**
     * 内部y
     */
    public static final String FLD_Y = "y";

    /**
     * 问题编号
     */
    public static final String FLD_WTPH = "wtph";

    /**
     * （多个）序号
     */
    public static final String FLD_Ids = "ids";
    /**
     * The last three keys, "bh", "bm" and "mc", are whole two-letter tokens. They are separate
     * from longer keys such as "uniquebh" and "skbh" that end in the same letters, so a match must
     * compare the full text.
     */
    public static final String FLD_BH = "bh";
    public static final String FLD_BM = "bm";
    public static final String FLD_MC = "mc";
}
