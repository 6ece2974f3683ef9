/*
 * Builds a combined query screen: it shows one or two type dropdowns built from the
 * QueryConditionInfo returned by getObject, lays out an input widget for each field of the chosen
 * child table, and turns the filled-in values into a condition map that is handed to a result list
 * fragment. onResume rebuilds the dropdowns, and a selection calls refreshData, which loads the
 * Fld list either through the data-source engine's managers or from the local GreenDao store,
 * depending on the "Query_From" preference. Each widget is recorded in one of three Fld-keyed maps
 * that getQueryCondition later reads back, so a selection must have built the widgets before a
 * query click. Server results arriving through doAsyncTask are parsed by dealQueryInternet into
 * CurrentTableInfo rows.
 */
package com.jalnorex.zpubquery.zhquery.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Layer;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpub_query.R;
import com.jalnorex.zpubattributes.constant.AttFldConstant;
import com.jalnorex.zpubattributes.inter.IAttributeView;
import com.jalnorex.zpubattributes.inter.SpinnerClickListener;
import com.jalnorex.zpubattributes.model.AttValueInfo;
import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubattributes.presenter.AttributePresenter;
import com.jalnorex.zpubattributes.utils.EntityUtil;
import com.jalnorex.zpubbas.listener.OnBackClickListener;
import com.jalnorex.zpubbas.util.ActivityUtil;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.bean.business.Media;
import com.jalnorex.zpubdb.bean.gis.Pnt;
import com.jalnorex.zpubdb.bean.sys.Entity;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;
import com.jalnorex.zpubdb.constant.DBConstant;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSoucreEngineConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.manager.FldManagerConstant;
import com.jalnorex.zpubdb.manager.FldValuesManagerConstant;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubdb.model.ChildTable;
import com.jalnorex.zpubdb.model.ParentTable;
import com.jalnorex.zpubquery.zhquery.model.QueryConditionInfo;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;
import com.jalnorex.zpubquery.zhquery.model.QueryitemInfo;
import com.jalnorex.zpubquery.zhquery.util.QueryUtil;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.util.ViewUtil;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.query.WhereCondition;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

/**
 * 查询
 */
public class QueryFragment extends BaseFragment implements OnBackClickListener, View.OnClickListener {
    /**
     * Rebuilt by every initData call. The field and field-value managers serve the internet
     * branches of refreshData and getDbValueDispc and all of dealQueryInternet. getQueryCondition
     * also uses the value manager to map spinner text back to stored values, whatever the query
     * source.
     */
    private DataSoucreEngineConstant m_DataSoucreEngine;
    private DBOrNetDataSourcePubConstant m_DbOrNetDataSource;
    private FldManagerConstant m_FldManager;
    private FldValuesManagerConstant m_FldValuesManager;

    /**
     * Returned by getInstance. onCreateView overwrites it with whichever instance inflated a view,
     * so the static reference follows the most recently created view.
     */
    private static QueryFragment m_Instance;

    /**
     * Created once per onCreateView and reused both by queryClick and by dealQueryInternet, so
     * both paths show the same list fragment object.
     */
    private QueryListFragment m_QueryListFragment;

    /**
     * Reloaded from getObject on every onResume. getLayer, queryAttData and both selection
     * listeners read its parent tables and layer list.
     */
    private QueryConditionInfo m_QueryConditionInfo;

    private IViewStack m_ViewStack;

    private ViewGroup m_MenuSpinContent;

    private ViewGroup m_ViewGroupContent;

    private List<String> m_MainList;
    private Spinner m_MainSpinner;

    private Spinner m_SubSpinner;

    /**
     * Keys are ParentTable objects and values are their child lists. It is filled only when there
     * are several parent tables, and its insertion order matches m_MainList, so a main spinner
     * position can index the key set.
     */
    private LinkedHashMap m_Map;

    private View m_ViewMain;

    private View m_ViewSub;

    /**
     * Set only by itemSelectedListener. secondSelectedListener uses it to find the child list of
     * the chosen main type.
     */
    private ParentTable m_currMainType;

    /**
     * Set by either selection listener. Until a selection fires it stays null, and queryClick,
     * getLayer, queryInternet and dealQueryInternet then throw inside their catch blocks and do
     * nothing useful.
     */
    private ChildTable m_currSubType;

    private ViewGroup m_ViewGroupFld;

    private IAttributeView m_AttributeView;

    /**
     * Widget registries filled by loadView, cleared together by clearWidgetList before each
     * rebuild and again in onDestroy. getQueryCondition walks their key sets to build the
     * conditions.
     */
    private Map<Fld, EditText> m_listEditTextMapFld = new HashMap<>();
    private Map<Fld, Spinner> m_listSpinnerMapFld = new HashMap<>();
    private Map<Fld, EditText> m_listDateMapFld = new HashMap<>();

    /**
     * Seeded in onResume from the first child table and overwritten by refreshData only on the
     * local-sqlite branch.
     */
    private String m_sCurrTabName; //当前表名

    private List<Fld> m_FldList;

    /**
     * Compared only against "Query_From_Internet" and "Query_From_Local_Sqlite". Any other value
     * leaves refreshData with an empty field list and gives spinners only layer-supplied options.
     */
    private String m_QueryFrom;

    private String m_sLocateExMajor;

