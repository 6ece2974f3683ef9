/*
 * Fills the home-screen tool grid. Each cell shows one entry from the application's "main" menu
 * configuration: an icon looked up by resource name and type, and a text label. Clicking the icon
 * dispatches on the entry's target type and target name, either to a fragment shown in
 * container_main through the shared FragmentStack singleton or to a callback on the current
 * fragment. The adapter is also the IViewStack handed to QueryFragment, so that fragment's show,
 * back and remove requests come back here and are routed through FragmentStack. Menu and layer
 * lists are read once, in the constructor.
 */
package com.jalnorex.jianyangtowngas.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.ThisApplication;
import com.jalnorex.jianyangtowngas.fragment.bookmark.BookmarkFragment;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.jianyangtowngas.fragment.personalcenter.PersonCenterFragment;
import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zcommon.activity.FragmentBase;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Layer;
import com.jalnorex.zcommon.struct.Menu;
import com.jalnorex.zpubdb.model.ChildTable;
import com.jalnorex.zpubdb.model.ParentTable;
import com.jalnorex.zpubdb.util.LayerUtil;
import com.jalnorex.zpubquery.zhquery.fragment.QueryFragment;
import com.jalnorex.zpubquery.zhquery.fragment.QueryListFragment;
import com.jalnorex.zpubquery.zhquery.model.QueryConditionInfo;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;
import com.jalnorex.zpubuipatrol.constant.PatrolMapKeyConstant;
import com.jalnorex.zpubuipatrol.fragment.PatrolTaskMainCalendarFragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: CxGridViewAdapter
 * @Description: 首页工具栏适配器
 */

public class CxGridViewAdapter extends BaseAdapter implements IViewStack {

    /**
     * Entries of the "main" menu group, one grid cell per entry, read once in initData and never
     * refreshed.
     */
    private List<Menu> m_listMenu;
    /**
     * All configured layers; sorted into parent tables when the query screen opens and also passed
     * to it unchanged as its layer list.
     */
    private List<Layer> m_listLayerAll;

    private ActivityBase m_Activity;

    private ApplicationBase m_Application ;

    /**
     * Used for the query screen and for IViewStack navigation; the person, bookmark and patrol
     * screens and removeFrgament(Fragment) use the activity's support manager instead.
     */
    private FragmentManager m_FragmentManager;
    public CxGridViewAdapter(ActivityBase activity,FragmentManager fragmentManager) {
        this.m_Activity = activity;
        this.m_FragmentManager=fragmentManager;
        m_Application = (ApplicationBase) m_Activity.getApplication();
        initData();
    }


    /**
     * Must run from the constructor before the adapter is attached, because getCount dereferences
     * m_listMenu.
     */
    private void initData(){
        m_listMenu = m_Application.getMenuCfg().getMenus().get("main") ;
        m_listLayerAll = m_Application.getLayerCfg().getLayerList();
    }
    @Override
    public int getCount() {
        return m_listMenu.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the Menu entry; callers needing the entry must index
        // m_listMenu themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {

            // attachToRoot is false because the AdapterView adds the returned row itself.
            view = LayoutInflater.from(m_Activity).inflate(R.layout.common_layout_cxgridview_item, parent,false);

        } else {
            view = convertView;
        }

        // The holder object is new on every call, but its lookups are cached in the row's tag, so
        // a recycled convertView skips findViewById.
        BaseViewHolder holder = new BaseViewHolder();
        TextView name = holder.get(view,R.id.tv_item);
        ImageView iv_item = holder.get(view,R.id.iv_item);
        String res = m_listMenu.get(position).getRes();
        String type = m_listMenu.get(position).getResType();
        int resId ;
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package, and setBackgroundResource(0) then clears the background.
        resId = m_Activity.getResources().getIdentifier(res,type, m_Activity. getPackageName());


        iv_item.setBackgroundResource(resId);

