package com.jalnorex.zpubdb.datamanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnorex.zpubdb.bean.business.Media;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEDIA".
*/
public class MediaDao extends AbstractDao<Media, Long> {

    public static final String TABLENAME = "MEDIA";

    /**
     * Properties of entity Media.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Glid = new Property(1, Long.class, "glid", false, "GLID");
        public final static Property Glmajor = new Property(2, int.class, "glmajor", false, "GLMAJOR");
        public final static Property Glminor = new Property(3, int.class, "glminor", false, "GLMINOR");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Filepath = new Property(5, String.class, "filepath", false, "FILEPATH");
    }


    public MediaDao(DaoConfig config) {
        super(config);
    }
    
    public MediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GLID\" INTEGER," + // 1: glid
                "\"GLMAJOR\" INTEGER NOT NULL ," + // 2: glmajor
                "\"GLMINOR\" INTEGER NOT NULL ," + // 3: glminor
                "\"TITLE\" TEXT," + // 4: title
                "\"FILEPATH\" TEXT);"); // 5: filepath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Media entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        Long glid = entity.getGlid();
        if (glid != null) {
            stmt.bindLong(2, glid);
        }
        stmt.bindLong(3, entity.getGlmajor());
        stmt.bindLong(4, entity.getGlminor());
         
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
         
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(6, filepath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Media entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        Long glid = entity.getGlid();
        if (glid != null) {
            stmt.bindLong(2, glid);
        }
        stmt.bindLong(3, entity.getGlmajor());
        stmt.bindLong(4, entity.getGlminor());
         
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
         
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(6, filepath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Media readEntity(Cursor cursor, int offset) {
        Media entity = new Media( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // glid
            cursor.getInt(offset + 2), // glmajor
            cursor.getInt(offset + 3), // glminor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // filepath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Media entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGlid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGlmajor(cursor.getInt(offset + 2));
        entity.setGlminor(cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilepath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Media entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Media entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Media entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
