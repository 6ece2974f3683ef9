/*
 * Base fragment for a screen built around one GridView whose items live in gridViewlist and are
 * shown by an adapter the subclass supplies. initView must run first to find the grid;
 * notifyDataSetChangedGridView then installs the adapter on first use and only refreshes it
 * afterwards, and resertGridViewHeight follows that refresh by sizing the grid to its content.
 * Picker results (request 1003) and camera results become a file path handed to compressFiles,
 * which subclasses override. startActivityToPhotoBrowse copies the paths into a map and shows
 * PhotoBrowseFragment in the main container.
 */
package com.jalnorex.zpubuicontainer.gridview.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.util.ArrayUtil;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuibas.util.AdapterViewUtil;
import com.jalnorex.zpubuibas.util.WindowsUtil;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuicontainer.R;
import com.jalnorex.zpubuicontainer.constant.MapKeyConstant;
import com.jalnorex.zpubuicontainer.photobrowse.fragment.PhotoBrowseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理GridView单表布局相关代码
 *
 * @param <D>
 */
public abstract class GridViewBaseFragment<D> extends FunctionFragment {

    protected GridView m_gridView;
    /**
     * Items behind the grid adapter; the first adapter setup appends a null entry, so the list can
     * end with a null.
     */
    protected List<D> gridViewlist = new ArrayList<>();

    @Override
    protected void initView() {
        m_gridView = (GridView) findView(R.id.gridView);
    }

    protected abstract BaseAdapter getGridViewAdapter();

    protected void notifyDataSetChangedGridView() {
        try {
            BaseAdapter m_adapter = (BaseAdapter) m_gridView.getAdapter();
            if (m_adapter == null) {
                // The null entry is added only once, when no adapter is set yet, and before
                // getGridViewAdapter is called; for example 2 items before the first call become
                // 3. Later calls only notify.
                gridViewlist.add(null);
                m_adapter = getGridViewAdapter();
                m_gridView.setAdapter(m_adapter);
            } else {
                m_adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选取图片或者拍摄之后返回的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Picker results come with request code 1003 and carry the chosen Uri; it is turned
            // into a file path, and a missing Uri or empty path shows a toast and stops.
            if (requestCode == 1003 && resultCode == Activity.RESULT_OK && data != null) {
                //获取路径
                Uri selectedImage = data.getData();
                if (selectedImage == null) {
                    showToast("无法加载图片");
                    return;
                }
                String imagePath = WindowsUtil.getImagePathForUri(getActivity(), selectedImage);
                if (ValueUtil.isEmpty(imagePath)) {
                    showToast("图片路径无效");
                    return;
                }
                compressFiles(imagePath);
            } else if (requestCode == WindowsUtil.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
                //获取路径
                GridView gridView = getGridView();
                // For camera results the file path is read from the grid's tag, so the tag must
                // hold the capture path before the camera is started; a null tag is passed on as
                // null.
                compressFiles((String) gridView.getTag());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 压缩图片文件
     *
     * @param pathList
     */
    protected void compressFiles(String pathList) {
    }


    /**
     * 重置gridView高度
     */
    public void resertGridViewHeight() {
        try {
            notifyDataSetChangedGridView();
            // Height is measured after the refresh so it follows the adapter's current contents.
            AdapterViewUtil.setGridViewHeight(m_gridView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转照片浏览页面
     *
     * @param position 首位需要加1的传值
     * @param pathList
     */
    public void startActivityToPhotoBrowse(int position, ArrayList<String> pathList) {
        startActivityToPhotoBrowse(position, null, pathList);
    }

    /**
     * 跳转照片浏览页面
     *
     * @param position 首位需要加1的传值
     * @param name     照片名称
     * @param pathList
     */
    public void startActivityToPhotoBrowse(int position, String name, ArrayList<String> pathList) {
        try {
            Map<String, Object> m_HashMap = new HashMap<>();
            ArrayList<String> list = new ArrayList<>();
            // Working on a copy lets null entries, such as the grid's trailing null, be removed
            // without changing the caller's list.
            list.addAll(pathList);
            ArrayUtil.removeNullElements(list);
            m_HashMap.put(MapKeyConstant.MAP_KEY_LIST, list);
            // Callers pass a one-based position, stored here as zero-based: position 1 opens the
            // first photo. The index applies to the list after nulls were removed.
            m_HashMap.put(MapKeyConstant.MAP_KEY_POSITION, position - 1);
            m_HashMap.put(MapKeyConstant.MAP_KEY_NAME, name);
            FragmentStack.getInstance().showFragment(R.id.container_main,
                    getFragmentManager(),
                    PhotoBrowseFragment.getInstance(), m_HashMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GridView getGridView() {
        return m_gridView;
    }
}
