/*
 * Pairs the buffer-query view and presenter. The presenter builds and sends point or line buffer
 * requests and parses their results. The view shows the result rows, supplies the chosen layer's
 * names and stores the request parameters that the detail search reuses.
 */
package com.jalnorex.jianyangtowngas.fragment.bufferquery;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubquery.rangequery.bean.RangeQueryBean;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;

import java.util.HashMap;
import java.util.List;

public interface BufferQueryContract {

    interface IBufferQueryPresenter<V extends IBufferView> {
        /**设置View*/
        void setViewAndModel(V view);

        /**解析缓冲区查询结果*/
        void parseBufferQueryResult(String result);

        /**点状要素缓冲区查询*/
        void doPntBufferQuery(List<GeoPoint> listGeoPoint, float radius_eps4490);

        /**线状要素缓冲区统计*/
        void doLineBufferQuery(List<GeoPoint> listGeoPoint, float radius_eps4490);

        /**要素缓冲区查询结果查看详情*/
        void doBufferQueryDetailSearch(RangeQueryBean rangeQueryBean);
    }

    /**
     * Extends CxCallBack so the same view also receives the asynchronous request results.
     */
    interface IBufferView extends CxCallBack {
        /**设置缓冲区查询结果*/
        void setRangeQueryList(List<RangeQueryBean> queryBeanList);

        String getNameC();

        String getNameE();

        /**
         * Set by the presenter when it sends a buffer request; read back when it builds the detail
         * query.
         */
        void setQueryParamMap(HashMap<String, Object> paramMap);

        HashMap<String, Object> getQueryParamMap();

        void showToast(String sMsg);

        void queryEntityByDetail(QueryModel model);

        void setViewStack(IViewStack m_ViewStack);

    }
}
