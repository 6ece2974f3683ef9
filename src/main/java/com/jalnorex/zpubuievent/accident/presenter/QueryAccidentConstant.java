package com.jalnorex.zpubuievent.accident.presenter;

import android.widget.GridView;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.media.DocUpDown;
import com.jalnorex.zpubbas.presenter.CommonContract;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;

import java.util.List;

/**
 * Contract between the event edit screen's presenter and its view.
 */
public interface QueryAccidentConstant {
    /* 服务
     */
    interface ServiceDelegate extends CommonContract.IPresenter {
        /**
         * 查询媒体
         * @param patEvent
         * @param docUpDown
         * @param cb
         */
        void queryMedia(PatEvent patEvent, DocUpDown docUpDown, CxCallBack cb);
        /**
         * 处理查询媒体
         * @param json
         */
        void dealQueryMedia(Object json, List adapter2Data, List videoAdapterData, GridView gvPhoto, GridView gvVideo);
        /**
         * 创建媒体
         * @param patEvent
         * @param docUpDown
         * @param upFilePaths
         * @return
         */
        boolean createMedia(PatEvent patEvent, DocUpDown docUpDown, List<String> upFilePaths);
        /**
         * 处理创建媒体
         * @param json
         * @param docUpDown
         */
        void dealCreateMedia(Object json, DocUpDown docUpDown, PatEvent patEvent, CxCallBack cb);
        /**
         * 处理创建媒体2
         */
        void dealCreateMedia2(Object result, PatEvent patEvent, DocUpDown docUpDown, CxCallBack cb);
        /**
         * 删除媒体
         * @param id
         * @param cb
         */
        void deleteMedia(String id, CxCallBack cb);
        /**
         * 删除事件
         * @param patEvent
         * @param cb
         */
        void deletePatEvent(PatEvent patEvent, CxCallBack cb);
        /**
         * 更新事件
         * @param patEvent
         * @param cb
         */
        void updatePatEvent(PatEvent patEvent, CxCallBack cb);
        /**
         * 处理更新事件
         * @param json
         * @return
         */
        boolean dealUpdatePatEvent(Object json);
        /**
         * 更新匹配事件成功
         */
        void updateAccidentSucess();
        /**
         * Works in the background and reports through the presenter's handler message instead of a
         * return value.
         */
        void compressFiles(String path, String yyyy_MM, String dbVal);
        /**
         * Returns the event last passed to updatePatEvent, or null if none has been.
         */
        PatEvent getUpdatePatEvent();
    }

    /**
     * Adds nothing beyond the common model contract.
     */
    interface BaseModel extends CommonContract.BaseModel {
    }

    /* 视图
     */
    interface IViewDelegate extends CommonContract.CommonView {
        /*
         * 获取事件类型的值字典值
         */
        int getAccidentTypeDbValue();
        /**
         * 是否需要填充事件类型详情
         */
        boolean needSjlb();
        void onUpdateSuccess();
        /**
         * 更新图片gv数据
         */
        void notifyDataSetChangedGridView();
        /**
         * 更新视频gv数据
         */
        void notifyDataSetChangedVideoGridView();
    }
}
