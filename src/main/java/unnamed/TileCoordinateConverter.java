/*
 * Converts between longitude/latitude, level-scaled planar coordinates and screen pixels using
 * piecewise polynomial fits. The forward step picks a coefficient row by latitude band, the
 * reverse step by band of projected y, and both evaluate the same ten-coefficient helper. Planar
 * values are divided by 2^(18 - level) so that one unit is one pixel at that level. The screen
 * methods place a point relative to the view center, flipping y so that north is up.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;

public final class TileCoordinateConverter {

    /**
     * Band lower bounds in descending order; row i of lonLatCoefficients covers latitudes from
     * latitudeThresholds[i] up to the next higher bound, and negative latitudes reuse the mirrored
     * row.
     */
    private static double[] latitudeThresholds = {
        75, 60, 45, 30, 15, 0
    };
    /**
     * Each row holds ten values read by projectWithCoefficients: indices 0 and 1 give the linear x
     * term, 2 through 8 the degree-six polynomial in y, and 9 the divisor applied to |y| first.
     */
    private static double[][] lonLatCoefficients = {
        {-0.0015702102444, 111320.7020616939, 1.704480524535203E15, -1.033898737604234E16, 2.611266785660388E16, -3.51496691766537E16, 2.659570071840392E16, -1.072501245418824E16, 1.800819912950474E15, 82.5}, 
        {0.0008277824516172526, 111320.7020463578, 6.477955746671607E08, -4.082003173641316E09, 1.077490566351142E10, -1.517187553151559E10, 1.205306533862167E10, -5.124939663577472E09, 9.133119359512032E08, 67.5}, 
        {0.00337398766765, 111320.7020202162, 4.481351045890365E06, -2.339375119931662E07, 7.968221547186455E07, -1.159649932797253E08, 9.723671115602145E07, -4.366194633752821E07, 8.477230501135234E06, 52.5}, 
        {0.00220636496208, 111320.7020209128, 51751.86112841131, 3796837.7494702450, 992013.7397791013, -1221952.2171128700, 1340652.6970090750, -620943.6990984312, 144416.9293806241, 37.5}, 
        {-0.0003441963504368392, 111320.7020576856, 278.2353980772752, 2485758.690035394, 6070.750963243378, 54821.18345352118, 9540.606633304236, -2710.55326746645, 1405.483844121726, 22.5}, 
        {-0.0003218135878613132, 111320.7020701615, 0.00369383431289, 823725.6402795718, 0.46104986909093, 2351.343141331292, 1.58060784298199, 8.77738589078284, 0.37238884252424, 7.45}
    };
    
    /// <summary>
    /// 墨卡托投影系数
    /// </summary>
    private static double[] meterThresholds = {
        12890594.86, 8362377.87, 5591021, 3481989.83, 1678043.12, 0
    };
    /**
     * Rows pair with meterThresholds by index and use the same ten-value layout, so one helper
     * serves both directions.
     */
    private static double[][] meterCoefficients = {
        {
            1.410526172116255e-08, 8.98305509648872e-06, -1.9939833816331, 200.9824383106796,
            -187.2403703815547, 91.6087516669843, -23.38765649603339, 2.57121317296198, -0.03801003308653,
            1.73379812E07
        },
        {
            -7.435856389565537e-09, 8.983055097726239e-06, -0.78625201886289, 96.32687599759846, 
            -1.85204757529826, -59.36935905485877, 47.40033549296737, -16.50741931063887, 2.28786674699375, 
            1.026014486E07
        },
        {
            -3.030883460898826e-08, 8.98305509983578e-06, 0.30071316287616, 59.74293618442277, 
            7.357984074871, -25.38371002664745, 13.45380521110908, -3.29883767235584, 0.32710905363475, 
            6.85681737E06
        },
        {
            -1.981981304930552e-08, 8.983055099779535e-06, 0.03278182852591, 40.31678527705744, 
            0.65659298677277, -4.44255534477492, 0.85341911805263, 0.12923347998204, -0.04625736007561, 
            4.48277706E06
        },
        {
            3.09191371068437e-09, 8.983055096812155e-06, 6.995724062e-05, 23.10934304144901, 
            -0.00023663490511, -0.6321817810242, -0.00663494467273, 0.03430082397953, -0.00466043876332, 
            2555164.4
        },
        {
            2.890871144776878e-09, 8.983055095805407e-06, -3.068298e-08, 7.47137025468032,
            -3.53937994e-06, -0.02145144861037, -1.234426596e-05, 0.00010322952773,
            -3.23890364e-06, 826088.5
        }
    };

    /**
     * 系数计算墨卡托投影下的值
     */
    private static double[] projectWithCoefficients(double x, double y, double[] param) {
        // Both terms work on magnitudes and the input signs are reapplied at the end; zero counts
        // as positive for x and y.
        double tempLon = x < 0 ? -1 : 1;
        double temp1 = param[0] + param[1] * Math.abs(x);
        // Dividing by param[9] keeps the polynomial argument near 1 within a band; latitude 50
        // with row 2 gives 50 / 52.5 ≈ 0.952.
        double abs2 = Math.abs(y) / param[9];
        double temp2 = param[2] + param[3] * abs2 + param[4] * abs2 * abs2 +
                param[5] * abs2 * abs2 * abs2 +
                param[6] * abs2 * abs2 * abs2 * abs2 +
                param[7] * abs2 * abs2 * abs2 * abs2 * abs2 +
                param[8] * abs2 * abs2 * abs2 * abs2 * abs2 * abs2;
        return new double[] { temp1 * tempLon, temp2 * (y < 0 ? -1 : 1) };
    }

    /**
     * 经纬度转屏幕像素坐标(平铺)
     * @param lonLat 经纬度
     * @param scaleLv 地图缩放级别
     */
    public static GeoPoint lonLatToTile(GeoPoint lonLat, int scaleLv) {
        double[] arr = null;
        if (!(lonLat.getY() > 74)) {
            lonLat.getY();
        }
        // The first match wins because the thresholds descend: latitude 50 fails 75 and 60 and
        // stops at 45, taking row 2, and any latitude of 75 or more takes row 0.
        for (int i = 0, len = latitudeThresholds.length; i < len; i++) {
            if (lonLat.getY() >= latitudeThresholds[i]) {
                arr = lonLatCoefficients[i];
                break;
            }
        }
        // Only negative latitudes reach this loop, since the 0 bound above catches every
        // non-negative one; -50 first meets -50 <= -45 and gets row 2, while -10 falls to the 0
        // bound and row 5.
        if (arr == null) {
            for (int i = 0, len = latitudeThresholds.length; i < len; ++i) {
                if (lonLat.getY() <= -latitudeThresholds[i]) {
                    arr = lonLatCoefficients[i];
                    break;
                }
            }
        }
        double[] proj = projectWithCoefficients(lonLat.getX(), lonLat.getY(), arr);
        GeoPoint geo = new GeoPoint(proj[0], proj[1], 0.0);
        // Level 18 leaves the values unchanged and each lower level halves them, so level 16
        // divides by 4; a level above 18 multiplies instead.
        return new GeoPoint(geo.getX() / Math.pow(2.0, 18 - scaleLv),
                geo.getY() / Math.pow(2.0, 18 - scaleLv), 0.0);
    }

    /**
     * Reverses lonLatToTile by scaling back up to level-18 units, choosing a band by |y| and
     * applying meterCoefficients. Any non-negative |y| meets the final 0 bound; for example,
     * 4,000,000 first passes 3481989.83 and takes row 3.
     */
    private static GeoPoint tileToLonLat(GeoPoint p, int scaleLv) {
        double meterX = p.getX() * Math.pow(2.0, 18 - scaleLv);
        double meterY = p.getY() * Math.pow(2.0, 18 - scaleLv);

        GeoPoint geo = new GeoPoint(meterX, meterY, 0.0);
        GeoPoint geoAbs = new GeoPoint(Math.abs(geo.getX()), Math.abs(geo.getY()), 0.0);
        double[] arr = null;
        for (int i = 0, len = meterThresholds.length; i < len; ++i) {
            if (geoAbs.getY() >= meterThresholds[i]) {
                arr = meterCoefficients[i];
                break;
            }
        }
        double[] proj = projectWithCoefficients(geo.getX(), geo.getY(), arr);
        double lon = proj[0];
        double lat = proj[1];
        return new GeoPoint(lon, lat, 0.0);
    }

    /**
     * 经纬度转屏幕坐标(不平铺)
     * @param lonLat A位置经纬度
     * @param center 屏幕中心点经纬度
     * @param scaleLevel 屏幕缩放级别
     * @param width MAPVIEW宽
     * @param height MAPVIEW高
     * @param scale MAPVIEW缩放比例
     */
    public static ScreenPoint geoToScreenOffset(GeoPoint lonLat, GeoPoint center, int scaleLevel,
                                                int width, int height, float scale) {
        // Both points get the same level scaling, so their difference is a pixel offset at that
        // level; y is subtracted because screen y grows downward while planar y grows northward.
        GeoPoint c = lonLatToTile(lonLat, scaleLevel);
        GeoPoint center2 = lonLatToTile(center, scaleLevel);
        double x = c.getX() - center2.getX();
        double y = c.getY() - center2.getY();
        // The (int) casts truncate toward zero, so 400.9 becomes 400.
        return new ScreenPoint((int) (width / 2.0f + x * scale), (int) (height / 2.0f - y * scale));
    }

    /**
     * 屏幕坐标转经纬度(不平铺)
     * @param center 屏幕中心点经纬度
     * @param scaleLevel 屏幕缩放级别
     * @param width MAPVIEW宽
     * @param height MAPVIEW高
     */
    public static GeoPoint screenToGeo(ScreenPoint A, GeoPoint center, int scaleLevel, int width, int height) {
        GeoPoint center2 = lonLatToTile(center, scaleLevel);
        // width / 2 is integer division, so an odd width of 801 gives 400 here, while
        // geoToScreenOffset uses 400.5.
        float x = A.getX() - width / 2;
        float y = A.getY() - height / 2;

        double x2 = center2.getX() + x;
        // The sign flip mirrors geoToScreenOffset without any scale factor, so the result equals
        // screenToGeoScaled with scale 1.
        double y2 = center2.getY() - y;
        return tileToLonLat(new GeoPoint(x2, y2, 0.0), scaleLevel);
    }

    /**
     * Like screenToGeo, but it divides the screen offset by scale to undo geoToScreenOffset's
     * multiplication; with scale 2, a 100-pixel offset becomes 50 units.
     */
    public static GeoPoint screenToGeoScaled(ScreenPoint A, GeoPoint center, int scaleLevel, int width,
                                             int height, float scale) {
        GeoPoint center2 = lonLatToTile(center, scaleLevel);
        float x = A.getX() - width / 2;
        float y = A.getY() - height / 2;
        double x2 = center2.getX() + x / scale;
        double y2 = center2.getY() - y / scale;
        return tileToLonLat(new GeoPoint(x2, y2, 0.0), scaleLevel);
    }
}
