package com.jalnorex.zpubdb.datamanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnorex.zpubdb.bean.gis.Lin;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIN".
*/
public class LinDao extends AbstractDao<Lin, Long> {

    public static final String TABLENAME = "LIN";

    /**
     * Properties of entity Lin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Glmajor = new Property(1, int.class, "glmajor", false, "GLMAJOR");
        public final static Property Glminor = new Property(2, int.class, "glminor", false, "GLMINOR");
        public final static Property Glid = new Property(3, Long.class, "glid", false, "GLID");
        public final static Property Geom = new Property(4, String.class, "geom", false, "GEOM");
        public final static Property Dotn = new Property(5, int.class, "dotn", false, "DOTN");
        public final static Property Note = new Property(6, String.class, "note", false, "NOTE");
        public final static Property W = new Property(7, int.class, "w", false, "W");
        public final static Property Color = new Property(8, String.class, "color", false, "COLOR");
        public final static Property Style = new Property(9, int.class, "style", false, "STYLE");
        public final static Property Layer = new Property(10, int.class, "layer", false, "LAYER");
        public final static Property Date = new Property(11, String.class, "date", false, "DATE");
        public final static Property Ssmapid = new Property(12, int.class, "ssmapid", false, "SSMAPID");
    }


    public LinDao(DaoConfig config) {
        super(config);
    }
    
    public LinDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GLMAJOR\" INTEGER NOT NULL ," + // 1: glmajor
                "\"GLMINOR\" INTEGER NOT NULL ," + // 2: glminor
                "\"GLID\" INTEGER," + // 3: glid
                "\"GEOM\" TEXT," + // 4: geom
                "\"DOTN\" INTEGER NOT NULL ," + // 5: dotn
                "\"NOTE\" TEXT," + // 6: note
                "\"W\" INTEGER NOT NULL ," + // 7: w
                "\"COLOR\" TEXT," + // 8: color
                "\"STYLE\" INTEGER NOT NULL ," + // 9: style
                "\"LAYER\" INTEGER NOT NULL ," + // 10: layer
                "\"DATE\" TEXT," + // 11: date
                "\"SSMAPID\" INTEGER NOT NULL );"); // 12: ssmapid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Lin entity) {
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
         
        String geom = entity.getGeom();
        if (geom != null) {
            stmt.bindString(5, geom);
        }
        stmt.bindLong(6, entity.getDotn());
         
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
        stmt.bindLong(8, entity.getW());
         
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(9, color);
        }
        stmt.bindLong(10, entity.getStyle());
        stmt.bindLong(11, entity.getLayer());
         
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(12, date);
        }
        stmt.bindLong(13, entity.getSsmapid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Lin entity) {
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
         
        String geom = entity.getGeom();
        if (geom != null) {
            stmt.bindString(5, geom);
        }
        stmt.bindLong(6, entity.getDotn());
         
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
        stmt.bindLong(8, entity.getW());
         
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(9, color);
        }
        stmt.bindLong(10, entity.getStyle());
        stmt.bindLong(11, entity.getLayer());
         
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(12, date);
        }
        stmt.bindLong(13, entity.getSsmapid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Lin readEntity(Cursor cursor, int offset) {
        Lin entity = new Lin( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // glmajor
            cursor.getInt(offset + 2), // glminor
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // glid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // geom
            cursor.getInt(offset + 5), // dotn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // note
            cursor.getInt(offset + 7), // w
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // color
            cursor.getInt(offset + 9), // style
            cursor.getInt(offset + 10), // layer
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // date
            cursor.getInt(offset + 12) // ssmapid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Lin entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGlmajor(cursor.getInt(offset + 1));
        entity.setGlminor(cursor.getInt(offset + 2));
        entity.setGlid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setGeom(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDotn(cursor.getInt(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setW(cursor.getInt(offset + 7));
        entity.setColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStyle(cursor.getInt(offset + 9));
        entity.setLayer(cursor.getInt(offset + 10));
        entity.setDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSsmapid(cursor.getInt(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Lin entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Lin entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Lin entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
