/*
 * Static path and file helpers. Some resolve where the app's files, cache and save root live,
 * choosing external storage when it is mounted or built in, and falling back to internal storage.
 * deleteCacheDir removes a map tile folder and a marker file under a progress dialog: it first
 * counts the files into one static counter, then deletes them while a second counter drives the
 * percentage shown. getZGisFileUrl turns a stored upload name into a full URL using the service
 * config of the newest open activity.
 */
package com.jalnorex.zcommon.pub;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.jalnorex.zcommon.activity.ActivityCollector;
import com.jalnorex.zcommon.cfg.ServiceCfg;
import com.jalnorex.zcommon.widget.DialogTool;

import java.io.File;
import java.io.IOException;

/*
 * 常用路径获取
 */
public final class CxFilePath {
    //内外存路径产生
    public static final String PHONE_SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * Path pieces that start with "/" so they can be appended directly after a directory.
     */
    public static final String CFG_FILE_PATH = "/files";   //配置文件保存的路径
    public static final String SERVER_UPLOADFILE = "/uploadfile";//上传的文件保存的路径
    public static final String INFO_IMAGE_PATH = "/photo"; //拍照的图片的默认保存头路径

    /**
     * Paths given relative to the package root, under assets/cfg.
     */
    public static final String INIT_CFG = "assets/cfg/init_cfg.xml";
    public static final String SERVICE_CFG = "assets/cfg/service_cfg.xml";
    public static final String MENU_CFG = "assets/cfg/menu_cfg.xml";
    public static final String TILE_PATH_CFG_WMS = "/tile/wms";

    //初始化下载数据标志文件:用于重下数据时全删除
    public static final String TILEINFO_QUIT = "TILEINFO_QUIT.txt";
    public static final String MAP_OFFLINE_CFG = "map_cfg.txt";
    //wms配置文件
    public static final String WMS_SERVER_CFG = "assets/cfg/wms_cfg.xml";

    /**
     * Shared by getFileCount and deleteFile and set back to 0 only at the end of deleteCacheDir.
     */
    private static int m_iTotalFiles = 0;
    private static int m_iDeleteFiles = 0;


