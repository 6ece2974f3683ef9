/*
 * Builds and holds the data-layer objects an application uses, ending with a DBOrNetDataSourcePub
 * wired from all the others. Construction stores the application and a Boolean flag, then initData
 * creates each component in dependency order. The static getInstance shares one engine, although
 * the public constructors can still create more. The getters return what initData built.
 */
package com.jalnorex.zpubdb.engine;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.constant.DBConstant;
import com.jalnorex.zpubdb.http.AreaSvrNetMethod;
import com.jalnorex.zpubdb.http.AreaSvrNetMethodConstant;
import com.jalnorex.zpubdb.manager.DBEntityManager;
import com.jalnorex.zpubdb.manager.DBEntityManagerConstant;
import com.jalnorex.zpubdb.manager.EntityManager;
import com.jalnorex.zpubdb.manager.EntityManagerConstant;
import com.jalnorex.zpubdb.manager.FldManager;
import com.jalnorex.zpubdb.manager.FldManagerConstant;
import com.jalnorex.zpubdb.manager.FldValuesManager;
import com.jalnorex.zpubdb.manager.FldValuesManagerConstant;
import com.jalnorex.zpubdb.method.AreaSvrDBMethod;
import com.jalnorex.zpubdb.method.AreaSvrDBMethodConstant;

public class DataSourceEngine implements DataSoucreEngineConstant {

    private ApplicationBase m_applicationBase;
    private AreaSvrDBMethodConstant m_areaSvrDBMethodConstant;
    private AreaSvrNetMethodConstant m_areaSvrNetMethodConstant;
    private EntityManagerConstant m_entityManagerConstant;
    /**
     * Has no getter; it exists only to be handed to the data source in initData.
     */
    private DBEntityManagerConstant m_dbEntityManagerConstant;
    private FldManagerConstant m_fldManagerConstant;
    private FldValuesManagerConstant m_fldValuesManagerConstant;
    private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;

    private Boolean m_bNetOrDB;//本地数据库或者网络

    private static DataSourceEngine m_dataSourceEngine;

    /**
     * Creates the shared engine on the first call with that call's applicationBase; later calls
     * return it and ignore their argument.
     */
    public static DataSourceEngine getInstance(ApplicationBase applicationBase){
        if(m_dataSourceEngine == null){
            m_dataSourceEngine = new DataSourceEngine(applicationBase);
        }
        return m_dataSourceEngine;
    }

    /**
     * Defaults the flag to true; the two-argument constructor lets the caller choose it instead.
     */
    public DataSourceEngine(ApplicationBase applicationBase) {
        m_applicationBase = applicationBase;
        m_bNetOrDB = true;
        init();
    }

    public DataSourceEngine(ApplicationBase applicationBase, Boolean b) {
        m_applicationBase = applicationBase;
        m_bNetOrDB = b;
        init();
    }

    private void init() {
        initData();
    }

    private void initData() {
        try {
            // Reads the stored preference with true as the default argument. It feeds only the
            // field and field-value managers, while the data source gets m_bNetOrDB, so the two
            // values can differ.
            Boolean netOrDB = (Boolean) SPUtil.get(m_applicationBase, DBConstant.SP_KEY_DATASOURCE_NET, true);

            // Obtained through getInstance, unlike the other components here, which are each
            // created with new.
            m_areaSvrDBMethodConstant = AreaSvrDBMethod.getInstance();
            m_areaSvrNetMethodConstant = new AreaSvrNetMethod(m_applicationBase);
            m_entityManagerConstant = new EntityManager(m_applicationBase.getEntityCfg());
            m_dbEntityManagerConstant = new DBEntityManager(m_applicationBase.getEntityCfg());
            m_fldManagerConstant = new FldManager(m_applicationBase.getFldCfg(), netOrDB);
            m_fldValuesManagerConstant = new FldValuesManager(m_applicationBase.getFldValCfg(), netOrDB);
            // Must stay last: it takes every component created above, and moving it earlier would
            // pass it nulls.
            m_dbOrNetDataSourcePubConstant = new DBOrNetDataSourcePub(m_areaSvrDBMethodConstant,
                    m_areaSvrNetMethodConstant,m_bNetOrDB,m_entityManagerConstant,m_dbEntityManagerConstant,
                    m_fldManagerConstant,m_fldValuesManagerConstant);
        } catch (Exception e) {
            // A failure is only printed. Fields after the failing step stay null, and the
            // constructor still returns normally.
            e.printStackTrace();
        }
    }

    @Override
    public AreaSvrDBMethodConstant getAreaSvrDBMethodConstant() {
        return m_areaSvrDBMethodConstant;
    }

    @Override
    public void setAreaSvrDBMethodConstant(AreaSvrDBMethodConstant areaSvrDBMethodConstant) {
        // Replaces only the engine's reference; the data source built in initData keeps the object
        // it was given.
        m_areaSvrDBMethodConstant = areaSvrDBMethodConstant;
    }

    @Override
    public AreaSvrNetMethodConstant getAreaSvrNetMethodConstant() {
        return m_areaSvrNetMethodConstant;
    }

    @Override
    public void setAreaSvrNetMethodConstant(AreaSvrNetMethodConstant areaSvrNetMethodConstant) {
        m_areaSvrNetMethodConstant = areaSvrNetMethodConstant;
    }

    @Override
    public EntityManagerConstant getEntityManagerConstant() {
        return m_entityManagerConstant;
    }

    @Override
    public FldManagerConstant getFldManagerConstant() {
        return m_fldManagerConstant;
    }

    @Override
    public FldValuesManagerConstant getFldValuesManagerConstant() {
        return m_fldValuesManagerConstant;
    }

    @Override
    public DBOrNetDataSourcePubConstant getDbOrNetDataSourcePubConstant() {
        return m_dbOrNetDataSourcePubConstant;
    }

    @Override
    public void setbNetOrDB(Boolean b) {
        // The data source received m_bNetOrDB at construction, so this change does not reach it.
        m_bNetOrDB = b;
    }

    @Override
    public Boolean getbNetOrDB() {
        return m_bNetOrDB;
    }
}
