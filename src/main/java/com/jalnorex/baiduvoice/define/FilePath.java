/*
 * Finds a cache folder for recognition files, choosing the internal or external app cache by
 * storage state, and creates a baidu_asr subfolder beneath it.
 */
package com.jalnorex.baiduvoice.define;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FilePath {
    // 语音识别缓存目录名
    public final static String BAIDU_ASR_DIR = "baidu_asr";

    public static String getAsrCacheDir(Context context) {
        // For example, a cache dir of /c gives /c/baidu_asr, joined with the platform separator.
        String dir = getExterlCacheDir(context) + File.separator + BAIDU_ASR_DIR;
        File file = new File(dir);
        // Stays an empty string if creating or resolving the folder throws, so callers get that
        // instead of an exception.
        String externPath = "";
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            externPath = file.getAbsolutePath();
        } catch (Exception e) {
            // ignore
        }
        return externPath;
    }

    public static String getExterlCacheDir(Context context) {
        String exterCacheDir;
        // Removable or unmounted external storage uses the internal cache dir. Mounted, built-in
        // external storage uses the external cache dir.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || Environment.isExternalStorageRemovable()) {
            exterCacheDir = context.getCacheDir().getAbsolutePath().toString();
        } else {
            exterCacheDir = context.getExternalCacheDir().getAbsolutePath();
        }
        return exterCacheDir;
    }

}
