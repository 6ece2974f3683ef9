/*
 * Shows one offline map layer read from a tile database file, which is opened read-only with
 * SQLite. Tiles are drawn into an off-screen ARGB_4444 bitmap through a shared canvas and paint,
 * and subclasses then show that bitmap. initBitmap must run before cleanMapCanvas, because
 * cleanMapCanvas draws on the canvas without a null check. Detaching closes the database and
 * recycles the bitmap. Attaching again reopens the database only if it was closed.
 */
package com.jalnorex.zmap.mapapi.map.offline.mbtiles;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.jalnorex.zmap.mapapi.map.overlay.MapLayer;
import com.jalnorex.zmap.mapapi.util.BitmapTool;

import java.io.File;

import unnamed.MbtilesTileReader;

/**
 * 地图图层
 */
public abstract class OfflineMapLayer extends MapLayer {
	/**
	 * 缓冲图像
	 */
	protected Bitmap bitmap = null;
	/**
	 *  画布类
	 */
	private Canvas canvas = null;
	
	private Paint paint = null;
	
	protected MbtilesTileReader tileDb ;
	
	private File offlineFile;
	
	private SQLiteDatabase database;
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Context
	 * @param offlineFile
	 *            File
	 */
	public OfflineMapLayer(Context context, File offlineFile) {
		super(context);
		this.offlineFile = offlineFile;
		// NO_LOCALIZED_COLLATORS lets the file open without the locale metadata table that Android
		// otherwise looks for. The reader wraps this one handle.
		database = SQLiteDatabase.openDatabase(offlineFile.getAbsolutePath(), null,
				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		tileDb = new MbtilesTileReader(database);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new reader is built because the old one still holds the handle that
		// onDetachedFromWindow closed.
		if (database != null && !database.isOpen()) {
			database = SQLiteDatabase.openDatabase(offlineFile.getAbsolutePath(), null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			tileDb = new MbtilesTileReader(database);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (database != null) {
			database.close();
		}
		// The canvas is unbound from the bitmap before the bitmap is recycled. The view's image is
		// also cleared so the recycled bitmap is not drawn.
		if (canvas != null) {
			canvas.setBitmap(null);
			canvas = null;
		}
		BitmapTool.recycle(bitmap);
		bitmap = null;
		setImageBitmap(null);
		setImageDrawable(null);
	}
	public void initBitmap(int width,int height) {
		// 创建新的缓冲图片
		bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_4444);
		// 用此图像缓冲初始化画布
		canvas = new Canvas(bitmap);
		paint = new Paint();
	}
	
	@Override
	public void cleanMapCanvas() {
		// 清空画布
		Paint pm = new Paint();
		// CLEAR turns every pixel transparent, so tiles from the previous frame do not show
		// through.
		pm.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(pm);
		pm.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}
	
	public final void drawTile(float x,float y,Bitmap tileCache){
		if(tileCache==null){
			return;
		}
		// Draws are dropped quietly until initBitmap has created the canvas.
		if(canvas!=null){
			canvas.drawBitmap(tileCache, x, y, paint);
		}
	}
	
	/**
	 * Needs at least two pointers in the event. For example, pointers at (0,0) and (3,4) give a
	 * spacing of 5.
	 */
	public static float getFingerSpacing(MotionEvent event) {
		float x = (event.getX(0)-event.getX(1));
		float y = (event.getY(0)-event.getY(1));
		return (float) Math.sqrt(x*x + y*y);
	}

	public final Canvas getCanvas() {
		return canvas;
	}

	/**
	 * 获取缓冲图像
	 * 
	 * @return Bitmap
	 */
	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final Paint getPaint() {
		return paint;
	}
	
	
}
