/*
 * Launches external map apps with a driving route to a WGS84 destination. Each method converts the
 * latitude and longitude with ConvertCoord into the coordinates that app's URI expects. It then
 * builds a view Intent with that URI and ties it to the app's package. Exceptions, including
 * ActivityNotFoundException when the app is absent, are printed and not rethrown.
 */
package com.jalnorex.zpubmap.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalnorex.zmap.mapapi.core.ConvertCoord;

/**
 * 调用其他第三方地图app进行导航.
 */
public class ThirdMapOpen {
    /**
     * 百度地图包名.
     */
    public static String PKG_BAIDU_MAP = "com.baidu.BaiduMap";

    /**
     * 高德地图包名.
     */
    public static String PKG_GAODE_MAP = "com.autonavi.minimap";

    /**
     * 腾讯地图包名.
     */
    public static String PKG_TENXUN_MAP = "com.tencent.map";

    /**
     * 打开高德地图导航功能
     * lat 终点纬度
     * lon 终点经度
     */
    public static void openGaoDeNavigation(Context context, double lat, double lon, String name) {
        try {
            String url;
            // Longitude goes in first, and the result is read as index 0 for longitude and index 1
            // for latitude, which is why doubles[1] feeds dlat.
            double[] doubles = ConvertCoord.wgs2gcj(lon, lat);
            url = "amapuri://route/plan?sourceApplication=sampleapp"
                    + "&dlat=" + doubles[1]
                    + "&dlon=" + doubles[0]
                    + "&dname=" + Uri.encode(name)
                    + "&dev=0&t=" + 0;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setPackage limits resolution to that one app, so no chooser appears, and a missing
            // app makes startActivity throw into the catch below.
            intent.setPackage(PKG_GAODE_MAP);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开百度地图导航功能 .
     */
    public static void openBaiDuNavigation(Context context, double lat, double lon, String name) {
        try {
            String uri;
            // This app takes coordinates from wgs2bd, not from wgs2gcj as the other two do.
            double[] doubles = ConvertCoord.wgs2bd(lon, lat);
            // The destination is written as latitude, then longitude, then the encoded name.
            uri = "baidumap://map/direction?mode=driving&&destination=latlng:" + doubles[1] + "," + doubles[0] + "|name:" + Uri.encode(name);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(PKG_BAIDU_MAP);
            intent.setData(Uri.parse(uri));
            context.startActivity(intent); // 启动调用
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开腾讯地图导航功能 .
     */
    public static void openTenXunNavigation(Context context, double lat, double lon, String name) {
        try {
            double[] doubles = ConvertCoord.wgs2gcj(lon, lat);
            String uri = "qqmap://map/routeplan?type=" +
                    "drive&" +
                    "policy=0&" +
                    "referer=demoref&" +
                    "to=" + Uri.encode(name) +
                    "&tocoord=" + doubles[1] + "," + doubles[0];

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(PKG_TENXUN_MAP);
            intent.setData(Uri.parse(uri));
            context.startActivity(intent); // 启动调用
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
