/*
 * Maps Fldvalue objects to rows of the FLDVALUE table through greenDAO's AbstractDao. The base
 * class calls the hooks here: bindValues fills insert and update statements, readKey and both
 * readEntity forms turn cursor rows back into objects, and updateKeyAfterInsert copies the row id
 * SQLite assigned into the entity. Every hook depends on one column order, the ordinals in
 * Properties. Ordinal n is read from cursor column offset + n and bound to statement parameter n +
 * 1. The ordinals, the CREATE TABLE column list, the bind indexes and the read order must
 * therefore change together.
 */
package com.jalnorex.zpubdb.datamanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnorex.zpubdb.bean.sys.Fldvalue;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FLDVALUE".
*/
public class FldvalueDao extends AbstractDao<Fldvalue, Long> {

    public static final String TABLENAME = "FLDVALUE";

    /**
     * Properties of entity Fldvalue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sys = new Property(1, String.class, "sys", false, "SYS");
        public final static Property Tabname = new Property(2, String.class, "tabname", false, "TABNAME");
        public final static Property Colname = new Property(3, String.class, "colname", false, "COLNAME");
        /**
         * disporder is the only primitive field here, so it is the only column declared NOT NULL
         * and the only one bound without a null check.
         */
        public final static Property Disporder = new Property(4, int.class, "disporder", false, "DISPORDER");
        public final static Property Dbvalue = new Property(5, String.class, "dbvalue", false, "DBVALUE");
        public final static Property Dispc = new Property(6, String.class, "dispc", false, "DISPC");
        public final static Property Dispe = new Property(7, String.class, "dispe", false, "DISPE");
    }


    public FldvalueDao(DaoConfig config) {
        super(config);
    }

    public FldvalueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "FLDVALUE", so a
        // repeated call leaves an existing table in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite row id, so inserting NULL there
        // gets a fresh id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"FLDVALUE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SYS\" TEXT," + // 1: sys
                "\"TABNAME\" TEXT," + // 2: tabname
                "\"COLNAME\" TEXT," + // 3: colname
                "\"DISPORDER\" INTEGER NOT NULL ," + // 4: disporder
                "\"DBVALUE\" TEXT," + // 5: dbvalue
                "\"DISPC\" TEXT," + // 6: dispc
                "\"DISPE\" TEXT);"); // 7: dispe
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FLDVALUE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Fldvalue entity) {
        // The statement is reused from one entity to the next. Clearing first resets every
        // parameter to NULL, so a null field skipped below is stored as NULL rather than keeping
        // the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound (NULL), which lets SQLite choose the row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sys = entity.getSys();
        if (sys != null) {
            stmt.bindString(2, sys);
        }
 
        String tabname = entity.getTabname();
        if (tabname != null) {
            stmt.bindString(3, tabname);
        }
 
        String colname = entity.getColname();
        if (colname != null) {
            stmt.bindString(4, colname);
        }
        // Example: Disporder has ordinal 4, so it binds to parameter 5 and is read back from
        // cursor column offset + 4.
        stmt.bindLong(5, entity.getDisporder());
 
        String dbvalue = entity.getDbvalue();
        if (dbvalue != null) {
            stmt.bindString(6, dbvalue);
        }
 
        String dispc = entity.getDispc();
        if (dispc != null) {
            stmt.bindString(7, dispc);
        }
 
        String dispe = entity.getDispe();
        if (dispe != null) {
            stmt.bindString(8, dispe);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Fldvalue entity) {
        // Binds exactly as the DatabaseStatement overload does, but on a raw Android
        // SQLiteStatement; both overloads must keep identical indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sys = entity.getSys();
        if (sys != null) {
            stmt.bindString(2, sys);
        }
 
        String tabname = entity.getTabname();
        if (tabname != null) {
            stmt.bindString(3, tabname);
        }
 
        String colname = entity.getColname();
        if (colname != null) {
            stmt.bindString(4, colname);
        }
        stmt.bindLong(5, entity.getDisporder());
 
        String dbvalue = entity.getDbvalue();
        if (dbvalue != null) {
            stmt.bindString(6, dbvalue);
        }
 
        String dispc = entity.getDispc();
        if (dispc != null) {
            stmt.bindString(7, dispc);
        }
 
        String dispe = entity.getDispe();
        if (dispe != null) {
            stmt.bindString(8, dispe);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so one cursor row can
        // carry several entities side by side.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Fldvalue readEntity(Cursor cursor, int offset) {
        // The arguments follow the Fldvalue constructor's parameter order, which matches column
        // ordinals 0 to 7.
        Fldvalue entity = new Fldvalue(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sys
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tabname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // colname
            cursor.getInt(offset + 4), // disporder
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dbvalue
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dispc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // dispe
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Fldvalue entity, int offset) {
        // Overwrites every field of an existing instance with the row's values, the id included,
        // instead of creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSys(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTabname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDisporder(cursor.getInt(offset + 4));
        entity.setDbvalue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDispc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDispe(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Fldvalue entity, long rowId) {
        // Runs after an insert with the row id SQLite returned, so an entity inserted with a null
        // id ends up holding its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Fldvalue entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Fldvalue entity) {
        // True only when the id is set; unlike getKey it dereferences entity, so the argument must
        // not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base class that this entity type can be changed in place, which the
        // second readEntity and updateKeyAfterInsert both do.
        return true;
    }
    
}
