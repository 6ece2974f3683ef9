/*
 * Groups the view, model and presenter roles for drawing on the map: the model supplies the map
 * view and a content view, and the presenter draws lines and points.
 */
package com.jalnorex.zpubmap.map;

import android.view.View;

import com.jalnorex.zcommon.struct.Lin;
import com.jalnorex.zcommon.struct.Pnt;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubbas.presenter.CommonContract;

public interface MapDrawContract {
    interface IMapDrawView {
    }

    interface IMapDrawModel extends CommonContract.BaseModel {
        MapView getMapView();

        View getContentView();
    }

    interface IMapDrawPresenter {
        /**
         * 画线
         */
        void drawLine(Lin lin);

        /**
         * 画点
         */
        void drawPnt(Pnt pnt);

    }
}
