package com.jalnorex.zpubuicontainer.constant;

/**
 * 类的作用描述: 存放固定的mapKey名称
 */
public interface MapKeyConstant {

    /**
     * http:
     */
    String MAP_KEY_HTTP = "http:";
    /**
     * https:
     */
    String MAP_KEY_HTTPS = "https:";

    /**
     * name
     */
    String MAP_KEY_NAME = "name";
    /**
     * url
     */
    String MAP_KEY_URL = "url";
    /**
     * title
     */
    String MAP_KEY_TITLE = "title";
    /**
     * total
     */
    String MAP_KEY_TOTAL = "total";
    /**
     * type
     */
    String MAP_KEY_TYPE = "type";
    /**
     * item
     */
    String MAP_KEY_ITEM = "item";
    /**
     * object
     */
    String MAP_KEY_OBJECT = "object";
    /**
     * index
     */
    String MAP_KEY_INDEX = "index";
    /**
     * position
     */
    String MAP_KEY_POSITION = "position";
    /**
     * list
     */
    String MAP_KEY_LIST = "list";
    /**
     * pager
     */
    String MAP_KEY_PAGER = "pager";
    /**
     * data
     */
    String MAP_KEY_DATA = "data";
    /**
     * html网页链接
     */
    String MAP_KEY_HTML = "html";
}
