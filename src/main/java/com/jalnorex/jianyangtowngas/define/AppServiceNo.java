/*
 * Eight-digit string service numbers naming the server operations the app calls: patrol, user,
 * log, project node, fault location, quick search, layer and SQL queries, workflow tasks, buffer
 * analysis, media and patrol reports. Several names share a number: "10200002" is QueryLogInfo,
 * QueryPrjgcjd and QueryUserInfo, and uploadMedia and addMedia are both "10800001". A request made
 * under any of these names therefore carries the same number.
 */
package com.jalnorex.jianyangtowngas.define;

/**
 * @ClassName: AppServiceNo
 */

public class AppServiceNo {
    /**
     * 隐患巡检定时上传
     */
    public final static String QueryPatGeoInfo = "10401003";
    /**
     * 隐患巡检的设备物探信息
     */
    public final static String QueryPatEqmInfo = "10401004";
    /**
     * With this one, the 104010 patrol numbers use every final digit from 1 to 8.
     */
    public final static String PatMessage = "10401008";
    /**
     * 推送消息状态更新接口
     */
    public final static String UpdateMsgSt = "10401006";
    /**
     * 设备巡检可以巡检点查询接口
     */
    public final static String CheckPatRecSt = "10401007";
    /**
     * 隐患消息推送信息查询
     */
    public final static String QueryMessage = "10401005";

    /**
     * 根据用户名获取用户信息
     */
    public final static String GetUserInfoByName = "10100002";

    /**
     * 查询日志表信息
     */
    public final static String QueryLogInfo = "10200002";
    /**
     * 通过客户端坐标查询地址ID
     */
    public final static String QueryMapEntity = "10200003";
    /**
     * 查询项目管理节点、办理阶段
     */
    public final static String QueryPrjgcjd = "10200002";
    /**
     * 删除项目管理节点、办理阶段
     */
    public final static String deletePrjgcjd = "10200005";

    /**
     * 更新项目管理节点、办理阶段
     */
    public final static String UpdateInfo = "10200006";

    /**
     * 三维空间更新
     */
    public final static String UpdateCoor = "10200014";

    /**
     * 根据工程id查询对应数据
     */
    public final static String QueryAllUserInfo = "10200009";

    /**
     * 根据工程id查询对应数据
     */
    public final static String QueryUserInfo = "10200002";

    /**
     * 设备故障、管线爆漏上传方法（带模型定位功能）
     */
    public final static String faultlocate = "40100001";

    /**
     * 设备故障、管线爆漏查询方法（带模型定位功能）
     */
    public final static String faultlocateQuery = "40100002";

    /**
     * 快速查询
     * 10200007 点快速查询（人井表）
     * 10200008 POI快速查询（巡检管理）
     */
    public final static String QuickSearchpnt = "10200007";
    /**
     * Shares the quick-search Javadoc above; the point and POI searches differ only in the last
     * digit, 7 and 8.
     */
    public final static String QuickSearchPoi = "10200008";

    /**
     * 获取条件询问
     */
    public final static String SearchEntityByLyr = "10700002";

    /**
     * 圈选接口
     */
    public static final String queryAttGraByWin = "10200020";

    /**
     * 制定图层的执行sql查询
     */
    public static final String querySQL = "10200083";
    /**
     * Has no Javadoc of its own; it sits one below querySQL's number.
     */
    public static final String queryUnion = "10200082";


    //    工作流
    /**
     * 获取未完成工单数量
     */
    public final static String getReportForm = "10301002";
    /**
     * 获取历史工单数量
     */
    public final static String getHis = "10301001";
    /**
     * 获取表格数量
     */
    public final static String getResultTable = "10301003";

    /**
     * 问题上报时候获取分析要素做带入
     */
    public final static String getAe = "10301004";

    /**
     *根据组获取成员信息
     */
    public final static String queryNemberOfGroup = "10200030";

    //任务及流程相关
    //签收任务
    public final static String claimTask = "20100001";
    //取消签收
    public final static String unclaimTask = "20100002";
    //完成任务
    public final static String completeTask = "20100003";
    //查看待办事宜
    public final static String queryUserTask = "20100004";
    /**
     * The to-do comment above belongs to queryUserTask; this constant has none. Task numbers span
     * 20100001 to 20100011, with startProcess at 20100006.
     */
    public final static String queryMyTask = "20100005";
    //查看我的发起
    public final static String queryMyStarted = "20100007";
    //查看流程进度
    public final static String queryProcProg = "20100008";
    //查看流程关联历史
    public final static String queryHisProc = "20100009";
    //创建流程
    public final static String createPrjgcjd = "20100011";
    //退回任务
    public final static String returnTask = "20100010";

    /**
     * 缓冲分析图层综计
     */
    public final static String queryBufferstat = "10601001";
    /**
     * 缓冲分析点查询
     */
    public final static String queryBuffer = "10601002";

    /**
     * 隐患点建筑物更新
     */
    public final static String updateBuilding = "10702001";
    /**
     * 隐患点属性更新
     */
    public final static String updateAtt = "10702002";

    /**
     * 多媒体
     */
    public final static String uploadMedia = "10800001";
    /**
     * Same number as uploadMedia, so upload and add send the same service number.
     */
    public final static String addMedia = "10800001";
    /**
     * Download takes the number right after upload.
     */
    public final static String downloadMedia = "10800002";

    /**
     * 隐患提报 历史查询
     */
    public final static String getHisPatrolTask = "10401002";

    /**
     * 隐患提报 查询所有隐患
     */
    public final static String getPatrolTask = "10401001";

    /**
     * 启动流程 发起我的
     */
    public final static String startProcess = "20100006";
    /**
     * 添加隐患记录
     */
    public final static String addMaintian = "10501001";
}
