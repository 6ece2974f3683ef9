/*
 * Searches addresses as the user types and sends the picked address to whatever listens for map
 * locations. Each text change or search-button press clears the shared m_listData, strips single
 * quotes, may append DEFAULT_CITY, and sends an asynchronous AMap Inputtips request with this
 * fragment as listener. onGetInputtips then fills m_listData and the pager and hands them to
 * showData. Tapping a row reads its Tip back from the list view's adapter, converts the point from
 * GCJ-02 to WGS84, and posts a LocationInfo on the default EventBus.
 */
package com.jalnorex.zpubquery.addrquery;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.itheima.pulltorefreshlib.PullToRefreshListView;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.mapapi.core.ConvertCoord;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpub_query.R;
import com.jalnorex.zpubbas.listener.OnBackClickListener;
import com.jalnorex.zpubbas.model.LocationInfo;
import com.jalnorex.zpubquery.addrquery.adapter.AddrQueryListViewAdapter;
import com.jalnorex.zpubuibas.util.PagerUtil;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuicontainer.pulltorefresh.fragment.PullToRefreshListViewBaseFragment;
import com.jalnorex.zpubuicontainer.pulltorefresh.method.PullToRefresh;

import java.util.HashMap;
import java.util.List;
import com.jalnorex.zcommon.pub.CxPubDef;

public class AddrQueryFragment extends PullToRefreshListViewBaseFragment implements Inputtips.InputtipsListener {
    /**
     * One shared instance, created on the first getInstance() call and reused until it is destroyed.
     */
    private static AddrQueryFragment m_Instance;
    /**
     * Appended to the search text and passed as the Inputtips city; while it is empty nothing is
     * appended.
     */
    public static String DEFAULT_CITY = "";
    public static int LAYER_DRAW = 703;
    private EditText m_ETQuickSearch;
    private ImageButton m_Imgbtn_search;
    /**
     * Result code that onGetInputtips treats as success; any other code is shown to the user in a
     * toast.
     */
    public static final int REQUEST_SUC = 1000;
    /**
     * Static, so the value is shared across instances and kept after the single instance is
     * destroyed; it is updated on every text change and cleared when a search is rejected.
     */
    private static String m_SearchTag = ""; // 使用静态变量记录搜索关键字
    private ImageButton m_Imgbtn_clear;
    private AddrQueryListViewAdapter m_lvAdapter;
    /**
     * Set to 1 when the search button starts a search and back to 0 once results are shown.
     */
    private int m_iAutoSearchTag = 0;

    public AddrQueryFragment() {
    }

    public static AddrQueryFragment getInstance() {
        if (m_Instance == null) {
            m_Instance = new AddrQueryFragment();
        }
        return m_Instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance only if it is this one, so a newer instance created by
        // getInstance is not dropped when an older one is destroyed.
        if (m_Instance == this) {
            m_Instance = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_addr_query;
    }

    @Override
    protected void initView() {
        m_refreshView = (PullToRefreshListView) findView(R.id.refreshListView);
        m_PullToRefresh = new PullToRefresh();
        // Paging starts at page 1 before any search runs.
        m_pager.setPageNo(1);
        m_ETQuickSearch = (EditText) m_ContentView.findViewById(R.id.quicksearch_content);
        m_Imgbtn_clear = (ImageButton) m_ContentView.findViewById(R.id.clear_button);
        m_Imgbtn_search = (ImageButton) m_ContentView.findViewById(R.id.quicksearch_button);
        setTitle((ViewGroup) m_ContentView, "地址搜索", new OnBackClickListener() {// 初始化title

            @Override
            public void callback() {
                FragmentStack.getInstance().removeFragment(getFragmentManager());// 关闭界面
            }
        });
        setEditChangeListener();
    }

    @Override
    public BaseAdapter getAdapter() {
        // Created once and reused; it wraps m_listData itself, so clearing or filling that list
        // followed by notifyDataSetChanged is what updates the rows.
        m_lvAdapter = m_lvAdapter == null ? new AddrQueryListViewAdapter(getActivity(), m_listData) : m_lvAdapter;
        return m_lvAdapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.quicksearch_button) { // 搜索地址
            m_iAutoSearchTag = 1;
            doQuickSearch();
        } else if (v.getId() == R.id.clear_button) { // 清空搜索内容
            m_ETQuickSearch.setText("");
        } else if (v.getId() == R.id.poi_list_item) { // 地址定位并在地图上显示
            locateAdress(v);
        }

    }

