/*
 * Carries a geometry object as returned by a service reply, where ret 0 marks success. coor holds
 * the coordinates as a three-level list: outer parts, then lists within each part, then flat runs
 * of alternating x and y. getGeoms and getGeoPoints flatten every part into a single point list,
 * as Dot or as GeoPoint, and each caches its own result separately. The caches are built on first
 * call and are not cleared by setCoor, so new coordinates show only after setDots or setGeoPoints
 * resets the matching list.
 */
package com.jalnorex.zpubuipatrol.bean;

import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class PatPol {
    private List<Dot> m_dots;

    private String id ;
    private String minor ;
    private String map ;
    private String note ;
    private String layer ;
    private String gl ;
    private String prj;
    private String reg ;
    private String lockid ;
    private String locktime ;
    private String dotn ;
    private String z ;
    private String st ;
    private int ret;//协议规范
    private int nodata;//协议规范
    private List<List<List<Double>>> coor ;//协议规范
    private List<GeoPoint> m_geoPoints;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getGl() {
        return gl;
    }

    public void setGl(String gl) {
        this.gl = gl;
    }

    public String getPrj() {
        return prj;
    }

    public void setPrj(String prj) {
        this.prj = prj;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public String getLockid() {
        return lockid;
    }

    public void setLockid(String lockid) {
        this.lockid = lockid;
    }

    public String getLocktime() {
        return locktime;
    }

    public void setLocktime(String locktime) {
        this.locktime = locktime;
    }

    public String getDotn() {
        return dotn;
    }

    public void setDotn(String dotn) {
        this.dotn = dotn;
    }

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    /**
     * Success is judged by ret alone; nodata is not consulted.
     */
    public boolean isSucess(){
        return getRet() == 0;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public List<List<List<Double>>> getCoor() {
        return coor;
    }

    public void setCoor(List<List<List<Double>>> coor) {
        this.coor = coor;
    }

    public int getNodata() {
        return nodata;
    }

    public void setNodata(int nodata) {
        this.nodata = nodata;
    }

    public void setDots(List<Dot> dots) {
        this.m_dots = dots;
    }

    public void setGeoPoints(List<GeoPoint> geoPoints) {
        this.m_geoPoints = geoPoints;
    }

    /**
     * For example, coor [[[1,2,3,4]],[[5,6]]] flattens to the dots (1,2), (3,4) and (5,6), losing
     * the boundaries between parts and inner lists.
     */
    public List<Dot> getGeoms(){
        if (ValueUtil.isListEmpty(m_dots)) {
            m_dots = new ArrayList<>();
            List<List<List<Double>>>coor = getCoor();
            // With no coordinates the empty list is returned and kept as the cache, so a later
            // call builds it again.
            if(ValueUtil.isListEmpty(coor)){
                return m_dots;
            }
            int m = coor.size();
            for (int i = 0; i < m; i++) {
                addDots(m_dots,coor.get(i));
            }
        }

        return m_dots;
    }
    private void addDots(List<Dot> dots,List<List<Double>>coor){
        int m = coor.size();
        for (int i = 0; i < m; i++) {
            List<Double> doubles = coor.get(i);
            // Integer division drops an odd trailing value, so a run of five numbers gives two
            // points.
            int size = doubles.size()/2;
            for (int j = 0; j < size; j++) {
                Dot dot = new Dot();
                dot.setX(doubles.get(j*2));
                dot.setY(doubles.get(j*2+1));
                dots.add(dot);
            }
        }
    }
    /**
     * Follows the same walk as getGeoms but produces GeoPoint objects and stores them in
     * m_geoPoints, a cache kept apart from m_dots.
     */
    public List<GeoPoint> getGeoPoints(){
        if (ValueUtil.isListEmpty(m_geoPoints)) {
            m_geoPoints = new ArrayList<>();
            List<List<List<Double>>>coor = getCoor();
            if(ValueUtil.isListEmpty(coor)){
                return m_geoPoints;
            }
            int m = coor.size();
            for (int i = 0; i < m; i++) {
                transformat(m_geoPoints,coor.get(i));
            }
        }

        return m_geoPoints;
    }

    /**
     * Appends to the list it is given rather than returning a new one, so all parts accumulate
     * into m_geoPoints in coor order.
     */
    private void transformat(List<GeoPoint> moveItems, List<List<Double>> coor) {
        int m = coor.size();
        for (int i = 0; i < m; i++) {
            List<Double> doubles = coor.get(i);
            int size = doubles.size()/2;
            for (int j = 0; j < size; j++) {
                GeoPoint geoPoint = new GeoPoint();
                geoPoint.setX(doubles.get(j*2));
                geoPoint.setY(doubles.get(j*2+1));
                moveItems.add(geoPoint);
            }
        }
    }
}
