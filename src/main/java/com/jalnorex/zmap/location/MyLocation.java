/*
 * Keeps the device's own position and draws a marker image for it on a map layout. Fixes come from
 * three locators held as fields: the GPS locator's last-known or listened fix, a cell lookup run
 * on a GsmQueryThread, and a Wi-Fi lookup run on a WifiQueryThread. The locate methods copy
 * longitude and latitude into m_arrLocation, and getMyLocation converts that pair into the map's
 * coordinate system without changing the stored values. The marker is an ImageView added to
 * m_parentLayout on the first draw and moved afterwards. The compass listener starts and stops
 * with the marker, and onDestroy releases the GPS and phone-state listeners.
 */
package com.jalnorex.zmap.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnorex.zmap.common.DpiTool;
import com.jalnorex.zmap.mapapi.core.ConvertCoord;
import com.jalnorex.zmap.mapapi.map.constants.EpsgConstants;
import com.jalnorex.zmap.mapapi.map.enumc.CoordinateSystem;
import com.jalnorex.zmap.mapapi.map.enumc.IProjectionCS;
import com.jalnorex.zmap.mapapi.map.enumc.Spheroid;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.util.PermissionTool;
import com.jalnorex.zmap.proj4j.ZCoordinateTransform;

import java.util.List;

import unnamed.CompassListener;
import unnamed.GeoUtils;
import unnamed.GpsLocator;
import unnamed.GsmLocator;
import unnamed.GsmQueryThread;
import unnamed.MapConfig;
import unnamed.WifiLocator;
import unnamed.WifiQueryThread;

public final class MyLocation {

    /**
     * Set by either locationMineWithListener overload and never cleared in this class; while true,
     * getMyLocation reads the GPS locator's latest fix instead of the stored pair.
     */
    private boolean m_bGPSListening = false;

    /**
     * True when the last showLocationImg position was anything other than the (-100, -100)
     * off-screen pair.
     */
    private boolean m_bIsInScreen = false;

    /**
     * Set after the first drawMyLocation, so the image is created and added to the parent only
     * once through that method.
     */
    private boolean m_bLocationImg = false;

    private Context m_Context = null;

    private ViewGroup m_parentLayout = null;

    private GpsLocator m_GpsLocation = null;

    private GsmLocator m_GsmLocation = null;

    private WifiLocator m_WifiLocation = null;

    private NetworkInfo m_NetworkInfo = null;

    private ConnectivityManager m_ConnectivityMng = null;

    /**
     * Longitude in [0] and latitude in [1], as read from the locators; a zero in either one makes
     * getMyLocation skip conversion.
     */
    private double[]            m_arrLocation     = null;

    /**
     * Created in the constructor so the compass listener can be handed the view before any image
     * is drawn.
     */
    private ImageView           m_LocationContainer = null;

    private CompassListener m_SensorListener = null;

    /**
     * Target code for getMyLocation; the EPSG4326 default means no EPSG transform is applied.
     */
    private String              m_sEpsgCode       = EpsgConstants.EPSG4326;

    private CoordinateSystem    m_CoorSys         = CoordinateSystem.LONGLAT;

    /**
     * Stays null, and m_ZoneWide stays 0, until setGaussPrjParameters is called; a zone width of 0
     * turns Gauss projection off.
     */
    private Spheroid            m_Spheroid        = null;
    private int                 m_ZoneWide;


    /**
     * Creates all three locators and the compass listener up front and starts the pair at (0, 0),
     * the no-fix value. The network info read here is refreshed by locationMineWithoutListener.
     */
    public MyLocation(Context context, ViewGroup parentLayout) {
        m_Context = context;
        m_parentLayout = parentLayout;

        m_GpsLocation = new GpsLocator(m_Context);
        m_GsmLocation = new GsmLocator(m_Context);
        m_WifiLocation = new WifiLocator(m_Context);

        m_ConnectivityMng = (ConnectivityManager) m_Context.getSystemService(Context.CONNECTIVITY_SERVICE);
        m_NetworkInfo = m_ConnectivityMng.getActiveNetworkInfo();

        m_arrLocation = new double[2];
        m_arrLocation[0] = 0;
        m_arrLocation[1] = 0;

        m_LocationContainer = new ImageView(m_Context);

        m_SensorListener = new CompassListener(context, m_LocationContainer);
    }

