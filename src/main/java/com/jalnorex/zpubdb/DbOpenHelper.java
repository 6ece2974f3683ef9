package com.jalnorex.zpubdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalnorex.zpubdb.datamanager.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.OpenHelper {


    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * 处理数据库升级工作
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // 数据库已升级才进行迁移
        if(newVersion > oldVersion) {
            // Migrates only when the version rises. Any failure is printed and rethrown, so
            // the upgrade is rolled back and the version is not bumped.
            try {
                MigrationHelper.migrate(db);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }
}
