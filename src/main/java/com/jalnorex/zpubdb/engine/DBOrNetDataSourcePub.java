/*
 * Routes data operations to one of two back ends chosen by the m_bNetOrDB flag: the remote method
 * object when the flag is true, the local database method objects when it is false. The operations
 * are queries, paging, unions, inserts, updates, deletes, sequences and graph lookups. Callers
 * name a target either by a major/minor class pair or by an entity name. The network side needs
 * the pair, so entity names are first resolved through m_EntityManager, while the local side needs
 * a table name, so pairs are mapped to table names through an entity manager. Local results go to
 * CxCallBack.doAsyncTask with the task id, whereas network calls are given the task id and
 * callback to report on their own. Many overloads only build an SQL where fragment or fill default
 * paging values, then funnel into queryByExp, queryByPage or the network query methods; the flag
 * is read on every call, so setbNetOrDB switches the back end for later requests.
 */
package com.jalnorex.zpubdb.engine;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubdb.constant.DBConstant;
import com.jalnorex.zpubdb.http.AreaSvrNetMethodConstant;
import com.jalnorex.zpubdb.manager.DBEntityManagerConstant;
import com.jalnorex.zpubdb.manager.EntityManagerConstant;
import com.jalnorex.zpubdb.manager.FldManagerConstant;
import com.jalnorex.zpubdb.manager.FldValuesManagerConstant;
import com.jalnorex.zpubdb.method.AreaSvrDBMethodConstant;
import com.jalnorex.zpubdb.method.GreenDaoHelper;
import com.jalnorex.zpubdb.method.GreenDaoMethodConstant;

import java.util.List;
import java.util.Map;

/**
 * 动态数据源发布类
 */
public class DBOrNetDataSourcePub implements DBOrNetDataSourcePubConstant {

    // SQLite/网络方法
    private AreaSvrDBMethodConstant m_AreaSvrDBMethod;
    /**
     * Local table-level helper, taken from the database method object once in the constructor.
     * Database branches use it for field-value matches, distinct queries, limited queries, deletes
     * by key and sequences.
     */
    private GreenDaoMethodConstant m_GreenDaoMethod;
    /**
     * Remote counterpart used by every network branch. It receives the task id and the callback,
     * so the reply reaches the caller from that object rather than from this class.
     */
    private AreaSvrNetMethodConstant m_AreaSvrNetMethod;
    // true:网络；false:数据库
    private Boolean m_bNetOrDB;
    // 实体管理器
    private EntityManagerConstant m_EntityManager;
    /**
     * Maps major/minor to a table name for the paged queries and for getSequence in database mode.
     * The other local branches use m_EntityManager for the same kind of lookup, so the two
     * managers must agree for a pair to reach the same table on each path.
     */
    private DBEntityManagerConstant m_DbEntityManager;
    private FldManagerConstant m_FldManager;
    private FldValuesManagerConstant m_FldValuesManager;
    private ExpHelperConstant m_ExpHelper;

    /**
     * areaSvrDBMethod must be non-null, because its GreenDao helper is read inside the constructor
     * and a null argument fails there with NullPointerException. bNetOrDB is kept boxed, and each
     * routed method unboxes it in an if, so a null flag makes the first routed call throw
     * NullPointerException.
     */
    public DBOrNetDataSourcePub(AreaSvrDBMethodConstant areaSvrDBMethod,
                                AreaSvrNetMethodConstant areaSvrNetMethod, Boolean bNetOrDB,
                                EntityManagerConstant entityManager,
                                DBEntityManagerConstant dbEntityManager, FldManagerConstant fldManager,
                                FldValuesManagerConstant fldValuesManager) {
        m_AreaSvrDBMethod = areaSvrDBMethod;
        // Read from the field assigned on the previous line, so these two assignments must stay in
        // this order.
        m_GreenDaoMethod = m_AreaSvrDBMethod.getGreenDaoMethod();
        m_AreaSvrNetMethod = areaSvrNetMethod;
        m_bNetOrDB = bNetOrDB;
        m_EntityManager = entityManager;
        m_DbEntityManager = dbEntityManager;
        m_FldManager = fldManager;
        m_FldValuesManager = fldValuesManager;
        m_ExpHelper = new ExpHelper();
    }

    /**
     * 涉及实体名
     *
     * @param taskId     网络任务ID
     * @param entityName 实体名
     * @param callBack   服务端回调类
     * @return result_value 大小类集合，为空时回调并返回null
     * @throws Exception
     */
    private List queryEntityMajorMinor(String taskId, String entityName, CxCallBack callBack) throws Exception {
        // Callers read the result by position: element 0 is the major number and element 1 the
        // minor number. For an entity whose lookup yields [3, 7], the network request goes out
        // with major 3 and minor 7.
        List result_value = m_EntityManager.queryEntityMajorMinor(entityName);
        // When no pair is found, the callback is invoked here with empty strings so the task still
        // completes, and null is returned. Callers then test the result and return at once,
        // without a network request and without calling the callback a second time.
        if (ValueUtil.isListEmpty(result_value)) {
            callBack.doAsyncTask(taskId, "", "");
            return null;
        }
        return result_value;
    }

    /**
     * 网络任务单一执行方法：参数为ID和一堆key-value键值对参数的数据查询、更新
     * 满足网络任务扩充而预设的子接口之外的需求，由用户自行指定大小类，填入参数
     *
     * @param taskId   网络任务ID
     * @param major    大类编号
     * @param minor    小类编号
     * @param params   参数：如用于查询sql、GP值等
     * @param callBack 服务端回调类
     * @throws Exception
     */
    @Override
    public void httpAsyncTask(String taskId, Integer major, Integer minor, Map params, CxCallBack callBack) throws Exception {
        // Network only: with the flag false the method returns without calling anything, the
        // callback included.
        if (m_bNetOrDB) {
            m_AreaSvrNetMethod.httpAsyncTask(taskId, major, minor, params, callBack);
        }
    }

