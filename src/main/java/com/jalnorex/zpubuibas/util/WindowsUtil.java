package com.jalnorex.zpubuibas.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 系统界面（相册、相机、视频）的 Intent 与返回 Uri 的路径解析。
 * 请求码：相册图片 1003，拍照 1007，相册视频 103（由调用者传给 startActivityForResult）。
 */
public class WindowsUtil {

    /** 拍照的请求码，结果回到 Activity.onActivityResult */
    public static final int REQUEST_CAMERA = 1007;

    /**
     * 从相册选取图片的 Intent（调用者以 1003 启动）
     */
    public static Intent getImageFileIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * 从相册选取视频的 Intent（调用者以 103 启动）
     */
    public static Intent getVideoFileIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        return intent;
    }

    /**
     * 打开相机拍照，照片写入 file。Android N 起经 FileProvider（清单中的 包名.provider）给出 Uri。
     * 结果以请求码 1007 返回。
     */
    public static void openCameraIntent(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 相册返回的图片 Uri 转为文件路径
     */
    public static String getImagePathForUri(Context context, Uri uri) {
        return getPathFromUri(context, uri, ".jpg");
    }

    /**
     * Uri 转为文件路径：file Uri 直接取路径；content Uri 先读媒体库的 DATA 列，
     * 读不到（或文件不可读）时把内容复制到缓存目录下的文件（扩展名 ext）并返回其路径。
     * 失败返回 null。
     */
    public static String getPathFromUri(Context context, Uri uri, String ext) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String path = queryDataColumn(context, uri);
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri, ext);
    }

    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri, String ext) {
        File dir = new File(context.getCacheDir(), "picture/select");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "select_" + System.currentTimeMillis() + (ext == null ? "" : ext));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
