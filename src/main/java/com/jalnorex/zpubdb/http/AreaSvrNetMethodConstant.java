/*
 * Declares a contract for table and graphic data operations. Most of them address a table by a
 * table name plus a major/minor Integer pair, and the generic HTTP calls go through httpAsyncTask.
 * Apart from getEntity, getTabAttName and getTabGrpName, every method returns void and takes a
 * CxCallBack, so a result can only reach the caller through that callback. Many operations come as
 * overloads that differ only in how the query is spelled out, from separate clause strings to a
 * single Map of params. Every method declares throws Exception, so callers must catch or rethrow
 * it.
 */
package com.jalnorex.zpubdb.http;

import android.content.Context;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.asynctask.CxAsyncTask;
import com.jalnorex.zcommon.struct.Entity;

import java.util.List;
import java.util.Map;

public interface AreaSvrNetMethodConstant {
    /**
     * Returns the Entity for a major/minor pair directly, not through a callback.
     */
    Entity getEntity(Integer major, Integer minor) throws Exception;
    /**
     * Basic query, with fields, where and orderBy passed as separate strings. The overloads below
     * add paging, grouping, joins or unions to this same set.
     */
    void query(String tabName, Integer major, Integer minor,
               String fields, String where, String orderBy, CxCallBack callBack) throws Exception;
    /**
     * Paged variant. pageIndex, pageSize and pageNum are primitive ints, so unlike major and minor
     * they can never be null.
     */
    void query(String tabName, Integer major, Integer minor,
               String fields, String where, String orderBy, int pageIndex, int pageSize, int pageNum, CxCallBack callBack) throws Exception;
    /**
     * Adds groupBy, having and joinTable clause strings to the basic query, without paging.
     */
    void query(String tabName, Integer major, Integer minor,
               String fields, String where, String orderBy, String groupBy, String having, String joinTable,
               CxCallBack callBack) throws Exception;
    /**
     * Fullest clause-string form, with grouping, join and paging together.
     */
    void query(String tabName, Integer major, Integer minor,
               String fields, String where, String orderBy, String groupBy, String having, String joinTable,
               int pageIndex, int pageSize, int pageNum, CxCallBack callBack) throws Exception;
    /**
     * Same parameter list as the fullest query plus unionTable, placed just before the paging
     * ints.
     */
    void queryUnion(String tabName, Integer major, Integer minor,
                            String fields, String where, String orderBy, String groupBy,
                            String having, String joinTable, String unionTable, int pageIndex,
                            int pageSize, int pageNum, CxCallBack callBack) throws Exception;

    /**
     * Takes a raw sql string with a raw Map of values instead of separate clause strings.
     */
    void querySQL(String tabName, Integer major, Integer minor,
                  String sql, Map values, CxCallBack callBack) throws Exception;
    /**
     * Map-based form: the query options travel in params keyed by String, while paging stays in
     * explicit ints.
     */
    void query(String tabName, Integer major, Integer minor,
               Map<String, Object> params,
               int pageIndex, int pageSize, int pageNum, CxCallBack callBack
    ) throws Exception;
    /**
     * Graphic query bounded by a rectangle given as four Integer corners (minX, minY, maxX, maxY),
     * with geometry, geometryType and relation passed as strings.
     */
    void queryGra(String tabName, Integer major, Integer minor, String winName,
                  String fields, String where, String geometry, String geometryType,
                  String relation,
                  Integer minX, Integer minY, Integer maxX, Integer maxY, CxCallBack callBack) throws Exception;
    /**
     * Shorter graphic query that takes a zoom level in place of the geometry and the rectangle.
     */
    void queryGra(String tabName, Integer major, Integer minor, String winName,
                  String fields, String where, Integer zoom, CxCallBack callBack) throws Exception;
    /**
     * lock and unlock take identical parameter lists: wheres and unitGroup after the table key.
     */
    void lock(String tabName, Integer major, Integer minor,
              String wheres, String unitGroup, CxCallBack callBack) throws Exception;
    void unlock(String tabName, Integer major, Integer minor,
                String wheres, String unitGroup, CxCallBack callBack) throws Exception;
    /**
     * Three updateAtt forms: one field name and value under a where string, a Map of field values
     * under a where string, or a Map of key/values with no where string at all.
     */
    void updateAtt(String tabName, Integer major, Integer minor,
                   String wheres, String fldName, String fldVal, CxCallBack callBack) throws Exception;
    void updateAtt(String tabName, Integer major, Integer minor,
                   String wheres, Map fldValList, CxCallBack callBack) throws Exception;
    void updateAtt(String tabName, Integer major, Integer minor,
                   Map keyValList, CxCallBack callBack) throws Exception;

    /**
     * Takes both oldfldVal and newfldVal for one field, unlike updateAtt, which takes only the new
     * value.
     */
    void updateAtts(String tabName, Integer major, Integer minor,
                    String wheres, String fldName, String oldfldVal, String newfldVal, CxCallBack callBack) throws Exception;

