/*
 * Maps Fld objects to rows of the FLD SQLite table and back for greenDAO's AbstractDao, which
 * calls these overrides whenever it inserts, loads, refreshes or updates a Fld. The nineteen
 * Property constants fix each field's position: ordinal n is read from cursor column offset + n
 * and bound to statement parameter n + 1, and the CREATE TABLE column list follows the same order.
 * Eight int fields are primitives stored in NOT NULL columns; the id and ten text fields may be
 * null. Two static helpers create and drop the table, and the key is the nullable Long id taken
 * from the SQLite row id.
 */
package com.jalnorex.zpubdb.datamanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnorex.zpubdb.bean.sys.Fld;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FLD".
*/
public class FldDao extends AbstractDao<Fld, Long> {

    /**
     * Must match the quoted name in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "FLD";

    /**
     * Properties of entity Fld.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; Id is
         * the only key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sys = new Property(1, String.class, "sys", false, "SYS");
        public final static Property Tabname = new Property(2, String.class, "tabname", false, "TABNAME");
        public final static Property Colname = new Property(3, String.class, "colname", false, "COLNAME");
        public final static Property Namec = new Property(4, String.class, "namec", false, "NAMEC");
        public final static Property Namee = new Property(5, String.class, "namee", false, "NAMEE");
        public final static Property Defval = new Property(6, String.class, "defval", false, "DEFVAL");
        /**
         * The eight int.class properties, ordinals 7 through 14, are primitives, so they never
         * carry null and pair with NOT NULL columns.
         */
        public final static Property Isnum = new Property(7, int.class, "isnum", false, "ISNUM");
        public final static Property Disporder = new Property(8, int.class, "disporder", false, "DISPORDER");
        public final static Property Disptype = new Property(9, int.class, "disptype", false, "DISPTYPE");
        public final static Property Newedit = new Property(10, int.class, "newedit", false, "NEWEDIT");
        public final static Property Editable = new Property(11, int.class, "editable", false, "EDITABLE");
        public final static Property Nullable = new Property(12, int.class, "nullable", false, "NULLABLE");
        public final static Property Disprows = new Property(13, int.class, "disprows", false, "DISPROWS");
        public final static Property Ismcard = new Property(14, int.class, "ismcard", false, "ISMCARD");
        /**
         * The text properties resume at ordinal 15, so their bind indexes run 16 to 19 after the
         * block of ints.
         */
        public final static Property Minval = new Property(15, String.class, "minval", false, "MINVAL");
        public final static Property Maxval = new Property(16, String.class, "maxval", false, "MAXVAL");
        public final static Property Groupe = new Property(17, String.class, "groupe", false, "GROUPE");
        public final static Property Groupc = new Property(18, String.class, "groupc", false, "GROUPC");
    }


    /**
     * Passes only the config to the base class; the other constructor also supplies the
     * DaoSession.
     */
    public FldDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above but attaches the session to the base class as well.
     */
    public FldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: true produces CREATE TABLE IF NOT EXISTS "FLD" (...), safe to run when the
        // table is already present; false produces a plain CREATE TABLE that errors in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order follows Property ordinals; INTEGER PRIMARY KEY makes _id the SQLite rowid,
        // so inserting with a NULL id assigns a new one, and only the eight int columns reject
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FLD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SYS\" TEXT," + // 1: sys
                "\"TABNAME\" TEXT," + // 2: tabname
                "\"COLNAME\" TEXT," + // 3: colname
                "\"NAMEC\" TEXT," + // 4: namec
                "\"NAMEE\" TEXT," + // 5: namee
                "\"DEFVAL\" TEXT," + // 6: defval
                "\"ISNUM\" INTEGER NOT NULL ," + // 7: isnum
                "\"DISPORDER\" INTEGER NOT NULL ," + // 8: disporder
                "\"DISPTYPE\" INTEGER NOT NULL ," + // 9: disptype
                "\"NEWEDIT\" INTEGER NOT NULL ," + // 10: newedit
                "\"EDITABLE\" INTEGER NOT NULL ," + // 11: editable
                "\"NULLABLE\" INTEGER NOT NULL ," + // 12: nullable
                "\"DISPROWS\" INTEGER NOT NULL ," + // 13: disprows
                "\"ISMCARD\" INTEGER NOT NULL ," + // 14: ismcard
                "\"MINVAL\" TEXT," + // 15: minval
                "\"MAXVAL\" TEXT," + // 16: maxval
                "\"GROUPE\" TEXT," + // 17: groupe
                "\"GROUPC\" TEXT);"); // 18: groupc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when FLD does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FLD\"";
        db.execSQL(sql);
    }

    /**
     * Writes one Fld into a prepared statement for greenDAO's Database wrapper; parameters are
     * 1-based, so each ordinal moves up by one, e.g. Isnum (ordinal 7) binds at 8 and Groupc
     * (ordinal 18) at 19.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Fld entity) {
        // Null fields are skipped below rather than bound as NULL, so resetting every parameter
        // first keeps a reused statement from carrying a value over from the previous row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 NULL lets SQLite generate the id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Every text field follows the same pattern: bound when set, otherwise left NULL by the
        // clear above.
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
 
        String namec = entity.getNamec();
        if (namec != null) {
            stmt.bindString(5, namec);
        }
 
        String namee = entity.getNamee();
        if (namee != null) {
            stmt.bindString(6, namee);
        }
 
        String defval = entity.getDefval();
        if (defval != null) {
            stmt.bindString(7, defval);
        }
        // Primitive ints always have a value, so the whole block binds unconditionally.
        stmt.bindLong(8, entity.getIsnum());
        stmt.bindLong(9, entity.getDisporder());
        stmt.bindLong(10, entity.getDisptype());
        stmt.bindLong(11, entity.getNewedit());
        stmt.bindLong(12, entity.getEditable());
        stmt.bindLong(13, entity.getNullable());
        stmt.bindLong(14, entity.getDisprows());
        stmt.bindLong(15, entity.getIsmcard());
 
        String minval = entity.getMinval();
        if (minval != null) {
            stmt.bindString(16, minval);
        }
 
        String maxval = entity.getMaxval();
        if (maxval != null) {
            stmt.bindString(17, maxval);
        }
 
        String groupe = entity.getGroupe();
        if (groupe != null) {
            stmt.bindString(18, groupe);
        }
 
        // Last parameter, 19, for the highest ordinal; adding a field means extending the
        // Properties, schema, both binders and both readers in step.
        String groupc = entity.getGroupc();
        if (groupc != null) {
            stmt.bindString(19, groupc);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
     * must be edited together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Fld entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL.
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
 
        String namec = entity.getNamec();
        if (namec != null) {
            stmt.bindString(5, namec);
        }
 
        String namee = entity.getNamee();
        if (namee != null) {
            stmt.bindString(6, namee);
        }
 
        String defval = entity.getDefval();
        if (defval != null) {
            stmt.bindString(7, defval);
        }
        stmt.bindLong(8, entity.getIsnum());
        stmt.bindLong(9, entity.getDisporder());
        stmt.bindLong(10, entity.getDisptype());
        stmt.bindLong(11, entity.getNewedit());
        stmt.bindLong(12, entity.getEditable());
        stmt.bindLong(13, entity.getNullable());
        stmt.bindLong(14, entity.getDisprows());
        stmt.bindLong(15, entity.getIsmcard());
 
        String minval = entity.getMinval();
        if (minval != null) {
            stmt.bindString(16, minval);
        }
 
        String maxval = entity.getMaxval();
        if (maxval != null) {
            stmt.bindString(17, maxval);
        }
 
        String groupe = entity.getGroupe();
        if (groupe != null) {
            stmt.bindString(18, groupe);
        }
 
        String groupc = entity.getGroupc();
        if (groupc != null) {
            stmt.bindString(19, groupc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this entity's columns start in the cursor
        // row, and a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Fld readEntity(Cursor cursor, int offset) {
        // Builds a new Fld through its all-fields constructor in ordinal order. Example with
        // offset 3: id is read from column 3, isnum from 10 and groupc from 21. Id and text
        // columns map SQL NULL to null, int columns use getInt directly.
        Fld entity = new Fld(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sys
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tabname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // colname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // namec
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // namee
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // defval
            cursor.getInt(offset + 7), // isnum
            cursor.getInt(offset + 8), // disporder
            cursor.getInt(offset + 9), // disptype
            cursor.getInt(offset + 10), // newedit
            cursor.getInt(offset + 11), // editable
            cursor.getInt(offset + 12), // nullable
            cursor.getInt(offset + 13), // disprows
            cursor.getInt(offset + 14), // ismcard
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // minval
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // maxval
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // groupe
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // groupc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Fld entity, int offset) {
        // Refills an existing Fld through setters, using the same positions and null handling as
        // the constructor path; the two readers must stay consistent.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSys(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTabname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNamec(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNamee(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDefval(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // No isNull check for the int columns, since their fields are primitives and the schema
        // makes them NOT NULL.
        entity.setIsnum(cursor.getInt(offset + 7));
        entity.setDisporder(cursor.getInt(offset + 8));
        entity.setDisptype(cursor.getInt(offset + 9));
        entity.setNewedit(cursor.getInt(offset + 10));
        entity.setEditable(cursor.getInt(offset + 11));
        entity.setNullable(cursor.getInt(offset + 12));
        entity.setDisprows(cursor.getInt(offset + 13));
        entity.setIsmcard(cursor.getInt(offset + 14));
        // From ordinal 15 the columns are text again, so the NULL-to-null mapping returns.
        entity.setMinval(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMaxval(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGroupe(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGroupc(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Fld entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so the row id returned by the insert is the key and is
        // written back onto the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Fld entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Fld entity) {
        // Dereferences entity, so it must not be null; a Fld not yet inserted, with id still null,
        // gives false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling the base class that Fld instances may be changed after creation.
        return true;
    }
    
}
