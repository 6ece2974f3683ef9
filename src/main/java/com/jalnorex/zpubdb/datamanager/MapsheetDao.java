package com.jalnorex.zpubdb.datamanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnorex.zpubdb.bean.business.Mapsheet;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MAPSHEET".
*/
public class MapsheetDao extends AbstractDao<Mapsheet, Long> {

    public static final String TABLENAME = "MAPSHEET";

    /**
     * Properties of entity Mapsheet.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Ssxzq = new Property(2, String.class, "ssxzq", false, "SSXZQ");
        public final static Property Xmin = new Property(3, float.class, "xmin", false, "XMIN");
        public final static Property Ymin = new Property(4, float.class, "ymin", false, "YMIN");
        public final static Property Xmax = new Property(5, float.class, "xmax", false, "XMAX");
        public final static Property Ymax = new Property(6, float.class, "ymax", false, "YMAX");
    }


    public MapsheetDao(DaoConfig config) {
        super(config);
    }
    
    public MapsheetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAPSHEET\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SSXZQ\" TEXT," + // 2: ssxzq
                "\"XMIN\" REAL NOT NULL ," + // 3: xmin
                "\"YMIN\" REAL NOT NULL ," + // 4: ymin
                "\"XMAX\" REAL NOT NULL ," + // 5: xmax
                "\"YMAX\" REAL NOT NULL );"); // 6: ymax
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAPSHEET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Mapsheet entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
         
        String ssxzq = entity.getSsxzq();
        if (ssxzq != null) {
            stmt.bindString(3, ssxzq);
        }
        stmt.bindDouble(4, entity.getXmin());
        stmt.bindDouble(5, entity.getYmin());
        stmt.bindDouble(6, entity.getXmax());
        stmt.bindDouble(7, entity.getYmax());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Mapsheet entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
         
        String ssxzq = entity.getSsxzq();
        if (ssxzq != null) {
            stmt.bindString(3, ssxzq);
        }
        stmt.bindDouble(4, entity.getXmin());
        stmt.bindDouble(5, entity.getYmin());
        stmt.bindDouble(6, entity.getXmax());
        stmt.bindDouble(7, entity.getYmax());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Mapsheet readEntity(Cursor cursor, int offset) {
        Mapsheet entity = new Mapsheet( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ssxzq
            cursor.getFloat(offset + 3), // xmin
            cursor.getFloat(offset + 4), // ymin
            cursor.getFloat(offset + 5), // xmax
            cursor.getFloat(offset + 6) // ymax
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Mapsheet entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSsxzq(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setXmin(cursor.getFloat(offset + 3));
        entity.setYmin(cursor.getFloat(offset + 4));
        entity.setXmax(cursor.getFloat(offset + 5));
        entity.setYmax(cursor.getFloat(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Mapsheet entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Mapsheet entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Mapsheet entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