    void updateAtts(String tabName, Integer major, Integer minor,
                    String fields, String fgh_col, List<String> params, CxCallBack callBack
    ) throws Exception;
    void queryByWin(String tabName, Integer major, Integer minor, String where, CxCallBack callBack) throws Exception;

    void queryAttGraByWin(String tabName, Integer major, Integer minor,
                          String where, CxCallBack callBack) throws Exception;

    void queryByPrj(String tabName, Integer major, Integer minor,
                    String prjName, CxCallBack callBack) throws Exception;


    void getNoteByWin(String tabName, Integer major, Integer minor,
                      String where, String unitGroup, CxCallBack callBack) throws Exception;

    void getGraph(String tabName, Integer major, Integer minor,
                  String fields, CxCallBack callBack) throws Exception;

    void getTopGraph(String tabName, Integer major, Integer minor,
                     String fields, CxCallBack callBack) throws Exception;

    void getGraphs(String tabName, Integer major, Integer minor,
                   String fields, CxCallBack callBack) throws Exception;
    void getAtt(String tabName, Integer major, Integer minor, String params, CxCallBack callBack) throws Exception;
    void getSequence(String tabName, Integer major, Integer minor, CxCallBack callBack) throws Exception;

    void queryGlAtts(String tabName, Integer major, Integer minor, String fldName,
                     String fldValList, CxCallBack callBack) throws Exception;

    /**
     * Context-based HTTP call, where url, requestMethod and params are plain strings. The next
     * overload also takes a CxAsyncTask.
     */
    void httpAsyncTask(Context context, CxCallBack callBack, String url, String requestMethod, String params
            ) throws Exception;
    void httpAsyncTask(Context context, CxCallBack callBack, String url,
                       String requestMethod, String params, CxAsyncTask cxAsyncTask
    ) throws Exception;
    /**
     * These methods ending in 2 take everything except the table key and the callback as one raw
     * Map of params.
     */
    void querySQL2(String tabName, Integer major, Integer minor, Map params,CxCallBack callBack) throws Exception;
    void query2(String tabName, Integer major, Integer minor, Map params, CxCallBack callBack) throws Exception;
    void queryUnion2(String tabName, Integer major, Integer minor, Map params, CxCallBack uBack) throws Exception;

    void delete(String tabName, Integer major, Integer minor,
                String wheres, CxCallBack callBack) throws Exception;

    void add(String tableName, Integer major, Integer minor, String attName, String attVal, CxCallBack callBack) throws Exception;
    void add(String tableName, Integer major, Integer minor, Map attData, CxCallBack callBack) throws Exception;
    /**
     * updateZ, updateAngle, updateSize, updateCoor and updateMap each address one record by its id
     * string and pass the new values as strings.
     */
    void updateZ(String tabName, Integer major, Integer minor,
                 String id, String z, CxCallBack callBack) throws Exception;

    void updateAngle(String tabName, Integer major, Integer minor,
                     String id, String angle, CxCallBack callBack) throws Exception;

    void updateSize(String tabName, Integer major, Integer minor,
                    String id, String w, String h, CxCallBack callBack) throws Exception;

    void updateCoor(String tabName, Integer major, Integer minor,
                    String id, String coor, CxCallBack callBack) throws Exception;

    void updateMap(String tabName, Integer major, Integer minor,
                   String id, String preVal, String fgh_col, CxCallBack callBack) throws Exception;

    /**
     * Like getEntity, these two return their String directly rather than through a callback.
     */
    String getTabAttName(Integer major, Integer minor) throws Exception;
    String getTabGrpName(Integer major, Integer minor) throws Exception;

    @Deprecated
    void queryByExp(String tabName, Integer major, Integer minor, String exp, CxCallBack cxCallBack) throws Exception;

    @Deprecated
    void queryByPage(String tabName, Integer major,
                     Integer minor, String dynAtt, int startIndex,
                     int outFields, int fgh_col, CxCallBack cxCallBack) throws Exception;

    @Deprecated
    void queryByCol(String tabName, Integer major, Integer minor, String dynAtt_geometry, String area, String dynAtt_bldnm, CxCallBack cxCallBack) throws Exception;
    /**
     * These overloads take a resultUrl and a raw Map of params. The later ones add the major/minor
     * pair, a CxAsyncTask, or connectTimeout and readTimeout ints.
     */
    void httpAsyncTask(String resultUrl, Map params, CxCallBack cxCallBack) throws Exception;
    void httpAsyncTask2(String resultUrl, Map params, CxCallBack cxCallBack) throws Exception;
    void httpAsyncTask(String resultUrl, Integer major, Integer minor, Map params, CxCallBack cxCallBack) throws Exception;
    void httpAsyncTask(String resultUrl, Integer major, Integer minor, Map params,
                       CxCallBack cxCallBack, CxAsyncTask cxAsyncTask) throws Exception;

    void httpAsyncTask(String resultUrl, Integer major, Integer minor, Map params, int connectTimeout, int readTimeout, CxCallBack cxCallBack) throws Exception;
}