    /**
     * Uses the instance flag. The overload below takes the mode for each call instead, so a single
     * request can go to the other back end without changing m_bNetOrDB.
     */
    @Deprecated
    @Override
    public void queryByExp(String taskId, Integer major, Integer minor, String exp, CxCallBack callBack) throws Exception {
        queryByExp(m_bNetOrDB, taskId, major, minor, exp, callBack);
    }

    @Deprecated
    @Override
    public void queryByExp(boolean bNetOrDB, String taskId, Integer major, Integer minor, String exp, CxCallBack callBack) throws Exception {
        // Network mode hands the expression to the server method, which reports through the
        // callback itself. Database mode runs the query synchronously through the database method
        // object and only then reports the list.
        if (bNetOrDB) {
            m_AreaSvrNetMethod.queryByExp(taskId, major, minor, exp, callBack);
        } else {
            List list = m_AreaSvrDBMethod.queryByExp(major, minor, exp);
            // The list is handed to the callback unchanged, with the same task id and an empty
            // third argument, as in every other local branch.
            callBack.doAsyncTask(taskId, list, "");
        }
    }

    /**
     * Entity-name form of the same pattern: the current flag picks the branch of the boolean
     * overload below.
     */
    @Deprecated
    @Override
    public void queryByExp(String taskId, String entityName, String exp, CxCallBack callBack) throws Exception {
        queryByExp(m_bNetOrDB, taskId, entityName, exp, callBack);
    }

    @Deprecated
    @Override
    public void queryByExp(boolean bNetOrDB, String taskId, String entityName, String exp, CxCallBack callBack) throws Exception {
        // Network requests are addressed by major/minor, so the entity name is translated first. A
        // failed lookup has already invoked the callback, hence the bare return.
        if (bNetOrDB) {//网络
            List result_value = queryEntityMajorMinor(taskId, entityName, callBack);
            if (ValueUtil.isListEmpty(result_value)) {
                return;
            }
            // (int) on an Object element casts to Integer and then unboxes. A non-Integer element
            // would throw ClassCastException, and a null element NullPointerException.
            m_AreaSvrNetMethod.queryByExp(taskId, (int) result_value.get(0), (int) result_value.get(1), exp, callBack);
        } else {
            // The database layer takes the entity name directly, so no entity manager lookup
            // happens on this branch.
            List list = m_AreaSvrDBMethod.queryByExp(entityName, exp);
            callBack.doAsyncTask(taskId, list, "");
        }
    }

    @Override
    public long queryCount(String taskId, Integer major, Integer minor, CxCallBack callBack) throws Exception {
        return 0;
    }

    @Override
    public long queryCount(String taskId, String entityName, CxCallBack callBack) throws Exception {
        return 0;
    }

    /**
     * The condition id>0 selects every row whose id is positive. It goes through queryByExp, so
     * the instance flag still decides the back end.
     */
    @Override
    public void queryForAll(String taskId, Integer major, Integer minor, CxCallBack callBack) throws Exception {
        queryByExp(taskId, major, minor, "id>0", callBack);
    }

    /**
     * Entity-name form of the same all-rows query. The name is turned into major/minor only if the
     * network branch is taken.
     */
    @Override
    public void queryForAll(String taskId, String entityName, CxCallBack callBack) throws Exception {
        queryByExp(taskId, entityName, "id>0", callBack);
    }

    @Override
    public void queryMultipleParameters(String taskId, String entityName, Map<String, Object> params, CxCallBack callBack) throws Exception {
        // Network mode sends the map as key-value parameters through httpAsyncTask, after
        // translating the entity name. Database mode matches the same map with the GreenDao
        // helper's field-value query and reports the list synchronously.
        if (m_bNetOrDB) {//网络
            List result_value = queryEntityMajorMinor(taskId, entityName, callBack);
            if (ValueUtil.isListEmpty(result_value)) {
                return;
            }
            m_AreaSvrNetMethod.httpAsyncTask(taskId, (int) result_value.get(0), (int) result_value.get(1), params, callBack);
        } else {
            // The entity name doubles as the table name here, with no lookup.
            List list = m_GreenDaoMethod.queryForFieldValues(entityName, params);
            callBack.doAsyncTask(taskId, list, "");
        }
    }

    @Override
    public void queryMultipleParameters(String taskId, Integer major, Integer minor, Map<String, Object> params, CxCallBack callBack) throws Exception {
        // Network mode takes the pair as given. Database mode first maps the pair to a table name
        // through m_EntityManager, then runs the same field-value match as the entity-name
        // overload.
        if (m_bNetOrDB) {
            m_AreaSvrNetMethod.httpAsyncTask(taskId, major, minor, params, callBack);
        } else {
            String entityName = m_EntityManager.queryEntityTabName(major, minor);//数据库表名
            List list = m_GreenDaoMethod.queryForFieldValues(entityName, params);
            callBack.doAsyncTask(taskId, list, "");
        }
    }

    @Override
    public void queryForFieldValues(String taskId, String entityName, Map<String, Object> params, CxCallBack callBack) throws Exception {
        // A null or empty map falls back to id>0, which returns every row with a positive id
        // instead of handing the helper nothing to join. Otherwise the helper builds the clause
        // from the map with the AND connector.
        String  where = (params != null && params.size() > 0) ?
                GreenDaoHelper.createEqualSQLWhereExpression(params, DBConstant.DB_SQL_EXPRESSION_AND) : "id>0";
        queryByExp(taskId, entityName, where, callBack);
    }

    @Override
    public void queryForFieldValues(String taskId, Integer major, Integer minor, Map<String, Object> params, CxCallBack callBack) throws Exception {
        // Same fallback as the entity-name overload. The clause then goes through queryByExp, so
        // the instance flag picks network or database.
        String  where = (params != null && params.size() > 0) ?
                GreenDaoHelper.createEqualSQLWhereExpression(params, DBConstant.DB_SQL_EXPRESSION_AND) : "id>0";
        queryByExp(taskId, major, minor, where, callBack);
    }

