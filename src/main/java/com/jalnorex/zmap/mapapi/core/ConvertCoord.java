/*
 * Provides static coordinate conversions. Datum shifts between WGS-84, GCJ-02 and BD-09, and
 * conversions to and from Web Mercator, are delegated to GeoUtils. Ellipsoidal Mercator, forward
 * and inverse Gauss-Krüger projection, degree/minute/second conversion and a China bounding-box
 * test are computed here. No state is shared, and each method works only on its arguments.
 * GaussPrjCalculate and GaussPrjInvCalculate are paired through the easting, which carries the
 * zone number in its millions and a 500000 m false easting.
 */
package com.jalnorex.zmap.mapapi.core;

import com.jalnorex.zmap.mapapi.map.enumc.Spheroid;
import com.jalnorex.zmap.mapapi.struct.GeoAngle;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;

import unnamed.GeoUtils;

/**
 * 坐标常用功能类.<br>
 * convertLonLatToMercator(gcj02)、convertWebMercatorToLonLat(gcj02)可用于地图上点的测量，计算面积的准确度不高（在小的四边形精度可以）.
 */

public final class ConvertCoord
{
    // 经纬度转换为球面墨卡托
    public static double[] convertLonLatToWebMercator(double lon, double lat)
    {
        // Arguments go to GeoUtils in longitude, latitude order, and its array is returned as is.
        return GeoUtils.toMercator(lon, lat);
    }

    // 球面墨卡托转换为经纬度
    public static double[] convertWebMercatorToLonLat(double x, double y)
    {
        return GeoUtils.fromMercator(x, y);
    }
    
    
    /**
     * 火星坐标系(GCJ-02)到百度坐标系(BD-09)的转换
     *
     * @param lng gcj02系的经度
     * @param lat gcj02系的纬度
     * @return 百度坐标系(BD-09)的经纬度信息，数组大小为2.中括号第0位为经度，第1位为纬度
     */
    public static double[] gcj2bd(double lng, double lat)
    {
        return GeoUtils.gcj02ToBd09(lng, lat);
    }


    /**
     * 百度坐标系(BD-09)到火星坐标系(GCJ-02)的转换
     *
     * @param lng bd09系的经度
     * @param lat bd09系的纬度
     * @return ggc02系的经纬度，数组大小为2.中括号第0位为经度，第1位为纬度
     */
    public static double[] bd2gcj(double lng, double lat)
    {
        return GeoUtils.bd09ToGcj02(lng, lat);
    }
    
    
    
    /**
     * GPS84转为火星坐标系. 中心坐标在第0位 经度， 第一位 纬度
     *
     * @return
     */
    public static double[] wgs2gcj(double lat, double lon)
    {
        // Passes latitude before longitude to GeoUtils, unlike gcj2bd and bd2gcj, which take
        // longitude first; the three methods below use the same latitude-first order.
        return GeoUtils.wgs84ToGcj02(lat, lon);
    }

    /**
     * 火星坐标系转GPS84. 中心坐标在第0位 经度， 第一位 纬度
     *
     * @return
     */
    public static double[] gcj2wgs(double lat, double lon)
    {
        return GeoUtils.gcj02ToWgs84(lat, lon);
    }

    /**
     * GPS84转为百度坐标系. 中心坐标在第0位 经度， 第一位 纬度
     *
     * @return
     */
    public static double[] wgs2bd(double lat, double lon)
    {
        return GeoUtils.wgs84ToBd09(lat, lon);
    }

    /**
     * 百度坐标系转GPS84. 中心坐标在第0位 经度， 第一位 纬度
     *
     * @return
     */
    public static double[] bd2wgs(double lat, double lon)
    {
        return GeoUtils.bd09ToWgs84(lat, lon);
    }


    /**
     * 给定的经纬度转换为墨卡托平面坐标系.通用
     *
     * @param longitude
     * @param latitude
     * @param central_latitude
     * @param central_meridian
     * @return 墨卡托平面坐标
     */
    public static double[] convertLonLatToMercator(double longitude, double latitude, double central_latitude, double central_meridian)
    {
        double[] result = new double[2];
        // 地球椭圆第一偏心率
        double e = 0.081819190843;
        double eSquare = Math.pow(e, 2);
        // 标准纬度转弧度
        double stand_lati_rad = central_latitude * Math.PI / 180;

        // 计算卯酉圈曲率半径
        double N = 6378137.0 / Math.sqrt(1 - eSquare * Math.pow(Math.sin(stand_lati_rad), 2));

        // 赤道到给定纬度的线长度
        double L = Math.log(Math.tan((latitude / 2 + 45) * Math.PI / 180));
        // 常用纬度转弧度
        double lati_rad = latitude * Math.PI / 180;
        L = L
                - Math.log((1 + e * Math.sin(lati_rad)) / (1 - e * Math.sin(lati_rad))) * (e / 2.0);
        // 给定的经纬度转换为投影图中的坐标(x,y)
        double x = N * Math.cos(stand_lati_rad) * ((longitude - central_meridian) / 57.29577951);
        double y = N * Math.cos(stand_lati_rad) * L;

        result[0] = x;
        result[1] = y;
        return result;
    }

