/*
 * Binds each patrol plan to a list row, showing executor, plan type name, start day and department
 * after fixed Chinese labels, and marks the plan type by colouring a strip view and a background
 * image. The lx code picks the look: 1 uses the road-yellow strip with a weekly background when
 * isWeak is true and an itinerary background otherwise, and 2 uses road yellow with the inspection
 * background. Every other value, including 0, falls to green grass with the equipment background.
 * Exceptions are printed and the view is returned unchanged.
 */
package com.jalnorex.zpubuipatrol.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorex.zpubuibas.adapter.ListViewBaseAdapter;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.bean.Patplans;

import java.util.List;

public class PatrolTaskLVAdapter extends ListViewBaseAdapter<Patplans> {

    public PatrolTaskLVAdapter(Activity activity, List<Patplans> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            convertView = getItemView(convertView, R.layout.patrol_listitem_selectday, parent);
            View viewTaskType = getView(convertView, R.id.view_tasktype);
            ViewGroup viewTaskTypebg = getView(convertView, R.id.bg_tasktype);

            TextView tvExecutor = getView(convertView, R.id.tv_zxr);
            TextView tvType = getView(convertView, R.id.tv_lx);
            TextView tvTime = getView(convertView, R.id.tv_time);
            TextView tvDepartment = getView(convertView, R.id.tv_bm);
            Patplans bean = getItem(position);
            String zxr = bean.getUsername();
            String patplantype = bean.getLxName();
            int lx = bean.getLx();
            String starttime = bean.getStartday();
            String department = bean.getDepartment();
            // String concatenation turns a null field into the text "null" after its label.
            tvExecutor.setText("执行人：" + zxr);
            tvType.setText("巡检类型：" + patplantype);
            tvTime.setText("任务时间：" + starttime);
            tvDepartment.setText("所属部门：" + department);

            if (lx == 1) {
                if (bean.isWeak()) {
                    viewTaskType.setBackgroundResource(R.color.yellow_road);
                    viewTaskTypebg.setBackgroundResource(R.mipmap.background_weekplan);
                } else {
                    viewTaskType.setBackgroundResource(R.color.yellow_road);
                    viewTaskTypebg.setBackgroundResource(R.mipmap.patrol_background_itinerary);
                }
            } else if (lx == 2) {
                viewTaskType.setBackgroundResource(R.color.yellow_road);
                viewTaskTypebg.setBackgroundResource(R.mipmap.background_inspection);
            } else {
                viewTaskType.setBackgroundResource(R.color.green_grass);
                viewTaskTypebg.setBackgroundResource(R.mipmap.patrol_background_equipment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
