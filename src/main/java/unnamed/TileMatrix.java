/*
 * Holds the viewport and tiling state of a WMS map and converts between tile indices, map
 * coordinates and screen pixels. The full extent comes from WmsMng; at zoom z it is split into 2^z
 * by 2^z tiles, so a tile's map size halves per level. collectTiles derives the visible row and
 * column range from a center point and refills the shared tiles list with on-screen positions.
 * panBy moves center by pixels times resolution, clamped to limitBounds. setScale must run after
 * bbox and zoomLevel are known, because panBy, the conversions and the bound updates all read
 * resolution.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.map.wms.WmsMng;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zmap.mapapi.struct.TileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 瓦片矩阵
 * 
 * 计算瓦片信息
 * 
 */
public final class TileMatrix
{
	/**
	 * 视口宽度，地图显示区域宽()
	 */
	public int viewWidth = 0;
	/**
	 * 视口高度，地图显示区域高
	 */
	public int viewHeight = 0;
	/**
	 * 单片瓦片宽
	 */
	public int tileWidth = 0;
	/**
	 * 单片瓦片高
	 */
	public int tileHeight = 0;
	/**
	 * 行数
	 */
	private int rowCount = 0;
	/**
	 * 列数
	 */
	private int colCount = 0;
	/**
	 * 等级
	 */
	public int zoomLevel = -1;
	/**
	 * 瓦片开始行
	 */
	public int minRow = -1;
	/**
	 * 瓦片结束行
	 */
	public int maxRow = -1;
	/**
	 * 瓦片开始列
	 */
	public int minCol = -1;
	/**
	 * 瓦片结束列
	 */
	public int maxCol = -1;
	/**
	 * 瓦片集合
	 */
	public List tiles = null;

	/**
	 * 当前地图中心点(投影坐标)
	 */
	public double center[] = new double[2];
	/**
	 * 当前分辨率:0-高,1-宽
	 */
	public double resolution[] = new double[2];
	/**
	 * 当前地图边界
	 */
	public double bbox[] = new double[4];
	/**
	 * 拓宽后地图边界
	 */
	public double expandedBbox[] = new double[4];
	/**
	 * 视口四个坐标点
	 */
	public double viewCorners[] = new double[4];
	/**
	 * 当前等级地图中心点允许移动的边界
	 */
	private double limitBounds[] = new double[4];

	/**
	 * WMS管理器
	 */
	private WmsMng wmsMng;

	/**
	 * 构造函数
	 * 
	 * @param wmsMng
	 * @param width
	 * @param height
	 */
	public TileMatrix(WmsMng wmsMng, int width, int height)
	{
		this.wmsMng = wmsMng;
		viewWidth = width;
		viewHeight = height;
		tiles = new ArrayList();
	}

	/**
	 * 更新地图布局
	 */
	public final void updateLayout()
	{
		bbox = wmsMng.getMapBBox();
		// The square expansion runs only when the extent has four values and a positive minimum x.
		if (4 == bbox.length && bbox[0] > 0)
		{
			// Pads the shorter side so the expanded box is square: x 10..110 and y 0..60 give
			// length 40, so y widens by 20 each way to -20..80.
			double length = (bbox[2] - bbox[0])
					- (bbox[3] - bbox[1]);

			// 拓宽地图bbox
			if ((length / 2) < 0)
			{
				expandedBbox[0] = bbox[0] + (length / 2);
				expandedBbox[1] = bbox[1];
				expandedBbox[2] = bbox[2] - (length / 2);
				expandedBbox[3] = bbox[3];
			}
			else
			{
				expandedBbox[0] = bbox[0];
				expandedBbox[1] = bbox[1] - (length / 2);
				expandedBbox[2] = bbox[2];
				expandedBbox[3] = bbox[3] + (length / 2);
			}
		}

		tileWidth = wmsMng.getWmsCfg().tileWidth;
		tileHeight = wmsMng.getWmsCfg().tileHeight;

		// 计算行数和列数
		if (viewWidth % tileWidth == 0)
		{
			colCount = (int) (Math.floor(viewWidth / tileWidth))
					+ 1;
		}
		else
		{
			colCount = (int) (Math.floor(viewWidth / tileWidth))
					+ 2;
		}

		if (viewHeight % tileHeight == 0)
		{
			rowCount = (int) (Math
					.floor(viewHeight / tileHeight)) + 1;
		}
		else
		{
			rowCount = (int) (Math
					.floor(viewHeight / tileHeight)) + 2;
		}
	}

