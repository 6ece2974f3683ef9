package com.jalnorex.zpubdb.datamanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnorex.zpubdb.bean.gis.Mappol;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MAPPOL".
*/
public class MappolDao extends AbstractDao<Mappol, Long> {

    public static final String TABLENAME = "MAPPOL";

    /**
     * Properties of entity Mappol.<br/>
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
        public final static Property Linew = new Property(7, int.class, "linew", false, "LINEW");
        public final static Property Linecolor = new Property(8, String.class, "linecolor", false, "LINECOLOR");
        public final static Property Linestyle = new Property(9, int.class, "linestyle", false, "LINESTYLE");
        public final static Property Fillcolor = new Property(10, String.class, "fillcolor", false, "FILLCOLOR");
        public final static Property Fillalpha = new Property(11, float.class, "fillalpha", false, "FILLALPHA");
        public final static Property Layer = new Property(12, int.class, "layer", false, "LAYER");
        public final static Property Ssmapid = new Property(13, int.class, "ssmapid", false, "SSMAPID");
    }


    public MappolDao(DaoConfig config) {
        super(config);
    }
    
    public MappolDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAPPOL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GLMAJOR\" INTEGER NOT NULL ," + // 1: glmajor
                "\"GLMINOR\" INTEGER NOT NULL ," + // 2: glminor
                "\"GLID\" INTEGER," + // 3: glid
                "\"GEOM\" TEXT," + // 4: geom
                "\"DOTN\" INTEGER NOT NULL ," + // 5: dotn
                "\"NOTE\" TEXT," + // 6: note
                "\"LINEW\" INTEGER NOT NULL ," + // 7: linew
                "\"LINECOLOR\" TEXT," + // 8: linecolor
                "\"LINESTYLE\" INTEGER NOT NULL ," + // 9: linestyle
                "\"FILLCOLOR\" TEXT," + // 10: fillcolor
                "\"FILLALPHA\" REAL NOT NULL ," + // 11: fillalpha
                "\"LAYER\" INTEGER NOT NULL ," + // 12: layer
                "\"SSMAPID\" INTEGER NOT NULL );"); // 13: ssmapid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAPPOL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Mappol entity) {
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
        stmt.bindLong(8, entity.getLinew());
         
        String linecolor = entity.getLinecolor();
        if (linecolor != null) {
            stmt.bindString(9, linecolor);
        }
        stmt.bindLong(10, entity.getLinestyle());
         
        String fillcolor = entity.getFillcolor();
        if (fillcolor != null) {
            stmt.bindString(11, fillcolor);
        }
        stmt.bindDouble(12, entity.getFillalpha());
        stmt.bindLong(13, entity.getLayer());
        stmt.bindLong(14, entity.getSsmapid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Mappol entity) {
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
        stmt.bindLong(8, entity.getLinew());
         
        String linecolor = entity.getLinecolor();
        if (linecolor != null) {
            stmt.bindString(9, linecolor);
        }
        stmt.bindLong(10, entity.getLinestyle());
         
        String fillcolor = entity.getFillcolor();
        if (fillcolor != null) {
            stmt.bindString(11, fillcolor);
        }
        stmt.bindDouble(12, entity.getFillalpha());
        stmt.bindLong(13, entity.getLayer());
        stmt.bindLong(14, entity.getSsmapid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Mappol readEntity(Cursor cursor, int offset) {
        Mappol entity = new Mappol( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // glmajor
            cursor.getInt(offset + 2), // glminor
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // glid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // geom
            cursor.getInt(offset + 5), // dotn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // note
            cursor.getInt(offset + 7), // linew
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // linecolor
            cursor.getInt(offset + 9), // linestyle
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fillcolor
            cursor.getFloat(offset + 11), // fillalpha
            cursor.getInt(offset + 12), // layer
            cursor.getInt(offset + 13) // ssmapid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Mappol entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGlmajor(cursor.getInt(offset + 1));
        entity.setGlminor(cursor.getInt(offset + 2));
        entity.setGlid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setGeom(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDotn(cursor.getInt(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLinew(cursor.getInt(offset + 7));
        entity.setLinecolor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLinestyle(cursor.getInt(offset + 9));
        entity.setFillcolor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFillalpha(cursor.getFloat(offset + 11));
        entity.setLayer(cursor.getInt(offset + 12));
        entity.setSsmapid(cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Mappol entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Mappol entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Mappol entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