    /**
     * Returns the stored instance, creating one only when the static field is still null.
     */
    public static QueryFragment getInstance() {
        if (m_Instance == null) {
            m_Instance = new QueryFragment();
        }
        return m_Instance;
    }

    public void setIViewStack(IViewStack viewStack) {
        this.m_ViewStack = viewStack;
    }

    public void setLocateExMajor(String major) {
        this.m_sLocateExMajor = major;
    }

    public String getLocateExMajor() {
        return m_sLocateExMajor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter below is built with m_ViewStack, so setIViewStack has to be called before
        // this view is created for the presenter to receive the stack.
        m_ContentView = inflater.inflate(R.layout.query_main_fragment, container, false);
        ViewGroup headContent = m_ContentView.findViewById(R.id.head_content);

        m_MenuSpinContent = m_ContentView.findViewById(R.id.menu_spin_content);
        m_ViewGroupContent = m_ContentView.findViewById(R.id.query_detail_content);

        m_AttributeView = new AttributePresenter(getActivity(), getFragmentManager(), null, m_ViewStack);
        m_AttributeView.initData();

        // A new list fragment is made for every created view, replacing any earlier one.
        m_QueryListFragment = new QueryListFragment();
        m_Instance = this;
        setTitle(headContent, "综合查询",this);
        // Resets the "Is_New" shared-preference value to 0 each time the view is created.
        SPUtil.put(getActivity(),"Is_New",0);
        // initData runs here and again in onViewStateRestored and onResume, so the engine is
        // rebuilt several times per display; each rebuild rereads the current preferences.
        initData();
        return m_ContentView;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        initData();
    }

    @Override
    protected void initData() {
        try {
            super.initData();

            // Fresh containers on each call. Because onResume calls initData first, its spinner
            // items start from empty lists instead of adding to the previous resume's entries.
            m_MainList = new ArrayList<>();
            m_Map = new LinkedHashMap();

            // Defaults to the local-sqlite source when the preference was never set.
            m_QueryFrom = (String) SPUtil.get(getActivity(), "Query_From", "Query_From_Local_Sqlite");//网络数据 还是本地数据
            // Defaults to true; the flag is passed straight to DataSourceEngine to choose its data
            // source mode.
            Boolean flag = (Boolean) SPUtil.get(getActivity(), DBConstant.SP_KEY_DATASOURCE_NET, true);//动态加载是否为网络
            m_DataSoucreEngine = new DataSourceEngine((ApplicationBase) getActivity().getApplication(), flag);
            m_DbOrNetDataSource = m_DataSoucreEngine.getDbOrNetDataSourcePubConstant();
            m_FldManager = m_DataSoucreEngine.getFldManagerConstant();
            m_FldValuesManager = m_DataSoucreEngine.getFldValuesManagerConstant();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Resets the presenter and drops the widget references so no Fld keys are held after
            // the fragment is destroyed.
            m_AttributeView.initData();
            m_listEditTextMapFld.clear();
            m_listSpinnerMapFld.clear();
            m_listDateMapFld.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-initialises the presenter each time the fragment becomes visible again.
            m_AttributeView.initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs first so m_MainList and m_Map are empty before the code below refills them.
            initData();
            m_MenuSpinContent.removeAllViews();
            m_ViewGroupContent.removeAllViews();
            // The attached object must be a QueryConditionInfo. A null value or another type
            // throws here, and the catch leaves the cleared screen empty.
            m_QueryConditionInfo = (QueryConditionInfo) getObject();

            List<ChildTable> childTables = new ArrayList<>();
            for (int i = 0; i < m_QueryConditionInfo.getParentTables().size(); i++) {
                childTables.addAll(m_QueryConditionInfo.getParentTables().get(i).getChildTableList());
            }

            // With exactly one parent table, a single spinner labelled 类型 lists that parent's
            // child tables that have a non-empty namec. The filter matches getTypeListDeal, so a
            // spinner position maps back to the same child.
            if (m_QueryConditionInfo.getParentTables().size() == 1) {
                //父表只有一个       子表可多个
                m_ViewMain = LayoutInflater.from(getActivity()).inflate(R.layout.common_query_type_spinner_portrait, m_MenuSpinContent, false);
                TextView mainText = m_ViewMain.findViewById(R.id.text_sl);
                mainText.setText("类型");
                mainText.setGravity(Gravity.CENTER_VERTICAL);
                m_MainSpinner = m_ViewMain.findViewById(R.id.spinner);
                ParentTable parentTable = m_QueryConditionInfo.getParentTables().get(0);
                for (int i = 0; i < parentTable.getChildTableList().size(); i++) {
                    if (!TextUtils.isEmpty(parentTable.getChildTableList().get(i).getNamec())) {
                        m_MainList.add(parentTable.getChildTableList().get(i).getNamec());
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, m_MainList);
                adapter.setDropDownViewResource(R.layout.spinner_droped_down_item);
                m_MainSpinner.setAdapter(adapter);
                // Android's Spinner reports its initial selection after layout, so this listener
                // fires for position 0 and builds the first listed table's fields without user
                // input.
                m_MainSpinner.setOnItemSelectedListener(oneitemSelectedListener);
                m_MenuSpinContent.addView(m_ViewMain);
                // Seeds the current table name from the first entry of the unfiltered child list
                // before any selection.
                m_sCurrTabName = parentTable.getChildTableList().get(0).getNamee();
            } else {
                //多个父表  父表就是大类    下面是子表
                m_ViewMain = LayoutInflater.from(getActivity()).inflate(R.layout.common_query_type_spinner_portrait, m_MenuSpinContent, false);
                TextView mainText = m_ViewMain.findViewById(R.id.text_sl);
                // With several parent tables, a 大类 spinner lists the parents and a 子类 spinner
                // lists the children of whichever parent is chosen.
                mainText.setText("大类");

                ImageView mainImage = m_ViewMain.findViewById(R.id.type_icon);
                // Looks up the mipmap resource by name, so the icon depends on a resource with
                // that exact name existing.
                mainImage.setBackgroundResource(ViewUtil.queryResourceID(getActivity(), "ic_majorclasses", "mipmap"));

                mainText.setGravity(Gravity.CENTER_VERTICAL);
                m_MainSpinner = m_ViewMain.findViewById(R.id.spinner);

                m_ViewSub = LayoutInflater.from(getActivity()).inflate(R.layout.common_query_type_spinner_portrait, m_MenuSpinContent, false);
                TextView subText = m_ViewSub.findViewById(R.id.text_sl);
                subText.setText("子类");
                subText.setGravity(Gravity.CENTER_VERTICAL);

                ImageView subImage = m_ViewSub.findViewById(R.id.type_icon);
                subImage.setBackgroundResource(ViewUtil.queryResourceID(getActivity(), "ic_classifications", "mipmap"));

                m_SubSpinner = m_ViewSub.findViewById(R.id.spinner);

                //数据处理
                for (int i = 0; i < m_QueryConditionInfo.getParentTables().size(); i++) {
                    // m_MainList and m_Map are filled in the same order, which lets
                    // itemSelectedListener use one position for both.
                    m_MainList.add(m_QueryConditionInfo.getParentTables().get(i).getName());
                    m_Map.put(m_QueryConditionInfo.getParentTables().get(i), m_QueryConditionInfo.getParentTables().get(i).getChildTableList());
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, m_MainList);
                adapter.setDropDownViewResource(R.layout.spinner_droped_down_item);
                m_MainSpinner.setAdapter(adapter);
                // Selecting a main type only rebuilds the sub spinner; the fields load in a second
                // step when the sub spinner reports its selection.
                m_MainSpinner.setOnItemSelectedListener(itemSelectedListener);
                m_MenuSpinContent.addView(m_ViewMain);
                m_MenuSpinContent.addView(m_ViewSub);
                // Throws if the first parent has no child tables. The catch then leaves both
                // spinners already added but unselected.
                m_sCurrTabName = m_QueryConditionInfo.getParentTables().get(0).getChildTableList().get(0).getNamee();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only child tables with a non-empty namec, matching the spinner items.
     */
    private List<ChildTable> getTypeListDeal(List<ChildTable> list) {
        // Keeps the original order. Example: children A (namec "a"), B (""), C ("c") give [A, C],
        // so spinner position 1 resolves to C.
        List<ChildTable> lstResult = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            ChildTable childTable = list.get(i);
            if (!TextUtils.isEmpty(childTable.getNamec())) {
                lstResult.add(childTable);
            }
        }

        return lstResult;
    }

    /**
     * Uses the same non-empty namec filter as getTypeListDeal. The two must stay in step so that
     * sub-spinner labels and the child lookup use the same positions.
     */
    private List<String> convertToString(List<ChildTable> list) {
        List<String> items = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getNamec())) {
                items.add(list.get(i).getNamec());
            }
        }
        return items;
    }