    /**
     * GPS updates are removed only while location permission is still granted; the phone-state
     * listener is detached with LISTEN_NONE.
     */
    public final void onDestroy() {
        m_SensorListener.stop();
        if (m_GpsLocation.locationManager != null && PermissionTool.checkLocationPermission(m_GpsLocation.context)) {
            m_GpsLocation.locationManager.removeUpdates(m_GpsLocation.locationListener);
        }
        m_GsmLocation.telephonyManager.listen(m_GsmLocation.signalListener, PhoneStateListener.LISTEN_NONE);
    }

    public final void locationMineWithoutListener() {
        // m_NetworkInfo is read again on each call, so a later switch to or from Wi-Fi is
        // seen here. Wi-Fi is tried only when GPS has no last-known fix.
        m_NetworkInfo = m_ConnectivityMng.getActiveNetworkInfo();
        if (!locationMineByGps() && m_NetworkInfo != null && m_NetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            locationMineByWifi();
        }
    }

    /**
     * Starts GPS listening and copies the locator's last fix at once. That copy may still hold an
     * old or zero value, so later reads go through getMyLocation, which follows the locator while
     * m_bGPSListening is true.
     */
    public final void locationMineWithListener() {
        m_bGPSListening = true;

        m_GpsLocation.startListening();

        m_arrLocation[0] = m_GpsLocation.lastLocation[0];
        m_arrLocation[1] = m_GpsLocation.lastLocation[1];
    }

    public final void locationMineWithListener(long interval) {
        m_bGPSListening = true;

        // Stored before listening starts; restartLocationListener also reuses this value.
        m_GpsLocation.minTime = interval;
        m_GpsLocation.startListening();

        m_arrLocation[0] = m_GpsLocation.lastLocation[0];
        m_arrLocation[1] = m_GpsLocation.lastLocation[1];
    }

