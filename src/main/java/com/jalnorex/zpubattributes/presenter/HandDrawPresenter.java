/*
 * Drives a hand-drawing view and saves what was drawn as an image. The erase, redraw and draw
 * actions each cast the view from IHandDrawView to HandDrawView and switch its mode, while
 * saveImage captures the view's drawing cache, writes it as a JPEG under the disk cache folder and
 * reports the path or a failure back through IHandDrawView, with a loading indicator shown
 * meanwhile.
 */
package com.jalnorex.zpubattributes.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.jalnorex.zcommon.pub.CxFilePath;
import com.jalnorex.zpubattributes.inter.IHandDrawInterface;
import com.jalnorex.zpubattributes.inter.IHandDrawView;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubuicontrols.customview.HandDrawView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @class HandDrawPresenter
 * @note 类说明：手绘文件后的后继处理类
 */

public class HandDrawPresenter implements IHandDrawInterface {
    private IHandDrawView m_iHandrawView;
    /**
     * Held weakly so this presenter does not keep the context alive; saveImage reads it for the
     * cache directory.
     */
    private WeakReference<Context> m_Context;

    public HandDrawPresenter(Context context, IHandDrawView iHandDrawView) {
        this.m_iHandrawView = iHandDrawView;
        this.m_Context = new WeakReference<Context>(context);
    }

    @Override
    public void earasing() {
        // The cast requires getHandDrawView to return a HandDrawView, otherwise it throws
        // ClassCastException.
        HandDrawView handDrawView = (HandDrawView) m_iHandrawView.getHandDrawView();
        handDrawView.erasing();
    }

    @Override
    public void redraw() {
        HandDrawView handDrawView = (HandDrawView) m_iHandrawView.getHandDrawView();
        handDrawView.clearDraw();
    }

    @Override
    public void draw() {
        HandDrawView handDrawView = (HandDrawView) m_iHandrawView.getHandDrawView();
        handDrawView.normalMode();
    }

    @Override
    public void saveImage(Fld fld) {
        // A field without a column name returns before any loading indicator is shown or callback
        // fired.
        if (TextUtils.isEmpty(fld.getColName())) {
            return;
        }
        try {
            m_iHandrawView.showLoading();
            m_iHandrawView.getHandDrawView().setDrawingCacheEnabled(true);
            m_iHandrawView.getHandDrawView().setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
            Bitmap bm = m_iHandrawView.getHandDrawView().getDrawingCache();
            //先判断bm是否为空
            if (null == bm) {
                // A null cache means nothing could be captured, so failure is reported and the
                // loading indicator hidden.
                m_iHandrawView.onImageSaveFail("保存失败!");
                m_iHandrawView.hideLoading();
                return;
            }
            String pathStr = CxFilePath.getDiskCacheDir(m_Context.get());
            String saveFileName = "";
            File folder = null;
            // The millisecond-precision stamp keeps file names from successive saves distinct.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date(System.currentTimeMillis()));
            //将绘制的图像存入到指定目录下
            folder = new File(pathStr + File.separator + fld.getTabName());
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Example: for table name "T" the file is <cache dir>/T/T_<stamp>.jpg.
            saveFileName = folder.getAbsolutePath() + File.separator + fld.getTabName() + "_" + timeStamp + ".jpg";
            File imageFile = new File(saveFileName);
            if (imageFile.exists())
                imageFile.delete();
            imageFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(imageFile);
            // JPEG at quality 90 out of 100.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);

            fos.close();
            // Frees the cached bitmap once it has been written to the file.
            m_iHandrawView.getHandDrawView().destroyDrawingCache();
            System.gc();
            m_iHandrawView.hideLoading();
            m_iHandrawView.onImageSaveComplete(imageFile.getAbsolutePath(),fld);

        } catch (IOException e) {
            e.printStackTrace();
            m_iHandrawView.onImageSaveFail("保存失败!");
            m_iHandrawView.hideLoading();
        }
    }

    /**
     * 将view转换成bitmap
     *
     */

    private Bitmap viewToBitmap(View view) {
        // Draws the view onto a new white-filled RGB_565 bitmap of its current size; if allocation
        // throws OutOfMemoryError the result is null.
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bmp);
            c.drawColor(Color.WHITE);
            view.draw(c);
            view.layout(0, 0, w, h);
            return bmp;
        } catch (OutOfMemoryError e) {
        }
        return bmp;
    }
}
