/*
 * Implements GreenDaoMethodConstant on top of a greenDAO DaoSessionHelper and a raw
 * SQLiteDatabase, both taken from DbManager when the object is built. Entity-class calls look up
 * their AbstractDao in getEntityToDao. Table-name calls go through queryDao, which tries the exact
 * name and then its upper-case form, and detaches cached entities. Map and expression filters go
 * through a greenDAO QueryBuilder with a StringCondition. Distinct, limit and free SQL queries run
 * through rawQuery, and GreenDaoHelper maps their rows into entity objects or per-row maps.
 * Deletes and updates use either the dao methods or execSQL on the shared database, and
 * getInstance hands out one lazily created shared object.
 */
package com.jalnorex.zpubdb.method;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zcommon.util.LogUtil;
import com.jalnorex.zpubdb.DbManager;
import com.jalnorex.zpubdb.constant.DBConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * GreenDaoMethod
 */

public class GreenDaoMethod implements GreenDaoMethodConstant {

    /**
     * Set once in the constructor, so DbManager must already be set up before the first
     * getInstance or new call.
     */
    private DaoSessionHelper m_daoSessionHelper;
    private SQLiteDatabase m_database;
    /**
     * Created on the first getInstance call; the constructor stays public, so other separate
     * instances can still be made.
     */
    private static GreenDaoMethod m_greenDaoMethod = null;

    public static GreenDaoMethod getInstance() {
        if (m_greenDaoMethod == null) {
            m_greenDaoMethod = new GreenDaoMethod();
        }
        return m_greenDaoMethod;
    }

    public GreenDaoMethod() {
        DbManager dbManager = DbManager.getInstance();
        m_daoSessionHelper = dbManager.getDaoSessionHelper();
        // Captured once; updateData(Context, ...) fetches the database from DbManager again
        // instead of using this field.
        m_database = dbManager.getSqlDB();
    }

    /**
     * @param tablename
     * @return Dao
     * @throws Exception
     */
    @Override
    public AbstractDao queryDao(String tablename) throws Exception {

        AbstractDao dao = null;
        Map tableToDao = m_daoSessionHelper.getEntityTabNameToDao();
        // The map is keyed by table name: the exact name is tried first, then its upper-case form,
        // so "user" can also find "USER".
        dao = (AbstractDao) tableToDao.get(tablename);

        if (dao == null) {
            dao = (AbstractDao) tableToDao.get(tablename.toUpperCase());
        }

        if (dao != null) {
            // Clears this dao's identity scope, so the next load reads rows from the database
            // instead of returning entities already held in the session.
            dao.detachAll();
        }
        // Null for an unknown table. queryBuilder(String) and queryForAll(String) check for this,
        // while callers such as queryAllColumns, queryCount and deleteAll(String) call the dao
        // directly and throw NullPointerException.
        return dao;
    }

    @Override
    public String[] queryAllColumns(String tablename) throws Exception {

        AbstractDao dao = queryDao(tablename);

        // Lists the non-primary-key columns only.
        return dao.getNonPkColumns();
    }

    @Override
    public QueryBuilder queryBuilder(Class clazz) throws Exception {
        // A class with no registered dao gives null from get, and the call then throws
        // NullPointerException.
        return ((AbstractDao) m_daoSessionHelper.getEntityToDao().get(clazz)).queryBuilder();
    }

    @Override
    public QueryBuilder queryBuilder(String tablename) throws Exception {
        QueryBuilder queryBuilder = null;

        AbstractDao dao = queryDao(tablename);
        if (dao != null) {
            queryBuilder = dao.queryBuilder();
        }

        return queryBuilder;
    }

    @Override
    public List queryForAll(Class clazz) throws Exception {
        return ((AbstractDao) m_daoSessionHelper.getEntityToDao().get(clazz)).loadAll();
    }

    @Override
    public List queryForAll(String tablename) throws Exception {

        // Stays empty when the table name matches no dao.
        List list = new ArrayList();

        AbstractDao dao = queryDao(tablename);
        if (dao != null) {
            list = dao.loadAll();
        }

        return list;
    }

