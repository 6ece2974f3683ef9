/*
 * Holds one selectable entry for a popup dialog: the text to display, an extra tag string carried
 * with it, and a selected flag. Text and tag start as empty strings, and the setters store
 * whatever is passed, null included.
 */
package com.jalnorex.zpubuibas.view.PopupDialog.model;

/**
 * 文件描述：PopupDialog使用的Item
 */
public class PopupDlgItem {
    /**
     * 显示内容
     */
    private String m_sDispValue = "";
    /**
     * 附带内容
     */
    private String m_sTag = "";
    /**
     * 是否选中
     */
    private boolean isSelect;
    public void setDispValue(String value){
        this.m_sDispValue = value;
    }

    public void setTag(String value){
        this.m_sTag = value;
    }

    public String getDispValue(){
        return this.m_sDispValue;
    }

    public String getTag(){
        return this.m_sTag;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
