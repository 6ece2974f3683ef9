/*
 * Draws a label overlay that depends on an IMapMainLayer for its state. It reads the main layer's
 * tile list, memory cache, URL provider, scale and download pool instead of holding its own. Once
 * registered as the main layer's TilesStartDrawListener, startDrawTiles repaints from memory or
 * disk right after the main layer draws, and startDownloadTiles fetches the matching tile on the
 * main executor. Cache keys take the form mode_level_row_col and live in the same cache the main
 * layer uses, so the map mode is what separates label entries from base entries.
 */
package com.jalnorex.zmap.mapapi.map.internet;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;
import com.jalnorex.zmap.mapapi.map.enumc.IMapType;
import com.jalnorex.zmap.mapapi.map.enumc.IProjectionCS;
import com.jalnorex.zmap.mapapi.map.event.TilesStartDrawListener;
import com.jalnorex.zmap.mapapi.struct.TileInfo;
import com.jalnorex.zmap.mapapi.util.BitmapTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import unnamed.BitmapLruCache;
import unnamed.LabelTileLoadTask;
import unnamed.TileRequest;

public class IMapLabelsLayer extends IMapLayer implements TilesStartDrawListener{
    /**
     * The layer this one reads from. It must be non-null and already past initLayer before any
     * draw or download call, because tileEngine and urlProvider are dereferenced here without
     * checks.
     */
    private IMapMainLayer mainLayer ;

    public static IMapMainLayer getMainLayer(IMapLabelsLayer curLayer)
    {
        return curLayer.mainLayer ;
    }
    public IMapLabelsLayer(Context context,IMapType mapType,IMapMode mapMode,IProjectionCS projectionCS,IMapMainLayer mainLayer)
    {
        super(context,mapType,mapMode,projectionCS);
        this.mainLayer = mainLayer ;
        // Label tiles use .png while the main layer uses .jpeg. The suffix feeds both getTilePath
        // and saveBitmap.
        this.fileSuffix = ".png";
    }

    /**
     * Writes the bitmap as index plus suffix under path, at quality 80. I/O errors are only
     * printed; nothing is returned or rethrown.
     */
    public final void saveBitmap(int index,String path, Bitmap bitmap) {
        String filename = index + fileSuffix ;
        try {
            BitmapTool.saveBitmapAsPic(path,filename, bitmap, fileSuffix, 80);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds the bitmap to the main layer's shared cache only when the key is absent and the bitmap
     * is non-null, so an existing entry is never replaced. Example: mode SATELLITE, level 12, row
     * 3, col 5 gives the key satellite_12_3_5.
     */
    public final void cacheTile(int row, int col, int level, Bitmap bitmap)
    {
        BitmapLruCache tileCache0 = mainLayer.tileCache;
        if(tileCache0==null)
        {			
        	return;
        }
        String strTile =  getMapModeName() + "_" + level + "_" + row + "_" + col;
        if(tileCache0.get(strTile)==null&&bitmap!=null)
        {
        	tileCache0.put(strTile, bitmap);
        }
    }

    @Override
    public void startDrawTiles()
    {
        // Reuses the tile list and screen positions that the main engine computed, so labels are
        // drawn on the same grid.
        List<TileInfo> pendingLabelTiles = mainLayer.tileEngine.getTiles() ;
        if(pendingLabelTiles==null)
        {
            return;
        }
        BitmapLruCache tileCache = mainLayer.tileCache;
        if (tileCache==null)
        {
            return;
        }
        // An empty list returns before the canvas is cleared.
        int nCount = pendingLabelTiles.size();
        if (nCount == 0)
        {   return;}
        //draw tiles
        cleanMapCanvas();
        //循环绘制切片：内存>本地；读取失败或没有本地文件的切片跳过，已绘制的切片照常显示
        boolean hasBitmap=false;
        for (int n =0;n<nCount ;n++)
        {
            TileInfo tile = pendingLabelTiles.get(n);
            int level = tile.getLevel();
            int row = tile.getRow();
            int column = tile.getCol();
            float posX = tile.getX();
            float posY = tile.getY();
            String strTile = getMapModeName() + "_" + level + "_" + row + "_" + column;
            // Lookup order is memory, then disk. Unlike the main layer, a miss here never queues a
            // download, because label downloads come only through startDownloadTiles.
            if (tileCache.get(strTile) != null)//内存缓存中找
            {
                //从内存缓存中取出
                Bitmap bitmap = tileCache.get(strTile);
                drawBitmapAt(posX, posY, bitmap);
                hasBitmap=true;
            } else//没有内存缓存，找本地
            {
                String filePath = getTilePath(row, column, level);
                File myFile = new File(filePath);
                if(myFile.exists())
                {
                    // A file that exists but cannot be decoded is skipped, which leaves that cell
                    // transparent.
                    Bitmap bitmap = BitmapTool.getBitmapByFile(filePath);
                    if (bitmap == null)//读取bitmap失败，跳过
                    {
                        continue;
                    }
                    drawBitmapAt(posX, posY, bitmap);
                    // Cached so the next redraw finds the tile in memory instead of decoding the
                    // file again.
                    cacheTile(row, column, level, bitmap);//缓存
                    hasBitmap=true;
                }
                else//没有本地文件，跳过
                {
                    continue;
                }
            }
        }
        // setImageBitmap is called only when at least one tile was actually drawn.
        if(hasBitmap)
        {
            setImageBitmap(mapBitmap);
        }
    }

    @Override
    public void onScaleChanged()
    {
        // Copies the main layer's scale factor onto both axes of this view.
        setScaleX(mainLayer.mapScale);
        setScaleY(mainLayer.mapScale);
    }
    @Override
    public void startDownloadTiles(TileInfo tile, boolean isEnd)
    {
        if(tile==null)
        {
            return;
        }
        // Passes this layer's own mapMode to the main layer's provider, not the main layer's mode.
        String url = mainLayer.urlProvider.getTileUrl(tile.getRow(), tile.getCol(), tile.getLevel(),mapMode);
        // The target directory is cachePath + level + separator + row, the same folders
        // getTilePath reads from, so the next startDrawTiles finds the saved file.
        TileRequest tileRequest = new TileRequest(url, tile, cachePath + tile.getLevel() + File.separator + tile.getRow(), isEnd);
        // Each request gets its own task on the main layer's shared download pool.
        new LabelTileLoadTask(this).executeOnExecutor(mainLayer.downloadExecutor, new TileRequest[] { tileRequest });
    }

}
