/*
 * Mutable settings for one map service: address, layer names, extent, coordinate system, tile
 * size, image format, zoom range, map type, default flag and icon. Fields start as empty strings,
 * zero, false, or 256 for width and height. Most setters keep the current value when given an
 * empty string or a number not above zero, so a value once set cannot be put back to its default
 * through them.
 */
package com.jalnorex.zmap.mapapi.struct;

import java.io.Serializable;

public class MapInfo implements Serializable {

    private static final long serialVersionUID = -8259926765398737671L;

    /**
     *地图服务，服务地址
     */
    private String m_sUrl = "";
    /**
     *地图服务，图层层名
     */
    private String m_sLayers = "";
    /**
     *地图服务，范围
     */
    private String m_sBBox = "";
    /**
     *地图服务，地图坐标系
     */
    private String m_sSrs = "";
    /**
     *地图服务，服务取图宽度
     */
    private int m_iWidth = 256;
    /**
     *地图服务，服务取图高度
     */
    private int m_iHeight = 256;
    /**
     *地图服务，图片格式
     */
    private String m_sFormat = "";
    /**
     *地图服务，地图最小级别
     */
    private int m_iZooms = 0;
    /**
     *地图服务，地图最大级别
     */
    private int m_iZoome = 0;
    /**
     *地图服务，地图重绘级别
     */
    private int m_iZoomlocate = 0;
    /**
     *地图服务，类型：普通图：NORMAL 卫星图：SATELLITE
     */
    private String m_sMaptype = "";
    /**
     *地图服务，是否默认打开
     */
    private boolean m_bDefault = false;
    /**
     *地图服务，图标
     */
    private String m_sIcon = "";

    public String getUrl() {
        return m_sUrl;
    }

    public String getLayers() {
        return m_sLayers;
    }

    public String getBBox() {
        return m_sBBox;
    }

    public String getSrs() {
        return m_sSrs;
    }

    public int getZooms() {
        return m_iZooms;
    }

    public String getFormat() {
        return m_sFormat;
    }

    public int getWidth() {
        return m_iWidth;
    }

    public int getHeight() {
        return m_iHeight;
    }
    public int getZoome() {
        return m_iZoome;
    }

    public int getZoomlocate() {
        return m_iZoomlocate;
    }

    public String getMaptype() {
        return m_sMaptype;
    }

    public boolean getDefault() {
        return m_bDefault;
    }

    public String getIcon() {
        return m_sIcon;
    }

    /**
     * The same pattern holds for every string setter below except setIcon: empty input is ignored
     * and null throws NullPointerException from length().
     */
    public void setUrl(String _sUrl) {
        if (_sUrl.length() > 0) {
            m_sUrl = _sUrl;
        }
    }

    public void setLayers(String _sLayers) {
        if (_sLayers.length() > 0) {
            m_sLayers = _sLayers;
        }
    }

    public void setBBox(String _sBBox) {
        if (_sBBox.length() > 0) {
            m_sBBox = _sBBox;
        }
    }

    public void setSrs(String _sSrs) {
        if (_sSrs.length() > 0) {
            m_sSrs = _sSrs;
        }
    }

    /**
     * Zero or negative widths are ignored, so setWidth(0) leaves the default 256; setHeight
     * follows the same rule.
     */
    public void setWidth(int _iWidth) {
        if (_iWidth > 0) {
            m_iWidth = _iWidth;
        }
    }

    public void setHeight(int _iHeight) {
        if (_iHeight > 0) {
            m_iHeight = _iHeight;
        }
    }

    public void setFormat(String _sFormat) {
        if (_sFormat.length() > 0) {
            m_sFormat = _sFormat;
        }
    }

    /**
     * Unlike setZoome and setZoomLocate, this accepts any value, including 0 and negatives.
     */
    public void setZooms(int _iZooms) {
        m_iZooms = _iZooms;
    }

    public void setZoome(int _iZoome) {
        if (_iZoome > 0) {
            m_iZoome = _iZoome;
        }
    }

    /**
     * Values not above zero are ignored, so a zoom-locate level of 0 can only come from the
     * initial default.
     */
    public void setZoomLocate(int _iZoomLocate) {
        if (_iZoomLocate > 0) {
            m_iZoomlocate = _iZoomLocate;
        }
    }

    public void setMaptype(String _sMaptype) {
        if (_sMaptype.length() > 0) {
            m_sMaptype = _sMaptype;
        }
    }

    public void setDefault(boolean _bDefault) {
        m_bDefault = _bDefault;
    }

    /**
     * Stores any value as given, including an empty string or null, unlike the other string
     * setters.
     */
    public void setIcon(String _sIcon) {
        m_sIcon = _sIcon;
    }

}
