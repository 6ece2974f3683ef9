/*
 * Maps one row of the livetrack table as a greenDAO entity whose constructors and accessors are
 * written by hand, because generation of both is turned off.
 */
package com.jalnorex.zpubdb.bean.business;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Unique;

/**
 * greenDAO creates this table itself. The composite index keeps each (bh, qsrq) pair unique with
 * qsrq sorted descending, though the separate unique constraint on bh already rejects any repeated
 * bh.
 */
@Entity(
        nameInDb = "livetrack",
        indexes = {
                // 可以设置自动创建的索引
                @Index(value = "bh, qsrq DESC", unique = true) // 唯一，并且降序
        },
        createInDb = true,
        generateConstructors = false, // 是否生成所有字段的构造函数
        generateGettersSetters = false  // 是否生成getter和setter方法
)
public class Track {
    // Boxed so it can be null on a new object, which lets SQLite assign the row id on insert.
    @Id
    private Long id;
    @Unique
    private String bh;
    private String qsrq;
    private String zzrq;
    private int userid;
    private String geom;
    private String description;
    private int ssmapid;

    // Arguments follow field order. userid and ssmapid are primitives, so these columns never hold
    // null.
    public Track(Long id, String bh, String qsrq, String zzrq, int userid, String geom, String description, int ssmapid) {
        this.id = id;
        this.bh = bh;
        this.qsrq = qsrq;
        this.zzrq = zzrq;
        this.userid = userid;
        this.geom = geom;
        this.description = description;
        this.ssmapid = ssmapid;
    }

    // Leaves id and every string field null and both int fields zero until the setters fill them.
    public Track() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public String getQsrq() {
        return qsrq;
    }

    public void setQsrq(String qsrq) {
        this.qsrq = qsrq;
    }

    public String getZzrq() {
        return zzrq;
    }

    public void setZzrq(String zzrq) {
        this.zzrq = zzrq;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getGeom() {
        return geom;
    }

    public void setGeom(String geom) {
        this.geom = geom;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSsmapid() {
        return ssmapid;
    }

    public void setSsmapid(int ssmapid) {
        this.ssmapid = ssmapid;
    }
}
