/*
 * Bundles what an image step needs: the attribute presenter to report to, a picture type, the
 * field the image belongs to and the image file path. Each member is a plain getter or setter.
 */
package com.jalnorex.zpubattributes.model;

import com.jalnorex.zpubattributes.presenter.AttributePresenter;
import com.jalnorex.zpubdb.bean.sys.Fld;

/**
 * 类描述 图片信息实体
 *
 */

public class ImageInfo {
    public AttributePresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(AttributePresenter presenter) {
        this.presenter = presenter;
    }

    private AttributePresenter presenter;

    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    /**
     * Plain int with no range check; 0 until set.
     */
    private int picType;

    public Fld getFld() {
        return fld;
    }

    public void setFld(Fld fld) {
        this.fld = fld;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    private Fld fld;

    private String imagePath;
}