    @Override
    public long queryCount(String tablename) throws Exception {
        return queryDao(tablename).count();
    }

    @Override
    public List queryForFieldValues(String tableName, Map<String, Object> mapFieldValues)
            throws Exception {

        // Builds text like "a= '1' AND b= '2'", which queryForFieldValues(String, String) then
        // uses as a raw WHERE condition.
        String expression = GreenDaoHelper.createEqualSQLWhereExpression(mapFieldValues,
                DBConstant.DB_SQL_EXPRESSION_AND);

        return queryForFieldValues(tableName, expression);
    }

    @Override
    public List queryForFieldValues(Class clazz, Map<String, Object> mapFieldValues)
            throws Exception {
        String expression = GreenDaoHelper.createEqualSQLWhereExpression(mapFieldValues,
                DBConstant.DB_SQL_EXPRESSION_AND);
        return queryForFieldValues(clazz, expression);
    }

    @Override
    public List queryOrFieldValues(String tableName, Map<String, Object> mapFieldValues)
            throws Exception {

        String expression = GreenDaoHelper.createEqualSQLWhereExpression(mapFieldValues,
                DBConstant.DB_SQL_EXPRESSION_OR);
        return queryForFieldValues(tableName, expression);
    }

    @Override
    public List queryOrFieldValues(Class clazz, Map<String, Object> mapFieldValues)
            throws Exception {
        String expression = GreenDaoHelper.createEqualSQLWhereExpression(mapFieldValues,
                DBConstant.DB_SQL_EXPRESSION_OR);
        return queryForFieldValues(clazz, expression);
    }

    @Override
    public List queryForFieldValues(Class clazz, String expression) throws Exception {
        QueryBuilder builder = queryBuilder(clazz);
        // StringCondition puts the expression text as it is into the WHERE clause of the generated
        // query.
        builder = builder.where(new WhereCondition.StringCondition(expression));
        return builder.list();

    }

    @Override
    public List queryForFieldValues(String tableName, String expression) throws Exception {
        QueryBuilder builder = queryDao(tableName).queryBuilder();
        builder = builder.where(new WhereCondition.StringCondition(expression));
        return builder.list();
    }


    @Override
    public List queryForEq(Class clazz, String columnName, Object arg) throws Exception {
        QueryBuilder builder = queryBuilder(clazz);
        // The value goes in as a bound parameter, turned into a string by String.valueOf, so a
        // null arg binds the text "null"; the column name is joined into the text.
        builder = builder.where(new WhereCondition.StringCondition(columnName + "= ?",
                String.valueOf(arg)));
        return builder.list();

    }

    @Override
    public List queryForEq(String tableName, String columnName, Object arg) throws Exception {
        QueryBuilder builder = queryDao(tableName).queryBuilder();
        builder = builder.where(new WhereCondition.StringCondition(columnName + "= ?",
                String.valueOf(arg)));
        return builder.list();
    }

    @Override
    public List queryForLike(Class clazz, String columnName, Object arg) throws Exception {
        QueryBuilder builder = queryBuilder(clazz);
        // arg is the LIKE pattern as given, so the caller adds % wildcards, whereas
        // queryForLikeAnd wraps each value in %…%.
        builder = builder.where(new WhereCondition.StringCondition(columnName + " like ?",
                String.valueOf(arg)));
        return builder.list();
    }

    @Override
    public List queryForLikeAnd(Class clazz, Map<String, Object> mapFieldValues) throws Exception {
        String expression = GreenDaoHelper.createLikeSQLWhereExpression(mapFieldValues,
                DBConstant.DB_SQL_EXPRESSION_AND);
        return queryForFieldValues(clazz, expression);
    }

