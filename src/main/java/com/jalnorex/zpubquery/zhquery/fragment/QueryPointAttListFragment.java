/*
 * Shows a pull-to-refresh list of survey-point records taken from a query result, and opens a
 * tapped record's attributes for viewing. The query result arrives as the object returned by
 * getObject(), and is re-read whenever the fragment becomes visible again. initView builds the
 * toolbar, the "add new" button, the data source engine, the list presenter and the attribute
 * presenter; getAdapter and queryNetWorkData then fill the list from the result's row maps. A tap
 * on a row gathers field definitions, field values and, for a local data source, related survey
 * items and media into a CurrentTableInfo. That object is then shown through the injected
 * IViewStack, which setIViewStack must supply before initView runs.
 */
package com.jalnorex.zpubquery.zhquery.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.EntityNo;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zpub_query.R;
import com.jalnorex.zpubattributes.event.OpenToolEvent;
import com.jalnorex.zpubattributes.fragment.AttributeCollectListFragment;
import com.jalnorex.zpubattributes.fragment.AttributeFragment;
import com.jalnorex.zpubattributes.inter.IAttributeView;
import com.jalnorex.zpubattributes.model.AttValueInfo;
import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubattributes.presenter.AttributePresenter;
import com.jalnorex.zpubbas.listener.OnBackClickListener;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.bean.business.Media;
import com.jalnorex.zpubdb.bean.gis.Pnt;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;
import com.jalnorex.zpubdb.constant.DBConstant;
import com.jalnorex.zpubdb.engine.DataSoucreEngineConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubquery.zhquery.adapter.QueryListItemAdapter;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;
import com.jalnorex.zpubquery.zhquery.model.QueryitemInfo;
import com.jalnorex.zpubquery.zhquery.presenter.QueryPointAttListConstant;
import com.jalnorex.zpubquery.zhquery.presenter.QueryPointAttListPresenter;
import com.jalnorex.zpubquery.zhquery.util.QueryPointListInfo;
import com.jalnorex.zpubquery.zhquery.util.QueryUtil;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.listener.TitleRightBtnClickListener;
import com.jalnorex.zpubuibas.util.ViewUtil;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;
import com.jalnorex.zpubuicontainer.pulltorefresh.fragment.PullToRefreshListViewBaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single shared instance serves as the list view for the presenter and as a view stack for the
 * fragments it opens.
 */
public class QueryPointAttListFragment extends PullToRefreshListViewBaseFragment<HashMap> implements QueryPointAttListConstant.IViewDelegate, IViewStack {

    /**
     * Every IViewStack method below forwards to this field. It is also handed to
     * AttributePresenter in initView, so it must be set before then.
     */
    public IViewStack m_ViewStack;
    /**
     * Holds the row maps shown in the list and the query models matched to those rows. It is
     * refreshed in initView and each time the fragment is shown again.
     */
    private QueryPointListInfo m_QueryPointListInfo;
    private QueryPointAttListConstant.ServiceDelegate m_ServiceDelegate;
    private LinearLayout m_AddImgBtnLayout;
    /**
     * Read from preferences with a default of true. When false, doClickListItem also loads the
     * related survey items from the local database.
     */
    private Boolean m_bDateSourceNet;
    private DataSoucreEngineConstant m_DataSoucreEngine;
    private IAttributeView m_AttributeView;
    /**
     * The instance shared by getInstance; callback clears it so the next getInstance builds a new
     * fragment.
     */
    private static QueryPointAttListFragment m_Instance;
    public void setIViewStack(IViewStack viewStack) {
        m_ViewStack = viewStack;
    }

    /**
     * Creates the instance lazily on first use and returns the same object until callback resets
     * it.
     */
    public static QueryPointAttListFragment getInstance() {
        if (m_Instance == null) {
            m_Instance = new QueryPointAttListFragment();
        }
        return m_Instance;

    }

    /**
     * Called from the toolbar back button. Clearing the shared instance after the base handling
     * means a later getInstance starts from a new fragment.
     */
    @Override
    public void callback() {
        super.callback();
        m_Instance = null;
    }


