/*
 * List adapter for PatEvent items. Each row shows the event's no, its type name and its cjrq value
 * in three text views. The row views are obtained through the base class's getItemView and getView
 * helpers.
 */
package com.jalnorex.zpubuievent.accident.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorex.zpubuibas.adapter.ListViewBaseAdapter;
import com.jalnorex.zpubuievent.R;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;

import java.util.List;

/**
 * @desc: 事件上报列表
 */

public class AccidentLVAdapter extends ListViewBaseAdapter<PatEvent> {
    public AccidentLVAdapter(Activity activity, List<PatEvent> patEventList) {
        super(activity, patEventList);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getItemView(convertView, R.layout.accident_listitem_manage_main, parent);
        TextView txt_title = (TextView) getView(convertView, R.id.txt_actitle);
        TextView txt_etype = (TextView) getView(convertView, R.id.txt_actype);
        TextView txt_cjrq = (TextView) getView(convertView, R.id.txt_actime);
        ViewGroup ll_regain = (ViewGroup) getView(convertView, R.id.ll_regain);


        // getEtypeName looks the type up through AccidentUtil on every bind rather than reading a
        // stored name.
        final PatEvent data = getItem(position);

        String title = data.getNo();
        String etype = data.getEtypeName();
        String cjrq = data.getCjrq();
        String ismedia = data.getStat();

        txt_title.setText(title);
        txt_etype.setText(etype);
        txt_cjrq.setText(cjrq);

        return convertView;
    }

}
