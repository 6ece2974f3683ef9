/*
 * Runs a map range query (full map, full screen, rectangle, circle or polygon), lists the results
 * and opens details for a tapped item. initData reads the query type and geometry from the passed
 * map, starts the query through the presenter and shows a loading dialog. doAsyncTask receives the
 * reply, closes the dialog and hands the text back to the presenter, which fills the list through
 * setRangeQueryList. A tap maps the item's major and minor codes to table names from the entity
 * config. The presenter then builds a detail query, which this fragment pushes onto the view
 * stack.
 */
package com.jalnorex.jianyangtowngas.fragment.rangequery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.ThisApplication;
import com.jalnorex.zcommon.struct.Entity;
import com.jalnorex.zmap.mapapi.map.MapView;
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

public class RangeQuery2Fragment extends FunctionFragment implements RangeQuery2Contract.IRangeQuery2View {
    /**
     * A single shared instance, created lazily by getInstance and cleared when the user presses
     * back.
     */
    private static RangeQuery2Fragment m_Instance = null;
    /**
     * Backing list of the adapter. It is refilled in place and never replaced, so the adapter
     * always sees the current data.
     */
    private List<RangeQueryBean> m_listRangeQueryBean;
    private RangeQuery2Contract.IRangeQuery2Presenter m_RangeQueryPresent;
    /**
     * All configured entities, searched on each tap to map major and minor codes to table names.
     */
    private List<Entity> m_listEntityAll;

    private TextView tv_Title;
    private ListView m_RangeQueryListView;
    private RangeQueryResultAdapter m_ResultAdapter;
    private QueryListFragment m_QueryListFragment;
    /**
     * Set on each tap to the matched entity's names, or null when none matches. The presenter
     * reads them through getNameE and getNameC.
     */
    private String m_sTabNameE;
    private String m_sTabNameC;
    private IViewStack m_ViewStack;
    /**
     * Parameter map of the last query, stored by the presenter. A tap adds the "layer" entry, and
     * the detail query reuses the map.
     */
    private HashMap<String, Object> m_ParamMap;


