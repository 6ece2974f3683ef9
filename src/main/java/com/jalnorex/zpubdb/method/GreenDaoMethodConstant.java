package com.jalnorex.zpubdb.method;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * GreenDaoMethodConstant
 */

public interface GreenDaoMethodConstant {

    /**
     * @param tablename
     * @return AbstractDao
     * @throws Exception
     */
    public AbstractDao queryDao(String tablename) throws Exception;

    /**
     * @param tableName
     * @return String[]
     * @throws Exception
     */
    public String[] queryAllColumns(String tableName) throws Exception;

    /**
     * Method queryBuilder
     *
     * @param entity
     * @return QueryBuilder
     * @throws Exception
     */
    public QueryBuilder queryBuilder(Class entity) throws Exception;

    public QueryBuilder queryBuilder(String tableName) throws Exception;


    /**
     * Method queryForAll:
     *
     * @param clazz
     * @throws Exception
     */
    public List queryForAll(Class clazz) throws Exception;

    /**
     * Method queryForAll
     *
     * @param tablename
     * @return List
     * @throws Exception
     */
    public List queryForAll(String tablename) throws Exception;

    /**
     * Method queryCount:
     *
     * @param tablename
     * @throws Exception
     */
    public long queryCount(String tablename) throws Exception;

    /**
     * Method queryForFieldValues:
     *
     * @param tableName
     * @param mapFieldValues
     * @throws Exception
     */
    public List queryForFieldValues(String tableName, Map<String, Object> mapFieldValues)
            throws Exception;

    /**
     * Method queryForFieldValues
     *
     * @param clazz
     * @param mapFieldValues
     * @return List
     * @throws Exception
     */
    public List queryForFieldValues(Class clazz, Map<String, Object> mapFieldValues)
            throws Exception;

    public List queryOrFieldValues(String tableName, Map<String, Object> mapFieldValues)
            throws Exception;

    public List queryOrFieldValues(Class clazz, Map<String, Object> mapFieldValues)
            throws Exception;

    /**
     * Method queryForFieldValues:
     *
     * @param clazz
     * @param expression: Expression
     * @throws Exception
     */
    public List queryForFieldValues(Class clazz, String expression) throws Exception;

    /**
     * Method queryForFieldValues
     *
     * @param tableName
     * @param expression
     * @return List
     * @throws Exception
     */
    public List queryForFieldValues(String tableName, String expression) throws Exception;


    /**
     * Method queryForEq:
     *
     * @param clazz
     * @param columnName
     * @param arg
     * @throws Exception
     */
    public List queryForEq(Class clazz, String columnName, Object arg) throws Exception;


    List queryForEq(String tablename, String columnName, Object arg) throws Exception;

    /**
     * Method queryForLike:
     *
     * @param clazz
     * @param columnName
     * @param arg
     * @throws Exception
     */
    public List queryForLike(Class clazz, String columnName, Object arg) throws Exception;


    public List queryForLikeAnd(Class clazz, Map<String, Object> mapFieldValues) throws Exception;


    public List queryForLikeAnd(String tablename, Map<String, Object> mapFieldValues)
            throws Exception;

    /**
     * Method queryForLikeOr
     *
     * @param tablename
     * @param mapFieldValues
     * @throws Exception
     * @return List
     */
    public List queryForLikeOr(String tablename, Map<String, Object> mapFieldValues)
            throws Exception;


    /**
     * Method queryForAllAlsoForLikeAnd
     *
     * @param tablename
     * @param mapFieldValues
     * @throws Exception
     * @return List
     */
    public List queryForAllAlsoForLikeAnd(String tablename, Map<String, Object> mapFieldValues)
            throws Exception;


    /**
     * Method queryDistinct
     *
     * @param clazz
     * @throws Exception
     * @return List
     */
    public List queryDistinct(Class clazz) throws Exception;

    /**
     * Method queryDistinct
     *
     * @param clazz
     * @param distinctColumn
     * @return List
     * @throws Exception
     */
    public List queryDistinct(Class clazz, String distinctColumn) throws Exception;


    /**
     * Method queryDistinct
     *
     * @param tablename
     * @param distinctColumn
     * @return List
     * @throws Exception
     */
    public List queryDistinct(String tablename, String distinctColumn) throws Exception;


