/*
 * Full-screen photo browser that pages through a list of photo entries with a position counter.
 * initView finds the pager and counter. initData reads "list", "position" and "name" from the map
 * returned by getObject(), sets the toolbar title and fills the pager at the given position. The
 * page listener keeps the counter in step as the user swipes. One instance is shared through a
 * static field, which callback and onDestroy clear so the next open builds a fresh fragment.
 */
package com.jalnorex.zpubuicontainer.photobrowse.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuibas.listener.OnPageChangeListener;
import com.jalnorex.zpubuicontainer.R;
import com.jalnorex.zpubuicontainer.photobrowse.adapter.PhotoBrowseAdapter;

import java.util.List;
import java.util.Map;

public class PhotoBrowseFragment extends FunctionFragment
{
    protected ViewPager m_viewPager;
    protected TextView m_textView;
    protected List<?> m_list;
    /**
     * Shared instance returned by getInstance. It stays set until callback or onDestroy clears it.
     */
    protected static BaseFragment m_Instance;

    public static BaseFragment getInstance()
    {
        if(m_Instance == null)
        {
            m_Instance =  new PhotoBrowseFragment();
        }
        return m_Instance;
    }

    @Override
    public void callback()
    {
        try
        {
            // A non-empty "object" entry in the argument map means the browser was opened on its
            // own, so the whole activity is finished. Otherwise the base callback returns to the
            // previous screen.
            Object parameter = ((Map)getObject()).get("object");
            if(ValueUtil.isEmpty(parameter))
            {
                super.callback();
            }
            else
            {
                getActivity().finish();
            }
            m_Instance = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The back key removes the browser without callback: cleared here too, or a reopened
        // browser would reuse this fragment and restore its old page over the tapped position.
        if (m_Instance == this)
        {
            m_Instance = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_fragment_picture_browse;
    }

    @Override
    protected void initView()
    {
        try
        {
            m_viewPager = (ViewPager)findView(R.id.viewPager);
            m_textView = (TextView) findView(R.id.tv_num);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData()
    {
        try
        {
            // A missing "position" throws on unboxing and is caught, leaving the title and pager
            // unset. This step relies on initView having already found m_viewPager and m_textView.
            Map map = (Map) getObject();

            m_list = (List) map.get("list");
            int position = (Integer) map.get("position");
            String name = (String) map.get("name");
            TextView textView = (TextView) m_ContentView.findViewById(R.id.toolbar_context);
            if (name == null)
            {
                // Default toolbar title when the caller supplies no name.
                name = "相片浏览";
            }
            textView.setText(name);
            setViewPagerData(position);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener()
    {
        try
        {
            m_viewPager.setOnPageChangeListener(onPageChangeListener);
            findView(R.id.toolbar_back).setOnClickListener(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.toolbar_back)
        {
            callback();
        }
    }


    /**
     * 设置ViewPager的数据
     *
     * @param position
     *            当前的位置
     */
    private void setViewPagerData(int position)
    {
        try
        {
            PhotoBrowseAdapter adapter = null;
            // An empty list leaves the pager without an adapter and shows "0/0" below.
            if(m_list.size() != 0)
            {
                adapter = new PhotoBrowseAdapter(getActivity(), (List<String>)m_list);
            }
            m_viewPager.setAdapter(adapter);
            m_viewPager.setCurrentItem(position);
            if(m_list.size() != 0)
            {
                // Positions are zero-based, so position 2 in a list of 5 shows "3/5".
                m_textView.setText((position + 1) + "/" + m_list.size());
            }
            else
            {
                m_textView.setText("0/0");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener()
    {
        @Override
        public void onPageSelected(int position)
        {
            try
            {
                super.onPageSelected(position);
                // Same numbering as setViewPagerData, updated on each swipe.
                m_textView.setText((position + 1) + "/" + m_list.size());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    };
}