    @Override
    public List queryForLikeAnd(String tableName, Map<String, Object> mapFieldValues)
            throws Exception {
        String expression = GreenDaoHelper.createLikeSQLWhereExpression(mapFieldValues,
                DBConstant.DB_SQL_EXPRESSION_AND);
        return queryForFieldValues(tableName, expression);
    }

    @Override
    public List queryForLikeOr(String tableName, Map<String, Object> mapFieldValues)
            throws Exception {
        String expression = GreenDaoHelper.createLikeSQLWhereExpression(mapFieldValues,
                DBConstant.DB_SQL_EXPRESSION_OR);
        return queryForFieldValues(tableName, expression);
    }

    @Override
    public List queryForAllAlsoForLikeAnd(String tableName, Map<String, Object> mapFieldValues)
            throws Exception {
        List list = new ArrayList();
        // An empty map returns every row of the table, and a null map throws.
        if (mapFieldValues.size() > 0) {
            list = queryForLikeAnd(tableName, mapFieldValues);
        } else {
            list = queryForAll(tableName);
        }
        return list;
    }

    @Override
    public List queryDistinct(Class clazz) throws Exception {
        // Applies DISTINCT to whole entity rows.
        return ((AbstractDao) m_daoSessionHelper.getEntityToDao().get(clazz)).queryBuilder().distinct().list();

    }

    @Override
    public List queryDistinct(Class clazz, String columnName) throws Exception {
        Class eClass = clazz;
        AbstractDao dao = (AbstractDao) m_daoSessionHelper.getEntityToDao().get(eClass);
        // The rows become entity objects with only the distinct column filled, because
        // queryListForCursor sets only fields whose column is in the cursor.
        String sql = "select DISTINCT " + columnName + " from " + dao.getTablename();

        return queryBySQL(eClass, sql);
    }

    @Override
    public List queryDistinct(String tablename, String columnName) throws Exception {
        String sql = "select DISTINCT " + columnName + " from " + tablename;
        return queryBySQL(tablename, sql);
    }

    @Override
    public List queryDistinctForEq(Class eClass, String distinctColumn, String whereColumn,
                                   Object args) throws Exception {
        Class clazz = eClass;
        AbstractDao dao = (AbstractDao) m_daoSessionHelper.getEntityToDao().get(clazz);
        String sql = "select DISTINCT " + distinctColumn + " from " + dao.getTablename()
                + " where " + whereColumn + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(args));

