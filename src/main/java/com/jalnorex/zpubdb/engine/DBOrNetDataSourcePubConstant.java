/*
 * Declares the data-access operations an application calls to create, update, delete and query
 * records. Each record is addressed either by a type name plus two strings, or by a type name plus
 * two Integer ids. Every operation except queryCount is void and delivers its outcome through the
 * CxCallBack passed last, so callers read results in the callback. queryCount returns a long and
 * still takes a callback. Each method declares a checked Exception, so every caller must catch or
 * rethrow it.
 */
package com.jalnorex.zpubdb.engine;

import com.jalnorex.zcommon.activity.CxCallBack;

import java.util.Map;

/**
 * Implemented by DBOrNetDataSourcePub, which DataSourceEngine builds once in initData, passing the
 * engine's Boolean flag along with the method objects and managers.
 */
public interface DBOrNetDataSourcePubConstant {
    /**
     * DataSourceEngine.setbNetOrDB stores only into the engine's own field and never calls this
     * method, so a change meant for the data source itself has to come through here.
     */
    void setbNetOrDB(Boolean b);

    /**
     * 两表之间多关联查询
     *
     * */
    void queryUnion2(String type, Integer fTypeId, Integer fSubTypeId, Map unionCond, CxCallBack cb) throws Exception;


    /**
     * 创建实体
     *
     * */
    void create(String type, String subType, Map fldObj, CxCallBack cb) throws Exception;

    /**
     * 创建实体
     *
     * */
    void create(String type, Integer fTypeId, Integer fSubTypeId, Map fldObj, CxCallBack cb) throws Exception;

    /**
     * 更新实体
     *
     * */
    void update(String type, Integer fTypeId, Integer fSubTypeId, Map fldObj, CxCallBack cb) throws Exception;

    /**
     * 更新实体
     *
     * */
    void update(String type, String subType, Map fldObj, CxCallBack cb) throws Exception;

    /**
     * 按条件更新实体
     *
     * */
    void update(String type, String subType, String whereParam, Map fldObj, CxCallBack cb) throws Exception;

    /**
     * 更新属性表
     *
     * */
    void updateAtt(String type, Integer pid, Integer tenantId, Map fldObj, CxCallBack cb) throws Exception;

    /**
     * 按条件更新实体
     *
     * */
    void update(String type, Integer fTypeId, Integer fSubTypeId, String whereParam, Map fldObj, CxCallBack cb) throws Exception;

    /**
     * 删除
     *
     * */
    void deleteByKey(String type, Integer fTypeId, Integer fSubTypeId, Object id, CxCallBack cb) throws Exception;

    /**
     * 删除
     *
     * */
    void deleteByKey(String type, String fSubTypeId, Object id, CxCallBack cb) throws Exception;

    /**
     * 获取序列
     *
     * */
    void getSequence(String type, Integer fTypeId, Integer fSubTypeId, CxCallBack cb) throws Exception;

    /**
     * 条件查询
     * fld: 需要返回的字段
     * sort: 排序字段，如: SID ASC, CODE DESC
     *
     * */
    void query(String type, Integer fTypeId, Integer fSubTypeId, String fld, String condition, String sort, CxCallBack cb) throws Exception;

    /**
     * 条件查询-有分页
     * fld: 需要返回的字段
     * sort: 排序字段，如: SID ASC, CODE DESC
     *
     * */
    void query(String type, Integer fTypeId, Integer fSubTypeId, String fld, String condition, String sort, int pageNo, CxCallBack cb) throws Exception;

    /**
     * 分组条件查询-无分页
     * fld: 需要返回的字段
     * sort: 排序字段，如: SID ASC, CODE DESC
     * groupBy: 根据字段分组，如: SID
     *
     * */
    void query(String type, Integer fTypeId, Integer fSubTypeId, String fld, String condition, String sort, String groupBy, CxCallBack cb) throws Exception;

    /**
     * 分组条件查询-有分页
     * fld: 需要返回的字段
     * sort: 排序字段，如: SID ASC, CODE DESC
     * groupBy: 根据字段分组，如: SID
     *
     * */
    void query(String type, Integer fTypeId, Integer fSubTypeId, String fld, String condition, String sort, String groupBy, int pageNo, CxCallBack cb) throws Exception;

    /**
     * 分组条件查询
     *
     * */
    void query(String type, Integer fTypeId, Integer fSubTypeId, String fld, String condition, String sort, String groupBy, String having, CxCallBack cb) throws Exception;

    /**
     * 条件查询
     *
     * */
    void query2(String type, Integer fTypeId, Integer fSubTypeId, Map params, CxCallBack cb) throws Exception;

