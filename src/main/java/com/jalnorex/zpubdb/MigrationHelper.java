package com.jalnorex.zpubdb;

import android.database.Cursor;

import com.jalnorex.zpubdb.datamanager.DaoMaster;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级迁移：把 DaoMaster 登记的每张已有表的数据存入临时表，按新版本重建全部表，
 * 再把新旧表共有的列拷回，最后删除临时表。旧表中新版本已没有的列被丢弃，新增列取默认值。
 */
public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    public static void migrate(Database db) throws Exception {
        List<AbstractDao<?, ?>> daos = new ArrayList<>(new DaoMaster(db).newSession().getAllDaos());

        // 1.备份已有表
        List<String> backedUp = new ArrayList<>();
        for (AbstractDao<?, ?> dao : daos) {
            String tableName = dao.getTablename();
            if (!isTableExists(db, tableName)) {
                continue;
            }
            String tempName = tableName + TEMP_SUFFIX;
            db.execSQL("DROP TABLE IF EXISTS \"" + tempName + "\"");
            db.execSQL("CREATE TEMPORARY TABLE \"" + tempName + "\" AS SELECT * FROM \"" + tableName + "\"");
            backedUp.add(tableName);
        }

        // 2.按新版本重建所有表
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);

        // 3.拷回共有列的数据
        for (String tableName : backedUp) {
            String tempName = tableName + TEMP_SUFFIX;
            List<String> newColumns = getColumns(db, tableName);
            List<String> oldColumns = getColumns(db, tempName);
            StringBuilder cols = new StringBuilder();
            for (String column : newColumns) {
                if (oldColumns.contains(column)) {
                    if (cols.length() > 0) {
                        cols.append(",");
                    }
                    cols.append("\"").append(column).append("\"");
                }
            }
            if (cols.length() > 0) {
                db.execSQL("INSERT INTO \"" + tableName + "\" (" + cols + ") SELECT " + cols
                        + " FROM \"" + tempName + "\"");
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + tempName + "\"");
        }
    }

    private static boolean isTableExists(Database db, String tableName) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                    new String[]{"table", tableName});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(\"" + tableName + "\")", null);
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columns;
    }
}
