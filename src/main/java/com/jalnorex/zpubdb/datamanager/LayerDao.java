/*
 * Persists Layer objects in the LAYER table through greenDAO's AbstractDao. Insert and update
 * statements are filled by the two bindValues overloads, and rows come back through readKey and
 * the two readEntity forms. After an insert, updateKeyAfterInsert copies the row id into the
 * entity. The seven primitive int fields live in NOT NULL columns and are always bound. The id,
 * glid, the three strings, isSelect and tagId are nullable and left NULL when unset. The Boolean
 * isSelect has no SQLite type of its own, so it is encoded as an integer on write and decoded on
 * read.
 */
package com.jalnorex.zpubdb.datamanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnorex.zpubdb.bean.sys.Layer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LAYER".
*/
public class LayerDao extends AbstractDao<Layer, Long> {

    public static final String TABLENAME = "LAYER";

    /**
     * Properties of entity Layer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * layer is an int column separate from the _id key; glid next to it is a nullable Long,
         * stored as INTEGER without NOT NULL.
         */
        public final static Property Layer = new Property(1, int.class, "layer", false, "LAYER");
        public final static Property Glid = new Property(2, Long.class, "glid", false, "GLID");
        public final static Property Namee = new Property(3, String.class, "namee", false, "NAMEE");
        public final static Property Namec = new Property(4, String.class, "namec", false, "NAMEC");
        public final static Property Major = new Property(5, int.class, "major", false, "MAJOR");
        public final static Property Minor = new Property(6, int.class, "minor", false, "MINOR");
        /**
         * visible is a plain int, so the DAO stores whatever number it holds, with no 0 or 1
         * conversion as isSelect gets.
         */
        public final static Property Visible = new Property(7, int.class, "visible", false, "VISIBLE");
        public final static Property Disporder = new Property(8, int.class, "disporder", false, "DISPORDER");
        public final static Property Icon = new Property(9, String.class, "icon", false, "ICON");
        public final static Property Zooms = new Property(10, int.class, "zooms", false, "ZOOMS");
        public final static Property Zoome = new Property(11, int.class, "zoome", false, "ZOOME");
        /**
         * IsSelect is a nullable Boolean kept in an INTEGER column, giving three stored states:
         * NULL, 0 and 1.
         */
        public final static Property IsSelect = new Property(12, Boolean.class, "isSelect", false, "IS_SELECT");
        /**
         * TagId is a nullable Integer whose column TAG_ID has no NOT NULL, so an unset tag is kept
         * apart from a tag of 0.
         */
        public final static Property TagId = new Property(13, Integer.class, "tagId", false, "TAG_ID");
    }


    public LayerDao(DaoConfig config) {
        super(config);
    }

    public LayerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix gives a plain CREATE TABLE, which fails if LAYER already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the seven primitive int fields get NOT NULL; _id as INTEGER PRIMARY KEY becomes the
        // SQLite row id, so a NULL id on insert receives a fresh one.
        db.execSQL("CREATE TABLE " + constraint + "\"LAYER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LAYER\" INTEGER NOT NULL ," + // 1: layer
                "\"GLID\" INTEGER," + // 2: glid
                "\"NAMEE\" TEXT," + // 3: namee
                "\"NAMEC\" TEXT," + // 4: namec
                "\"MAJOR\" INTEGER NOT NULL ," + // 5: major
                "\"MINOR\" INTEGER NOT NULL ," + // 6: minor
                "\"VISIBLE\" INTEGER NOT NULL ," + // 7: visible
                "\"DISPORDER\" INTEGER NOT NULL ," + // 8: disporder
                "\"ICON\" TEXT," + // 9: icon
                "\"ZOOMS\" INTEGER NOT NULL ," + // 10: zooms
                "\"ZOOME\" INTEGER NOT NULL ," + // 11: zoome
                "\"IS_SELECT\" INTEGER," + // 12: isSelect
                "\"TAG_ID\" INTEGER);"); // 13: tagId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAYER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Layer entity) {
        // Resetting every parameter to NULL first means each nullable field skipped below is
        // written as NULL, not as the value left over from the previous entity bound to this
        // reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLayer());
 
        // A null glid skips parameter 3, so the column stores NULL.
        Long glid = entity.getGlid();
        if (glid != null) {
            stmt.bindLong(3, glid);
        }
 
        String namee = entity.getNamee();
        if (namee != null) {
            stmt.bindString(4, namee);
        }
 
        String namec = entity.getNamec();
        if (namec != null) {
            stmt.bindString(5, namec);
        }
        // Parameters 6 to 9 are the ordinals 5 to 8 of major, minor, visible and disporder, plus
        // one.
        stmt.bindLong(6, entity.getMajor());
        stmt.bindLong(7, entity.getMinor());
        stmt.bindLong(8, entity.getVisible());
        stmt.bindLong(9, entity.getDisporder());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(10, icon);
        }
        stmt.bindLong(11, entity.getZooms());
        stmt.bindLong(12, entity.getZoome());
 
        // true binds 1 and false binds 0; null skips the parameter, so the column stays NULL.
        Boolean isSelect = entity.getIsSelect();
        if (isSelect != null) {
            stmt.bindLong(13, isSelect ? 1L: 0L);
        }
 
        // The Integer is unboxed and widened to long for bindLong; null leaves parameter 14 as
        // NULL.
        Integer tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindLong(14, tagId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Layer entity) {
        // Same encoding as the DatabaseStatement overload, including 1 and 0 for isSelect, applied
        // to a raw Android SQLiteStatement; both must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLayer());
 
        Long glid = entity.getGlid();
        if (glid != null) {
            stmt.bindLong(3, glid);
        }
 
        String namee = entity.getNamee();
        if (namee != null) {
            stmt.bindString(4, namee);
        }
 
        String namec = entity.getNamec();
        if (namec != null) {
            stmt.bindString(5, namec);
        }
        stmt.bindLong(6, entity.getMajor());
        stmt.bindLong(7, entity.getMinor());
        stmt.bindLong(8, entity.getVisible());
        stmt.bindLong(9, entity.getDisporder());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(10, icon);
        }
        stmt.bindLong(11, entity.getZooms());
        stmt.bindLong(12, entity.getZoome());
 
        Boolean isSelect = entity.getIsSelect();
        if (isSelect != null) {
            stmt.bindLong(13, isSelect ? 1L: 0L);
        }
 
        Integer tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindLong(14, tagId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and a NULL key becomes
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Layer readEntity(Cursor cursor, int offset) {
        // The arguments follow the Layer constructor's parameter order. isSelect is decoded with
        // getShort != 0, so a stored 1, or any other non-zero value such as 2, reads as true.
        Layer entity = new Layer(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // layer
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // glid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // namee
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // namec
            cursor.getInt(offset + 5), // major
            cursor.getInt(offset + 6), // minor
            cursor.getInt(offset + 7), // visible
            cursor.getInt(offset + 8), // disporder
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // icon
            cursor.getInt(offset + 10), // zooms
            cursor.getInt(offset + 11), // zoome
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isSelect
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // tagId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Layer entity, int offset) {
        // Refreshes an existing instance from the row, overwriting every field, the id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLayer(cursor.getInt(offset + 1));
        entity.setGlid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setNamee(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNamec(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMajor(cursor.getInt(offset + 5));
        entity.setMinor(cursor.getInt(offset + 6));
        entity.setVisible(cursor.getInt(offset + 7));
        entity.setDisporder(cursor.getInt(offset + 8));
        entity.setIcon(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setZooms(cursor.getInt(offset + 10));
        entity.setZoome(cursor.getInt(offset + 11));
        // NULL stays null, 0 becomes false and any other value, for example 5, becomes true.
        entity.setIsSelect(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        // The NULL check keeps an unset tagId as null instead of turning it into 0.
        entity.setTagId(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Layer entity, long rowId) {
        // Called with the row id from the insert, so an entity inserted with a null id now holds
        // its assigned key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Layer entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Layer entity) {
        // Dereferences entity, so a null argument is not allowed; the result is true only once an
        // id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class these entities can be changed in place, as the second readEntity
        // and updateKeyAfterInsert do.
        return true;
    }
    
}