    /**
     * 高斯正算，经纬度转换为平面坐标.通用
     *
     * @param east     经度
     * @param north    纬度
     * @param eSphere  地球椭球
     * @param GaussLen 投影带分隔值
     * @return 返回平面坐标 x为东向坐标 y为北向坐标
     */
    public static GeoPoint GaussPrjCalculate(double east, double north, Spheroid eSphere, int GaussLen)
    {
        int ProjNo;
        int ZoneWide; // 带宽
        double centralMeridian; // 中央经线经度


        // Any GaussLen other than 3 selects 6° zones.
        ZoneWide = 3; // 3度带宽
        if (GaussLen == 3)
            ZoneWide = 3;
        else
            ZoneWide = 6;

        // 一、按照宽度计算投影带号和中央经线东经
        if (ZoneWide == 6)
        {
            // For 6° zones, east 114.396595 gives ProjNo floor(19.07)+1 = 20 and central meridian
            // 117.
            ProjNo = (int) Math.floor((east / ZoneWide)) + 1;
            centralMeridian = ProjNo * 6 - 3;
        }
        else
        {
            // 3° zones are shifted by 1.5° so that each central meridian is a multiple of 3: east
            // 114.396595 gives floor(37.63)+1 = 38 and central meridian 114.
            ProjNo = (int) Math.floor((east - 1.5) / ZoneWide) + 1;
            centralMeridian = ProjNo * 3;
        }

        // 椭球长半轴与短半轴
        double a;
        double b;

        // Any Spheroid other than the three listed falls through to the WGS-84 axes.
        if (eSphere == Spheroid.CGCS2000)
        {
            a = 6378137;
            b = 6356752.31414;
        }
        else if (eSphere == Spheroid.XIAN80)
        {
            a = 6378140;
            b = 6356755.2882;
        }
        else if (eSphere == Spheroid.BEIJING54)
        {
            a = 6378245;
            b = 6356863.0188;
        }
        else
        // 默认WGS84
        {
            a = 6378137;
            b = 6356752.3142;
        }
        double e;
        double e1;

        // 克拉索夫斯基椭球(北京54)参数。长轴a=6378245，短轴b=6356863.0188
        // IUGG 1975椭球(西安80)参数。长轴a=6378140，短轴b=6356755.2882
        // WGS84椭球参数。长轴a=6378137，短轴b=6356752.3142
        // CGCS2000椭球参数。长轴a=6378137，短轴b=6356752.31414

        double eSq1 = a * a - b * b;
        // First and second eccentricity are derived from the semi-axes; e1 feeds m = e'·cos B,
        // which is used in the higher-order terms.
        e = Math.sqrt(eSq1) / a; // 第一偏心率
        e1 = Math.sqrt(eSq1) / b; // 第二偏心率

        // 二、计算给定经纬度(B,L)到投影坐标系的转换
        double M1; // 子午线弧长
        double N; // 卯酉圈曲率半径
        double K1;
        double k1;
        double k2;
        double k3;
        double k4;
        double k5;
        double J1;
        double J2;
        double J4;
        double J6;
        double J8;
        double u1;
        double J2P;
        double J4P;
        double u2;
        double t = 0;
        double t2;
        double m;

        // 与中央经线的经差(秒)
        u1 = (east - centralMeridian) * 3600;
        u2 = north * Math.PI / 180;
        N = a / Math.sqrt(1 - e * e * Math.sin(u2) * Math.sin(u2));
        t = Math.tan(u2);
        m = Math.cos(u2) * e1;
        t2 = t * t;
        // k1..k5 are series coefficients in powers of e for the meridian arc; K1 is the arc length
        // from the equator to latitude u2.
        k1 = 1 + 0.75 * Math.pow(e, 2)
                + 0.703125 * Math.pow(e, 4)
                + 0.68359375 * Math.pow(e, 6)
                + 0.67291259765625 * Math.pow(e, 8);
        k2 = -0.5 * (0.75 * e * e
                + 0.9375 * Math.pow(e, 4)
                + 1.025390625 * Math.pow(e, 6)
                + 1.07666015625 * Math.pow(e, 8));
        k3 = 0.25 * (0.234375 * Math.pow(e, 4)
                + 0.41015625 * Math.pow(e, 6)
                + 0.538330078125 * Math.pow(e, 8));
        k4 = -(1.0 / 6) * (0.068359375 * Math.pow(e, 6)
                + 0.153808593750 * Math.pow(e, 8));
        k5 = 0.125 * (0.01922607421875 * Math.pow(e, 8));
        K1 = a * (1 - Math.pow(e, 2)) * (k1 * u2 + k2 * Math.sin(2 * u2) + k3 * Math.sin(4 * u2) + k4 * Math.sin(6 * u2) + k5 * Math.sin(8 * u2));
        // Northing terms use even powers of the offset (J1 second, J2P fourth, J8 sixth) and are
        // added to the meridian arc K1. Easting terms use odd powers (J4 first, J6 third, J4P
        // fifth).
        J1 = (N / (2 * Math.pow(206264.80624709636, 2))) * Math.sin(u2) * Math.cos(u2) * u1 * u1;
        J2P = (N / (24 * Math.pow(206264.80624709636, 4))) * Math.sin(u2) * Math.pow(Math.cos(u2), 3) * (5 - t2 + 9 * Math.pow(m, 2) + 4 * Math.pow(m, 4)) * Math.pow(u1, 4);
        J2 = K1 + J1 + J2P;
        J8 = N / (720 * Math.pow(206264.80624709636, 6)) * Math.sin(u2) * Math.pow(Math.cos(u2), 5) * (61 - 58 * t * t + Math
                .pow(t, 4)) * Math
                .pow(u1, 6);
        J6 = (N / (6 * Math.pow(206264.80624709636, 3))) * Math.pow(Math.cos(u2), 3) * (1 - t2 + m * m) * Math.pow(u1, 3);
        J4 = (N / 206264.80624709636) * Math.cos(u2) * u1;
        J4P = (N / (120 * Math.pow(206264.80624709636, 5))) * Math.pow(Math.cos(u2), 5) * (5 - 18 * t * t + Math.pow(t, 4) + 14 * m * m - 58 * m * m * t * t) * Math
                .pow(u1, 5);
        north = J2 + J8;
        // Adding ProjNo·1000000 plus a 500000 m false easting puts the zone number in the
        // millions, where GaussPrjInvCalculate reads it back. Points west of the central meridian
        // get a within-zone easting below 500000.
        east = J4 + J6 + J4P + ProjNo * 1000000 + 500000;

        // 三、投影坐标系x,y
        GeoPoint x2y = new GeoPoint();
        x2y.setX(east);
        x2y.setY(north);

        return x2y;
    }

