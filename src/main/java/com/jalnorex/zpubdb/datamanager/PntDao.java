package com.jalnorex.zpubdb.datamanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnorex.zpubdb.bean.gis.Pnt;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PNT".
*/
public class PntDao extends AbstractDao<Pnt, Long> {

    public static final String TABLENAME = "PNT";

    /**
     * Properties of entity Pnt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Minor = new Property(1, int.class, "minor", false, "MINOR");
        public final static Property Map = new Property(2, int.class, "map", false, "MAP");
        public final static Property Ang = new Property(3, double.class, "ang", false, "ANG");
        public final static Property W = new Property(4, double.class, "w", false, "W");
        public final static Property H = new Property(5, double.class, "h", false, "H");
        public final static Property Note = new Property(6, String.class, "note", false, "NOTE");
        public final static Property Layer = new Property(7, int.class, "layer", false, "LAYER");
        public final static Property Gl = new Property(8, Long.class, "gl", false, "GL");
        public final static Property Prj = new Property(9, int.class, "prj", false, "PRJ");
        public final static Property Reg = new Property(10, int.class, "reg", false, "REG");
        public final static Property Lockid = new Property(11, int.class, "lockid", false, "LOCKID");
        public final static Property Locktime = new Property(12, String.class, "locktime", false, "LOCKTIME");
        public final static Property X = new Property(13, double.class, "x", false, "X");
        public final static Property Y = new Property(14, double.class, "y", false, "Y");
        public final static Property Z = new Property(15, double.class, "z", false, "Z");
        public final static Property St = new Property(16, int.class, "st", false, "ST");
        public final static Property Ztid = new Property(17, int.class, "ztid", false, "ZTID");
    }


    public PntDao(DaoConfig config) {
        super(config);
    }
    
    public PntDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PNT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MINOR\" INTEGER NOT NULL ," + // 1: minor
                "\"MAP\" INTEGER NOT NULL ," + // 2: map
                "\"ANG\" REAL NOT NULL ," + // 3: ang
                "\"W\" REAL NOT NULL ," + // 4: w
                "\"H\" REAL NOT NULL ," + // 5: h
                "\"NOTE\" TEXT," + // 6: note
                "\"LAYER\" INTEGER NOT NULL ," + // 7: layer
                "\"GL\" INTEGER," + // 8: gl
                "\"PRJ\" INTEGER NOT NULL ," + // 9: prj
                "\"REG\" INTEGER NOT NULL ," + // 10: reg
                "\"LOCKID\" INTEGER NOT NULL ," + // 11: lockid
                "\"LOCKTIME\" TEXT," + // 12: locktime
                "\"X\" REAL NOT NULL ," + // 13: x
                "\"Y\" REAL NOT NULL ," + // 14: y
                "\"Z\" REAL NOT NULL ," + // 15: z
                "\"ST\" INTEGER NOT NULL ," + // 16: st
                "\"ZTID\" INTEGER NOT NULL );"); // 17: ztid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Pnt entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMinor());
        stmt.bindLong(3, entity.getMap());
        stmt.bindDouble(4, entity.getAng());
        stmt.bindDouble(5, entity.getW());
        stmt.bindDouble(6, entity.getH());
         
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
        stmt.bindLong(8, entity.getLayer());
         
        Long gl = entity.getGl();
        if (gl != null) {
            stmt.bindLong(9, gl);
        }
        stmt.bindLong(10, entity.getPrj());
        stmt.bindLong(11, entity.getReg());
        stmt.bindLong(12, entity.getLockid());
         
        String locktime = entity.getLocktime();
        if (locktime != null) {
            stmt.bindString(13, locktime);
        }
        stmt.bindDouble(14, entity.getX());
        stmt.bindDouble(15, entity.getY());
        stmt.bindDouble(16, entity.getZ());
        stmt.bindLong(17, entity.getSt());
        stmt.bindLong(18, entity.getZtid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Pnt entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMinor());
        stmt.bindLong(3, entity.getMap());
        stmt.bindDouble(4, entity.getAng());
        stmt.bindDouble(5, entity.getW());
        stmt.bindDouble(6, entity.getH());
         
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
        stmt.bindLong(8, entity.getLayer());
         
        Long gl = entity.getGl();
        if (gl != null) {
            stmt.bindLong(9, gl);
        }
        stmt.bindLong(10, entity.getPrj());
        stmt.bindLong(11, entity.getReg());
        stmt.bindLong(12, entity.getLockid());
         
        String locktime = entity.getLocktime();
        if (locktime != null) {
            stmt.bindString(13, locktime);
        }
        stmt.bindDouble(14, entity.getX());
        stmt.bindDouble(15, entity.getY());
        stmt.bindDouble(16, entity.getZ());
        stmt.bindLong(17, entity.getSt());
        stmt.bindLong(18, entity.getZtid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Pnt readEntity(Cursor cursor, int offset) {
        Pnt entity = new Pnt( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // minor
            cursor.getInt(offset + 2), // map
            cursor.getDouble(offset + 3), // ang
            cursor.getDouble(offset + 4), // w
            cursor.getDouble(offset + 5), // h
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // note
            cursor.getInt(offset + 7), // layer
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // gl
            cursor.getInt(offset + 9), // prj
            cursor.getInt(offset + 10), // reg
            cursor.getInt(offset + 11), // lockid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // locktime
            cursor.getDouble(offset + 13), // x
            cursor.getDouble(offset + 14), // y
            cursor.getDouble(offset + 15), // z
            cursor.getInt(offset + 16), // st
            cursor.getInt(offset + 17) // ztid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Pnt entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMinor(cursor.getInt(offset + 1));
        entity.setMap(cursor.getInt(offset + 2));
        entity.setAng(cursor.getDouble(offset + 3));
        entity.setW(cursor.getDouble(offset + 4));
        entity.setH(cursor.getDouble(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLayer(cursor.getInt(offset + 7));
        entity.setGl(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setPrj(cursor.getInt(offset + 9));
        entity.setReg(cursor.getInt(offset + 10));
        entity.setLockid(cursor.getInt(offset + 11));
        entity.setLocktime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setX(cursor.getDouble(offset + 13));
        entity.setY(cursor.getDouble(offset + 14));
        entity.setZ(cursor.getDouble(offset + 15));
        entity.setSt(cursor.getInt(offset + 16));
        entity.setZtid(cursor.getInt(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Pnt entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Pnt entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Pnt entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