        return queryBySQL(clazz, sql);
    }

    @Override
    public List queryDistinctForEq(String tablename, String distinctColumn, String whereColumn,
                                   Object args) throws Exception {

        String sql = "select DISTINCT " + distinctColumn + " from " + tablename + " where "
                + whereColumn + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(args));

        return queryBySQL(tablename, sql);
    }


    @Override
    public List queryDistinctByExp(String tablename, String distinctColumn,
                                   String expression) throws Exception {
        String sql = "select DISTINCT " + distinctColumn + " from " + tablename + " where "
                + expression;
        return queryBySQL(tablename, sql);
    }

    @Override
    public List queryOrderByDescLimit(String tablename, String orderColumn,
                                      String expression) throws Exception {
        // expression is everything after "limit", for example "10" or "0,10", which SQLite reads
        // as offset 0 and count 10.
        String sql = "select * from " + tablename + "  order by " + orderColumn + " desc limit "
                + expression;
        return queryBySQL(tablename, sql);
    }

    @Override
    public List queryLimit(String tablename, String expression) throws Exception {
        String sql = "select * from " + tablename + " limit " + expression;
        return queryBySQL(tablename, sql);
    }

    /**
     * Method queryExpLimit
     *
     * @param tablename
     * @param exp
     * @param expression
     * @return List
     */
    @Override
    public List queryExpLimit(String tablename, String exp, String expression) throws Exception {
        String sql = "select * from " + tablename + " where " + exp + " limit " + expression;
        // An empty where part drops the "where" keyword, leaving only the limit.
        if (exp.length() == 0) {
            sql = "select * from " + tablename + " limit " + expression;
        }
        return queryBySQL(tablename, sql);
    }

    @Override
    public List queryBySQL(String tablename, String sql) throws Exception {

        // Maps the table name to its entity class, then rows are read into that class.
        Class clazz = m_daoSessionHelper.queryClassDaoWithTabname(tablename);
        return queryBySQL(clazz, sql);
    }

    @Override
    public List queryBySQL(Class clazz, String sql) throws Exception {
        // rawQuery has no selection arguments, so sql must be complete; queryListForCursor closes
        // the cursor.
        Cursor cursor = m_database.rawQuery(sql, null);
        List list = GreenDaoHelper.queryListForCursor(cursor, clazz);
        return list;
    }

    /**
     * Method queryBySQL
     *
     * @param sql
     * @return List
     * @throws Exception
     */
    @Override
    public List queryBySQL(String sql) throws Exception {
        Cursor cursor = m_database.rawQuery(sql, null);
        // Rows come back as column-name maps, not entities.
        List list = GreenDaoHelper.queryListForCursor(cursor);
        return list;
    }

    /**
     * Method deleteForEq:
     *
     * @param clazz
     * @param columnName
     * @param arg
     * @throws Exception
     */
    @Override
    public void deleteForEq(Class clazz, String columnName, Object arg) throws Exception {
        AbstractDao dao = (AbstractDao) m_daoSessionHelper.getEntityToDao().get(clazz);
        // The value is bound as a string through the ? placeholder.
        String sql = "DELETE FROM " + dao.getTablename() + " WHERE " + columnName + " = ?";
        m_database.execSQL(sql, new Object[]{String.valueOf(arg)});
    }

    public void deleteForEq(String tablename, String columnName, Object arg) throws Exception {
        AbstractDao dao = queryDao(tablename);
        // Uses the dao's own table name, so a case variant that queryDao accepted resolves to the
        // stored name.
        String sql = "DELETE FROM " + dao.getTablename() + " WHERE " + columnName + " = ?";
        m_database.execSQL(sql, new Object[]{String.valueOf(arg)});
    }

    /**
     * Method deleteByKey:
     *
     * @param clazz
     * @param primaryKey
     * @throws Exception
     */
    @Override
    public void deleteByKey(Class clazz, Object primaryKey) throws Exception {

        ((AbstractDao) m_daoSessionHelper.getEntityToDao().get(clazz)).deleteByKey(primaryKey);

    }

    @Override
    public void deleteByKey(String tablename, Object primaryKey) throws Exception {

        AbstractDao dao = queryDao(tablename);
        dao.deleteByKey(primaryKey);
    }


    @Override
    public void deleteByExp(String tablename, String expression) throws Exception {

        AbstractDao dao = queryDao(tablename);
        String sql = "DELETE FROM " + dao.getTablename() + " WHERE " + expression;
        // expression is joined into the statement as it is, with no bound arguments.
        m_database.execSQL(sql);

    }

    @Override
    public void deleteAll(Class clazz) throws Exception {

        ((AbstractDao) m_daoSessionHelper.getEntityToDao().get(clazz)).deleteAll();

    }

    @Override
    public void deleteAll(String tablename) throws Exception {
        AbstractDao dao = queryDao(tablename);
        dao.deleteAll();
    }

    @Override
    public long createOrUpdate(Class clazz, Object entity) throws Exception {

        // insertOrReplace returns the row id of the written row.
        return ((AbstractDao) m_daoSessionHelper.getEntityToDao().get(clazz)).insertOrReplace(entity);

    }

    @Override
    public void create(Object entity) throws Exception {
        ((AbstractDao) m_daoSessionHelper.getEntityToDao().get(entity.getClass())).save(entity);

    }

    @Override
    public void create(String sql) throws Exception {

        // Runs any SQL statement given, not only CREATE.
        m_database.execSQL(sql);

    }

    @Override
    public void update(Class clazz, Object entity) throws Exception {

        AbstractDao dao = (AbstractDao) m_daoSessionHelper.getEntityToDao().get(clazz);
        // update matches the row by the entity's primary key.
        dao.update(entity);
        dao.updateInTx();

    }

    @Override
    public void updateInTx(Class eClass, List list) throws Exception {

        AbstractDao dao = (AbstractDao) m_daoSessionHelper.getEntityToDao().get(eClass);
        // Updates the whole list in one transaction.
        dao.updateInTx(list);

    }

    /**
     * Method update:
     *
     * @param clazz       entity class of the table
     * @param setValue    set clause, e.g. columnName='value'
     * @param expression  sql expression
     * @throws Exception
     */
    @Override
    public void update(Class clazz, String setValue, String expression) throws Exception {

        AbstractDao dao= (AbstractDao) m_daoSessionHelper.getEntityToDao().get(clazz);

        // For example, setValue "name='x'" and expression "id=3" give " update T set name='x'
        // where id=3".
        String sql = " update " + dao.getTablename() + " set "  + setValue + " where "
                + expression;

        m_database.execSQL(sql);
    }

    @Override
    public void updateData(String tableName, String setValue, String expressionValue) throws Exception {
        String sql = " update " + tableName + " set " + setValue + " where " + expressionValue;
        m_database.execSQL(sql);
    }

    @Override
    public void updateData(Context context, String tableName, Map map, String whereClause) {
        ContentValues values = new ContentValues();
        // Each value is cast to String, so a non-String map value throws ClassCastException; the
        // where clause is sent with no arguments.
        List<String> list = new ArrayList<>(map.keySet());
        for (int i = 0; i < list.size(); i++) {
            values.put(list.get(i), (String) map.get(list.get(i)));
        }
        DbManager.getInstance().getSqlDB()
                .update(tableName, values, whereClause, null);
    }

    @Override
    public Object queryLastRecordValues(String tableName) {
        Object obj = null;
        try {
            AbstractDao dao = queryDao(tableName);

            if (dao != null) {
                // Loads every row and keeps the one loadAll lists last. Any exception is printed
                // and the method returns null.
                List list = queryForAll(tableName);
                if (list.size() > 0) {
                    obj = list.get(list.size() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Method insertData
     *
     * @param tableName
     * @return long
     */
    @Override
    public long insertData(String tableName, String values) throws Exception {

        // values is appended right after the table name, so it must begin with a space: table T
        // with " (a) values (1)" gives " insert into T (a) values (1)".
        String queryWhere = " insert into " + tableName + values;
        m_database.execSQL(queryWhere);
        // Reads "id" from the last record turned into a map. An empty table gives 0, and a missing
        // "id" becomes the text "null", which makes Long.valueOf throw NumberFormatException.
        Map obj = FastJsonUtil.ObjectToMap(queryLastRecordValues(tableName));
        if (obj != null) {
            return Long.valueOf(String.valueOf(obj.get("id")));
        }
        return 0;
    }

    /**
     * Method getSequence 序列号,记录本地库id
     *
     * @param tableName
     * @return long
     */
    @Override
    public long getSequence(String tableName) {

        // Picks the highest _id in Sequence; "limit 0,1" means offset 0, one row.
        String querymaxId = "select _id from Sequence order by  _id desc limit 0,1";
        Cursor cursor = m_database.rawQuery(querymaxId, null);
        long maxId = 0;
        try {
            // With limit 1, the loop body runs at most once.
            if (cursor.moveToFirst()) {
                do {
                    maxId = Long.parseLong(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A parse failure is only logged, and maxId stays 0, so the next id written is 1.
            LogUtil.d(e.getMessage());
        } finally {
            cursor.close();
        }


        maxId = maxId + 1; //获取最大值+1
        // The highest _id 41 gives a new row 42, which is then returned; "or replace" overwrites a
        // row that already has that _id.
        String queryWhere = " insert or replace into Sequence (_id,glid,glmajor,glminor)  values (" + maxId + ",0,0,0)";
        m_database.execSQL(queryWhere);
        return maxId;
    }

}