    @Override
    public void queryOrFieldValues(String taskId, String entityName, Map<String, Object> params, CxCallBack callBack) throws Exception {
        // params should hold at least one entry. Unlike queryForFieldValues there is no fallback
        // to id>0, and the helper's output for the map is used as the where clause as it stands.
        String where = GreenDaoHelper.createEqualSQLWhereExpression(params, DBConstant.DB_SQL_EXPRESSION_OR);
        queryByExp(taskId, entityName, where, callBack);
    }

    @Override
    public void queryOrFieldValues(String taskId, Integer major, Integer minor, Map<String, Object> params, CxCallBack callBack) throws Exception {
        // Same OR-joined clause, addressed by major/minor instead of entity name.
        String where = GreenDaoHelper.createEqualSQLWhereExpression(params, DBConstant.DB_SQL_EXPRESSION_OR);
        queryByExp(taskId, major, minor, where, callBack);
    }

    /**
     * Builds field= 'value' and passes it through queryByExp, so the value always compares as
     * text. For example, field name with value a'b gives name= 'a''b'. A null value becomes the
     * text null through String.valueOf, so it matches that text and not SQL NULL.
     */
    @Override
    public void queryForEq(String taskId, Integer major, Integer minor, String field, Object value, CxCallBack callBack) throws Exception {
        // 单引号转义，避免值中断开字符串字面量
        String where = field + "= '" + String.valueOf(value).replace("'", "''") + "'";
        queryByExp(taskId, major, minor, where, callBack);
    }

    @Override
    public void queryForEq(String taskId, String entityName, String field, Object value, CxCallBack callBack) throws Exception {
        // Same clause for an entity name. The field name is inserted as given, so it must be a
        // column of the target table.
        String where = field + "= '" + String.valueOf(value).replace("'", "''") + "'";
        queryByExp(taskId, entityName, where, callBack);
    }

    @Override
    public void queryForLike(String taskId, String entityName, String field, Object value, CxCallBack callBack) throws Exception {
        // Wraps the escaped value in % on both sides for a substring match: field title with value
        // ab gives title like '%ab%'. Percent signs and underscores inside the value are left as
        // they are, so LIKE treats them as wildcards.
        String where = field + " like '%" + String.valueOf(value).replace("'", "''") + "%'";
        queryByExp(taskId, entityName, where, callBack);
    }

    @Override
    public void queryForLike(String taskId, Integer major, Integer minor, String field, Object value, CxCallBack callBack) throws Exception {
        // Major/minor form of the same substring match, sent through the pair-based queryByExp.
        String where = field + " like '%" + String.valueOf(value).replace("'", "''") + "%'";
        queryByExp(taskId, major, minor, where, callBack);
    }

    @Override
    public void queryForLikeAnd(String taskId, Integer major, Integer minor, Map<String, Object> params, CxCallBack callBack) throws Exception {
        // The helper joins the map's LIKE terms with AND. There is no empty-map fallback here,
        // which is why queryForAllAlsoForLikeAnd checks the size before calling this method.
        String where = GreenDaoHelper.createLikeSQLWhereExpression(params, DBConstant.DB_SQL_EXPRESSION_AND);
        queryByExp(taskId, major, minor, where, callBack);
    }

    @Override
    public void queryForLikeAnd(String taskId, String entityName, Map<String, Object> params, CxCallBack callBack) throws Exception {
        // Entity-name form of the AND-joined LIKE query.
        String where = GreenDaoHelper.createLikeSQLWhereExpression(params, DBConstant.DB_SQL_EXPRESSION_AND);
        queryByExp(taskId, entityName, where, callBack);
    }

    @Override
    public void queryForLikeOr(String taskId, String entityName, Map<String, Object> params, CxCallBack callBack) throws Exception {
        // Entity-name form joined with OR, so a row matches if any one of the terms matches.
        String where = GreenDaoHelper.createLikeSQLWhereExpression(params, DBConstant.DB_SQL_EXPRESSION_OR);
        queryByExp(taskId, entityName, where, callBack);
    }

    @Override
    public void queryForLikeOr(String taskId, Integer major, Integer minor, Map<String, Object> params, CxCallBack callBack) throws Exception {
        // Major/minor form of the OR-joined LIKE query.
        String where = GreenDaoHelper.createLikeSQLWhereExpression(params, DBConstant.DB_SQL_EXPRESSION_OR);
        queryByExp(taskId, major, minor, where, callBack);
    }

    @Override
    public void queryForAllAlsoForLikeAnd(String taskId, String entityName, Map<String, Object> params, CxCallBack callBack) throws Exception {
        // params must be non-null because size() is called on it. An empty map takes the all-rows
        // path through queryForAll, so the LIKE helper is never handed an empty map from here.
        if (params.size() > 0) {
            queryForLikeAnd(taskId, entityName, params, callBack);
        } else {
            queryForAll(taskId, entityName, callBack);
        }
    }

    @Override
    public void queryForAllAlsoForLikeAnd(String taskId, Integer major, Integer minor, Map<String, Object> params, CxCallBack callBack) throws Exception {
        // Pair-based form of the same choice between an AND-joined LIKE query and the all-rows
        // query.
        if (params.size() > 0) {
            queryForLikeAnd(taskId, major, minor, params, callBack);
        } else {
            queryForAll(taskId, major, minor, callBack);
        }
    }

    @Override
    public void queryDistinct(String taskId, Integer major, Integer minor, String field, CxCallBack callBack) throws Exception {
        // There is no network distinct query: the callback is invoked at once with empty strings
        // so the task still completes. Database mode maps the pair to a table name and lists the
        // distinct values of field.
        if (m_bNetOrDB) {
            callBack.doAsyncTask(taskId, "", "");
        } else {
            String entityName = m_EntityManager.queryEntityTabName(major, minor);//数据库表名
            List list = m_GreenDaoMethod.queryDistinct(entityName, field);
            callBack.doAsyncTask(taskId, list, "");
        }
    }

