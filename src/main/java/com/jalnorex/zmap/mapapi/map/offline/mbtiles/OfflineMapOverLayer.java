/*
 * Draws a second tile layer, read from its own database file, at the positions of the main layer's
 * current tiles whenever the main layer starts drawing. It shares the main layer's grid and LRU
 * cache, and uses its own layer name in the cache keys so entries do not collide. It mirrors the
 * main layer's scale. Its own initBitmap must have run, because cleanMapCanvas needs the canvas.
 */
package com.jalnorex.zmap.mapapi.map.offline.mbtiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalnorex.zmap.mapapi.map.event.TilesStartDrawListener;
import com.jalnorex.zmap.mapapi.struct.TileInfo;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class OfflineMapOverLayer extends OfflineMapLayer implements TilesStartDrawListener {

	private String layerName;
	private OfflineMapMainLayer mainLayer;
	
	public OfflineMapOverLayer(Context context, File file,String layerName,OfflineMapMainLayer mainLayer) {
		super(context,file);
		this.mainLayer = mainLayer;
		this.layerName = layerName;
	}

	@Override
	public void startDrawTiles() {
		List tiles = mainLayer.tileGrid.tiles;
		// A null cache means the main layer has been detached, so the overlay skips drawing.
		if(tiles == null || mainLayer.tileCache == null){
			return;
		}
		if (tiles.size() > 0) {
			cleanMapCanvas();
			for (Object object : tiles) {
				int level = ((TileInfo) object).getLevel();
				int row = ((TileInfo) object).getRow();
				int col = ((TileInfo) object).getCol();
				float x = ((TileInfo) object).getX();
				float y = ((TileInfo) object).getY();
				String cacheKey = layerName + "_" + level + "_" + row + "_" + col;

				if (mainLayer.tileCache.get(cacheKey) != null) {
					drawTile(x, y, mainLayer.tileCache.get(cacheKey));
				} else {
					InputStream is = tileDb.getTile(layerName, row, col, level);
					if (is != null) {
						Bitmap tileCache = BitmapFactory.decodeStream(is);
						drawTile(x, y, tileCache);
						// The tile is stored in the main layer's cache, which is where later draws
						// look it up.
						mainLayer.cacheTile(layerName, row, col, level, tileCache);
					}
				}

			}

			setImageBitmap(bitmap);
		}
	}

	@Override
	public void onScaleChanged() {		
		// Copies the main layer's current scale so both layers stay aligned during a pinch.
		setScaleX(mainLayer.scale);
		setScaleY(mainLayer.scale);
	}

	@Override
	public void startDownloadTiles(TileInfo tileInfo, boolean isAccurate) {


	}
}
