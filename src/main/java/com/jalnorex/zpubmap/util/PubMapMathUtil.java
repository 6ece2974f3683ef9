/*
 * Provides the geometry used to hit-test and relate map features. Click tests for lines, labels
 * and polygons read a geometry string of x,y pairs separated by semicolons, convert through the
 * MapView so both sides share one coordinate space, and compare there. Line closeness rests on
 * Heron's formula for point-to-line distance plus a check that the foot lies within the segment.
 * Segment crossing results feed the segment-to-polygon test, and a haversine formula gives metre
 * distances between latitude and longitude pairs.
 */
package com.jalnorex.zpubmap.util;

import android.graphics.RectF;

import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.struct.Dot2;
import com.jalnorex.zcommon.util.CxMath;
import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubdb.bean.gis.Labels;
import com.jalnorex.zpubdb.bean.gis.Lin;
import com.jalnorex.zpubdb.bean.gis.Pol;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PubMapMathUtil {

    /**
     * Equatorial radius of the WGS84 ellipsoid in metres; only getDistanceByGps uses it, treating
     * the earth as a sphere of this radius.
     */
    private static final double ERATH_RADIUS = 6378137.0;    // 赤道半径(单位m)
    public static boolean isPointInRange(GeoPoint geoPoint,double MinX , double MaxX , double MinY , double MaxY){

        // Bounds are strict, so a point lying exactly on an edge, such as x equal to MinX, counts
        // as outside.
        if(geoPoint.getX() > MinX && geoPoint.getX() < MaxX && geoPoint.getY() > MinY
                && geoPoint.getY() < MaxY){
            //点在矩形范围内
            return true;
        }else return false;

    }

    /**
     * 判断点击的点在当前线上
     * @param lin
     * @param clickPoint
     */
    public static boolean isPointInAlin(Lin lin, ScreenPoint clickPoint, int alpha, MapView mapView) {
        WeakReference<MapView> mMapView = new WeakReference<MapView>(mapView);
        Dot2 mClickP = new Dot2();
        Dot2 preP = new Dot2();
        Dot2 nextP = new Dot2();

        mClickP.setX(clickPoint.getX());
        mClickP.setY(clickPoint.getY());

        //将主线的所有点全部取出，将屏幕坐标转成地图坐标然后遍历线，判断是否包含
        String brkpm = lin.getGeom();
        // For geometry 1,2;3,4;5,6 this gives three points and two segments; Java split drops
        // trailing empty strings, and a single point gives no segment, so the result is false.
        String[] brksz = brkpm.split(";");

        for(int i = 0; i < brksz.length - 1; i++){

            String[] prePGeom = brksz[i].split(",");
            String[] nextPGeom = brksz[i + 1].split(",");

            ScreenPoint cp1 = mMapView.get().convertCoordMapToScreen(Double.valueOf(prePGeom[0]),Double.valueOf(prePGeom[1]));
            ScreenPoint cp2 = mMapView.get().convertCoordMapToScreen(Double.valueOf(nextPGeom[0]),Double.valueOf(nextPGeom[1]));

            preP.setX(cp1.getX());
            preP.setY(cp1.getY());
            nextP.setX(cp2.getX());
            nextP.setY(cp2.getY());
            if(CxMath.isPointInLineRange(mClickP, preP, nextP, alpha)){
                return true;
            }
        }
        return false;
    }

    /**
     * 判断点击的位置是否包含注记
     * @param shortString
     * @param clickPoint
     */
    public static boolean isPointInALabel(Labels shortString, ScreenPoint clickPoint, MapView mapView) {
        WeakReference<MapView> mMapView = new WeakReference<MapView>(mapView);
        ScreenPoint point = mMapView.get().convertCoordMapToScreen(Double.valueOf(shortString.getX()),Double.valueOf(shortString.getY()));
        float textSize = Float.valueOf(shortString.getSize());
        // Label size is estimated, not measured: width is text size times character count and the
        // box is centred on the anchor; size 14 and note abc give a 42 by 14 box, reaching 21 left
        // and right and 7 up and down, edges included.
        float textWidth = textSize*shortString.getNote().length();
        float labelMinX,labelMinY,labelMaxX,labelMaxY;
        labelMaxX = point.getX() + textWidth/2.0f;
        labelMinX = point.getX() - textWidth/2.0f;
        labelMaxY = point.getY() + textSize/2.0f;
        labelMinY = point.getY() - textSize/2.0f;

        if(clickPoint.getX() <= labelMaxX
                && labelMinX <= clickPoint.getX()
                && clickPoint.getY() <= labelMaxY
                && labelMinY <= clickPoint.getY()){
            return true;
        }
        return false;
    }

    /**
     * 判断点击的位置是否在当前多边形内
     * @param pol
     * @param clickPoint
     */
    public static boolean isPointInAPolygon(Pol pol, ScreenPoint clickPoint, MapView mapView) {
        WeakReference<MapView> mMapView = new WeakReference<MapView>(mapView);
        // The click goes to map coordinates here, the reverse of the line test, so the polygon
        // vertices stay in map units.
        GeoPoint geoPoint = mMapView.get().convertCoordScreenToMap(clickPoint.getX(),clickPoint.getY());
        //将主线的所有点全部取出，将屏幕坐标转成地图坐标然后遍历线，判断是否包含
        String brkpm = pol.getGeom();
        String[] brksz = brkpm.split(";");
        List<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
        String[] pointStr = null;
        GeoPoint gp = null;
        for(String point : brksz){
            pointStr = point.split(",");
            gp = new GeoPoint();
            gp.setX(Double.valueOf(pointStr[0]));
            gp.setY(Double.valueOf(pointStr[1]));
            geoPoints.add(gp);
        }
        if(ZMath.IsPointInPolygon(geoPoint,geoPoints)){
            return true;
        }
        return false;
    }

    /**
     * 判断点在一条线的范围内
     *
     * @param pedal 点
     * @param startPoint 线段起点
     * @param endPoint    线段终点
     * @param width       有效宽度
     * @return
     */
    public static boolean isPointInLineRange(ScreenPoint pedal, ScreenPoint startPoint,
                                             ScreenPoint endPoint, float width) {
        // 求点到表中线的距离
        double distance = PubMapMathUtil.distanceToLine(pedal,
                startPoint, endPoint);
        // 该距离大于孔径，直接返回false
        if (distance > width) {
            return false;
        }
        // 求点在直线上的投影点
        ScreenPoint point = PubMapMathUtil.pointProjectionToLine(pedal,
                startPoint, endPoint);
        // 取X的最大最小值
        float minX = Math.min(startPoint.getX(), endPoint.getX());
        // The X extent of the segment is tested. For a vertical segment minX equals maxX, so
        // the Y extent is tested instead.
        float maxX = Math.max(startPoint.getX(), endPoint.getX());
        if (minX == maxX) {
            float minY = Math.min(startPoint.getY(), endPoint.getY());
            float maxY = Math.max(startPoint.getY(), endPoint.getY());
            return minY <= point.getY() && point.getY() <= maxY;
        }
        // The projection must fall within the segment's extent, ends included, so a click beyond
        // an end fails even when it is within width of the extended line.
        return minX <= point.getX() && point.getX() <= maxX;
    }

    /**
     * 点到直线的距离
     */
    public static double distanceToLine(ScreenPoint p3, ScreenPoint p1, ScreenPoint p2) {
        // Height from p3 to the line p1p2 is twice the triangle area over the base; for p1 (0,0),
        // p2 (4,0), p3 (0,3) the sides are 3, 4, 5, C is 6, S is 6 and the result is 2*6/4 = 3.
        double distance = distance(p3, p1);
        double distance1 = distance(p1, p2);
        double distance2 = distance(p2, p3);
        double C = (distance + distance1 + distance2) / 2;    //周长的一半
        double S = Math.sqrt(C * (C - distance) * (C - distance1) * (C - distance2));    //海伦公式求面积

        return (2 * S / distance1);
    }

    /**
     * 两点间距离
     */
    public static double distance(ScreenPoint p1, ScreenPoint p2) {
        double x = Math.pow(p1.getX() - p2.getX(), 2);
        double y = Math.pow(p1.getY() - p2.getY(), 2);
        return Math.sqrt(x + y);
    }

    /**
     * 判断点是否在某两个点之间
     *
     * @param pedal     点
     * @param startDot  线段起点
     * @param endDot    线段终点
     * @return
     */
    public static boolean isOnRange(ScreenPoint pedal, Dot startDot,
                                    Dot endDot, MapView mMapView) {
        ScreenPoint screenStartPoint = mMapView.convertCoordMapToScreen(startDot.getX(), startDot.getY());
        ScreenPoint screenEndPoint = mMapView.convertCoordMapToScreen(endDot.getX(), endDot.getY());
        // m, n and l are the sides start-end, start-pedal and end-pedal in screen units, after
        // both map ends are converted.
        double m = Math.sqrt(Math.pow(screenStartPoint.getX() - screenEndPoint.getX(), 2)
                + Math.pow(screenStartPoint.getY() - screenEndPoint.getY(), 2));// 直线两点之间的距离
        double n = Math.sqrt(Math.pow(screenStartPoint.getX() - pedal.getX(), 2)
                + Math.pow(screenStartPoint.getY() - pedal.getY(), 2));
        double l = Math.sqrt(Math.pow(screenEndPoint.getX() - pedal.getX(), 2)
                + Math.pow(screenEndPoint.getY() - pedal.getY(), 2));
        double p = (m + n + l) / 2.0;// 周长一半
        double s = Math.sqrt(p * (p - m) * (p - n) * (p - l));// 海仑公式求面积

        // Because h is half the perpendicular distance, the limit of 15 below admits points up to
        // 30 screen units from the line.
        double h = s / m;// 面积除以两点距离，即点到直线垂直距离的一半
        // r1 and r2 are negative when pedal lies strictly between the ends on the x and the y axis.
        double r1 = (pedal.getX() - screenStartPoint.getX()) * (pedal.getX() - screenEndPoint.getX());
        double r2 = (pedal.getY() - screenStartPoint.getY()) * (pedal.getY() - screenEndPoint.getY());
        // h不超过15，且垂足落在两端点之间（两端的角都不是钝角，任意走向的线段）时返回true
        if (h <= 15 && Math.abs(n * n - l * l) <= m * m) {
            // The second test follows from the law of cosines: an end angle is obtuse exactly when
            // n*n - l*l exceeds m*m in magnitude; start (0,0), end (10,0), pedal (12,1) give 145 -
            // 5 = 140 > 100, so false.
            return true;
        }
        return false;
    }

    /**
     * 根据点和斜率求垂点
     * @param pedal
     * @return
     */
    public static ScreenPoint pointProjectionToLine(ScreenPoint pedal,ScreenPoint startPoint,ScreenPoint endPoint){
        float x0 = pedal.getX();
        float y0 = pedal.getY();
        float x1 = startPoint.getX();
        float y1 = startPoint.getY();
        float x2 = endPoint.getX();
        float y2 = endPoint.getY();

        // m and n form the direction vector from end to start, and e below is the constant term of
        // the line n*x - m*y + e = 0.
        float m = x1 - x2;
        float n = y1 - y2;

        double distance = distanceToLine(pedal, startPoint, endPoint);
        if(distance == 0d){
            return pedal;
        }
        float d = y0 * n;
        float e = y2 * x1 - y1 * x2;
        float l = n * n + m * m;
        // The foot of the perpendicular in closed form; for a line through (0,0) and (4,0) with
        // pedal (1,3) this gives x = 16/16 = 1 and y = 0, so (1,0).
        float x=(x0*m*m+d*m-e*n)/l;
        float y=(d*n+x0*n*m+e*m)/l;

        return new ScreenPoint(x,y);
    }

    /**
     * 判断一个点是否在一个矩形框内
     */
    public static boolean isPointInRect(float[] point, RectF rectF){
        float leftX,rightX,leftY,rightY;
        leftX=Math.min(rectF.left,rectF.right);
        leftY=Math.min(rectF.top,rectF.bottom);
        rightX=Math.max(rectF.left,rectF.right);
        rightY=Math.max(rectF.top,rectF.bottom);
        // Corners are normalised first, so a RectF with left greater than right still works; each
        // product is at most zero exactly when the coordinate lies between its two bounds, edges
        // included.
        if((point[0]-leftX)*(point[0]-rightX)<=0&&(point[1]-leftY)*(point[1]-rightY)<=0){return true;}
        return false;
    }

    /**
     * Tangent marks touching at an endpoint, Intersection a crossing strictly inside both
     * segments, and Contain is produced only by the polygon test when both ends are inside.
     */
    public enum Intersection{None, Tangent,Intersection,Contain}//相离，相切，相交,包含
    /**
     * 判断两条线段AB和MN是否相交或相切
     * 有一条线段垂直时，用另一条线段的直线方程求交点
     * 否则计算两条线段的斜率k1,k2求交点
     */
    public static Intersection isTwoLineSegementCross(GeoPoint a,GeoPoint b,GeoPoint m,GeoPoint n){
        Intersection result=Intersection.None;
        // Equal cross terms mean parallel direction vectors, so parallel and collinear pairs, even
        // overlapping ones, return None before any slope is taken.
        if((a.getX()-b.getX())*(m.getY()-n.getY())==(a.getY()-b.getY())*(m.getX()-n.getX())){
            return result;
        }
        // A zero product means one segment is vertical; both cannot be, since that case was
        // parallel. The vertical one's x is used with the other's slope and intercept.
        if((a.getX()-b.getX())*(m.getX()-n.getX())==0){
            double xx,yy;
            xx=(a.getX()-b.getX()==0)?a.getX():m.getX();
            yy=((a.getX()-b.getX()==0)?((n.getY()-m.getY())/(n.getX()-m.getX())):(a.getY()-b.getY())/(a.getX()-b.getX()))
                    *xx+((a.getX()-b.getX()==0)?m.getY()-((n.getY()-m.getY())/(n.getX()-m.getX()))*m.getX():a.getY()-((a.getY()-b.getY())/(a.getX()-b.getX()))*a.getX());

            //相交存在一个点在线端A,B之间，也存在一个点在线段M,N间，排除的情况有，在包括边界点的类型（也有一个点在其相连的线段上）
            if((xx-a.getX())*(xx-b.getX())+(yy-a.getY())*(yy-b.getY())<0&&(xx-m.getX())*(xx-n.getX())+(yy-m.getY())*(yy-n.getY())<0){
                // Each sum is the dot product of the vectors from the crossing point to the two
                // ends; negative means strictly between them, zero means at an end, which leads to
                // Tangent below.
                result=Intersection.Intersection;
            }
            //相切
            else if((xx-a.getX())*(xx-b.getX())+(yy-a.getY())*(yy-b.getY())<=0&&(xx-m.getX())*(xx-n.getX())+(yy-m.getY())*(yy-n.getY())<=0){
                result=Intersection.Tangent;
            }

        }
        else{
            double k1,k2;//斜率
            double xx,yy;//交叉点X，Y

            k1=(a.getY()-b.getY())/(a.getX()-b.getX());
            k2=(m.getY()-n.getY())/(m.getX()-n.getX());

            //根据直线点斜式y=kx+b
            double b1,b2;
            b1=a.getY()-k1*a.getX();
            b2=m.getY()-k2*m.getX();

            // 计算交叉点坐标,k1x+b1=k2x+b2
            xx=(b2-b1)/(k1-k2);
            // For A (0,0), B (2,2), M (0,2), N (2,0): k1 = 1, k2 = -1, b1 = 0, b2 = 2, so the
            // crossing is (1,1) and both dot products are -2, giving Intersection.
            yy=k1*xx+b1;

            if((xx-a.getX())*(xx-b.getX())+(yy-a.getY())*(yy-b.getY())<0&&(xx-m.getX())*(xx-n.getX())+(yy-m.getY())*(yy-n.getY())<0){
                result=Intersection.Intersection;
            }
            //相切
            else if((xx-a.getX())*(xx-b.getX())+(yy-a.getY())*(yy-b.getY())<=0&&(xx-m.getX())*(xx-n.getX())+(yy-m.getY())*(yy-n.getY())<=0){
                result=Intersection.Tangent;
            }
        }
        return result;
    }

    /**
     * 线段和多边形的相交关系
     */
    public static Intersection SegementIntersetionOfPolygon(GeoPoint a,GeoPoint b,List<GeoPoint> list){
        Intersection result=Intersection.None;
        if(list.size()<3){
            return result;
        }
        // Contain is decided before any edge is examined, so a segment with both ends inside
        // returns Contain even if it passes outside between them.
        if(ZMath.IsPointInPolygon(a,list)&&ZMath.IsPointInPolygon(b,list)){
            result=Intersection.Contain;
            return result;
        }


        boolean tangent = false;//相切
        for(int i=0;i<list.size();i++){
            Intersection mcollision= PubMapMathUtil.isTwoLineSegementCross(a, b, list.get(i%list.size()), list.get((i+1)%list.size()));
            if(mcollision==Intersection.Intersection){
                // A crossing on any edge, the closing edge included through the modulo, returns at
                // once; a touch is only remembered, so Tangent comes back only when no edge is
                // crossed.
                return Intersection.Intersection;
            }
            else if(mcollision==Intersection.Tangent)
            {
                tangent=true;
            }
        }
        if(tangent){
            result=Intersection.Tangent;
        }

        return result;
    }

    /**
     * 计算两点(经纬度)距离
     * @param lat1 纬度1
     * @param lng1 经度1
     * @param lat2 纬度2
     * @param lng2 经度2
     * @return 距离(单位米)
     */
    public static double getDistanceByGps(double lat1, double lng1, double lat2, double lng2) {
        lat1 = lat1 * 3.141592653589793D / 180.0D;
        lat2 = lat2 * 3.141592653589793D / 180.0D;
        // Haversine formula with degrees converted to radians, the longitude difference converted
        // inline; for (0,0) to (0,1) the angle is 0.0174533 rad, about 111319.49 m, and the next
        // line rounds to four decimal places.
        double distance = 2.0D * Math.asin(Math.sqrt(Math.pow(Math.sin((lat1 - lat2) / 2.0D), 2.0D) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng1 - lng2) * 3.141592653589793D / 180.0D / 2.0D), 2.0D)));
        distance = Math.round(distance * ERATH_RADIUS * 10000.0D) / 10000.0D;
        return distance;
    }
}
