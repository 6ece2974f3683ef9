/*
 * Contract for a point attribute list screen, grouping the model, view and presenter interfaces.
 * The view shows a map and can reset its rows, and the presenter shows a list of maps with a pager
 * and handles location and delete clicks on rows of a pull-to-refresh list.
 */
package com.jalnorex.zpubquery.zhquery.presenter;

import android.app.Activity;
import android.view.View;

import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.jalnorex.zpubbas.model.Pager;
import com.jalnorex.zpubbas.presenter.CommonContract;
import com.jalnorex.zpubquery.zhquery.util.QueryPointListInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface QueryPointAttListConstant {
    interface BaseModel extends CommonContract.BaseModel {

    }

    interface IViewDelegate extends CommonContract.CommonView {

        void showData(HashMap map);

        void resetList(List<HashMap> listMap);
    }

    interface ServiceDelegate extends CommonContract.IPresenter {

        /**
         * Receives rows that are already fetched, together with their pager, instead of running a
         * query itself.
         */
        void showList(List<Map> mapList, Pager pager);

        /**
         * Row clicks carry a QueryPointListInfo in place of the QueryModel used by
         * QueryBaseConstant.
         */
        void doClickLocation(Activity activity, View v, PullToRefreshListView lv, QueryPointListInfo listInfo);

        void doClickDelete(Activity activity, View v, PullToRefreshListView lv, QueryPointListInfo listInfo);
    }
}
