/*
 * Maps Entity objects to rows of the ENTITY SQLite table and back for greenDAO's AbstractDao base
 * class, which runs the inserts, queries and updates by calling the overrides here. Properties
 * fixes each field's ordinal, Java type and column. That ordinal is the cursor position read in
 * both readEntity methods and, plus one, the parameter index written in both bindValues methods,
 * so all of them must stay aligned. createTable and dropTable are static schema helpers that need
 * no DAO instance. The key is the nullable Long id, filled from the SQLite row id after an insert.
 */
package com.jalnorex.zpubdb.datamanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnorex.zpubdb.bean.sys.Entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ENTITY".
*/
public class EntityDao extends AbstractDao<Entity, Long> {

    /**
     * Must equal the quoted table name used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "ENTITY";

    /**
     * Properties of entity Entity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name;
         * only Id is flagged as the key, and its column is _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Namee = new Property(2, String.class, "namee", false, "NAMEE");
        public final static Property Namec = new Property(3, String.class, "namec", false, "NAMEC");
        /**
         * Fields declared with int.class are Java primitives and cannot hold null, so they map to
         * NOT NULL columns and are bound and read without null checks.
         */
        public final static Property Major = new Property(4, int.class, "major", false, "MAJOR");
        public final static Property Minor = new Property(5, int.class, "minor", false, "MINOR");
        public final static Property Domain = new Property(6, int.class, "domain", false, "DOMAIN");
        public final static Property Tabgrp = new Property(7, String.class, "tabgrp", false, "TABGRP");
        public final static Property Tabatt = new Property(8, String.class, "tabatt", false, "TABATT");
        public final static Property Glmaj = new Property(9, int.class, "glmaj", false, "GLMAJ");
        public final static Property Glmin = new Property(10, int.class, "glmin", false, "GLMIN");
    }


    /**
     * Only the config reaches the base class here; the second constructor also hands over the
     * DaoSession.
     */
    public EntityDao(DaoConfig config) {
        super(config);
    }
    
    public EntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists true yields CREATE TABLE IF NOT EXISTS "ENTITY" (...), so repeating
        // the call does nothing; with false, SQLite reports an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in Property ordinal order; the five int fields are NOT NULL, while _id
        // and the text columns accept NULL, and INTEGER PRIMARY KEY makes _id the SQLite rowid so
        // a NULL id on insert gets a fresh value.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"NAMEE\" TEXT," + // 2: namee
                "\"NAMEC\" TEXT," + // 3: namec
                "\"MAJOR\" INTEGER NOT NULL ," + // 4: major
                "\"MINOR\" INTEGER NOT NULL ," + // 5: minor
                "\"DOMAIN\" INTEGER NOT NULL ," + // 6: domain
                "\"TABGRP\" TEXT," + // 7: tabgrp
                "\"TABATT\" TEXT," + // 8: tabatt
                "\"GLMAJ\" INTEGER NOT NULL ," + // 9: glmaj
                "\"GLMIN\" INTEGER NOT NULL );"); // 10: glmin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes the statement fail instead
        // of being skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Writes one Entity into a prepared statement; SQL parameters are 1-based, so each ordinal
     * shifts by one, e.g. Major (ordinal 4) binds at index 5 and Glmin (ordinal 10) at 11. This
     * overload serves greenDAO's Database wrapper, the next one a raw Android statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Entity entity) {
        // Statements are reused across rows, and null fields are skipped below, so clearing first
        // resets every parameter to NULL; without it a null field would keep the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, letting SQLite pick the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String namee = entity.getNamee();
        if (namee != null) {
            stmt.bindString(3, namee);
        }
 
        String namec = entity.getNamec();
        if (namec != null) {
            stmt.bindString(4, namec);
        }
        // Primitive ints always have a value, so these bind with no null check.
        stmt.bindLong(5, entity.getMajor());
        stmt.bindLong(6, entity.getMinor());
        stmt.bindLong(7, entity.getDomain());
 
        String tabgrp = entity.getTabgrp();
        if (tabgrp != null) {
            stmt.bindString(8, tabgrp);
        }
 
        String tabatt = entity.getTabatt();
        if (tabatt != null) {
            stmt.bindString(9, tabatt);
        }
        stmt.bindLong(10, entity.getGlmaj());
        stmt.bindLong(11, entity.getGlmin());
    }

    /**
     * Binds exactly like the DatabaseStatement overload, for an Android SQLiteStatement; a change
     * to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Entity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String namee = entity.getNamee();
        if (namee != null) {
            stmt.bindString(3, namee);
        }
 
        String namec = entity.getNamec();
        if (namec != null) {
            stmt.bindString(4, namec);
        }
        stmt.bindLong(5, entity.getMajor());
        stmt.bindLong(6, entity.getMinor());
        stmt.bindLong(7, entity.getDomain());
 
        String tabgrp = entity.getTabgrp();
        if (tabgrp != null) {
            stmt.bindString(8, tabgrp);
        }
 
        String tabatt = entity.getTabatt();
        if (tabatt != null) {
            stmt.bindString(9, tabatt);
        }
        stmt.bindLong(10, entity.getGlmaj());
        stmt.bindLong(11, entity.getGlmin());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; a NULL _id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Entity readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the all-fields constructor in ordinal order; id and text
        // columns turn SQL NULL into Java null, while int columns are read directly with getInt.
        Entity entity = new Entity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // namee
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // namec
            cursor.getInt(offset + 4), // major
            cursor.getInt(offset + 5), // minor
            cursor.getInt(offset + 6), // domain
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tabgrp
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tabatt
            cursor.getInt(offset + 9), // glmaj
            cursor.getInt(offset + 10) // glmin
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Entity entity, int offset) {
        // Refills an existing instance through its setters, using the same positions and null
        // handling as the constructor path, so the two readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNamee(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNamec(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMajor(cursor.getInt(offset + 4));
        entity.setMinor(cursor.getInt(offset + 5));
        entity.setDomain(cursor.getInt(offset + 6));
        entity.setTabgrp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTabatt(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGlmaj(cursor.getInt(offset + 9));
        entity.setGlmin(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Entity entity, long rowId) {
        // Because _id is the INTEGER PRIMARY KEY, the row id SQLite returns for the insert is the
        // key itself, and it is stored back on the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Entity entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Entity entity) {
        // Unlike getKey this dereferences entity, so the argument must not be null; an instance
        // that was never inserted and has no id gives false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, which tells the base class that Entity instances may be changed after they
        // are created.
        return true;
    }
    
}