	/**
	 * 获取瓦片总数
	 * 
	 * @return
	 */
	public final int getTileCount()
	{
		return rowCount * colCount;
	}
	
	/**
	 * 逗号分隔
	 * 
	 * @param value
	 * @return
	 */
	public static String joinValues(double[] value)
	{
		int valueCount = value.length;
		String point = "";
		
		for (int i = 0; i < valueCount; i++)
		{
			// Joins with commas and then cuts at the last comma, so {1.5, 2.0} becomes "1.5,2.0".
			point = point + String.valueOf(value[i]);
			point = point + ",";
		}
		
		point = point.substring(0, point.lastIndexOf(","));
		return point;
	}

	/**
	 * 获取瓦片偏移量
	 * 
	 * @return
	 */
	private float[] getTileOffset()
	{
		float offset[] = new float[2];
		int viewRowCount = maxRow - minRow + 1;
		int viewColCount = maxCol - minCol + 1;
		int viewGridHeight = viewRowCount * tileHeight;
		int viewGridWidth = viewColCount * tileWidth;

		// Centers the visible grid in the view; integer division truncates before the value is
		// stored as a float.
		offset[0] = (viewWidth - viewGridWidth) / 2;
		offset[1] = (viewHeight - viewGridHeight) / 2;
		return offset;
	}

	/**
	 * 计算理论分辨率
	 * 
	 * @return
	 */
	private double[] getResolution()
	{
		double[] resolution = new double[2];
		// The result is map units per tile, not per pixel; setScale later divides by the tile's
		// pixel size.
		double gridRowCount = Math.pow(2, zoomLevel);// 每路瓦片数量
		double gridColCount = Math.pow(2, zoomLevel);
		resolution[0] = (bbox[3] - bbox[1]) / gridRowCount;
		resolution[1] = (bbox[2] - bbox[0]) / gridColCount;
		return resolution;
	}

	/**
	 * 更新视口四个边界点
	 */
	public final void updateViewCorners()
	{
		// Integer halving of the view size, so an odd width loses half a pixel.
		viewCorners[0] = center[0] - (viewWidth / 2) * resolution[1];
		viewCorners[1] = center[1] - (viewHeight / 2)
				* resolution[0];
		viewCorners[2] = center[0] + (viewWidth / 2)
				* resolution[1];
		viewCorners[3] = center[1] + (viewHeight / 2)
				* resolution[0];
	}

	/**
	 * 计算地图中心点在各等级下允许移动的界限
	 */
	public final void updateLimitBounds()
	{
		// Keeps half a viewport inside the extent, so a centered map never shows space beyond
		// bbox.
		limitBounds[0] = bbox[0] + (viewWidth / 2) * resolution[1];
		limitBounds[1] = bbox[1] + (viewHeight / 2)
				* resolution[0];
		limitBounds[2] = bbox[2] - (viewWidth / 2) * resolution[1];
		limitBounds[3] = bbox[3] - (viewHeight / 2)
				* resolution[0];
	}