    /**
     * 获取应用程序的files目录
     * 当有外部存储（mounted）或外存不可移除时,返回外存对应的目录，否则
     * 返回内存对应的目录，出错时返回空
     */
    public static String getDiskFilesDir(Context context) {
        // Returns "" when anything throws, for example when getExternalFilesDir returns null and
        // getPath fails.
        String cachePath = "";//初始化,否则可能异常返回空
        try {
            // External storage is used either when it is mounted or when it is not removable; only
            // a removable, unmounted card falls back to internal storage.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                cachePath = context.getExternalFilesDir(null).getPath();
            } else {
                cachePath = context.getFilesDir().getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cachePath;
    }

    /**
     * 获取应用程序的cache目录
     * 当有外部存储（mounted）或外存不可移除时,返回外存对应的目录，否则
     * 返回内存对应的目录，出错时返回空
     */
    public static String getDiskCacheDir(Context context) {
        // Same rule and empty-string result as getDiskFilesDir, but for the cache directory.
        String cachePath = "";//初始化 否则 返回空
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                cachePath = context.getExternalCacheDir().getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cachePath;
    }


    /**
     * 上传、下载、拍照保存等的根路径
     */
    public static String getSaveRootPath() {
        String saveRoot = "";
        try {
            // Uses the external storage root when it is mounted, otherwise the system data
            // directory.
            saveRoot = Environment
                    .getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? PHONE_SDCARD_PATH
                    : Environment.getDataDirectory().getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveRoot;
    }

    /*
        * 删除缓存目录
        * @param dirName 子目录名
        */
    public static void deleteCacheDir(Context context, String dirName) {
        try {
            // Builds <filesDir>/<dirName>/tile/wms and
            // <filesDir>/<dirName>/files/TILEINFO_QUIT.txt; with dirName "m1" these sit under the
            // m1 folder.
            StringBuffer buffer = new StringBuffer();

            File file = new File(buffer.append(CxFilePath.getDiskFilesDir(context))
                    .append(File.separator).append(dirName)
                    .append(CxFilePath.TILE_PATH_CFG_WMS).toString());
            buffer = new StringBuffer();
            File err = new File(buffer.append(CxFilePath.getDiskFilesDir(context))
                    .append(File.separator).append(dirName)
                    .append(CxFilePath.CFG_FILE_PATH).append(File.separator)
                    .append(CxFilePath.TILEINFO_QUIT).toString());
            // The context must be an Activity; any other kind throws ClassCastException, which is
            // caught, so nothing is deleted.
            DialogTool.createHorizontalProgressDialog((Activity) context, 100, 0, "正在更新地图");
            // Counting has to come before deleting so that deleteFile has a total to work out its
            // percentage from.
            getFileCount(file);
            getFileCount(err);
            deleteFile(file);
            deleteFile(err);
            // With no files found, deleteFile never reaches its own close call, so the dialog is
            // closed here.
            if (m_iTotalFiles == 0) {
                DialogTool.cancelHorizontalProgressDialog();
            }
            // Clearing both counters lets the next call start its count and percentage from zero.
            m_iDeleteFiles = 0;
            m_iTotalFiles = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts only regular files, not directories; a missing path adds nothing.
     */
    private static void getFileCount(File file) {
        try {
            if (!file.exists()) {
                return;
            }
            if (file.isFile()) {
                m_iTotalFiles++;
            } else {
                // If listFiles returns null, the loop throws and the catch ends counting for this
                // branch.
                File[] child = file.listFiles();
                for (File f : child) {
                    getFileCount(f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
        * 删除目录下的文件.
        * @param file 文件或路径
        */
    public static void deleteFile(File file) {
        try {
            if (!file.exists()) {//若路径不存在，直接返回
                return;
            }
            if (file.isFile()) {
                // The result of delete is ignored, so the counter and progress move on even if the
                // file stays.
                file.delete();
                m_iDeleteFiles++;
                // Percentage of the counted total: with 8 files, the second delete shows 2 * 100 /
                // 8 = 25.
                DialogTool.setHorizontalProgress(100, m_iDeleteFiles * 100 / m_iTotalFiles);
                // Closes the dialog once the number deleted reaches the counted total.
                if (m_iDeleteFiles == m_iTotalFiles) {
                    DialogTool.cancelHorizontalProgressDialog();
                }

            } else {
                // Only files are removed, so the directory tree itself is left in place, now
                // empty.
                File[] child = file.listFiles();
                for (File f : child) {
                    deleteFile(f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取本应用的files 路径，若获取为空则使用默认路径。
     *
     * @return File
     */
    public static File getFileDirectory(Context context) {
        // Falls back to a path built from the package name when getFilesDir returns null.
        File appFileDir = context.getFilesDir();
        if (null == appFileDir) {
            try {
                String fileDir = "/data/data/" + context.getPackageName() + "/files/";
                appFileDir = new File(fileDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appFileDir;
    }

    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * <i>("/Android/data/[app_package_name]/cache/[dirName]")</i> if card is mounted and app has appropriate permission. Else -
     * Android defines cache directory on device's file system.
     *
     * @param context   Application context
     * @param preferExternal Whether prefer external location for cache
     * @param dirName  Sub directory name in the external cache directory
     * @return Cache {@link File directory}
     */
    public static File getCacheDirectory(Context context, boolean preferExternal, String dirName) {
        File appCacheDir = null;
        try {
            // The WRITE_EXTERNAL_STORAGE check is one of three conditions that must all hold
            // before the external cache is tried.
            boolean hasPermission = PackageManager.PERMISSION_GRANTED == context
                    .checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasPermission) {
                appCacheDir = getExternalCacheDir(context, dirName);
            }
            // Falls back in order: external subfolder, then context.getCacheDir, then a path built
            // from the package name; if an exception is thrown the result can still be null.
            if (appCacheDir == null) {
                appCacheDir = context.getCacheDir();
            }
            if (appCacheDir == null) {
                String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
                appCacheDir = new File(cacheDirPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appCacheDir;
    }

    private static File getExternalCacheDir(Context context, String dirName) {
        // Builds <external root>/Android/data/<package>/cache/<dirName>.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        File appCacheDirSub = new File(appCacheDir, dirName);
        if (!appCacheDirSub.exists()) {
            // Returning null when mkdirs fails makes getCacheDirectory fall back to the internal
            // cache.
            if (!appCacheDirSub.mkdirs()) {
                return null;
            }
            try {
                // The .nomedia marker is created only when the folder is newly made, and a failure
                // to create it is printed but does not stop the method.
                new File(appCacheDirSub, ".nomedia").createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return appCacheDirSub;
    }

    /**
     * 获取上传到服务的文件的url
     */
    public static String getZGisFileUrl(String picName) {
        String picUrl = picName;
        try {
            // A value that already holds the external storage path or an http/https scheme is
            // returned unchanged.
            if (!TextUtils.isEmpty(picName) && (picName.contains(PHONE_SDCARD_PATH) || picName.contains("http://") || picName.contains("https://"))) {
                picUrl = picName;
                return picUrl;
            }
            if (TextUtils.isEmpty(picName)) {
                picUrl = "http://";
            } else {
                // Takes the most recently added activity in ActivityCollector; if the list is
                // empty, the exception is caught and the input name is returned as is.
                int count = ActivityCollector.m_ListActivity.size();
                Activity activity = ActivityCollector.m_ListActivity.get(count - 1);

                ApplicationBase appBase = (ApplicationBase) activity.getApplication();
                ServiceCfg serviceCfg = appBase.getServiceCfg();
                String webSiteUrl = serviceCfg.getDefaultIp().getWebSiteUrl();
                // Result has the form <webSiteUrl>/uploadfile/<picName>.
                picUrl = webSiteUrl + SERVER_UPLOADFILE + "/" + picName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return picUrl;
    }


}
