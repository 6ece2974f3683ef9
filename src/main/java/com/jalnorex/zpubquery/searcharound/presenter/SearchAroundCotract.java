/*
 * Contract for the search-around screen: the presenter reads layers, center point and range from
 * the model, and pushes grouped layers, messages and a built query back to the view.
 */
package com.jalnorex.zpubquery.searcharound.presenter;

import com.jalnorex.zcommon.struct.Layer;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubbas.presenter.CommonContract;
import com.jalnorex.zpubdb.bean.mix.LayerRelation;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;

import java.util.List;

public interface SearchAroundCotract {

    interface ISearchAroundView {

        void setLayerRelationList(List<LayerRelation> layerRelationList);

        void showToast(String message);

        void showSnackBar(String message);

        void setSearchAroundResult(List<CurrentTableInfo> currentTableInfo);

        /**
         * The presenter hands the finished query here, together with the model that supplied its
         * center point and range, instead of running the query itself.
         */
        void dealQuerySearchEntity(QueryModel queryModel, ISearchAroundModel mModel);

    }

    interface ISearchAroundPresenter<M extends ISearchAroundModel, V extends ISearchAroundView> {

        void setViewAndModel(M model, V view);

        void sortLayerList();
        void doSearchAround();
    }

    interface ISearchAroundModel extends CommonContract.BaseModel {

        List<Layer> getLayerList();

        double[] getCenterPoint();

        int getRange();
    }
}
