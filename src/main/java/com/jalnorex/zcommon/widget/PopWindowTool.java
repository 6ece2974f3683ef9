/*
 * Creates PopupWindows sized to wrap their content, from a layout resource id or from a ready
 * View, and can fill the inflated layout from a map and attach click listeners. The data overloads
 * pair keys[i] with viewIds[i], choose a setter by the type of the view found, and cast the map
 * value to match that setter. The last overload then binds clickIds[i] to listeners[i]. Each
 * window is returned unshown, for the caller to position and display.
 */
package com.jalnorex.zcommon.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Map;

/***
 * 弹出窗体工具类
 */
public class PopWindowTool {

    /***
     * 根据布局文件id创建弹出窗体
     */
    public static PopupWindow createPopupWindow(Context context, int layoutid) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the layout root's own width and height, so the window
        // size comes only from the WRAP_CONTENT values passed below.
        View content = mInflater.inflate(layoutid, null);
        PopupWindow popupWindow = new PopupWindow(content, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return popupWindow;
    }

    public static PopupWindow createPopupWindow(View view) {
        PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return popupWindow;
    }

    /***
     * 从数据源中读取数据装载到到控件中
     *
     * @param context      上下文对象
     * @param layoutid     弹出窗体的布局文件id
     * @param data         数据(HashMap)
     * @param keys         数据源条目key数组
     * @param viewIds      数据源条目key对应布局中控件的Id数组
     * @return PopupWindow
     */
    public static PopupWindow createPopupWindow(Context context, int layoutid, Map<String, ?> data, String[] keys, int[] viewIds) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View content = mInflater.inflate(layoutid, null);
        // The loop runs over viewIds, so keys must be at least as long: extra keys are ignored,
        // and a shorter keys array throws ArrayIndexOutOfBoundsException.
        int len = viewIds.length;
        for (int i = 0; i < len; i++) {
            // An id missing from the layout yields null, which matches no branch and is skipped.
            View v = content.findViewById(viewIds[i]);
            // CheckBox is tested before TextView because CheckBox is a TextView subclass. Each
            // cast needs the map value to match the view type: a String under a CheckBox key
            // throws ClassCastException, and a missing Boolean throws NullPointerException on
            // unboxing.
            if (v instanceof CheckBox) {//复选框
                ((CheckBox) v).setChecked((Boolean) data.get(keys[i]));
            } else if (v instanceof TextView) {//文本信息
                ((TextView) v).setText((String) data.get(keys[i]));
            } else if (v instanceof ImageView) {//图片信息
                ((ImageView) v).setImageResource((Integer) data.get(keys[i]));
            } else if (v instanceof ImageButton) {//图像按钮
                ((ImageButton) v).setImageResource((Integer) data.get(keys[i]));
            }
        }
        PopupWindow window = new PopupWindow(content, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return window;
    }

    /***
     * 创建弹出窗体
     *
     * @param context    上下文对象
     * @param layoutid   弹出窗体的布局文件id
     * @param data       数据(HashMap)
     * @param keys       数据源条目key数组
     * @param viewIds    数据源条目key对应布局中控件的Id数组
     * @param clickIds   需要设置点击事件的控件Id数组
     * @param listeners  点击事件数组，与clickIds一一对应
     * @return PopupWindow
     */
    public static PopupWindow createPopupWindow(Context context, int layoutid, Map<String, ?> data, String[] keys, int[] viewIds, int[] clickIds, View.OnClickListener[] listeners) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View content = mInflater.inflate(layoutid, null);
        // Binds data to views under the same rules as the three-array overload.
        int len = viewIds.length;
        for (int i = 0; i < len; i++) {
            View v = content.findViewById(viewIds[i]);
            if (v instanceof CheckBox) {//复选框
                ((CheckBox) v).setChecked((Boolean) data.get(keys[i]));
            } else if (v instanceof TextView) {//文本信息
                ((TextView) v).setText((String) data.get(keys[i]));
            } else if (v instanceof ImageView) {//图片信息
                ((ImageView) v).setImageResource((Integer) data.get(keys[i]));
            } else if (v instanceof ImageButton) {//图像按钮
                ((ImageButton) v).setImageResource((Integer) data.get(keys[i]));
            }
        }

        int len2 = clickIds.length;
        for (int i = 0; i < len2; i++) {//设置点击事件
            // Unlike the data loop, a click id missing from the layout throws NullPointerException
            // here. listeners must have at least clickIds.length entries, and a null entry leaves
            // that view with no click listener.
            content.findViewById(clickIds[i]).setOnClickListener(listeners[i]);
        }

        PopupWindow window = new PopupWindow(content, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return window;
    }
}
