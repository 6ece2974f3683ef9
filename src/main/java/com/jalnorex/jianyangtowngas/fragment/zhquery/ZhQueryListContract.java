/*
 * Declares the view and presenter roles of the combined query list: the presenter builds
 * place-name, road and intersection queries, parses their JSON replies, and hands lists of
 * CommonBean rows to the model through setList.
 */
package com.jalnorex.jianyangtowngas.fragment.zhquery;

import com.jalnorex.jianyangtowngas.fragment.zhquery.bean.CommonBean;
import com.jalnorex.zcommon.activity.CxCallBack;

import java.util.List;

import javax.security.auth.callback.Callback;

public interface ZhQueryListContract {
    /**
     * Extends the javax Callback marker interface, so an implementing fragment can also be passed
     * wherever a Callback is expected.
     */
    interface IZhQueryListModel extends Callback {
        void setList(List<CommonBean> m_List);
    }

    interface IZhQueryListPresenter<M extends IZhQueryListModel> {
        void doQueryDm(String mc, String bm, CxCallBack cxCallBack);                        //地名查询
        void parseQueryDm(String json);
        void queryAttDm(int id, CxCallBack cxCallBack);

        void doQueryDl(String mc, String bm, CxCallBack cxCallBack);                        //道路查询
        void parseQueryDl(String json);
        void queryAttDl(int id, CxCallBack cxCallBack);

        void doQueryLk(String mc, String bm, CxCallBack cxCallBack);                            //路口查询
        void parseQueryLk(String json);
        void queryAttLk(int id, CxCallBack cxCallBack);
    }
}
