/*
 * Lists devices and pipelines found around a center point and opens a detailed list for the chosen
 * kind. The fragment is both view and model for RangeQueryPresenter: initData loads entity and
 * field config and the center point, then calls doRangeQuery, and the presenter reads its inputs
 * back through the getters here. Service replies reach doAsyncTask and go to the presenter's
 * parsers by task code, and results are shown through setRangeQueryList, doQueryDetailResult or
 * queryEntityByDetail. Clicking a row looks up the matching entity's table names and starts a
 * detail search, whose result is shown in QueryListFragment on the view stack given to
 * setViewStack.
 */
package com.jalnorex.zpubquery.rangequery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Entity;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpub_query.R;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubquery.rangequery.adapter.RangeQueryResultAdapter;
import com.jalnorex.zpubquery.rangequery.bean.RangeQueryBean;
import com.jalnorex.zpubquery.rangequery.presenter.RangeQueryContract;
import com.jalnorex.zpubquery.rangequery.presenter.RangeQueryPresenter;
import com.jalnorex.zpubquery.zhquery.fragment.QueryListFragment;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;

import java.util.ArrayList;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

/**
 * 范围查询fragment
 */
public class RangeQueryFragment extends BaseFragment implements RangeQueryContract.IRangeQueryView, RangeQueryContract.IRangeQueryModel, View.OnClickListener{


    private RangeQueryContract.IRangeQueryPresenter m_QueryPresenter;
    /**
     * Created on the first getInstance call and reused afterwards; nothing in this class resets
     * it.
     */
    private static  RangeQueryFragment rangeQueryFragment;
    private IViewStack m_ViewStack;
    private ListView m_RangeQueryListView;
    private List<Fld> m_listFldAll;
    private ImageView m_btnBack;
    /**
     * Center of the range search, taken from getObject when it is a GeoPoint; otherwise it keeps
     * its previous value, which may be null.
     */
    private GeoPoint m_centerPoint;
    /**
     * Table names of the entity matched on item click, returned to the presenter through
     * getTabNamee and getTabNamec.
     */
    private String m_sTabNamee;
    private String m_sTabNamec;
    /**
     * Set from the clicked row and read back by the presenter through getMajor, getMinor and
     * getLayer.
     */
    private int m_iMajor;
    private int m_iMinor;
    private int m_iLayer;
    private ApplicationBase m_Application;
    private DataSourceEngine m_dataSourceEngine;
    private QueryListFragment m_QueryListFragment;
    private List<Entity> m_listEnttiyAll;
    //适配器
    private RangeQueryResultAdapter m_ResultAdapter;
    private List<RangeQueryBean> m_listRangeQueryBean;