    @Override
    public void queryDistinct(String taskId, String entityName, String field, CxCallBack callBack) throws Exception {
        // Entity-name form: the name is used directly as the table name on the database branch.
        if (m_bNetOrDB) {
            callBack.doAsyncTask(taskId, "", "");
        } else {
            List list = m_GreenDaoMethod.queryDistinct(entityName, field);
            callBack.doAsyncTask(taskId, list, "");
        }
    }

    @Override
    public void queryDistinctForEq(String taskId, String entityName, String fields, String field, Object value, CxCallBack callBack) throws Exception {
        // Same empty reply in network mode. In database mode fields, field and value are passed to
        // the helper unchanged.
        if (m_bNetOrDB) {
            callBack.doAsyncTask(taskId, "", "");
        } else {
            List list = m_GreenDaoMethod.queryDistinctForEq(entityName, fields, field, value);
            callBack.doAsyncTask(taskId, list, "");
        }
    }

    @Override
    public void queryDistinctForEq(String taskId, Integer major, Integer minor, String fields, String field, Object value, CxCallBack callBack) throws Exception {
        // Pair-based form: the table is resolved through m_EntityManager before the helper is
        // called.
        if (m_bNetOrDB) {
            callBack.doAsyncTask(taskId, "", "");
        } else {
            String entityName = m_EntityManager.queryEntityTabName(major, minor);//数据库表名
            List list = m_GreenDaoMethod.queryDistinctForEq(entityName, fields, field, value);
            callBack.doAsyncTask(taskId, list, "");
        }
    }

    /**
     * 分页查询数据：参数为多key-value键值对参数的数据查询
     *
     * @param taskId   网络任务ID
     * @param major    大类编号
     * @param minor    小类编号
     * @param params   参数
     * @param flag     标识：0表示重置，1表示查询
     * @param page     页码
     * @param pageSize 每页条数
     * @param callBack 服务端回调类
     * @throws Exception
     */
    @Deprecated
    @Override
    public void queryByPage(String taskId, Integer major, Integer minor, Map<String, Object> params, int flag, int page, int pageSize, CxCallBack callBack) throws Exception {
        // The default condition depends on the back end, id>0 for network and _id>0 for the local
        // tables, so an empty map selects every row with a positive key on either side. A
        // non-empty map becomes an AND-joined LIKE clause.
        String where3 = m_bNetOrDB ? "id>0" : "_id>0";
        String where = (params != null && params.size() > 0) ?
                GreenDaoHelper.createLikeSQLWhereExpression(params, DBConstant.DB_SQL_EXPRESSION_AND) : where3;
        if (this.m_bNetOrDB) {//网络
            // flag, page and pageSize reach the server unchanged. The database branch below does
            // not read flag.
            m_AreaSvrNetMethod.queryByPage(taskId, major, minor, where, flag, page, pageSize, callBack);
        } else {
            // The table comes from m_DbEntityManager here, not from m_EntityManager.
            String entityName = m_DbEntityManager.queryEntityTabName(major, minor);//数据库表名
            // The limit text is start,size with start = page - 1: page 3 with pageSize 15 gives
            // 2,15, and page 1 gives 0,15. queryExpLimit receives that string as built.
            String startPage = page - 1 + "";
            String pageProgress = startPage + "," + pageSize;
            // 查询数据
            List list = m_GreenDaoMethod.queryExpLimit(entityName, where, pageProgress);
            callBack.doAsyncTask(taskId, list, "");
        }
    }

    /**
     * 分页查询数据：参数为多key-value键值对参数的数据查询
     *
     * @param taskId   网络任务ID
     * @param major    大类编号
     * @param minor    小类编号
     * @param params   参数
     * @param page     页码
     * @param pageSize 每页条数
     * @param callBack 服务端回调类
     * @throws Exception
     */
    @Deprecated
    @Override
    public void queryByPage(String taskId, Integer major, Integer minor, Map<String, Object> params, int page, int pageSize, CxCallBack callBack) throws Exception {
        // Derives flag from the page number: page 1 gives 0 and any other page gives 1, matching
        // the reset-or-query meanings in the eight-argument overload's Javadoc.
        queryByPage(taskId, major, minor, params, page == 1 ? 0 : 1, page, pageSize, callBack);
    }

    /**
     * 分页查询数据：exp查询条件的数据查询
     *
     * @param taskId   网络任务ID
     * @param major    大类编号
     * @param minor    小类编号
     * @param exp      查询表达式
     * @param page     页码
     * @param callBack 服务端回调类
     * @throws Exception
     */
    @Deprecated
    @Override
    public void queryByPage(String taskId, Integer major, Integer minor, String exp, int page, CxCallBack callBack) throws Exception {
        // Fixes the page size at 15: page 2 becomes queryByPage with exp, page 2 and size 15.
        queryByPage(taskId, major, minor, exp, page, 15, callBack);
    }

    /**
     * 分页查询数据：exp查询条件的数据查询
     *
     * @param taskId   网络任务ID
     * @param major    大类编号
     * @param minor    小类编号
     * @param exp      查询表达式
     * @param page     页码
     * @param pageSize 每页条数
     * @param callBack 服务端回调类
     * @throws Exception
     */
    @Deprecated
    @Override
    public void queryByPage(String taskId, Integer major, Integer minor, String exp, int page, int pageSize, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {//网络
            // Same page-to-flag rule as the map-based overload: page 1 sends flag 0 and every
            // other page sends flag 1.
            m_AreaSvrNetMethod.queryByPage(taskId, major, minor, exp, page == 1 ? 0 : 1, page, pageSize, callBack);
        } else {
            String entityName = m_DbEntityManager.queryEntityTabName(major, minor);//数据库表名
            // 构造分页信息
            int endPage = page;
            int startPage = endPage - 1;
            String pageProgress = startPage + "," + pageSize;
            // 查询数据
            List list = m_GreenDaoMethod.queryExpLimit(entityName, exp, pageProgress);
            callBack.doAsyncTask(taskId, list, "");
        }
    }

