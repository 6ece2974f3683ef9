/*
 * Holds one shared database handle. init opens the file through DbOpenHelper, builds a greenDAO
 * session on it and registers that session's DAOs with a DaoSessionHelper, which callers then
 * fetch. exlSqlData runs asset scripts on the same handle, so init must run first.
 */
package com.jalnorex.zpubdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalnorex.zcommon.util.FileUtil;
import com.jalnorex.zpubdb.datamanager.DaoMaster;
import com.jalnorex.zpubdb.datamanager.DaoSession;
import com.jalnorex.zpubdb.method.DaoSessionHelper;

import java.util.Collection;

public class DbManager {

    private static DbManager mDbUtil = null;
    private DbOpenHelper helper;
    private SQLiteDatabase sqlDB;
    private DaoSessionHelper m_daoSessionHelper = new DaoSessionHelper();

    /**
     * 获取实例
     * @return
     */
    public static DbManager getInstance(){
          // Created lazily on the first call, and every later call returns that same instance.
          if(mDbUtil ==null){
              mDbUtil=new DbManager();
          }
          return mDbUtil;
    }

    /**
     *  初始化数据库
     * @param context
     */
    public void init(Context context,String dbPath){
        //initializes the DBHelper
        helper = new DbOpenHelper(context, dbPath, null);
        // Opening for writing may run DbOpenHelper.onUpgrade, which migrates when the stored
        // version is lower.
        sqlDB = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(sqlDB);
        DaoSession daoSession = daoMaster.newSession();
        addAll(daoSession.getAllDaos());
    }

    /**
     * Each script is read from assets under sql/, CR-LF pairs are removed, and the text is split
     * on semicolons. For "a;\r\nb;" this gives "a" and "b", since split drops the trailing empty
     * piece. The first failing statement stops both loops.
     */
    public void exlSqlData(Context mContext,String[] str) throws Exception{
        for(int j = 0;j<str.length;j++){
            String sqlSaveFilePath="sql/"+str[j];
            String allSql= FileUtil.readAssetsTxt(mContext,sqlSaveFilePath);
            allSql=allSql.replace("\r\n","");
            String[] sqlist=allSql.split(";");
            for(int i=0;i<sqlist.length;i++){
                sqlDB.execSQL(sqlist[i]);
            }
        }

    }

    /**
     *
     * 增加
     * @param cs
     */
    public   void addAll(Collection cs) {
       m_daoSessionHelper.addAll(cs);
    }

   /**
    *获取Session
    */
    public DaoSessionHelper getDaoSessionHelper(){
        return m_daoSessionHelper;
    }

    public SQLiteDatabase getSqlDB() {
        return sqlDB;
    }

    public DbOpenHelper getHelper() {
        return helper;
    }
}
