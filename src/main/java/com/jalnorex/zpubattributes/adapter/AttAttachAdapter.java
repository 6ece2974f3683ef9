package com.jalnorex.zpubattributes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorex.zpubattributes.R;
import com.jalnorex.zpubuibas.adapter.ListViewBaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附属设备列表适配器
 * 每行一个Map：key为卡片字段的中文名，value为字段值；key "data" 为该行的原始记录，不显示
 */
public class AttAttachAdapter extends ListViewBaseAdapter<HashMap<String, Object>> {

    public AttAttachAdapter(Activity activity, List<HashMap<String, Object>> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getItemView(convertView, R.layout.att_attach_list_item, parent);
        TextView textView = getView(view, R.id.att_attach_text);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : getItem(position).entrySet()) {
            if ("data".equals(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(entry.getKey()).append("：").append(entry.getValue() == null ? "" : entry.getValue());
        }
        textView.setText(sb.toString());
        return view;
    }
}
