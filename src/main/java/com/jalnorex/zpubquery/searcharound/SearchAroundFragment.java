/*
 * Runs a search-around screen that lets the user pick a search radius and a target layer, then
 * hands the search to SearchAroundPresenter. The fragment serves the presenter as both model and
 * view. The presenter reads the center point, layer list and radius through this fragment's
 * getters, and answers through setLayerRelationList, setSearchAroundResult or
 * dealQuerySearchEntity. The two result methods open a QueryListFragment through the IViewStack
 * set by setViewStack. The radius is stored through SPUtil under "range_selected", so it persists
 * across visits. The layer groups are shown by SelectListAdapter in a list that has the radius
 * chooser as its footer.
 */
package com.jalnorex.zpubquery.searcharound;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Layer;
import com.jalnorex.zpub_query.R;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.bean.mix.LayerRelation;
import com.jalnorex.zpubquery.searcharound.adapter.SelectListAdapter;
import com.jalnorex.zpubquery.searcharound.presenter.SearchAroundCotract;
import com.jalnorex.zpubquery.searcharound.presenter.SearchAroundPresenter;
import com.jalnorex.zpubquery.zhquery.fragment.QueryListFragment;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;

import java.util.ArrayList;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

/**
 * <p>描     述 周边搜索fragment
 */