    public static RangeQuery2Fragment getInstance() {
        if (null == m_Instance) {
            m_Instance = new RangeQuery2Fragment();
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
            tv_Title = (TextView) findView(R.id.toolbar_context);
            tv_Title.setText("范围查询");
            m_RangeQueryListView = (ListView) findView(R.id.lv_listView);

            // The fragment acts both as the asynchronous callback and as the view, so replies come
            // back to doAsyncTask.
            m_RangeQueryPresent = new RangeQuery2Presenter(getContext(), this);
            m_RangeQueryPresent.setViewAndModel(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setViewStack(IViewStack m_ViewStack) {
        this.m_ViewStack = m_ViewStack;
    }

    @Override
    protected void initData() {
        Object object = getObject();

        // One list fragment is reused for every detail view opened from this screen.
        m_QueryListFragment = new QueryListFragment();

        m_listEntityAll = ThisApplication.getInstance().getEntityCfg().getEntityList();

        m_listRangeQueryBean = new ArrayList<>();
        m_ResultAdapter = new RangeQueryResultAdapter(m_listRangeQueryBean,getActivity());
        m_RangeQueryListView.setAdapter(m_ResultAdapter);


        // The passed map needs "type" as a string from "1" to "5". Types 1 and 2 also need
        // "mapView", types 3 to 5 need "points", and type 4 needs a Float "radius". Any other type
        // does nothing.
        if (object instanceof Map) {
            HashMap<String, Object> hashMap = (HashMap<String, Object>) getObject();

            String rangeType = (String) hashMap.get("type");
            MapView mapView = (MapView) hashMap.get("mapView");
            if (rangeType != null) {
                switch (rangeType) {
                    case "1":
                        //全图查询
                        queryFullMap(mapView);
                        break;
                    case "2":
                        //全屏查询
                        tv_Title.setText("全屏查询");
                        m_RangeQueryPresent.doQueryFullScreen(mapView);
                        showQueryingDlg();
                        break;
                    case "3":
                        tv_Title.setText("矩形查询");
                        //矩形查询
                        List<GeoPoint> listRPoint = (List<GeoPoint>) hashMap.get("points");
                        m_RangeQueryPresent.doQueryRectangle(listRPoint);
                        // The presenter sends a request only with exactly two points and shows an
                        // error toast otherwise. The dialog is therefore shown only when a request
                        // goes out.
                        if (listRPoint != null && listRPoint.size() == 2) {
                            showQueryingDlg();
                        }
                        break;
                    case "4":
                        //圆形查询
                        tv_Title.setText("圆形查询");
                        List<GeoPoint> listCPoint = (List<GeoPoint>) hashMap.get("points");
                        // Casting the boxed value to float needs a Float in the map; a missing
                        // radius throws on unboxing.
                        float fRadius = (float) hashMap.get("radius");
                        m_RangeQueryPresent.doQueryCircle(listCPoint, fRadius);
                        if (listCPoint != null && listCPoint.size() == 2) {
                            showQueryingDlg();
                        }
                        break;
                    case "5":
                        //多边形查询
                        tv_Title.setText("多边形查询");
                        List<GeoPoint> listPPoint = (List<GeoPoint>) hashMap.get("points");
                        m_RangeQueryPresent.doQueryPolygon(listPPoint);
                        // Polygons have no point-count check, so the dialog always shows.
                        showQueryingDlg();
                        break;
                    default:
                        break;
                }

            }
        }

    }

    private void queryFullMap(MapView mapView) {
        // The dialog is cancelable; backing out or pressing cancel sends nothing and leaves the
        // title and list unchanged.
        new AlertDialog.Builder(getActivity()).setTitle("提示")
                .setMessage("查询全图数据可能需要较长时间，继续查询吗？")
                .setCancelable(true)
                .setIcon(R.mipmap.ic_notification).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_Title.setText("全图查询");
                m_RangeQueryPresent.doQueryFullMap(mapView);
                showQueryingDlg();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();

    }

    private void showQueryingDlg() {
        // Closed in doAsyncTask when the reply arrives.
        LoadingDialogUtil.showLoadingDialog(getContext(), true, false, "正在查询");
    }

    @Override
    public void initListener() {
        m_RangeQueryListView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the same list the adapter shows.
            RangeQueryBean rangeQueryBean = m_listRangeQueryBean.get(position);
            // Writes into the map the presenter stored for the last query, so the detail query
            // carries the tapped item's layer.
            m_ParamMap.put("layer",rangeQueryBean.getLayer());

            // Major and minor are compared as strings and the first match wins. If nothing
            // matches, no detail search is run.
            m_sTabNameE = null;
            m_sTabNameC = null;
            for (int i = 0; i < m_listEntityAll.size(); i++) {
                Entity entity = m_listEntityAll.get(i);
                if (String.valueOf(entity.getMajor()).equals(rangeQueryBean.getMajor()) && String.valueOf(entity.getMinor()).equals(rangeQueryBean.getMinor())) {
                    m_sTabNameE = entity.getNamee();
                    m_sTabNameC = entity.getNamec();
                    break;
                }
            }
            if (m_sTabNameE == null) {
                showToast("未找到对应的图层配置！");
                return;
            }

            // The presenter reads the names set above through getNameC and getNameE.
            m_RangeQueryPresent.doRangeQueryDetailSearch(rangeQueryBean);
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            // Clearing the instance after returning means the next getInstance call builds a new
            // fragment with empty state.
            callback();
            m_Instance = null;
        }
    }

    /**
     * 异步查询结果回调方法
     *
     * @param result
     */
    @Override
    public void doAsyncTask(String retflag, Object result, String retmsg) {
        // retflag and retmsg are ignored. result is converted with toString, so it must not be
        // null.
        LoadingDialogUtil.closeLoadingDialog();
        m_RangeQueryPresent.parseRangeQueryResult(result.toString());
    }

    @Override
    public void setRangeQueryList(List<RangeQueryBean> listRangeQuery) {
        try {
            // An empty list keeps the earlier results on screen and only shows a toast.
            if (listRangeQuery.size() > 0) {
                m_listRangeQueryBean.clear();
                m_listRangeQueryBean.addAll(listRangeQuery);
                m_ResultAdapter.notifyDataSetChanged();
            } else {
                showToast("周边没有搜索到设备或者管线！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void queryEntityByDetail(QueryModel queryModel) {
        try {
            // A model without attribute info is dropped without any message.
            if (queryModel != null && queryModel.getAttributeItemInfo() != null) {
                m_ViewStack.showFragment(m_QueryListFragment, queryModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getNameC() {
        return m_sTabNameC;
    }

    @Override
    public String getNameE() {
        return m_sTabNameE;
    }

    @Override
    public void setQueryParamMap(HashMap<String, Object> paramMap) {
        // The presenter calls this before each request, replacing the previous map.
        m_ParamMap = paramMap;
    }

    @Override
    public HashMap<String, Object> getQueryParamMap() {
        return m_ParamMap;
    }


}