    /**
     * Method queryDistinctForEq
     *
     * @param clazz
     * @param distinctColumn
     * @param whereColumn
     * @param args
     * @throws Exception
     * @return List
     */
    public List queryDistinctForEq(Class clazz, String distinctColumn, String whereColumn,
                                   Object args) throws Exception;

    /**
     * Method queryDistinctForEq
     *
     * @param tablename
     * @param distinctColumn
     * @param whereColumn
     * @param args
     * @throws Exception
     * @return List
     */
    public List queryDistinctForEq(String tablename, String distinctColumn, String whereColumn,
                                   Object args) throws Exception;


    /**
     * Method queryDistinctByExp
     *
     * @param tablename      table name
     * @param distinctColumn distinct column
     * @param expression     where expression
     * @return List
     * @throws Exception
     */
    public List queryDistinctByExp(String tablename, String distinctColumn,
                                   String expression) throws Exception;

    /**
     * Method queryOrderByDescLimit
     *
     * @param tablename table name
     * @param orderColumn column ordered descending
     * @param expression limit expression
     * @return List
     * @throws Exception
     */
    public List queryOrderByDescLimit(String tablename, String orderColumn,
                                      String expression) throws Exception;

    /**
     * Method queryLimit
     *
     * @param tablename table name
     * @param expression limit expression
     * @return List
     * @throws Exception
     */
    public List queryLimit(String tablename, String expression) throws Exception;

    /**
     * Method queryExpLimit
     *
     * @param tablename table name
     * @param exp where expression, may be empty
     * @param expression limit expression
     * @return List
     * @throws Exception
     */
    List queryExpLimit(String tablename, String exp, String expression) throws Exception;

    public List queryBySQL(String tableName, String sql) throws Exception;

    public List queryBySQL(Class clazz, String sql) throws Exception;

    /**
     * Method queryBySQL
     *
     * @param sql
     * @return List
     * @throws Exception
     */
    public List queryBySQL(String sql) throws Exception;


    public void deleteForEq(Class clazz, String columnName, Object arg) throws Exception;


    public void deleteByKey(Class clazz, Object primaryKey) throws Exception;

    /**
     * Method deleteByKey:
     *
     * @param tablename
     * @param primaryKey
     * @throws Exception
     */
    public void deleteByKey(String tablename, Object primaryKey) throws Exception;

    /**
     * Method deleteByExp
     *
     * @param tablename
     * @param expression
     * @throws Exception void
     */
    public void deleteByExp(String tablename, String expression) throws Exception;

    /**
     * Method deleteAll
     *
     * @param clazz
     * @throws Exception void
     */
    public void deleteAll(Class clazz) throws Exception;

    /**
     * Method deleteAll
     *
     * @param tablename
     * @throws Exception void
     */
    public void deleteAll(String tablename) throws Exception;

    public long createOrUpdate(Class clazz, Object entity) throws Exception;


    public void create(Object entity) throws Exception;

    /**
     * Method create
     *
     * @param sql
     * @throws Exception void
     */
    public void create(String sql) throws Exception;

    public void update(Class clazz, Object entity) throws Exception;

    public void updateInTx(Class eClass, List list) throws Exception;

    /**
     * Method update 修改多个属性值
     *
     * @param clazz         entity class of the table
     * @param setValue      set clause, e.g. columnName='value'
     * @param expression    sql expression
     * @throws Exception
     */
    public void update(Class clazz, String setValue, String expression) throws Exception;

    /**
     * 修改表,单个表字段值通过 where条件
     *
     * @param tableName       表
     * @param setValue        字段及值
     * @param expressionValue where条件
     * @throws Exception
     */
    void updateData(String tableName, String setValue, String expressionValue) throws Exception;

    /**
     * Method updateData
     *
     * @param context
     * @param tableName
     * @param map
     * @param whereClause
     */
    void updateData(Context context, String tableName, Map map, String whereClause);

    /**
     * Method queryLastRecordValues
     *
     * @param tableName
     * @return last record of the table, or null
     */
    public Object queryLastRecordValues(String tableName);

    /**
     * Method insertData
     *
     * @param tableName
     * @return long
     */
    public long insertData(String tableName, String values) throws Exception;


    /**
     * Method getSequence 序列号,记录本地库id
     *
     * @param tableName
     * @return long
     */
    public long getSequence(String tableName);

}
