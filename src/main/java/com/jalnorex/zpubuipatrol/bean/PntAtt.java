/*
 * Holds one attribute record as plain fields, with a getter and a setter per field that store or
 * return the value unchanged. Apart from the int id, every field is a String, including dates,
 * capacities, heights, phone numbers and resistance. So no parsing, unit conversion or validation
 * happens here, and callers must interpret the formats themselves. With no constructor declared, a
 * new instance starts with id 0 and every String null until it is set.
 */
package com.jalnorex.zpubuipatrol.bean;

public class PntAtt {
    /**
     * The only numeric field; it stays 0 until setId is called, so 0 cannot be told apart from an
     * unset record.
     */
    private int id;
    private String whry;
    private String fzbm;                    //辅助编码字段--城市部局
    private String gdzcbh;                 //辅助编码字段--固定资产编号
    private String xmbh;                    //项目编号
    private String gcbh;                    //工程编号
    private String gcmc;                    //工程名称
    /**
     * Dates here and in the other date fields are free-form Strings, so nothing enforces a format,
     * and two records may store the same day differently.
     */
    private String ysrq;                    //原始入账日期
    private String jgrq;                     //验收时间
    private String sgdw;                   //施工单位
    private String sydw;                   //使用单位
    private String gldw;                     //管理单位--空资源管理者
    private String dwbm;                   //单位编码
    /**
     * Keeping phone numbers as String preserves leading zeros, spaces and symbols that a numeric
     * type would drop.
     */
    private String whlxdh;                  //维护人联系电话
    private String dwlxdh;                  //单位联系电话
    private String azrq;                     //安装日期
    private String gxpeople;                //更新人
    private String gxdate;                  //更新时间
    /**
     * bz1, bz2 and bz3 are stored and returned as given; nothing here ties them to a fixed meaning
     * or format.
     */
    private String bz1;
    private String bz2;
    private String bz3;
    private String sslgbm;                 //所属路灯
    private String qyqx;                    //区域权限
    /**
     * Unlike id this is a String, so numeric comparison of it needs parsing by the caller.
     */
    private String modelid;                  //模块权限
    private String roomcode;                //变电室编码
    private String code;                    //编号
    private String name;                    //名称
    private String jzbm;                    //建筑编码
    private String model;                   //型号
    private String type;                    //类型
    private String installmode;             //安装方式
    /**
     * Capacities, height and resistance are Strings, so sorting them as text gives wrong numeric
     * order. For example, "10".compareTo("9") is negative because '1' sorts before '9'; parse them
     * before comparing or summing.
     */
    private String installcapacity;         //安装容量 (KVA)
    private String heightfromground;       //安装距地(m)
    private String totalcapacity;          //总容量(KVA)
    /**
     * The underscore is kept in the accessor names (getSustain_pole, setSustain_pole), so the
     * JavaBeans property name equals the field name exactly; the same holds for start_time,
     * install_addr, addr_shorthand and card_info.
     */
    private String sustain_pole;            //配套杆塔
    /**
     * A plain String rather than an enum, so any value, including empty or null, is accepted.
     */
    private String state;                   //状态
    private String ownership;               //产权
    private String connectortype;           //接头
    private String monitor;                 //监控
    private String resistance;              //接地阻值
    private String cjr;                     //采集人
    private String cjrq;                    //采集时间
    private String start_time;              //投运时间
    private String install_addr;            //安装地点
    private String addr_shorthand;          //地址简码
    private String card_info;               //铭牌信息
    private String factory;                 //生产厂商
    private String mysize;                  //尺寸
    private String cqdw;                    //产权单位
    private String tcrq;                    //停产日期
    private String whfs;                   //维护方式
    /**
     * Stored and returned unchanged; nothing here checks that the name matches an existing
     * attribute table.
     */
    private String attName;                 //属性表名称（BS_CABLEP）

    public int getId() {
        return id;
    }

