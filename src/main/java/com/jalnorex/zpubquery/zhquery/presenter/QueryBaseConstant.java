/*
 * Contract for the query list screen, grouping the model, view and presenter interfaces.
 * QueryBasePresenter implements ServiceDelegate: it builds each query, turns the result into a map
 * with "list" and "pager" entries and passes it to IViewDelegate.showData. Row clicks on the
 * pull-to-refresh list arrive through doClickLocation and doClickDelete with the clicked view.
 */
package com.jalnorex.zpubquery.zhquery.presenter;

import android.app.Activity;
import android.view.View;

import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zpubattributes.inter.IAttributeView;
import com.jalnorex.zpubbas.model.Pager;
import com.jalnorex.zpubbas.presenter.CommonContract;
import com.jalnorex.zpubdb.bean.gis.Pnt;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：定位列表契约类
 */
public interface QueryBaseConstant {

    interface BaseModel extends CommonContract.BaseModel {

    }

    interface IViewDelegate extends CommonContract.CommonView {

        /**
         * Receives the map the presenter builds, with the rows under "list" and the Pager under
         * "pager".
         */
        void showData(HashMap map);

        /**
         * The presenter passes an empty list here to clear the rows before it moves the map to a
         * located object.
         */
        void resetList(List<HashMap> listMap);
    }

    interface ServiceDelegate extends CommonContract.IPresenter {

        /**
         * dcxNo selects the branch: the two perimeter service numbers send params unchanged, the
         * Query number builds a filter, and any other value sends nothing.
         */
        void queryNextLists(String dcxNo, int major, int minor, Map params, int pageNo, int pageSize, CxCallBack cxCallBack);

        void dealQueryListResult(Object result, Pager pager);

        void dealSearchAroundListResult(Object result, Pager pager);

        void doClickLocation(Activity activity, View v, PullToRefreshListView lv, QueryModel queryModel);

        void doClickDelete(Activity activity, View v, PullToRefreshListView lv, QueryModel queryModel);

        void queryDcxList(List<Pnt> pntList, IAttributeView attributeView, Pager pager);
    }
}
