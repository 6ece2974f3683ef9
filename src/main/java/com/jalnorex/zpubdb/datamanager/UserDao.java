package com.jalnorex.zpubdb.datamanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnorex.zpubdb.bean.sys.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property No = new Property(1, String.class, "no", false, "NO");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Psw = new Property(3, String.class, "psw", false, "PSW");
        public final static Property Bz = new Property(4, String.class, "bz", false, "BZ");
        public final static Property Userid = new Property(5, Long.class, "userid", false, "USERID");
        public final static Property Userno = new Property(6, String.class, "userno", false, "USERNO");
        public final static Property Username = new Property(7, String.class, "username", false, "USERNAME");
        public final static Property Message = new Property(8, String.class, "message", false, "MESSAGE");
        public final static Property Organ = new Property(9, String.class, "organ", false, "ORGAN");
        public final static Property Dev = new Property(10, String.class, "dev", false, "DEV");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NO\" TEXT," + // 1: no
                "\"NAME\" TEXT," + // 2: name
                "\"PSW\" TEXT," + // 3: psw
                "\"BZ\" TEXT," + // 4: bz
                "\"USERID\" INTEGER," + // 5: userid
                "\"USERNO\" TEXT," + // 6: userno
                "\"USERNAME\" TEXT," + // 7: username
                "\"MESSAGE\" TEXT," + // 8: message
                "\"ORGAN\" TEXT," + // 9: organ
                "\"DEV\" TEXT);"); // 10: dev
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        String no = entity.getNo();
        if (no != null) {
            stmt.bindString(2, no);
        }
         
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
         
        String psw = entity.getPsw();
        if (psw != null) {
            stmt.bindString(4, psw);
        }
         
        String bz = entity.getBz();
        if (bz != null) {
            stmt.bindString(5, bz);
        }
         
        Long userid = entity.getUserid();
        if (userid != null) {
            stmt.bindLong(6, userid);
        }
         
        String userno = entity.getUserno();
        if (userno != null) {
            stmt.bindString(7, userno);
        }
         
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(8, username);
        }
         
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(9, message);
        }
         
        String organ = entity.getOrgan();
        if (organ != null) {
            stmt.bindString(10, organ);
        }
         
        String dev = entity.getDev();
        if (dev != null) {
            stmt.bindString(11, dev);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
         
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
         
        String no = entity.getNo();
        if (no != null) {
            stmt.bindString(2, no);
        }
         
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
         
        String psw = entity.getPsw();
        if (psw != null) {
            stmt.bindString(4, psw);
        }
         
        String bz = entity.getBz();
        if (bz != null) {
            stmt.bindString(5, bz);
        }
         
        Long userid = entity.getUserid();
        if (userid != null) {
            stmt.bindLong(6, userid);
        }
         
        String userno = entity.getUserno();
        if (userno != null) {
            stmt.bindString(7, userno);
        }
         
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(8, username);
        }
         
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(9, message);
        }
         
        String organ = entity.getOrgan();
        if (organ != null) {
            stmt.bindString(10, organ);
        }
         
        String dev = entity.getDev();
        if (dev != null) {
            stmt.bindString(11, dev);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // no
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // psw
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bz
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // userid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userno
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // username
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // message
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // organ
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // dev
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPsw(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBz(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUserno(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUsername(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrgan(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDev(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