    // 增加事件监听
    private void setEditChangeListener() {
        m_ETQuickSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) { // 搜索地址
                m_SearchTag = m_ETQuickSearch.getText().toString(); // 记录搜索关键字
                // An emptied field hides the search button and the list so no stale results stay
                // on screen; any non-empty edit searches at once, so each keystroke sends a
                // request.
                if (s.length() == 0) {
                    m_Imgbtn_search.setVisibility(View.INVISIBLE);
                    m_listData.clear();
                    m_refreshView.setVisibility(View.GONE);
                } else {
                    m_Imgbtn_search.setVisibility(View.VISIBLE);
                    m_Imgbtn_clear.setVisibility(View.VISIBLE);
                    doQuickSearch(); // 自动启动搜索
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    // 快速搜索
    private void doQuickSearch() {
        // Old results are cleared before the new request so rows from an earlier query never mix
        // with the new tips.
        m_listData.clear();
        getAdapter().notifyDataSetChanged();
        // Single quotes are stripped before the check, so input made only of quotes counts as
        // empty and shows a prompt instead of querying.
        if (m_ETQuickSearch.getText().toString().replace("'", "").length() == 0) {
            m_SearchTag = "";
            Toast.makeText(getActivity(), "请输入搜索地址", 0).show();
            return;
        }
        m_pager.setPageNo(1);
        queryNetWorkData(1);
    }

    @Override
    public void queryNetWorkData(int pageNo) {
        // Example: text "Main St" with DEFAULT_CITY "CityA" becomes "Main St CityA", while "Main
        // St CityA" stays unchanged because it already contains the city.
        String sSearchString = m_ETQuickSearch.getText().toString().replace("'", "");
        if (!sSearchString.contains(DEFAULT_CITY) && DEFAULT_CITY.length() > 0)
            sSearchString = sSearchString + " " + DEFAULT_CITY;
        // This branch is reached only when stripping quotes leaves nothing and DEFAULT_CITY is
        // empty, since a non-empty city would have been appended.
        if (!TextUtils.isEmpty(sSearchString)) {//如果搜索内容不为空
            InputtipsQuery mInputtipsQuery = new InputtipsQuery(sSearchString, DEFAULT_CITY);
            Inputtips mInputTips = new Inputtips(getContext(), mInputtipsQuery);
            mInputTips.setInputtipsListener(this);
            // The answer comes back asynchronously through onGetInputtips on this fragment; pageNo
            // is not part of the query.
            mInputTips.requestInputtipsAsyn();
        } else {//如果搜索内容为空
            if (m_lvAdapter != null && m_listData != null) {
                m_listData.clear();
                m_lvAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // The reply can arrive after the fragment is detached, and without an activity there is
        // nowhere to show toasts or rows.
        if (getActivity() == null) {
            return;
        }
        if (rCode == REQUEST_SUC) {// 正确返回
            if (ValueUtil.isListEmpty(list)) {
                Toast.makeText(getActivity(), "没有搜索到结果", 0).show();
                return;
            }
            showPoiResult(list);
        } else {
            Toast.makeText(getContext(), "错误码 :" + rCode, 0).show();
        }
    }

    private void showPoiResult(List<Tip> list) {
        if (ValueUtil.isListEmpty(list) || getActivity() == null) {
            Toast.makeText(getActivity(), "没有搜索到结果", 0).show();
            return;
        }
        try {
            // Tips are appended to the list the adapter wraps; after doQuickSearch it holds only
            // the current query's tips.
            m_listData.addAll(list);
            //更新pager数据
            PagerUtil.createPager(m_pager, m_pager.getPageNo(), list.size());
            //设置结果
            HashMap<String, Object> userData = new HashMap<String, Object>();
            userData.put("list", list);
            userData.put("pager", m_pager);
            m_refreshView.setVisibility(View.VISIBLE);
            showData(userData);
            m_iAutoSearchTag = 0; // 初始化自动搜索标记
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 地址定位
    private void locateAdress(View view) {
        try {
            // The row view is mapped back to its position and the item is read from the list
            // view's own adapter, so the position and the item come from the same adapter.
            int position = m_refreshView.getRefreshableView().getPositionForView(view);
            Tip tplupInfo = (Tip) m_refreshView.getRefreshableView().getAdapter().getItem(position);
            if (tplupInfo == null) {
                return;
            }
            showPntLocation(tplupInfo.getPoint());
        } catch (Exception eee) {
            eee.printStackTrace();
        }
    }

    private void showPntLocation(LatLonPoint locationPoint) {
        if (locationPoint == null) {
            Toast.makeText(getActivity(), "没有坐标信息，无法定位", 0).show();
            return;
        }
        GeoPoint point = new GeoPoint();
        // X holds longitude and Y latitude; a longitude of exactly 0 is treated below as having no
        // coordinates.
        point.setX(locationPoint.getLongitude());
        point.setY(locationPoint.getLatitude());
        if (0 == point.getX()) {
            Toast.makeText(getActivity(), "没有坐标信息，无法定位", 0).show();
            return;
        }
        // 高德(GCJ-02)坐标转换为WGS84坐标
        double[] xy = ConvertCoord.gcj2wgs(point.getX(), point.getY());
        // The point goes out as a LocationInfo on the default EventBus, so subscribers to that
        // type receive it; this method does not move any map itself.
        LocationInfo pInfo = new LocationInfo();
        pInfo.setId(0L);
        pInfo.setMajor(Integer.parseInt(CxPubDef.MAJOR_PNT));
        pInfo.setMinor(0);
        pInfo.setLayer(AddrQueryFragment.LAYER_DRAW);
        pInfo.setMap(0);
        pInfo.setType(3);
        pInfo.setX(xy[0]);
        pInfo.setY(xy[1]);
        EventBus.getDefault().post(pInfo);
    }

    @Override
    public void doAsyncTask(String taskCode, Object result, String merchantid) {

    }
}