    /**
     * No validation: negative or duplicate ids are accepted.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getWhry() {
        return whry;
    }

    public void setWhry(String whry) {
        this.whry = whry;
    }

    public String getFzbm() {
        return fzbm;
    }

    public void setFzbm(String fzbm) {
        this.fzbm = fzbm;
    }

    public String getGdzcbh() {
        return gdzcbh;
    }

    public void setGdzcbh(String gdzcbh) {
        this.gdzcbh = gdzcbh;
    }

    public String getXmbh() {
        return xmbh;
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public String getGcbh() {
        return gcbh;
    }

    public void setGcbh(String gcbh) {
        this.gcbh = gcbh;
    }

    public String getGcmc() {
        return gcmc;
    }

    public void setGcmc(String gcmc) {
        this.gcmc = gcmc;
    }

    public String getYsrq() {
        return ysrq;
    }

    public void setYsrq(String ysrq) {
        this.ysrq = ysrq;
    }

    public String getJgrq() {
        return jgrq;
    }

    public void setJgrq(String jgrq) {
        this.jgrq = jgrq;
    }

    public String getSgdw() {
        return sgdw;
    }

    public void setSgdw(String sgdw) {
        this.sgdw = sgdw;
    }

    public String getSydw() {
        return sydw;
    }

    public void setSydw(String sydw) {
        this.sydw = sydw;
    }

    public String getGldw() {
        return gldw;
    }

    public void setGldw(String gldw) {
        this.gldw = gldw;
    }

    public String getDwbm() {
        return dwbm;
    }

    public void setDwbm(String dwbm) {
        this.dwbm = dwbm;
    }

    public String getWhlxdh() {
        return whlxdh;
    }

    public void setWhlxdh(String whlxdh) {
        this.whlxdh = whlxdh;
    }

    public String getDwlxdh() {
        return dwlxdh;
    }

    public void setDwlxdh(String dwlxdh) {
        this.dwlxdh = dwlxdh;
    }

    public String getAzrq() {
        return azrq;
    }

    public void setAzrq(String azrq) {
        this.azrq = azrq;
    }

    public String getGxpeople() {
        return gxpeople;
    }

    public void setGxpeople(String gxpeople) {
        this.gxpeople = gxpeople;
    }

    public String getGxdate() {
        return gxdate;
    }

    public void setGxdate(String gxdate) {
        this.gxdate = gxdate;
    }

    public String getBz1() {
        return bz1;
    }

    public void setBz1(String bz1) {
        this.bz1 = bz1;
    }

    public String getBz2() {
        return bz2;
    }

    public void setBz2(String bz2) {
        this.bz2 = bz2;
    }

    public String getBz3() {
        return bz3;
    }

    public void setBz3(String bz3) {
        this.bz3 = bz3;
    }

    public String getSslgbm() {
        return sslgbm;
    }

    public void setSslgbm(String sslgbm) {
        this.sslgbm = sslgbm;
    }

    public String getQyqx() {
        return qyqx;
    }

    public void setQyqx(String qyqx) {
        this.qyqx = qyqx;
    }

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public String getRoomcode() {
        return roomcode;
    }

    public void setRoomcode(String roomcode) {
        this.roomcode = roomcode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJzbm() {
        return jzbm;
    }

    public void setJzbm(String jzbm) {
        this.jzbm = jzbm;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInstallmode() {
        return installmode;
    }

    public void setInstallmode(String installmode) {
        this.installmode = installmode;
    }

    public String getInstallcapacity() {
        return installcapacity;
    }

    public void setInstallcapacity(String installcapacity) {
        this.installcapacity = installcapacity;
    }

    public String getHeightfromground() {
        return heightfromground;
    }

    public void setHeightfromground(String heightfromground) {
        this.heightfromground = heightfromground;
    }

    public String getTotalcapacity() {
        return totalcapacity;
    }

    public void setTotalcapacity(String totalcapacity) {
        this.totalcapacity = totalcapacity;
    }

    public String getSustain_pole() {
        return sustain_pole;
    }

    public void setSustain_pole(String sustain_pole) {
        this.sustain_pole = sustain_pole;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOwnership() {
        return ownership;
    }

    public void setOwnership(String ownership) {
        this.ownership = ownership;
    }

    public String getConnectortype() {
        return connectortype;
    }

    public void setConnectortype(String connectortype) {
        this.connectortype = connectortype;
    }

    public String getMonitor() {
        return monitor;
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }

    public String getResistance() {
        return resistance;
    }

    public void setResistance(String resistance) {
        this.resistance = resistance;
    }

    public String getCjr() {
        return cjr;
    }

    public void setCjr(String cjr) {
        this.cjr = cjr;
    }

    public String getCjrq() {
        return cjrq;
    }

    public void setCjrq(String cjrq) {
        this.cjrq = cjrq;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getInstall_addr() {
        return install_addr;
    }

    public void setInstall_addr(String install_addr) {
        this.install_addr = install_addr;
    }

    public String getAddr_shorthand() {
        return addr_shorthand;
    }

    public void setAddr_shorthand(String addr_shorthand) {
        this.addr_shorthand = addr_shorthand;
    }

    public String getCard_info() {
        return card_info;
    }

    public void setCard_info(String card_info) {
        this.card_info = card_info;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getMysize() {
        return mysize;
    }

    public void setMysize(String mysize) {
        this.mysize = mysize;
    }

    public String getCqdw() {
        return cqdw;
    }

    public void setCqdw(String cqdw) {
        this.cqdw = cqdw;
    }

    public String getTcrq() {
        return tcrq;
    }

    public void setTcrq(String tcrq) {
        this.tcrq = tcrq;
    }

    public String getWhfs() {
        return whfs;
    }

    public void setWhfs(String whfs) {
        this.whfs = whfs;
    }

    public String getAttName() {
        return attName;
    }

    public void setAttName(String attName) {
        this.attName = attName;
    }
}