    /**
     * 高斯反算，平面坐标转换为经纬度.通用
     *
     * @param east     东向坐标
     * @param north    北向坐标
     * @param eSphere  地球椭球
     * @param GaussLen 投影带分隔值
     * @return 返回经纬度 x为经度信息 y为纬度信息
     */
    public static GeoPoint GaussPrjInvCalculate(double east, double north, Spheroid eSphere, int GaussLen)
    {
        //利用东坐标east求出带号
        int i;
        int ProjNo;
        i = GaussLen == 3 ? 3 : 6; //带宽
        // The integer cast truncates, so an easting of 38512345 yields zone 38. This relies on the
        // easting having been formed as in GaussPrjCalculate.
        ProjNo = (int) (east / 1000000L);   //带号 = east整除1000000
        //计算中央子午线的经度(6度带或3度带通用的公式)
        double L = (i == 3) ? ProjNo * 3 : (ProjNo - 1) * i + i / 2;

        // Central meridian is ProjNo·3 for 3° zones and (ProjNo−1)·6+3 for 6° zones, matching the
        // forward method; 0.0174532925199433 is radians per degree.
        double RadL = L * 0.0174532925199433; //用弧度表示的中央子午线的经度

        // Removes the zone and false easting, so east becomes the signed distance from the central
        // meridian in metres; no false northing is removed.
        east = east - (1000000L * ProjNo + 500000L);  //east减去带号×100万 再减去50万
        north = north - 0;                          //north减去赤道偏移量

        //======利用north计算底点纬度Fai========
        // 椭球扁率
        double f = (eSphere == Spheroid.CGCS2000) ? 0.003352810681182319 :
                (eSphere == Spheroid.XIAN80) ? 0.00335281069344662 :
                        (eSphere == Spheroid.BEIJING54) ? 0.003352329869259135 :
                                0.0033528106647474805;
        // Flattening and semi-major axis are chosen per ellipsoid, with WGS-84 for any other
        // Spheroid value; e12 = 2f − f² is the squared first eccentricity.
        double A = (eSphere == Spheroid.CGCS2000) ? 6378137 :
                (eSphere == Spheroid.XIAN80) ? 6378140 :
                        (eSphere == Spheroid.BEIJING54) ? 6378245 :
                                6378137;

        double e12 = 2 * f - f * f; //第一偏心率平方
        double e1 = (1.0 - Math.sqrt(1 - e12)) / (1.0 + Math.sqrt(1 - e12));    //底点纬度计算用的系数

        //底点纬度Fai的计算(需要用到前面已算出的e12,e1)
        double C = e12 / (1 - e12);
        double M = north;
        // u is the rectifying latitude obtained from the northing, and the sine series turns it
        // into the footpoint latitude fai, where the meridian arc equals north.
        double u = M / (A * (1 - e12 / 4 - 3 * e12 * e12 / 64 - 5 * e12 * e12 * e12 / 256));
        double fai = u
                + (3 * e1 / 2 - 27 * e1 * e1 * e1 / 32) * Math.sin(2 * u)
                + (21 * e1 * e1 / 16 - 55 * e1 * e1 * e1 * e1 / 32) * Math.sin(4 * u)
                + (151 * e1 * e1 * e1 / 96) * Math.sin(6 * u)
                + (1097 * e1 * e1 * e1 * e1 / 512) * Math.sin(8 * u);

        //底点纬度fai算出后，计算其余各参数
        double C1 = C * Math.cos(fai) * Math.cos(fai);
        double T = Math.tan(fai) * Math.tan(fai);
        double N = A / Math.sqrt(1 - e12 * Math.sin(fai) * Math.sin(fai));
        double R = A * (1 - e12) / Math.sqrt((1 - e12 * Math.sin(fai) * Math.sin(fai)) * (1 - e12 * Math.sin(fai) * Math.sin(fai)) * (1 - e12 * Math.sin(fai) * Math.sin(fai)));
        // D is the easting scaled by the prime-vertical radius at the footpoint; the series below
        // expand longitude in odd powers of D and latitude in even powers.
        double D = east / N;


        //计算经度(Longitude)  纬度(Latitude)
        double longitude1 = RadL + (D - (1 + 2 * T + C1) * D * D * D / 6 + (5 - 2 * C1 + 28 * T - 3 * C1 * C1 + 8 * C + 24 * T * T) * D * D * D * D * D / 120) / Math.cos(fai);
        double latitude1 = fai - (N * Math.tan(fai) / R) * (D * D / 2 - (5 + 3 * T + 10 * C1 - 4 * C1 * C1 - 9 * C) * D * D * D * D / 24
                + (61 + 90 * T + 298 * C1 + 45 * T * T - 256 * C - 3 * C1 * C1) * D * D * D * D * D * D / 720);


        // 三、经纬度
        GeoPoint x2y = new GeoPoint();
        // Results are converted back to degrees and rounded to six decimals, about 0.1 m of
        // latitude.
        x2y.setX(Math.round(longitude1 / 0.0174532925199433 * 1e6) / 1e6);
        x2y.setY(Math.round(latitude1 / 0.0174532925199433 * 1e6) / 1e6);

        return x2y;
    }


