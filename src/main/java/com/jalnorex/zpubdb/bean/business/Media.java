package com.jalnorex.zpubdb.bean.business;

/**
 * 本地多媒体记录，表 MEDIA。glid/glmajor/glminor 指向所属的业务记录，
 * title 为字段名（或 zp/photo），filepath 为文件路径。与服务端的 zcommon.struct.Media 不同。
 */
public class Media {
    private Long id;
    private Long glid;    //所属记录id
    private int glmajor;    //所属大类
    private int glminor;    //所属小类
    private String title;    //字段名
    private String filepath;    //文件路径

    public Media(Long id, Long glid, int glmajor, int glminor, String title, String filepath) {
        this.id = id;
        this.glid = glid;
        this.glmajor = glmajor;
        this.glminor = glminor;
        this.title = title;
        this.filepath = filepath;
    }

    public Media() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGlid() {
        return glid;
    }

    public void setGlid(Long glid) {
        this.glid = glid;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
