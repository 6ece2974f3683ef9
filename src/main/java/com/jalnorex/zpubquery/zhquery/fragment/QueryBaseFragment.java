/*
 * Shows a paged pull-to-refresh list of query results for the QueryModel handed in as the
 * fragment's object, and opens a record's attribute form when a row is tapped. initView builds the
 * data-source engine and the presenter from the saved network/local preference. queryNetWorkData
 * asks the presenter for pages of 15 rows, and doAsyncTask routes each reply, by service number,
 * to the presenter's result handlers together with m_pager. A row tap assembles a CurrentTableInfo
 * holding field definitions and dictionaries, plus child-table rows and media when working
 * offline. It then pushes either the single attribute form or the collection list, through
 * m_ViewStack when set, otherwise through FragmentStack.
 */
package com.jalnorex.zpubquery.zhquery.fragment;

import android.view.View;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.EntityNo;
import com.jalnorex.zcommon.struct.Pnt;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zpub_query.R;
import com.jalnorex.zpubattributes.fragment.AttributeCollectListFragment;
import com.jalnorex.zpubattributes.fragment.AttributeFragment;
import com.jalnorex.zpubattributes.inter.IAttributeView;
import com.jalnorex.zpubattributes.model.AttValueInfo;
import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubbas.listener.OnBackClickListener;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.bean.business.Media;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;
import com.jalnorex.zpubdb.constant.DBConstant;
import com.jalnorex.zpubdb.engine.DataSoucreEngineConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubquery.searcharound.presenter.SearchAroundCotract;
import com.jalnorex.zpubquery.zhquery.adapter.QueryListItemAdapter;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;
import com.jalnorex.zpubquery.zhquery.model.QueryitemInfo;
import com.jalnorex.zpubquery.zhquery.presenter.QueryBaseConstant;
import com.jalnorex.zpubquery.zhquery.presenter.QueryBasePresenter;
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
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zcommon.pub.CxPubDef;

