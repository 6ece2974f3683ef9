/*
 * Describes one entity in a patrol plan record with its ids, status code, creation fields, raw
 * geom text and nested attribute, graphic and polygon objects. Two getters compute display text on
 * demand through the shared Utils lookup and overwrite the stored value each time. When the ids
 * they need are zero, they fall back to what a setter stored. geom is parsed into Dot points on
 * first request and cached in m_dots.
 */
package com.jalnorex.zpubuipatrol.bean;

import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubuipatrol.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PatplanrecGraphAtt{

    private List<PatPlantPlGeom> m_patPlantPlGeoms;
    private int id ;
    private int major ;
    private int minor;
    private int entityid;
    private int planid;
    private int planzt;
    private String planres;
    private String cjrq;
    private String cjr;
    private String geom;
    private PntAtt att;
    private PntGraph gra;
    private PatPol m_pol;

    private String entityNamec;
    private String planztDispc;

    /**
     * Protected, so subclasses can read or reset the cached points.
     */
    protected List<Dot> m_dots;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getEntityid() {
        return entityid;
    }

    public void setEntityid(int entityid) {
        this.entityid = entityid;
    }

    public int getPlanid() {
        return planid;
    }

    public void setPlanid(int planid) {
        this.planid = planid;
    }

    public int getPlanzt() {
        return planzt;
    }

    public void setPlanzt(int planzt) {
        this.planzt = planzt;
    }

    public String getPlanres() {
        return planres;
    }

    public void setPlanres(String planres) {
        this.planres = planres;
    }

    public String getCjrq() {
        return cjrq;
    }

    public void setCjrq(String cjrq) {
        this.cjrq = cjrq;
    }

    public String getCjr() {
        return cjr;
    }

    public void setCjr(String cjr) {
        this.cjr = cjr;
    }

    public String getGeom() {
        return geom;
    }

    public void setGeom(String geom) {
        this.geom = geom;
    }

    public PntGraph getGra() {
        return gra;
    }

    public void setGra(PntGraph gra) {
        this.gra = gra;
    }

    public PntAtt getAtt() {
        return att;
    }

    public void setAtt(PntAtt att) {
        this.att = att;
    }

    public List<PatPlantPlGeom> getPatPlantPlGeoms() {
        return m_patPlantPlGeoms;
    }

    public void setPatPlantPlGeoms(List<PatPlantPlGeom> mPatPlantPlGeoms) {
        this.m_patPlantPlGeoms = mPatPlantPlGeoms;
    }

    public String getEntityNamec() {
        // If either id is 0 the lookup is skipped and the value set through setEntityNamec is
        // returned, which may be null.
        if(major ==0 || minor == 0){
            return entityNamec;
        }
        entityNamec = Utils.getInstance().queryEntityNamec(major,minor);
        return entityNamec;
    }

    public void setEntityNamec(String entityNamec) {
        this.entityNamec = entityNamec;
    }

    public String getPlanztDispc() {
        // Only a record with id 0 keeps the text given to setPlanztDispc; any other id replaces it
        // on every call with the lookup for its planzt code.
        if(id == 0){
            return planztDispc;
        }
        planztDispc = Utils.getInstance().queryFldValueListDispc(getPlanzt());
        return planztDispc;
    }

    public void setPlanztDispc(String planztDispc) {
        this.planztDispc = planztDispc;
    }

    /**
     * geom must be non-null here, since the overload calls split on it.
     */
    public List<Dot> getGeoms() {
        return getGeoms(getGeom());
    }
    public List<Dot> getGeoms(String geom) {
        // The argument is read only while the cache is empty; once filled, a call with a different
        // string still returns the first result. Parsing takes alternating comma-separated x and y
        // values, so "3,4,5,6" yields (3,4) and (5,6), and an odd trailing value is dropped.
        if (ValueUtil.isListEmpty(m_dots)) {
            m_dots = new ArrayList<>();
            String[]strs = geom.split(",");
            Dot dot;
            for(int i=0;i<strs.length/2;i++){
                dot = new Dot();
                dot.setX(Double.valueOf(strs[i*2]));
                dot.setY(Double.valueOf(strs[i*2+1]));
                m_dots.add(dot);
            }
        }
        return m_dots;
    }
    public PatPol getPol() {
        return m_pol;
    }

    public void setPol(PatPol m_pol) {
        this.m_pol = m_pol;
    }

}
