/*
 * Shows each row of a multi-value survey item as a card and lets the user open, locate or delete a
 * row. The table info arrives as a CurrentTableInfo when the fragment resumes or becomes visible.
 * initData clears the containers and rebuilds the data source, then showData looks up the survey
 * item's AttValueInfo and calls loadView once per row map. loadView lays out the card's fields two
 * per line and wires its buttons to clickLocation, clickDelete and the AttributeFragment editor.
 * Screens exchange state through the static AttFldConstant.from flag and the shared BaseFragment
 * object, which callback sets before popping the view stack.
 */
package com.jalnorex.zpubattributes.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.pub.CxFldDef;
import org.greenrobot.eventbus.EventBus;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zpubattributes.R;
import com.jalnorex.zpubattributes.constant.AttFldConstant;
import com.jalnorex.zpubattributes.inter.IAttributeView;
import com.jalnorex.zpubattributes.model.AttValueInfo;
import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubattributes.presenter.AttributePresenter;
import com.jalnorex.zpubbas.listener.OnBackClickListener;
import com.jalnorex.zpubbas.model.LocationInfo;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSoucreEngineConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

/*
* @Description: 多值字段子record
 */
public class AttributeChildListFragment extends AttributeBaseFragment implements OnBackClickListener {
    /**
     * Every navigation in this class goes through this stack, so setIViewStack must be called
     * before any button is tapped or back is pressed.
     */
    private IViewStack m_IViewStack;
    /**
     * Shared instance handed out by getInstance; onCreateView overwrites it with whichever
     * instance actually inflated its view.
     */
    private static AttributeChildListFragment m_Instance;
    private ViewGroup m_ViewGroup;
    private ViewGroup m_TitleGroup;
    private IAttributeView m_IAttributeView;
    private CurrentTableInfo m_CurrentTableInfo;
    /**
     * This field and the next hold the buttons of the most recently built card only, since
     * loadView reassigns them for every row; each listener captures its own row map instead.
     */
    private ImageView m_ImageViewLocation;
    private ImageView m_ImageViewDelete;
    private DataSoucreEngineConstant m_DataSoucreEngineConstant;
    private DBOrNetDataSourcePubConstant m_DbOrNetDataSourcePubConstant;
    /**
     * Collects each card's detail container in row order; initData resets it to empty before cards
     * are rebuilt.
     */
    private List<ViewGroup> m_ViewGroupItemList;
    private ImageView m_AddAttBtn;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static AttributeChildListFragment getInstance() {
        if (m_Instance == null) {
            m_Instance = new AttributeChildListFragment();
        }
        return m_Instance;
    }

