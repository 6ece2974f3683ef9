/*
 * Declares the three roles of the range query screen. The model supplies the center point, the
 * layer, major and minor values, the table names and the field lists. The presenter builds buffer
 * queries from these and parses the response text. The view shows toasts, the category list and
 * the detail results. The presenter gets its model and view through setViewAndModel, and its other
 * methods read both, so that call must come first.
 */
package com.jalnorex.zpubquery.rangequery.presenter;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubbas.presenter.CommonContract;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;
import com.jalnorex.zpubquery.rangequery.bean.RangeQueryBean;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;

import java.util.List;

public interface RangeQueryContract {


    interface IRangeQueryModel extends CommonContract.BaseModel {

        /**
         * 中心点坐标
         */
        GeoPoint getCenterPoint();

        /**
         * 层级
         */
        int getLayer();

        /**
         * 大类
         */
        int getMajor();

        /**
         * 小类
         */
        int getMinor();

        /**
         * 中文表名
         */
        String getTabNamec();

        /**
         * 英文表名
         */
        String getTabNamee();

        /**
         * 字段列表
         */
        List<Fld> getFldList();

        /**
         * 指定表的字段值
         */
        List<Fldvalue> getFldValueList(String tabName);
    }

    /**
     * Generic over the model and view types so that an implementation can narrow what
     * setViewAndModel accepts; RangeQueryPresenter implements it as a raw type.
     */
    interface IRangeQueryPresenter<M extends IRangeQueryModel, V extends IRangeQueryView> {
        void setViewAndModel(M model, V view);

        /**
         * 范围查询
         */
        void doRangeQuery();

        /**
         * 详细搜索
         */
        void doRangeQueryDetailSearch();

        /**
         * 解析范围查询结果
         * @param info
         */
        void parseRangeQueryResult(String info);


        /**
         * 解析范围查询详情结果
         * @param detailData
         */
        void parseRangeDetailResult(String detailData);

        /**
         * 按钮点击事件
         */
        void onClick();

    }

    /**
     * Extends CxCallBack, so a view can be passed wherever a CxCallBack is expected.
     */
    interface IRangeQueryView extends CxCallBack {
        void showToast(String str);

        /**
         *  进行范围查询，显示查询到的类别列表
         */
        void setRangeQueryList(List<RangeQueryBean> listBean);

        /**
         *  根据搜索后的得到的详情去查询
         */
        void queryEntityByDetail(QueryModel queryModel);

        /**
         * 查询详情并展示列表
         */
        void doQueryDetailResult(List<CurrentTableInfo> detailArrayList);
    }

}
