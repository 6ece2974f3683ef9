/*
 * Holds the WmsConfig loaded from a map directory and config name, and derives WMS request URLs,
 * cache path names, file suffixes and bounds checks from its fields. getGetMapUrl and
 * getGetFeatureInfoUrl append the query parameters directly to the configured url, so that url
 * must already end where a query can start, such as with "?". setDispMapInfo copies a named map
 * style's settings into the shared config, changing what every later getter and URL returns. The
 * constructor prints a failed config load and rethrows it, so no instance exists without a config.
 */
package com.jalnorex.zmap.mapapi.map.wms;

import android.app.Activity;

import com.jalnorex.zmap.mapapi.struct.MapInfo;

import java.util.Iterator;
import java.util.List;

import unnamed.WmsConfig;

public class WmsMng {

	/**
	 * Shared by every getter; the setters and setDispMapInfo change it in place.
	 */
	private WmsConfig m_WmsCfg = null;
	
	/**
	 * A failing config load is printed and passed on to the caller.
	 */
	public WmsMng(Activity activity,String mapdirpath, String cfgName) throws Exception {
		try {
			m_WmsCfg = new WmsConfig(activity, mapdirpath, cfgName);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * The styles parameter is always sent empty; e.g. bbox "100,20,120,40" and width "256" appear
	 * as "&bbox=100,20,120,40&width=256".
	 */
	public String getGetMapUrl(String bbox, String width, String height) {
		StringBuffer buffer = new StringBuffer();

		buffer.append(m_WmsCfg.url);
		buffer.append("request=GetMap");
		buffer.append("&service=WMS");
		buffer.append("&version=").append(m_WmsCfg.version);
		buffer.append("&layers=").append(m_WmsCfg.layers);
		buffer.append("&styles=");
		buffer.append("&bbox=").append(bbox);
		buffer.append("&width=").append(width);
		buffer.append("&height=").append(height);
		buffer.append("&srs=").append(m_WmsCfg.srs);
		buffer.append("&format=").append(m_WmsCfg.format);

		return buffer.toString();
	}

	/**
	 * x and y are the pixel position inside the width by height image described by bbox.
	 */
	public String getGetFeatureInfoUrl(String bbox, int width, int height, int x, int y) {
		StringBuffer buffer = new StringBuffer();

		buffer.append(m_WmsCfg.url);
		buffer.append("request=GetFeatureInfo");
		buffer.append("&service=WMS");
		buffer.append("&version=").append(m_WmsCfg.version);
		buffer.append("&layers=").append(m_WmsCfg.layers);
		buffer.append("&styles=");
		buffer.append("&srs=").append(m_WmsCfg.srs);
		buffer.append("&bbox=").append(bbox);
		buffer.append("&width=").append(width);
		buffer.append("&height=").append(height);
		buffer.append("&query_layers=").append(m_WmsCfg.queryLayers);
		buffer.append("&info_format=").append(m_WmsCfg.infoFormat);
		buffer.append("&x=").append(x);
		buffer.append("&y=").append(y);

		return buffer.toString();
	}

	public WmsConfig getWmsCfg() {
		return m_WmsCfg;
	}

	public String getLayerAsSavePath(){
		// Uses only the first comma-separated layer and drops a prefix before ':', e.g.
		// "ws:roads,ws:rivers" gives "roads"; with two colons, e.g. "a:b:c", it gives "b".
		String layers = m_WmsCfg.layers; 	//层名称(",":分割)
		String[] strings = layers.split(",");
		String[] strs = strings[0].split(":");
		String layersSavedPath = "";

		if (strs.length == 1) {
			layersSavedPath = strs[0];
		} else {
			layersSavedPath = strs[1];
		}
		
		return layersSavedPath;
	}
	
	public String getUrl() {
		return m_WmsCfg.url;
	}
	
	public String getVersion() {
		return m_WmsCfg.version;
	}
	
	public String getLayers() {
		return m_WmsCfg.layers;
	}
	
	public String getBBox() {
		return m_WmsCfg.bbox;
	}
	
	public int getWidth() {
		return m_WmsCfg.width;
	}
	
	public int getHeight() {
		return m_WmsCfg.height;
	}
	
	public String getSrs() {
		return m_WmsCfg.srs;
	}
	
	public String getFormat() {
		String _format = m_WmsCfg.format;
		// Keeps the part after '/' and adds a dot, e.g. "image/png" becomes ".png"; with no '/',
		// indexOf returns -1, so "png" also becomes ".png".
		_format = "." + _format.substring(_format.indexOf("/") + 1);
		
		return _format;
	}
	
	public int getZoomLocate() {
		return m_WmsCfg.zoomLocate;
	}
	
	public int getZooms() {
		return m_WmsCfg.zooms;
	}
	
	public int getZoome() {
		return m_WmsCfg.zoome;
	}
	
	public String getMapType() {
		return m_WmsCfg.mapType;
	}
	
	public List getMapInfo() {
		return m_WmsCfg.mapInfo;
	}
	
	public double[] getMapBBox() {
		return m_WmsCfg.mapBBox;
	}
	
	public double[] getMapCenter() {
		double[] mapBBox = m_WmsCfg.mapBBox;
		// Midpoint of the map box, e.g. [100,20,120,40] gives (110,30).
		double x = (mapBBox[2] + mapBBox[0]) / 2.0;
		double y = (mapBBox[3] + mapBBox[1]) / 2.0;
		
		return new double[]{ x, y };
	}
	
	public void setDispMapInfo(String mapName) {
		// 选择不同地图样式初始化地图
		for (Iterator it = m_WmsCfg.mapInfo.iterator(); it.hasNext();) {  
			MapInfo mapInfo = (MapInfo)it.next();
			String maptype = mapInfo.getMaptype();
			
			if (mapName.equals(maptype)) {
				m_WmsCfg.setUrl(mapInfo.getUrl());
				m_WmsCfg.setLayers(mapInfo.getLayers());
				m_WmsCfg.setBBox(mapInfo.getBBox());
				m_WmsCfg.setSrs(mapInfo.getSrs());
				m_WmsCfg.setWidth(mapInfo.getWidth());
				m_WmsCfg.setHeight(mapInfo.getHeight());
				m_WmsCfg.setFormat(mapInfo.getFormat());
				m_WmsCfg.zooms = mapInfo.getZooms();
				m_WmsCfg.zoome = mapInfo.getZoome();
				m_WmsCfg.zoomLocate = mapInfo.getZoomlocate();
				
				m_WmsCfg.setMapType(mapName);
			}
		}
	}
	
	public void setZooms(int _zooms) {
		m_WmsCfg.zooms = _zooms;
	}
	
	public void setZoome(int _zoome) {
		m_WmsCfg.zoome = _zoome;
	}
	
	public void setZoomLocate(int _zoomloc) {
		m_WmsCfg.zoomLocate = _zoomloc;
	}
	
	public boolean isInMapBBox(double x, double y) {
		// When the box's max x exceeds 180, any x strictly between -180 and 180 is rejected;
		// otherwise the point is checked inclusively against the box, e.g. box [0,0,500000,500000]
		// with x 120 gives false.
		if (x > -180 && x < 180 && m_WmsCfg.mapBBox[2] > 180) {
			return false;
		}
		
		if(x < m_WmsCfg.mapBBox[0])	return false;
		if(x > m_WmsCfg.mapBBox[2])	return false;
		if(y < m_WmsCfg.mapBBox[1])	return false;
		if(y > m_WmsCfg.mapBBox[3])	return false;
		
		return true;
	}
}
