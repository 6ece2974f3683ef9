/*
 * Drives the base map. It picks a tile engine and URL provider for the map source, keeps a memory
 * LRU of tile bitmaps, and fills the view from memory, then disk, then network. initLayer must run
 * first: it builds the engine, sizes two thread pools from the visible tile count, and performs
 * the first load. Each operation sets operationCode, asks the engine for tiles and goes through
 * drawTiles, which paints what it has, lets the TilesStartDrawListener draw, and queues downloads
 * for the rest. When nothing is pending, or onLayerReady is called, notifyFinish reports the code
 * with bounds or a touch point to two listeners and a broadcast.
 */
package com.jalnorex.zmap.mapapi.map.internet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;
import com.jalnorex.zmap.mapapi.map.enumc.IMapType;
import com.jalnorex.zmap.mapapi.map.enumc.IProjectionCS;
import com.jalnorex.zmap.mapapi.map.event.MapOperateListener;
import com.jalnorex.zmap.mapapi.map.event.TilesStartDrawListener;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zmap.mapapi.struct.TileInfo;
import com.jalnorex.zmap.mapapi.util.BitmapTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AbstractMapView;
import unnamed.AutonaviUrlProvider;
import unnamed.ArcGisUrlProvider;
import unnamed.BaiduTileUrlProvider;
import unnamed.BitmapLruCache;
import unnamed.DefaultWebMercatorGrid;
import unnamed.GeoTileLayer;
import unnamed.GeoUtils;
import unnamed.GoogleTileUrlProvider;
import unnamed.MainTileLoadTask;
import unnamed.MapQueryTask;
import unnamed.OriginTileLayer;
import unnamed.OsmTileUrlProvider;
import unnamed.PlainMapView;
import unnamed.SdMapUrlProvider;
import unnamed.TileMapView;
import unnamed.TileRequest;
import unnamed.TileUrlProvider;
import unnamed.TiandituUrlProvider;
import unnamed.WebMercatorGrid;

public  final class IMapMainLayer extends IMapLayer {
    /**
     * Assigned in initLayer. IMapLabelsLayer also reads it directly for its own downloads.
     */
    TileUrlProvider urlProvider;
    /**
     * These are defaults. initLayer raises maxZoom, and for some sources locateZoom, per map
     * source, and setZooms, setZoome and setZoomLocate override them.
     */
    int minZoom = 3;
    int maxZoom = 19;
    int locateZoom = 18;
    /**
     * Null until initLayer. Most methods dereference it without a check.
     */
    public AbstractMapView tileEngine ;
    /**
     * Holds the TileInfo entries that still need a download. drawTiles and reloadTiles rebuild it,
     * and downloadTiles consumes it.
     */
    private List pendingTiles = null;
    //线程池
    public ThreadPoolExecutor downloadExecutor = null;
    /**
     * Runs MapQueryTask for zoomAt; it is sized the same way as the download pool.
     */
    private ThreadPoolExecutor drawExecutor = null;

    //触屏动作：非触屏0；触屏移动1；手动缩放2；点击缩放3；
    int touchMode = 0;
    /**
     * When true, endGesture turns the end of a drag into a zoomAt call.
     */
    Boolean isFast = false;
    PointF touchPoint = new PointF();
    /**
     * Time of the previous drag end. A fast drag ending within 400 ms of it zooms out instead of
     * in.
     */
    private long timeClick = 0;


    long lastMovetime = 0;//记录平移计算瓦片的时间
    //触屏时记录，将要绘制的点
    float lastX = 0, lastY = 0, currentDistance = 0, lastDistance = 0, pointerDownDistance, pointerUpDistance;
    int pinchCount = 0;
    //地图缩放倍数

    public float mapScale = 1.0f;
    public static AbstractMapView getTileEngine(IMapMainLayer curLayer)
    {
        return curLayer.tileEngine ;
    }
    public IMapMainLayer(Context context, IMapType mapType,IMapMode iMapMode, IProjectionCS projectionCS)
    {
        super(context,mapType,iMapMode,projectionCS);

        this.fileSuffix = ".jpeg";
        pendingTiles = new ArrayList();
        long memClass = Runtime.getRuntime().maxMemory();
        // The budget is one eighth of the VM's maximum heap. For example, 268,435,456 bytes gives
        // 33,554,432.
        int cacheSize = (int) (memClass / 8);
        tileCache = new BitmapLruCache(cacheSize);
    }

