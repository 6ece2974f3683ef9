package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.jalnorex.zmap.location.AMapLocationcx;
import com.jalnorex.zmap.mapapi.pub.constants.ZGISConstants;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;

import java.util.List;

import static java.lang.Math.abs;
import static java.lang.Math.atan;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.tan;

public class GeoUtils implements AMapLocationListener {

    public GeoUtils(AMapLocationcx locationcx) {
    }

    // Location updates are not handled here.
    @Override
    public void onLocationChanged(AMapLocation location) {
    }

    /**
     * 广播 操作类型
     */
    public static void broadcastOperation(Context context, int opType, String content) {
        // An empty content shows a toast and sends nothing; a null content throws before that.
        if (content.length() == 0) {
            Toast.makeText(context, "发送内容为空,请修改内容重新发送", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();//创建Intent对象
        intent.setAction("MAP.OPTYPE");
        // Receivers tell the operation apart by the extra's key; an opType outside 1 to 10 still
        // broadcasts "MAP.OPTYPE" with no extra.
        switch (opType){
            case 1:
                intent.putExtra("InitSave", content);
                break;
            case 2:
                intent.putExtra("ZoomIn", content);//放大
                break;
            case 3:
                intent.putExtra("ZoomOut", content);//缩小
                break;
            case 4:
                intent.putExtra("Pan", content); //平移
                break;
            case 5:
                intent.putExtra("Pan_NoDown", content); //平移
                break;
            case 6:
                intent.putExtra("Location", content); //跳转
                break;
            case 7:
                intent.putExtra("Click", content); //点击
                break;
            case 8:
                intent.putExtra("LongClick", content); //长按
                break;
            case 9:
                intent.putExtra("Refresh", content); //刷新
                break;
            case 10:
                intent.putExtra("Refresh_NoDown", content); //刷新
                break;
        }

        context.sendBroadcast(intent);//发送广播
    }

    public static double greatCircleDistance(GeoPoint p1, GeoPoint p2) {
        // convert to radians
        double lat1 = degreesToRadians(p1.getY());
        double lat2 = degreesToRadians(p2.getY());
        double lon1 = degreesToRadians(p1.getX());
        double lon2 = degreesToRadians(p2.getX());

        // convert to values from start of x axis as required for formula
        if (lat1 < 0) {
            lat1 = Math.PI / 2 + Math.abs(lat1);
        } else {
            lat1 = Math.PI / 2 - Math.abs(lat1);
        }
        if (lon1 < 0) {
            lon1 = Math.PI * 2 - Math.abs(lon1);
        }
        if (lat2 < 0) {
            lat2 = Math.PI / 2 + Math.abs(lat2);
        } else {
            lat2 = Math.PI / 2 - Math.abs(lat2);
        }

        if (lon2 < 0) {
            lon2 = Math.PI * 2 - Math.abs(lon2);
        }

        // convert to cartesian
        double rad = 6371393;
        double x1 = rad * Math.cos(lon1) * Math.sin(lat1);
        double y1 = rad * Math.sin(lon1) * Math.sin(lat1);
        double z1 = rad * Math.cos(lat1);
        double x2 = rad * Math.cos(lon2) * Math.sin(lat2);
        double y2 = rad * Math.sin(lon2) * Math.sin(lat2);
        double z2 = rad * Math.cos(lat2);
        // great circle distance from the chord length (law of cosines)
        double dx = x1 - x2;
        double dy = y1 - y2;
        double dz = z1 - z2;
        // The chord between the two surface points gives the central angle through the law of
        // cosines; for identical points chord is 0 and acos(1) gives 0.
        double chord = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double d = Math.acos((2 * rad * rad - chord * chord) / (2 * rad * rad)) * rad;
        return d;
    }

    /**
     * Projects p1 perpendicularly onto the line through "from" and "to".
     *
     * @param p1   The point to project.  Should have an x and y property.
     * @param from Start point of the line.  Should have an x and y property.
     * @param to   End point of the line.  Should have an x and y property.
     * @return a new point with the projection, or "from" itself if from and to coincide.
     */
    public static GeoPoint projectOntoLine(GeoPoint p1, GeoPoint from, GeoPoint to) {
        GeoPoint closest = new GeoPoint();
        double deltaX = from.getX() - to.getX();
        double deltaY = from.getY() - to.getY();

        // Not a line, so return from point
        if (abs(deltaX) < 0.00000001 && abs(deltaY) < 0.00000001) {
            // Returns the same "from" instance, not a copy.
            return from;
        }

        // calculate closest point on line
        double t = ((p1.getX() - from.getX()) * (from.getX() - to.getX()) + (p1.getY() - from.getY()) * (from.getY() - to.getY())) /
                (deltaX * deltaX + deltaY * deltaY);
        closest.setX(from.getX() + (deltaX * t));
        closest.setY(from.getY() + (deltaY * t));

        return closest;
    }

    /**
     * Checks if a point lies on a line segment.
     *
     * @param p1   The point we are checking
     * @return True if the point is on the segment
     */
    public static boolean isOnSegment(GeoPoint p1, GeoPoint from, GeoPoint to) {
        //calculate vectors
        double u1 = to.getX() - from.getX();
        double v1 = to.getY() - from.getY();
        double u2 = p1.getX() - from.getX();
        double v2 = p1.getY() - from.getY();

        // but check within rectangle defined by the segment
        // or else line may extend forever
        double leftX = min(from.getX(), to.getX());
        double rightX = max(to.getX(), from.getX());
        double topY = min(from.getY(), to.getY());
        double bottomY = max(to.getY(), from.getY());

        // Cross-multiply to compare
        return u1 * v2 - u2 * v1 == 0 && (p1.getX() >= leftX) && (p1.getX() <= rightX) && (p1.getY() >= topY) && (p1.getY() <= bottomY);

    }

    /**
     * checks if two points are within a given distance.
     *
     * @param p1       point 1
     * @param p2       point 2
     * @param distance max distance allowable between the two points.
     * @return True if the two points are within the distance (exclusive)
     */
    public static boolean withinDistance(GeoPoint p1, GeoPoint p2, double distance) {
        double dist = greatCircleDistance(p1, p2);
        // Strict comparison: a point exactly at the given distance is not within it.
        return dist < distance;
    }


    /**
     * Projects a set of coordinates from decimal degrees to WebMercator.  Returns coordinates in meters.
     */
    public static double[] toMercator(double lon, double lat) {
        double[] point = new double[2];
        // Maps ±180 degrees to ±20037508.3427892 meters; (180, 0) gives {20037508.3427892, 0}
        // because tan(45°) is 1 and its log is 0.
        point[0] = 20037508.3427892 * lon / 180;
        point[1] = (Math.log(tan((90 + lat) * Math.PI / 360)) / (Math.PI / 180));
        point[1] = point[1] * 20037508.3427892 / 180;
        return point;
    }

    /**
     * Transfers a set of coordinates from WebMercator meters into longitude and latitude.
     */
    public static double[] fromMercator(double x, double y) {
        double[] point = new double[2];
        // Inverse of toMercator: x 20037508.3427892 gives 180.
        point[0] = 180 * x / 20037508.3427892;
        point[1] = 180 * y / 20037508.3427892;
        point[1] = 180 / Math.PI * (2 * Math.atan(Math.exp(point[1] * Math.PI / 180)) - Math.PI / 2) ;
        return point;
    }

    /**
     * Transfers a set of coordinates from the Chinese GCJ-02 system to the Baidu BD-09 system.
     */
    public static double[] gcj02ToBd09(double x, double y) {
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        double x2 = z * Math.cos(theta) + 0.0065;
        double y2 = z * Math.sin(theta) + 0.006;
        return new double[]{x2, y2};
    }

    /**
     * Transfers a set of coordinates from the Baidu BD-09 system to the Chinese GCJ-02 system
     */
    public static double[] bd09ToGcj02(double x, double y) {
        // Reverses gcj02ToBd09 step by step: the constant shift is removed first, then the radius
        // and angle corrections are subtracted.
        double x2 = x - 0.0065;
        double y2 = y - 0.006;
        double z2 = Math.sqrt(x2 * x2 + y2 * y2) - 0.00002 * Math.sin(y2 * 52.35987755982988);
        double theta2 = Math.atan2(y2, x2) - 0.000003 * Math.cos(x2 * 52.35987755982988);
        double x3 = z2 * Math.cos(theta2);
        double y3 = z2 * Math.sin(theta2);
        return new double[]{x3, y3};
    }

    /**
     * WGS84转GCJ02
     */
    public static double[] wgs84ToGcj02(double lng, double lat) {
        // The offset series are evaluated relative to (105, 35); the returned array is {lng, lat},
        // the same order as the arguments.
        double dlat = transformLatitude(lng - 105.0, lat - 35.0);
        double dlng = transformLongitude(lng - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * Math.PI;
        double magic = sin(radlat);
        double ee = 0.00669342162296594323;
        magic = 1 - ee * magic * magic;
        double sqrtmagic = sqrt(magic);
        // Converts the meter offsets to degrees using the meridional radius for latitude and the
        // parallel radius N·cos(lat) for longitude, with 6378245.0 as semi-major axis and ee as
        // eccentricity squared.
        dlat = dlat * 180.0 / ((6378245.0 * (1 - ee)) / (magic * sqrtmagic) * Math.PI);
        dlng = dlng * 180.0 / (6378245.0 / sqrtmagic * cos(radlat) * Math.PI);
        double mglat = lat + dlat;
        double mglng = lng + dlng;
        return new double[]{mglng, mglat};
    }

    /**
     * GCj02 to WGS84
     */
    public static double[] gcj02ToWgs84(double lng, double lat) {
        double dlat = transformLatitude(lng - 105.0, lat - 35.0);
        double dlng = transformLongitude(lng - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * Math.PI;
        double magic = sin(radlat);
        double ee =  0.00669342162296594323;
        magic = 1 - ee * magic * magic;
        double sqrtmagic = sqrt(magic);
        dlat = dlat * 180.0 / ((6378245.0 * (1 - ee)) / (magic * sqrtmagic) * Math.PI);
        dlng = dlng * 180.0 / (6378245.0 / sqrtmagic * cos(radlat) * Math.PI);
        double mglat = lat + dlat;
        double mglng = lng + dlng;
        // Evaluates the forward offset at the GCJ-02 point and subtracts it once: result = 2·input
        // − forward(input), a one-step inverse.
        return new double[]{lng * 2 - mglng, lat * 2 - mglat};
    }

    public static double transformLatitude(double lng, double lat) {
        // sqrt(abs(lng)) keeps the term defined for negative shifted longitudes.
        double ret = -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat + 0.1 * lng * lat + 0.2 * sqrt(abs(lng));
        ret += (20.0 * sin(6.0 * lng * Math.PI) + 20.0 * sin(2.0 * lng * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * sin(lat * Math.PI) + 40.0 * sin(lat / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * sin(lat / 12.0 * Math.PI) + 320 * sin(lat * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    public static double transformLongitude(double lng, double lat) {
        double ret = 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng * lat + 0.1 * sqrt(abs(lng));
        ret += (20.0 * sin(6.0 * lng * Math.PI) + 20.0 * sin(2.0 * lng * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * sin(lng * Math.PI) + 40.0 * sin(lng / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * sin(lng / 12.0 * Math.PI) + 300.0 * sin(lng / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * WGS84 to Baidu BD-09
     */
    public static double[] wgs84ToBd09(double x, double y) {
        // Order matters: WGS84 goes to GCJ-02 before BD-09; bd09ToWgs84 runs the two steps in
        // reverse.
        double[] gcj02 = wgs84ToGcj02(x, y);
        double[] bd09 = gcj02ToBd09(gcj02[0], gcj02[1]);
        return bd09;
    }

    public static double[] bd09ToWgs84(double x, double y) {
        double[] gcj02 = bd09ToGcj02(x, y);
        double[] wgs84 = gcj02ToWgs84(gcj02[0], gcj02[1]);
        return wgs84;
    }

    //计算多边形面积

    public static double sphericalPolygonArea(List points) {
        double sum = 0;
        double area = 0;
        for (int i = 0; i < points.size(); i++) {
            // Indices wrap with modulo, so the first vertex must not be repeated at the end of the
            // list. Every element must be a GeoPoint or the cast throws.
            int pointUp = (i + 1) % points.size();
            int pointUpUp = (i + 2) % points.size();
            GeoPoint pointLowerTemp = (GeoPoint) points.get(i);
            GeoPoint pointMidTemp = (GeoPoint) points.get(pointUp);
            GeoPoint pointUpTemp = (GeoPoint) points.get(pointUpUp);
            // The difference of the two bearings from the middle vertex is the turn angle at that
            // vertex; adding 360 keeps each angle in [0, 360).
            double angle = bearing(pointMidTemp, pointLowerTemp) - bearing(pointMidTemp, pointUpTemp);
            if (angle < 0) {
                angle += 360;
            }
            sum += angle;
        }
        // n is (vertex count − 2) as a double, so the angle sum minus 180·n is the spherical
        // excess in degrees.
        double n = points.size() - 2;
        //直接用points减2会变成整型;
        area = sum - 180 * n;
        // The thresholds are in degrees; an excess of exactly 420 or 300 matches neither branch
        // and is kept as is. An empty list gives sum 0 and n −2, so area 360 falls in the second
        // branch and the result is 0.
        if (area > 420) {
            //算出的是凹多边形的外角，因此要剪去算出外角，保留内角;
            area = 360 * points.size() - sum - 180 * n;
        } else if (area > 300 && area < 420) {
            //由于计算精度问题可能会出现>360的情况;
            area = Math.abs(360 - area);
        }
        // Degrees of excess times RadiansPerDegree times the squared radius gives square meters.
        double rd = ZGISConstants.RadiansPerDegree * 6371393.0 * 6371393.0;
        return area * rd;
    }

    /**
     * 采用平面算法计算面积
     */
    public static double planarPolygonArea(List points) {
        double sum = 0, lowerX = 0, lowerY = 0, upperX = 0, upperY = 0;
        for (int i = 0; i < points.size(); i++) {
            int upper = (i + 1) % points.size();
            // Longitude is scaled by cos(latitude) so both axes are in meters before the shoelace
            // sum.
            lowerX = ((GeoPoint) points.get(i)).getX() * ZGISConstants.MetersPerDegree * cos(((GeoPoint) points.get(i)).getY() * ZGISConstants.RadiansPerDegree);
            lowerY = ((GeoPoint) points.get(i)).getY() * ZGISConstants.MetersPerDegree;
            upperX = ((GeoPoint) points.get(upper)).getX() * ZGISConstants.MetersPerDegree * cos(((GeoPoint) points.get(upper)).getY() * ZGISConstants.RadiansPerDegree);
            upperY = ((GeoPoint) points.get(upper)).getY() * ZGISConstants.MetersPerDegree;
            sum += (lowerX * upperY - upperX * lowerY);
        }
        // The absolute value makes the result independent of winding order. Fewer than three
        // points gives 0, because the two cross terms of each pair cancel.
        sum = Math.abs(sum / 2);
        return sum;
    }

    public static double bearing(GeoPoint p1, GeoPoint p2) {
        double latitude1 = p1.getY() * ZGISConstants.RadiansPerDegree;
        double longitude1 = p1.getX() * ZGISConstants.RadiansPerDegree;
        double latitude2 = p2.getY() * ZGISConstants.RadiansPerDegree;
        double longitude2 = p2.getX() * ZGISConstants.RadiansPerDegree;
        double longDiff = longitude1 - longitude2;
        double y = Math.sin(longDiff) * Math.cos(latitude2);
        double x = cos(latitude1) * sin(latitude2) - sin(latitude1) * Math.cos(latitude2) * Math.cos(longDiff);
        // longDiff is lon1 − lon2, so y has the opposite sign; negating atan2 gives the bearing
        // from p1 to p2 clockwise from north. Example: p1 (0,0), p2 (1,0) gives 90.
        double bears = -atan2(y, x);
        //将获得的弧度转换为角度
        if (bears < 0) {
            bears += 2 * Math.PI;
        }
        bears *= ZGISConstants.DegreesPerRadian;
        return bears;
    }

    /**
     * Calculate the arc-sine, asin(d), with a domain of
     * -1 <= d <= 1.
     * If d > 1, pi/2 is returned. If d < -1, pi/-2 is returned.
     */
    public static double safeAsin(double d) {
        // NaN fails this test and reaches Math.asin, which returns NaN.
        if (abs(d) > 1.0) {
            return ((d < 0.0) ? -(Math.PI / 2) : Math.PI / 2);
        }
        return Math.asin(d);
    }

    public static double hypot(double x, double y) {
        // The squares overflow to infinity once a leg passes about 1e154; hypotSafe avoids that.
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Calculates the length of the hypotenuse of a right triangle whose two legs
     * are specified by the arguments.  Guarantees no underflow or overflow will
     * occur if the legs are sufficiently large.
     *
     * @param x A leg of the triangle.
     * @param y A leg of the triangle.
     * @return The length of the hypotenuse.
     */
    public static double hypotSafe(double x, double y) {
        // Also maps −0.0 to 0.0.
        double abs_x = (x < 0.0 ? -x : (x == 0.0 ? 0.0 : x));
        double abs_y = (y < 0.0 ? -y : (y == 0.0 ? 0.0 : y));
        if (abs_x == 0.0) {
            return abs_y;
        }
        if (abs_y == 0.0) {
            return abs_x;
        }
        // Dividing by the larger leg keeps r at most 1, so no square can overflow. Example: (3, 4)
        // gives r 0.75 and 4·sqrt(1.5625) = 5.
        if (abs_x < abs_y) {
            double r = abs_x / abs_y;
            return abs_y * Math.sqrt(1 + r * r);
        } else {
            double r = abs_y / abs_x;
            return abs_x * Math.sqrt(1 + r * r);
        }
    }

    /**
     * Ensures that angleRadians is between -PI and PI.  Will fail if the angle
     * is at an infinity or NaN.
     *
     * @param angleRadians Any angle, in radians.
     * @return The angle in the range -PI <= angle <= PI.
     * @throws org.locationtech.proj4j.InvalidValueException if the angle is infinite or NaN
     */
    public static double normalizeRadians(double angleRadians) {
        // First check for infinity.
        if (Double.isInfinite(angleRadians) || Double.isNaN(angleRadians)) {
            throw new org.locationtech.proj4j.InvalidValueException("Infinite longitude");
        }
        // Both π and −π are returned unchanged. Example: 7 becomes 7 − 2π ≈ 0.717. Very large
        // magnitudes take many loop passes.
        while (angleRadians > Math.PI) {
            angleRadians -= (2 * Math.PI);
        }
        while (angleRadians < -(Math.PI)) {
            angleRadians += (2 * Math.PI);
        }
        return angleRadians;
    }

    /**
     * Computes the 'T' function from Snyder.
     *
     * @param latitude  A latitude (phi) in radians, in the range -Pi/2 <= P <= Pi/2.
     * @param sinLatRad The sine of the latitude (phi).
     * @param e         The eccentricity of the earth.
     * @return The tsfn value.
     */
    public static double computeTsfn(double latitude, double sinLatRad, double e) {
        double eSinLat = e * sinLatRad;
        // At latitude π/2 the tangent term is 0, so the result is 0.
        return (Math.tan((Math.PI / 2 - latitude) / 2)) /
                Math.pow(((1.0 - eSinLat) / (1.0 + eSinLat)), e / 2);
    }

    /**
     * Calculates the radius of curvature in the prime vertical.
     *
     * @param latitude  Latitude, in radians, of the desired position.
     * @param a         The major axis.
     * @param successiveE2 eccentricity squared.
     * @return An length in meters.
     */
    public static double radiusOfCurvature(
            double latitude, double a, double successiveE2) {
        return
                a / (Math.sqrt(1.0 - successiveE2 * Math.sin(latitude) * Math.sin(latitude)));
    }

    /**
     * Inverse isometric latitude function, from Snyder.
     *
     * @return Latitude. In radians.
     * @throws org.locationtech.proj4j.ConvergenceFailureException if the iteration does not converge within 15 steps
     */
    public static double inverseIsometricLatitude(double latitude, double e) {
        double e2 = e / 2;
        double lat = Math.PI / 2 - 2 * atan(latitude);
        double delta;
        int i = 15;
        do {
            double sin = sin(lat);
            double esin = e * sin;
            delta = (Math.PI / 2) - 2 * Math.atan(latitude * Math.pow((1.0 - esin) / (1.0 + esin), e2)) - lat;
            lat += delta;
        } while (abs(delta) > 1e-10 && --i != 0);
        if (i <= 0) {
            throw new org.locationtech.proj4j.ConvergenceFailureException("Computation of phi2 failed to converage after 15 iterations");
        }
        return lat;
    }

    /**
     * Computes a meridian arc, from Snyder.
     *
     * @param phi                 A latitude (phi) value.
     * @param sinphi              The sine of the latitude.
     * @param cosphi              The cosine of the latitude.
     * @param meridianArcCoffiens The meridian series coefficients.
     * @return Length in meters.
     */
    public static double meridianArc(
            double phi, double sinphi, double cosphi, double[] meridianArcCoffiens) {
        double c =
                sinphi * sinphi;
        // Series evaluated in Horner form in powers of sin²(phi).
        return meridianArcCoffiens[0] * phi -
                cosphi *
                        sinphi *
                        (meridianArcCoffiens[1] +
                                c *
                                        (meridianArcCoffiens[2] +
                                                c *
                                                        (meridianArcCoffiens[3] +
                                                                c *
                                                                        meridianArcCoffiens[4])));
    }

    /**
     * Compute footpoint latitude.
     *
     * @param y                   Y value
     * @param successiveE2        E2 term.
     * @param meridianArcCoffiens Meridian series coefficients. from Snyder.
     * @return Footpoint latitude, in radians.
     */
    public static double footpointLatitude(
            double y, double successiveE2, double[] meridianArcCoffiens) {
        double oneOverOneMinusE2 = 1.0 / (1.0 - successiveE2);
        double phi = y;
        int ii;
        // At most 10 Newton steps; unlike inverseIsometricLatitude, non-convergence returns the
        // last phi without an error.
        for (ii = 10; ii != 0; ii--) {
            double sin = sin(phi);
            double t = 1.0 - successiveE2 * sin * sin;
            // meridianArc reads indices 0 to 4, so the coefficients must come from
            // meridianSeriesCoefficients (five entries), not arcCoefficients (three).
            double delta = ((meridianArc(phi, sin, Math.cos(phi), meridianArcCoffiens) - y) * (t * Math.sqrt(t))) * oneOverOneMinusE2;
            phi -= delta;
            if (Math.abs(delta) < 1.0e-11) {
                break;
            }
        }
        return phi;
    }

    /**
     * Compute meridian series coefficients.
     *
     * @param successiveE2 Eccentricity^2. from SNyder.
     * @return A array of information.
     */
    public static double[] arcCoefficients(double successiveE2) {

        final double m1 = 0.333333333333333333333333333333333333333333;
        final double m2 = 0.172222222222222222222222222222222222222222;
        final double m3 = 0.102579365079365079365079365079365079365075;
        final double m4 = 0.06388888888888888;
        final double m5 = 0.0664021164021164;
        final double m6 = 0.016415012942191543;

        // Three entries, matching the three terms read by sineSeries.
        double[] meridianArcCoffiens = new double[3];
        meridianArcCoffiens[0] = m1 * successiveE2;
        double successiveE2Sqr = successiveE2 * successiveE2;
        meridianArcCoffiens[0] += m2 * successiveE2Sqr;
        meridianArcCoffiens[1] = m4 * successiveE2Sqr;

        double successiveE2Cube = successiveE2Sqr * successiveE2;
        meridianArcCoffiens[0] += m3 * successiveE2Cube;
        meridianArcCoffiens[1] += m5 * successiveE2Cube;
        meridianArcCoffiens[2] = m6 * successiveE2Cube;
        return meridianArcCoffiens;
    }

    /**
     * Implementation of the first sin series from classic Snyder.
     *
     * @param phi           A latitude (phi), in radians.
     * @param footPointCoff Footpoint coeffiecients.
     * @return The accumilated arc.
     */
    public static double sineSeries(double phi, double[] footPointCoff) {
        return
                phi + footPointCoff[0] * Math.sin(phi + phi) +
                        footPointCoff[1] * Math.sin(4 * phi) +
                        footPointCoff[2] * Math.sin(6 * phi);
    }

    /**
     * Compute the q function for ecca authalic latitude.
     *
     * @param sinPhi      The Sin of the latitude, phi.
     * @param e           The e, of the projection.
     * @param oneMinusES2 One minus e^2.
     * @return qsfn.
     */
    public static double qFunction(double sinPhi, double e, double oneMinusES2) {
        // The negated test also sends a NaN e down the spherical branch, which returns 2·sinPhi.
        if (!(e >= 1.0e-7)) {
            return sinPhi + sinPhi;
        } else {
            double con = e * sinPhi;
            return (oneMinusES2 *
                    (sinPhi / (1.0 - con * con) -
                            (0.5 / e) * Math.log((1.0 - con) / (1.0 + con))));
        }
    }

    /**
     * Returns true if this instance represents an identity transform
     *
     * @param toWgs84Parameters Outputs actually used for this projection
     * @return True if the projection should be treated as an identity projection.
     */
    public static boolean isIdentityParams(double[] toWgs84Parameters) {
        // Index 6 may be 1.0 or 0.0; every other entry must be 0.0. An empty array counts as
        // identity.
        for (int i = 0; i < toWgs84Parameters.length; i++) {
            if (i == 6) {
                if (toWgs84Parameters[i] != 1.0 && toWgs84Parameters[i] != 0.0) {
                    return false;
                }
            } else {
                if (toWgs84Parameters[i] != 0.0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Converst degrees to radians..
     *
     * @param deg An degrees value.
     * @return The value int radians.
     */
    public static double degreesToRadians(double deg) {
        return (deg * (Math.PI)) / 180.0;
    }

    /**
     * Converts angle from degrees minuts and seconds to degrees.
     *
     * @param deg Degrees.
     * @param min Munutes.
     * @param sec Seconds.
     * @return The angle in degrees.
     */
    public static double dmsToDegrees(double deg, double min, double sec) {
        // The sign comes only from deg, so a negative angle smaller than one degree cannot be
        // written with deg 0.
        if (deg >= 0) {
            return deg + min / 60 + sec / 3600;
        } else {
            return deg - min / 60 - sec / 3600;
        }
    }

    /**
     * Converts degrees to radians.
     *
     * @param deg An angle in degrees.
     * @return The angle in radians.
     */
    public static double radiansOf(double deg) {
        // Same formula as degreesToRadians; 180 gives π.
        return (deg * (Math.PI)) / 180.0;
    }

    /**
     * Generates the meridina coeffietns for use with the arc functions.
     *
     * @param successiveE2 Eccentricity^2.
     * @return Meridian arc coefficencts.
     */
    public static double[] meridianSeriesCoefficients(double successiveE2) {
        final double m00 = 0.25d;
        final double m01 = 0.046875d;
        final double m02 = 0.01953125d;
        final double m03 = 0.01068115234375d;
        final double m10 = 0.75d;
        final double m20 = 0.46875d;
        final double m21 = 0.013020833333333334d;
        final double m22 = 0.007120768229166667d;
        final double m30 = 0.3645833333333333d;
        final double m31 = 0.005696614583333333d;
        final double m40 = 0.3076171875d;

        // Five entries, the layout meridianArc and footpointLatitude expect.
        double[] meridianEngCoffiens = new double[5];
        double successiveE2Sqr = successiveE2 * successiveE2;
        double successiveE2SqrSqr = successiveE2 * successiveE2 * successiveE2 * successiveE2;
        double successiveE2Cube = successiveE2 * successiveE2 * successiveE2;

        meridianEngCoffiens[0] = 1.0 - successiveE2 * (m00 + successiveE2 * (m01 + successiveE2 * (m02 + successiveE2 * (m03))));
        meridianEngCoffiens[1] = (successiveE2 * (m10 - successiveE2 * (m01 + successiveE2 * (m02 + successiveE2 * (m03)))));
        meridianEngCoffiens[2] = (successiveE2Sqr * (m20 - successiveE2 * (m21 + successiveE2 * m22)));
        meridianEngCoffiens[3] = (successiveE2Cube * (m30 - m31 * successiveE2));
        meridianEngCoffiens[4] = (successiveE2SqrSqr * m40);
        return meridianEngCoffiens;
    }
}
