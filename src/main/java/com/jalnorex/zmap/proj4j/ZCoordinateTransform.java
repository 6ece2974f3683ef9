package com.jalnorex.zmap.proj4j;

import com.jalnorex.zmap.mapapi.struct.GeoPoint;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

import java.util.HashMap;

/**
 * 坐标系转换（单例），由proj4j完成投影计算。坐标系以"EPSG:代码"表示，
 * 本程序用到的代码在此给出proj4参数，其余代码按名称从proj4j的EPSG库创建。
 */
public final class ZCoordinateTransform {

	private static ZCoordinateTransform m_Instance = null;

	/**
	 * 程序中出现的坐标系及其proj4参数
	 */
	private static final HashMap<String, String> PROJ4_PARAMS = new HashMap<String, String>();

	static {
		// WGS84经纬度
		PROJ4_PARAMS.put("EPSG:4326", "+proj=longlat +datum=WGS84 +no_defs");
		// Web墨卡托（球体）
		String webMercator = "+proj=merc +a=6378137 +b=6378137 +lat_ts=0.0 +lon_0=0.0 +x_0=0.0 +y_0=0 +k=1.0 +units=m +nadgrids=@null +wktext +no_defs";
		PROJ4_PARAMS.put("EPSG:3857", webMercator);
		PROJ4_PARAMS.put("EPSG:900913", webMercator);
		// CGCS2000 3度带高斯-克吕格，中央经线114°E
		PROJ4_PARAMS.put("EPSG:4547", "+proj=tmerc +lat_0=0 +lon_0=114 +k=1 +x_0=500000 +y_0=0 +ellps=GRS80 +units=m +no_defs");
	}

	private final CRSFactory m_CrsFactory = new CRSFactory();
	private final CoordinateTransformFactory m_TransformFactory = new CoordinateTransformFactory();
	private final HashMap<String, CoordinateReferenceSystem> m_CrsCache = new HashMap<String, CoordinateReferenceSystem>();
	private final HashMap<String, CoordinateTransform> m_TransformCache = new HashMap<String, CoordinateTransform>();

	private ZCoordinateTransform() {
	}

	public static synchronized ZCoordinateTransform getInstance() {
		if (m_Instance == null) {
			m_Instance = new ZCoordinateTransform();
		}
		return m_Instance;
	}

	/**
	 * 点坐标转换
	 *
	 * @param point    源坐标点（x为经度或东坐标，y为纬度或北坐标）
	 * @param fromEpsg 源坐标系，如"EPSG:4326"
	 * @param toEpsg   目标坐标系
	 * @return 新的坐标点，z保持不变
	 */
	public GeoPoint transform(GeoPoint point, String fromEpsg, String toEpsg) {
		GeoPoint result = transform(point.getX(), point.getY(), fromEpsg, toEpsg);
		result.setZ(point.getZ());
		return result;
	}

	/**
	 * 坐标转换
	 *
	 * @param x        源x（经度或东坐标）
	 * @param y        源y（纬度或北坐标）
	 * @param fromEpsg 源坐标系
	 * @param toEpsg   目标坐标系
	 * @return 转换后的坐标点
	 */
	public synchronized GeoPoint transform(double x, double y, String fromEpsg, String toEpsg) {
		if (fromEpsg.equalsIgnoreCase(toEpsg)) {
			return new GeoPoint(x, y, 0.0);
		}
		String key = fromEpsg.toUpperCase() + ">" + toEpsg.toUpperCase();
		CoordinateTransform transform = m_TransformCache.get(key);
		if (transform == null) {
			transform = m_TransformFactory.createTransform(getCrs(fromEpsg), getCrs(toEpsg));
			m_TransformCache.put(key, transform);
		}
		ProjCoordinate dst = new ProjCoordinate();
		transform.transform(new ProjCoordinate(x, y), dst);
		return new GeoPoint(dst.x, dst.y, 0.0);
	}

	private CoordinateReferenceSystem getCrs(String epsg) {
		String name = epsg.toUpperCase();
		CoordinateReferenceSystem crs = m_CrsCache.get(name);
		if (crs == null) {
			String params = PROJ4_PARAMS.get(name);
			crs = (params != null) ? m_CrsFactory.createFromParameters(name, params)
					: m_CrsFactory.createFromName(name);
			m_CrsCache.put(name, crs);
		}
		return crs;
	}
}
