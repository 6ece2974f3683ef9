/*
 * Lists the survey items of one table record and routes a tap either to the row list or to the
 * editor. The record arrives as a CurrentTableInfo from getObject on resume, or from the shared
 * BaseFragment object when the fragment is unhidden: used directly after a back press, otherwise
 * passed through reLoadData with the view set by setAttributeView. showView rebuilds everything: a
 * header with the table icon and name, one entry per visible item sorted by minor, then an add-new
 * section that posts an OpenToolEvent carrying the record's point. attributeItemClick builds a
 * CurrentTableInfo for the chosen item and opens AttributeChildListFragment when an addable item
 * already has rows, and AttributeFragment otherwise.
 */
package com.jalnorex.zpubattributes.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zpubattributes.R;
import com.jalnorex.zpubattributes.constant.AttFldConstant;
import com.jalnorex.zpubattributes.event.OpenToolEvent;
import com.jalnorex.zpubattributes.inter.IAttributeView;
import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubbas.listener.OnBackClickListener;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
* @Description: 属性集合列表
 */
public class AttributeCollectListFragment extends AttributeBaseFragment implements OnBackClickListener {
    /**
     * Shared instance handed out by getInstance; onCreateView replaces it with the instance that
     * inflated its view.
     */
    private static AttributeCollectListFragment m_Instance;
    private List<AttributeItemInfo> m_listAttributeItemInfo;
    private ViewGroup m_ViewGroup;
    private ViewGroup m_TitleView;
    private CurrentTableInfo m_CurrentTableInfo;
    private View m_ContentView;
    /**
     * Package name read from the "App_Name" preference; used to resolve the header icon's resource
     * id by name.
     */
    private String m_sAppPackageName;
    private IAttributeView m_AttributeView;
    /**
     * Must be set before back is pressed or an item is tapped, since both navigate through it.
     */
    private IViewStack m_ViewStack;

    public static AttributeCollectListFragment getInstance() {
        if (m_Instance == null) {
            m_Instance = new AttributeCollectListFragment();
        }
        return m_Instance;
    }

    public void setAttributeView(IAttributeView iAttributeView) {
        this.m_AttributeView = iAttributeView;
    }

    public void setIViewStack(IViewStack iViewStack) {
        this.m_ViewStack = iViewStack;
    }

