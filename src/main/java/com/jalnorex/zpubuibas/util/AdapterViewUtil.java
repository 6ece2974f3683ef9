package com.jalnorex.zpubuibas.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorex.zpub_ui_bas.R;

/**
 * 列表/网格工具：在 ScrollView 中按内容撑开 GridView、ListView 的高度，显示空数据提示。
 */
public class AdapterViewUtil {

    /**
     * 按行数计算 GridView 高度（每行取该行最高的项），使其在 ScrollView 中完整显示
     */
    public static void setGridViewHeight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int numColumns = gridView.getNumColumns();
        if (numColumns <= 0) {
            numColumns = 1;
        }
        int count = adapter.getCount();
        int rows = (count + numColumns - 1) / numColumns;
        int totalHeight = 0;
        for (int row = 0; row < rows; row++) {
            int rowHeight = 0;
            for (int col = 0; col < numColumns; col++) {
                int position = row * numColumns + col;
                if (position >= count) {
                    break;
                }
                View item = adapter.getView(position, null, gridView);
                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            }
            totalHeight += rowHeight;
        }
        if (rows > 1) {
            totalHeight += gridView.getVerticalSpacing() * (rows - 1);
        }
        totalHeight += gridView.getPaddingTop() + gridView.getPaddingBottom();
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * 按所有项高度与分隔线计算 ListView 高度
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        if (count > 1) {
            totalHeight += listView.getDividerHeight() * (count - 1);
        }
        totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    /**
     * 显示默认的空数据提示（字符串资源 no_data）
     * @param root 包含 tv_empty 与 emptyParentView 的容器
     */
    public static void showEmptyView(ViewGroup root) {
        showEmptyView(root, root.getContext().getString(R.string.no_data));
    }

    /**
     * 显示空数据提示：设置 tv_empty 的文字，并把它作为 emptyParentView 第一个子列表的空视图
     * @param root 包含 tv_empty 与 emptyParentView 的容器
     * @param text 提示语
     */
    public static void showEmptyView(ViewGroup root, String text) {
        TextView emptyView = root.findViewById(R.id.tv_empty);
        if (emptyView == null) {
            return;
        }
        emptyView.setText(text);
        ViewGroup parent = root.findViewById(R.id.emptyParentView);
        View child = parent == null ? null : parent.getChildAt(0);
        if (child instanceof AdapterView) {
            ((AdapterView) child).setEmptyView(emptyView);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
