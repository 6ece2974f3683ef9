/*
 * Lists the attached equipment of a record and opens the attribute screen for a chosen item.
 * initView creates the presenter and finds the list view. Each view-state restore then runs
 * initData, which reads the CurrentTableInfo passed to the fragment, builds the data-source
 * managers and asks the presenter to query with the record's child-info map. When doAsyncTask
 * receives the attached-equipment service number, it passes the response and m_attachList to the
 * presenter. notifyDataSetChanged shows that same list in the ListView. One shared instance is
 * created lazily and cleared in callback.
 */
package com.jalnorex.zpubattributes.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Entity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jalnorex.zpubattributes.R;
import com.jalnorex.zpubattributes.adapter.AttAttachAdapter;
import com.jalnorex.zpubattributes.constant.AttFldConstant;
import com.jalnorex.zpubattributes.constant.AttServiceNo;
import com.jalnorex.zpubattributes.model.AttValueInfo;
import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubattributes.presenter.AttAttachConstant;
import com.jalnorex.zpubattributes.presenter.AttAttachPresenter;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.manager.EntityManagerConstant;
import com.jalnorex.zpubdb.manager.FldManagerConstant;
import com.jalnorex.zpubdb.manager.FldValuesManagerConstant;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附属设备列表
 */
public class AttAttachFragment extends FunctionFragment implements AttAttachConstant.IViewDelegate {
    /**
     * Created in initView; query and doAsyncTask dereference it, so initView must run before
     * either of them.
     */
    protected AttAttachConstant.ServiceDelegate m_serviceDelegate;

    protected DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;
    protected EntityManagerConstant m_entityManagerConstant;
    protected FldManagerConstant m_fldManagerConstant;
    protected FldValuesManagerConstant m_fldValuesManagerConstant;

    /**
     * The argument handed to this fragment. Its child-info map supplies "major" and "minor" as
     * strings that are parsed to ints wherever they are used.
     */
    protected CurrentTableInfo m_currentTableInfo;

    protected ListView m_listView;

    /**
     * The adapter is built on this exact list object and the list is never replaced, so later
     * changes to it appear after a notify without a new adapter.
     */
    protected List<HashMap<String,Object>> m_attachList = new ArrayList<>();

    /**
     * Lazily created shared instance; getInstance keeps returning it until callback sets it back
     * to null.
     */
    protected static BaseFragment m_Instance;

    public static BaseFragment getInstance(){
        if (m_Instance == null){
            m_Instance = new AttAttachFragment();
        }

        return m_Instance;
    }

    @Override
    public void callback() {
        super.callback();
        // Clearing the shared instance makes the next getInstance build a fresh fragment.
        m_Instance = null;
    }

