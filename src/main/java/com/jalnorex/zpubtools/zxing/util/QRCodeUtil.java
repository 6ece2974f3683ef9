/*
 * Turns a string into a QR code bitmap. ZXing encodes the content into a bit matrix, which is
 * painted cell by cell as opaque black and white pixels. An optional logo is then drawn in the
 * centre at one fifth of the width, and the image can be written to a file as JPEG and read back.
 * Exceptions end in a null result rather than reaching the caller.
 */
package com.jalnorex.zpubtools.zxing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码工具类
 */
public class QRCodeUtil {

    /**
     * @param content   生成内容
     * @param qr_width  生成宽度
     * @param qr_height 生成高度
     * @param logo      二维码中的logo
     * @param path      生成保存路径，为null时不保存
     * @return 二维码bitmap，失败时为null
     */
    public static Bitmap createQRImage(String content, int qr_width, int qr_height, Bitmap logo, String path) {
        try {
            // Null or empty content returns null before any encoding work.
            if (content == null || "".equals(content)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H is ZXing's highest error-correction level, which recovers the most damaged
            // modules; this matters when a logo covers the centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A margin of 0 drops the quiet zone, so the modules reach the edges of the image.
            hints.put(EncodeHintType.MARGIN, 0);
            QRCodeWriter writer = new QRCodeWriter();
            // ZXing scales the code to fit the requested size, and the loops below read only
            // qr_width × qr_height cells. Encoding failures or non-positive sizes throw into the
            // catch below.
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, qr_width, qr_height, hints);
            int width = qr_width;
            int height = qr_height;
            // Pixels are row-major: with width 200, cell (5, 2) lands at index 2*200+5 = 405.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Both colours have alpha ff, so the result has no transparent pixels.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }

            }

            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            // A stride equal to width means the rows are packed back to back, exactly as the loops
            // filled them.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // 如果logo不为null，则向二维码中添加logo
            if (logo != null) {
                // addLogo can return null for zero-size bitmaps or a drawing failure; the null
                // check below turns that into a null result.
                bitmap = addLogo(bitmap, logo);
            }
            // With no path, the in-memory bitmap is returned and nothing touches the file system.
            if (path == null) {
                return bitmap;
            }

            if (bitmap != null) {
                // 若存储成功则进行读取，返回
                boolean saved;
                // try-with-resources closes the stream before decodeFile runs, so the read sees
                // every written byte.
                try (FileOutputStream out = new FileOutputStream(path)) {
                    // JPEG is lossy even at quality 100. The bitmap returned below is decoded from
                    // the file, so its pixels can differ slightly from the generated ones.
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                // If compress reports failure, control falls through to the null return.
                if (saved) {
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    return bm;
                }

            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param qrBitmap 二维码bitmap
     * @param logo     logo的bitmap
     * @return 添加logo后的bitmap
     */
    private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logo) {
        // A null QR bitmap yields null, while a null logo leaves the QR bitmap unchanged.
        if (qrBitmap == null) {
            return null;
        }
        if (logo == null) {
            return qrBitmap;
        }
        int qrBitmapWidth = qrBitmap.getWidth();
        int qrBitmapHeight = qrBitmap.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // A zero-size QR bitmap yields null, and a zero-size logo returns the code without a logo;
        // this also keeps logoWidth nonzero before it is used as a divisor.
        if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qrBitmap;
        }
        //logo大小为二维码大小的1/5
        float scaleFactor = qrBitmapWidth * 1.0f / 5 / logoWidth;
        // scaleFactor makes the logo's width one fifth of the code's width. For example, a 500-px
        // code and a 200-px logo give 500/5/200 = 0.5, so the logo is drawn 100 px wide, and its
        // height shrinks by the same factor.
        Bitmap bitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // Scaling about the centre keeps that point fixed. The logo is drawn at its unscaled
            // centred position, so after scaling it stays centred, shifted at most half a pixel by
            // integer division.
            canvas.scale(scaleFactor, scaleFactor, qrBitmapWidth / 2, qrBitmapHeight / 2);
            canvas.drawBitmap(logo, (qrBitmapWidth - logoWidth) / 2, (qrBitmapHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing exception makes the whole result null, which createQRImage treats as
            // failure.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }


}