    /**
     * 查询数据：exp查询条件的数据查询
     *
     * @param taskId    网络任务ID
     * @param major     大类编号
     * @param minor     小类编号
     * @param fields    查询语句字段
     * @param whereExp  查询条件，为where后面的sql语句
     * @param havingExp 分组条件，为having后面的sql语句
     * @param groupExp  分组条件，为group by后面的sql语句
     * @param orderExp  排序条件，为order by后面的sql语句
     * @param callBack  服务端回调类
     * @throws Exception
     */
    @Override
    public void query( String taskId, Integer major, Integer minor, String fields,
                       String whereExp, String havingExp, String groupExp, String orderExp,
                       CxCallBack callBack) throws Exception {
        // Network only. The trailing empty string fills the server method's last text argument.
        if (this.m_bNetOrDB) {//网络
            m_AreaSvrNetMethod.query(taskId, major, minor, fields, whereExp, havingExp, groupExp, orderExp, "", callBack);
        }
    }

    /**
     * 查询数据：exp查询条件的数据查询，where条件为空
     *
     * @param taskId    网络任务ID
     * @param major     大类编号
     * @param minor     小类编号
     * @param fields    查询语句字段
     * @param havingExp 分组条件，为having后面的sql语句
     * @param groupExp  分组条件，为group by后面的sql语句
     * @param orderExp  排序条件，为order by后面的sql语句
     * @param callBack  服务端回调类
     * @throws Exception
     */
    @Override
    public void query(String taskId, Integer major, Integer minor, String fields,
                      String havingExp, String groupExp, String orderExp,
                      CxCallBack callBack) throws Exception {
        // Same network call with whereExp sent as an empty string.
        if (this.m_bNetOrDB) {//网络
            m_AreaSvrNetMethod.query(taskId, major, minor, fields, "", havingExp, groupExp,
                    orderExp, "", callBack);
        }
    }

    /**
     * 查询数据：exp查询条件的数据查询
     *
     * @param taskId    网络任务ID
     * @param major     大类编号
     * @param minor     小类编号
     * @param fields    查询语句字段
     * @param whereExp  查询条件语句
     * @param havingExp 条件语句
     * @param callBack  服务端回调类
     * @throws Exception
     */
    @Override
    public void query(String taskId, Integer major, Integer minor, String fields,
                      String whereExp, String havingExp, CxCallBack callBack)
            throws Exception{
        // Network only. Forwards to the shorter server overload that takes only fields, where and
        // having.
        if (this.m_bNetOrDB) {//网络
            m_AreaSvrNetMethod.query(taskId, major, minor, fields, whereExp, havingExp, callBack);
        }
    }

    /**
     * 查询数据：exp查询条件的数据查询
     *
     * @param taskId    网络任务ID
     * @param major     大类编号
     * @param minor     小类编号
     * @param params    参数
     * @param flag      标识：0表示重置，1表示查询
     * @param page      页码
     * @param pageSize  每页条数
     * @param callBack  服务端回调类
     * @throws Exception
     */
    @Override
    public void query(String taskId, Integer major, Integer minor, Map<String, Object> params,
                      int flag, int page, int pageSize, CxCallBack callBack)
            throws Exception {
        // Database mode goes through the deprecated paged query. flag is forwarded, but that
        // branch builds its limit text from page and pageSize only.
        if (this.m_bNetOrDB) {//网络
            m_AreaSvrNetMethod.query(taskId, major, minor, params, flag, page, pageSize, callBack);
        } else {
            queryByPage(taskId, major, minor, params, flag, page, pageSize, callBack);
        }
    }

    /**
     * 查询数据：exp查询条件的数据查询
     *
     * @param taskId    网络任务ID
     * @param major     大类编号
     * @param minor     小类编号
     * @param params    参数
     * @param page      页码
     * @param pageSize  每页条数
     * @param callBack  服务端回调类
     * @throws Exception
     */
    @Override
    public void query(String taskId, Integer major, Integer minor, Map<String, Object> params, int page,
                      int pageSize, CxCallBack callBack)
            throws Exception {
        // Network mode derives the flag here (page 1 gives 0, otherwise 1), and database mode lets
        // queryByPage derive it the same way, so both back ends see the same mapping.
        if (this.m_bNetOrDB) {//网络
            m_AreaSvrNetMethod.query(taskId, major, minor, params, page == 1 ? 0 : 1, page, pageSize, callBack);
        } else {
            queryByPage(taskId, major, minor, params, page, pageSize, callBack);
        }
    }

    /**
     * 查询数据：exp查询条件的数据查询，每页15条
     *
     * @param taskId    网络任务ID
     * @param major     大类编号
     * @param minor     小类编号
     * @param fields    查询语句字段
     * @param whereExp  查询条件语句
     * @param havingExp 条件语句
     * @param page      页码
     * @param callBack  服务端回调类
     * @throws Exception
     */
    @Override
    public void query(String taskId, Integer major, Integer minor, String fields,
                      String whereExp, String havingExp, int page, CxCallBack callBack) throws Exception {
        // Page size fixed at 15 with the usual flag rule: page 5 sends flag 1, page 5, size 15.
        if (this.m_bNetOrDB) {//网络
            m_AreaSvrNetMethod.query(taskId, major, minor, fields, whereExp, havingExp,
                    page == 1 ? 0 : 1, page, 15, callBack);
        }
    }

    /**
     * 查询数据：exp查询条件的数据查询，每页15条
     *
     * @param taskId    网络任务ID
     * @param major     大类编号
     * @param minor     小类编号
     * @param fields    查询语句字段
     * @param havingExp 分组条件，为having后面的sql语句
     * @param groupExp  分组条件，为group by后面的sql语句
     * @param orderExp  排序条件，为order by后面的sql语句
     * @param page      页码
     * @param callBack  服务端回调类
     * @throws Exception
     */
    @Override
    public void query(String taskId, Integer major, Integer minor, String fields,
                      String havingExp, String groupExp, String orderExp,
                      int page, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {//网络
            // whereExp and the argument after orderExp are sent as null here, whereas the unpaged
            // overloads above send empty strings.
            m_AreaSvrNetMethod.query(taskId, major, minor, fields, null, havingExp, groupExp,
                    orderExp, null, page == 1 ? 0 : 1, page, 15, callBack);
        }
    }

