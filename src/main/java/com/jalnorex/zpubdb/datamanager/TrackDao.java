package com.jalnorex.zpubdb.datamanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnorex.zpubdb.bean.business.Track;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "livetrack".
*/
public class TrackDao extends AbstractDao<Track, Long> {

    public static final String TABLENAME = "livetrack";

    /**
     * Properties of entity Track.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bh = new Property(1, String.class, "bh", false, "BH");
        public final static Property Qsrq = new Property(2, String.class, "qsrq", false, "QSRQ");
        public final static Property Zzrq = new Property(3, String.class, "zzrq", false, "ZZRQ");
        public final static Property Userid = new Property(4, int.class, "userid", false, "USERID");
        public final static Property Geom = new Property(5, String.class, "geom", false, "GEOM");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        public final static Property Ssmapid = new Property(7, int.class, "ssmapid", false, "SSMAPID");
    }


    public TrackDao(DaoConfig config) {
        super(config);
    }
    
    public TrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"livetrack\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BH\" TEXT UNIQUE ," + // 1: bh
                "\"QSRQ\" TEXT," + // 2: qsrq
                "\"ZZRQ\" TEXT," + // 3: zzrq
                "\"USERID\" INTEGER NOT NULL ," + // 4: userid
                "\"GEOM\" TEXT," + // 5: geom
                "\"DESCRIPTION\" TEXT," + // 6: description
                "\"SSMAPID\" INTEGER NOT NULL );"); // 7: ssmapid
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_livetrack_BH_QSRQ_DESC ON \"livetrack\"" +
                " (\"BH\" ASC,\"QSRQ\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"livetrack\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Track entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        String bh = entity.getBh();
        if (bh != null) {
            stmt.bindString(2, bh);
        }
         
        String qsrq = entity.getQsrq();
        if (qsrq != null) {
            stmt.bindString(3, qsrq);
        }
         
        String zzrq = entity.getZzrq();
        if (zzrq != null) {
            stmt.bindString(4, zzrq);
        }
        stmt.bindLong(5, entity.getUserid());
         
        String geom = entity.getGeom();
        if (geom != null) {
            stmt.bindString(6, geom);
        }
         
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
        stmt.bindLong(8, entity.getSsmapid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Track entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        String bh = entity.getBh();
        if (bh != null) {
            stmt.bindString(2, bh);
        }
         
        String qsrq = entity.getQsrq();
        if (qsrq != null) {
            stmt.bindString(3, qsrq);
        }
         
        String zzrq = entity.getZzrq();
        if (zzrq != null) {
            stmt.bindString(4, zzrq);
        }
        stmt.bindLong(5, entity.getUserid());
         
        String geom = entity.getGeom();
        if (geom != null) {
            stmt.bindString(6, geom);
        }
         
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
        stmt.bindLong(8, entity.getSsmapid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Track readEntity(Cursor cursor, int offset) {
        Track entity = new Track( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bh
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // qsrq
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // zzrq
            cursor.getInt(offset + 4), // userid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // geom
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.getInt(offset + 7) // ssmapid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Track entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBh(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQsrq(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setZzrq(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserid(cursor.getInt(offset + 4));
        entity.setGeom(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSsmapid(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Track entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Track entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Track entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
