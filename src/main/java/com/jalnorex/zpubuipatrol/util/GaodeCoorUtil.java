package com.jalnorex.zpubuipatrol.util;

import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.constants.EpsgConstants;
import com.jalnorex.zmap.mapapi.map.enumc.IMapType;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.proj4j.ZCoordinateTransform;

public class GaodeCoorUtil {

    public static String EPSG4547 = "EPSG:4547";

    /**
     * Converts EPSG:4547 to EPSG:4326 only for GAODE maps; for other map types, or if the
     * transform throws, the input point is returned unchanged.
     */
    public static GeoPoint toGaodeCoor(double lon, double lat, MapView mapView) {
        GeoPoint toCoortransLatlon = new GeoPoint(lon, lat, 0 );
        try {
            if (mapView.getMapType() == IMapType.GAODE) {
                toCoortransLatlon = ZCoordinateTransform.getInstance().transform(toCoortransLatlon, EPSG4547, EpsgConstants.EPSG4326);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toCoortransLatlon;
    }

    /**
     * Converts EPSG:4326 to EPSG:4547 only for WMS maps; for other types, or on failure, the input
     * point comes back unchanged.
     */
    public static GeoPoint toEpsg4547(double lon, double lat, MapView mapView) {
        GeoPoint toCoortransLatlon = new GeoPoint(lon, lat, 0);
        try {
            if (mapView.getMapType() == IMapType.WMS) {
                toCoortransLatlon = ZCoordinateTransform.getInstance().transform(toCoortransLatlon, EpsgConstants.EPSG4326, EPSG4547);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toCoortransLatlon;
    }

    /**
     * 高德地图地图底图和Epsg4547相互转换(如果图层需要这样操作，就必须把之图层本身坐标的srid 设置成4326)
     */
    public static GeoPoint transformCoor(double lon, double lat, MapView mapView) {
        GeoPoint toCoortransLatlon = new GeoPoint(lon, lat, 0);
        try {
            // Longitude picks the direction: values from -180 to 180 are read as degrees and
            // values above 180 as EPSG:4547. Values below -180 are returned as given.
            if (lon >= -180 && lon <= 180 && mapView.getMapType() == IMapType.WMS) {
                toCoortransLatlon = toEpsg4547(lon, lat, mapView);
            } else if (lon > 180 && mapView.getMapType() == IMapType.GAODE) {
                toCoortransLatlon = toGaodeCoor(lon, lat, mapView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return toCoortransLatlon;
    }
}
