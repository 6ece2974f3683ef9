/*
 * The contract between the patrol track view and its presenter. The view supplies the data source
 * engine and a close callback. The presenter samples points, uploads or stores segments, and
 * manages the point buffer, start time and reference position.
 */
package com.jalnorex.zpubtrack.service.presenter;

import com.jalnorex.zpubbas.presenter.CommonContract;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubtrack.model.TrackPatrolStart;

public interface TrackPatrolConstant {
    interface IViewDelegate extends CommonContract.CommonView {
        /**
         * 获取数据源引擎
         *
         * @return
         */
        DataSourceEngine getDataSourceEngine();

        void closePatrolCallBack();

    }

    interface BaseModel extends CommonContract.BaseModel {

    }

    interface PresenterDelegate extends CommonContract.IPresenter {
        /**
         * Implementations receive these as iMil and iTable: each pass sleeps iMil / iTable ms, and
         * a segment is built once iTable points are buffered.
         */
        void createTrackData(int mRecycle, int mRefrequency, TrackPatrolStart messages);

        /**
         * 巡检上传轨迹
         */
        void createTrack(TrackPatrolStart messages) throws Exception;

        /***
         * 轨迹本地保存
         */
        void createLocalData() throws Exception;

        /**
         * 清空缓存点集合
         */
        void clearCollMessage();

        /**
         * 返回缓存集合状态
         */
        boolean isNullPoint();

        /**
         * 设置开始时间 用于创建轨迹
         */
        void setsStartTime(String str);

        /**
         * 获取开始时间 用于创建轨迹
         */
        String getsStartTime();

        /**
         * 设置原始坐标 W84
         */
        void setsPos(String str);
    }
}