    /**
     * When the reused fragment is shown again, it re-reads the passed object and redisplays its
     * rows at the current page. This way a new query result replaces the old list without
     * rebuilding the view.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            m_QueryPointListInfo = (QueryPointListInfo) getObject();
            if (m_QueryPointListInfo.getMapList() != null) {
                m_ServiceDelegate.showList(m_QueryPointListInfo.getMapList(), m_pager);
            }
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.attribute_query_point_list_layout;
    }
    /**
     * The number of entries in the assembled attribute map that opens the single attribute view
     * directly. A local source with one related survey item gives 1 and opens AttributeFragment.
     * Three items, or the network source, where the map stays empty at 0, open
     * AttributeCollectListFragment.
     */
    public static final int Table_Count = 1;
    @Override
    protected void initView() {

        // All setup sits in one try block, so any failure prints the stack trace and skips
        // super.initView at the end.
        try {
            FragmentActivity activity;
            activity = getActivity();
            ViewGroup viewGroup = (ViewGroup) m_ContentView
                    .findViewById(R.id.query_list_scrollview);

            // The toolbar is inserted at index 0 of the container so that it sits above the list.
            View headView = LayoutInflater.from(activity).inflate(
                    R.layout.common_toolbar_layout, viewGroup, false);
            TextView titleName = (TextView) headView.findViewById(R.id.toolbar_context);
            titleName.setText("调查点列表");
            ImageView backBtn = (ImageView) headView.findViewById(R.id.toolbar_back);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback();
                }
            });
            viewGroup.addView(headView, 0);
            m_bDateSourceNet = (Boolean) SPUtil.get(getActivity(), DBConstant.SP_KEY_DATASOURCE_NET,true);
            m_DataSoucreEngine = new DataSourceEngine((ApplicationBase)getActivity().getApplication(),m_bDateSourceNet);
            m_ServiceDelegate = new QueryPointAttListPresenter(getActivity(),
                    this, m_DataSoucreEngine);

            // The presenter receives m_ViewStack as it is at this moment, so a view stack set
            // later does not reach it.
            m_AttributeView = new AttributePresenter(getActivity(),
                    getFragmentManager(), null,m_ViewStack);
            m_AttributeView.initData();

            // getAdapter and the click handlers read this field, so it has to be assigned here
            // before the base class setup runs.
            m_QueryPointListInfo = (QueryPointListInfo) getObject();
            m_AddImgBtnLayout = (LinearLayout) viewGroup.findViewById(R.id.add_img_btn_layout);
            View headView1 = LayoutInflater.from(getActivity()).inflate(R.layout.atttibute_list_item_head, null);

            TextView titleView = (TextView) headView1.findViewById(R.id.attribute_item_head_name);
            titleView.setText("新增调查项");

            ImageView img2 = (ImageView) headView1.findViewById(R.id.attribute_logo);
            img2.setBackgroundResource(R.mipmap.ic_newitem);
            m_AddImgBtnLayout.addView(headView1);

            View view=LayoutInflater.from(getActivity()).inflate(R.layout.atttibute_list_item_addnew, null);
            ImageView img = (ImageView) view.findViewById(R.id.attribute_list_item_addnew);

            // Posts an OpenToolEvent on the default EventBus, placed at the longitude and latitude
            // stored in preferences. Both default to "0", which parses to 0.0. A stored value that
            // is not a number throws inside the try and only prints a stack trace.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        OpenToolEvent open = new OpenToolEvent();
                        open.setOpen(true);
                        Pnt pnt = new Pnt();
                        double x = Double.valueOf(String.valueOf(SPUtil.get(getActivity(),"longitude",String.valueOf(0))));
                        double y = Double.valueOf(String.valueOf(SPUtil.get(getActivity(),"latitude",String.valueOf(0))));
                        pnt.setX(x);
                        pnt.setY(y);
                        open.setPnt(pnt);
                        EventBus.getDefault().post(open);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            viewGroup.addView(view);

            // Base setup runs last, after the presenters and the query result are ready.
            super.initView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns no adapter when the result has no query models. Otherwise every row is rendered with
     * the first query model and its card fields.
     */
    @Override
    public BaseAdapter getAdapter() {

        if (m_QueryPointListInfo.getQueryModelList() == null) {
            return null;
        }
        return new QueryListItemAdapter(getActivity(), m_listData, m_AttributeView,
                getCardFld(),m_QueryPointListInfo.getQueryModelList().get(0));
    }

    /**
     * The page argument is not used; the stored rows are redisplayed at the current page.
     */
    @Override
    public void queryNetWorkData(int i) {

        if (m_QueryPointListInfo.getMapList() != null) {
            m_ServiceDelegate.showList(m_QueryPointListInfo.getMapList(), m_pager);
        }

    }

    /**
     * Routes clicks by view id. Row taps are handled here, and location and delete clicks go to
     * the presenter together with the current query result.
     */
    @Override
    public void onClick(View v) {

        try {
            int id = v.getId();
            //点击list item
            if (id == R.id.list_item) {
                doClickListItem(v, m_refreshView);
            }
            //点击location
            else if (id == R.id.location_btn) {
                m_ServiceDelegate.doClickLocation(getActivity(), v, m_refreshView, m_QueryPointListInfo);
            }
            //点击delete
            else if (id == R.id.delete_btn) {
                m_ServiceDelegate.doClickDelete(getActivity(), v, m_refreshView, m_QueryPointListInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 列表显示字段
     *
     * @return 列表显示字段
     */
    private List<Fld> getCardFld() {

        List<Fld> listFld = new ArrayList<Fld>();
        try {
            listFld = m_DataSoucreEngine.getFldManagerConstant().queryIsMcardFldList(
                    m_QueryPointListInfo.getQueryModelList().get(0).getAttributeItemInfo().getNamee());

            //增加排序列
            Collections.sort(listFld, new Comparator<Fld>() {
                @Override
                public int compare(Fld o1, Fld o2) {
                    return o1.getDispOrder() - o2.getDispOrder();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listFld;
    }

    @SuppressWarnings("unchecked")
    public void doClickListItem(View view, PullToRefreshListView listView) {


        try {
            // The list view's position counts one header row, so position p maps to query model p
            // - 1. The list's own adapter resolves getItem(p) to the same row, so position 1 gives
            // query model 0 and the first row map.
            int position = listView.getRefreshableView().getPositionForView(view);
            QueryModel queryModel = m_QueryPointListInfo.getQueryModelList().get(position - 1);
            HashMap map = (HashMap) listView.getRefreshableView().getAdapter().getItem(position);

            //查询字段对照表
            List<Fld> listFldColFldVal = m_DataSoucreEngine.getFldManagerConstant().queryCurrFldList(
                    queryModel.getAttributeItemInfo().getNamee());       //查询字段
            List<Fldvalue> listFldValueColFldVal = m_DataSoucreEngine.getFldValuesManagerConstant()
                    .queryFldValueListByTabName(
                            queryModel.getAttributeItemInfo().getNamee());    //查询字段取值表
            CurrentTableInfo currentTableInfo = new CurrentTableInfo();
            // The row id comes from the row map's "_id" value through its string form. A missing
            // or non-numeric value throws and ends the click handling.
            currentTableInfo.setId(Long.valueOf(String.valueOf(map.get("_id"))));
            currentTableInfo.setSurveyitem(queryModel.getAttributeItemInfo());
            currentTableInfo.setTabname(queryModel.getAttributeItemInfo().getNamee());
            currentTableInfo.setTabnameC(queryModel.getAttributeItemInfo().getNamec());
            currentTableInfo.setTabIcon(queryModel.getAttributeItemInfo().getIcon());
            currentTableInfo.setFldList(listFldColFldVal);
            currentTableInfo.setFldValueList(listFldValueColFldVal);

            AttValueInfo mAttValueInfo = new AttValueInfo();
            mAttValueInfo.setMap(map);
            mAttValueInfo.setFldColumList(listFldColFldVal);
            // State 0 marks the tapped main record. Each related item added below is given state
            // 1.
            mAttValueInfo.setState(0);
            mAttValueInfo.setFldValueColumFldVal(listFldValueColFldVal);
            Map<AttributeItemInfo, AttValueInfo> valueInfoHashMap = new HashMap<>();

            // Related survey items are assembled only for the local data source; for the network
            // source the map stays empty.
            if (!m_bDateSourceNet) {

                List<QueryitemInfo> listQueryItemInfo=QueryUtil.getSurveyitemsList(queryModel.getAttributeItemInfo().getMajor(),
                        queryModel.getAttributeItemInfo().getMinor());
                //增加排序列
                Collections.sort(listQueryItemInfo, new Comparator<QueryitemInfo>() {
                    @Override
                    public int compare(QueryitemInfo o1, QueryitemInfo o2) {
                        return o1.getDisporder()-o2.getDisporder();
                    }
                });
            for (int i=0;i<listQueryItemInfo.size();i++){

                QueryitemInfo queryitemInfo=listQueryItemInfo.get(i);
                AttValueInfo itemInfo = new AttValueInfo();
                AttributeItemInfo attributeItemInfo=QueryUtil.convert(queryitemInfo);
                List<Fld> listFldColFldVal2 = GreenDaoMethod.getInstance().queryForEq(Fld.class,"tabname",queryitemInfo.getNamee());
                //字段取值集合
                List<Fldvalue> listFldValueColFldVal2 = GreenDaoMethod.getInstance().
                        queryForEq(Fldvalue.class,"tabname",queryitemInfo.getNamee());
                List<Map> listMap = new ArrayList<Map>();
                // A table that is not the main table is linked to the record through its glid
                // column. If it does not allow multiple records (isadd other than 1), only its
                // first match is used, or null when there is none, to build a single key/value
                // map. If it does, every match becomes one map in the item list. When there are no
                // matches, a map is built from null instead.
                if(queryitemInfo.getIsmaintable()!=1) {
                    Map<String, Object> mapWhere = new HashMap<String, Object>();
                    mapWhere.put("glid", currentTableInfo.getId());
                    List<Object> listQuery = GreenDaoMethod.getInstance().
                            queryForFieldValues(attributeItemInfo.getNamee(), mapWhere);
                    if(attributeItemInfo.getIsadd()!=1) {
                        Object object = null;
                        if (listQuery.size() > 0) {
                            object = listQuery.get(0);
                        }
                        Map map1 = m_AttributeView.getKeyValue(object, listFldColFldVal2, listFldValueColFldVal2);
                        itemInfo.setMap(map1);
                    }else {
                        if(listQuery.size()>0){
                            for (int ii = 0;ii<listQuery.size();ii++){
                                listMap.add(m_AttributeView.getColumKeyValue(listQuery.get(ii),listFldColFldVal2,listFldValueColFldVal2));
                                itemInfo.setListItems(listMap);
                            }
                        }else {
                            Map map1 = m_AttributeView.getKeyValue(null, listFldColFldVal2, listFldValueColFldVal2);
                            itemInfo.setMap(map1);
                        }
                    }
                }
                else {
                    // The main table is looked up by the record's own _id rather than by glid.
                    Map<String, Object> mapGlid = new HashMap<String, Object>();
                    mapGlid.put("_id", currentTableInfo.getId());
                    List<Object> listQueryGlid = GreenDaoMethod.getInstance().
                            queryForFieldValues(attributeItemInfo.getNamee(), mapGlid);
                    Object objectGlid = null;
                    if (listQueryGlid.size() > 0) {
                        objectGlid = listQueryGlid.get(0);
                    }
                    Map map1 = m_AttributeView.getKeyValue(objectGlid, listFldColFldVal2, listFldValueColFldVal2);
                    itemInfo.setMap(map1);
                }
                // Attaches the media linked to this record and to the item's major/minor type.
                queryMedia(attributeItemInfo,itemInfo,currentTableInfo);
                itemInfo.setFldColumList(listFldColFldVal2);
                itemInfo.setFldValueColumFldVal(listFldValueColFldVal2);
                itemInfo.setState(1);
                valueInfoHashMap.put(attributeItemInfo, itemInfo);
            }
            }
            currentTableInfo.setAttValueInfoMap(valueInfoHashMap);
            // Exactly one assembled entry opens the attribute form directly; any other count opens
            // the collection list.
            if (currentTableInfo.getAttValueInfoMap().size() == Table_Count) {
                AttributeFragment.getInstance().setIViewStack(m_ViewStack);
                // Title bar changes apply only when the right-menu preference is true; it defaults
                // to false.
                boolean bRightMenu = (boolean)
                        SPUtil.get(getActivity(), "Is_RightMenu_Show", false);
                if (bRightMenu) {
                    View titleViewLayout = BaseFragment.getInstance()
                            .initViewFromApp(getActivity());
                    AttributeFragment.getInstance().setTitleViewLayout(titleViewLayout);
                    int
                            major =
                            currentTableInfo.getSurveyitem().getMajor();
                    int
                            minor =
                            currentTableInfo.getSurveyitem().getMinor();

                    //右侧菜单图标作为创建附属按钮
                    if (major == 1 ||
                            (major == 2 &&
                                    (minor == 1 || minor == 2))) {
                        //可以创建关联项，显示创建关联按钮
                        BaseFragment.getInstance().setTitleRightBtnVisible(View.VISIBLE);

                    } else {
                        //不可创建关联项，隐藏创建关联按钮
                        BaseFragment.getInstance().setTitleRightBtnVisible(View.GONE);
                    }
                    String titleName = currentTableInfo.getTabnameC();
                    BaseFragment.getInstance().setTitleName(titleName);
                    BaseFragment.getInstance().setTitleRightBtnBg(
                            ViewUtil.queryResourceID(getActivity(), "ic_worklist_bg", "mipmap"));
                    // Back from the attribute form pops the top fragment from the shared
                    // FragmentStack.
                    BaseFragment.getInstance().setOnBackClickListener(new OnBackClickListener() {

                        @Override
                        public void callback() {
                            FragmentStack.getInstance().removeFragment(
                                    getFragmentManager());
                        }
                    });

                    // The right button posts the clicked entity id on the EventBus for another
                    // component to handle.
                    BaseFragment.getInstance().setTitleRightBtnClickListener(new TitleRightBtnClickListener() {
                        @Override
                        public void onRightClick(EntityNo id, com.jalnorex.zcommon.struct.Pnt point) {
                            EventBus.getDefault().post(id);
                        }
                    });

                    // Identifies the opened record by id, major and minor, so the app-level
                    // listeners act on this record.
                    EntityNo id = new EntityNo();
                    id.setId((int) currentTableInfo.getId());
                    id.setMajor(currentTableInfo.getSurveyitem().getMajor());
                    id.setMinor(currentTableInfo.getSurveyitem().getMinor());
                    BaseFragment.getInstance().initListenerFromApp(id, null);

                }

                showFragment(AttributeFragment.getInstance(), currentTableInfo);
            } else {
                // The collection list uses this fragment as its view stack, so its navigation
                // passes through here to m_ViewStack.
                AttributeCollectListFragment.getInstance().setIViewStack(this);
                AttributeCollectListFragment.getInstance().setAttributeView(m_AttributeView);
                showFragment(AttributeCollectListFragment.getInstance(), currentTableInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据id和表类型查询媒体信息
     *
     * @param itemTableInfo
     * @param attributeInfo
     * @throws Exception
     */
    public void queryMedia(AttributeItemInfo itemTableInfo,
                           AttValueInfo attributeInfo, CurrentTableInfo currentTableInfo) throws Exception {

        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("glid", currentTableInfo.getId());
            map.put("glmajor", itemTableInfo.getMajor());
            map.put("glminor", itemTableInfo.getMinor());
            List<Media> listMyMedia =
                    GreenDaoMethod.getInstance().
                            queryForFieldValues(Media.class, map);
            attributeInfo.setMediaList(listMyMedia);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each navigation method forwards unchanged to the view stack set through setIViewStack.
     */
    @Override
    public void showFragment(Fragment fragment, Object mObject) {
        m_ViewStack.showFragment(fragment, mObject);
    }
    @Override
    public void removeFrgament() {
        m_ViewStack.removeFrgament();

    }
    @Override
    public void removeFrgament(Fragment mFragment) {
        m_ViewStack.removeFrgament(mFragment);

    }
    /**
     * Back removes the top fragment of the injected view stack.
     */
    @Override
    public void onBack() {
        m_ViewStack.removeFrgament();
    }
    @Override
    public Fragment getPreFragment() {
        return m_ViewStack.getPreFragment();
    }

}
