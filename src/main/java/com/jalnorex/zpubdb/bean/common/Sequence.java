/*
 * Maps one row of the sequence table as a greenDAO entity with a hand-written constructor and
 * accessors.
 */
package com.jalnorex.zpubdb.bean.common;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Unique;

/**
 * Each of glmajor, glminor and glid gets its own unique descending index, so no two rows may share
 * a value in any one of them. SQLite still allows several rows whose glid is null.
 */
@Entity(
        nameInDb = "sequence",
        indexes = {
                // 可以设置自动创建的索引
                @Index(value = "glmajor DESC", unique = true),
                @Index(value = "glminor DESC",unique = true),
                @Index(value = "glid DESC",unique = true),
        },
        createInDb = true,
        generateConstructors = false, // 是否生成所有字段的构造函数
        generateGettersSetters = false  // 是否生成getter和setter方法
)
public class Sequence {
    @Id
    private Long id;
    @Unique
    private int glmajor;
    private int glminor;
    // Boxed, unlike the two int columns, so it can be stored as null.
    private Long glid;

    public Sequence(Long id, int glmajor, int glminor, Long glid) {
        this.id = id;
        this.glmajor = glmajor;
        this.glminor = glminor;
        this.glid = glid;
    }

    public Sequence() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Long getGlid() {
        return glid;
    }

    public void setGlid(Long glid) {
        this.glid = glid;
    }
}
