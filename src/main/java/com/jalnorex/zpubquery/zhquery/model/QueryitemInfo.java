package com.jalnorex.zpubquery.zhquery.model;

/**
 * @note 查询用的调查项信息（surveyitems表的一行），由QueryUtil.convert转换为AttributeItemInfo
 */
public class QueryitemInfo {
    /**
     * 主键
     */
    private Long id;
    /**
     * 大类
     */
    private int major;
    /**
     * 小类
     */
    private int minor;
    /**
     * 域
     */
    private int domain;
    /**
     * 中文名
     */
    private String namec;
    /**
     * 表名
     */
    private String namee;
    /**
     * 关联大类
     */
    private int glmajor;
    /**
     * 关联小类
     */
    private int glminor;
    /**
     * 父大类
     */
    private int parentmajor;
    /**
     * 父小类
     */
    private int parentminor;
    /**
     * 是否可见
     */
    private int visible;
    /**
     * 显示顺序
     */
    private int disporder;
    /**
     * 是否可新增多条 1:是
     */
    private int isadd;
    /**
     * 图标
     */
    private String icon;
    /**
     * 图标所在包名
     */
    private String packagename;
    /**
     * 是否主表 1:是
     */
    private int ismaintable;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public int getDomain() {
        return domain;
    }

    public void setDomain(int domain) {
        this.domain = domain;
    }

    public String getNamec() {
        return namec;
    }

    public void setNamec(String namec) {
        this.namec = namec;
    }

    public String getNamee() {
        return namee;
    }

    public void setNamee(String namee) {
        this.namee = namee;
    }

    public int getGlmajor() {
        return glmajor;
    }

    public void setGlmajor(int glmajor) {
        this.glmajor = glmajor;
    }

    public int getGlminor() {
        return glminor;
    }

    public void setGlminor(int glminor) {
        this.glminor = glminor;
    }

    public int getParentmajor() {
        return parentmajor;
    }

    public void setParentmajor(int parentmajor) {
        this.parentmajor = parentmajor;
    }

    public int getParentminor() {
        return parentminor;
    }

    public void setParentminor(int parentminor) {
        this.parentminor = parentminor;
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

    public int getIsadd() {
        return isadd;
    }

    public void setIsadd(int isadd) {
        this.isadd = isadd;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public int getIsmaintable() {
        return ismaintable;
    }

    public void setIsmaintable(int ismaintable) {
        this.ismaintable = ismaintable;
    }
}
