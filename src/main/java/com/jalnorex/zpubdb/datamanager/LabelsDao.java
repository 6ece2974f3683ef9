/*
 * Stores Labels objects in the LABELS table through greenDAO's AbstractDao. Each row holds an id,
 * ten primitive fields and three strings. bindValues writes an entity into an insert or update
 * statement, the readEntity forms and readKey read rows back from a cursor, and
 * updateKeyAfterInsert writes the new row id into the entity. The primitive fields sit in NOT NULL
 * columns and are always bound. Only the id, note, color and date may be NULL. Float fields make a
 * round trip through SQLite REAL columns.
 */
package com.jalnorex.zpubdb.datamanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnorex.zpubdb.bean.gis.Labels;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LABELS".
*/
public class LabelsDao extends AbstractDao<Labels, Long> {

    public static final String TABLENAME = "LABELS";

    /**
     * Properties of entity Labels.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Glmajor = new Property(1, int.class, "glmajor", false, "GLMAJOR");
        public final static Property Glminor = new Property(2, int.class, "glminor", false, "GLMINOR");
        /**
         * X, Y, Z, Ang, Scale and Layer are Java floats stored in REAL columns: they are widened
         * to double when bound and narrowed back to float when read.
         */
        public final static Property X = new Property(3, float.class, "x", false, "X");
        public final static Property Y = new Property(4, float.class, "y", false, "Y");
        public final static Property Z = new Property(5, float.class, "z", false, "Z");
        public final static Property Note = new Property(6, String.class, "note", false, "NOTE");
        /**
         * Size sits between the string columns Note and Color, so its ordinal 7 maps to parameter
         * 8 and cursor column offset + 7.
         */
        public final static Property Size = new Property(7, int.class, "size", false, "SIZE");
        public final static Property Color = new Property(8, String.class, "color", false, "COLOR");
        public final static Property Ang = new Property(9, float.class, "ang", false, "ANG");
        public final static Property Scale = new Property(10, float.class, "scale", false, "SCALE");
        public final static Property Layer = new Property(11, float.class, "layer", false, "LAYER");
        /**
         * Date is a plain String stored as TEXT; the DAO neither parses nor formats it.
         */
        public final static Property Date = new Property(12, String.class, "date", false, "DATE");
        public final static Property Ssmapid = new Property(13, int.class, "ssmapid", false, "SSMAPID");
    }


    public LabelsDao(DaoConfig config) {
        super(config);
    }

    public LabelsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing false gives a bare CREATE TABLE, which fails if LABELS already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The ten primitive fields get NOT NULL columns because their Java types cannot hold null;
        // _id is INTEGER PRIMARY KEY and therefore the SQLite row id.
        db.execSQL("CREATE TABLE " + constraint + "\"LABELS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GLMAJOR\" INTEGER NOT NULL ," + // 1: glmajor
                "\"GLMINOR\" INTEGER NOT NULL ," + // 2: glminor
                "\"X\" REAL NOT NULL ," + // 3: x
                "\"Y\" REAL NOT NULL ," + // 4: y
                "\"Z\" REAL NOT NULL ," + // 5: z
                "\"NOTE\" TEXT," + // 6: note
                "\"SIZE\" INTEGER NOT NULL ," + // 7: size
                "\"COLOR\" TEXT," + // 8: color
                "\"ANG\" REAL NOT NULL ," + // 9: ang
                "\"SCALE\" REAL NOT NULL ," + // 10: scale
                "\"LAYER\" REAL NOT NULL ," + // 11: layer
                "\"DATE\" TEXT," + // 12: date
                "\"SSMAPID\" INTEGER NOT NULL );"); // 13: ssmapid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LABELS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Labels entity) {
        // The statement is reused, so clearing resets all fourteen parameters to NULL first; a
        // null note, color or date then stays NULL instead of inheriting a value bound for an
        // earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters cannot return null, so these are bound unconditionally, which
        // satisfies the NOT NULL columns on every insert.
        stmt.bindLong(2, entity.getGlmajor());
        stmt.bindLong(3, entity.getGlminor());
        // Example: x = 0.1f is bound as the double 0.10000000149011612, and getFloat later narrows
        // it back to exactly 0.1f, so stored floats return unchanged.
        stmt.bindDouble(4, entity.getX());
        stmt.bindDouble(5, entity.getY());
        stmt.bindDouble(6, entity.getZ());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
        stmt.bindLong(8, entity.getSize());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(9, color);
        }
        // Parameters 10 to 12 are ordinals 9 to 11 plus one, for ang, scale and layer.
        stmt.bindDouble(10, entity.getAng());
        stmt.bindDouble(11, entity.getScale());
        stmt.bindDouble(12, entity.getLayer());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(13, date);
        }
        // ssmapid is the last column, ordinal 13, so it takes parameter 14.
        stmt.bindLong(14, entity.getSsmapid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Labels entity) {
        // Same mapping as the DatabaseStatement overload, applied to a raw Android
        // SQLiteStatement; a change to one overload must be made to both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGlmajor());
        stmt.bindLong(3, entity.getGlminor());
        stmt.bindDouble(4, entity.getX());
        stmt.bindDouble(5, entity.getY());
        stmt.bindDouble(6, entity.getZ());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
        stmt.bindLong(8, entity.getSize());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(9, color);
        }
        stmt.bindDouble(10, entity.getAng());
        stmt.bindDouble(11, entity.getScale());
        stmt.bindDouble(12, entity.getLayer());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(13, date);
        }
        stmt.bindLong(14, entity.getSsmapid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Labels readEntity(Cursor cursor, int offset) {
        // The arguments must follow the Labels constructor's parameter order; only id, note, color
        // and date are checked for NULL, because the other columns are NOT NULL.
        Labels entity = new Labels(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // glmajor
            cursor.getInt(offset + 2), // glminor
            cursor.getFloat(offset + 3), // x
            cursor.getFloat(offset + 4), // y
            cursor.getFloat(offset + 5), // z
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // note
            cursor.getInt(offset + 7), // size
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // color
            cursor.getFloat(offset + 9), // ang
            cursor.getFloat(offset + 10), // scale
            cursor.getFloat(offset + 11), // layer
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // date
            cursor.getInt(offset + 13) // ssmapid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Labels entity, int offset) {
        // Fills an existing instance from the row instead of allocating one, overwriting all
        // fourteen fields including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGlmajor(cursor.getInt(offset + 1));
        entity.setGlminor(cursor.getInt(offset + 2));
        entity.setX(cursor.getFloat(offset + 3));
        entity.setY(cursor.getFloat(offset + 4));
        entity.setZ(cursor.getFloat(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSize(cursor.getInt(offset + 7));
        entity.setColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAng(cursor.getFloat(offset + 9));
        entity.setScale(cursor.getFloat(offset + 10));
        entity.setLayer(cursor.getFloat(offset + 11));
        entity.setDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSsmapid(cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Labels entity, long rowId) {
        // Receives the row id of the insert just performed and stores it, so an entity inserted
        // without an id now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Labels entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Labels entity) {
        // Dereferences entity, so the argument must not be null; the result is true only when an
        // id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this type can be changed in place, which the
        // second readEntity and updateKeyAfterInsert both do.
        return true;
    }
    
}
