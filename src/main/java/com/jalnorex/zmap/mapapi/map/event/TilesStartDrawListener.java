/*
 * IMapMainLayer calls these when it draws tiles, queues a tile download, or changes its scale.
 */
package com.jalnorex.zmap.mapapi.map.event;

import com.jalnorex.zmap.mapapi.struct.TileInfo;

public abstract interface TilesStartDrawListener  {
  public abstract void startDrawTiles();
  public abstract void startDownloadTiles(TileInfo tile, boolean isEnd);
  public abstract void onScaleChanged();
}
