package com.jalnorex.zpubdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zpubdb.bean.business.Media;
import com.jalnorex.zpubdb.bean.business.Track;
import com.jalnorex.zpubdb.bean.sys.Entity;
import com.jalnorex.zpubdb.constant.DBConstant;
import com.jalnorex.zpubdb.datamanager.DaoMaster;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.AreaSvrDBMethod;
import com.jalnorex.zpubdb.method.GreenDaoMethod;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The local database as ThisApplication.onCreate opens it (DbManager.init before the first
 * DataSourceEngine), used the way the track, attribute and query code use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBase.class)
public class LocalDatabaseTest {

    private ApplicationBase app;

    private static void forget(Class<?> singleton, String field) throws Exception {
        Field f = singleton.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void openTheDatabase() throws Exception {
        // Process singletons keep the database of their first use (gaps E8); each test has its own.
        forget(GreenDaoMethod.class, "m_greenDaoMethod");
        forget(AreaSvrDBMethod.class, "m_areaSvrDBMethod");
        app = (ApplicationBase) RuntimeEnvironment.getApplication();
        DbManager.getInstance().init(app, DBConstant.DB_NAME);
    }

    /** The database file is made in the app's databases dir with a table for each of the 18 registered DAOs. */
    @Test
    public void databaseFileHoldsEveryRegisteredTable() {
        assertTrue(app.getDatabasePath(DBConstant.DB_NAME).exists());

        Set<String> tables = new HashSet<>();
        Cursor c = DbManager.getInstance().getSqlDB()
                .rawQuery("select name from sqlite_master where type='table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();

        List<AbstractDao<?, ?>> daos = new java.util.ArrayList<>(
                new DaoMaster(DbManager.getInstance().getSqlDB()).newSession().getAllDaos());
        assertEquals(18, daos.size());
        for (AbstractDao<?, ?> dao : daos) {
            assertTrue(dao.getTablename(), tables.contains(dao.getTablename()));
        }
    }

    /** A polling track row (TrackPollingPresenter.createLocalData) is stored, found by bh, and deleted by key. */
    @Test
    public void trackRowIsStoredFoundAndDeleted() throws Exception {
        GreenDaoMethod db = GreenDaoMethod.getInstance();
        Track t = new Track();
        t.setBh("2024-05-06 08:00:00_张三");
        t.setQsrq("2024-05-06 08:00:00");
        t.setZzrq("2024-05-06 08:05:00");
        t.setUserid(27);
        t.setGeom("104.55,30.39;104.56,30.40;");
        db.create(t);

        List<?> rows = db.queryForEq(Track.class, "bh", "2024-05-06 08:00:00_张三");
        assertEquals(1, rows.size());
        Track back = (Track) rows.get(0);
        assertEquals("104.55,30.39;104.56,30.40;", back.getGeom());
        assertEquals(27, back.getUserid());
        assertEquals(1, db.queryForAll("livetrack").size());

        db.deleteByKey(Track.class, back.getId());
        assertEquals(0, db.queryForAll(Track.class).size());
    }

    /** Photo rows of an attribute form (CommitDataUtil.insertIntoMedia) are found by their record and by path, and deleted (PictureUtil). */
    @Test
    public void mediaRowsAreFoundByTheirRecordAndDeleted() throws Exception {
        GreenDaoMethod db = GreenDaoMethod.getInstance();
        String path = "/sdcard/jalnorex/output/photo/p1.jpg";
        assertEquals(0, db.queryForEq(Media.class, "filepath", path).size());
        Media m = new Media();
        m.setGlid(41L);
        m.setGlmajor(1);
        m.setGlminor(2);
        m.setTitle("photo");
        m.setFilepath(path);
        db.queryDao("Media").insert(m);

        Map<String, Object> record = new HashMap<>();
        record.put("glid", 41L);
        record.put("glmajor", 1);
        record.put("glminor", 2);
        List<?> found = db.queryForFieldValues(Media.class, record);
        assertEquals(1, found.size());
        assertEquals("photo", ((Media) found.get(0)).getTitle());
        record.put("glid", 42L);
        assertEquals(0, db.queryForFieldValues(Media.class, record).size());

        List<?> byPath = db.queryForEq("Media", "filepath", path);
        db.queryDao("Media").deleteByKey(((Media) byPath.get(0)).getId());
        assertEquals(0, db.queryForEq(Media.class, "filepath", path).size());
    }

    /** The local union query groups, filters groups and limits as asked. */
    @Test
    public void unionQueryGroupsAndLimits() throws Exception {
        GreenDaoMethod db = GreenDaoMethod.getInstance();
        db.create(new Entity(null, "track", "track", "轨迹", 1, 2, 0, "livetrack", "livetrack", 0, 0));
        int[] users = {27, 27, 28};
        for (int i = 0; i < users.length; i++) {
            db.create(new Track(null, "b" + i, "q", "z", users[i], "104.5,30.3;", null, 0));
        }
        AreaSvrDBMethod method = AreaSvrDBMethod.getInstance();
        List<?> grouped = method.queryUnion(1, 2, "t", null, "t:userid", "t.userid", "count(*)>1", null, null, 0, 1);
        assertEquals(1, grouped.size());
        assertEquals("[27]", ((Map<?, ?>) grouped.get(0)).values().toString());
        assertEquals(1, method.queryUnion(1, 2, "t", null, "t:userid", null, null, null, "1", 0, 1).size());
    }

    /** getSequence (local ids of new records, CommitDataUtil) gives a higher number on each call. */
    @Test
    public void sequenceRisesOnEachCall() {
        GreenDaoMethod db = GreenDaoMethod.getInstance();
        long first = db.getSequence("gsvalve");
        long second = db.getSequence("gsvalve");
        assertEquals(first + 1, second);
    }

    /** A DataSourceEngine in local mode (TrackPollingService's) answers a query from the database through the callback. */
    @Test
    public void localDataSourceQueryAnswersFromTheDatabase() throws Exception {
        Track t = new Track(null, "2024-05-06 09:00:00_张三", "2024-05-06 09:00:00", "2024-05-06 09:10:00",
                27, "104.5,30.3;", null, 0);
        GreenDaoMethod.getInstance().create(t);

        final Object[] got = new Object[2];
        Map<String, Object> params = new HashMap<>();
        params.put("userid", 27);
        DataSourceEngine engine = new DataSourceEngine(app, false);
        engine.getDbOrNetDataSourcePubConstant().queryMultipleParameters("10200010", "livetrack", params,
                new CxCallBack() {
                    @Override
                    public void doCallBack(String key, Object[] args) {
                    }

                    @Override
                    public void doAsyncTask(String no, Object result, String err) {
                        got[0] = no;
                        got[1] = result;
                    }
                });

        assertEquals("10200010", got[0]);
        List<?> rows = (List<?>) got[1];
        assertEquals(1, rows.size());
        assertEquals("104.5,30.3;", ((Track) rows.get(0)).getGeom());
    }
}
