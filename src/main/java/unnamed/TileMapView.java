/*
 * Implements the view on a 256-pixel tile grid. When MapConfig.projection is WGS84, the centre is
 * stored after conversion by GeoUtils.wgs84ToBd09, and values handed out are converted back with
 * bd09ToWgs84. loadTiles lists every tile overlapping the screen with its screen offset, while
 * TileCoordinateConverter does the projection maths for panning and point conversion.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.map.enumc.IProjectionCS;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zmap.mapapi.struct.TileInfo;

public final class TileMapView extends AbstractMapView {
    public TileMapView(int disp_width, int disp_height, GeoPoint center, int zoom) {
        super(disp_width, disp_height, center, zoom);
        // projectCenter replaces the caller's GeoPoint, which super kept, with a converted copy.
        if(MapConfig.projection==IProjectionCS.WGS84){
            this.projectCenter(center);
        }
    }

    @Override
    public final void loadTiles() {
        this.clearTiles();

        GeoPoint center = TileCoordinateConverter.lonLatToTile(this.center, this.z);

        // This is the screen's rectangle in pixel space around the centre; screenWidth / 2 is
        // integer division, so an odd width loses half a pixel.
        double startX = center.getX() - (this.screenWidth / 2);
        double startY = center.getY() - (this.screenHeight / 2);
        GeoPoint leftTopMercator = new GeoPoint(startX, startY, 0);
        double endX = center.getX() + (this.screenWidth / 2);
        double endY = center.getY() + (this.screenHeight / 2);
        GeoPoint rightBottomMercator = new GeoPoint(endX, endY, 0);

        // Floor division by 256 gives tile indices, with rowIdx taken from x and colIdx from y.
        // Example: on a 512x512 screen with centre pixel (1000, 1000), x runs from 744 to 1256, so
        // each axis spans indices 2 to 4, giving nine tiles.
        int startRow = (int) Math.floor(leftTopMercator.getX() / 256);
        int startCol = (int) Math.floor(leftTopMercator.getY() / 256);

        int endRow = (int) Math.floor(rightBottomMercator.getX() / 256);
        int endCol = (int) Math.floor(rightBottomMercator.getY() / 256);

        for (int rowIdx = startRow; rowIdx <= endRow; rowIdx++) {
            for (int colIdx = startCol; colIdx <= endCol; colIdx++) {
                // (colIdx + 1) * 256 is the tile's larger-y edge, and the y offset is negated
                // because screen y grows downward. In the example, tile (2, 4) lands at x 256 +
                // 512 - 1000 = -232 and y 256 - (1280 - 1000) = -24.
                GeoPoint point = new GeoPoint(rowIdx * 256, (colIdx + 1) * 256, 0);

                double tileX = point.getX() - center.getX();
                double tileY = (point.getY() - center.getY()) * -1;

                TileInfo tile = new TileInfo();
                tile.setLevel(this.z);
                tile.setRow(rowIdx);
                tile.setCol(colIdx);
                tile.setX((float)((this.screenWidth / 2) + tileX));
                tile.setY((float)((this.screenHeight / 2) + tileY));

                this.addTile(tile);
            }
        }
    }

    @Override
    public final void moveCenter(float pan_x, float pan_y) {
        // The new centre is the screen point opposite the pan; panning 100 px right on a 512-wide
        // screen picks x 156.
        float newX = (this.screenWidth / 2) - pan_x;
        float newY = (this.screenHeight / 2) - pan_y;
        ScreenPoint point = new ScreenPoint(newX, newY);

        this.center = TileCoordinateConverter.screenToGeo(point, this.center, this.z, this.screenWidth, this.screenHeight);
    }

    @Override
    public final void updateBounds() {
        // Only the top-left corner is converted; the right and bottom edges mirror it through the
        // centre as 2 * centre - corner, so centre x 116 with left 115 gives right 117.
        GeoPoint topLeft = this.screenToGeo(0, 0, 1);
        this.bounds[0] = topLeft.getX();
        this.bounds[3] = topLeft.getY();

        this.bounds[1] = (this.center.getY() * 2) - topLeft.getY();
        this.bounds[2] = (this.center.getX() * 2) - topLeft.getX();

        // screenToGeo already returned WGS84 here, so the centre is converted back too before
        // mirroring.
        if(MapConfig.projection==IProjectionCS.WGS84){
            double[] latlon = GeoUtils.bd09ToWgs84(this.center.getX(), this.center.getY());
            this.bounds[1] = (latlon[1] * 2) - topLeft.getY();
            this.bounds[2] = (latlon[0] * 2) - topLeft.getX();
        }
    }

    @Override
    public final GeoPoint screenToGeo(float x, float y, float scale) {
        ScreenPoint point = new ScreenPoint(x, y);
        GeoPoint resRound = TileCoordinateConverter.screenToGeoScaled(point, this.center, this.z, this.screenWidth, this.screenHeight, scale);
        if(MapConfig.projection==IProjectionCS.WGS84){
            double[] latlon = GeoUtils.bd09ToWgs84(resRound.getX(), resRound.getY());
            return new GeoPoint(latlon[0], latlon[1], 0);
        } else {
            return resRound;
        }
    }

    @Override
    public final ScreenPoint geoToScreen(double lon, double lat, float scale) {
        GeoPoint point;
        if(MapConfig.projection==IProjectionCS.WGS84){
            double[] latlon = GeoUtils.wgs84ToBd09(lon, lat);
            point = new GeoPoint(latlon[0], latlon[1], 0);
        } else {
            point = new GeoPoint(lon, lat, 0);
        }
        return TileCoordinateConverter.geoToScreenOffset(point, this.center, this.z, this.screenWidth, this.screenHeight, scale);
    }

    @Override
    public final double[] getResolution() {
        double[] resolution = new double[2];
        // Refreshes bounds as a side effect on each call; index 0 is x units per pixel and index 1
        // is y units per pixel.
        this.updateBounds();

        double topLeftLon = this.bounds[0];
        double bottomRightLon = this.bounds[2];
        resolution[0] = (bottomRightLon - topLeftLon) / this.screenWidth;

        double topLeftLat = this.bounds[3];
        double bottomRightLat = this.bounds[1];
        resolution[1] = (topLeftLat - bottomRightLat) / this.screenHeight;

        return resolution;
    }

    @Override
    public final void setCenter(GeoPoint centerPoint) {
        super.setCenter(centerPoint);
        if(MapConfig.projection==IProjectionCS.WGS84){
            this.projectCenter(centerPoint);
        }
    }

    /**
     * this.center becomes a new GeoPoint, so the caller's point keeps its WGS84 value.
     */
    private void projectCenter(GeoPoint centerPoint) {
        double[] res = GeoUtils.wgs84ToBd09(centerPoint.getX(), centerPoint.getY());
        this.center = new GeoPoint(res[0], res[1], centerPoint.getZ());
    }
}
