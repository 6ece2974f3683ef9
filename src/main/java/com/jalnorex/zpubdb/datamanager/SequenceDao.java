package com.jalnorex.zpubdb.datamanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnorex.zpubdb.bean.common.Sequence;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "sequence".
*/
public class SequenceDao extends AbstractDao<Sequence, Long> {

    public static final String TABLENAME = "sequence";

    /**
     * Properties of entity Sequence.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Glmajor = new Property(1, int.class, "glmajor", false, "GLMAJOR");
        public final static Property Glminor = new Property(2, int.class, "glminor", false, "GLMINOR");
        public final static Property Glid = new Property(3, Long.class, "glid", false, "GLID");
    }


    public SequenceDao(DaoConfig config) {
        super(config);
    }
    
    public SequenceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"sequence\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GLMAJOR\" INTEGER NOT NULL UNIQUE ," + // 1: glmajor
                "\"GLMINOR\" INTEGER NOT NULL ," + // 2: glminor
                "\"GLID\" INTEGER);"); // 3: glid
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_sequence_GLMAJOR_DESC ON \"sequence\"" +
                " (\"GLMAJOR\" DESC);");
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_sequence_GLMINOR_DESC ON \"sequence\"" +
                " (\"GLMINOR\" DESC);");
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_sequence_GLID_DESC ON \"sequence\"" +
                " (\"GLID\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sequence\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Sequence entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGlmajor());
        stmt.bindLong(3, entity.getGlminor());
         
        Long glid = entity.getGlid();
        if (glid != null) {
            stmt.bindLong(4, glid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Sequence entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGlmajor());
        stmt.bindLong(3, entity.getGlminor());
         
        Long glid = entity.getGlid();
        if (glid != null) {
            stmt.bindLong(4, glid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Sequence readEntity(Cursor cursor, int offset) {
        Sequence entity = new Sequence( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // glmajor
            cursor.getInt(offset + 2), // glminor
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // glid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Sequence entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGlmajor(cursor.getInt(offset + 1));
        entity.setGlminor(cursor.getInt(offset + 2));
        entity.setGlid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Sequence entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Sequence entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Sequence entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