    /**
     * Reads a last-known fix instead of waiting for one, so it returns at once. It returns true
     * only when a provider gave a non-null location. The locator's pair is zeroed first, so a
     * failed read leaves (0, 0) in both the locator and m_arrLocation.
     */
    public final boolean locationMineByGps() {
        boolean bIsLocated = false;
        m_GpsLocation.lastLocation[0] = 0;
        m_GpsLocation.lastLocation[1] = 0;

        if (PermissionTool.checkLocationPermission(m_GpsLocation.context)) {
            LocationManager locationManager = m_GpsLocation.locationManager;

            String provider = null;         // 位置提供器
            List<String> providers = locationManager.getProviders(true);
            // GPS is preferred over the network provider; only enabled providers are listed, so
            // when neither is enabled nothing is read.
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
            else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }
            if (provider != null) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    bIsLocated = true;
                    // Longitude goes in [0] and latitude in [1], the order that getMyLocation and
                    // getMyGpsLocation read.
                    m_GpsLocation.lastLocation[0] = location.getLongitude();
                    m_GpsLocation.lastLocation[1] = location.getLatitude();
                }
            }
        }
        m_arrLocation[0] = m_GpsLocation.lastLocation[0];
        m_arrLocation[1] = m_GpsLocation.lastLocation[1];
        return bIsLocated;
    }

    /**
     * Starts a cell lookup, then blocks the calling thread for one second and copies whatever the
     * locator holds at that moment. The locator's pair is (0, 0) until the query thread writes a
     * result.
     */
    public final void locationMineByGsm() {
        boolean bIsLocated = false;
        m_GsmLocation.location[0] = 0;
        m_GsmLocation.location[1] = 0;

        // With a null or empty operator string no cell is parsed here, and the check below uses
        // whatever lac and cid already hold.
        String operator = m_GsmLocation.telephonyManager.getNetworkOperator();
        if (operator != null && operator.length() != 0) {
            String imsi = m_GsmLocation.telephonyManager.getSubscriberId();
            int phoneType = m_GsmLocation.telephonyManager.getPhoneType();
            if (imsi != null && imsi.length() != 0) {
                if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
                    m_GsmLocation.parseGsmCell(operator);
                } else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                    m_GsmLocation.parseCdmaCell(operator);
                }
                // 获取运营方式得到基站信息失败或是两个参数的值不够正确，则重新判断运营商类型
                if (m_GsmLocation.lac == 0 || m_GsmLocation.cid == 0) {
                    // The IMSI prefix picks the parse to retry: an IMSI starting 46001 falls back
                    // to the GSM parse, one starting 46003 falls back to the CDMA parse, and any
                    // other prefix gets no retry.
                    if (imsi.startsWith("46000") || imsi.startsWith("46001") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                        m_GsmLocation.parseGsmCell(operator);
                    } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46006") || imsi.startsWith("46011")) {
                        m_GsmLocation.parseCdmaCell(operator);
                    }
                }
            }
        }

        // Both lac and cid must be non-zero for the query to start; bIsLocated means the lookup
        // was started, not that a position came back.
        if (m_GsmLocation.lac != 0 && m_GsmLocation.cid != 0) {
            new GsmQueryThread(m_GsmLocation).start();

            bIsLocated = true;
        }

        if (bIsLocated) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            m_arrLocation[0] = m_GsmLocation.location[0];
            m_arrLocation[1] = m_GsmLocation.location[1];
        }
    }

    /**
     * Uses the connected access point's BSSID as the lookup key. With no BSSID nothing starts and
     * m_arrLocation keeps its previous value, though the locator's own pair is still zeroed.
     */
    public final void locationMineByWifi() {
        boolean bIsLocate = false;
        m_WifiLocation.location[0] = 0;
        m_WifiLocation.location[1] = 0;

        m_WifiLocation.mac = m_WifiLocation.wifiManager.getConnectionInfo().getBSSID();
        if (m_WifiLocation.mac != null && m_WifiLocation.mac.length() != 0) {
            new WifiQueryThread(m_WifiLocation).start();
            bIsLocate = true;
        }

        if (bIsLocate) {
            try {
                // Waits one second, as the cell path does, before copying the locator's pair.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            m_arrLocation[0] = m_WifiLocation.location[0];
            m_arrLocation[1] = m_WifiLocation.location[1];
        }
    }

    /**
     * The first call creates and adds the image and starts the compass. Later calls only move it.
     * The icon is centred on the point: x 200 with width 40 dp at density 1 gives 180 (integer half).
     */
    public final void drawMyLocation(int imageID, int width, int height,float locationX,float locationY) {
        if (!m_bLocationImg) {
            createLocationImg(imageID, width, height);
            // This call centres the icon using the dp sizes as given. The next line repositions it
            // with pixel sizes: at density 2, x 200 with width 40 dp gives 80 px and a final x of
            // 160.
            addMyLocationImg(width, height, (locationX-width / 2), (locationY-height / 2));
            m_SensorListener.start();
        }
        showLocationImg((locationX-DpiTool.dip2px(m_Context, width) / 2), (locationY-DpiTool.dip2px(m_Context, height) / 2));
        m_bLocationImg = true;
    }

    private void createLocationImg(int imageID, int width, int height) {
        // Sizes arrive in dp and are converted to pixels for the layout params.
        int imgWidth = DpiTool.dip2px(m_Context, width);
        int imgHeight = DpiTool.dip2px(m_Context, height);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        m_LocationContainer.setLayoutParams(lp);
        m_LocationContainer.setBackgroundResource(imageID);
    }

    /**
     * Android throws when a view that already has a parent is added again. Call this only while
     * the image is detached, for example after removeLocationImg. The offsets here use the raw
     * sizes, not pixels.
     */
    public final void addMyLocationImg(int width, int height,float locationX,float locationY) {
        addLocationImg();
        showLocationImg((locationX-width / 2), (locationY-height / 2));
        m_SensorListener.start();
    }

    private void addLocationImg() {
        if (m_LocationContainer != null) {
            m_parentLayout.addView(m_LocationContainer);
        }
    }

    public final void showLocationImg(float locationX,float locationY) {
        m_LocationContainer.setX(locationX);
        m_LocationContainer.setY(locationY);

        // The pair (-100, -100) still moves the view there but marks the location as off screen;
        // any other pair counts as on screen.
        if (locationX==-100&&locationY==-100){
            m_bIsInScreen = false;
        } else {
            m_bIsInScreen = true;
        }
    }

    /**
     * Detaches the view and stops the compass but leaves m_bLocationImg set, so drawMyLocation
     * will not add the view again; addMyLocationImg does.
     */
    public final void removeLocationImg() {
        if (m_LocationContainer != null) {
            m_parentLayout.removeView(m_LocationContainer);
        }

        m_SensorListener.stop();
    }

    /**
     * Affects only later add and remove calls; an image already added stays in its old parent.
     */
    public final void setParentLayout(ViewGroup parentLayout) {
        m_parentLayout = parentLayout;
    }

    public final void setEpsgCode(String epsgCode) {
        m_sEpsgCode = epsgCode;
    }

    /**
     * @param CS
     *            : 坐标系统
     * @param Sph
     *            : 椭球体类别
     * @param zoneWide
     *            : 带宽
     */
    public final void setGaussPrjParameters(CoordinateSystem CS, Spheroid Sph, int zoneWide) {
        // Gauss projection is used only when CS is RECTANGULAR and zoneWide is above 0, and
        // neither GCJ02, BD09 nor a non-default EPSG code applies.
        m_CoorSys = CS;
        m_Spheroid = Sph;
        m_ZoneWide = zoneWide;
    }

    /**
     * Converts the values of m_arrLocation and returns them in a new array; m_arrLocation keeps the
     * unconverted values. Values are
     * longitude in [0] and latitude in [1] before conversion.
     */
    public final double[] getMyLocation() {
        // While listening, the GPS locator's newest fix replaces the stored pair, and it stays
        // stored after the call.
        if (m_bGPSListening){
            double[] location = m_GpsLocation.lastLocation;
            m_arrLocation[0] = location[0];
            m_arrLocation[1] = location[1];
        }
        double rawX = m_arrLocation[0];
        double rawY = m_arrLocation[1];
        // A zero in either component counts as no fix, and the pair is returned unconverted: (0,
        // 0) comes back as (0, 0).
        if (0.0 != m_arrLocation[0] && 0.0 != m_arrLocation[1]) {
            // Checks run in order: GCJ02, BD09, a non-default EPSG code, then Gauss. Only the
            // first match converts.
            if (MapConfig.projection == IProjectionCS.GCJ02) {
                // gps84To02
                double[] location = GeoUtils.wgs84ToGcj02(m_arrLocation[0], m_arrLocation[1]);

                m_arrLocation[0] = location[0];
                m_arrLocation[1] = location[1];

            } else if (MapConfig.projection == IProjectionCS.BD09) {
                // gps84ToBD
                double[] location = GeoUtils.wgs84ToBd09(m_arrLocation[0], m_arrLocation[1]);

                m_arrLocation[0] = location[0];
                m_arrLocation[1] = location[1];
            } else if (!m_sEpsgCode.equals(EpsgConstants.EPSG4326)) {
                ZCoordinateTransform tf = ZCoordinateTransform.getInstance();
                GeoPoint dstPt = tf.transform(m_arrLocation[0], m_arrLocation[1], EpsgConstants.EPSG4326, m_sEpsgCode);

                m_arrLocation[0] = dstPt.getX();
                m_arrLocation[1] = dstPt.getY();
            } else if (m_CoorSys == CoordinateSystem.RECTANGULAR && m_ZoneWide > 0) {
                GeoPoint ptDes = ConvertCoord.GaussPrjCalculate(m_arrLocation[0], m_arrLocation[1], m_Spheroid, m_ZoneWide);

                m_arrLocation[0] = ptDes.getX();
                m_arrLocation[1] = ptDes.getY();
            }
        }

        // The converted copy is returned and the raw values are restored, so repeated calls never
        // convert twice.
        double[] result = new double[] {m_arrLocation[0], m_arrLocation[1]};
        m_arrLocation[0] = rawX;
        m_arrLocation[1] = rawY;
        return result;
    }

    /**
     * Reads the GPS locator directly, so GSM and Wi-Fi results are ignored and no conversion is
     * applied; altitude is 0.
     */
    public final GeoPoint getMyGpsLocation() {
        return new GeoPoint(m_GpsLocation.lastLocation[0], m_GpsLocation.lastLocation[1], 0.0);
    }

    public final GpsLocator getGpsLocation() {
        return m_GpsLocation;
    }

    public final GsmLocator getGsmLocation() {
        return m_GsmLocation;
    }

    public final WifiLocator getWifiLocation() {
        return m_WifiLocation;
    }

    /**
     * Reports the locator's locationReceived flag rather than m_bGPSListening.
     */
    public final boolean isLocationListening() {
       return m_GpsLocation.locationReceived;
    }

    public final boolean isShowingLocationImg(){
        return m_bLocationImg;
    }

    public final boolean isMeInScreen() {
        return m_bIsInScreen;
    }


    public final void restartLocationListener() {
        // Removing first keeps the listener to one registration; re-registration uses only the GPS
        // provider with the stored minTime and minDistance.
        m_GpsLocation.locationManager.removeUpdates(m_GpsLocation.locationListener);
        m_GpsLocation.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, m_GpsLocation.minTime, m_GpsLocation.minDistance, m_GpsLocation.locationListener);
    }
}
