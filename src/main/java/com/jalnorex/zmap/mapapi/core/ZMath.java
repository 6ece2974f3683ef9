package com.jalnorex.zmap.mapapi.core;

import com.jalnorex.zmap.mapapi.struct.BoundingBox;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import unnamed.GeoUtils;

/**
 * 几何运算相关类
 * 
 */
public final class ZMath {

	/**
	 * 获取两个点间距离
	 * 
	 * @param p1 第一个点
	 * @param p2 第二个点
	 * @return 两个点间距离
	 */
	public static double getDistanceByCosine(GeoPoint p1, GeoPoint p2) {
		return GeoUtils.greatCircleDistance(p1, p2);
	}

	/**
	 * 获取由经纬度表示的多边形面积
	 * 
	 * @param pts
	 *            ：多边形顶点
	 * @return 球面多边形面积（单位：平方米）
	 */
	public static double getPolygonAreaSpherical(List<GeoPoint> pts) {
		return GeoUtils.sphericalPolygonArea(pts);
	}

	/**
	 * 获取平面坐标表示的多边形面积
	 * 
	 * @param pts
	 *            ：平面多边形顶点
	 * @return 平面多边形面积（单位由实际使用的坐标单位所决定，比如平方米）
	 */
	public static double getPolygonAreaPlanar(List<GeoPoint> pts) {
		return GeoUtils.planarPolygonArea(pts);
	}

	/**
	 * 获取点到直线（线段）的垂足
	 * 
	 * @param pt
	 *            ：点
	 * @param start
	 *            ：直线上点
	 * @param end
	 *            : 直线上另一个点
	 * @return 垂足
	 */
	public static GeoPoint getFootPointOfPointAndLine(GeoPoint pt,
			GeoPoint start, GeoPoint end) {
		return GeoUtils.projectOntoLine(pt, start, end);
	}

	/**
	 * 判断点是否落在直线（线段）上
	 * 
	 * @param pt
	 *            ：点
	 * @param start
	 *            : 直线上点
	 * @param end
	 *            : 直线上另一个点
	 * @return true：点在线上；false：否则
	 */
	public static boolean isPointOnLine(GeoPoint pt, GeoPoint start, GeoPoint end) {
		return GeoUtils.isOnSegment(pt, start, end);
	}

	/**
	 * 判断点是否在圆内
	 * 
	 * @param pt
	 *            ：点
	 * @param center
	 *            : 圆心
	 * @param radius
	 *            : 半径
	 * @return true：点在圆内；false：否则
	 */
	public static boolean isPointInCircle(GeoPoint pt, GeoPoint center,
			double radius) {
		return GeoUtils.withinDistance(pt, center, radius);
	}

	/**
	 * 使用地球椭球计算两点间距离
	 * 
	 * @param fp
	 *            ：点1
	 * @param tp
	 *            :点2
	 * @return 两点间距离（单位：米）
	 */
	public static double getDistanceByEllipsoid(GeoPoint fp, GeoPoint tp) {
		// f scales the correction added to the spherical distance d; with f = 0 the result is
		// exactly d.
		double f = 0.0033528131778969143;
		// l is the mean latitude, m half the latitude difference and n half the longitude
		// difference, all in radians.
		double l = GeoUtils.degreesToRadians((tp.getY() + fp.getY()) / 2);

		double m = GeoUtils.degreesToRadians((tp.getY() - fp.getY()) / 2);

		double n = GeoUtils.degreesToRadians((tp.getX() - fp.getX()) / 2);

		double S1 = Math.sin(m);
		double S2 = Math.sin(n);
		double S3 = Math.sin(l);
		double S12 = S1 * S1;
		double S22 = S2 * S2;
		double S32 = S3 * S3;
		double C12 = 1 - S12;
		double C22 = 1 - S22;
		double C32 = 1 - S32;

		// L2 is the squared sine and L1 the squared cosine of w, half the central angle, so d is
		// the spherical arc length 2·w·6371393.
		double L2 = S12 * C22 + C32 * S22;
		double L1 = C12 * C22 + S32 * S22;
		if (L2 == 0) {
			return 0;
		}
		double w = Math.atan(Math.sqrt(L2 / L1));
		// Identical points give L2 = 0 and w = 0, which would make r 0/0, so they return 0
		// above.
		double r = Math.sqrt(L1 * L2) / w;
		double d = w * 2 * 6371393.0;

		double h1 = (3 * r - 1) / 2 / L1;
		double h2 = (3 * r + 1) / 2 / L2;
		return d
				* (1 + f * (h1 * S32 * C12 - h2 * C32 * S12));
	}

