package com.jalnorex.zmap.mapapi.cfg;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/*
 * 文件路径配置类
 */
public final class MapFilePath
{
    /**
     * local disk drives, storage disk drives and phone disk drives paths
     */
    public static final String PHONE_SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();//"/storage/emulated/0"    普通手机sdcard目录"/mnt/sdcard"
    /**
     * ZMAP configuration files store location and phone disk drives storage root
     * root 目录
     */
    public static final String CFG_FILE_PATH = "/files";

    /**
     * ZMAP tile files store location and phone disk drives storage root
     */
    public static final String TILE_PATH_CFG_ARCGIS = "/tile/arcgis";
    /**
     * Every tile path starts with a slash, so it joins straight onto a directory path without
     * adding a separator.
     */
    public static final String TILE_PATH_CFG_BAIDU = "/tile/baidu";
    public static final String TILE_PATH_CFG_GAODE = "/tile/gaode";
    public static final String TILE_PATH_CFG_GOOGLE = "/tile/google";
    public static final String TILE_PATH_CFG_OSM = "/tile/openstreetmap";
    public static final String TILE_PATH_CFG_TIANDITU = "/tile/tianditu";
    public static final String TILE_PATH_CFG_WMS = "/tile/wms";

    /**
     * files in phone disk cache store location and phone disk drives storage cache
     */
    public static final String TILE_PATH_CFG_TDT_SD = "/tile/tianditu/sd";


    /**
     * path for Screen shot. cached image path
     */
    public static final String SCREENSHOTS_PATH = "/Screenshots";


    /**
     * 读取tile下载离线地图后,为避免反复读地图配置信息
     */
    public static final String TILEINFO_QUIT = "TILEINFO_QUIT.txt";


    /**
     * @param context
     * @return get disk data dir
     */
    public static String getDiskFilesDir(Context context)
    {
        String filePath;
        // Uses the app-specific external files dir when external storage is mounted or built in
        // (not removable). Otherwise it uses the app-internal files dir.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
        {
            filePath = context.getExternalFilesDir(null).getPath();
        }
        else
        {
            filePath = context.getFilesDir().getPath();
        }
        return filePath;
    }


    /**
     * @param context
     * @return get disk cache dir
     */
    public static String getDiskCacheDir(Context context)
    {
        String filePath;
        // This follows the same rule as getDiskFilesDir but returns the cache directories instead
        // of the files directories.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
        {
            filePath = context.getExternalCacheDir().getPath();
        }
        else
        {
            filePath = context.getCacheDir().getPath();
        }
        return filePath;
    }



    /**
     * 在sdcard 的zmap/data 下按package 名称创建文件夹
     * @return 返回完整路径
     */
    @SuppressWarnings("unused")
    private static String createExternalZmapDir(Context context)
    {
        // Built on the shared storage root rather than the app-specific dir. For a package
        // com.example.app the result is <root>/zmap/data/com.example.app/files.
        String zmapPath = PHONE_SDCARD_PATH + "/zmap"; // path = /storage/emulated/0/zmap

        zmapPath = zmapPath + "/data/" + context.getPackageName() + CFG_FILE_PATH;
        File file = new File(zmapPath);
        // mkdirs also creates missing parent folders, and an existing folder is left as it is.
        if (!file.exists())
        {
            file.mkdirs();
        }
        return zmapPath;
    }
}