    /**
     * 两表之间多关联查询，支持分页
     *
     * */
    void queryUnion(String tableName, Integer tableId, Integer subTableId, String unionFld, String unionCondition, String unionSort, String unionGroupBy, String unionHaving, int pageSize, CxCallBack cb) throws Exception;

    /**
     * 两表之间多关联查询，支持分页，含位置查询
     *
     * */
    void queryUnion(String tableName, Integer tableId, Integer subTableId, String unionFld, String unionCondition, String unionSort, String unionGroupBy, String unionHaving, String unionLonLat, String mapSearchMode, int pageNo, int pageSize, int unionPageMode, CxCallBack cb) throws Exception;

    /**
     * 两表之间多关联查询，含位置查询
     *
     * */
    void queryUnion(String tableName, Integer tableId, Integer subTableId, String unionFld, String unionCondition, String unionSort, String unionGroupBy, String unionHaving, String unionLonLat, String mapSearchMode, int unionPageMode, CxCallBack cb) throws Exception;

    /**
     * 两表之间多关联查询
     *
     * */
    void queryUnion(String tableName, Integer tableId, Integer subTableId, String unionFld, String unionCondition, String unionSort, String unionGroupBy, String unionHaving, CxCallBack cb) throws Exception;

    /**
     * 两表之间多关联查询，含位置查询
     *
     * */
    void queryUnion(String tableName, Integer tableId, Integer subTableId, String unionFld, String unionCondition, String unionSort, String unionGroupBy, String unionHaving, String unionLonLat, int unionPageMode, CxCallBack cb) throws Exception;

    /**
     * http方式的异步网络请求
     *
     * */
    void httpAsyncTask(String type, Integer fTypeId, Integer fSubTypeId, Map params, CxCallBack cb) throws Exception;

    /**
     * 按范围查询属性及图形
     *
     * */
    void queryAttGraByWin(String tableName, Integer tableId, Integer subTableId, String bounds, CxCallBack cb) throws Exception;

    /**
     * 按范围查询属性及图形
     *
     * */
    void queryAttGraByWin(String tableName, String tableId, String bounds, CxCallBack cb) throws Exception;

    /**
     * 图形查询
     *
     * */
    void queryGra(String type, Integer fTypeId, Integer fSubTypeId, String fld, String condition, String sort, Integer pageNo, CxCallBack cb) throws Exception;

    /**
     * 图形查询
     *
     * */
    void queryGra(String type, Integer fTypeId, Integer fSubTypeId, String fld, String condition, String sort, String groupBy, String having, String bounds, Integer pageNo, Integer pageSize, Integer pageMode, Integer searchMode, CxCallBack cb) throws Exception;

    /**
     * 根据sql查询实体
     *
     * */
    void querySQL(String type, Integer typeId, Integer subTypeId, String sql, Map sqlParam, CxCallBack cb) throws Exception;

    /**
     * 查询实体数目
     *
     * */
    long queryCount(String tableName, String subTableName, CxCallBack cb) throws Exception;

    /**
     * 查询实体数目
     *
     * */
    long queryCount(String tableName, Integer subTableName, Integer subSubTableName, CxCallBack cb) throws Exception;

    /**
     * 查询单条数据
     *
     * */
    void getGraph(String tableName, String tableId, String subTableId, CxCallBack cb) throws Exception;

    /**
     * 查询多条数据
     *
     * */
    void getGraphs(String tableName, String tableId, String subTableId, CxCallBack cb) throws Exception;

    /**
     * 查询单条数据
     *
     * */
    void getGraph(String type, Integer tableTypeId, Integer tableSubTypeId, String tableId, CxCallBack cb) throws Exception;

    /**
     * 查询多条数据
     *
     * */
    void getGraphs(String type, Integer tableTypeId, Integer tableSubTypeId, String tableId, CxCallBack cb) throws Exception;

    /**
     * @param type          类型
     * @param fTypeId       类型id
     * @param fSubTypeId    类型子id
     * @param conditionsMap 查询条件的map
     * @param cb            回调
     * @throws Exception 异常
     *                   多参数条件查询
     */
    void queryMultipleParameters(String type, Integer fTypeId, Integer fSubTypeId, Map<String, Object> conditionsMap, CxCallBack cb) throws Exception;

    /**
     * String-addressed counterpart of the documented overload above: the target is named by type
     * and subType strings instead of two Integer ids, and the conditions map is keyed by field
     * name as String.
     */
    void queryMultipleParameters(String type, String subType, Map<String, Object> conditionsMap, CxCallBack cb) throws Exception;