    @Override
    public void querySQL(String taskId, Integer major, Integer minor, String sql, Map params, CxCallBack callBack) throws Exception {
        // Raw SQL and its parameters are only forwarded in network mode.
        if (this.m_bNetOrDB) {//网络
            m_AreaSvrNetMethod.querySQL(taskId, major, minor, sql, params, callBack);
        }
    }

    @Override
    public void deleteByKey(String taskId, Integer major, Integer minor, Object key, CxCallBack callBack) throws Exception {
        // Network mode sends the key as text, so key must be non-null: key 42 is sent as 42 in
        // text form. Database mode resolves the pair to a table, deletes synchronously and then
        // reports empty strings to mark completion.
        if (this.m_bNetOrDB) {
            m_AreaSvrNetMethod.delete(taskId, major, minor, key.toString(), callBack);
        } else {
            String entityName = m_EntityManager.queryEntityTabName(major, minor);//数据库表名
            m_GreenDaoMethod.deleteByKey(entityName, key);
            callBack.doAsyncTask(taskId, "", "");
        }
    }

    /**
     * 查询数据：exp查询条件的数据查询
     *
     * @param taskId      网络任务ID
     * @param major       大类编号
     * @param minor       小类编号
     * @param unionPart1  union的第一部分语句
     * @param unionPart2  union的第二部分语句，为union后面的sql语句
     * @param unionPart3  union语句片段
     * @param unionPart4  union语句片段
     * @param unionPart5  union语句片段
     * @param unionPart6  union语句片段
     * @param unionPart7  union语句片段
     * @param flag        标识
     * @param page        页码
     * @param pageSize    每页条数
     * @param callBack    服务端回调类
     * @throws Exception
     */
    @Override
    public void queryUnion(String taskId, Integer major, Integer minor, String unionPart1, String unionPart2, String unionPart3,
                           String unionPart4, String unionPart5, String unionPart6, String unionPart7,
                           int flag, int page, int pageSize, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {//网络
            // Network only; flag, page and pageSize are forwarded unchanged.
            m_AreaSvrNetMethod.queryUnion(taskId, major, minor, unionPart1, unionPart2, unionPart3,
                    unionPart4, unionPart5, unionPart6, unionPart7, flag, page, pageSize, callBack);
        }
    }

    /**
     * 查询数据：exp查询条件的数据查询
     *
     * @param taskId      网络任务ID
     * @param major       大类编号
     * @param minor       小类编号
     * @param unionPart1  union的第一部分语句
     * @param unionPart2  union的第二部分语句，为union后面的sql语句
     * @param unionPart3  union语句片段
     * @param unionPart4  union语句片段
     * @param unionPart5  union语句片段
     * @param unionPart6  union语句片段
     * @param unionPart7  union语句片段
     * @param page        页码，-1时标识和每页条数也传-1
     * @param callBack    服务端回调类
     * @throws Exception
     */
    @Override
    public void queryUnion(String taskId, Integer major, Integer minor, String unionPart1,
                           String unionPart2, String unionPart3, String unionPart4, String unionPart5,
                           String unionPart6, String unionPart7, int page, CxCallBack callBack)
            throws Exception {
        if (this.m_bNetOrDB) {//网络
            // page -1 means unpaged: flag, page and size are all sent as -1. Otherwise flag is 0
            // for page 1 and 1 for any other page, with size 15; page 3 sends flag 1, page 3, size
            // 15.
            m_AreaSvrNetMethod.queryUnion(taskId, major, minor, unionPart1, unionPart2, unionPart3,
                    unionPart4, unionPart5, unionPart6, unionPart7,
                    page == -1 ? page : (page == 1 ? 0 : 1), page, page == -1 ? page : 15, callBack);
        }
    }


    /**
     * 查询数据：exp查询条件的数据查询
     *
     * @param taskId      网络任务ID
     * @param major       大类编号
     * @param minor       小类编号
     * @param unionPart1  union的第一部分语句
     * @param unionPart2  union的第二部分语句，为union后面的sql语句
     * @param unionPart3  union语句片段
     * @param unionPart4  union语句片段
     * @param unionPart5  union语句片段
     * @param unionPart6  union语句片段
     * @param page        页码，-1时标识和每页条数也传-1
     * @param callBack    服务端回调类
     * @throws Exception
     */
    @Override
    public void queryUnion(String taskId, Integer major, Integer minor, String unionPart1,
                           String unionPart2, String unionPart3, String unionPart4, String unionPart5,
                           String unionPart6, int page, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {//网络
            // The six-part form leaves the sixth server slot null and puts unionPart6 in the
            // seventh, so the last fragment keeps the final position. Paging follows the same -1
            // and 15-per-page rule.
            m_AreaSvrNetMethod.queryUnion(taskId, major, minor, unionPart1, unionPart2, unionPart3,
                    unionPart4, unionPart5, null, unionPart6,
                    page == -1 ? page : (page == 1 ? 0 : 1), page, page == -1 ? page : 15, callBack);
        }
    }

    /**
     * 查询数据：exp查询条件的数据查询
     *
     * @param taskId      网络任务ID
     * @param major       大类编号
     * @param minor       小类编号
     * @param unionPart1  union的第一部分语句
     * @param unionPart2  union的第二部分语句，为union后面的sql语句
     * @param unionPart3  union语句片段
     * @param unionPart4  union语句片段
     * @param unionPart5  union语句片段
     * @param page        页码，-1时标识和每页条数也传-1
     * @param callBack    服务端回调类
     * @throws Exception
     */
    @Override
    public void queryUnion(String taskId, Integer major, Integer minor, String unionPart1,
                           String unionPart2, String unionPart3, String unionPart4, String unionPart5,
                           int page, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {//网络
            // Slots six and seven are sent as null, with the same paging rule as the seven-part
            // form.
            m_AreaSvrNetMethod.queryUnion(taskId, major, minor, unionPart1, unionPart2, unionPart3,
                    unionPart4, unionPart5, null, null,
                    page == -1 ? page : (page == 1 ? 0 : 1), page, page == -1 ? page : 15, callBack);
        }
    }

