/*
 * Picasso transformation that widens images narrower than the usable screen width while keeping
 * their aspect ratio. The target width is the screen width minus 40dp. Images with zero width, or
 * already that wide or wider, pass through unchanged. When a new bitmap is made, the source is
 * recycled.
 */
package com.jalnorex.zpubuicontainer.photobrowse.method;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;
import com.jalnorex.zcommon.util.LayoutUtil;
import com.jalnorex.zpubbas.util.ScreenUtil;

public class ImageTransform implements Transformation{

    /**
     * Picasso uses key() to tell transformed results apart in its cache. Every instance returns
     * this same key.
     */
    private String Key = "ImageTransform";
    private Context context;
    public ImageTransform(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap transform(Bitmap bitmap)
    {
        try
        {
            int screenWidth = ScreenUtil.getScreenWidth(context) - LayoutUtil.dpToPi(context, 40.0F);
            if (bitmap.getWidth() == 0)
            {
                // 如果这张图的宽度就是0的话,直接返回
                return bitmap;
            }
            if (bitmap.getWidth() >= screenWidth)
            {
                // 如果原图的尺寸超过屏幕的尺寸，直接全部显示
                return bitmap;
            }
            // 原图比屏幕窄时才放大
            // 按原图的比例来，获取缩放后的高度
            double scaleMultiple = bitmap.getHeight() / (double) bitmap.getWidth();
            // Example: a 200×300 bitmap with a target width of 1000 gives a ratio of 1.5 and a
            // height of 1500.
            int maxHeight = (int)(scaleMultiple * screenWidth);
            // 图片容器的尺寸
            int maxWidth =  screenWidth;

            // A very flat image can round its height down to 0, which createScaledBitmap would
            // reject.
            if (maxHeight == 0 || maxWidth == 0)
            {
                return bitmap;
            }

            Bitmap newBM = Bitmap.createScaledBitmap(bitmap, maxWidth,
                    maxHeight, false);
            // Picasso expects the source to be recycled only when a different bitmap is returned.
            // Recycling a bitmap that is still being returned would break it.
            if (newBM == bitmap)
            {
                return bitmap;
            }
            bitmap.recycle();// 释放资源
            return newBM;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public String key() {
        return Key;
    }
}
