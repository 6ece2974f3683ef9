package com.jalnorex.zpubtools.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描：以 action "com.jalnorex.zpubtools.zxing.SCAN" 启动，调用相机拍一张照片，
 * 用 ZXing 从照片中识别二维码；识别成功时以 RESULT_OK 返回，extra "SCAN_RESULT" 为二维码文本，
 * 拍照取消或未识别到二维码时以 RESULT_CANCELED 返回。
 */
public class CaptureActivity extends Activity {

    private static final String ACTION_SCAN = "com.jalnorex.zpubtools.zxing.SCAN";
    private static final String SCAN_RESULT = "SCAN_RESULT";

    private static final int REQUEST_CAMERA = 1;
    private static final String KEY_PHOTO_PATH = "photo_path";
    //识别用图片的最长边，大图先缩小再识别
    private static final int MAX_DECODE_SIZE = 1600;

    private File m_photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            //相机返回前本界面被重建：继续等待拍照结果
            String path = savedInstanceState.getString(KEY_PHOTO_PATH);
            if (path != null) {
                m_photoFile = new File(path);
            }
            return;
        }
        try {
            openCamera();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (m_photoFile != null) {
            outState.putString(KEY_PHOTO_PATH, m_photoFile.getPath());
        }
    }

    /**
     * 打开相机，照片写入缓存目录下的临时文件（Android N 起经 FileProvider 给出 Uri）
     */
    private void openCamera() throws Exception {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        m_photoFile = new File(dir, "scan_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", m_photoFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(m_photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        String text = null;
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = loadPicture(data);
            if (bitmap != null) {
                text = decode(bitmap);
            }
        }
        if (m_photoFile != null) {
            m_photoFile.delete();
        }
        if (text != null) {
            Intent result = new Intent(ACTION_SCAN);
            result.putExtra(SCAN_RESULT, text);
            setResult(RESULT_OK, result);
        } else {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            }
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * 读取相机拍的照片：优先读写入的文件，相机未写文件时取返回的缩略图（extra "data"）
     */
    private Bitmap loadPicture(Intent data) {
        if (m_photoFile != null && m_photoFile.length() > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(m_photoFile.getPath(), options);
            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIZE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(m_photoFile.getPath(), options);
            if (bitmap != null) {
                return bitmap;
            }
        }
        if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            return (Bitmap) data.getExtras().get("data");
        }
        return null;
    }

    /**
     * 用 ZXing 识别图片中的二维码，识别不到时返回 null
     */
    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
