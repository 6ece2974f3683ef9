/*
 * Constants for the search-around feature: radius choices from 50 to 500, and the preference keys
 * under which the range, layer and radius selections are saved.
 */
package com.jalnorex.zpubquery.searcharound.define;

public class SearchAroundDefine {

    public static final int RANGE_FIFTY = 50;
    public static final int RANGE_HUNDRED = 100;
    public static final int RANGE_HUNDRED_AND_FIFTY = 150;
    public static final int RANGE_TWO_HUNDRED = 200;
    public static final int RANGE_THREE_HUNDRED = 300;
    public static final int RANGE_FIVE_HUNDRED = 500;

    public static final String RANGE_QUERY_RADIUS = "range_query_radius";// 保存范围搜索选择框选择状态
    public static final String LAYER_CHOOSE = "layer_choose";// 保存环绕搜索图层选择框选择状态
    public static final String RANGE_CHOOSE = "range_selected";// 保存环绕搜索半径下拉选择框状态
    
}
