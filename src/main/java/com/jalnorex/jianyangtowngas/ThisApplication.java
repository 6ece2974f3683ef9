/*
 * Sets up the local database and the shared DataSourceEngine when the process starts, and starts a
 * single location fix. It exposes itself through a static instance, which is how MainActivity
 * reaches the engine. It also stores a boolean for a collection thread, which other code can set
 * and read.
 */
package com.jalnorex.jianyangtowngas;

import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.amap.api.location.AMapLocationClientOption;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zpubdb.DbManager;
import com.jalnorex.zpubdb.constant.DBConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubtrack.magager.LocationManager;

public class ThisApplication extends ApplicationBase {

    /**
     * Assigned in onCreate.
     */
    private static ThisApplication m_Instance;
    private DataSourceEngine m_dataSourceEngine;
    private boolean collectionThreadRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        m_Instance = this;

        // The database is initialised before the engine is constructed and before location starts.
        DbManager.getInstance().init(this, DBConstant.DB_NAME);
        m_dataSourceEngine = new DataSourceEngine(this, true);
        // 程序启动就开始定位
        startStopLocation();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public static ThisApplication getInstance() {
        if (m_Instance == null) {
            m_Instance = new ThisApplication();
        }

        return m_Instance;
    }

    /**
     * 开始定位
     **/
    private void startStopLocation() {
        // A new manager is created on each call and not kept in a field, so it can be reached only
        // inside this method.
        LocationManager m_LocationManager = new LocationManager();
        AMapLocationClientOption option = m_LocationManager.getDefaultOption();
        option.setOnceLocation(true);//仅仅定位一次
        m_LocationManager.getLocationClient().setLocationOption(option);
        m_LocationManager.startLocation();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
        // files can be loaded once onCreate runs.
        MultiDex.install(base);
    }

    public DataSourceEngine getDataSourceEngine() {
        return m_dataSourceEngine;
    }

    public boolean isCollectionThreadRunning() {
        // The value is only stored and returned here; other code sets it.
        return collectionThreadRunning;
    }

    public void setCollectionThreadRunning(boolean collectionThreadRunning) {
        this.collectionThreadRunning = collectionThreadRunning;
    }

}