	/**
	 * 计算瓦片Bound
	 * 
	 * @param row
	 * @param col
	 * @param zoom
	 * @return
	 */
	public final double[] getTileBounds(int row, int col, int zoom)
	{
		double[] tileBounds = new double[4];
		double minX = 0;
		double minY = 0;
		double maxX = 0;
		double maxY = 0;

		// With bbox 0..1000 on both axes and zoom 1, w = h = 500, and row 0, col 1 spans x
		// 500..1000, y 500..1000; rows count down from the top edge.
		double h = (bbox[3] - bbox[1])
				/ Math.pow(2, zoom);
		double w = (bbox[2] - bbox[0])
				/ Math.pow(2, zoom);

		minX = bbox[0] + (w * col);
		maxX = bbox[0] + (w * (col + 1));
		maxY = bbox[3] - (h * row);
		minY = bbox[3] - (h * (row + 1));

		tileBounds[0] = minX;
		tileBounds[1] = minY;
		tileBounds[2] = maxX;
		tileBounds[3] = maxY;
		return tileBounds;
	}

	/**
	 * 计算瓦片屏幕位置等信息
	 * 
	 * @param row
	 * @param col
	 * @param zoom
	 * @return
	 */
	public final TileInfo getTileInfo(int row,
			int col, int zoom, float bboxX, float bboxY)
	{
		TileInfo tileInfo = new TileInfo();
		float ddx = 0;
		float ddy = 0;

		float offsets[] = getTileOffset();
		ddx = ddx + offsets[0];
		ddy = ddy + offsets[1];

		// 始终按0级第0行第0列计算
		ddx = (float) ((0 - minCol) * tileWidth) + ddx;
		ddy = (float) ((0 - minRow) * tileHeight) + ddy;

		tileInfo.setLevel(0);
		tileInfo.setRow(0);
		tileInfo.setCol(0);
		tileInfo.setX(ddx);
		tileInfo.setY(ddy);
		return tileInfo;
	}

	/**
	 * 计算指定经纬度所在瓦片行列号
	 * 
	 * @param gx
	 *            经度
	 * @param gy
	 *            纬度
	 * @return
	 */
	public final int[] getTileIndex(double gx, double gy)
	{
		int[] tileIndex = new int[2];
		double[] res = getResolution();
		// With the same 0..1000 extent at zoom 1, the point (700, 300) gives px = 1.4 and py =
		// (1000 - 300) / 500 = 1.4, so row 1, col 1.
		double px = (gx - bbox[0]) / res[1];
		double py = (bbox[3] - gy) / res[0];
		int row = (int) Math.floor(py);
		int col = (int) Math.floor(px);
		tileIndex[0] = row;
		tileIndex[1] = col;
		return tileIndex;
	}

