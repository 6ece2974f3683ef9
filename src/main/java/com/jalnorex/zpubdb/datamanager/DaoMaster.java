/*
 * Owns the greenDAO schema for 18 entity tables. It registers one DaoConfig per DAO into the map
 * that every DaoSession clones, and its static helpers create or drop every table in a single
 * pass. OpenHelper builds the tables when Android creates a fresh database file. DevOpenHelper
 * answers a schema-version change by dropping and recreating the tables, so all rows are lost. The
 * usual order is to open a helper, get a writable Database, wrap it in a DaoMaster, then ask it
 * for sessions; newDevSession does all of this in one call.
 */
package com.jalnorex.zpubdb.datamanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to every open helper. Raising it makes Android call onUpgrade on existing files, and
     * with DevOpenHelper that wipes all data.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each statement gets IF NOT EXISTS, so running it again on a
        // populated file is harmless. With false, an existing table raises an SQL error. This
        // list, dropAllTables and the constructor must name the same 18 DAOs.
        MapsheetDao.createTable(db, ifNotExists);
        MediaDao.createTable(db, ifNotExists);
        PswquestionDao.createTable(db, ifNotExists);
        RegionDao.createTable(db, ifNotExists);
        RouteDao.createTable(db, ifNotExists);
        TrackDao.createTable(db, ifNotExists);
        SequenceDao.createTable(db, ifNotExists);
        LabelsDao.createTable(db, ifNotExists);
        LinDao.createTable(db, ifNotExists);
        MappolDao.createTable(db, ifNotExists);
        PntDao.createTable(db, ifNotExists);
        PolDao.createTable(db, ifNotExists);
        EntityDao.createTable(db, ifNotExists);
        FldDao.createTable(db, ifNotExists);
        FldvalueDao.createTable(db, ifNotExists);
        LayerDao.createTable(db, ifNotExists);
        SyscfgDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table absent from the file, such as one new in this schema
        // version, is skipped instead of failing.
        MapsheetDao.dropTable(db, ifExists);
        MediaDao.dropTable(db, ifExists);
        PswquestionDao.dropTable(db, ifExists);
        RegionDao.dropTable(db, ifExists);
        RouteDao.dropTable(db, ifExists);
        TrackDao.dropTable(db, ifExists);
        SequenceDao.dropTable(db, ifExists);
        LabelsDao.dropTable(db, ifExists);
        LinDao.dropTable(db, ifExists);
        MappolDao.dropTable(db, ifExists);
        PntDao.dropTable(db, ifExists);
        PolDao.dropTable(db, ifExists);
        EntityDao.dropTable(db, ifExists);
        FldDao.dropTable(db, ifExists);
        FldvalueDao.dropTable(db, ifExists);
        LayerDao.dropTable(db, ifExists);
        SyscfgDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade before it
        // returns.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Adapts the raw Android handle to greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registration builds a DaoConfig from the DAO class into daoConfigMap. If a DAO is
        // left out here, DaoSession's daoConfigMap.get(...).clone() throws a NullPointerException.
        super(db, SCHEMA_VERSION);
        registerDaoClass(MapsheetDao.class);
        registerDaoClass(MediaDao.class);
        registerDaoClass(PswquestionDao.class);
        registerDaoClass(RegionDao.class);
        registerDaoClass(RouteDao.class);
        registerDaoClass(TrackDao.class);
        registerDaoClass(SequenceDao.class);
        registerDaoClass(LabelsDao.class);
        registerDaoClass(LinDao.class);
        registerDaoClass(MappolDao.class);
        registerDaoClass(PntDao.class);
        registerDaoClass(PolDao.class);
        registerDaoClass(EntityDao.class);
        registerDaoClass(FldDao.class);
        registerDaoClass(FldvalueDao.class);
        registerDaoClass(LayerDao.class);
        registerDaoClass(SyscfgDao.class);
        registerDaoClass(UserDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities, so two loads of the same key return the same
        // object until DaoSession.clear() is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is fine, because onCreate runs only for a newly created file that has
            // no tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops the tables before recreating them, so after any version change every table is
            // empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
