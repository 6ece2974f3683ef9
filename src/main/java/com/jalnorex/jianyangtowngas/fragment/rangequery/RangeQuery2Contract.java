/*
 * Defines how the range-query screen and its presenter work together. The view starts a query with
 * map geometry, and the presenter sends it and later turns the asynchronous reply into a result
 * list for the view. The view also holds the last query's parameter map and the chosen layer's
 * table names. The presenter reads these back when it builds a detail query.
 */
package com.jalnorex.jianyangtowngas.fragment.rangequery;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubquery.rangequery.bean.RangeQueryBean;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;

import java.util.HashMap;
import java.util.List;

public interface RangeQuery2Contract {
    interface IRangeQuery2Presenter<V extends IRangeQuery2View> {
        /**
         * Must be called before any query method, because the presenter reports back only through
         * the view given here.
         */
        void setViewAndModel(V iRangeQuery2View);

        /**
         * 执行全屏查询
         */
        void doQueryFullScreen(MapView mapView);

        /**
         * 执行全图查询
         */
        void doQueryFullMap(MapView mapView);

        /**
         * 执行矩形查询
         *
         * @param listPoint
         */
        void doQueryRectangle(List<GeoPoint> listPoint);

        /**
         * 执行圆形查询
         *
         * @param listPoint
         * @param r
         */
        void doQueryCircle(List<GeoPoint> listPoint, float r);

        /**
         * 执行多边形查询
         *
         * @param listPoint
         */
        void doQueryPolygon(List<GeoPoint> listPoint);

        /**
         * 查询要素属性详情
         *
         * @param rangeQueryBean
         */
        void doRangeQueryDetailSearch(RangeQueryBean rangeQueryBean);

        /**
         * 解析范围查询的json
         *
         * @param result
         */
        void parseRangeQueryResult(String result);

    }

    /**
     * Extending CxCallBack lets the view receive the asynchronous reply, which it hands on to
     * parseRangeQueryResult.
     */
    interface IRangeQuery2View extends CxCallBack {
        /**
         * 由activity传入流程回转接口
         *
         * @param viewStack
         */
        void setViewStack(IViewStack viewStack);

        /**
         * 获取中文表名
         *
         * @return
         */
        String getNameC();

        /**
         * 获取英文表名
         *
         * @return
         */
        String getNameE();

        /**
         * 显示结果
         *
         * @param listRangeQuery
         */
        void setRangeQueryList(List<RangeQueryBean> listRangeQuery);

        /**
         * 显示查询出的详情
         *
         * @param queryModel
         */
        void queryEntityByDetail(QueryModel queryModel);

        /**
         * 保存查询条件
         *
         * @param paramMap
         */
        void setQueryParamMap(HashMap<String, Object> paramMap);

        /**
         * 获取查询条件
         *
         * @return
         */
        HashMap<String, Object> getQueryParamMap();


        /**
         * The presenter uses this for input errors, empty results and parse failures.
         */
        void showToast(String s);
    }

}