	/**
	 * 收集瓦片
	 * 
	 * @param center
	 * @param zoom
	 */
	public final void collectTiles(double[] center, int zoom)
	{
		int[] tileIndex = getTileIndex(center[0], center[1]);
		float[] tileOffset = new float[2];
		double[] bounds = getTileBounds(tileIndex[0], tileIndex[1],
				zoom);
		double minx = bounds[0];
		// miny holds the tile's top edge and maxy its bottom edge, so py is the fraction measured
		// down from the top.
		double miny = bounds[3];
		double maxx = bounds[2];
		double maxy = bounds[1];

		// ix and iy are the center's pixel position inside its tile. tileOffset is where that
		// tile's top-left corner must sit so the center lands mid-view.
		double px = (center[0] - minx) / (maxx - minx);
		double py = (miny - center[1]) / (miny - maxy);
		double ix = (double) tileWidth * px;
		double iy = (double) tileHeight * py;
		float halfWidth = viewWidth / 2;
		float halfHeight = viewHeight / 2;
		tileOffset[0] = (float) (halfWidth - ix);
		tileOffset[1] = (float) (halfHeight - iy);

		double xCount = Math.pow(2, zoom);
		double yCount = Math.pow(2, zoom);

		// Rows are counted outward from the center tile. With viewHeight 600, tileHeight 256 and
		// iy 128, the offset is 172, so 172/256 + 1 truncates to 1 row above. Below, (600 -
		// 428)/256 + 1 also gives 1. Both ends are clamped to 0..2^zoom-1.
		minRow = tileIndex[0] - (int) ((tileOffset[1] / tileHeight) + 1);
		if (minRow < 0)
		{
			minRow = 0;
		}

		maxRow = tileIndex[0] + (int) (((viewHeight - (tileOffset[1] + tileHeight)) / tileHeight) + 1);
		if (maxRow > yCount - 1)
		{
			maxRow = (int) yCount - 1;
		}

		minCol = tileIndex[1] - (int) ((tileOffset[0] / tileWidth) + 1);
		if (minCol < 0)
		{
			minCol = 0;
		}

		maxCol = tileIndex[1] + (int) (((viewWidth - (tileOffset[0] + tileWidth)) / tileWidth) + 1);
		if (maxCol > xCount - 1)
		{
			maxCol = (int) xCount - 1;
		}

		// An empty range returns before clearTiles, so the previous tile list stays in place.
		if (maxCol < minCol || maxRow < minRow)
		{
			return;
		}
		clearTiles();
		for (int row = minRow; row <= maxRow; row++)
		{
			for (int col = minCol; col <= maxCol; col++)
			{
				bounds = getTileBounds(row, col, zoom);

				double left = bounds[0];
				double top = bounds[3];
				double right = bounds[2];
				double bottom = bounds[1];
				// A tile is kept if any of its corners lies inside the extent; at zoom 0 the
				// single tile is always kept.
				boolean flag = left >= bbox[0]
						&& left <= bbox[2]
						&& top >= bbox[1]
						&& top <= bbox[3];
				if (!flag)
					flag = right >= bbox[0]
							&& right <= bbox[2]
							&& top >= bbox[1]
							&& top <= bbox[3];
				if (!flag)
					flag = left >= bbox[0]
							&& left <= bbox[2]
							&& bottom >= bbox[1]
							&& bottom <= bbox[3];
				if (!flag)
					flag = right >= bbox[0]
							&& right <= bbox[2]
							&& bottom >= bbox[1]
							&& bottom <= bbox[3];
				if (!flag && zoom > 0)
				{
					continue;
				}
				TileInfo tileInfo = new TileInfo();
				// Screen position is the center tile's offset shifted by whole tiles.
				tileInfo.setX(tileOffset[0] + ((col - tileIndex[1]) * tileWidth));
				tileInfo.setY(tileOffset[1] + ((row - tileIndex[0]) * tileHeight));
				tileInfo.setRow(row);
				tileInfo.setCol(col);
				tileInfo.setLevel(zoom);
				tiles.add(tileInfo);
			}
		}
	}

	/**
	 * 刷新瓦片
	 */
	public final void reloadTiles()
	{
		collectTiles(center, zoomLevel);
	}

	/**
	 * 屏幕坐标系转换为地理坐标系(投影坐标系)
	 * 
	 * @param dx
	 * @param dy
	 * @return
	 */
	public final GeoPoint screenToMap(float dx, float dy)
	{
		GeoPoint geoPoint = new GeoPoint();
		float centerX = viewWidth / 2;
		float centerY = viewHeight / 2;
		double distX = dx - centerX;
		double distY = dy - centerY;
		distX = distX * resolution[1];
		distY = distY * resolution[0];
		geoPoint.setX(center[0] + distX);
		geoPoint.setY(center[1] - distY);
		return geoPoint;
	}

	/**
	 * 地理坐标系转换为屏幕坐标系
	 * 
	 * @param gx
	 *            地理坐标系(投影坐标系)
	 * @param gy
	 * @return
	 */
	public final ScreenPoint geoToScreen(double gx, double gy)
	{
		ScreenPoint screenPt = new ScreenPoint();
		float centerX = viewWidth / 2;
		float centerY = viewHeight / 2;
		float distX = (float) ((gx - center[0]) / resolution[1]);
		float distY = (float) ((gy - center[1]) / resolution[0]);
		screenPt.setX(centerX + distX);
		screenPt.setY(centerY - distY);
		return screenPt;
	}

