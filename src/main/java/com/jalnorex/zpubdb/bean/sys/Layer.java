/*
 * Holds one layer entry: a numeric layer value, a glid reference, two names, major and minor
 * numbers, visibility, display order, icon, a zooms and zoome pair, a selection flag and a tagId
 * category. It is a plain mutable holder; each field has exactly one getter and one setter, and no
 * method checks or links values to each other.
 */
package com.jalnorex.zpubdb.bean.sys;

public class Layer {
    private Long id;

    private int layer;//图层

    private Long glid;

    private String namee;

    private String namec;

    private int major;

    private int minor;

    private int visible;

    private int disporder;

    private String icon;//icon 图标

    /**
     * Stored as given; nothing here requires zooms to be at most zoome.
     */
    private int zooms;

    private int zoome;

    /**
     * Boxed Boolean, so it may be null as well as true or false; a Layer from the no-arg
     * constructor starts null here.
     */
    private Boolean isSelect;//是否选中

    /**
     * Since both 0 and null stand for the same category, callers comparing tagId should treat null
     * like 0 and must not unbox it directly, which throws a NullPointerException on null.
     */
    private Integer tagId;//标签 0或者null-位置功能树、1-图层功能树、2-其他


    /**
     * Arguments run in declaration order and set every field, including the nullable isSelect and
     * tagId.
     */
    public Layer(Long id, int layer, Long glid, String namee, String namec, int major, int minor, int visible, int disporder, String icon,
            int zooms, int zoome, Boolean isSelect, Integer tagId) {
        this.id = id;
        this.layer = layer;
        this.glid = glid;
        this.namee = namee;
        this.namec = namec;
        this.major = major;
        this.minor = minor;
        this.visible = visible;
        this.disporder = disporder;
        this.icon = icon;
        this.zooms = zooms;
        this.zoome = zoome;
        this.isSelect = isSelect;
        this.tagId = tagId;
    }

    public Layer() {
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public Long getGlid() {
        return glid;
    }

    public void setGlid(Long glid) {
        this.glid = glid;
    }

    public String getNamee() {
        return namee;
    }

    public void setNamee(String namee) {
        this.namee = namee;
    }

    public String getNamec() {
        return namec;
    }

    public void setNamec(String namec) {
        this.namec = namec;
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

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getDisporder() {
        return disporder;
    }

    public void setDisporder(int disporder) {
        this.disporder = disporder;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getZooms() {
        return zooms;
    }

    public void setZooms(int zooms) {
        this.zooms = zooms;
    }

    public int getZoome() {
        return zoome;
    }

    public void setZoome(int zoome) {
        this.zoome = zoome;
    }

    public Boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }

    public Integer getTagId() {
        return tagId;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }
}