    public void setIViewStack(IViewStack iViewStack) {
        this.m_IViewStack = iViewStack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_Instance = this;
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        m_ContentView = inflater.inflate(R.layout.atttibute_child_list_layout, container, false);
        m_ViewGroup = (ViewGroup) m_ContentView.findViewById(R.id.child_attribute_content);
        m_TitleGroup = (ViewGroup) m_ContentView.findViewById(R.id.attribute_title);
        m_AddAttBtn = (ImageView) m_ContentView.findViewById(R.id.add_att_btn);

        m_AddAttBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static origin flag to the add marker before opening the editor with the
                // same table info; this fragment's own onHiddenChanged compares the same flag
                // against the back marker.
                AttFldConstant.from = "From_Add_Fragment";
                m_IViewStack.showFragment(AttributeFragment.getInstance(), m_CurrentTableInfo);
            }
        });
        // The presenter is built once per view with null as its third argument, and later supplies
        // the card dividers and the label/value rows.
        m_IAttributeView = new AttributePresenter(getActivity(), getFragmentManager(), null, m_IViewStack);

        m_IAttributeView.initData();
        return m_ContentView;
    }

    @Override
    public void onResume() {
        // initData runs before the table info is read, so the containers are empty before showData
        // draws; a wrong-typed object makes the cast throw, and the exception is printed and
        // swallowed, leaving the list empty.
        try {
            super.onResume();
            initData();
            m_CurrentTableInfo = (CurrentTableInfo) getObject();
            showData(m_CurrentTableInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        try {
            super.onHiddenChanged(hidden);
            if (!hidden) {
                initData();
                // After a back press the table info comes from the shared BaseFragment object,
                // which callback methods fill before popping a screen; otherwise it is the object
                // passed to this fragment.
                if ("Back_Click_Activity".equals(AttFldConstant.from)) {
                    m_CurrentTableInfo = (CurrentTableInfo) BaseFragment.getInstance().getObject();
                } else {
                    m_CurrentTableInfo = (CurrentTableInfo) getObject();
                }

                showData(m_CurrentTableInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            super.initData();
            // Recreated on every call because initData runs on each resume and each unhide, and
            // the old cards are removed just below.
            m_ViewGroupItemList = new ArrayList<>();

            m_ViewGroup.removeAllViews();
            m_TitleGroup.removeAllViews();
            setTitle(m_TitleGroup, "属性信息", this);

            // A new data source engine is built on each call; clickLocation uses its constant
            // object for the network graph lookup.
            m_DataSoucreEngineConstant = new DataSourceEngine((ApplicationBase) getActivity().getApplication(), true);
            m_DbOrNetDataSourcePubConstant = m_DataSoucreEngineConstant.getDbOrNetDataSourcePubConstant();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void showData(CurrentTableInfo currentTableInfo) {
        try {
            m_ViewGroup.removeAllViews();
            // The value map is keyed by the survey item object itself; with no entry for it, the
            // list is just cleared and nothing is drawn.
            AttValueInfo attValueInfoCurrent = currentTableInfo.getAttValueInfoMap().get(currentTableInfo.getSurveyitem());
            List<Map> listMaps;
            if (attValueInfoCurrent != null) {
                listMaps = attValueInfoCurrent.getListItems();

                // Each row adds one card followed by one divider, so three rows produce card,
                // divider, card, divider, card, divider.
                for (int i = 0; i < listMaps.size(); i++) {
                    AttributeItemInfo tempCurrentSurveyItem = currentTableInfo.getSurveyitem();
                    loadView(tempCurrentSurveyItem, listMaps.get(i), m_ViewGroup);
                    m_IAttributeView.addDividingSpan(m_ViewGroup);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadView(AttributeItemInfo attributeItemInfo, final Map mapItem, ViewGroup viewGroup) {

        try {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.card_view_list_item, null);
            final ViewGroup detailViewGroup = (ViewGroup) item.findViewById(R.id.query_list_detail_content);
            Map<String, Object> mapValue = new HashMap<String, Object>();
            List<Fld> listFlds = new ArrayList<Fld>();
            // Field definitions are filtered by table name equal to the survey item's namee and
            // ismcard equal to CHECK_YES; if the query throws, listFlds stays the empty list and
            // the card is built with no lines.
            mapValue.put("tabname", attributeItemInfo.getNamee());
            mapValue.put("ismcard", CxFldDef.CHECK_YES);
            try {
                listFlds = (List<Fld>) (Object) GreenDaoMethod.getInstance().queryForFieldValues(Fld.class, mapValue);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // rowCount is the field count divided by two, rounded up: 4 fields give 2 lines, 5
            // fields give 2 + 1 = 3 lines.
            int rowCount;
            if (listFlds.size() % 2 == 0)
                rowCount = listFlds.size() / 2;
            else
                rowCount = listFlds.size() / 2 + 1;

            for (int i = 0; i < rowCount; i++) {
                List<String> listFldCode = new ArrayList<String>(mapItem.keySet());
                View group = LayoutInflater.from(getActivity()).inflate(R.layout.common_query_content_layout, null);
                ViewGroup viewGroupContent = (ViewGroup) group.findViewById(R.id.query_detail_layout);
                for (int j = 0; j < 2; j++) {
                    int index = 2 * i + j;
                    if (index < listFlds.size()) {
                        // A field whose column name is not a key of the row is skipped, leaving
                        // its slot empty; values are cast to String, and any ClassCastException
                        // lands in the outer catch before the card is added, so that card is
                        // dropped.
                        if (listFldCode.contains(listFlds.get(index).getColname())) {
                            Fld fld = listFlds.get(index);
                            String sValue = (String) mapItem.get(fld.getColname());
                            m_IAttributeView.loadSingerTextViewLayout(viewGroupContent, fld, sValue, false);
                        }
                    }
                }

                detailViewGroup.addView(group);
            }

            m_ImageViewLocation = (ImageView) item.findViewById(R.id.location_btn);
            m_ImageViewDelete = (ImageView) item.findViewById(R.id.delete_btn);

            // This listener reads the m_CurrentTableInfo field rather than the row, so every card
            // locates the same table record.
            m_ImageViewLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickLocation(m_CurrentTableInfo);
                }
            });
            m_ImageViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickDelete(mapItem);
                }
            });
            detailViewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's key is read from "_id", or from "id" if "_id" is absent, and
                    // parsed through its string form (12 becomes 12L); with neither key the survey
                    // item's id is left unchanged before the editor opens with this row as child
                    // info.
                    if (mapItem.containsKey("_id")) {
                        m_CurrentTableInfo.getSurveyitem().setId(Long.valueOf(String.valueOf(mapItem.get("_id"))));
                    } else if (mapItem.containsKey("id")) {
                        m_CurrentTableInfo.getSurveyitem().setId(Long.valueOf(String.valueOf(mapItem.get("id"))));
                    }
                    m_CurrentTableInfo.setMapChildInfo(mapItem);
                    m_IViewStack.showFragment(AttributeFragment.getInstance(), m_CurrentTableInfo);
                }
            });
            // The card is added only after all of its lines have been built, so an exception above
            // leaves no partly built card.
            viewGroup.addView(item);

            m_ViewGroupItemList.add(detailViewGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callback() {
        try {
            // Sets the back marker and stores the current table info in the shared BaseFragment
            // object before popping, so the screen below can pick it up in onHiddenChanged.
            AttFldConstant.from = "Back_Click_Activity";
            BaseFragment.getInstance().setObject(m_CurrentTableInfo);
            m_IViewStack.removeFrgament();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickLocation(CurrentTableInfo currentTableInfo) {
        try {
            // The query source is read from shared preferences and defaults to the local SQLite
            // marker, which takes the local branch.
            String type = (String) SPUtil.get(getActivity(), "Query_From", "Query_From_Local_Sqlite");
            if ("Query_From_Local_Sqlite".equals(type)) {
                // Locally, the table point is stored as x and y preferences and posted on EventBus
                // as a two-element double array {x, y}.
                double[] position = {currentTableInfo.getPnt().getX(), currentTableInfo.getPnt().getY()};
                SPUtil.put(getActivity(), "x", Double.valueOf(String.valueOf(position[0])));
                SPUtil.put(getActivity(), "y", Double.valueOf(String.valueOf(position[1])));
                EventBus.getDefault().post(position);
            } else {
                // Otherwise the graph is requested by the survey item's major and minor and the
                // table id, and the answer arrives asynchronously in doAsyncTask; doCallBack does
                // nothing.
                m_DbOrNetDataSourcePubConstant.getGraph(CxServiceNoDef.GetGraph,
                        Integer.valueOf(currentTableInfo.getSurveyitem().getMajor()),
                        Integer.valueOf(currentTableInfo.getSurveyitem().getMinor()),
                        String.valueOf(currentTableInfo.getId()),
                        new CxCallBack() {
                            @Override
                            public void doCallBack(String s, Object[] objects) {
                            }

                            @Override
                            public void doAsyncTask(String key, Object result, String mainclass) {
                                try {
                                    // An empty result shows a no-location toast; otherwise only
                                    // the first element of the returned array is used.
                                    if (TextUtils.isEmpty(result.toString())) {
                                        Toast.makeText(getActivity(), "当前无位置信息", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Object[] jsonArray = FastJsonUtil.toArray(result.toString());
                                        Map map = FastJsonUtil.ObjectToMap(jsonArray[0]);

                                        String coor = JSONObject.toJSONString(map.get("coor"));
                                        JSONArray jsonArray1 = new JSONArray(coor);
                                        double lon = 0, lat = 0;
                                        // A point's coor is a flat [x, y], so its first element
                                        // prints without a comma; a line's first element is itself
                                        // a pair such as [1.0,2.0], which does contain one.
                                        if (!jsonArray1.get(0).toString().contains(",")) {
                                            lon = jsonArray1.optDouble(0);
                                            lat = jsonArray1.optDouble(1);
                                        } else {
                                            // line geometry: use the midpoint of the first two points
                                            JSONArray jsono = jsonArray1.optJSONArray(0);
                                            JSONArray jsont = jsonArray1.optJSONArray(1);
                                            double x1 = jsono.optDouble(0);
                                            double y1 = jsono.optDouble(1);
                                            double x2 = jsont.optDouble(0);
                                            double y2 = jsont.optDouble(1);
                                            // For example, first points [0, 0] and [4, 2] give x =
                                            // (0 + 4) / 2 = 2 and y = (0 + 2) / 2 = 1.
                                            double y = (y1 + y2) / 2;
                                            double x = (x1 + x2) / 2;
                                            lon = x;
                                            lat = y;
                                        }
                                        // Takes id, map and layer from the server record, major
                                        // and minor from the survey item, and x and y from the
                                        // computed coordinates, then posts the result on EventBus.
                                        LocationInfo locationInfo = new LocationInfo();
                                        locationInfo.setId(Long.valueOf(String.valueOf(map.get("id"))));
                                        locationInfo.setMap(Integer.valueOf(String.valueOf(map.get("map"))));
                                        locationInfo.setLayer(Integer.valueOf(String.valueOf(map.get("layer"))));
                                        locationInfo.setMajor(currentTableInfo.getSurveyitem().getMajor());
                                        locationInfo.setMinor(currentTableInfo.getSurveyitem().getMinor());
                                        locationInfo.setX(lon);
                                        locationInfo.setY(lat);
                                        EventBus.getDefault().post(locationInfo);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickDelete(final Map map) {
        // Only the positive button deletes; the negative button and cancelling by tapping outside
        // both close the dialog and leave the row in place.
        new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("确定删除当前记录？")
                .setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteItem(map);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Deletes the row from the table named by the survey item, then removes it from the in-memory
     * list (Map equality compares contents) and redraws.
     */
    private void deleteItem(Map map) {
        try {
            CurrentTableInfo currentTableInfo = m_CurrentTableInfo;
            AttValueInfo attValueInfoCurrent = m_CurrentTableInfo.getAttValueInfoMap().get(m_CurrentTableInfo.getSurveyitem());

            if (attValueInfoCurrent != null) {
                // The same key rule as the card click: "_id" if the row has it, otherwise "id".
                String primaryKey = "_id";
                List<Map> listItems = attValueInfoCurrent.getListItems();

                if (!map.containsKey("_id"))
                    primaryKey = "id";

                // The database delete runs before the in-memory removal, so if it throws, the list
                // is left unchanged and the failure toast is shown.
                GreenDaoMethod.getInstance().deleteByKey(m_CurrentTableInfo.getSurveyitem().getNamee(), Long.valueOf(String.valueOf(map.get(primaryKey))));
                listItems.remove(map);

                attValueInfoCurrent.setListItems(listItems);

                currentTableInfo.getAttValueInfoMap().get(m_CurrentTableInfo.getSurveyitem()).setListItems(listItems);
            }
            // Redraws whether or not a value entry was found, so a missing entry still clears the
            // list.
            showData(currentTableInfo);
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
        }
    }
}