    /**
     * 查询数据：exp查询条件的数据查询，不分页（标识、页码、每页条数均传-1）
     *
     * @param taskId      网络任务ID
     * @param major       大类编号
     * @param minor       小类编号
     * @param unionPart1  union的第一部分语句
     * @param unionPart2  union的第二部分语句，为union后面的sql语句
     * @param unionPart3  union语句片段
     * @param unionPart4  union语句片段
     * @param unionPart5  union语句片段
     * @param callBack    服务端回调类
     * @throws Exception
     */
    @Override
    public void queryUnion(String taskId, Integer major, Integer minor, String unionPart1, String unionPart2, String unionPart3,
                           String unionPart4, String unionPart5, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {//网络
            // Always unpaged: flag, page and size are all -1, whatever the other arguments are.
            m_AreaSvrNetMethod.queryUnion(taskId, major, minor, unionPart1, unionPart2, unionPart3,
                    unionPart4, unionPart5, null, null,
                    -1, -1, -1, callBack);
        }
    }

    /**
     * 查询数据：exp查询条件的数据查询
     *
     * @param taskId      网络任务ID
     * @param major       大类编号
     * @param minor       小类编号
     * @param fields      查询字段语句
     * @param whereExp     查询条件语句
     * @param havingExp   分组条件语句
     * @param groupExp    分组条件语句
     * @param orderExp    排序条件，为order by后面的sql语句
     * @param subExp      子查询语句
     * @param subFromExp  子查询参数
     * @param subWhereExp 子查询参数
     * @param subGroupExp 子查询参数
     * @param count       每页显示数量
     * @param callBack    服务端回调类
     * @throws Exception
     */
    @Override
    public void queryGra(String taskId, Integer major, Integer minor, String fields,
                         String whereExp, String havingExp, String groupExp, String orderExp,
                         String subExp, Integer subFromExp, Integer subWhereExp, Integer subGroupExp,
                         Integer count, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {//网络
            // Network only; every part is forwarded unchanged, including count.
            m_AreaSvrNetMethod.queryGra(taskId, major, minor, fields, whereExp, havingExp, groupExp,
                    orderExp, subExp, subFromExp, subWhereExp, subGroupExp, count, callBack);
        }
    }

    @Override
    public void queryGra(String taskId, Integer major, Integer minor, String fields,
                         String havingExp, String groupExp, Integer count, CxCallBack callBack)
            throws Exception {
        if (this.m_bNetOrDB) {//网络
            // Short form: where, order and sub-query text are null and the three sub-query
            // integers are -1, so only fields, having, group and count carry values.
            m_AreaSvrNetMethod.queryGra(taskId, major, minor, fields, null, havingExp, groupExp,
                    null, null, -1, -1, -1, count, callBack);
        }
    }

    /**
     * 根据主键删除
     *
     * @param taskId      网络任务ID
     * @param entityName  实体名
     * @param key         主键值
     * @param callBack   服务端回调类
     * @throws Exception
     */
    @Override
    public void deleteByKey(String taskId, String entityName, Object key, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {
            // The entity name is resolved to a pair before the network delete. A failed lookup has
            // already completed the task through the callback.
            List result_value = queryEntityMajorMinor(taskId, entityName, callBack);
            if (ValueUtil.isListEmpty(result_value)) {
                return;
            }
            // 直接查询异步请求返回
            m_AreaSvrNetMethod.delete(taskId, (int)result_value.get(0), (int)result_value.get(1), key.toString(), callBack);
        } else {
            // The entity name is used directly as the table name, whereas the pair overload looks
            // the table up through m_EntityManager.
            String tabName = entityName;//数据库表名
            m_GreenDaoMethod.deleteByKey(tabName, key);
            callBack.doAsyncTask(taskId, "", "");
        }
    }

    @Override
    public void create(String taskId, Integer major, Integer minor, Map values, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {
            // The network insert goes by pair. The database insert gets the pair directly, and the
            // callback fires with empty strings only after add returns.
            m_AreaSvrNetMethod.add(taskId, major, minor, values, callBack);
        } else {
            m_AreaSvrDBMethod.add(major, minor, values);
            callBack.doAsyncTask(taskId, "", "");
        }
    }

    @Override
    public void create(String taskId, String entityName, Map values, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {
            // 实体名translate major/minor
            List result_value = queryEntityMajorMinor(taskId, entityName, callBack);
            if (ValueUtil.isListEmpty(result_value)) {
                return;
            }
            // 直接查询异步请求返回
            m_AreaSvrNetMethod.add(taskId, (int) result_value.get(0), (int) result_value.get(1), values, callBack);
        } else {
            // The database layer takes the entity name itself, with no lookup.
            m_AreaSvrDBMethod.add(entityName, values);
            callBack.doAsyncTask(taskId, "", "");
        }
    }

    @Override
    public void update(String taskId, String entityName, Map values, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {
            // Same translation as create; the network update receives the values map as given.
            List result_value = queryEntityMajorMinor(taskId, entityName, callBack);
            if (ValueUtil.isListEmpty(result_value)) {
                return;
            }
            m_AreaSvrNetMethod.updateAtt(taskId, (int) result_value.get(0), (int) result_value.get(1), values, callBack);
        } else {
            // Database mode updates by entity name synchronously and then reports empty strings.
            m_AreaSvrDBMethod.updateAtt(entityName, values);
            callBack.doAsyncTask(taskId, "", "");
        }
    }

    @Override
    public void update(String taskId, Integer major, Integer minor, Map values, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {
            m_AreaSvrNetMethod.updateAtt(taskId, major, minor, values, callBack);
        } else {
            // The pair is mapped to a table through m_EntityManager before the local update.
            String tabName = m_EntityManager.queryEntityTabName(major, minor);//数据库表名
            m_AreaSvrDBMethod.updateAtt(tabName, values);
            callBack.doAsyncTask(taskId, "", "");
        }
    }

