/*
 * Wraps the system LocationManager for one Activity, held weakly, to start and stop location
 * updates and GPS status listening. The constructor fetches the LocationManager and sets the
 * defaults: GPS provider, 1000 ms and zero distance. The setters change these defaults, and the
 * new values take effect on the next startLocation call, because the values are read only when
 * updates are requested. Each start method may first open the location settings screen when GPS is
 * off and forcing is asked. It then registers listeners only if a location permission is granted.
 * Callers must pass the same listener objects to the matching stop method to unregister them.
 */
package com.jalnorex.zpubmap.gps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

/**
 *    desc  : GPS定位管理
 */
public class GPSLocationManager {
    // weak弱引用
    protected WeakReference<Activity> m_weakRefActivity;

    // LocationManager属性定义
    protected LocationManager m_locationManager; // 定位管理接口
    /**
     * Read only by startLocation when requesting updates; isOpenGPS always checks the GPS provider
     * whatever this holds.
     */
    protected String m_provider; // 位置提供器名称
    protected boolean m_bIsForceGPS; // 是否强制打开GPS
    protected long m_lMinTime; // 最小更新间隔（毫秒）
    protected float m_fMinDistance; // 最小移动距离

    /**
     * The activity is held weakly so this manager does not keep it alive; if init throws, the
     * exception is printed and construction still completes.
     */
    public GPSLocationManager(Activity activity) {
        try {
            m_weakRefActivity  = new WeakReference<Activity>(activity);

            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        initView();

        initData();

        initListener();
    }

    //初始化视图
    private void initView() {
        // Needs the activity still reachable at construction; the start, stop and isOpenGPS
        // methods all go through this reference.
        m_locationManager = (LocationManager) m_weakRefActivity.get().getSystemService(Context.LOCATION_SERVICE);
    }

    //初始化数据
    private void initData(){
        m_provider = LocationManager.GPS_PROVIDER; // 位置提供器名称
        m_bIsForceGPS = false; // 是否强制打开GPS
        // Asks for updates about every 1000 ms; with a zero distance threshold, movement does not
        // filter them.
        m_lMinTime = 1000L; // 最小更新间隔（毫秒）
        m_fMinDistance = 0; // 最小移动距离
    }

    private void initListener(){

    }

    /**
     * 启动定位 如果GPS没有开启且要求强制打开 则跳转到GPS设置页面
     */
    public void startLocation(LocationManageListener locationManageListener, GpsStatus.Listener statusListener , boolean bForceGPS) {
        try {
            Activity activity = m_weakRefActivity.get();

            // 强制打开GPS
            m_bIsForceGPS = bForceGPS;
            // The forcing flag is overwritten by the argument on every start call. When GPS is off
            // and forcing is on, a toast is shown and the settings screen opened, but registration
            // below goes ahead without waiting for the user.
            if ((!isOpenGPS()) && m_bIsForceGPS) {
                Toast.makeText(activity, "请打开GPS导航..", Toast.LENGTH_SHORT).show();
                openGPS();
            }

            // Returns only when both fine and coarse permission are denied; either one is enough
            // to register, as in isPermission.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //没有定位权限
                return;
            }

            //添加监听
            m_locationManager.requestLocationUpdates(m_provider, m_lMinTime, m_fMinDistance, locationManageListener);
            // Both registrations happen together, so stopLocation should receive the same two
            // listener objects.
            m_locationManager.addGpsStatusListener(statusListener);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 停止定位
     */
    public void stopLocation(LocationManageListener locationManageListener, GpsStatus.Listener statusListener) {
        try {
            // Removal is skipped whenever isPermission is false, such as after the activity has
            // been collected.
            if (isPermission())
            {
                m_locationManager.removeUpdates(locationManageListener);
                m_locationManager.removeGpsStatusListener(statusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 只启动监听，不定位
     * @param statusListener
     * @param bForceGPS
     */
    public void startGpsListener(GpsStatus.Listener statusListener, boolean bForceGPS){
        try {
            // 强制打开GPS
            m_bIsForceGPS = bForceGPS;
            if ((!isOpenGPS()) && m_bIsForceGPS) {
                Toast.makeText(m_weakRefActivity.get(), "请打开GPS导航..", Toast.LENGTH_SHORT).show();
                openGPS();
            }

            // Unlike startLocation, this goes through isPermission, which also returns false once
            // the activity reference is cleared.
            if (isPermission())
            {
                m_locationManager.addGpsStatusListener(statusListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void stopGpsListener(GpsStatus.Listener statusListener) {
        try {
            if (isPermission())
            {
                //移除监听
                m_locationManager.removeGpsStatusListener(statusListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true when either fine or coarse location is granted; a collected activity yields
     * false.
     */
    private boolean isPermission(){
        boolean bFlag = false;
        Activity activity = m_weakRefActivity.get();
        if (null != activity) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                bFlag = true;
        }
        return bFlag;
    }

    /**
     * 判断GPS是否开启
     *
     * @return true 表示开启
     */
    public boolean isOpenGPS() {
        // Any exception from the query is printed and reported as GPS off.
        boolean gpsProviderable = false;
        try {
            // 判断GPS位置提供器是否可用
            gpsProviderable = m_locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if(gpsProviderable) {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转到GPS设置页面
     */
    public void openGPS() {
        try {
            // Opens the system location settings only from API level 16 upward; on older versions
            // nothing happens.
            if (Build.VERSION.SDK_INT > 15) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                Activity activity = m_weakRefActivity.get();
                // The result returns to the activity's onActivityResult with request code 0.
                activity.startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //设置最小变化距离（物理）
    public void setfMinDistance(float fMinDistance)
    {
        // Like the other setters, this takes effect on the next startLocation call.
        m_fMinDistance = fMinDistance;
    }

    //设置最小变化间隔毫秒
    public void setlMinTime(long lMinTime){
        m_lMinTime = lMinTime;
    }

    //设置是否强制打开GPS
    public void setbIsForceGPS(boolean bIsForceGPS){
        m_bIsForceGPS = bIsForceGPS;
    }

    //设置provider 默认为gps
    public void setProvider(String provider){
        m_provider = provider;
    }


}