	/**
	 * 放大地图层数
	 */
	public final void zoomIn()
	{
		zoomLevel = zoomLevel + 1;
	}

	/**
	 * 缩小地图层数
	 */
	public final void zoomOut()
	{
		zoomLevel = zoomLevel - 1;
	}

	/**
	 * 更新地图瓦片开始行列
	 */
	public final void updateTileRange()
	{
		// Relies on collectTiles order (rows outer, columns inner), so the first and last entries
		// give the range. An empty list changes nothing.
		if (tiles.size() != 0)
		{
			zoomLevel = ((TileInfo) tiles.get(0)).getLevel();
			minRow = ((TileInfo) tiles.get(0)).getRow();
			minCol = ((TileInfo) tiles.get(0)).getCol();
			maxRow = ((TileInfo) tiles.get(tiles.size() - 1))
					.getRow();
			maxCol = ((TileInfo) tiles.get(tiles.size() - 1))
					.getCol();
		}
	}

	/**
	 * 清空瓦片
	 */
	public final void clearTiles()
	{
		if (tiles.size() != 0)
		{
			tiles.clear();
		}
	}

	/**
	 * 添加瓦片
	 * 
	 * @param tileInfo
	 *            瓦片类
	 */
	public final void addTile(TileInfo tileInfo)
	{
		tiles.add(tileInfo);
	}

	/**
	 * 设置地图缩放比例
	 * 
	 * @param zoom
	 *            缩放比例
	 */
	public final void setScale(float zoom)
	{
		double res[] = new double[2];
		double[] preResolution = getResolution();
		// Units per pixel equal units per tile, divided by the tile's pixels, divided by the scale
		// factor. A 1000-wide extent at zoomLevel 2 gives 250 per tile; with 256-pixel tiles and
		// scale 1 that is about 0.977.
		res[0] = (preResolution[0] / tileHeight) / (double)zoom;
		res[1] = (preResolution[1] / tileWidth) / (double)zoom;
		resolution = res;
	}

	/**
	 * 平移地图
	 * 
	 * @param dx
	 *            平移像素，x
	 * @param dy
	 *            平移像素，y
	 */
	public final void panBy(float dx, float dy)
	{
		double[] it = new double[2];

		// Screen y grows downward and map y grows upward, so dx is subtracted and dy added. A
		// 10-pixel drag right at 2 units per pixel moves the center 20 units left.
		double dx2 = (double) dx * resolution[1];
		double dy2 = (double) dy * resolution[0];
		// Without tiles the center can't be rebuilt from the tile range, so it moves by the drag.
		boolean panable = (center[0] > 0 && center[1] > 0) || tiles.isEmpty();
		if (panable)
		{
			it[0] = center[0] - dx2;
			it[1] = center[1] + dy2;
		}
		else
		{
			// Rebuilds the center from the middle of the current tile range, shifted by how far
			// the first tile sits from its centered offset.
			float[] offsets = getTileOffset();
			TileInfo firstTile = (TileInfo) tiles.get(0);
			float xx = firstTile.getX();
			float yy = firstTile.getY();
			double framex = ((double) xx - offsets[0]) * resolution[1];
			double framey = ((double) yy - offsets[1]) * resolution[0];
			double[] mapBounds = new double[4];
			double[] latlt = getTileBounds(minRow, minCol, zoomLevel);
			double[] rblb = getTileBounds(maxRow, maxCol, zoomLevel);
			mapBounds[0] = latlt[0];
			mapBounds[1] = rblb[1];
			mapBounds[2] = rblb[2];
			mapBounds[3] = latlt[3];
			double cX = mapBounds[0] + (mapBounds[2] - mapBounds[0]) / 2;
			double cY = mapBounds[1] + (mapBounds[3] - mapBounds[1]) / 2;
			it[0] = cX - framex - dx2;
			it[1] = cY + framey + dy2;
		}

		// Each axis is clamped only when its limits are positive and ordered, so nothing is
		// clamped before updateLimitBounds runs.
		if (limitBounds[0] > 0 && limitBounds[2] > limitBounds[0])
		{
			if (it[0] < limitBounds[0])
			{
				it[0] = limitBounds[0];
			}
			if (it[0] > limitBounds[2])
			{
				it[0] = limitBounds[2];
			}
		}

		if (limitBounds[1] > 0 && limitBounds[3] > limitBounds[1])
		{
			if (it[1] < limitBounds[1])
			{
				it[1] = limitBounds[1];
			}
			if (it[1] > limitBounds[3])
			{
				it[1] = limitBounds[3];
			}
		}
		// A new array is installed, which is what TileDownloadTask's reference comparison detects.
		center = it;
	}