public class SearchAroundFragment extends BaseFragment implements View.OnClickListener,
        SearchAroundCotract.ISearchAroundModel, SearchAroundCotract.ISearchAroundView {
    /**
     * Shared instance handed out by getInstance; it outlives a plain detach of the fragment.
     */
    private static SearchAroundFragment m_Instance;

    private SelectListAdapter m_selectAdapter;
    private RadioGroup m_radiouGroup;
    private ListView m_lvCondtion;
    private RadioButton m_cancelRb, m_confirmRb;
    private ImageView m_btnBack;
    /**
     * Last radius picked in the radio group (50, 100, 200, 300 or 500); the presenter reads the
     * stored value through getRange, not this field.
     */
    private int m_iRangeVal;
    private View m_rangeView;
    private RadioButton m_rbFifty, m_rbHundred, m_rbTwoHundred, m_rbThreeHundred, m_rbFiveHundred;

    private IViewStack m_ViewStack;
    private ApplicationBase m_Application;
    private SearchAroundPresenter m_SerchPresenter;
    /**
     * Search center taken from getObject; it stays null, or keeps its previous value, when that
     * object is not a double array.
     */
    private double[] m_searchCenterPoint;
    /**
     * Backing list shared with m_selectAdapter; it is refilled in place so the adapter keeps the
     * same reference.
     */
    private List<LayerRelation> m_layerRelationList;
    private List<Layer> m_layerList;

    private QueryListFragment m_QueryListFragment;

    /**
     * Creates the fragment on the first call only. Later calls return that same instance with its
     * existing state, until its hosting activity is finished or recreated.
     */
    public static SearchAroundFragment getInstance() {
        if (null == m_Instance) {
            m_Instance = new SearchAroundFragment();
        }
        return m_Instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only for this instance and only when the activity is
        // finishing or changing configuration, so getInstance then builds a fresh fragment for the
        // new activity.
        if (m_Instance == this && getActivity() != null
                && (getActivity().isFinishing() || getActivity().isChangingConfigurations())) {
            m_Instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData calls sortLayerList on this presenter, so the presenter must exist before that
        // runs.
        m_SerchPresenter = new SearchAroundPresenter(getActivity(), this);
        m_SerchPresenter.setViewAndModel(this, this);

        // A new result fragment is made on each view creation; setQueryListFragment can replace it
        // with one supplied from outside.
        m_QueryListFragment = new QueryListFragment();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        try {
            m_lvCondtion = (ListView) m_ContentView.findViewById(R.id.lv_select);
            m_cancelRb = (RadioButton) m_ContentView.findViewById(R.id.rb_cancel_select);
            m_confirmRb = (RadioButton) m_ContentView.findViewById(R.id.rb_confirm_select);
            m_btnBack=(ImageView)m_ContentView.findViewById(R.id.toolbar_back);

            // The range chooser is a separate layout added as the list footer, so it scrolls below
            // the layer groups.
            m_rangeView = LayoutInflater.from(getActivity()).inflate(R.layout.range_select, null);
            m_radiouGroup = (RadioGroup) m_rangeView.findViewById(R.id.range_select_radio);
            m_rbFifty = (RadioButton) m_rangeView.findViewById(R.id.fifty_range);
            m_rbHundred = (RadioButton) m_rangeView.findViewById(R.id.hundred_range);
            m_rbTwoHundred = (RadioButton) m_rangeView.findViewById(R.id.twohundred_range);
            m_rbThreeHundred = (RadioButton) m_rangeView.findViewById(R.id.threehundred_range);
            m_rbFiveHundred = (RadioButton) m_rangeView.findViewById(R.id.fivehundred_range);
            m_lvCondtion.addFooterView(m_rangeView);

            TextView tvTitle = (TextView) m_ContentView.findViewById(R.id.toolbar_context);
            tvTitle.setText("周边搜索");

            // Checks the button matching the stored radius; a stored value outside the five
            // choices leaves none checked.
            upRangeCheckState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            if (getObject() instanceof double[]) {
                m_searchCenterPoint = (double[]) getObject();
            }

            m_Application = (ApplicationBase) getActivity().getApplication();
            m_layerList=m_Application.getLayerCfg().getLayerList();

            // A new empty list and adapter are built every time initData runs, including each time
            // the fragment is shown again; rows appear only once setLayerRelationList is called.
            m_layerRelationList = new ArrayList<LayerRelation>();
            m_selectAdapter = new SelectListAdapter(m_layerRelationList, getActivity());
            m_lvCondtion.setAdapter(m_selectAdapter);

            m_SerchPresenter.sortLayerList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        try {
            m_confirmRb.setOnClickListener(this);
            m_cancelRb.setOnClickListener(this);
            m_btnBack.setOnClickListener(this);

            //范围选择监听
            m_radiouGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    try {
                        // Each radio id maps to its radius, which is saved at once so the choice
                        // survives reopening the screen; an unknown id leaves the field and the
                        // stored value unchanged.
                        if (checkedId==R.id.fifty_range){
                            m_iRangeVal=50;
                            recordRangeSelect(m_iRangeVal);
                        }else if (checkedId==R.id.hundred_range){
                            m_iRangeVal=100;
                            recordRangeSelect(m_iRangeVal);
                        }else if (checkedId==R.id.twohundred_range){
                            m_iRangeVal=200;
                            recordRangeSelect(m_iRangeVal);
                        }else if (checkedId==R.id.threehundred_range){
                            m_iRangeVal=300;
                            recordRangeSelect(m_iRangeVal);
                        }else if (checkedId==R.id.fivehundred_range){
                            m_iRangeVal=500;
                            recordRangeSelect(m_iRangeVal);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_serarch_around;
    }

    @Override
    public void onClick(View view) {
        try {
            int viewId = view.getId();
            if (viewId == R.id.rb_confirm_select) {
                // Confirm hands off to the presenter, which pulls center, layers and range back
                // through this fragment's getters.
                m_SerchPresenter.doSearchAround();
            } else if (viewId == R.id.rb_cancel_select) {
                // Cancel and the toolbar back button both pop this fragment off the FragmentStack.
                FragmentStack.getInstance().removeFragment(getFragmentManager());
            }else if (viewId == R.id. toolbar_back) {
                FragmentStack.getInstance().removeFragment(getFragmentManager());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setViewStack(IViewStack mViewStack) {
        m_ViewStack = mViewStack;
    }

    public void setQueryListFragment(QueryListFragment queryListFragment){m_QueryListFragment=queryListFragment;}

    @Override
    public List<Layer> getLayerList() {
        return m_layerList;
    }

    @Override
    public double[] getCenterPoint() {
        return m_searchCenterPoint;
    }

    @Override
    public int getRange() {
        // Returns the stored radius rather than m_iRangeVal, so it is 50 when the user has never
        // chosen one.
        return getRangeSelect();
    }

    @Override
    public void setLayerRelationList(List<LayerRelation> list) {
        try {
            // Clears and refills the shared list instead of replacing it, so the adapter built in
            // initData sees the new rows.
            m_layerRelationList.clear();
            m_layerRelationList.addAll(list);

            m_selectAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSearchAroundResult(List<CurrentTableInfo> entitysList) {
        try {
            // Null or empty results open nothing; a non-empty list opens the result fragment
            // through the view stack.
            if (entitysList != null && entitysList.size() > 0) {
                m_QueryListFragment.setIViewStack(m_ViewStack);
                m_ViewStack.showFragment(m_QueryListFragment,entitysList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dealQuerySearchEntity(QueryModel model, SearchAroundCotract.ISearchAroundModel model2) {
        try {
            if (model != null && model.getAttributeItemInfo() != null) {
                m_QueryListFragment.setIViewStack(m_ViewStack);

                // Tags the query with the by-layer perimeter search service number before passing
                // it, along with model2, to the result list.
                model.setServiceNo(CxServiceNoDef.PerimeterSearchByLyr);

                //设置model
                m_QueryListFragment.setModel(model2);
                m_ViewStack.showFragment(m_QueryListFragment,model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs initData again each time the fragment becomes visible, which rebuilds the adapter
        // and sorts the layers again.
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void showToast(String string) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showSnackBar(String string) {
        // Shown as a short toast, the same as showToast.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doCallBack(String s, Object[] objects) {
        super.doCallBack(s, objects);
    }

    @Override
    public void doAsyncTask(String tag, Object object, String info) {
        switch (tag) {
            case CxServiceNoDef.PerimeterSearchByLyr:

                break;
        }
    }


    private void upRangeCheckState() {
        try {
            switch (getRangeSelect()) {
                case 50:
                    m_rbFifty.setChecked(true);
                    break;
                case 100:
                    m_rbHundred.setChecked(true);
                    break;
                case 200:
                    m_rbTwoHundred.setChecked(true);
                    break;
                case 300:
                    m_rbThreeHundred.setChecked(true);
                    break;
                case 500:
                    m_rbFiveHundred.setChecked(true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getRangeSelect() {
        // Reads "range_selected" with a fallback of 50; the Integer cast requires the stored value
        // to be an integer.
        return (Integer) SPUtil.get(getActivity(), "range_selected", 50);
    }

    private void recordRangeSelect(int range) {
        // Writes under the same key that getRangeSelect reads.
        SPUtil.put(getActivity(), "range_selected", range);
    }


}
