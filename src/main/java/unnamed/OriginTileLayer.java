/*
 * Uses the same screen and lon/lat conversions as GeoTileLayer, but lays tiles on a plain degree
 * grid. Each tile spans 256 pixels times resolutions[z], counted from the origin at lon -180, lat
 * 90. loadTiles finds the column and row ranges under the screen corners and positions each tile
 * relative to the screen center. moveCenter only changes center, so loadTiles or updateBounds must
 * follow it.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zmap.mapapi.struct.TileInfo;

/**
 * 算法原理参考 正常静态图片瓦片的计算规则及公式
 */
public final class OriginTileLayer extends AbstractMapView {

	/**
	 * This is the top-left corner of tile (0, 0): columns grow eastward from lon -180 and rows
	 * grow southward from lat 90.
	 */
	private final double[] origin = new double[] { -180, 90 };

	public OriginTileLayer(int screenWidth, int screenHeight, GeoPoint center,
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

		// For example, resolution 0.01 gives 2.56 degrees per tile, and a left edge at lon 0 gives
		// 180/2.56 = 70.3, so startCol is 70. floor puts negative offsets in the correct lower
		// tile, where a cast would round toward zero.
		int startCol = (int) Math.floor((leftTop.getX() - this.origin[0])
				/ (256.0 * resolution));
		int startRow = (int) Math.floor((this.origin[1] - leftTop.getY())
				/ (256.0 * resolution));

		int endCol = (int) Math.floor((rightBottom.getX() - this.origin[0])
				/ (256.0 * resolution));
		int endRow = (int) Math.floor((this.origin[1] - rightBottom.getY())
				/ (256.0 * resolution));

		for (int col = startCol; col <= endCol; col++) {
			for (int row = startRow; row <= endRow; row++) {

				float screenX, screenY;

				// This is the tile's top-left corner in global pixels from the origin. Subtracting
				// the center's global pixel position gives the offset from the screen center. For
				// example, col 70 at resolution 0.01 with center lon 0 gives 17920 - 18000 = -80
				// px.
				GeoPoint tmpCenter = new GeoPoint(col * 256, row
						* 256, 0);
				GeoPoint v = new GeoPoint(tmpCenter.getX()
						- (this.center.getX() - this.origin[0]) / resolution,
						tmpCenter.getY()
								- (this.origin[1] - this.center.getY())
								/ resolution, 0);
				screenX = (float) (this.screenWidth / 2 + v.getX());
				screenY = (float) (this.screenHeight / 2 + v.getY());

				TileInfo tile = new TileInfo();
				tile.setLevel(this.z);
				// As in GeoTileLayer, setRow receives the column index and setCol the row index.
				tile.setRow(col);
				tile.setCol(row);
				tile.setX(screenX);
				tile.setY(screenY);

				addTile(tile);
			}
		}
	}

	@Override
	public final void moveCenter(float dx, float dy) {
		// A pixel drag is turned into a center shift in map units, with y inverted because screen
		// y grows downward.
		this.center.setX(this.center.getX() - dx * resolutions[this.z]);
		this.center.setY(this.center.getY() + dy * resolutions[this.z]);
	}

	@Override
	public final void updateBounds() {
		// bounds is filled as minX, minY, maxX, maxY of the visible area at the current center and
		// zoom.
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
		// The pixel offset from the screen center times the resolution, divided by scale, is added
		// to the center, with y subtracted for the downward screen axis.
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

		// This is the reverse of screenToGeo: the degree offset is divided by the resolution,
		// scaled, and added to the screen center with y flipped.
		float dx = (float) ((lon - center.getX()) / resolutions[z]);
		float dy = (float) ((lat - center.getY()) / resolutions[z]);
		screen.setX(c_x + dx * scale);
		screen.setY(c_y - dy * scale);
		return screen;
	}

	@Override
	public final double[] getResolution() {
		// Both entries are equal because one pixel covers the same number of degrees in x and y
		// here.
		return new double[] { resolutions[this.z], resolutions[this.z] };
	}

}
