/*
 * Holds the metadata for one column of a table: its sys, table and column keys, two names, a
 * default value, a numeric flag, display and edit flags, min and max bounds, and two group labels.
 * It is a plain mutable holder with no logic or validation. Each property can be reached through
 * up to three accessor families (short names, M_-prefixed names and lowercase names), and every
 * family reads and writes the same private field, so callers may mix them freely.
 */
package com.jalnorex.zpubdb.bean.sys;

/**
 * 字段信息
 */
public class Fld {

    /**
     * Boxed, so it stays null on an object built with the no-arg constructor until setId or the
     * full constructor supplies it.
     */
    private Long id;// 主键

    private String sys;// 注册编号,即对应项目路径

    private String tabname;// 表名

    private String colname;// 字段

    private String namec;// 中文名

    private String namee;// 最短名

    private String defval;// 默认值

    /**
     * This and the int flags below start at 0 under the no-arg constructor; no method checks their
     * range, so any int is stored as given.
     */
    private int isnum;//isnum 是否数字

    private int disporder;//disporder 显示排序

    private int disptype;//disptype 显示类型 1或者0

    private int newedit;//newedit 新增时可编辑

    private int editable;//editable 可编辑

    private int nullable;//nullable 可空

    /**
     * No default is applied in this class: a Fld from the no-arg constructor holds 0 here until a
     * setter runs.
     */
    private int disprows;//disprows 显示行数(默认1)

    private int ismcard;//ismcard 移动端展示 0-表格视图、1-卡片视图

    /**
     * Bounds are kept as text; nothing in this class parses them or compares minval with maxval.
     */
    private String minval;//minval 最小值

    private String maxval;//maxval 最大值

    /**
     * groupe and groupc are reachable only through the full constructor and getGroupe/setGroupe
     * and getGroupc/setGroupc at the end of the class.
     */
    private String groupe;//groupe 分组英文名（如：基本信息、坡顶数据信息放一起）

    private String groupc;//groupc 分组中文名（如：基本信息、坡顶数据信息放一起）





    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * setSys, setM_sSysNo and the constructor all write the one sys field; the same sharing holds
     * for every property below, so a value set through one name is read back through any other.
     */
    public void setSys(String p) {
        sys = p;
    }

    public void setTabName(String p) {
        tabname = p;
    }

    public void setColName(String p) {
        colname = p;
    }

    public void setNamec(String p) {
        namec = p;
    }

    public void setNamee(String p) {
        namee = p;
    }

    public void setDefVal(String p) {
        defval = p;
    }

    public void setIsNum(int p) {
        isnum = p;
    }

    public void setDispOrder(int p) {
        disporder = p;
    }

    public void setDispType(int p) {
        disptype = p;
    }

    public void setNewEdit(int p) {
        newedit = p;
    }

    public void setEditable(int p) {
        editable = p;
    }

    public void setNullable(int p) {
        nullable = p;
    }

    public void setDisprows(int p) {
        disprows = p;
    }

    public void setIsMCard(int p) {
        ismcard = p;
    }

    public String getSys() {
        return sys;
    }

    public String getTabName() {
        return tabname;
    }

    public String getColName() {
        return colname;
    }

    public String getNamec() {
        return namec;
    }

    public String getNamee() {
        return namee;
    }

    public String getDefVal() {
        return defval;
    }

    public int getIsNum() {
        return isnum;
    }

    public int getDispOrder() {
        return disporder;
    }

    public int getDispType() {
        return disptype;
    }

    public int getNewEdit() {
        return newedit;
    }

    public int getEditable() {
        return editable;
    }

    public int getNullable() {
        return nullable;
    }

    public int getDisprows() {
        return disprows;
    }

    public int getIsMCard() {
        return ismcard;
    }

    /**
     * M_-prefixed pair for minval; getMinval and setMinval further down reach the same field, as
     * do getM_Maxval and getMaxval for maxval.
     */
    public String getM_Minval() {
        return minval;
    }

    public void setM_Minval(String m_Minval) {
        minval = m_Minval;
    }

    public String getM_Maxval() {
        return maxval;
    }

    public void setM_Maxval(String m_Maxval) {
        maxval = m_Maxval;
    }

    /**
     * From here the M_-prefixed accessors mirror the short-name ones above field for field, e.g.
     * setM_sTabName("a") makes getTabName(), getTabname() and getM_sTabName() all return "a".
     */
    public String getM_sSysNo() {
        return sys;
    }

    public void setM_sSysNo(String m_sSysNo) {
        sys = m_sSysNo;
    }

    public String getM_sTabName() {
        return tabname;
    }

    public void setM_sTabName(String m_sTabName) {
        tabname = m_sTabName;
    }

