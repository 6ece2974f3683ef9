/*
 * Serves as the base for tile layers. It owns an off-screen ARGB_4444 bitmap with its canvas and
 * paint, and it works out where the tiles for a given map source and mode live on disk. Subclasses
 * call initBitmap with the view size, clear with cleanMapCanvas, paint tiles with drawBitmapAt,
 * and then hand mapBitmap to the view. The cache path is built from the disk directory, the source
 * type and the mode name, and it is rebuilt when the mode changes. Detaching from the window
 * releases the bitmap and canvas.
 */
package com.jalnorex.zmap.mapapi.map.internet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.jalnorex.zmap.mapapi.cfg.MapFilePath;
import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;
import com.jalnorex.zmap.mapapi.map.enumc.IMapType;
import com.jalnorex.zmap.mapapi.map.enumc.IProjectionCS;
import com.jalnorex.zmap.mapapi.map.overlay.MapLayer;
import com.jalnorex.zmap.mapapi.util.BitmapTool;

import java.io.File;

import unnamed.MapConfig;

public abstract class IMapLayer extends MapLayer{
    protected String cachePath ;
    protected IMapType mapType = IMapType.BAIDU ;
    protected IMapMode mapMode = IMapMode.NORMAL_ROADNET;
    private String diskDir ;
    protected String fileSuffix ;
    public Bitmap mapBitmap=null;
    private Canvas mapCanvas=null;
    private Paint mapPaint=null;

    /**
     * Null arguments keep the defaults BAIDU and NORMAL_ROADNET. A non-null projection is written
     * to the static MapConfig.projection, so it applies to every layer.
     */
    public IMapLayer(Context context, IMapType mapType,IMapMode iMapMode, IProjectionCS projectionCS)
    {
        super(context);
        if (mapType != null)
        {
            this.mapType = mapType ;
        }
        if (iMapMode != null)
        {
            this.mapMode = iMapMode ;
        }
        if (projectionCS != null)
        {
            MapConfig.projection = projectionCS ;
        }
        // setCachePath reads diskDir, so diskDir must be assigned first.
        diskDir = MapFilePath.getDiskFilesDir(m_Context);
        setCachePath();
    }
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // The canvas is detached from the bitmap before the bitmap is recycled.
        if(mapCanvas!=null)
        {
            mapCanvas.setBitmap(null);
            mapCanvas=null;
        }
        BitmapTool.recycle(mapBitmap);
        mapBitmap = null ;
        setImageBitmap(null);
        this.setImageDrawable(null);
    }
    /**
     * Must run before cleanMapCanvas, which uses mapCanvas without a null check.
     */
    public final void initBitmap(int nWidth,int nHeight)
    {
        // ARGB_4444 takes two bytes per pixel. For example, 1080x1920 costs about 4.1 MB.
        mapBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_4444);
        mapCanvas = new Canvas(mapBitmap);
        mapPaint = new Paint();
    }
    @Override
    public void cleanMapCanvas()
    {
        Paint paint = new Paint();
        // CLEAR mode makes every pixel fully transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mapCanvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }
    public final void drawBitmapAt(float posX, float posY, Bitmap bitmap)
    {
        // A null bitmap, or a canvas not yet created by initBitmap, makes this a no-op.
        if (bitmap!= null){
            if (mapCanvas != null)
                mapCanvas.drawBitmap(bitmap, posX, posY, mapPaint);
        }
    }



    /**
     * Returns the Euclidean distance between pointers 0 and 1, so the event must carry at least
     * two pointers. Example: points (0,0) and (3,4) give 5.
     */
    public static float getPointerDistance(MotionEvent motion)
    {
        float fX = motion.getX(0) - motion.getX(1);
        float fY = motion.getY(0) - motion.getY(1);
        return (float)Math.sqrt(fX * fX + fY * fY);
    }

    public final Canvas getCanvas() {
        return mapCanvas;
    }
    public final Bitmap getBitmap() {
        return mapBitmap;
    }
    public final Paint getPaint() {
        return mapPaint;
    }

    public final String getMapModeName()
    {
        // Each of the seven modes gets its own name. A null mode falls through every test and
        // yields normalroadnet.
        String strMapMode = (mapMode== IMapMode.NORMAL ? "normal" : "normalroadnet"); ;
        strMapMode = (mapMode== IMapMode.NORMAL_ROADNET ? "normalroadnet" : strMapMode) ;
        strMapMode = (mapMode== IMapMode.SATELLITE ? "satellite" : strMapMode) ;
        strMapMode = (mapMode== IMapMode.SATE_ROADNET ? "sateroadnet" : strMapMode) ;
        strMapMode = (mapMode== IMapMode.ROADNET_N ? "roadnet_n" : strMapMode) ;
        strMapMode = (mapMode== IMapMode.ROADNET_S ? "roadnet_s" : strMapMode) ;
        strMapMode = (mapMode== IMapMode.OSM_HUMAN ? "osm_human" : strMapMode) ;
        return  strMapMode;
    }
    /**
     * Example: cachePath /d/tile/openstreetmap/normal/, level 12, row 3, col 5 and suffix .png
     * give /d/tile/openstreetmap/normal/12/3/5.png.
     */
    public  final String getTilePath(int row, int col, int level) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(cachePath)
                .append(level).append(File.separator)
                .append(row).append(File.separator)
                .append(col).append(fileSuffix);
        return buffer.toString();
    }
    public final String getCachePath(){
        return cachePath ;
    }

    public void setCachePath()
    {
        StringBuilder cachePathSB=new StringBuilder();
        cachePathSB.append(diskDir);
        // WMS, BAIDU and MBTILES all fall to the else branch and share the baidu folder.
        if(mapType ==IMapType.GAODE)
        {
            cachePathSB.append("/tile/gaode");
        }else if(mapType ==IMapType.TIANDITU)
        {
            cachePathSB.append("/tile/tianditu");
        }else if(mapType ==IMapType.TDT_SD)
        {
            cachePathSB.append("/tile/tianditu/sd");
        }else if(mapType ==IMapType.OSM) {
            cachePathSB.append("/tile/openstreetmap");
        }else if(mapType ==IMapType.GOOGLE) {
            cachePathSB.append("/tile/google");
        }else if(mapType ==IMapType.ARCGISONLINE) {
            cachePathSB.append("/tile/arcgis");
        }
        else
        {
            cachePathSB.append("/tile/baidu");
        }
         // The path ends with a separator so getTilePath can append the level directly.
         cachePathSB.append(File.separator)
                .append(getMapModeName())
                .append(File.separator);
        cachePath = cachePathSB.toString();
    }

    /**
     * The mode name is part of cachePath, so the path has to be rebuilt whenever the mode changes.
     */
    public void setMapMode(IMapMode mode){
        mapMode = mode ;
        setCachePath();
    }
}