    /**
     * Called before each field rebuild so conditions from a previous table are not read back.
     */
    private void clearWidgetList() {
        m_listEditTextMapFld.clear();
        m_listSpinnerMapFld.clear();
        m_listDateMapFld.clear();
    }

    /**
     * 加载布局
     *
     * @param listFld 属性列表
     */
    private void loadView(List<Fld> listFld) {
        try {
            // In landscape, fields are laid out two per row. The row count rounds up: 5 fields
            // give 5 / 2 = 2 plus 1 for the remainder, so 3 rows. The third row gets index 4 only,
            // because index 5 fails the size check.
            int sizeFld = listFld.size();
            if (!ActivityUtil.isScreenOriatationPortrait(getActivity())) {//确定横竖屏
                int everyLineNumber = 2;
                int lineNumber;//行号

                if (listFld.size() % everyLineNumber == 0) {
                    lineNumber = (listFld.size() / everyLineNumber);
                } else {
                    lineNumber = (listFld.size() / everyLineNumber) + 1;
                }

                //循环行,每行循环列
                for (int i = 0; i < lineNumber; i++) {
                    // Each row inflates its own layout, and m_ViewGroupFld is pointed at that row
                    // so the presenter adds widgets into it.
                    View converView = LayoutInflater.from(getActivity()).inflate(R.layout.common_query_content_layout, null);
                    m_ViewGroupFld = converView.findViewById(R.id.query_detail_layout);
                    //循环列
                    for (int j = 0; j < everyLineNumber; j++) {
                        int index = i * everyLineNumber + j;
                        if (index < listFld.size()) {
                            final Fld fld = listFld.get(index);
                            // Fields with dispOrder of 0 or below get no widget and never add a
                            // condition. In landscape they still take a slot, so a row can end up
                            // with fewer widgets or none.
                            if (fld.getDispOrder() > 0) {
                                // dispType 1 is text, 2 a spinner whose options come from
                                // getDbValueDispc, and 3 a date; any other type gets no widget.
                                // The empty spinner listener means a selection has no effect until
                                // the query reads it.
                                if (fld.getDispType() == 1) {
                                    m_listEditTextMapFld.put(fld, m_AttributeView.loadSingerEditTextLayout(m_ViewGroupFld, fld, "", true));
                                } else if (fld.getDispType() == 2) {
                                    m_listSpinnerMapFld.put(fld, m_AttributeView.loadSingerSpinnerLayout(m_ViewGroupFld, fld, getDbValueDispc(fld), new SpinnerClickListener() {
                                        @Override
                                        public void onItemClick(int pos, ChildTable currSubType) {

                                        }
                                    }));
                                } else if (fld.getDispType() == 3) {
                                    m_listDateMapFld.put(fld, m_AttributeView.loadSingerDateLayout(m_ViewGroupFld, fld, false));
                                }
                            }
                        }
                    }
                    // The row is added even when none of its fields produced a widget.
                    m_ViewGroupContent.addView(converView);
                }
            } else {
                //竖屏
                for (int i = 0; i < sizeFld; i++) {
                    final Fld listItem = listFld.get(i);
                    if (listItem.getDispOrder() > 0) {
                        View converView = LayoutInflater.from(getActivity()).inflate(R.layout.common_query_content_layout, null);
                        m_ViewGroupFld = converView.findViewById(R.id.query_detail_layout);

                        if (listItem.getDispType() == 1) {//text
                            m_listEditTextMapFld.put(listItem, m_AttributeView.loadSingerPortraitEditTextLayout(m_ViewGroupFld, listItem, "", true));
                        } else if (listItem.getDispType() == 2) {//spinner
                            m_listSpinnerMapFld.put(listItem, m_AttributeView.loadSingerPortraitSpinnerLayout(m_ViewGroupFld, listItem, getDbValueDispc(listItem), new SpinnerClickListener() {
                                @Override
                                public void onItemClick(int pos, ChildTable currSubType) {

                                }
                            }));
                        } else if (listItem.getDispType() == 3) {//date
                            m_listDateMapFld.put(listItem, m_AttributeView.loadSingerPortraitDateLayout(m_ViewGroupFld, listItem, false));
                        }
                        m_ViewGroupContent.addView(converView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取属性对应的下拉列表里的值
    private List<String> getDbValueDispc(Fld listItem) {
        // Returns spinner option texts. A layer's exp JSON takes precedence: if it has a key equal
        // to the field's colName, that single value becomes the only option. For example, exp
        // {"k":"v"} gives a field with colName "k" the options ["v"].
        List<String> listSpinnerValue = new ArrayList<>();
        try {
            //如果扩展属性是对应对应的value以及显示值 拿到扩展属性
            Layer layer = getLayer();
            if (layer != null && !TextUtils.isEmpty(layer.getExp())) {
                Map map = FastJsonUtil.ObjectToMap((JSONObject) JSONObject.parse(layer.getExp()));
                if (map.containsKey(listItem.getColName())) {
                    listSpinnerValue.add((String) map.get(listItem.getColName()));
                    return listSpinnerValue;
                }
            }

            // Internet mode asks the value manager for display texts. Local mode loads Fldvalue
            // rows whose tabname matches and keeps those whose colName also matches, in query
            // order. Any other mode returns an empty list.
            if ("Query_From_Internet".equals(m_QueryFrom)) {
                listSpinnerValue = m_FldValuesManager.queryDispcList(listItem.getTabName(), listItem.getColName());
            } else if ("Query_From_Local_Sqlite".equals(m_QueryFrom)) {
                List<Fldvalue> listFldValue = (List<Fldvalue>) GreenDaoMethod.getInstance().queryDao("Fldvalue").queryBuilder().where(new WhereCondition.StringCondition("tabname=? ", listItem.getTabName())).list();
                for (Fldvalue fldvalue : listFldValue) {
                    if (listItem.getColName().equals(fldvalue.getColName()) && listItem.getTabName().equals(fldvalue.getTabName())) {
                        listSpinnerValue.add(fldvalue.getDispc());
                    }
                }
            }
        } catch (Exception e) {
            // On failure, whatever was collected before the exception is returned, possibly an
            // empty list.
            e.printStackTrace();
        }
        return listSpinnerValue;
    }

    /**
     * Loads the ismcard field list for the given child table, then rebuilds the form. The returned
     * list is what secondSelectedListener stores on the child table for dealQueryInternet.
     */
    private List<Fld> refreshData(ChildTable type) {
        m_FldList = new ArrayList<>();

        try {
            if ("Query_From_Internet".equals(m_QueryFrom)) {
                m_FldList = m_FldManager.queryIsMcardFldList(type.getNamee());
            } else if ("Query_From_Local_Sqlite".equals(m_QueryFrom)) {
                Map<String, Object> map = new HashMap<>();
                // Only the local branch updates m_sCurrTabName.
                m_sCurrTabName = type.getNamee();
                map.put("tabname", m_sCurrTabName);
                map.put("ismcard", 1);
                m_FldList = (List<Fld>) GreenDaoMethod.getInstance().queryForFieldValues(Fld.class, map);
            }

            // Old views, presenter state and widget maps are all reset before loading the new
            // list. If either source returned null, sortFld throws after this reset, leaving the
            // form empty and the method returning null.
            m_ViewGroupContent.removeAllViews();
            m_AttributeView.initData();
            clearWidgetList();
            m_FldList = sortFld(m_FldList);
            loadView(m_FldList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return m_FldList;
    }

    /**
     * 排序
     */
    private List<Fld> sortFld(List<Fld> list) {
        // Sorts in place by ascending dispOrder and returns the same list. For example, orders 3
        // and 1 compare as 3 - 1 = 2, so 1 comes first.
        Collections.sort(list, new Comparator<Fld>() {

            @Override
            public int compare(Fld lhs, Fld rhs) {
                return lhs.getDispOrder() - rhs.getDispOrder();
            }
        });
        return list;
    }

    @Override
    public void callback() {
        try {
            super.callback();
            m_ViewStack.removeFrgament();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only the query button starts a query; other clicks are handled by the base class alone.
        if (v.getId() == R.id.query_btn) {
            queryClick();
        }
    }

    /**
     * Builds a map from "name,dispType" keys to values. A text field with colName "name" holding
     * "abc" gives "name,1" → "abc". A null return means a date failed validation and the query
     * must stop.
     */
    private Map getQueryCondition() {
        Map attConditionList = new HashMap();

        try {
            // Copies each key set so iteration runs over a fixed list of fields.
            List<Fld> listItemEditText = new ArrayList<>(m_listEditTextMapFld.keySet());
            List<Fld> listItemEditTextDate = new ArrayList<>(m_listDateMapFld.keySet());
            List<Fld> listItemSpinner = new ArrayList<>(m_listSpinnerMapFld.keySet());

            for (Fld listItem : listItemEditText) {
                if (listItem.getDispType() == 1) {//文本
                    EditText editText = m_listEditTextMapFld.get(listItem);
                    if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        attConditionList.put(listItem.getColName() + "," + listItem.getDispType(), editText.getText().toString());
                    }
                }
            }

            for (int i = 0; i < listItemEditTextDate.size(); i++) {
                Fld listItem = listItemEditTextDate.get(i);
                if (listItem.getDispType() == 3) {//日期
                    String strDate = m_listDateMapFld.get(listItem).getText().toString();
                    if (!TextUtils.isEmpty(strDate)) {
                        // The text must round-trip exactly in yyyy-MM-dd. A one-digit month typed
                        // without a leading zero fails, because the reformatted text gains that
                        // zero.
                        if (checkDate(strDate, "yyyy-MM-dd")) {
                            attConditionList.put(listItem.getColName() + "," + listItem.getDispType(), strDate);
                        } else {
                            Toast.makeText(getActivity(), "当前时间格式不对！", Toast.LENGTH_SHORT).show();
                            // Returning here skips all remaining fields. queryClick treats null as
                            // "do not navigate".
                            return null;
                        }
                    }
                }
            }

            for (int i = 0; i < listItemSpinner.size(); i++) {
                Fld listItem = listItemSpinner.get(i);
                Spinner spinner = m_listSpinnerMapFld.get(listItem);
                // Spinner conditions use the field's namee, not colName, with a fixed ",2" suffix.
                // The stored value is looked up from the selected display text through the value
                // manager.
                if (spinner != null && spinner.getSelectedItem() != null && !ValueUtil.isEmpty(spinner.getSelectedItem().toString())) {
                    String dispc = spinner.getSelectedItem().toString();//显示值
                    String dbValue = m_FldValuesManager.queryDbvalueByDispc(listItem.getTabName(), listItem.getColName(), dispc);
                    attConditionList.put(listItem.getNamee() + ",2", dbValue);
                }
            }

            // In internet mode, every non-empty entry of the current layer's exp JSON is added as
            // "key,2". When getLayer finds no layer, getExp throws, and the catch returns the
            // conditions gathered so far without these extras.
            if ("Query_From_Internet".equals(m_QueryFrom)) {
                Layer layer = getLayer();
                //如果扩展属性是对应对应的value以及显示值 拿到扩展属性
                if (!TextUtils.isEmpty(layer.getExp())) {
                    JSONObject jsonObjectExp = (JSONObject) JSONObject.parse(layer.getExp());
                    Set<String> key = jsonObjectExp.keySet();
                    for (String key_items : key) {
                        if (!ValueUtil.isEmpty(jsonObjectExp.getString(key_items))) {
                            attConditionList.put(key_items + ",2", jsonObjectExp.getString(key_items));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attConditionList;
    }

    /**
     * Finds the layer for the current child table. Layers with an empty exp match on major, minor
     * and glid, while layers with an exp match on namec. The first match in list order wins, and
     * null is returned when nothing matches or m_currSubType is still null.
     */
    private Layer getLayer() {
        try {
            for (int i = 0; i < m_QueryConditionInfo.getLayerList().size(); i++) {
                Layer api = m_QueryConditionInfo.getLayerList().get(i);
                if (ValueUtil.isEmpty(api.getExp())) {
                    if (api.getMajor() == m_currSubType.getMajor() && api.getMinor() == m_currSubType.getMinor() && api.getGlid() == m_currSubType.getGlid()) {
                        return api;
                    }
                } else {
                    if (api.getNamec().equals(m_currSubType.getNamec())) {
                        return api;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Listener for the single-parent layout. It maps the position through getTypeListDeal on the
     * first parent's children, stores that child as the current type and rebuilds its fields.
     */
    private AdapterView.OnItemSelectedListener oneitemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
                                   long arg3) {
            try {
                // The position indexes the first parent table's child list after dropping entries
                // with an empty namec.
                ChildTable api = getTypeListDeal(m_QueryConditionInfo.getParentTables().get(0).getChildTableList()).get(pos);
                m_currSubType = api;//获取子表
                refreshData(api);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };

    /**
     * Listener for the main spinner in the multi-parent layout. The position indexes m_Map's keys
     * in insertion order, matching m_MainList, and the sub spinner gets a new adapter of that
     * parent's child labels.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {

            try {
                List<ParentTable> parentTables = new ArrayList<>(m_Map.keySet());
                m_currMainType = parentTables.get(pos);//大类

                List<ChildTable> typeList = (List<ChildTable>) m_Map.get(parentTables.get(pos));

                //重置子表下拉列表item
                List<String> listItems = convertToString(typeList);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, listItems);
                adapter.setDropDownViewResource(R.layout.spinner_droped_down_item);
                // The listener is attached before the adapter, so the sub spinner's selection
                // report for the new list reaches secondSelectedListener and loads the first
                // child's fields.
                m_SubSpinner.setOnItemSelectedListener(secondSelectedListener);
                m_SubSpinner.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };

    /**
     * Listener for the sub spinner. It resolves the position against the filtered child list of
     * the current main type, rebuilds the form, and stores the loaded field list on that child so
     * dealQueryInternet can copy it into results.
     */
    private AdapterView.OnItemSelectedListener secondSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
            try {
                // The position is applied to the child list after dropping entries with an empty
                // namec.
                List<ChildTable> typeList = (List<ChildTable>) m_Map.get(m_currMainType);
                typeList = getTypeListDeal(typeList);
                m_currSubType = typeList.get(pos);//子表
                m_currSubType.setFldList(refreshData(m_currSubType));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };

    /**
     * Parses with the given pattern, then formats the result back and compares it with the input.
     * Lenient parsing turns a month of 13 into the next year, so the reformatted text differs and
     * false is returned. Null input makes parse throw, which also returns false.
     */
    public static boolean checkDate(String a_Date, String a_Format) {
        DateFormat format = new SimpleDateFormat(a_Format);
        Date date;
        try {
            date = format.parse(a_Date);
        } catch (Exception e) {
            return false;
        }
        return (a_Date.equals(format.format(date)));
    }

    @Override
    public void doAsyncTask(String serviceNo, Object result, String action) {
        if (CxServiceNoDef.Query.equals(serviceNo)) {
            dealQueryInternet(result.toString());
        }
    }

    /**
     * Builds the selection descriptor from the current child table, with a fixed disporder of 1
     * and an empty icon when none is set. It navigates to the list fragment only when the
     * conditions map is non-null. The static AttFldConstant.from marker is set first so other code
     * can tell where the request came from.
     */
    private void queryClick() {
        try {
            AttFldConstant.from = "From_Query_Fragment";
            m_QueryListFragment.setIViewStack(m_ViewStack);
            AttributeItemInfo selectItem = new AttributeItemInfo();
            selectItem.setMajor(m_currSubType.getMajor());
            selectItem.setMinor(m_currSubType.getMinor());
            selectItem.setNamee(m_currSubType.getNamee());
            selectItem.setNamec(m_currSubType.getNamec());
            selectItem.setDisporder(1);

            selectItem.setIcon(TextUtils.isEmpty(m_currSubType.getIcon()) ? "" : m_currSubType.getIcon());
            QueryModel queryModel = new QueryModel();
            // A null result means date validation already showed its toast, so nothing further is
            // shown.
            Map attConditionList = getQueryCondition();
            if (attConditionList != null) {
                Toast.makeText(getActivity(), "正在查询中...", Toast.LENGTH_SHORT).show();
                queryModel.setMap(attConditionList);
                queryModel.setAttributeItemInfo(selectItem);
                queryModel.setServiceNo(CxServiceNoDef.Query);
                m_ViewStack.showFragment(m_QueryListFragment, queryModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用接口查询网络
     */
    private void queryInternet() {
        // Sends the conditions to the server. In URL-parameterized mode they are flattened into
        // one args string: one condition "name,1" → "abc" gives
        // "id:@:>:@:0:@:NULL;name,1:@:=:@:abc:@:AND". The request always asks for page 1 with 20
        // rows.
        try {
            Map attConditionList = getQueryCondition();
            if (ApplicationBase.m_bUrlParameterized) {
                StringBuilder accessibilityStringBuilder = new StringBuilder("id");
                accessibilityStringBuilder.append(":@:");

                accessibilityStringBuilder.append(">");
                accessibilityStringBuilder.append(":@:");

                accessibilityStringBuilder.append(0);
                accessibilityStringBuilder.append(":@:");

                accessibilityStringBuilder.append("NULL");
                Set<Map.Entry<String, Object>> accessibilitySet = attConditionList.entrySet();
                for (Map.Entry<String, Object> accessibilityEntry : accessibilitySet) {
                    accessibilityStringBuilder.append(";");
                    accessibilityStringBuilder.append(accessibilityEntry.getKey());
                    accessibilityStringBuilder.append(":@:");

                    accessibilityStringBuilder.append("=");
                    accessibilityStringBuilder.append(":@:");

                    accessibilityStringBuilder.append(accessibilityEntry.getValue());
                    accessibilityStringBuilder.append(":@:");

                    accessibilityStringBuilder.append("AND");
                }

                Map param = new HashMap<>();
                param.put("args", accessibilityStringBuilder);
                param.put("init", 0);
                param.put("pageno", 1);
                param.put("pagesize", 20);
                m_DbOrNetDataSource.query2(CxServiceNoDef.Query, m_currSubType.getMajor(), m_currSubType.getMinor(), param, this);
            } else {
                // Otherwise the condition map is passed unchanged, with the same init 0, page 1
                // and size 20.
                m_DbOrNetDataSource.query(CxServiceNoDef.Query, m_currSubType.getMajor(), m_currSubType.getMinor(), attConditionList, 0, 1, 20, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询属性值
     */
    private List<CurrentTableInfo> queryAttData(String tabName) {
        // Builds result rows from local data. Each row returned by the presenter for the current
        // conditions becomes a CurrentTableInfo, and every query item of the table's entity adds
        // one AttValueInfo keyed by its AttributeItemInfo.
        List<CurrentTableInfo> listCurrentTableInfoUp = new ArrayList<>();
        try {
            Entity mEntity = EntityUtil.getCurEntity(tabName);

            List<QueryitemInfo> listQueryItem = QueryUtil.getSurveyitemsList(mEntity.getMajor(), mEntity.getMinor());
            List<AttributeItemInfo> listitemsAll = QueryUtil.getAttributeItemInfoList(listQueryItem);

            List<Map> listAttributeAll = m_AttributeView.getAttKeyValueMap(tabName, getQueryCondition());

            for (int i = 0; i < listAttributeAll.size(); i++) {
                CurrentTableInfo currentTableInfo = new CurrentTableInfo();
                currentTableInfo.setTabname(tabName);
                Map<AttributeItemInfo, AttValueInfo> attrbuteInfos = new HashMap<>();
                // Each row needs a numeric "_id". A missing or non-numeric value ends the loop
                // through the catch, returning only the rows built so far.
                currentTableInfo.setId(Long.valueOf(String.valueOf(listAttributeAll.get(i).get("_id"))));
                Pnt pnt = new Pnt();

                // Missing coordinates default to 0 rather than leaving the point unset.
                if (listAttributeAll.get(i).containsKey("longitude"))
                    pnt.setX(Double.valueOf(String.valueOf(listAttributeAll.get(i).get("longitude"))));
                else {
                    pnt.setX(0d);
                }

                if (listAttributeAll.get(i).containsKey("latitude"))
                    pnt.setY(Double.valueOf(String.valueOf(listAttributeAll.get(i).get("latitude"))));
                else {
                    pnt.setY(0d);
                }
                currentTableInfo.setPnt(pnt);


                for (int j = 0; j < listQueryItem.size(); j++) {
                    AttValueInfo attValueInfo = new AttValueInfo();
                    QueryitemInfo queryitemInfo = listQueryItem.get(j);

                    QueryUtil queryUtil = QueryUtil.getInstance();
                    AttributeItemInfo attributeItemInfo = queryUtil.convert(queryitemInfo);//转换为AttributeItemInfo

                    // Field and field-value definitions are reloaded by table name for every item
                    // of every row.
                    List<Fld> listFld = GreenDaoMethod.getInstance().queryForEq(Fld.class, "tabname", queryitemInfo.getNamee());
                    List<Fldvalue> listFldValue = GreenDaoMethod.getInstance().queryForEq(Fldvalue.class, "tabname", queryitemInfo.getNamee());

                    //主表
                    if (queryitemInfo.getIsmaintable() == 1) {
                        Object object = listAttributeAll.get(i);//object 类型的值
                        currentTableInfo.setSurveyitem(attributeItemInfo);

                        ChildTable typeList = new ChildTable();
                        typeList.setMajor(queryitemInfo.getMajor());
                        typeList.setMinor(queryitemInfo.getMinor());
                        ChildTable childTable = EntityUtil.getCurMenuInfo(attributeItemInfo, m_QueryConditionInfo.getParentTables());
                        currentTableInfo.setTabnameC(childTable.getNamec());
                        currentTableInfo.setTabIcon(childTable.getIcon());

                        if ("基础信息".equals(queryitemInfo.getNamec())) {
                            currentTableInfo.setTabnameC(childTable.getNamec());
                        }

                        Map<String, Object> map = new HashMap<>();
                        List<Fld> fldList = new ArrayList<>();
                        map.put("tabname", currentTableInfo.getSurveyitem().getNamee());
                        map.put("ismcard", 1);

                        fldList = (List<Fld>) GreenDaoMethod.getInstance().queryForFieldValues(Fld.class, map);
                        currentTableInfo.setFldList(fldList);

                        Map mapResult = m_AttributeView.getColumKeyValue(object, listFld, listFldValue);
                        attValueInfo.setMap(mapResult);
                    } else {//扩展表
                        // Extension tables are joined through glid equal to the main row's id.
                        // With isadd 1 every matching record becomes a list entry; otherwise only
                        // the first record is used, and none leaves the map unset.
                        Map<String, Object> map = new HashMap<>();//扩展表根据glid查询
                        map.put("glid", currentTableInfo.getId());
                        List<Object> objects = GreenDaoMethod.getInstance().queryForFieldValues(attributeItemInfo.getNamee(), map);
                        List<Map> listFieldValueAll = new ArrayList<>();

                        if (attributeItemInfo.getIsadd() == 1) {//添加
                            for (int k = 0; k < objects.size(); k++) {
                                Object object = objects.get(k);
                                Map mapResult = m_AttributeView.getColumKeyValue(object, listFld, listFldValue);

                                listFieldValueAll.add(mapResult);
                            }
                            attValueInfo.setListItems(listFieldValueAll);
                        } else {//更新
                            if (objects.size() > 0) {
                                Object object = objects.get(0);
                                Map mapResult = m_AttributeView.getKeyValue(object, listFld, listFldValue);

                                attValueInfo.setMap(mapResult);
                            }
                        }
                    }

                    // Media are attached per item, so each AttValueInfo carries only the media
                    // linked to its own major and minor.
                    queryMedia(attributeItemInfo, attValueInfo, currentTableInfo);
                    attValueInfo.setFldColumList(listFld);
                    attValueInfo.setFldValueColumFldVal(listFldValue);
                    attrbuteInfos.put(attributeItemInfo, attValueInfo);
                }

                currentTableInfo.setAttributeItemInfoList(listitemsAll);
                currentTableInfo.setAttValueInfoMap(attrbuteInfos);
                listCurrentTableInfoUp.add(currentTableInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listCurrentTableInfoUp;
    }

    /**
     * Loads Media rows linked by glid, glmajor and glminor. Errors are caught inside, so despite
     * the throws clause a failure only leaves the media list unset.
     */
    public void queryMedia(AttributeItemInfo attributeItemInfo, AttValueInfo attValueInfo, CurrentTableInfo currentTableInfo) throws Exception {
        try {
            Map<String, Object> args = new HashMap<>();

            args.put("glid", currentTableInfo.getId());
            args.put("glmajor", attributeItemInfo.getMajor());
            args.put("glminor", attributeItemInfo.getMinor());
            List<Media> listMedia = (List<Media>) GreenDaoMethod.getInstance().queryForFieldValues(Media.class, args);

            attValueInfo.setMediaList(listMedia);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理服务端查询
     */
    private void dealQueryInternet(String jsonstr) {
        // Expects a JSON array whose first element holds a "data" array. Each data entry becomes
        // one CurrentTableInfo with a single AttValueInfo in state 0, and each entry must carry an
        // "id" that parses as a long.
        List<CurrentTableInfo> lstResult = new ArrayList<>();//查询结果

        try {
            JSONArray jsonArray = JSONArray.parseArray(jsonstr.toString());
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            JSONArray data = jsonObject.getJSONArray("data");
            for (int i = 0; i < data.size(); i++) {
                Map map = FastJsonUtil.ObjectToMap(FastJsonUtil.toJSONObject(data.get(i).toString()));
                CurrentTableInfo currentTableInfo = new CurrentTableInfo();
                currentTableInfo.setId(Long.valueOf(String.valueOf(map.get("id"))));
                // Rows are labelled with whichever child table is selected when the response
                // arrives, not when the query was sent.
                currentTableInfo.setTabname(m_currSubType.getNamee());
                currentTableInfo.setTabnameC(m_currSubType.getNamec());
                currentTableInfo.setTabIcon(m_currSubType.getIcon());
                currentTableInfo.setFldList(m_currSubType.getFldList());

                AttributeItemInfo attributeItemInfo = new AttributeItemInfo();
                attributeItemInfo.setMajor(m_currSubType.getMajor());
                attributeItemInfo.setMinor(m_currSubType.getMinor());
                attributeItemInfo.setNamee(m_currSubType.getNamee());
                attributeItemInfo.setNamec(m_currSubType.getNamec());
                currentTableInfo.setSurveyitem(attributeItemInfo);

                Map<AttributeItemInfo, AttValueInfo> attValueInfoHashMap = new HashMap<>();
                AttValueInfo attValueInfo = new AttValueInfo();
                attValueInfo.setState(0);

                // The field and value definitions are fetched again for each row even though the
                // table is the same for all of them.
                List<Fld> listFld = m_FldManager.queryCurrFldList(m_currSubType.getNamee());
                List<Fldvalue> listFldValue = m_FldValuesManager.queryFldValueListByTabName(m_currSubType.getNamee());
                attValueInfo.setFldColumList(listFld);
                attValueInfo.setFldValueColumFldVal(listFldValue);
                attValueInfo.setMap(map);
                attValueInfoHashMap.put(attributeItemInfo, attValueInfo);

                currentTableInfo.setAttValueInfoMap(attValueInfoHashMap);
                lstResult.add(currentTableInfo);
            }

            // An empty data array shows a toast and does not navigate. Any parse failure is caught
            // and also shows nothing.
            if (lstResult.size() == 0) {
                Toast.makeText(getActivity(), "未查到数据!", Toast.LENGTH_SHORT).show();
            } else {
                m_QueryListFragment.setIViewStack(m_ViewStack);
                m_ViewStack.showFragment(m_QueryListFragment, lstResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