    public String getM_sColName() {
        return colname;
    }

    public void setM_sColName(String m_sColName) {
        colname = m_sColName;
    }

    public String getM_sNamec() {
        return namec;
    }

    public void setM_sNamec(String m_sNamec) {
        namec = m_sNamec;
    }

    public String getM_sNamee() {
        return namee;
    }

    public void setM_sNamee(String m_sNamee) {
        namee = m_sNamee;
    }

    public String getM_sDefVal() {
        return defval;
    }

    public void setM_sDefVal(String m_sDefVal) {
        defval = m_sDefVal;
    }

    public int getM_iIsNum() {
        return isnum;
    }

    public void setM_iIsNum(int m_iIsNum) {
        isnum = m_iIsNum;
    }

    public int getM_iDispOrder() {
        return disporder;
    }

    public void setM_iDispOrder(int m_iDispOrder) {
        disporder = m_iDispOrder;
    }

    public int getM_iDispType() {
        return disptype;
    }

    public void setM_iDispType(int m_iDispType) {
        disptype = m_iDispType;
    }

    public int getM_iNewEdit() {
        return newedit;
    }

    public void setM_iNewEdit(int m_iNewEdit) {
        newedit = m_iNewEdit;
    }

    public int getM_iEditable() {
        return editable;
    }

    public void setM_iEditable(int m_iEditable) {
        editable = m_iEditable;
    }

    public int getM_iNullable() {
        return nullable;
    }

    public void setM_iNullable(int m_iNullable) {
        nullable = m_iNullable;
    }

    public int getM_iDisprows() {
        return disprows;
    }

    public void setM_iDisprows(int m_iDisprows) {
        disprows = m_iDisprows;
    }

    public int getM_iIsMCard() {
        return ismcard;
    }

    public void setM_iIsMCard(int m_iIsMCard) {
        ismcard = m_iIsMCard;
    }

    /**
     * Parameters follow field declaration order; eight are int and ten are String, so swapping two
     * neighbours of the same type compiles and silently stores values in the wrong fields.
     */
    public Fld(Long id, String sys, String tabname, String colname, String namec, String namee, String defval, int isnum, int disporder, int disptype, int newedit, int editable, int nullable, int disprows, int ismcard, String minval, String maxval, String groupe, String groupc) {
        this.id = id;
        this.sys = sys;
        this.tabname = tabname;
        this.colname = colname;
        this.namec = namec;
        this.namee = namee;
        this.defval = defval;
        this.isnum = isnum;
        this.disporder = disporder;
        this.disptype = disptype;
        this.newedit = newedit;
        this.editable = editable;
        this.nullable = nullable;
        this.disprows = disprows;
        this.ismcard = ismcard;
        this.minval = minval;
        this.maxval = maxval;
        this.groupe = groupe;
        this.groupc = groupc;
    }

    /**
     * Leaves every reference field null and every int 0, for callers that fill the object through
     * setters.
     */
    public Fld() {
    }

    /**
     * Lowercase-named accessors form a third family over the same fields that setTabName and
     * setM_sTabName write.
     */
    public String getTabname() {
        return tabname;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }

    public String getColname() {
        return colname;
    }

    public void setColname(String colname) {
        this.colname = colname;
    }

    public String getDefval() {
        return defval;
    }

    public void setDefval(String defval) {
        this.defval = defval;
    }

    public int getIsnum() {
        return isnum;
    }

    public void setIsnum(int isnum) {
        this.isnum = isnum;
    }

    public int getDisporder() {
        return disporder;
    }

    public void setDisporder(int disporder) {
        this.disporder = disporder;
    }

    public int getDisptype() {
        return disptype;
    }

    public void setDisptype(int disptype) {
        this.disptype = disptype;
    }

    public int getNewedit() {
        return newedit;
    }

    public void setNewedit(int newedit) {
        this.newedit = newedit;
    }

    public int getIsmcard() {
        return ismcard;
    }

    public void setIsmcard(int ismcard) {
        this.ismcard = ismcard;
    }

    public String getMinval() {
        return minval;
    }

    public void setMinval(String minval) {
        this.minval = minval;
    }

    public String getMaxval() {
        return maxval;
    }

    public void setMaxval(String maxval) {
        this.maxval = maxval;
    }

    /**
     * Apart from the full constructor, these accessors are the only way to read or write groupe
     * and groupc.
     */
    public String getGroupe() {
        return groupe;
    }

    public void setGroupe(String groupe) {
        this.groupe = groupe;
    }

    public String getGroupc() {
        return groupc;
    }

    public void setGroupc(String groupc) {
        this.groupc = groupc;
    }
}