    /**
     * 计算角度的度、分、秒.
     *
     * @param dd：double数据
     * @return
     * <p> example：10.35226 = 10度21分8.14秒
     */
    public static GeoAngle DD2DMS(double dd)
    {
        // The casts truncate toward zero. 10.35226 gives du 10 and fen (int)21.1356 = 21, and the
        // seconds 8.136 round to hundredths as 8.14. A negative input such as −10.5 gives −10 and
        // −30, with both parts negative.
        int du = (int) dd;
        int fen = (int) ((dd - du) * 60);
        double miao = Math.round(((dd * 60 - du * 60 - fen) * 60) * 100);
        GeoAngle result = new GeoAngle();
        result.setDegree(du);
        result.setMinute(fen);
        result.setSecond(miao / 100d);
        return result;
    }

    /**
     * 计算以公式将度、分、秒转为double数据.
     *
     * @param du：度
     * @param fen：分
     * @param miao：秒
     * @return
     */
    public static double DMS2DD(int du, int fen, double miao)
    {
        // Reverses DD2DMS: 10, 21, 8.14 gives 10 + 0.35 + 0.002261 ≈ 10.352261. Signs are not
        // unified, so a negative angle needs every part negative.
        return du + fen / 60d + miao / 60d / 60d;
    }


    /**
     * Return true if the location is outside the Chinese territory
     *
     * @param lon
     * @param lat
     * @return true or false
     */
    public static boolean isOutOfChina(double lon, double lat)
    {
        // A plain longitude/latitude rectangle test: values exactly on a bound count as inside,
        // and no border polygon is checked.
        return (lon < 72.004d || lon > 137.8347d || lat < 0.8293d || lat > 55.8271d);
    }
}