    /**
     * @param type          类型
     * @param fTypeId       类型id
     * @param fSubTypeId    类型子id
     * @param conditionsMap 查询条件的map
     * @param cb            回调
     * @throws Exception 异常
     */
    void queryForAllAlsoForLikeAnd(String type, Integer fTypeId, Integer fSubTypeId, Map<String, Object> conditionsMap, CxCallBack cb) throws Exception;

    /**
     * Same parameter shape as the other String-addressed forms, with subType as a string where the
     * documented overload takes fTypeId and fSubTypeId.
     */
    void queryForAllAlsoForLikeAnd(String type, String subType, Map<String, Object> conditionsMap, CxCallBack cb) throws Exception;

    /**
     * @param type          类型
     * @param fTypeId       类型id
     * @param fSubTypeId    类型子id
     * @param conditionsMap 查询条件的map
     * @param cb            回调
     * @throws Exception 异常
     */
    void queryOrFieldValues(String type, Integer fTypeId, Integer fSubTypeId, Map<String, Object> conditionsMap, CxCallBack cb) throws Exception;

    /**
     * String-addressed form of queryOrFieldValues; the conditions map keeps the same Map<String,
     * Object> type as the Integer form, so one map can be passed to either overload.
     */
    void queryOrFieldValues(String type, String subType, Map<String, Object> conditionsMap, CxCallBack cb) throws Exception;

    /**
     * Undocumented here; it follows the common Integer-id shape of type, fTypeId, fSubTypeId, a
     * String-keyed conditions map and the callback.
     */
    void queryForFieldValues(String type, Integer fTypeId, Integer fSubTypeId, Map<String, Object> conditionsMap, CxCallBack cb) throws Exception;

    /**
     * Counterpart of queryForFieldValues that names the target with a subType string in place of
     * the two Integer ids.
     */
    void queryForFieldValues(String type, String subType, Map<String, Object> conditionsMap, CxCallBack cb) throws Exception;

    /**
     * Takes the same arguments as queryForFieldValues; only the method name separates the two, so
     * passing the same map to each changes which operation runs.
     */
    void queryForLikeAnd(String type, Integer fTypeId, Integer fSubTypeId, Map<String, Object> conditionsMap, CxCallBack cb) throws Exception;

    /**
     * Counterpart of queryForLikeAnd that names the target with a subType string.
     */
    void queryForLikeAnd(String type, String subType, Map<String, Object> conditionsMap, CxCallBack cb) throws Exception;

    /**
     * The Or form paired with queryForLikeAnd; both take identical argument lists, so only the
     * choice of method selects how the conditions are combined.
     */
    void queryForLikeOr(String type, Integer fTypeId, Integer fSubTypeId, Map<String, Object> conditionsMap, CxCallBack cb) throws Exception;

    /**
     * Counterpart of queryForLikeOr that names the target with a subType string.
     */
    void queryForLikeOr(String type, String subType, Map<String, Object> conditionsMap, CxCallBack cb) throws Exception;

    /**
     * @param tableName    表名称
     * @param subTableName 子表名称
     * @param field        去重字段
     * @param cb           回调
     * @throws Exception 异常
     *                   去重返回字段值
     */
    void queryDistinct(String tableName, String subTableName, String field, CxCallBack cb) throws Exception;

    /**
     * Integer-addressed counterpart of the documented queryDistinct; the parameter named
     * subTableName is an Integer here, so it carries an id rather than a name.
     */
    void queryDistinct(String tableName, Integer tableId, Integer subTableName, String field, CxCallBack cb) throws Exception;

    /**
     * Takes a field to make distinct plus a separate fieldCondition whose value mValue is an
     * Object, so the value's type is left open to the caller.
     */
    void queryDistinctForEq(String tableName, String subTableName, String field, String fieldCondition, Object mValue, CxCallBack cb) throws Exception;

    /**
     * Integer-addressed counterpart of queryDistinctForEq; the Integer parameter named
     * subTableName again carries an id, not a name.
     */
    void queryDistinctForEq(String tableName, Integer tableId, Integer subTableName, String field, String fieldCondition, Object mValue, CxCallBack cb) throws Exception;

    /**
     * Matches a single field against one Object value; unlike the conditions-map queries, only one
     * condition can be given.
     */
    void queryForEq(String tableName, String subTableName, String field, Object mValue, CxCallBack cb) throws Exception;

    /**
     * Integer-addressed counterpart of queryForEq; the Integer subTableName parameter holds the
     * sub id.
     */
    void queryForEq(String tableName, Integer tableId, Integer subTableName, String field, Object mValue, CxCallBack cb) throws Exception;

    /**
     * Same arguments as queryForEq, a single field and an Object value; only the method name
     * differs.
     */
    void queryForLike(String tableName, String subTableName, String field, Object mValue, CxCallBack cb) throws Exception;