    /**
     * Shared with IMapLabelsLayer. It is set to null on detach, after which drawTiles and
     * cacheTile return early.
     */
    public BitmapLruCache tileCache;
    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        tileCache = null;
    }
    private TilesStartDrawListener tilesStartDrawListener;
    /**
     * Call this once the view size is known and before any other operation. Each listed source
     * sets its engine, provider and zoom limits. WMS and MBTILES match no case, so no engine is
     * created for them.
     */
    public final void initLayer(int width, int height, GeoPoint center, int zoom)
    {
        super.initBitmap(width, height);
        //获取地图引擎
        switch (super.mapType)
        {
            case BAIDU:
                tileEngine = new TileMapView(width, height, center, zoom);
                urlProvider = new BaiduTileUrlProvider();
                maxZoom = 21;
                locateZoom=19;
                break;
            case GAODE:
                tileEngine = new WebMercatorGrid(width, height, center, zoom);
                urlProvider = new AutonaviUrlProvider();
                maxZoom = 20;
                break;
            case TIANDITU:
                tileEngine = new OriginTileLayer(width, height, center, zoom);
                urlProvider = new TiandituUrlProvider();
                maxZoom = 20;
                break;
            case TDT_SD:
                tileEngine = new OriginTileLayer(width, height, center, zoom);
                urlProvider = new SdMapUrlProvider();
                maxZoom = 20;
                break;
            case OSM:
                tileEngine = new GeoTileLayer(width, height, center, zoom);
                urlProvider = new OsmTileUrlProvider();
                maxZoom = 21;
                locateZoom=19;
                break;
            case GOOGLE:  
                tileEngine = new PlainMapView(width, height, center, zoom);
                urlProvider = new GoogleTileUrlProvider(); 
                maxZoom = 21;
                locateZoom=19;
            	break;
            case ARCGISONLINE:
                tileEngine = new DefaultWebMercatorGrid(width, height, center, zoom);
                urlProvider = new ArcGisUrlProvider();
                maxZoom = 20;
            	break;
            default:
        }

        // computeTileCounts must run before getTileCount.
        tileEngine.computeTileCounts();
        int numTiles = tileEngine.getTileCount();
        //初始化下载、绘制线程数
        downloadExecutor = new ThreadPoolExecutor(numTiles, 200, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());
        // Idle core threads exit after one second.
        downloadExecutor.allowCoreThreadTimeOut(true);
        //普通地图绘制线程
        drawExecutor = new ThreadPoolExecutor(numTiles, 200, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());
        drawExecutor.allowCoreThreadTimeOut(true);
        //生成初始化切片列表
        operationCode = 1;          tileEngine.loadTiles();
        refreshTiles();

    }

    //保存切片
    public final void saveBitmap(int index, String path, Bitmap bitmap) {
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
     * An empty list returns before the canvas is cleared. Memory hits are drawn directly; disk
     * hits are decoded, drawn and cached; misses and files that fail to decode go to pendingTiles.
     */
    public final void drawTiles(final List tiles, final boolean isEnd) {

        if (tileCache==null)
        {
            return;
        }

        int nCount = tiles.size();
        if (nCount == 0)
            return;

        // Cleared on each call, so only this list's misses are downloaded.
        pendingTiles.clear();
        //draw tile
        cleanMapCanvas();

        //循环绘制切片：内存>本地 >网络
        Iterator it = tiles.iterator();
        while (it.hasNext())
        {
            TileInfo tile = (TileInfo) it.next();
            int level = tile.getLevel();
            int row = tile.getRow();
            int column = tile.getCol();
            float posX = tile.getX();
            float posY = tile.getY();
            String strTile = getMapModeName() + "_" + level + "_" + row + "_" + column;
            if (tileCache.get(strTile) != null)//内存缓存中找
            {
                //从内存缓存中取出
                Bitmap bitmap = tileCache.get(strTile);
                drawBitmapAt(posX, posY, bitmap);
            } else//没有内存缓存，找本地
            {
                String filePath = getTilePath(row, column, level);
                File myFile = new File(filePath);
                if(myFile.exists())
                {
                	Bitmap bitmap = BitmapTool.getBitmapByFile(filePath);
                    if (bitmap == null)//读取bitmap失败，下载替换
                    {
                        pendingTiles.add(tile);
                        continue;
                    }
                    drawBitmapAt(posX, posY, bitmap);
                    cacheTile(row, column, level, bitmap);//缓存
                }
                else//没有本地文件，下载
                {
                    pendingTiles.add(tile);
                }
            }
        }
        // The listener is told to draw after the base canvas is painted, so it works on the same
        // tile set.
        if (tilesStartDrawListener!=null)
        {
            tilesStartDrawListener.startDrawTiles();
        }
        downloadTiles(isEnd);
    }
    /**
     * If isEnd is false or nothing is pending, it shows the bitmap and reports at once. Otherwise
     * it starts one MainTileLoadTask per pending tile and does not report here.
     */
    private void downloadTiles(final boolean isEnd)
    {        //4;网络加载-下载/绘制
            int size = pendingTiles.size();
            //网络加载
            if (!isEnd||size<=0)
            {
                setImageBitmap(mapBitmap);
                // 地图操作执行结束响应方法
                if(operationCode==4||operationCode==5)//只有收到网络文件，才认为加载结束
                {
                    operationCode = (isEnd==true?4:5);
                }
                //--地图加载完成后通知显示地图的图片
                notifyFinish();
                return;
            }
            for (int i = 0; i < size; i++)
            {
                boolean last=false;
                // Only the final request is flagged last. For example, with 6 pending tiles, index
                // 5 is marked.
                if (i == size - 1)
                {
                    last=true;
                }
                TileInfo t = (TileInfo) pendingTiles.get(i);
                String url = urlProvider.getTileUrl(t.getRow(), t.getCol(), t.getLevel(),mapMode);
                // The folder is cachePath + level + separator + row, matching getTilePath's
                // layout.
                TileRequest tileRequest = new TileRequest(url, t, cachePath + t.getLevel() + File.separator + t.getRow(), last);
                new MainTileLoadTask(this).executeOnExecutor(downloadExecutor, new TileRequest[] { tileRequest });
                if (tilesStartDrawListener!=null)
                {
                    TileInfo tile = (TileInfo) pendingTiles.get(i);
                    tilesStartDrawListener.startDownloadTiles(tile,last);
                }

            }
    }

    /**
     * Always passes isEnd as true, so misses are downloaded. Exceptions from drawing are printed
     * and dropped.
     */
    private void refreshTiles() {
        List tiles = tileEngine.getTiles();
        try {
            drawTiles(tiles, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the bitmap under mode_level_row_col only when the key is absent and the bitmap is
     * non-null; existing entries are kept.
     */
    public final void cacheTile(int row, int col, int level, Bitmap bitmap)
    {
        BitmapLruCache tileCache0 = tileCache;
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

    /**
     * bounds_in[0] and bounds_in[1] become the first two GeoPoint arguments of the new center.
     * Only the upper zoom limit is checked here.
     */
    public final void moveTo(double[] bounds_in, int level)
    {
        if (level > maxZoom)
            return;
        operationCode = 6;
        tileEngine.setCenter(new GeoPoint(bounds_in[0], bounds_in[1], 0.0));
        tileEngine.setZoom(level);
        tileEngine.loadTiles();
        refreshTiles();
    }
 
    //放大
    public final void zoomIn()
    {
        //0.1.2.将要放大的级别是否大于最大等级，
        if (tileEngine.getZoomLevel() >= maxZoom)
            return;

        // At maxZoom the method returns before operationCode changes, so no finish report is sent.
        operationCode = 2;
        tileEngine.zoomIn();
        tileEngine.loadTiles();
        refreshTiles();
    }

    //缩小
    public final void zoomOut()
    {
        //将要缩小的级别是否小于最小级别
        if (tileEngine.getZoomLevel() <= minZoom)
            return;

        // Example: with minZoom 3, a map at level 3 stays where it is and reports nothing.
        operationCode = 3;
        tileEngine.zoomOut();
        tileEngine.loadTiles();
        refreshTiles();
    }

    /**
     * Returns without effect while panning is off. Otherwise it sets code 4 (in) or 5 (out) and
     * passes the point to a MapQueryTask on drawExecutor.
     */
    public final void zoomAt(float x, float y, boolean isZoomIn) {
        if (!panEnabled)
        {
            return;
        }
        //防止无异步快速多次触发
        operationCode = isZoomIn?4:5;
        new MapQueryTask(this).executeOnExecutor(drawExecutor, x, y, isZoomIn);
    }

    /**
     * With isWithDown true (code 9), every visible tile is queued for download whatever the caches
     * hold, and the canvas is not cleared. With false (code 10), tiles are redrawn from memory and
     * disk only, because drawTiles passes isEnd false to downloadTiles.
     */
    public final void reloadTiles(final boolean isWithDown) {
        operationCode = (isWithDown==true?9:10);
        List tiles = tileEngine.getTiles();
        if(isWithDown){
            pendingTiles.clear();
            Iterator it = tiles.iterator();
            while (it.hasNext()){
                pendingTiles.add(it.next());
            }
            downloadTiles(isWithDown);
        }
        else
            drawTiles(tiles,isWithDown);
    }

    /**
     * touchMode 0 means no gesture is active, so nothing happens. A drag end (mode 1) either
     * continues as a zoomAt when isFast is set, or reports code 7 with touchPoint. Every path that
     * continues past the first check leaves touchMode at 0.
     */
    public final void endGesture()
    {
        if (touchMode == 0)
        {
            touchMode = 0;
            return;
        }
        if (touchMode == 1)//1、触屏移动地图释放操作完成
        {
            if (isFast)//快速滑动后，抬起，延续最后的绘制操作
            {
                if (System.currentTimeMillis() - timeClick < 400)
                {
                    zoomAt(0, 0, false);
                } else {
                    zoomAt(0, 0, true);
                }
            } else {
                lastMovetime = System.currentTimeMillis();
                operationCode = 7;
                notifyFinish();
            }
            timeClick = System.currentTimeMillis();
        }
        touchMode = 0;//触屏释放
    }
    public final IMapMode getMapMode() {
        return mapMode;
    }

    //经纬度转换适各私有瓦片引擎
    //钟屏幕坐标
    public final ScreenPoint toScreenPoint(double lon,double lat)
    {
        return tileEngine.geoToScreen(lon,lat,mapScale);
    }
    //设置地图上下比例
    public final void setZooms(int zoom)
    {
        minZoom=zoom;
    }
    //设置地图上下比例
    public final void setZoome(int zoom)
    {
        maxZoom=zoom;
    }
    //设置地图上下比例
    public final void setZoomLocate(int zoom)
    {
        locateZoom=zoom;
    }
    /**
     * Selects the payload that notifyFinish builds: bounds for codes 1 to 6, 9 and 10, touchPoint
     * for 7 and 8, and an empty string otherwise.
     */
    private int operationCode=0;
    //地图操作接口回调
    private MapOperateListener operateListener;
    /**
     * Must be set before any operation completes, because notifyFinish calls it without a null
     * check, unlike operateListener.
     */
    private MapOperateListener innerListener;
    public final void setMapOperateListenerInner(MapOperateListener paramMapOperateListener) {
        innerListener=paramMapOperateListener;
    }
    public final void setMapOperateListener(MapOperateListener paramMapOperateListener) {
        operateListener=paramMapOperateListener;
    }
    public final void setTilesStartDrawListener(TilesStartDrawListener paramTilesStartDrawListener)
    {
        tilesStartDrawListener=paramTilesStartDrawListener;
    }
    /**
     * Only zoomAt checks this flag.
     */
    private boolean panEnabled = true;//需要添加地图可平移属性
    public final void setMapPanOn()
    {
        panEnabled = true;
    }
    public final void setMapPanOff()
    {
        panEnabled = false;
    }
    /**
     * Forwards to the listener. IMapLabelsLayer responds by copying mapScale to its view scale.
     */
    void onScaleChanged()
    {
        if (tilesStartDrawListener!=null)
        {
            tilesStartDrawListener.onScaleChanged();
        }
    }
    /**
     * Returns without reporting in modes ROADNET_N and ROADNET_S, or when there is no engine.
     * Example: bounds 116.3, 39.9, 116.5, 40.0 at zoom 12 produce "116.3,39.9,116.5,40.0;12".
     */
    private void notifyFinish()
    {
        if (mapMode== IMapMode.ROADNET_N||mapMode==IMapMode.ROADNET_S)
        {
            return;
        }
        if( tileEngine==null)
        {
            return;
        }
        String info="";
        switch (operationCode)
        {
            case 1://加载地图瀑片中心位置
            case 2://地图放大
            case 3://地图缩小
            case 4://地图动态放大
            case 5://地图动态缩小
            case 6://地图定位放大
            case 9://地图重新加载层内切片
            case 10://地图重新加载层内切片2
            {
                // updateBounds must run before getBounds so the reported extent matches the
                // current view.
                tileEngine.updateBounds();
                double[]bounds=tileEngine.getBounds();
                info=bounds[0]+","+bounds[1] + "," +bounds[2]+","+bounds[3] +  ";"+tileEngine.getZoomLevel();
            }
            break;
            case 7://地图拖照
            case 8://地图长按
            {
                info=touchPoint.x+","+touchPoint.y+ ";"+tileEngine.getZoomLevel();
            }
            break;
            default:
                info="";
                break;
        }

        // The inner listener is called first, then the optional public one, then the broadcast,
        // all with the same code and info.
        innerListener.onFinish(operationCode,info);
        if (operateListener!=null)
        {
            operateListener.onFinish(operationCode,info);
        }
        //发出广播
        GeoUtils.broadcastOperation(m_Context,operationCode,info);
    }

    /**
     * Shows the finished bitmap and reports completion. Code 5 is turned into 4 first, so a point
     * zoom that reaches here is reported as 4.
     */
    public static void onLayerReady(IMapMainLayer layer) {
        layer.setImageBitmap(layer.mapBitmap);
        if(layer.operationCode==5)
        {
            layer.operationCode = 4;
        }
        layer.notifyFinish();
    }

}