	/**
	 * 使用google方法计算两点间距离
	 * 
	 * @param p1
	 *            ：点1
	 * @param p2
	 *            :点2
	 * @return 两点间距离（单位：米）
	 */
	public static double getDistanceByGoogle(GeoPoint p1, GeoPoint p2) {
		final int R = 6371393; // approximate radius of earth in meters

		double lat1 = GeoUtils.degreesToRadians(p1.getY());
		double lat2 = GeoUtils.degreesToRadians(p2.getY());

		double lon1 = GeoUtils.degreesToRadians(p1.getX());
		double lon2 = GeoUtils.degreesToRadians(p2.getX());

		double dLat = lat1 - lat2;
		double dLon = lon1 - lon2;

		// Haversine form: 2R·asin(sqrt(sin²(dLat/2) + cos lat1·cos lat2·sin²(dLon/2))).
		double distance = 2 * R * Math
				.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
						+ (Math.cos(lat1) * Math.cos(lat2) * Math
								.pow(Math.sin(dLon / 2), 2))));

		// Rounds to four decimals (0.1 mm): 1234.56789 becomes round(12345678.9) / 10000 =
		// 1234.5679.
		distance = Math.round(distance * 10000);

		distance = distance / 10000;

		return distance;
	}

	/**
	 * Calculate the area of the earth's surface of a polygon
	 * 
	 * @param paramList
	 *            Polygon point series(coordinate is earth coordinate system)
	 * @return Area of by giving polygon(the unit of the area is square metre)
	 */
	public static double getPolygonAreaGeo(List<GeoPoint> paramList) {
		// Area is the spherical excess (interior angle sum minus (n − 2)·π) times the radius
		// squared; fewer than three points returns 0.
		int i = paramList.size();
		if (i > 1 && paramList.get(i - 1).getX() == paramList.get(0).getX()
				&& paramList.get(i - 1).getY() == paramList.get(0).getY()) {
			i--;// the closing point repeats the first
		}
		double l = 0D;// total angle
		double j2 = 0D;// plus angle
		double j3 = 0D;// minus angle
		double j4 = 0D;// count of plus
		double j5 = 0D;// count of minus
		if (i > 2) {
			for (int l2 = 0; l2 < i; l2++) {
				double d1 = 0D;
				double d2 = 0D;
				double d3 = 0D;
				double d4 = 0D;
				double d5 = 0D;
				double d6 = 0D;

				// Neighbours wrap at both ends; a closing point repeated at the end is left out
				// above, since it would give a zero-length direction and a NaN angle.
				if (l2 == 0) {
					d1 = paramList.get(i - 1).getX() * 3.1415926535897931D
							/ 180.0D;
					d2 = paramList.get(i - 1).getY() * 3.1415926535897931D
							/ 180.0D;
					d3 = paramList.get(0).getX() * 3.1415926535897931D / 180.0D;
					d4 = paramList.get(0).getY() * 3.1415926535897931D / 180.0D;
					d5 = paramList.get(1).getX() * 3.1415926535897931D / 180.0D;
					d6 = paramList.get(1).getY() * 3.1415926535897931D / 180.0D;
				} else {
					if (l2 == i - 1) {
						d1 = paramList.get(i - 2).getX() * 3.1415926535897931D
								/ 180.0D;
						d2 = paramList.get(i - 2).getY() * 3.1415926535897931D
								/ 180.0D;
						d3 = paramList.get(i - 1).getX()
								* 3.1415926535897931D / 180.0D;
						d4 = paramList.get(i - 1).getY()
								* 3.1415926535897931D / 180.0D;
						d5 = paramList.get(0).getX() * 3.1415926535897931D
								/ 180.0D;
						d6 = paramList.get(0).getY() * 3.1415926535897931D
								/ 180.0D;
					} else {
						d1 = paramList.get(l2 - 1).getX()
								* 3.1415926535897931D / 180.0D;
						d2 = paramList.get(l2 - 1).getY()
								* 3.1415926535897931D / 180.0D;
						d3 = paramList.get(l2).getX() * 3.1415926535897931D
								/ 180.0D;
						d4 = paramList.get(l2).getY() * 3.1415926535897931D
								/ 180.0D;
						d5 = paramList.get(l2 + 1).getX()
								* 3.1415926535897931D / 180.0D;
						d6 = paramList.get(l2 + 1).getY()
								* 3.1415926535897931D / 180.0D;
					}
				}

				// previous, current and next vertex as vectors on the unit sphere
				double curX = Math.cos(d4) * Math.cos(d3);
				double curY = Math.cos(d4) * Math.sin(d3);
				double curZ = Math.sin(d4);
				double prevX = Math.cos(d2) * Math.cos(d1);
				double prevY = Math.cos(d2) * Math.sin(d1);
				double prevZ = Math.sin(d2);
				double nextX = Math.cos(d6) * Math.cos(d5);
				double nextY = Math.cos(d6) * Math.sin(d5);
				double nextZ = Math.sin(d6);

				// project the neighbours onto the tangent plane at the current vertex
				double curLen = curX * curX + curY * curY + curZ * curZ;
				// Scaling a neighbour by 1 / (its dot product with the vertex) puts it on the
				// tangent plane; a neighbour 90° of arc away makes that divisor 0.
				double prevScale = curLen
						/ (curX * prevX + curY * prevY + curZ * prevZ);
				double nextScale = curLen
						/ (curX * nextX + curY * nextY + curZ * nextZ);

				double prevDx = prevX * prevScale - curX;
				double prevDy = prevY * prevScale - curY;
				double prevDz = prevScale * prevZ - curZ;
				double nextDx = nextX * nextScale - curX;
				double nextDy = nextY * nextScale - curY;
				double nextDz = nextScale * nextZ - curZ;

				// j23 is the angle between the two tangent directions at this vertex, in [0, π].
				double j23 = Math.acos((nextDx * prevDx + nextDy * prevDy + nextDz
						* prevDz)
						/ (Math.sqrt(nextDx * nextDx + nextDy * nextDy + nextDz
								* nextDz) * Math.sqrt(prevDx * prevDx + prevDy
								* prevDy + prevDz * prevDz)));

				// turning direction at the current vertex
				double orientation = curX != 0.0 ? (nextDy * prevDz - nextDz
						* prevDy)
						/ curX
						: curY != 0.0 ? (0.0 - (prevDz * nextDx - nextDz * prevDx))
								/ curY : (nextDx * prevDy - nextDy * prevDx)
								/ curZ;

				// Both tangent directions lie in the plane normal to the vertex vector, so their
				// cross product is parallel to it; dividing one component by the matching non-zero
				// vertex component gives its signed length, whose sign is the turn direction.
				if (orientation > 0) {
					j4++;// plus count
					j2 += j23;// plus angle
				} else {
					j5++;// minus count
					j3 += j23;// minus angle
				}

				// The turn direction with the larger angle sum is taken as interior: its vertices
				// add j23, the others 2π − j23. Only the value after the last vertex is used.
				l = j2 > j3 ? j2 + (2 * 3.1415926535897931D * j5 - j3)
						: 2 * 3.1415926535897931D * j4 - j2 + j3;
			}
			// Example: a triangle with three right angles sums to 3π/2, excess π/2, area π/2 ·
			// 6371393².
			l = Math.abs((l - (i - 2) * 3.1415926535897931D) * 6371393D
					* 6371393D);
			return l;
		}
		return (0);
	}

	/**
	 * Thiessen polygon area calculate method
	 * 
	 * @param paramList
	 *            Point series of the polygon clockwise
	 * @return Area of the polygon
	 */
	public static double getPolygonAreaThiessen(List<GeoPoint> paramList) {
		double area = 0D;
		if (paramList.size() > 2) {
			area = GeoUtils.planarPolygonArea(paramList);
			// The threshold is compared in the planar result's units; above it the spherical area
			// replaces the planar one.
			if (area > 1000000) {// large area, use the spherical method
				area = GeoUtils.sphericalPolygonArea(paramList);
			}
		}
		return area;
	}

	/**
	 * Calculate the area of flat coordinate
	 * 
	 * @param paramList
	 *            : flatten coordinate points series
	 * @return the area of the polygon
	 */
	public static double getPolygonAreaCommon(List<GeoPoint> paramList) {
		int pointCount = paramList.size();
		double dArea = 0.0;
		if (pointCount < 3) {
			return 0.0;
		}
		for (int k = 0; k < pointCount; k++) {
			// Shoelace sum; j wraps to 0 to include the closing edge. Square
			// (0,0),(2,0),(2,2),(0,2) sums to 8, giving area 4.
			int j = (k + 1) % pointCount;
			dArea += (paramList.get(k).getX() * paramList.get(j).getY())
					- (paramList.get(j).getX() * paramList.get(k).getY());
		}
		// The absolute value makes vertex order irrelevant.
		return Math.abs(dArea * 0.5);
	}

	/**
	 * To identify if the two polygon intersects by their boundingbox
	 * 
	 * @param bbox1
	 *            : The first polygon boudingbox
	 * @param bbox2
	 *            : The second polygon boudingbox
	 * @return true: intersects false: othewise
	 */
	public static boolean isTwoPolygonIntersect(BoundingBox bbox1, BoundingBox bbox2) {
		double xmin1 = bbox1.getXMin();
		double xmax1 = bbox1.getXMax();
		double ymin1 = bbox1.getYMin();
		double ymax1 = bbox1.getYMax();

		double xmin2 = bbox2.getXMin();
		double xmax2 = bbox2.getXMax();
		double ymin2 = bbox2.getYMin();
		double ymax2 = bbox2.getYMax();

		// Uses <=, so boxes sharing only an edge or corner count as intersecting.
		if ((Math.max(xmin1, xmin2) <= Math.min(xmax1, xmax2))
				&& (Math.max(ymin1, ymin2) <= Math.min(ymax1, ymax2))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * To identify if a point is in a polygon(maybe concave)
	 * 
	 * @param pt
	 *            : the point
	 * @param pts
	 *            : the polygon
	 * @return true: the point is in the polygon false: otherwise
	 */
	public static boolean IsPointInPolygon(GeoPoint pt, List<GeoPoint> pts) {
		// Crossings are counted on the ray from pt toward increasing Y; odd means inside. An empty
		// list throws at pts.get(0).
		int N = pts.size();
		boolean boundOrVertex = true;
		int intersectCount = 0;
		double precision = 2e-10;
		GeoPoint p1, p2;
		GeoPoint p = pt;

		p1 = pts.get(0);
		// i runs to N so that i % N closes the ring with the edge from the last vertex to the
		// first.
		for (int i = 1; i <= N; ++i) {
			if (p.equals(p1)) {
				return boundOrVertex;
			}

			p2 = pts.get(i % N);

			if (p.getX() < Math.min(p1.getX(), p2.getX())
					|| p.getX() > Math.max(p1.getX(), p2.getX())) { 
				p1 = p2;
				continue; 
			}

			if (p.getX() > Math.min(p1.getX(), p2.getX())
					&& p.getX() < Math.max(p1.getX(), p2.getX())) {
				if (p.getY() <= Math.max(p1.getY(), p2.getY())) {
					if (p1.getX() == p2.getX()
							&& p.getY() >= Math.min(p1.getY(), p2.getY())) {
						return boundOrVertex;
					}

					if (p1.getY() == p2.getY()) {
						if (p1.getY() == p.getY()) {
							return boundOrVertex;
						} else {
							intersectCount++;
						}
					} else {
						double tmpY = (p.getX() - p1.getX())
								* (p2.getY() - p1.getY()) / (p2.getX() - p1.getX())
								+ p1.getY();
						
						if (Math.abs(p.getY() - tmpY) < precision)
							return boundOrVertex;

						if (p.getY() < tmpY)
							intersectCount++;
					}
				}
			} else {
				// When the ray passes exactly through vertex p2, p3 decides: p1 and p3 on opposite
				// sides in X is one crossing, otherwise a touch adds 2 and keeps parity. The case
				// p.x == p1.x is skipped so each vertex is handled once, as p2.
				if (p.getX() == p2.getX() && p.getY() <= p2.getY()) {
					GeoPoint p3 = pts.get((i + 1) % N);
					if (p.getX() >= Math.min(p1.getX(), p3.getX())
							&& p.getX() <= Math.max(p1.getX(), p3.getX())) {
						intersectCount++;
					} else {
						intersectCount += 2;
					}
				}
			}
			p1 = p2;
		}

		if (intersectCount % 2 == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Check if the pts can form a polygon
	 * 
	 * @param pts
	 *            : the array of polygon vertices
	 * @return true: is a polygon false: is not
	 */
	public static boolean isAPolygon(List<GeoPoint> pts) {
		int i = 0, j = 0, m = 0;

		List<GeoPoint> pgnPnts = new ArrayList<GeoPoint>();
		for (GeoPoint pnt : pts) {
			// Only points with X greater than 0 take part.
			if (pnt.getX() > 0) {
				pgnPnts.add(pnt);
			}
		}
		int arrLen = pgnPnts.size();
		if (arrLen < 3)
			return false;
		List<GeoPoint> arrPnts = new ArrayList<GeoPoint>();
		GeoPoint curPnt, xPnt;
		arrPnts.add(pgnPnts.get(0));
		for (i = 1; i < arrLen; ++i) {
			curPnt = pgnPnts.get(i);

			// A point equal to an earlier one is not added to arrPnts.
			for (j = i - 1; j >= 0; --j) {
				xPnt = pgnPnts.get(j);
				if (xPnt.getX() == curPnt.getX()
						&& xPnt.getY() == curPnt.getY()) {
					m = i - 1;
					break;
				}
			}

			if (j < 0)
				m = i;

			if (m == i)
				arrPnts.add(curPnt);

			j = arrPnts.size();
			if (j > 2) {
				curPnt = arrPnts.get(j - 1);

				xPnt = arrPnts.get(j - 2);

				j -= 3;
				GeoPoint yPnt = arrPnts.get(j);

				// Returns true once the last three kept points have different slopes; all
				// collinear, or fewer than three distinct points, gives false.
				if (((xPnt.getY() - yPnt.getY()) * (curPnt.getX() - xPnt.getX()))
						!= ((curPnt.getY() - xPnt.getY()) * (xPnt.getX() - yPnt
								.getX())))
					return true;

			}

		}

		return false;
	}

	/**
	 * Get the polygon's gravity point
	 * 
	 * @param paramList
	 * @return X and Y
	 */
	public static double[] getGravityPointOfPolygon(List<GeoPoint> paramList) {
		int i;
		double x = 0.0D;
		double y = 0.0D;
		double sumS = 0.0D;
		// Each edge forms a triangle with the origin; d5 is its signed area, and its centroid is
		// the two vertices' sum over 3, so x and y accumulate area-weighted centroids.
		for (i = 1; i <= paramList.size(); i++) {
			double d1 = paramList.get(i % paramList.size()).getY();
			double d2 = paramList.get(i % paramList.size()).getX();
			double d3 = paramList.get(i - 1).getY();
			double d4 = paramList.get(i - 1).getX();
			double d5 = (d1 * d4 - d2 * d3) / 2;
			sumS += d5;
			x += d5 * (d2 + d4) / 3;
			y += d5 * (d1 + d3) / 3;
		}
		x = x / sumS;
		y = y / sumS;
		// Zero total area (collinear points or one point) falls back to the first point; an empty
		// list throws here.
		if (sumS == 0) {
			return new double[] { paramList.get(0).getX(), paramList.get(00).getY() };
		}
		return new double[] { x, y };
	}

	/**
	 * 获取两点间的方位角
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return 返回角度
	 */
	public static double getAzimuthAngle(double x1, double y1, double x2,
			double y2) {
		double dAngle = 0.0;
		double dDeltax, dDeltay;
		dDeltax = x2 - x1;
		dDeltay = y2 - y1;
		if (x2 == x1) {
			if (y2 == y1) {
				dAngle = 0.0;
			} else if (y2 < y1) {
				dAngle = Math.PI;
			} else {
				dAngle = 0.0;
			}
		} else if (y2 == y1) {
			dAngle = x2 > x1 ? Math.PI / 2.0 : Math.PI * 3.0 / 2.0;
		} else if (x2 > x1 && y2 > y1) {
			// Quadrant branches measure degrees clockwise from +Y: (0,0)→(1,1) gives 45, (1,−1)
			// 135, (−1,−1) 225, (−1,1) 315.
			dAngle = Math.atan(dDeltax / dDeltay);
		} else if (x2 > x1 && y2 < y1) {
			dAngle = Math.PI / 2 + Math.atan(-dDeltay / dDeltax);
		} else if (x2 < x1 && y2 < y1) {
			dAngle = Math.PI + Math.atan(dDeltax / dDeltay);
		} else if (x2 < x1 && y2 > y1) {
			dAngle = Math.PI * 3 / 2 + Math.atan(dDeltay / -dDeltax);
		}
		return (dAngle * 180 / Math.PI);
	}

	/**
	 * 获取由经纬度表示的两点间的方位角
	 * 
	 * @param lat1
	 *            : 起始点纬度
	 * @param lon1
	 *            : 起始点经度
	 * @param lat2
	 *            : 终止点纬度
	 * @param lon2
	 *            : 终止点经度
	 * @return 返回两点间的角度
	 */
	public static double getAzimuthAngle2(double lat1, double lon1, double lat2,
			double lon2) {
		double angle = 0.0;
		double dRadLat1 = lat1 * Math.PI / 180;
		double dRadLat2 = lat2 * Math.PI / 180;
		double a = Math.sin(dRadLat1) * Math.sin(dRadLat2);
		double b = Math.cos(dRadLat1) * Math.cos(dRadLat2);
		double dRadLon2 = lon2 * Math.PI / 180;
		double dRadLon1 = lon1 * Math.PI / 180;
		double dd = dRadLon2 - dRadLon1;
		// c is the cosine of the central angle; the next line turns it into the sine.
		double c = a + b * Math.cos(dd);
		c = Math.sqrt(1 - c * c);
		// atan2 gives the result in [−180, 180] degrees; coincident points give 0.
		angle = Math.atan2(Math.cos(dRadLat2) * Math.sin(dd),
				Math.cos(dRadLat1) * Math.sin(dRadLat2) - Math.sin(dRadLat1)
						* Math.cos(dRadLat2) * Math.cos(dd)) * 180 / Math.PI;
		return angle;
	}

	/**
	 * 计算点到直线（线段）得垂点
	 * 
	 * @param pt
	 * @param firstPnt
	 *            线上第一个点
	 * @param lastPnt
	 *            线上另一个点
	 * @return 垂点坐标
	 */
	public static GeoPoint getFootPointOfPointAndLine3(GeoPoint pt,
			GeoPoint firstPnt, GeoPoint lastPnt) {
		// pt 到直线的垂点 footPoint
		GeoPoint footPoint = new GeoPoint();
		double k = 0.0, a = 0.0, b = 0.0, c = 0.0;

		a = firstPnt.getX() - lastPnt.getX();
		b = firstPnt.getY() - lastPnt.getY();
		c = firstPnt.getZ() - lastPnt.getZ();
		// Endpoints within 1e-8 on every axis return the firstPnt instance itself.
		if (Math.abs(a) < 1e-8 && Math.abs(b) < 1e-8 && Math.abs(c) < 1e-8) {
			return firstPnt;
		}

		// k is not clamped, so the foot may lie outside the segment. Example: first (0,0,0), last
		// (2,0,0), pt (1,1,0) gives k = −0.5 and foot (1,0,0).
		k = ((pt.getX() - firstPnt.getX()) * a + (pt.getY() - firstPnt.getY()) * b + (pt
				.getZ() - firstPnt.getZ()) * c)
				/ (a * a + b * b + c * c);

		footPoint.setX(firstPnt.getX() + k * a);
		footPoint.setY(firstPnt.getY() + k * b);
		footPoint.setZ(firstPnt.getZ() + k * c);
		return footPoint;
	}

	/**
	 * @param pt1
	 *            : the first point of line
	 * @param pt2
	 *            : the last point of line
	 * @param center
	 *            : the center of circle
	 * @param radius
	 *            : radius of circle
	 * @return true: any point of line is in circle false: otherwise
	 */
	public static boolean isAnyPointOfLineInCircle(GeoPoint pt1, GeoPoint pt2,
			GeoPoint center, double radius) {
		if (GeoUtils.withinDistance(pt1, center, radius)
				|| GeoUtils.withinDistance(pt2, center, radius))
			return true;

		// The closest point of the infinite line counts only if it lies on the segment.
		GeoPoint pt = GeoUtils.projectOntoLine(center, pt1, pt2);
		if (GeoUtils.withinDistance(pt, center, radius)
				&& GeoUtils.isOnSegment(pt, pt1, pt2)) {
			return true;
		} else
			return false;
	}

	/**
	 * @param pt1
	 *            : the first point of line
	 * @param pt2
	 *            : the last point of line
	 * @param center
	 *            : the center of circle
	 * @param radius
	 *            : radius of circle
	 * @return true: line and circle intersect false: otherwise
	 */
	public static boolean isLineAndCircleIntersect(GeoPoint pt1, GeoPoint pt2,
			GeoPoint center, double radius) {
		boolean bool1 = GeoUtils.withinDistance(pt1, center, radius);
		boolean bool2 = GeoUtils.withinDistance(pt2, center, radius);
		// Both endpoints within the radius returns false; exactly one returns true.
		if (bool1 && bool2)
			return false;
		else if (bool1 || bool2)
			return true;

		double a = 0.0, b = 0.0, c = 0.0;
		// Line in the form a·x + b·y + c = 0.
		if (pt1.getX() == pt2.getX()) { // vertical
			a = 1.0;
			b = 0.0;
			c = -pt1.getX();
		} else {
			if (pt1.getY() == pt2.getY()) { // horizontal
				a = 0.0;
				b = 1.0;
				c = -pt1.getY();
			} else {
				a = pt1.getY() - pt2.getY();
				b = pt2.getX() - pt1.getX();
				c = pt1.getX() * pt2.getY() - pt1.getY() * pt2.getX();
			}
		}

		double dis = a * center.getX() + b * center.getY() + c;
		// Squared distance to the line (dis² / (a² + b²)) against radius², avoiding a square root.
		if (dis * dis > (a * a + b * b) * radius * radius) {
			return false;
		} else {
			// d1 and d2 are dot products at each endpoint toward the centre and the other
			// endpoint; both positive means acute angles at both ends.
			double d1 = (center.getX() - pt1.getX())
					* (pt2.getX() - pt1.getX())
					+ (center.getY() - pt1.getY()) * (pt2.getY() - pt1.getY());
			double d2 = (center.getX() - pt2.getX())
					* (pt1.getX() - pt2.getX())
					+ (center.getY() - pt2.getY()) * (pt1.getY() - pt2.getY());
			if (d1 > 0 && d2 > 0)// the foot of the perpendicular lies between the two points
				return true;
			else
				return false;
		}
	}
}
