/*
 * Shared keys, tags, state codes and field names used by the attribute-entry screens. All are
 * compile-time constants except from, which is mutable static state.
 */
package com.jalnorex.zpubattributes.constant;

public class AttFldConstant {
    public static final String TAG_DATEPICK_LAYOUT = "datePickLayout";//dateLayout的tag
    public static final String EX_PNT = "expnt";//传递event对象的 Pnt信息
    public static final String EX_LIN = "exlin";//传递event对象的 Lin信息
    public static final String FLD_MAINID = "mainId";//主表ID字段
    public static final String ATT_NEW_DATA_MAP = "AttNewDataMap";//传递 newDatamap
    public static final String ATT_OLD_DATA_MAP = "AttOldDataMap";//传递 olDatamap
    public static final String FLD_TYBH = "bh";//图元标识
    public static final String FLD_TFBH = "图幅编号";
    public static final String FLD_TYBH2 = "bh2";
    public static final String FLD_XMMC = "项目名称";//项目名称
    public static final String FLD_NAMEC_LX = "类型";//类型

    public static final int REQUEST_CAMERA_CODE = 1;//相机请求码

    public static final String SYSCFG_ATT_MEDIA = "mattwithmedia";//是否属性录入中心录多媒体
    public static final String From_Point_Fragment = "From_Point_Fragment";//打点编辑页面
    public static final String From_Point_Import_Fragment = "From_Point_Import_Fragment";//采点编辑页面
    public static final String From_Add_Fragment = "From_Add_Fragment";//选择类型点查询,之后进入录入的点查询页面
    public static final String From_Query_Fragment = "From_Query_Fragment";//状态查询列表页面

    public static final String Att_DLG_TITLE = "属性信息";
    /**
     * State codes run from 0 to 5 but are spread across the class, with 3 and 5 declared further
     * down, so any new code must avoid all six values.
     */
    public static final int Att_State_Query = 0;//状态是查询
    public static final int Att_State_Add = 1;//状态是添加
    public static final int Att_State_Add_Sub = 2;//状态是添加子表

    public static final int Att_State_Modify_Mid = 4;//点到点修改中状态修改
    /**
     * The media flags are the strings "1" and "0", so they must be compared with equals rather
     * than as numbers.
     */
    public static final String Att_With_Media = "1";//有多媒体信息的
    public static final String Att_With_Media_0 = "0";//无多媒体信息的
    /**
     * Key whose value is one of the two mode strings declared just below it.
     */
    public static final String Att_Input_Mode = "Att_Input_Mode";//录入模式 键
    public static final String Att_Input_Mode_Hand = "Att_Input_Mode_Hand";//录入模式：手动   值
    public static final String Att_Input_Mode_Voice = "Att_Input_Mode_Voice";//录入模式：语音
    /**
     * Display orders 199, 200 and 201 are consecutive, which places the default photo, audio and
     * video fields in that order.
     */
    public static final int FLD_DISPORDER_DEF_PHOTO = 199;//默认的 "照片"
    public static final int FLD_DISPORDER_DEF_AUDIO = 200;//默认的 "语音"
    public static final int FLD_DISPORDER_DEF_VIDIO = 201;//默认的 "视频"
    public static final String App_Name = "App_Name";
    public static final String Is_RightMenu_Show = "Is_RightMenu_Show";//是否显示右侧按钮
    public static final String Is_New = "Is_New";//是新增还是修改
    public static final int Ismcard = 1;//跟 Fld.Ismcard相等是文本的
    public static final String Back_Click_Activity = "Back_Click_Activity";//点击返回对应的 Activity
    public static final String ATT_FLOAT_BTN = "mAttFloatBtn";
    public static final String Query_From = "Query_From";
    /**
     * The three Query_From values are distinct strings stored under the Query_From key.
     */
    public static final String Query_From_Local_Sqlite = "Query_From_Local_Sqlite";//从本地sqlite3 表里查询
    public static final String Query_From_Internet = "Query_From_Internet"; //从互联网查询
    public static final String Query_From_Back_To_App = "Query_From_back_to_app";//从后台查询

    /**
     * Not final, so this is one process-wide value that any caller can overwrite; it starts as the
     * empty string.
     */
    public static String from = "";//点击的从哪里跳转过来的 m_PointClick

    public static final int Att_State_Modify = 3;//状态修改

    public static final int Att_State_Submit_Svr = 5;//状态是提交到服务器

    //字段

    public static final String FLD_DCR = "调查人";//调查人
    /**
     * Each short English key pairs with the Chinese label declared just above it, for the
     * surveyor, recorder and reviewer fields.
     */
    public static final String FLD_DCR_E = "dcr";
    public static final String FLD_JLR = "记录人";
    public static final String FLD_JLR_E = "jlr";
    public static final String FLD_SHR = "审核人";
    public static final String FLD_SHR_E = "shr";
    public static final String FLD_DCDW = "调查单位";
    public static final String FLD_DLWZ = "dlwz";//道路位置
    public static final String FLD_QYQX = "qyqx";// 圈圩区县

    // 列
    public static final String FLD_COL = "Fld_Col";// 1显示列 2不显示列

}