        // Targets travel as tags on the icon so the shared click handler reads them from the
        // clicked view instead of capturing the position.
        iv_item.setTag(R.id.tag_targettype,m_listMenu.get(position).getTargetType());
        iv_item.setTag(R.id.tag_target,m_listMenu.get(position).getTarget());
        iv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuEvent(v);
            }
        });

        name.setText(m_listMenu.get(position).getName());

        return view;
    }

    private void onMenuEvent(View v) {
        // Both tags must be non-null, or toString throws; any type other than "activity" or
        // "dialog" does nothing.
        String tag_type = v.getTag(R.id.tag_targettype).toString();
        String tag_target  =  v.getTag(R.id.tag_target).toString();
        switch (tag_type){
            case "activity":
                startActivity(tag_target);
                break;
            case "dialog":
                startDialog(tag_target);
                break;
        }
    }

    /**
     * Targets are matched literally. Unknown names do nothing. The person, bookmark and patrol screens use
     * the activity's support FragmentManager, not m_FragmentManager.
     */
    private void startActivity(String target){
        switch (target){
            case "QueryActivity":
                showQueryFragment();
                break;
            case "PersonCenterActivity":
               FragmentStack.getInstance().showFragment(R.id.container_main, m_Activity.getSupportFragmentManager(),PersonCenterFragment.getInstance(),null);
                break;
            case "BookmarkFragment":
                FragmentStack.getInstance().showFragment(R.id.container_main, m_Activity.getSupportFragmentManager(),BookmarkFragment.getInstance(),null);
                break;
            case "PatrolTaskMainCalendarFragment":
                // The patrol calendar gets a mutable map whose MAP_KEY_DEVICE_SCAN entry is true
                // as its config.
                FragmentStack.getInstance().showFragment(R.id.container_main, m_Activity.getSupportFragmentManager(),PatrolTaskMainCalendarFragment.getInstance(),new HashMap<String,Object>(Collections.singletonMap(PatrolMapKeyConstant.MAP_KEY_DEVICE_SCAN,true)));
                break;
        }
    }

    /**
     * @Description 显示查询界面
     */
    private void showQueryFragment() {

        try{
            // Registered before showing, so the query fragment's navigation calls are routed back
            // through this adapter.
            QueryFragment.getInstance().setIViewStack(this);
            List<ParentTable> listParent = LayerUtil.sort(m_listLayerAll);
            QueryConditionInfo queryInfo = getQueryInfo(listParent);
            FragmentStack.getInstance().showFragment(R.id.container_main, m_FragmentManager,QueryFragment.getInstance(),queryInfo);

        }catch(Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Picks the first child of the first parent table and loads the current field list for that
     * child's table name. Any exception is swallowed and the info returned as far as filled: with
     * an empty listParent, get(0) throws first and none of the three setters run, so callers may
     * receive an empty QueryConditionInfo.
     */
    public QueryConditionInfo getQueryInfo(List<ParentTable> listParent) {
        QueryConditionInfo queryInfo = new QueryConditionInfo();
        try {
            ParentTable parent = listParent.get(0);
            List listChild = parent.getChildTableList();
            ChildTable child = (ChildTable) listChild.get(0);
            String tabName = child.getNamee();
            queryInfo.setFldList(ThisApplication.getInstance().getDataSourceEngine().getFldManagerConstant().queryCurrFldList(tabName));
            queryInfo.setParentTables(listParent);
            queryInfo.setLayerList(m_listLayerAll);
        }catch (Exception e){

        }
        return queryInfo;
    }

    /**
     * The current fragment must be a FragmentBase; the target string is passed as the callback key
     * with null data.
     */
    private void startDialog(String target){
        ((FragmentBase)FragmentStack.getInstance().getCurrentFragment()).doCallBack(target,null);

    }


    @Override
    public void showFragment(Fragment fragment,Object config) {
        FragmentStack.getInstance().showFragment(R.id.container_main, m_FragmentManager, fragment,config);

    }

    @Override
    public void onBack() {
        // Goes back by showing the stack's previous fragment again rather than popping the current
        // one.
        FragmentStack.getInstance().showFragment(R.id.container_main, m_FragmentManager, FragmentStack.getInstance().gerPreFragment(),null);

    }

    /**
     * 移除指定的fragment
     * @param fragment
     */
    @Override
    public void removeFrgament(Fragment fragment){
        FragmentStack.getInstance().removeFragment(m_Activity.getSupportFragmentManager(),fragment);
    }
    /**
     * 移除栈顶的一个fragment
     */
    @Override
    public void removeFrgament() {
        // Current and previous are read before removeFragment, which changes the stack.
        Fragment fragment = FragmentStack.getInstance().getCurrentFragment();
        Fragment preFragment=FragmentStack.getInstance().gerPreFragment();
        FragmentStack.getInstance().removeFragment(m_FragmentManager);
        //当前为QueryListFragment且上一层为MainFragment时，将QueryFragment移到栈顶并显示
        if(fragment instanceof QueryListFragment&&preFragment instanceof MainFragment){
            FragmentStack.getInstance().moveToStackTop(QueryFragment.getInstance());
            // commitAllowingStateLoss keeps the show from throwing if the activity's state is
            // already saved; setCurrentFragment then keeps the stack's pointer on the visible
            // fragment.
            FragmentTransaction transaction = m_FragmentManager.beginTransaction();
            transaction.show(QueryFragment.getInstance());
            transaction.commitAllowingStateLoss();
            FragmentStack.getInstance().setCurrentFragment(QueryFragment.getInstance());
        }
    }

    @Override
    public Fragment getPreFragment() {
        // Always null, so callers get no previous fragment through this interface.
        return null;
    }

    public class BaseViewHolder {
        /**
         * 通过viewId获取控件
         *
         * @param view
         * @param viewId
         * @param <T>
         * @return
         */
        public <T extends View> T get(View view, int viewId) {
            // The row's tag is reserved for this id-to-view cache; any other object stored there
            // makes the cast fail.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();

            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(viewHolder);
            }

            View childView = viewHolder.get(viewId);
            if (childView == null) {
                childView = view.findViewById(viewId);
                // A null lookup is stored too, but the null check treats it as missing and
                // searches again next time.
                viewHolder.put(viewId, childView);
            }

            return (T) childView;
        }

    }



}
