/*
 * The contract between a polling track presenter and its view. The view supplies the data source
 * engine and, for editing, a layer id. The presenter creates tracks from a MyLocation, saves them
 * locally, and keeps separate start times for track creation and for upload parameters.
 */
package com.jalnorex.zpubtrack.service.presenter;

import com.jalnorex.zmap.location.MyLocation;
import com.jalnorex.zpubbas.presenter.CommonContract;
import com.jalnorex.zpubdb.engine.DataSourceEngine;

public interface TrackPollingConstant {
    interface IViewDelegate extends CommonContract.CommonView {

        DataSourceEngine getDataSourceEngine();

        /**
         * 获取图层id；
         * 编辑专用
         * @return
         */
        int getiSsmapid();
    }

    interface BaseModel extends CommonContract.BaseModel {

    }

    /**
     * createTrackData and createOffInLine take mRefrequency before mRecycle, which is the reverse
     * of the order in TrackPatrolConstant's createTrackData.
     */
    interface PresenterDelegate extends CommonContract.IPresenter {
        /**
         * 创建轨迹
         */
        void createTrackData(int mRefrequency, int mRecycle, MyLocation myLocation);

        /***
         * 轨迹本地保存
         */
        void createLocalData() throws Exception;

        /**
         * 弹框关闭后创建新轨迹
         */
        void createOffInLine(int mRefrequency, int mRecycle, MyLocation myLocation);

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
         * 设置开始时间 用于上传网络参数
         */
        void setsQsrqTime(String str);

        /**
         * 获取开始时间 用于上传网络参数
         */
        String getsQsrqTime();

    }
}
