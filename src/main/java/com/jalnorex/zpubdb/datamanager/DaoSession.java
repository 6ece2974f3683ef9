/*
 * Holds the 18 DAOs for one session. The constructor copies each DaoConfig from the master's map
 * and gives the copy its own identity cache of the requested type. It then builds the DAO on that
 * copy and registers the DAO under its entity class. The getters hand out those DAO instances,
 * which share this session's database handle and caches for the session's whole life. clear()
 * empties every cache at once without touching stored rows. Sessions are normally obtained through
 * DaoMaster.newSession rather than built directly.
 */
package com.jalnorex.zpubdb.datamanager;

import com.jalnorex.zpubdb.bean.business.Mapsheet;
import com.jalnorex.zpubdb.bean.business.Media;
import com.jalnorex.zpubdb.bean.business.Pswquestion;
import com.jalnorex.zpubdb.bean.business.Region;
import com.jalnorex.zpubdb.bean.business.Route;
import com.jalnorex.zpubdb.bean.business.Track;
import com.jalnorex.zpubdb.bean.common.Sequence;
import com.jalnorex.zpubdb.bean.gis.Labels;
import com.jalnorex.zpubdb.bean.gis.Lin;
import com.jalnorex.zpubdb.bean.gis.Mappol;
import com.jalnorex.zpubdb.bean.gis.Pnt;
import com.jalnorex.zpubdb.bean.gis.Pol;
import com.jalnorex.zpubdb.bean.sys.Entity;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;
import com.jalnorex.zpubdb.bean.sys.Layer;
import com.jalnorex.zpubdb.bean.sys.Syscfg;
import com.jalnorex.zpubdb.bean.sys.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Configs are grouped the same way as the imports: the business entities plus the common
     * Sequence, then gis, then sys. Each one is this session's private copy.
     */
    private final DaoConfig mapsheetDaoConfig;
    private final DaoConfig mediaDaoConfig;
    private final DaoConfig pswquestionDaoConfig;
    private final DaoConfig regionDaoConfig;
    private final DaoConfig routeDaoConfig;
    private final DaoConfig trackDaoConfig;
    private final DaoConfig sequenceDaoConfig;

    private final DaoConfig labelsDaoConfig;
    private final DaoConfig linDaoConfig;
    private final DaoConfig mappolDaoConfig;
    private final DaoConfig pntDaoConfig;
    private final DaoConfig polDaoConfig;

    private final DaoConfig entityDaoConfig;
    private final DaoConfig fldDaoConfig;
    private final DaoConfig fldvalueDaoConfig;
    private final DaoConfig layerDaoConfig;
    private final DaoConfig syscfgDaoConfig;
    private final DaoConfig userDaoConfig;

    /**
     * One DAO per config above, created in the constructor and never replaced.
     */
    private final MapsheetDao mapsheetDao;
    private final MediaDao mediaDao;
    private final PswquestionDao pswquestionDao;
    private final RegionDao regionDao;
    private final RouteDao routeDao;
    private final TrackDao trackDao;
    private final SequenceDao sequenceDao;

    private final LabelsDao labelsDao;
    private final LinDao linDao;
    private final MappolDao mappolDao;
    private final PntDao pntDao;
    private final PolDao polDao;

    private final EntityDao entityDao;
    private final FldDao fldDao;
    private final FldvalueDao fldvalueDao;
    private final LayerDao layerDao;
    private final SyscfgDao syscfgDao;
    private final UserDao userDao;

    /**
     * daoConfigMap must hold a config for every DAO class used below, as DaoMaster's constructor
     * registers them. A missing entry throws a NullPointerException at its first get(...).clone().
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity caches separate for each session. Without it, two sessions
        // would share one cache and could return each other's in-memory objects.
        mapsheetDaoConfig = daoConfigMap.get(MapsheetDao.class).clone();
        // The type chooses the kind of cache. IdentityScopeType.None gives no caching, so every
        // load builds a fresh object.
        mapsheetDaoConfig.initIdentityScope(type);

        mediaDaoConfig = daoConfigMap.get(MediaDao.class).clone();
        mediaDaoConfig.initIdentityScope(type);

        pswquestionDaoConfig = daoConfigMap.get(PswquestionDao.class).clone();
        pswquestionDaoConfig.initIdentityScope(type);

        regionDaoConfig = daoConfigMap.get(RegionDao.class).clone();
        regionDaoConfig.initIdentityScope(type);

        routeDaoConfig = daoConfigMap.get(RouteDao.class).clone();
        routeDaoConfig.initIdentityScope(type);

        trackDaoConfig = daoConfigMap.get(TrackDao.class).clone();
        trackDaoConfig.initIdentityScope(type);

        sequenceDaoConfig = daoConfigMap.get(SequenceDao.class).clone();
        sequenceDaoConfig.initIdentityScope(type);

        labelsDaoConfig = daoConfigMap.get(LabelsDao.class).clone();
        labelsDaoConfig.initIdentityScope(type);

        linDaoConfig = daoConfigMap.get(LinDao.class).clone();
        linDaoConfig.initIdentityScope(type);

        mappolDaoConfig = daoConfigMap.get(MappolDao.class).clone();
        mappolDaoConfig.initIdentityScope(type);

        pntDaoConfig = daoConfigMap.get(PntDao.class).clone();
        pntDaoConfig.initIdentityScope(type);

        polDaoConfig = daoConfigMap.get(PolDao.class).clone();
        polDaoConfig.initIdentityScope(type);

        entityDaoConfig = daoConfigMap.get(EntityDao.class).clone();
        entityDaoConfig.initIdentityScope(type);

        fldDaoConfig = daoConfigMap.get(FldDao.class).clone();
        fldDaoConfig.initIdentityScope(type);

        fldvalueDaoConfig = daoConfigMap.get(FldvalueDao.class).clone();
        fldvalueDaoConfig.initIdentityScope(type);

        layerDaoConfig = daoConfigMap.get(LayerDao.class).clone();
        layerDaoConfig.initIdentityScope(type);

        syscfgDaoConfig = daoConfigMap.get(SyscfgDao.class).clone();
        syscfgDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // DAOs are built only after all the configs are ready, because each DAO takes its config
        // and this session.
        mapsheetDao = new MapsheetDao(mapsheetDaoConfig, this);
        mediaDao = new MediaDao(mediaDaoConfig, this);
        pswquestionDao = new PswquestionDao(pswquestionDaoConfig, this);
        regionDao = new RegionDao(regionDaoConfig, this);
        routeDao = new RouteDao(routeDaoConfig, this);
        trackDao = new TrackDao(trackDaoConfig, this);
        sequenceDao = new SequenceDao(sequenceDaoConfig, this);

        labelsDao = new LabelsDao(labelsDaoConfig, this);
        linDao = new LinDao(linDaoConfig, this);
        mappolDao = new MappolDao(mappolDaoConfig, this);
        pntDao = new PntDao(pntDaoConfig, this);
        polDao = new PolDao(polDaoConfig, this);

        entityDao = new EntityDao(entityDaoConfig, this);
        fldDao = new FldDao(fldDaoConfig, this);
        fldvalueDao = new FldvalueDao(fldvalueDaoConfig, this);
        layerDao = new LayerDao(layerDaoConfig, this);
        syscfgDao = new SyscfgDao(syscfgDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic calls, such as
        // insert(entity) or load(Pnt.class, key), can find the right DAO. An unregistered class
        // cannot be handled that way.
        registerDao(Mapsheet.class, mapsheetDao);
        registerDao(Media.class, mediaDao);
        registerDao(Pswquestion.class, pswquestionDao);
        registerDao(Region.class, regionDao);
        registerDao(Route.class, routeDao);
        registerDao(Track.class, trackDao);
        registerDao(Sequence.class, sequenceDao);

        registerDao(Labels.class, labelsDao);
        registerDao(Lin.class, linDao);
        registerDao(Mappol.class, mappolDao);
        registerDao(Pnt.class, pntDao);
        registerDao(Pol.class, polDao);

        registerDao(Entity.class, entityDao);
        registerDao(Fld.class, fldDao);
        registerDao(Fldvalue.class, fldvalueDao);
        registerDao(Layer.class, layerDao);
        registerDao(Syscfg.class, syscfgDao);
        registerDao(User.class, userDao);
    }
    
    public void clear() {
        // Clears only the cached entity objects. Database rows stay, and the next load reads them
        // again into new objects.
        mapsheetDaoConfig.clearIdentityScope();
        mediaDaoConfig.clearIdentityScope();
        pswquestionDaoConfig.clearIdentityScope();
        regionDaoConfig.clearIdentityScope();
        routeDaoConfig.clearIdentityScope();
        trackDaoConfig.clearIdentityScope();
        sequenceDaoConfig.clearIdentityScope();

        labelsDaoConfig.clearIdentityScope();
        linDaoConfig.clearIdentityScope();
        mappolDaoConfig.clearIdentityScope();
        pntDaoConfig.clearIdentityScope();
        polDaoConfig.clearIdentityScope();

        entityDaoConfig.clearIdentityScope();
        fldDaoConfig.clearIdentityScope();
        fldvalueDaoConfig.clearIdentityScope();
        layerDaoConfig.clearIdentityScope();
        syscfgDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single instance made in the constructor, so repeated calls give the
     * same DAO bound to this session's cache.
     */
    public MapsheetDao getMapsheetDao() {
        return mapsheetDao;
    }

    public MediaDao getMediaDao() {
        return mediaDao;
    }

    public PswquestionDao getPswquestionDao() {
        return pswquestionDao;
    }

    public RegionDao getRegionDao() {
        return regionDao;
    }

    public RouteDao getRouteDao() {
        return routeDao;
    }

    public TrackDao getTrackDao() {
        return trackDao;
    }

    /**
     * Sequence comes from the common package, but it is grouped with the business DAOs.
     */
    public SequenceDao getSequenceDao() {
        return sequenceDao;
    }

    public LabelsDao getLabelsDao() {
        return labelsDao;
    }

    public LinDao getLinDao() {
        return linDao;
    }

    public MappolDao getMappolDao() {
        return mappolDao;
    }

    public PntDao getPntDao() {
        return pntDao;
    }

    public PolDao getPolDao() {
        return polDao;
    }

    /**
     * From here down, the getters serve the sys-package entities, in the same order as the configs
     * and registrations.
     */
    public EntityDao getEntityDao() {
        return entityDao;
    }

    public FldDao getFldDao() {
        return fldDao;
    }

    public FldvalueDao getFldvalueDao() {
        return fldvalueDao;
    }

    public LayerDao getLayerDao() {
        return layerDao;
    }

    public SyscfgDao getSyscfgDao() {
        return syscfgDao;
    }

    /**
     * Last of the 18 getters. A new entity needs a config, a DAO field, a registration, a clear()
     * line and a getter like this one, plus its entries in DaoMaster.
     */
    public UserDao getUserDao() {
        return userDao;
    }

}