public class QueryBaseFragment extends PullToRefreshListViewBaseFragment<HashMap>
        implements QueryBaseConstant.IViewDelegate, IViewStack {

    /**
     * 记录当前页码值
     */
    private int m_iCurrIndex;
    /**
     * When null, navigation falls back to FragmentStack inside R.id.container_main. getPreFragment
     * has no such fallback.
     */
    public IViewStack m_ViewStack;
    /**
     * Set by the subclass before initData runs. Used to convert offline child-table rows into
     * key/value maps, and handed to the list adapter and to the collection fragment.
     */
    public IAttributeView m_AttributeView;
    private QueryBaseConstant.ServiceDelegate m_serviceDelegate;
    private DataSoucreEngineConstant m_DataSoucreEngine;
    /**
     * Read from shared preferences in initView, defaulting to true. False selects the offline
     * branch of doClickListItem, which loads child tables.
     */
    private Boolean m_bDateSourceNet;
    private SearchAroundCotract.ISearchAroundModel m_Model;
    /**
     * The main-table entry is always in attValueInfoMap, so a size of 1 means no child tables were
     * added. Online this is always the case. Offline with two non-main items the size is 3, which
     * opens the collection list.
     */
    public static final int Table_Count = 1;

    /**
     * Cached from getObject() by queryNetWorkData. It stays null until the first query, yet the
     * click handlers, the adapter and getCardFld all read it.
     */
    private QueryModel m_QueryModel;
    private QueryListFragment m_QueryListFragment;

    public void setIViewStack(IViewStack m_ViewStack) {
        this.m_ViewStack = m_ViewStack;
    }

    public void setModel(SearchAroundCotract.ISearchAroundModel m_Model) {
        this.m_Model = m_Model;
    }

    /**
     * 设置 query_list fragment
     *
     * @param m_QueryListFragment
     */
    public void setQueryListFragment(QueryListFragment m_QueryListFragment) {
        this.m_QueryListFragment = m_QueryListFragment;
    }


    @Override
    public void callback() {
        // Back handling removes this fragment, through the view stack if one is set.
        removeFrgament();
    }

    @Override
    protected void initView() {
        try {
            // The stored value is cast to Boolean. With no saved preference the network source is
            // used.
            this.m_bDateSourceNet = (Boolean) SPUtil.get(getActivity(), DBConstant.SP_KEY_DATASOURCE_NET, true);
            this.m_DataSoucreEngine = new DataSourceEngine(((ApplicationBase) getActivity().getApplication()), m_bDateSourceNet);
            this.m_serviceDelegate = new QueryBasePresenter(getActivity(), this, m_DataSoucreEngine, m_bDateSourceNet);
            // The engine and presenter are built before delegating to super.initView(), so both
            // fields are already set when later callbacks such as queryNetWorkData use them.
            super.initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initData() {
        try {
            // A null m_AttributeView throws here. The catch below swallows it, and the preference
            // write and super.initData() are then skipped.
            this.m_AttributeView.initData();
            SPUtil.put(getActivity(), "Is_New", 3);
            super.initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        try {
            super.onHiddenChanged(hidden);
            // 隐藏控件后再次查询数据源显示
            if (!hidden)
                queryNetWorkData(this.m_iCurrIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            this.m_AttributeView.initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryNetWorkData(int currIndex) {
        try {
            // With no object nothing happens and m_iCurrIndex keeps its old value. An object that
            // is not a QueryModel still updates the index but sends no request.
            if (null != this.getObject()) {
                this.m_iCurrIndex = currIndex;
                if (this.getObject() instanceof QueryModel) {
                    this.m_QueryModel = (QueryModel) this.getObject();
                    // 获取查询参数，调用接口
                    Map map = this.m_QueryModel.getMap();
                    AttributeItemInfo itemInfo = this.m_QueryModel.getAttributeItemInfo();

                    // Page size is fixed at 15, and this fragment is passed as the callback. The
                    // model's AttributeItemInfo must be non-null, because its major and minor are
                    // read here.
                    this.m_serviceDelegate.queryNextLists(this.m_QueryModel.getServiceNo(), itemInfo.getMajor(), itemInfo.getMinor(), map, currIndex, 15, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doAsyncTask(String serviceNo, Object data, String cacheKey) {
        try {
            // Service numbers other than the three cases are ignored. A null serviceNo makes the
            // switch throw, and the catch below only prints it.
            switch (serviceNo) {
                case CxServiceNoDef.Query:
                    // 查询
                    this.m_serviceDelegate.dealQueryListResult(data, this.m_pager);
                    break;
                case CxServiceNoDef.PerimeterSearchByLyr:
                    // Perimeter search and buffer search share the same result handler.
                    this.m_serviceDelegate.dealSearchAroundListResult(data, this.m_pager);
                    break;
                case CxServiceNoDef.querybybuffer:
                    this.m_serviceDelegate.dealSearchAroundListResult(data, this.m_pager);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // Only list_item is handled in this class. Location and delete clicks are delegated to
            // the presenter with the same list view and model.
            if (id == R.id.list_item) {
                this.doClickListItem(v, this.m_refreshView, this.m_QueryModel);
            } else if (id == R.id.location_btn) {
                this.m_serviceDelegate.doClickLocation(getActivity(), v, this.m_refreshView, this.m_QueryModel);
            } else if (id == R.id.delete_btn) {
                this.m_serviceDelegate.doClickDelete(getActivity(), v, this.m_refreshView, this.m_QueryModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在查询/周边/足迹的item事件里把本地的查询实现出来
     *
     * @param view
     * @param m_refreshView
     * @param model
     */
    public void doClickListItem(View view, PullToRefreshListView m_refreshView, QueryModel model) {
        try {
            //获取表单信息
            int position = m_refreshView.getRefreshableView().getPositionForView(view);
            HashMap hashMap = (HashMap) m_refreshView.getRefreshableView().getAdapter().getItem(position);
            //2、根据当前采集项中的tabname去查询字段和字典
            List<Fld> currFldList = m_DataSoucreEngine.getFldManagerConstant().queryCurrFldList(model.getAttributeItemInfo().getNamee());
            List<Fldvalue> FldValueList = m_DataSoucreEngine.getFldValuesManagerConstant().queryFldValueListByTabName(model.getAttributeItemInfo().getNamee());
            //1、向业务表单界面传递list列表里的主键id和项
            CurrentTableInfo tableInfo = new CurrentTableInfo();
            // The id goes through String.valueOf and then Long.valueOf. A missing "id" becomes the
            // text "null", which throws NumberFormatException; the outer catch then opens nothing.
            tableInfo.setId(Long.valueOf(String.valueOf(hashMap.get("id"))));
            tableInfo.setSurveyitem(model.getAttributeItemInfo());
            tableInfo.setTabname(model.getAttributeItemInfo().getNamee());
            tableInfo.setTabnameC(model.getAttributeItemInfo().getNamec());
            tableInfo.setTabIcon(model.getAttributeItemInfo().getIcon());
            tableInfo.setFldList(currFldList);
            tableInfo.setFldValueList(FldValueList);

            // ---------------------主表
            AttValueInfo mainValueInfo = new AttValueInfo();
            mainValueInfo.setMap(hashMap);
            mainValueInfo.setFldColumList(currFldList);
            // State 0 marks the main-table entry. Child entries get state 1.
            mainValueInfo.setState(0);
            mainValueInfo.setFldValueColumFldVal(FldValueList);

            Map<AttributeItemInfo, AttValueInfo> attValueInfoMap = new HashMap();
            //--- 刚进来的时候把主表数据传给主表
            attValueInfoMap.put(model.getAttributeItemInfo(), mainValueInfo);
            // Only the local data source adds child tables. Online, the map keeps just the main
            // entry, which always leads to the single attribute form.
            if (!m_bDateSourceNet) {
                // 不联网，主项跟子项分离
                // 通过 major和minor去调用方法组合list列表数据
                List<QueryitemInfo> surveyitemsList = QueryUtil.getSurveyitemsList(model.getAttributeItemInfo().getMajor(), model.getAttributeItemInfo().getMinor());
                // Sorts ascending by disporder, so child entries are added in display order.
                Collections.sort(surveyitemsList, new Comparator<QueryitemInfo>() {
                    @Override
                    public int compare(QueryitemInfo o1, QueryitemInfo o2) {
                        return o1.getDisporder() - o2.getDisporder();
                    }
                });
                for (int i = 0; i < surveyitemsList.size(); i++) {
                    QueryitemInfo item = surveyitemsList.get(i);
                    //添加的时候将主表这一项排除掉
                    if (item.getIsmaintable() != 1) {
                        AttValueInfo cValueInfo = new AttValueInfo();
                        AttributeItemInfo citem = QueryUtil.convert(item);

                        //(1)根据tabname查询字段表和字典表
                        List likeGlidList = GreenDaoMethod.getInstance().queryForEq(Fld.class, "tabname", item.getNamee());
                        List tabValueList = GreenDaoMethod.getInstance().queryForEq(Fldvalue.class, "tabname", item.getNamee());
                        //(2)根据tabname和主表id同步查询Business表
                        Map<String, Object> m = new HashMap<String, Object>();
                        // Child rows are linked to the record by a glid value equal to the main
                        // record's id.
                        m.put("glid", tableInfo.getId());
                        List queryForFieldValues = GreenDaoMethod.getInstance().queryForFieldValues(citem.getNamee(), m);
                        //--- 显示子表
                        List<Map> likelist = new ArrayList();
                        // When isadd is 1, every matching row becomes one map in a list. Otherwise
                        // only the first row is used, and a null object is passed on when there is
                        // none.
                        if (citem.getIsadd() == 1) {
                            //多行
                            for (int j = 0; j < queryForFieldValues.size(); j++) {
                                Object o = queryForFieldValues.get(j);
                                likelist.add(m_AttributeView.getColumKeyValue(o, likeGlidList, tabValueList));
                            }
                            cValueInfo.setListItems(likelist);
                        } else {
                            Object o = null;
                            if (queryForFieldValues.size() > 0) {
                                o = queryForFieldValues.get(0);
                            }
                            cValueInfo.setMap(m_AttributeView.getKeyValue(o, likeGlidList, tabValueList));
                        }
                        //查询多媒体
                        queryMedia(citem, cValueInfo, tableInfo);
                        //(3)将数据填充
                        cValueInfo.setFldColumList(likeGlidList);
                        cValueInfo.setFldValueColumFldVal(tabValueList);
                        cValueInfo.setState(1);
                        attValueInfoMap.put(citem, cValueInfo);
                    }
                }
            }


            tableInfo.setAttValueInfoMap(attValueInfoMap);

            if (tableInfo.getAttValueInfoMap().size() == Table_Count) {
                //跳转业务查询列表
                AttributeFragment.getInstance().setIViewStack(this.m_ViewStack);
                // The title bar is configured only when this preference is true; it defaults to
                // false.
                if ((Boolean) SPUtil.get(getActivity(), "Is_RightMenu_Show", false)) { // 默认情况下隐藏状态
                    View titleLayout = BaseFragment.getInstance().initViewFromApp(getActivity());
                    AttributeFragment.getInstance().setTitleViewLayout(titleLayout);
                    int major = tableInfo.getSurveyitem().getMajor();
                    int minor = tableInfo.getSurveyitem().getMinor();
                    // && binds tighter than ||, so the test reads: major is the point value, or
                    // major is the line value with minor 1 or 2. A point with minor 5 shows the
                    // right button; a line with minor 3 hides it.
                    if (major == Integer.parseInt(CxPubDef.MAJOR_PNT) || major == Integer.parseInt(CxPubDef.MAJOR_LINE) && (minor == 1 || minor == 2)) {
                        BaseFragment.getInstance().setTitleRightBtnVisible(View.VISIBLE);
                    } else
                        BaseFragment.getInstance().setTitleRightBtnVisible(View.GONE);

                    BaseFragment.getInstance().setTitleName(tableInfo.getTabnameC());
                    BaseFragment.getInstance().setTitleRightBtnBg(ViewUtil.queryResourceID(getActivity(), "ic_worklist_bg", "mipmap"));
                    BaseFragment.getInstance().setOnBackClickListener(new OnBackClickListener() {
                        @Override
                        public void callback() {
                            // This listener removes the top fragment through FragmentStack with
                            // this fragment's manager, whatever m_ViewStack holds.
                            FragmentStack.getInstance().removeFragment(QueryBaseFragment.this.getFragmentManager());
                        }
                    });
                    BaseFragment.getInstance().setTitleRightBtnClickListener(new TitleRightBtnClickListener() {
                        @Override
                        public void onRightClick(EntityNo no, Pnt pnt) {
                            // The right button posts the EntityNo it receives to the default
                            // EventBus.
                            EventBus.getDefault().post(no);
                        }
                    });

                    EntityNo entityNo = new EntityNo();
                    // The long record id is narrowed to int here.
                    entityNo.setId((int) tableInfo.getId());
                    entityNo.setMajor(tableInfo.getSurveyitem().getMajor());
                    entityNo.setMinor(tableInfo.getSurveyitem().getMinor());
                    BaseFragment.getInstance().initListenerFromApp(entityNo, null);
                }
                showFragment(AttributeFragment.getInstance(), tableInfo);
            } else {
                //跳转集合图查询
                AttributeCollectListFragment.getInstance().setIViewStack(this);
                AttributeCollectListFragment.getInstance().setAttributeView(m_AttributeView);
                showFragment(AttributeCollectListFragment.getInstance(), tableInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseAdapter getAdapter() {
        // Built from the current m_listData, card fields and model. getCardFld needs m_QueryModel;
        // when it is null, an empty field list is used.
        return new QueryListItemAdapter(getActivity(), this.m_listData, this.m_AttributeView,this.getCardFld(),this.m_QueryModel);
    }

    @Override
    public void showFragment(Fragment fragment, Object o) {
        try {
            // This pattern repeats in the next three methods: with no view stack, FragmentStack
            // acts on this fragment's own manager.
            if (this.m_ViewStack == null) {
                FragmentStack.getInstance().showFragment(R.id.container_main, getFragmentManager(), fragment, o);
            } else {
                this.m_ViewStack.showFragment(fragment, o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeFrgament() {
        try {
            if (this.m_ViewStack == null) {
                FragmentStack.getInstance().removeFragment(this.getFragmentManager());
            } else {
                this.m_ViewStack.removeFrgament();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeFrgament(Fragment fragment) {
        try {
            if (this.m_ViewStack == null) {
                FragmentStack.getInstance().removeFragment(this.getFragmentManager(), fragment);
            } else {
                this.m_ViewStack.removeFrgament(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBack() {
        // Same behaviour as removeFrgament(): the top fragment is removed.
        try {
            if (this.m_ViewStack == null) {
                FragmentStack.getInstance().removeFragment(this.getFragmentManager());
            } else {
                this.m_ViewStack.removeFrgament();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Fragment getPreFragment() {
        // There is no null check or catch. m_ViewStack must be set, or a NullPointerException
        // reaches the caller.
        return this.m_ViewStack.getPreFragment();
    }

    // 查询卡片显示字段并按显示顺序排序
    private List<Fld> getCardFld() {
        // On any failure the list stays empty, so the adapter shows no card fields.
        List<Fld> cardFldList = new ArrayList<Fld>();
        try {
            cardFldList = this.m_DataSoucreEngine.getFldManagerConstant().queryIsMcardFldList(this.m_QueryModel.getAttributeItemInfo().getNamee());
            Collections.sort(cardFldList, new Comparator<Fld>() {
                @Override
                public int compare(Fld o1, Fld o2) {
                    // Ascending dispOrder, subtracted directly.
                    return o1.getDispOrder() - o2.getDispOrder();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardFldList;
    }

    /**
     * 查询多媒体
     *
     * @param cItemInfo
     * @param mapList
     * @param tableInfo
     * @throws Exception
     */
    public void queryMedia(AttributeItemInfo cItemInfo, AttValueInfo mapList, CurrentTableInfo tableInfo) throws Exception {
        try {
            Map<String, Object> m2 = new HashMap<String, Object>();
            // Media rows are matched on the parent record id plus the child item's major and
            // minor.
            m2.put("glid", tableInfo.getId());
            m2.put("glmajor", cItemInfo.getMajor());
            m2.put("glminor", cItemInfo.getMinor());
            List queryForFieldValuesMedia = GreenDaoMethod.getInstance().queryForFieldValues(Media.class, m2);
            // Any failure is caught here, so setMediaList is skipped and nothing is thrown to the
            // caller despite the throws clause.
            mapList.setMediaList(queryForFieldValuesMedia);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