    @Override
    public void update(String taskId, String entityName, String id, Map values, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {
            List result_value = queryEntityMajorMinor(taskId, entityName, callBack);
            if (ValueUtil.isListEmpty(result_value)) {
                return;
            }
            m_AreaSvrNetMethod.updateAtt(taskId, (int) result_value.get(0), (int) result_value.get(1), id, values, callBack);
        } else {
            // In database mode the id is written into the caller's values map under the key id
            // before the update, so the map passed in is changed and any existing id entry is
            // replaced.
            values.put("id", id);
            m_AreaSvrDBMethod.updateAtt(entityName, values);
            callBack.doAsyncTask(taskId, "", "");
        }
    }

    @Override
    public void update(String taskId, Integer major, Integer minor, String id, Map values, CxCallBack callBack)
            throws Exception {
        if (this.m_bNetOrDB) {
            // Network mode passes id as its own argument to the server update.
            m_AreaSvrNetMethod.updateAtt(taskId, major, minor, id, values, callBack);
        } else {
            String tabName = m_EntityManager.queryEntityTabName(major, minor);//数据库表名
            // Same id insertion into the caller's map, after the pair has been mapped to a table
            // name.
            values.put("id", id);
            m_AreaSvrDBMethod.updateAtt(tabName, values);
            callBack.doAsyncTask(taskId, "", "");
        }
    }

    @Override
    public void updateAtt(String taskId, Integer major, Integer minor, Map values, CxCallBack callBack) throws Exception {
        // Network only; in database mode nothing is called, the callback included.
        if (this.m_bNetOrDB) {
            m_AreaSvrNetMethod.updateAtt(taskId, major, minor, values, callBack);
        }
    }

    @Override
    public void getGraph(String taskId, Integer major, Integer minor, String condition, CxCallBack callBack) throws Exception {
        // Network only.
        if (this.m_bNetOrDB) {
            m_AreaSvrNetMethod.getGraph(taskId, major, minor, condition, callBack);
        }
    }

    @Override
    public void getGraph(String taskId, String entityName, String condition, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {
            // Resolves the entity name first. The (Integer) casts require Integer elements; a null
            // element is passed on as null.
            List result_value = queryEntityMajorMinor(taskId, entityName, callBack);
            if (ValueUtil.isListEmpty(result_value)) {
                return;
            }
            m_AreaSvrNetMethod.getGraph(taskId, (Integer) result_value.get(0), (Integer) result_value.get(1), condition, callBack);
        }
    }

    @Override
    public void getGraphs(String taskId, Integer major, Integer minor, String condition, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {
            // Network only.
            m_AreaSvrNetMethod.getGraphs(taskId, major, minor, condition, callBack);
        }
    }

    @Override
    public void getGraphs(String taskId, String entityName, String condition, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {
            // Same translation and early return as getGraph, then the plural server call.
            List result_value = queryEntityMajorMinor(taskId, entityName, callBack);
            if (ValueUtil.isListEmpty(result_value)) {
                return;
            }
            m_AreaSvrNetMethod.getGraphs(taskId, (Integer) result_value.get(0), (Integer) result_value.get(1), condition, callBack);
        }
    }

    @Override
    public void queryAttGraByWin(String taskId, String entityName, String condition, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {
            // Network only; a failed lookup ends with the callback already answered.
            List result_value = queryEntityMajorMinor(taskId, entityName, callBack);
            if (ValueUtil.isListEmpty(result_value)) {
                return;
            }
            m_AreaSvrNetMethod.queryAttGraByWin(taskId, (Integer) result_value.get(0), (Integer) result_value.get(1), condition, callBack);
        }
    }

    @Override
    public void queryAttGraByWin(String taskId, Integer major, Integer minor, String condition, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {
            // The database branch returns a Map rather than a list, and the callback receives that
            // map.
            m_AreaSvrNetMethod.queryAttGraByWin(taskId, major, minor, condition, callBack);
        } else {
            Map list = m_AreaSvrDBMethod.queryAttGraByWin(major, minor, condition);
            callBack.doAsyncTask(taskId, list, "");
        }
    }

    @Override
    public void setbNetOrDB(Boolean netOrDB) {
        // Each routed method reads the field when it is called, so the switch takes effect from
        // the next call. A null value makes later routed calls throw NullPointerException on
        // unboxing.
        m_bNetOrDB = netOrDB;
    }

    @Override
    public void getSequence(String taskId, Integer major, Integer minor, CxCallBack callBack) throws Exception {
        if (this.m_bNetOrDB) {
            // Database mode resolves the table through m_DbEntityManager and passes the helper's
            // result straight to the callback.
            m_AreaSvrNetMethod.getSequence(taskId, major, minor, callBack);
        } else {
            String tabName = m_DbEntityManager.queryEntityTabName(major, minor);//数据库表名
            callBack.doAsyncTask(taskId, m_GreenDaoMethod.getSequence(tabName), "");
        }
    }

    @Override
    public void query2(String taskId, Integer major, Integer minor, Map params, CxCallBack callBack) throws Exception {
        // Network only, with the parameters as a map.
        if (this.m_bNetOrDB) {
            m_AreaSvrNetMethod.query2(taskId, major, minor, params, callBack);
        }
    }

    @Override
    public void queryUnion2(String taskId, Integer major, Integer minor, Map params, CxCallBack callBack) throws Exception {
        // Network only; the map form of the union query.
        if (this.m_bNetOrDB) {
            m_AreaSvrNetMethod.queryUnion2(taskId, major, minor, params, callBack);
        }
    }

    @Override
    public void querySQL2(String taskId, Integer major, Integer minor, Map params, CxCallBack callBack) throws Exception {
        // Network only; the map form of the SQL query.
        if (this.m_bNetOrDB) {
            m_AreaSvrNetMethod.querySQL2(taskId, major, minor, params, callBack);
        }
    }
}
