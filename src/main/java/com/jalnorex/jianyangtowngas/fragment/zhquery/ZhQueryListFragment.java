/*
 * Shows a combined query's results as a list and, when a place-name row is tapped, opens the main
 * map fragment centred on that row's graphic. initData picks the query from the passed type and
 * texts, then starts it through the presenter with this fragment as callback. doAsyncTask sends
 * the query reply back to the presenter for parsing, which ends in setList, and handles the
 * graphic reply itself.
 */
package com.jalnorex.jianyangtowngas.fragment.zhquery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.jianyangtowngas.fragment.zhquery.bean.CommonBean;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubuibas.adapter.SimpleListAdapter;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuicontrols.progressbar.LoadingDialogUtil;

import java.util.List;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

/**
 * @Description 综合查询列表展示
 */
public class ZhQueryListFragment extends FunctionFragment implements
		ZhQueryListContract.IZhQueryListModel {

	/**
	 * Shared instance returned by getInstance; the first call after callback builds a fresh
	 * fragment.
	 */
	private static ZhQueryListFragment m_Instance;// 销毁时置空
	private ZhQueryListContract.IZhQueryListPresenter m_presenter;

	private ListView lv_listView;
	/**
	 * Query kind read from the passed map: 2 for place names, 3 for roads, 4 for intersections;
	 * any other value starts no query.
	 */
	private int m_type;
	private String m_text1;
	private String m_text2;

	/**
	 * 获取对象
	 * @return 单例对象
	 */
	public static ZhQueryListFragment getInstance() {
		if (m_Instance == null) {
			m_Instance = new ZhQueryListFragment();
			return m_Instance;
		} else {
			return m_Instance;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_common_listview;
	}

	@Override
	protected void initView() {
		lv_listView = (ListView) findView(R.id.listView);
		m_presenter = new ZhQueryListPresenter(this.requireContext(), this);
	}

	@Override
	public void callback() {
		super.callback();
		m_Instance = null;//销毁时置空
	}

	@Override
	protected void initData() {
		Object object = getObject();
		if(object instanceof Map) {
			Map m_Map = (Map)object;
			// All three keys must be present because toString is called on each value, and type
			// must parse as an integer, for example "3" selects the road query.
			m_type = Integer.parseInt(m_Map.get("type").toString());
			m_text1 = m_Map.get("text1").toString();
			m_text2 = m_Map.get("text2").toString();
		}

		// The dialog opened here is closed in doAsyncTask when a reply arrives.
		LoadingDialogUtil.showLoadingDialog(this.requireContext(), true, false);
		switch (m_type) {
			case 2:
				//地名查询
				setTitle((ViewGroup) m_ContentView,"地名查询",this);
				m_presenter.doQueryDm(m_text1,m_text2,this);
				break;
			case 3:
				//道路查询
				setTitle((ViewGroup) m_ContentView,"道路查询",this);
				m_presenter.doQueryDl(m_text1,m_text2,this);
				break;
			case 4:
				//路口查询
				setTitle((ViewGroup) m_ContentView,"路口查询",this);
				m_presenter.doQueryLk(m_text1,m_text2,this);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.poi_list_item){
			// 点击列表item，查询其图形并在地图上定位
			int tag = lv_listView.getPositionForView(v);
			CommonBean m_POIItem = (CommonBean) lv_listView.getItemAtPosition(tag);
			if (m_type == 2){
				m_presenter.queryAttDm(m_POIItem.getId(),this);
			}
		}
	}

	@Override
	public void doAsyncTask(String netAction, Object m_Result,
							String erroInfo) {
		LoadingDialogUtil.closeLoadingDialog();

		String m_Action = netAction.toString();
		if (m_Action.equals(CxServiceNoDef.Query)) {

			switch (m_type) {
				case 2:
					//地名查询
					m_presenter.parseQueryDm(m_Result.toString());
					break;
				case 3:
					//道路查询
					m_presenter.parseQueryDl(m_Result.toString());
					break;
				case 4:
					//路口查询
					m_presenter.parseQueryLk(m_Result.toString());
					break;
				default:
					break;
			}
		}else if (m_Action.equals(CxServiceNoDef.GetGraph)){
			// The graphic reply is read as a JSON array, and only the first element's coor array
			// is used, index 0 as x and index 1 as y, e.g. coor [104.6, 30.4] locates at x 104.6,
			// y 30.4.
			JSONArray array = FastJsonUtil.toJSONArray(m_Result.toString());
			if (!array.isEmpty()) {
				JSONObject item = (JSONObject) array.get(0);
				JSONArray arrCoords = (JSONArray) item.get("coor");
				double x = ((Number) arrCoords.get(0)).doubleValue();
				double y = ((Number) arrCoords.get(1)).doubleValue();
				//定位
				callback();
				FragmentStack.getInstance().showFragment(R.id.container_main,getFragmentManager(),MainFragment.getInstance());
				MainFragment.getInstance().locate(x,y,true);
			}
		}

	}

	@Override
	public void setList(List<CommonBean> m_List) {

		// An empty list only reveals the tv_empty view; a non-empty one gets a new adapter whose
		// rows show each bean's mc text.
		if (!m_List.isEmpty()) {
			SimpleListAdapter<CommonBean> mySimpleListAdapter = new SimpleListAdapter<CommonBean>(m_List, R.layout.common_listview_item_str) {
				@Override
				public void bindView(ViewHolder holder, final CommonBean obj) {
					String txtMc = obj.getMc();
					holder.setText(R.id.Text_SearchMc, txtMc);
				}
			};
			lv_listView.setAdapter(mySimpleListAdapter);

		}else {
			findView(R.id.tv_empty).setVisibility(View.VISIBLE);
		}

	}
}
