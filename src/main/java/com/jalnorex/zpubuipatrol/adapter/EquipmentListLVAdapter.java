/*
 * Binds one equipment record per list row, filling four text cells with its code, entity type
 * name, status text and install address, each null read as an empty string. Each bind first resets
 * every cell to the style cached by restoreStyle and then styles by value. A cell whose value
 * equals its column label text is drawn at 15sp, bold, in the primary colour. Any other value in
 * the code, type or address cell fixes that cell's height at 96 pixels, and the status cell gets
 * extra colours by value. Any exception during binding is printed and the row view is returned as
 * it stands.
 */
package com.jalnorex.zpubuipatrol.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalnorex.zpubuibas.adapter.ListViewBaseAdapter;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.bean.PatplanrecGraphAtt;
import com.jalnorex.zpubuipatrol.bean.PntAtt;

import java.util.List;

public class EquipmentListLVAdapter extends ListViewBaseAdapter<PatplanrecGraphAtt> {

    public EquipmentListLVAdapter(Activity activity, List<PatplanrecGraphAtt> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            convertView = getItemView(convertView, R.layout.patrol_listitem_equipment, parent);
            TextView emidView = getView(convertView, R.id.text_emid);
            TextView emtypeView = getView(convertView, R.id.text_emtpye);
            TextView emnoView = getView(convertView, R.id.text_emno);
            TextView emlocationView = getView(convertView, R.id.text_emlocation);
            PatplanrecGraphAtt att = getItem(position);
            PntAtt pntAtt = att.getAtt();
            // The code and address come from the nested PntAtt, while the type and status come
            // from the record's own getters, which may run lookups themselves.
            String eid = pntAtt.getCode() == null ? "" : pntAtt.getCode();
            String emtype = att.getEntityNamec() == null ? "" : att.getEntityNamec();
            String emno = att.getPlanztDispc() == null ? "" : att.getPlanztDispc();
            String location = pntAtt.getInstall_addr() == null ? "" : pntAtt.getInstall_addr();
            // The reset must come before styling because recycled rows keep the previous item's
            // size, colour and bold state; without it, a label row's bold primary look would leak
            // into data rows.
            restoreStyle(emidView);
            restoreStyle(emtypeView);
            restoreStyle(emnoView);
            restoreStyle(emlocationView);
            if (eid.equals("编号")) {
                // The one-argument setTextSize uses scaled pixels, so 15 here is sp, unlike the
                // raw pixels that restoreStyle reapplies.
                emidView.setTextSize(15);
                emidView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                emidView.getPaint().setFakeBoldText(true);
            } else {
                emidView.setHeight(96);
            }
            if (emtype.equals("类型")) {
                emtypeView.setTextSize(15);
                emtypeView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                emtypeView.getPaint().setFakeBoldText(true);
            } else {
                emtypeView.setHeight(96);
            }
            // The "状态" check has no else branch, so the status cell's height is left to the two
            // value checks below.
            if (emno.equals("状态")) {
                emnoView.setTextSize(15);
                emnoView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                emnoView.getPaint().setFakeBoldText(true);
            }
            // Status text decides the colour. "未开始" is orange, and "好" or "坏" is green grass, both
            // at height 96. Any other status gets the layout's colour and keeps its current height.
            if (emno.equals("未开始")) {
                emnoView.setTextColor(ContextCompat.getColor(activity, R.color.orange));
                emnoView.setHeight(96);
            }
            if (emno.equals("好") || emno.equals("坏")) {
                emnoView.setTextColor(ContextCompat.getColor(activity, R.color.green_grass));
                emnoView.setHeight(96);
            }
            if (location.equals("地址")) {
                emlocationView.setTextSize(15);
                emlocationView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                emlocationView.getPaint().setFakeBoldText(true);
            } else {
                emlocationView.setHeight(96);
            }
            emidView.setText(eid);
            emtypeView.setText(emtype);
            emnoView.setText(emno);
            emlocationView.setText(location);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the view's first-seen text size in pixels and its colour list in a tag keyed by
     * R.id.text_emid, then reapplies them and clears fake bold. Because the cache is written only
     * once, later binds always restore the layout's original look rather than a previous row's.
     */
    private void restoreStyle(TextView view) {
        Object[] style = (Object[]) view.getTag(R.id.text_emid);
        if (style == null) {
            style = new Object[]{view.getTextSize(), view.getTextColors()};
            view.setTag(R.id.text_emid, style);
        }
        // getTextSize returns pixels, hence COMPLEX_UNIT_PX here; passing the stored value as sp
        // would scale it again by the display density.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) style[0]);
        view.setTextColor((ColorStateList) style[1]);
        view.getPaint().setFakeBoldText(false);
    }
}
