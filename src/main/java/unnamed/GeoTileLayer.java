/*
 * Converts between screen pixels and lon/lat around a shared center and zoom level z, using
 * resolutions[z] as the map units per pixel on both axes. It also fills the inherited tile list
 * with every tile that covers the screen. loadTiles projects the screen corners to tile column and
 * row with the Mercator formula in geoToTile, then turns the start tile's corner back into lon/lat
 * and a screen point, and steps 256 pixels for each further tile. moveCenter only changes center,
 * so loadTiles or updateBounds must run afterwards to reflect a pan.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zmap.mapapi.struct.TileInfo;

/**
 * 算法原理参考地理坐标系瓦片的计算规则及公式 Geodetic == 地理坐标系
 */
public final class GeoTileLayer extends AbstractMapView {

	public GeoTileLayer(int screenWidth, int screenHeight, GeoPoint center,
			int z) {
		super(screenWidth, screenHeight, center, z);
	}

	@Override
	public final void loadTiles() {
		clearTiles();

		double resolution = resolutions[z];
		GeoPoint leftTop = new GeoPoint(this.center.getX() - this.screenWidth
				/ 2 * resolution, this.center.getY() + this.screenHeight / 2
				* resolution, 0);
		GeoPoint rightBottom = new GeoPoint(this.center.getX()
				+ this.screenWidth / 2 * resolution, this.center.getY()
				- this.screenHeight / 2 * resolution, 0);
		// The top-left corner gives the smallest column and row, because columns grow eastward and
		// Mercator rows grow southward.
		int[] tmpTile1 = geoToTile(leftTop);
		int[] tmpTile2 = geoToTile(rightBottom);

		int startCol = tmpTile1[0];
		int startRow = tmpTile1[1];
		int endCol = tmpTile2[0];
		int endRow = tmpTile2[1];

		// 计算行列数对应的经纬度
		double numTile = Math.pow(2, this.z);
		// This is the inverse of geoToTile, giving the top-left corner of the start tile. For
		// example, with z=1, startCol=1 and startRow=1, lon = 1/2*360-180 = 0 and lat =
		// atan(sinh(0)) = 0.
		double leftUpLonTmp = (double) startCol / numTile * 360.0 - 180;
		double lat_rad = (1 - (2 * ((double) startRow) / numTile))
				* Math.PI;
		double leftUpLatTmp = Math.atan(Math.sinh(lat_rad));
		leftUpLatTmp = Math.toDegrees(leftUpLatTmp);

		GeoPoint leftup = new GeoPoint(leftUpLonTmp, leftUpLatTmp, 0);
		// Scale 1 leaves the pixel offset unscaled, so this point is the screen pixel of the first
		// tile's top-left corner.
		ScreenPoint leftUP = geoToScreen(leftup.getX(), leftup.getY(), 1f);

		int x1 = 0;
		int y1 = 0;

		// 以起始瓦片左上角的像素坐标为基准，逐个计算瓦片的屏幕位置
		for (int col = startCol; col <= endCol; col++) {
			for (int row = startRow; row <= endRow; row++) {

				// x1 and y1 count tiles from the start tile, so each tile sits exactly 256 px
				// after the previous one. y1 is reset for each new column.
				float screenX = x1 * 256 + leftUP.getX();
				float screenY = y1 * 256 + leftUP.getY();

				TileInfo tile = new TileInfo();
				tile.setLevel(this.z);
				// setRow receives the column index and setCol the row index, and code reading
				// TileInfo has to use them that way.
				tile.setRow(col);
				tile.setCol(row);
				tile.setX(screenX);
				tile.setY(screenY);

				addTile(tile);
				y1++;
			}
			y1 = 0;
			x1++;
		}
	}

	@Override
	public final void moveCenter(float dx, float dy) {

		// Dragging right by dx pixels moves the center west by dx*resolution. The sign differs for
		// dy because screen y grows downward while latitude grows upward.
		this.center.setX(this.center.getX() - dx * resolutions[this.z]);
		this.center.setY(this.center.getY() + dy * resolutions[this.z]);

	}

	@Override
	public final void updateBounds() {
		// bounds is filled as minX, minY, maxX, maxY of the visible area around the current
		// center.
		this.bounds[0] = this.center.getX() - this.screenWidth / 2
				* resolutions[this.z];
		this.bounds[1] = this.center.getY() - this.screenHeight / 2
				* resolutions[this.z];
		this.bounds[2] = this.center.getX() + this.screenWidth / 2
				* resolutions[this.z];
		this.bounds[3] = this.center.getY() + this.screenHeight / 2
				* resolutions[this.z];
	}

	@Override
	public final GeoPoint screenToGeo(float x, float y, float scale) {
		GeoPoint geo = new GeoPoint();

		float config_x = this.screenWidth / 2;
		float config_y = this.screenHeight / 2;
		float screenX = x;
		float screenY = y;
		// The pixel offset from the screen center is converted to map units and divided by scale.
		// y is subtracted because screen y points down.
		double dx = (screenX - config_x) * resolutions[this.z];
		double dy = (screenY - config_y) * resolutions[this.z];

		geo.setX(this.center.getX() + dx / scale);
		geo.setY(this.center.getY() - dy / scale);
		return geo;
	}

	@Override
	public final ScreenPoint geoToScreen(double lon, double lat,
			float scale) {
		ScreenPoint screen = new ScreenPoint();

		float c_x = this.screenWidth / 2;
		float c_y = this.screenHeight / 2;

		// This is the reverse of screenToGeo: the map offset is divided by the resolution,
		// multiplied by scale and added to the screen center, with y flipped.
		float dx = (float) ((lon - center.getX()) / resolutions[z]);
		float dy = (float) ((lat - center.getY()) / resolutions[z]);
		screen.setX(c_x + dx * scale);
		screen.setY(c_y - dy * scale);
		return screen;
	}

	@Override
	public final double[] getResolution() {
		return new double[] { resolutions[this.z], resolutions[this.z] };
	}

	/**
	 * Uses the slippy-map formula x = (lon+180)/360*2^z and y = (1 - ln(tan φ + sec φ)/π)/2*2^z,
	 * truncated by the int cast. For example, z=1, lon 0, lat 0 gives (1, 1).
	 */
	private int[] geoToTile(GeoPoint geo) {
		int[] pos = new int[2];
		double lon = geo.getX();
		double lat = geo.getY();
		lat = Math.toRadians(lat);

		// 按照Mercator投影的定义
		int xtile = (int) (((lon + 180) / 360) * Math.pow(2, this.z));
		int ytile = (int) (((1 - (Math.log(Math.tan(lat) + (1 / Math.cos(lat)))
						/ Math.PI)) / 2) * Math.pow(2, this.z));
		pos[0] = xtile;
		pos[1] = ytile;
		return pos;
	}

}