    public static RangeQueryFragment getInstance() {

        if (rangeQueryFragment == null) {

            rangeQueryFragment = new RangeQueryFragment();
        }
        return rangeQueryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter gets this fragment as both view and model, and it must exist before
        // initData calls doRangeQuery.
        m_QueryPresenter = new RangeQueryPresenter(getActivity(), this);
        m_QueryPresenter.setViewAndModel(this,this);
        // Default target for detail results; setQueryListFragment can replace it.
        m_QueryListFragment = new QueryListFragment();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        try{
            m_RangeQueryListView = m_ContentView.findViewById(R.id.lv_fldReslut);
            TextView tvContext = m_ContentView.findViewById(R.id.toolbar_context);
            m_btnBack = m_ContentView.findViewById(R.id.toolbar_back);
            tvContext.setText("范围查询");
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {
        try{
            // The list and adapter are rebuilt on every call, so each visit starts from an empty
            // result list before the new range query is sent.
            m_listRangeQueryBean = new ArrayList<>();
            m_ResultAdapter = new RangeQueryResultAdapter(m_listRangeQueryBean,getActivity());
            m_Application = (ApplicationBase) getActivity().getApplication();
            m_dataSourceEngine = new DataSourceEngine(m_Application, true);
            m_listEnttiyAll =  m_Application.getEntityCfg().getEntityList();
            // All field definitions are loaded up front and handed to the presenter through
            // getFldList.
            m_listFldAll = m_dataSourceEngine.getFldManagerConstant().queryAllFld();
            if (getObject() instanceof GeoPoint)
            {
                m_centerPoint =(GeoPoint) getObject();
            }
            m_RangeQueryListView.setAdapter(m_ResultAdapter);
            m_QueryPresenter.doRangeQuery();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        try{
            super.onHiddenChanged(hidden);
            if(!hidden)
            {
                // Showing the fragment again reruns the whole setup and range query, which picks
                // up a new center point passed through getObject.
                initData();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void initListener() {
        m_btnBack.setOnClickListener(this);
        m_RangeQueryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try{
                    RangeQueryBean bean = m_listRangeQueryBean.get(position);
                    // The bean holds these as strings; a non-numeric value throws, the catch
                    // swallows it, and the click ends there.
                    m_iMajor = Integer.valueOf(bean.getMajor());//专业
                    m_iMinor = Integer.valueOf(bean.getMinor());//子专业
                    m_iLayer = Integer.valueOf(bean.getLayer());//图层

                    // The first entity matching both major and minor supplies the table names;
                    // layer is not compared. With no match, the detail search is not run.
                    boolean bFound = false;
                    for (int i =0;i< m_listEnttiyAll.size();i ++)
                    {
                        Entity entity = m_listEnttiyAll.get(i);
                        if (m_iMajor == entity.getMajor()&& m_iMinor == entity.getMinor() )
                        {
                            m_sTabNamee = entity.getNamee();
                            m_sTabNamec = entity.getNamec();
                            bFound = true;
                            break;
                        }
                    }
                    if (!bFound)
                    {
                        return;
                    }
                    // The list stays disabled until doAsyncTask gets a reply, which blocks
                    // repeated clicks while a detail search is running.
                    m_RangeQueryListView.setEnabled(false);
                    m_QueryPresenter.doRangeQueryDetailSearch();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_range_query;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() ==  R.id.toolbar_back)
        {
            FragmentStack.getInstance().removeFragment(getFragmentManager());
        }
    }

    /**
     * Must be set before detail results arrive, because doQueryDetailResult and
     * queryEntityByDetail both show the list fragment on this stack.
     */
    public void setViewStack( IViewStack viewStack)
    {
        m_ViewStack = viewStack;
    }

    public void setQueryListFragment( QueryListFragment queryListFragment)
    {
        m_QueryListFragment = queryListFragment;
    }

    @Override
    public int getMajor() {
        return m_iMajor;
    }

    @Override
    public int getMinor() {
        return m_iMinor;
    }

    @Override
    public int getLayer() {
        return m_iLayer;
    }

    @Override
    public List<Fld> getFldList() {
        return m_listFldAll;
    }

    @Override
    public List<Fldvalue> getFldValueList(String sTabName) {
        try {
            return  m_dataSourceEngine.getFldValuesManagerConstant().queryFldValueListByTabName(sTabName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the lookup throws, null is returned instead of the exception.
        return null;
    }

    @Override
    public String getTabNamec() {
        return m_sTabNamec;
    }

    @Override
    public String getTabNamee() {
        return m_sTabNamee;
    }

    @Override
    public GeoPoint getCenterPoint() {
        return m_centerPoint;
    }

    @Override
    public void showToast(String sMsg) {
        if(getActivity()!=null)
        {
            Toast.makeText(getActivity(),sMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setRangeQueryList(List<RangeQueryBean> listRangeQuery) {
        try{
            // An empty result keeps the rows already shown and only shows a toast; a non-empty one
            // replaces all rows.
            if(listRangeQuery.size() >0)
            {
                m_listRangeQueryBean.clear();
                m_listRangeQueryBean.addAll(listRangeQuery);
                m_ResultAdapter.notifyDataSetChanged();
            }else {
                showToast("周边没有搜索到设备或者管线！");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void doQueryDetailResult(List<CurrentTableInfo> currentTableInfoList) {
        try{
            // Null or empty detail results open nothing.
            if(currentTableInfoList != null && currentTableInfoList.size() >0)
            {
                //展示查询界面
                m_QueryListFragment.setIViewStack(m_ViewStack);
                m_ViewStack.showFragment(m_QueryListFragment, currentTableInfoList);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void queryEntityByDetail(QueryModel queryModel) {
        try{
            // The list is opened only when the model carries attribute info.
            if (queryModel != null && queryModel.getAttributeItemInfo() != null) {

                m_QueryListFragment.setIViewStack(m_ViewStack);
                m_ViewStack.showFragment(m_QueryListFragment, queryModel);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    @Override
    public void doAsyncTask(String s, Object o, String s1) {
        try{
            // Re-enabled first for every task code, unknown ones included, so the list can be
            // clicked again after any reply.
            m_RangeQueryListView.setEnabled(true);
            // For both known codes the result object is cast to String; other codes are ignored.
            switch (s){
                //范围查询
                case CxServiceNoDef.bufferstat:
                    m_QueryPresenter.parseRangeQueryResult((String) o);
                    break;
                //详细查询
                case CxServiceNoDef.querybybuffer:
                    m_QueryPresenter.parseRangeDetailResult((String) o);
                    break;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
