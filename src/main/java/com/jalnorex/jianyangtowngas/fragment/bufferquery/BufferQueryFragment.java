/*
 * Shows the rows returned by a point or line buffer statistics request and opens a detail list for
 * a tapped row. initData reads a map passed in through getObject, with "type" ("1" point, "2"
 * line), "points" and "radius", and hands them to BufferQueryPresenter. The presenter sends the
 * request with this fragment as callback, so doAsyncTask receives the reply and passes it back for
 * parsing, which ends in setRangeQueryList. A tap matches the row to an entity configuration by
 * major and minor. The presenter then builds a QueryModel that queryEntityByDetail shows through
 * the view stack.
 */
package com.jalnorex.jianyangtowngas.fragment.bufferquery;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.ThisApplication;
import com.jalnorex.zcommon.struct.Entity;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubquery.rangequery.adapter.RangeQueryResultAdapter;
import com.jalnorex.zpubquery.rangequery.bean.RangeQueryBean;
import com.jalnorex.zpubquery.zhquery.fragment.QueryListFragment;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;
import com.jalnorex.zpubuicontrols.progressbar.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BufferQueryFragment extends FunctionFragment implements
        BufferQueryContract.IBufferView{

    private static BufferQueryFragment m_Instance;
    private TextView tv_Title;
    private ListView m_RangeQueryListView;
    private List<RangeQueryBean> m_listRangeQueryBean;
    private RangeQueryResultAdapter m_ResultAdapter;

    /**
     * Raw type; created in initView, so it must exist before initData sends a request.
     */
    private BufferQueryContract.IBufferQueryPresenter m_BufferQueryPresent;
    /**
     * The same map the presenter built for the last buffer request; row taps add "layer" to it
     * before the detail search.
     */
    private HashMap<String,Object> m_ParamMap;

    private List<Entity> m_listEntityAll;
    private String m_sTabNameC,m_sTabNameE;
    private IViewStack m_ViewStack;

    private QueryListFragment m_QueryListFragment;
    public static BufferQueryFragment getInstance(){
        if(m_Instance==null){
            m_Instance=new BufferQueryFragment();
        }
        return m_Instance;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_range_query2;
    }

    @Override
    protected void initView() {
        try {
            tv_Title=(TextView) findView(R.id.toolbar_context);
            tv_Title.setText("范围查询");
            m_RangeQueryListView=(ListView) findView(R.id.lv_listView);
            // This fragment is passed both as the async callback and, through setViewAndModel, as
            // the view.
            m_BufferQueryPresent=new BufferQueryPresenter(getContext(),this);
            m_BufferQueryPresent.setViewAndModel(this);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setViewStack(IViewStack mViewStack) {
        m_ViewStack=mViewStack;
    }

    @Override
    protected void initData() {
        Object object=getObject();
        HashMap<String,Object> mHashMap=null;

        // One list fragment per initData, reused for every row's detail view.
        m_QueryListFragment=new QueryListFragment();

        m_listEntityAll=ThisApplication.getInstance().getEntityCfg().getEntityList();
        m_listRangeQueryBean=new ArrayList<>();
        // The adapter keeps this list instance, so setRangeQueryList refills it in place instead
        // of replacing it.
        m_ResultAdapter=new RangeQueryResultAdapter(m_listRangeQueryBean,getActivity());
        m_RangeQueryListView.setAdapter(m_ResultAdapter);

        // Without a map or a "type" entry, no request is sent and the loading dialog is not shown.
        if (object instanceof Map) {
            mHashMap=(HashMap) getObject();
            String sBuffterType=(String) (mHashMap).get("type");
            if (sBuffterType != null) {
                switch (sBuffterType) {
                    case "1":
                        tv_Title.setText("点缓冲区统计");

                        List<GeoPoint> listPnts=(List<GeoPoint>)(mHashMap).get("points");
                        Float fBufferWidth=(Float) mHashMap.get("radius");
                        m_BufferQueryPresent.doPntBufferQuery(listPnts,fBufferWidth);

                        break;
                    case "2":
                        tv_Title.setText("线缓冲区统计");

                        List<GeoPoint> listLines=(List<GeoPoint>)(mHashMap).get("points");
                        Float fLineBufferWidth=(Float) mHashMap.get("radius");
                        m_BufferQueryPresent.doLineBufferQuery(listLines,fLineBufferWidth);
                        break;
                    default:
                        break;
                }
                // Shown after the request is dispatched; doAsyncTask closes it when the reply
                // arrives.
                LoadingDialogUtil.showLoadingDialog(getContext(), true, false, "正在查询");
            }

        }

    }

    @Override
    public void initListener() {
        m_RangeQueryListView.setOnItemClickListener((parent, view, position, id) -> {
            RangeQueryBean queryBean=m_listRangeQueryBean.get(position);
            // The detail query reuses the buffer request's xy, gtype, gr and r and adds the tapped
            // row's layer.
            m_ParamMap.put("layer", queryBean.getLayer());

            // Entities are matched on major and minor compared as strings. If nothing matches, no
            // detail search is run.
            m_sTabNameE=null;
            m_sTabNameC=null;
            for(int k=0;k<m_listEntityAll.size();k++){
                Entity entity=m_listEntityAll.get(k);
                if(String.valueOf(entity.getMajor()).equals(queryBean.getMajor())&&
                        (String.valueOf(entity.getMinor()).equals(queryBean.getMinor()))){
                    m_sTabNameE= entity.getNamee();
                    m_sTabNameC=entity.getNamec();
                    break;
                }
            }

            if(m_sTabNameE==null){
                showToast("未找到对应的图层配置！");
                return;
            }

            //开始查询提交数据
            m_BufferQueryPresent.doBufferQueryDetailSearch(queryBean);
        });
    }


    @Override
    public void onClick(View v) {
        int nViewId=v.getId();
        if(nViewId==R.id.toolbar_back){
            callback();
            // Cleared after callback so the next getInstance builds a fresh fragment with a new
            // presenter.
            m_Instance = null;
        }
    }

    @Override
    public void doAsyncTask(String xCode, Object object, String xMsg) {
        LoadingDialogUtil.closeLoadingDialog();
        String sResult=object.toString();
        // The presenter ignores replies of two characters or fewer, such as "[]", so the dialog
        // closes with no rows and no message.
        m_BufferQueryPresent.parseBufferQueryResult(sResult);
    }

    @Override
    public void setRangeQueryList(List<RangeQueryBean> queryBeanList) {
        try {
            // An empty list keeps the rows already shown and only shows a message.
            if(queryBeanList.size()>0){
                m_listRangeQueryBean.clear();
                m_listRangeQueryBean.addAll(queryBeanList);
                m_ResultAdapter.notifyDataSetChanged();
            }else{
                showToast("周边没有搜索到设备或者管线！");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void queryEntityByDetail(QueryModel model) {
        try {
            // m_ViewStack must have been set through setViewStack before a row is tapped.
            if(model!=null&&model.getAttributeItemInfo()!=null){
                m_ViewStack.showFragment(m_QueryListFragment, model);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Null until a row tap finds a matching entity; read by the presenter for the detail query.
     */
    @Override
    public String getNameC() {
        return m_sTabNameC;
    }

    @Override
    public String getNameE() {
        return m_sTabNameE;
    }

    @Override
    public void setQueryParamMap(HashMap<String, Object> paramsMap) {
        m_ParamMap=paramsMap;
    }

    @Override
    public HashMap<String, Object> getQueryParamMap() {
        return m_ParamMap;
    }




}