    /**
     * Integer-addressed counterpart of queryForLike.
     */
    void queryForLike(String tableName, Integer tableId, Integer subTableName, String field, Object mValue, CxCallBack cb) throws Exception;

    /**
     * Takes no field, condition or paging arguments, only the target and the callback.
     */
    void queryForAll(String tableName, String subTableName, CxCallBack cb) throws Exception;

    /**
     * Integer-addressed counterpart of queryForAll, with the sub id passed in the Integer named
     * subTableName.
     */
    void queryForAll(String tableName, Integer tableId, Integer subTableName, CxCallBack cb) throws Exception;

    /**
     * @param type          表名称
     * @param fTypeId       子表名称id
     * @param fSubTypeId    子子表id
     * @param conditionsMap 多个筛选条件
     * @param orderBy       排序
     * @param pageNo        页号
     * @param pageSize      页大小
     * @param cb            回调
     * @throws Exception 异常
     *                   条件查询信息，仅单表查询，可进行多条件精确查询Eq、模糊查询like，也可以做到模糊或查询
     */
    void query(String type, Integer fTypeId, Integer fSubTypeId, Map<String, Object> conditionsMap, int orderBy, int pageNo, int pageSize, CxCallBack cb) throws Exception;

    /**
     * Deprecated, so each call site draws a compiler warning; it takes the where clause as one raw
     * string and the type id as a String.
     */
    @Deprecated
    void queryByExp(String type, String fTypeId, String whereConditions, CxCallBack cb) throws Exception;

    /**
     * The documented query above without its int orderBy argument; pageNo and pageSize are
     * primitive ints, so they can never be null.
     */
    void query(String type, Integer fTypeId, Integer fSubTypeId, Map<String, Object> conditionsMap, int pageNo, int pageSize, CxCallBack cb) throws Exception;

    /**
     * Deprecated Integer-id form of queryByExp, taking the same raw whereConditions string.
     */
    @Deprecated
    void queryByExp(String type, Integer fTypeId, Integer fSubTypeId, String whereConditions, CxCallBack cb) throws Exception;

    /**
     * @param type                   表名称
     * @param fTypeId                子表名称id
     * @param fSubTypeId             子子表id
     * @param conditionsMap          多个筛选条件
     * @param orderBy                排序
     * @param pageNo                 页号
     * @param pageSize               页大小
     * @param cb                     回调
     * @throws Exception 异常
     *                   条件查询信息，仅单表查询，可进行多条件精确查询Eq、模糊查询like，也可以做到模糊或查询
     */
    @Deprecated
    void queryByPage(String type, Integer fTypeId, Integer fSubTypeId, Map<String, Object> conditionsMap, int orderBy, int pageNo, int pageSize, CxCallBack cb) throws Exception;

    /**
     * Deprecated, and adds a leading boolean refreshOrLoadMoreFlags ahead of the usual queryByExp
     * arguments.
     */
    @Deprecated
    void queryByExp(boolean refreshOrLoadMoreFlags, String type, Integer fTypeId, Integer fSubTypeId, String whereConditions, CxCallBack cb) throws Exception;

    /**
     * Deprecated mirror of the non-deprecated query that takes a conditions map, pageNo and
     * pageSize without orderBy; both signatures match apart from the name.
     */
    @Deprecated
    void queryByPage(String type, Integer fTypeId, Integer fSubTypeId, Map<String, Object> conditionsMap, int pageNo, int pageSize, CxCallBack cb) throws Exception;

    /**
     * String-id counterpart of the deprecated queryByExp that takes refreshOrLoadMoreFlags.
     */
    @Deprecated
    void queryByExp(boolean refreshOrLoadMoreFlags, String type, String fTypeId, String whereConditions, CxCallBack cb) throws Exception;

    /**
     * Deprecated paging form that takes a raw whereConditions string in place of a conditions map.
     */
    @Deprecated
    void queryByPage(String type, Integer fTypeId, Integer fSubTypeId, String whereConditions, int pageNo, int pageSize, CxCallBack cb) throws Exception;

    /**
     * Deprecated like the form above but without pageSize; only pageNo is passed.
     */
    @Deprecated
    void queryByPage(String type, Integer fTypeId, Integer fSubTypeId, String whereConditions, int pageNo, CxCallBack cb) throws Exception;

    /**
     * Shares queryUnion2's argument shape: type, two Integer ids and a raw Map of conditions.
     * querySQL differs, taking an SQL string plus a parameter map.
     */
    void querySQL2(String type, Integer fTypeId, Integer fSubTypeId, Map unionCondition, CxCallBack cb) throws Exception;
}
