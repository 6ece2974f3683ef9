/*
 * Fixed numbers for geodetic work: ellipsoid parameters for four datums, the central meridians of
 * 6-degree zones, zone widths, and angle and distance conversion factors. Each datum group gives
 * A, F, B and E2, and the values satisfy F = (A − B) / A and E2 = 2F − F², so all four must change
 * together.
 */
package com.jalnorex.zmap.mapapi.pub.constants;

/**
 * The central meridians run from 75 to 135 in steps of 6, each equal to 6n − 3 for a whole n,
 * which puts each in the middle of a ZONEWIDE6 zone; for example 111 sits in zone 19, which spans
 * 108 to 114.
 */
public class ZGISConstants {

	/**
	 * 北京54基准参数
	 */
	// 北京54基准参数-A
	public final static double A_BJ54 = 6378245.0;
	// 北京54基准参数-F
	public final static double F_BJ54 = 0.003352329869259135;
	// 北京54基准参数-B
	public final static double B_BJ54 = 6356863.0188;
	// 北京54基准参数-E2
	public final static double E2_BJ54 = 0.006693421622;

	/**
	 * 1980西安〉基准参数
	 */

	// 1980西安〉基准参数-A
	public final static double A_XA80 = 6378140.0;
	// 1980西安〉基准参数-F
	public final static double F_XA80 = 0.00335281069344662;
	// 1980西安〉基准参数-B
	public final static double B_XA80 = 6356755.2882;
	// 1980西安〉基准参数-E2
	public final static double E2_XA80 = 0.006694385;

	/**
	 * WGS_84基准参数
	 */

	// WGS_84基准参数-A
	public final static double A_WGS84 = 6378137.0;
	// WGS_84基准参数-F
	public final static double F_WGS84 = 0.0033528106647474805;
	// WGS_84基准参数-B
	public final static double B_WGS84 = 6356752.3142;
	// WGS_84基准参数-E2
	public final static double E2_WGS84 = 0.0066943799013;

	/**
	 * GRS_80基准参数 (CGCS_2000)
	 */

	// GRS_80基准参数-A
	public final static double A_2000 = 6378137.0;
	// GRS_80基准参数-F
	public final static double F_2000 = 0.003352810681182319;
	// GRS_80基准参数-B
	public final static double B_2000 = 6356752.31414;
	// GRS_80基准参数-E2
	public final static double E2_2000 = 0.006694380022898;

	/**
	 * 中央子午线
	 */
	// 中央子午线为111
	public final static double CENTRAL_MERIDIAN_111 = 111.0;
	// 中央子午线为117
	public final static double CENTRAL_MERIDIAN_117 = 117.0;
	// 中央子午线为123
	public final static double CENTRAL_MERIDIAN_123 = 123.0;
	// 中央子午线为129
	public final static double CENTRAL_MERIDIAN_129 = 129.0;
	// 中央子午线为135
	public final static double CENTRAL_MERIDIAN_135 = 135.0;

	// 中央子午线为105
	public final static double CENTRAL_MERIDIAN_105 = 105.0;
	// 中央子午线为99
	public final static double CENTRAL_MERIDIAN_99 = 99.0;
	// 中央子午线为93
	public final static double CENTRAL_MERIDIAN_93 = 93.0;
	// 中央子午线为87
	public final static double CENTRAL_MERIDIAN_87 = 87.0;
	// 中央子午线为81
	public final static double CENTRAL_MERIDIAN_81 = 81.0;
	// 中央子午线为75
	public final static double CENTRAL_MERIDIAN_75 = 75.0;

	/**
	 * 6度带
	 */
	public final static int ZONEWIDE6 = 6;

	/**
	 * 3度带
	 */
	public final static int ZONEWIDE3 = 3;

	/**
	 * Π
	 */
	public final static double PI = 3.141592653589793;
	/**
	 * Not final, unlike PI; MetersPerDegree below is computed once from it when the class loads,
	 * giving about 111201.8 metres, and does not follow later changes to this field.
	 */
	public static double RadiansPerDegree = (PI / 180);
	/**
	 * Reciprocal of RadiansPerDegree, so 1 radian gives about 57.2958 degrees. DISTANCE_PERLONLAT
	 * differs from MetersPerDegree because it equals A_WGS84 × π / 180 rather than using
	 * EARTH_RADIUS.
	 */
	public static double DegreesPerRadian = (180 / PI);
	/**
	 * 地球半径
	 */
	public final static double EARTH_RADIUS = 6371393.0;
	/**
	 * 每度对应的米数
	 */
	public static double MetersPerDegree = RadiansPerDegree * (EARTH_RADIUS);
	/**
	 * 经纬度跨度系数
	 */
	public final static double DISTANCE_PERLONLAT = 111319.49;
}