    /**
     * Calls onResume so the list is rebuilt from the current object after the view state is
     * restored.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_ContentView = inflater.inflate(R.layout.atttibute_list_layout, container, false);
        m_Instance = this;
        m_TitleView = (ViewGroup) m_ContentView.findViewById(R.id.att_collect_title);
        m_ViewGroup = (ViewGroup) m_ContentView.findViewById(R.id.att_collect_content);

        return m_ContentView;
    }

    @Override
    protected void initData() {
        // An unset preference yields the empty string.
        m_sAppPackageName = (String) SPUtil.get(getActivity(), "App_Name", "");
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            initData();
            // The instanceof check passes only for a CurrentTableInfo, so a null or other object
            // leaves the current view untouched.
            if (getObject() instanceof CurrentTableInfo) {
                m_CurrentTableInfo = (CurrentTableInfo) getObject();
                showView(m_CurrentTableInfo);
            }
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
                if ("Back_Click_Activity".equals(AttFldConstant.from)) {
                    m_CurrentTableInfo = (CurrentTableInfo) BaseFragment.getInstance().getObject();
                } else {
                    m_CurrentTableInfo = reLoadData(m_AttributeView, (CurrentTableInfo) BaseFragment.getInstance().getObject());
                }
                showView(m_CurrentTableInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showView(final CurrentTableInfo currentTableInfo) {
        try {
            // Both containers are cleared and the title is added again before any early return, so
            // a missing record leaves only the title.
            m_TitleView.removeAllViews();
            m_ViewGroup.removeAllViews();

            setTitle(m_TitleView, getString(R.string.att_collect), this);

            m_listAttributeItemInfo = new ArrayList<AttributeItemInfo>();
            // A null record, a null value map or an empty value map returns here with an empty
            // item list and no header or add-new section.
            if (currentTableInfo == null)
                return;
            else {
                if (currentTableInfo.getAttValueInfoMap() == null)
                    return;
                if (currentTableInfo.getAttValueInfoMap().size() == 0)
                    return;
            }

            // The items are the keys of the value map, so only items that have a value entry are
            // listed.
            m_listAttributeItemInfo = new ArrayList<AttributeItemInfo>(currentTableInfo.getAttValueInfoMap().keySet());

            Collections.sort(m_listAttributeItemInfo, new Comparator<AttributeItemInfo>() {
                @Override
                public int compare(AttributeItemInfo attributeItemInfo, AttributeItemInfo t1) {
                    // Sorts in ascending order of minor: minors 3, 1, 2 are listed as 1, 2, 3.
                    return attributeItemInfo.getMinor() - t1.getMinor();
                }
            });
            /**
             * head for view
             * */
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.atttibute_list_item_head, null);
            TextView tvHeadTitle = (TextView) header.findViewById(R.id.attribute_item_head_name);
            ImageView imageViewHeadLogo = (ImageView) header.findViewById(R.id.attribute_logo);
            String tabIcon = currentTableInfo.getTabIcon();
            // The icon is looked up by name among the mipmap resources of the stored package;
            // without a tab icon the layout's default image stays.
            if (!TextUtils.isEmpty(tabIcon))
                imageViewHeadLogo.setImageResource(getActivity().getResources().getIdentifier(tabIcon, "mipmap", m_sAppPackageName));
            if (!TextUtils.isEmpty(currentTableInfo.getTabnameC()))
                tvHeadTitle.setText(currentTableInfo.getTabnameC());
            m_ViewGroup.addView(header);

            for (int i = 0; i < m_listAttributeItemInfo.size(); i++) {
                /**
                 * item view
                 * */

                View item = LayoutInflater.from(getActivity()).inflate(R.layout.atttibute_list_item_detail, null);
                TextView tvName = (TextView) item.findViewById(R.id.attribute_item_detail_name);
                final AttributeItemInfo attributeItemInfo = m_listAttributeItemInfo.get(i);

                // Items with disporder 0 are hidden. The separator test below skips hidden items,
                // so no separator follows the last visible item.
                if (attributeItemInfo.getDisporder() == 0)
                    continue;

                tvName.setText(attributeItemInfo.getNamec());
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        attributeItemClick(attributeItemInfo);
                    }
                });

                m_ViewGroup.addView(item);
                // A 2-pixel line and a 10-pixel spacer follow an item only if some later item is
                // visible: disporders 1, 0, 2, 0 put separators after the first item only.
                if (hasVisibleAfter(i)) {
                    TextView view = new TextView(getActivity());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    view.setLayoutParams(layoutParams);
                    view.setBackgroundColor(Color.parseColor("#F3F2F2"));
                    m_ViewGroup.addView(view);

                    TextView viewSpan = new TextView(getActivity());
                    LinearLayout.LayoutParams layoutParamsSpan = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10);
                    viewSpan.setLayoutParams(layoutParamsSpan);
                    m_ViewGroup.addView(viewSpan);
                }
            }

            /**
             * 增加调查项
             * */
            View headerAddNew = LayoutInflater.from(getActivity()).inflate(R.layout.atttibute_list_item_head, null);
            TextView tvHeadTitleNew = (TextView) headerAddNew.findViewById(R.id.attribute_item_head_name);
            tvHeadTitleNew.setText("新增调查项");
            ImageView imageViewHeadLogoNew = (ImageView) headerAddNew.findViewById(R.id.attribute_logo);
            imageViewHeadLogoNew.setBackgroundResource(R.mipmap.ic_newitem);
            m_ViewGroup.addView(headerAddNew);

            /**
             * add new item
             * */
            View itemAddNew = LayoutInflater.from(getActivity()).inflate(R.layout.atttibute_list_item_addnew, null);
            ImageView imageView = (ImageView) itemAddNew.findViewById(R.id.attribute_list_item_addnew);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts an event with open set to true and the record's point.
                    OpenToolEvent openToolEvent = new OpenToolEvent();
                    openToolEvent.setOpen(true);
                    openToolEvent.setPnt(currentTableInfo.getPnt());
                    EventBus.getDefault().post(openToolEvent);
                }
            });
            m_ViewGroup.addView(itemAddNew);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callback() {
        // Pops this screen off the view stack.
        m_ViewStack.removeFrgament();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scans the sorted list from index + 1 to the end and returns true at the first item whose
     * disporder is nonzero.
     */
    private boolean hasVisibleAfter(int index) {
        for (int j = index + 1; j < m_listAttributeItemInfo.size(); j++) {
            if (m_listAttributeItemInfo.get(j).getDisporder() != 0)
                return true;
        }
        return false;
    }

    private void attributeItemClick(AttributeItemInfo info) {
        try {
            // The editor gets the same view stack before any screen is shown.
            AttributeFragment.getInstance().setIViewStack(m_ViewStack);
            // Builds the state for the next screen: the clicked item becomes the survey item, and
            // icon, names, item list, value map, id and point come from the current record.
            CurrentTableInfo currentTableInfo = new CurrentTableInfo();
            currentTableInfo.setSurveyitem(info);
            currentTableInfo.setTabIcon(m_CurrentTableInfo.getTabIcon());
            currentTableInfo.setTabname(m_CurrentTableInfo.getTabname());
            currentTableInfo.setTabnameC(m_CurrentTableInfo.getTabnameC());
            currentTableInfo.setAttributeItemInfoList(m_CurrentTableInfo.getAttributeItemInfoList());
            currentTableInfo.setAttValueInfoMap(m_CurrentTableInfo.getAttValueInfoMap());
            currentTableInfo.setId(m_CurrentTableInfo.getId());
            currentTableInfo.setPnt(m_CurrentTableInfo.getPnt());
            // An item with isadd equal to 1 that already has at least one row opens the row list;
            // otherwise the editor opens. If the value map has no entry for the item, the
            // resulting exception is printed and no screen opens.
            if (info.getIsadd() == (byte) 1) {
                if (currentTableInfo.getAttValueInfoMap().get(info).getListItems().size() > 0) {
                    AttributeChildListFragment.getInstance().setIViewStack(m_ViewStack);
                    m_ViewStack.showFragment(AttributeChildListFragment.getInstance(), currentTableInfo);
                } else {
                    m_ViewStack.showFragment(AttributeFragment.getInstance(), currentTableInfo);
                }
            } else {
                m_ViewStack.showFragment(AttributeFragment.getInstance(), currentTableInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