    /**
     * 加载布局文件
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.att_fragment_attach;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs on every view-state restore, so the data sources are rebuilt and the query is
        // re-sent each time the view is recreated.
        initData();
    }

    /**
     * 初始化ui组件
     */
    @Override
    protected void initView() {
        try {
            initTitle();

            // The presenter receives the activity and this fragment as its view delegate.
            m_serviceDelegate = new AttAttachPresenter(getActivity(),AttAttachFragment.this);
            //listView
            m_listView = (ListView) findView(R.id.listView);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // Order matters: query needs both m_currentTableInfo and the managers. Any exception
            // is only printed, which leaves the list empty.
            super.initData();
            /*表对应的实体类及子类信息*/
            m_currentTableInfo = (CurrentTableInfo) getObject();/* 传过来的参数 */
            /*初始化数据库*/
            initDataSource();
            query();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 初始化标题
     */
    protected void initTitle(){
        try {
            setTitle((ViewGroup) m_ContentView.findViewById(R.id.content),"附属设备",this);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 初始化数据库
     */
    protected void initDataSource() {
        try {
            // Builds an engine over the application, which must be an ApplicationBase, and takes
            // the four managers from it.
            DataSourceEngine dataSourceEngine = new DataSourceEngine((ApplicationBase) getActivity().getApplication(),true);
            m_dbOrNetDataSourcePubConstant = dataSourceEngine.getDbOrNetDataSourcePubConstant();

            m_entityManagerConstant = dataSourceEngine.getEntityManagerConstant();
            m_fldManagerConstant = dataSourceEngine.getFldManagerConstant();
            m_fldValuesManagerConstant = dataSourceEngine.getFldValuesManagerConstant();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    protected void query(){
        // Sends only the child-info map; the response comes back through doAsyncTask.
        m_serviceDelegate.query(m_currentTableInfo.getMapChildInfo(),AttAttachFragment.this);
    }

    @Override
    public void doAsyncTask(String serviceNo, Object input, String mSvc) {
        // Only the attached-equipment service number is handled; any other number is ignored.
        switch (serviceNo){
            case AttServiceNo.QueryAttachEqmInfo:
                // With "major" = "12", for example, parseInt gives 12. A missing or non-numeric
                // value throws NumberFormatException, and a null input throws on toString; neither
                // is caught in this method.
                m_serviceDelegate.dealQuery(Integer.parseInt((String) m_currentTableInfo.getMapChildInfo().get("major")),Integer.parseInt((String) m_currentTableInfo.getMapChildInfo().get("minor")),input.toString(),m_attachList);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only clicks on the list_item id open a record; other views are ignored.
            if (v.getId() == R.id.list_item){
                doClickListItem(v);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    protected void doClickListItem(View v) throws Exception{
        try {
            /*通过position获取当前点击的控件的表信息，到跳转到属性录入界面*/
            int index = m_listView.getPositionForView(v);//获取当前选中的条目

            HashMap<String,Object> selectMap = (HashMap<String, Object>) m_listView.getAdapter().getItem(index);
            JSONObject jsonObject = (JSONObject) selectMap.get("data");

            // Each row map keeps its record under "data" as a fastjson JSONObject. Round-tripping
            // it through a JSON string turns it into a String-to-String map.
            Map<String,String> map = JSONObject.parseObject(jsonObject.toJSONString(),new TypeReference<Map<String, String>>(){});
            /*重新获取：主，子表信息，数据*/
            CurrentTableInfo currentTableInfo = new CurrentTableInfo();
            /*设置中记录：主表或者子表对应的Major,minor*/
            AttributeItemInfo attributeItemInfo = new AttributeItemInfo();
            /*主表的major与minor*/
            Map maptempPp = m_currentTableInfo.getMapChildInfo();
            // The new screen is keyed by the parent record's major and minor, not by anything in
            // the clicked row.
            attributeItemInfo.setMajor(Integer.parseInt((String) maptempPp.get("major")));
            attributeItemInfo.setMinor(Integer.parseInt((String) maptempPp.get("minor")));
            currentTableInfo.setSurveyitem(attributeItemInfo);
            /*查询对应的表名信息*/
            Entity entity = m_entityManagerConstant.queryEntity(Integer.parseInt((String) maptempPp.get("major")),Integer.parseInt((String) maptempPp.get("minor")));
            /*头*/
            ((TextView)(AttributeFragment.getInstance().getContentView().findViewById(R.id.toolbar_context))).setText(entity.getNamec());
            /*查询所有字列表命据源*/
            List<Fld> fldColumList = m_fldManagerConstant.queryCurrFldListSort(entity.getTabAtt());
            /*设置当前参数*/
            Map<AttributeItemInfo,AttValueInfo> attributeItemInfoAttValueInfoMap = new HashMap<AttributeItemInfo,AttValueInfo>();
            AttValueInfo attValueInfo = new AttValueInfo();
            attValueInfo.setFldColumList(fldColumList);
            attValueInfo.setMap(map);
            // Opened in the query state (0) rather than an add or modify state.
            attValueInfo.setState(AttFldConstant.Att_State_Query);
            attributeItemInfoAttValueInfoMap.put(attributeItemInfo,attValueInfo);
            /*当前id*/
            currentTableInfo.setAttValueInfoMap(attributeItemInfoAttValueInfoMap);
            // The id comes from the row's "id" value. If it is absent, String.valueOf yields
            // "null", Long.valueOf throws, and the catch stops the navigation.
            currentTableInfo.setId(Long.valueOf(String.valueOf(map.get("id"))));
            currentTableInfo.setTabname(entity.getTabAtt());
            currentTableInfo.setTabnameC(entity.getNamec());
            currentTableInfo.setTabIcon("");
            /*当前所有字段的属性对象列表*/
            currentTableInfo.setFldList(fldColumList);

            // Shows the shared AttributeFragment in container_main with the rebuilt table info as
            // its argument.
            FragmentStack.getInstance().showFragment(R.id.container_main,getFragmentManager(), AttributeFragment.getInstance(),currentTableInfo);//跳转核心
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void notifyDataSetChanged(){
        try{
            /*获取适配器*/
            BaseAdapter adapter = (BaseAdapter) m_listView.getAdapter();
            // The first call creates the adapter over m_attachList; later calls only refresh it.
            if (adapter == null){
                AttAttachAdapter attachAdapter = new AttAttachAdapter(getActivity(),m_attachList);
                m_listView.setAdapter(attachAdapter);
            }else {
                adapter.notifyDataSetChanged();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public boolean useEventBus() {
        // Returns true to declare to the base fragment that this fragment uses the event bus, with
        // onEvent below as its subscriber.
        return true;
    }

    /**
     * 订阅event
     *
     * @param event
     */
    @Subscribe(priority=100, sticky=true,threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        event.getType();
    }
}