	/**
	 * 设置中心点
	 * 
	 * @param center
	 */
	public final void setCenter(double[] center)
	{
		if (center == null)
		{
			return;
		}
		// Stores the caller's array itself, so later writes to it by the caller move this map's
		// center.
		this.center = center;
	}

	/**
	 * 获取中心点
	 * 
	 * @return 地图中心点(投影坐标)
	 */
	public final double[] getCenter()
	{
		double[] center = new double[2];
		// Returns the middle of the full extent, not the current center field.
		center[0] = (bbox[2] + bbox[0]) / 2;
		center[1] = (bbox[3] + bbox[1]) / 2;
		return center;
	}

	/**
	 * 获取层级
	 * 
	 * @param centerX
	 *            第一点X(投影坐标)
	 * @param centerY
	 *            第一点Y(投影坐标)
	 * @param cornerX
	 *            第二点X(投影坐标)
	 * @param cornerY
	 *            第二点Y(投影坐标)
	 * @return 层级
	 */
	public final int getZoomLevelByRange(double centerX, double centerY,
			double cornerX, double cornerY)
	{
		int zoomOffset = 0;
		double distance = 0;
		double geoRes = 0;
		// Uses the longer axis. geoRes is the units per pixel needed to fit the span, as a
		// multiple of the current resolution.
		if (Math.abs(centerX - cornerX) >= Math.abs(centerY - cornerY))
		{
			distance = Math.abs(centerX - cornerX);
			geoRes = distance / viewWidth;
			geoRes = geoRes / resolution[1];
		}
		else
		{
			distance = Math.abs(centerY - cornerY);
			geoRes = distance / viewHeight;
			geoRes = geoRes / resolution[0];
		}
		// A ratio rounding to 1 steps out one level. A ratio rounding to 0 steps in: 0.25 gives
		// sqrt(4) = 2 and zoomLevel+2. Larger ratios step out: 9 gives 3, then zoomLevel-4. The
		// result is clamped between getZooms() and getZoome().
		long roundGeo = Math.round(geoRes);
		if (1 == roundGeo)
		{
			zoomOffset = zoomLevel - 1;
		}
		else if (0 == roundGeo)
		{
			roundGeo = Math.round(Math.sqrt(1d / geoRes));
			zoomOffset = zoomLevel + (int) roundGeo;
		}
		else
		{
			roundGeo = Math.round(Math.sqrt(geoRes));
			zoomOffset = zoomLevel - ((int) roundGeo + 1);
		}

		if (zoomOffset < wmsMng.getZooms())
		{
			zoomOffset = wmsMng.getZooms();
		}
		if (zoomOffset > wmsMng.getZoome())
		{
			zoomOffset = wmsMng.getZoome();
		}
		return zoomOffset;
	}

	/**
	 * 获取层级
	 * 
	 * @param p1
	 *            第一点
	 * @param p2
	 *            第二点
	 * @return 层级
	 */
	public final int getZoomLevelByRange(GeoPoint p1, GeoPoint p2)
	{
		return getZoomLevelByRange(p1.getX(), p1.getY(), p2.getX(), p2
				.getY());
	}
}
