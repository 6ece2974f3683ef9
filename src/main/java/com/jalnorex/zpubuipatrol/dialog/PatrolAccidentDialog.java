/*
 * Shows a dialog for choosing how to report an accident location: the device's current position, a
 * point picked by hand on the view given to the constructor, or a multi-equipment report. Auto
 * select posts the point under the accident key, and the multi-equipment option posts the
 * hand-drawn area key with no data. Each path ends by dismissing the dialog, unless auto select
 * throws.
 */
package com.jalnorex.zpubuipatrol.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zmap.location.MyLocation;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubuibas.view.Dialog.base.CxBaseDialog;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.constant.PatrolEventKeyConstants;
import com.jalnorex.zpubuipatrol.constant.PatrolMapKeyConstant;

public class PatrolAccidentDialog extends CxBaseDialog {

    private View m_view;

    public PatrolAccidentDialog(Activity activity, View view){
        super(activity);
        m_view=view;
    }

    @Override
    public void initData() {

        super.initData();
    }

    @Override
    public void initView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.patrol_accident_dialog_pos_way;
    }

    @Override
    public void initListener() {
        RadioButton btn1 = (RadioButton) findViewById(R.id.rdbtn_AutoSelect);
        btn1.setOnClickListener(this);
        RadioButton btn2 = (RadioButton) findViewById(R.id.rdbtn_HandSelect);
        btn2.setOnClickListener(this);
        RadioButton btn3 = (RadioButton) findViewById(R.id.rdbtn_multi_equipment_report);
        btn3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rdbtn_AutoSelect) {
            doClickAutoSelect();
        } else if (id == R.id.rdbtn_HandSelect) {
            doClickHandSelect();
        } else if (id == R.id.rdbtn_multi_equipment_report) {
            doClickMultiEquipmentReport();
        }
    }
    /**
     * 自动选点
     */
    private void doClickAutoSelect(){
        try{
            MyLocation location = new MyLocation(m_activity, null);
            location.locationMineWithoutListener();
            double[] locationArray = location.getMyLocation();
            GeoPoint geoPoint = new GeoPoint(locationArray[0], locationArray[1], 0);
            // A zero x counts as no fix: a location of {0, 0} shows the toast and posts nothing.
            if (geoPoint.getX() != 0) {
                MessageEvent event = new MessageEvent(PatrolEventKeyConstants.PATROL_EVENT_KEY_ACCIDENT);
                event.put(PatrolMapKeyConstant.MAP_KEY_GEO_POINT,geoPoint);
                // Unlike GPSPermissionDialog, this event carries only the point, with no list
                // entry.
                EventBus.getDefault().post(event);
            } else {
                Toast.makeText(m_activity, "未获取到您的GPS位置！", Toast.LENGTH_SHORT).show();
            }
            // Reached with or without a fix; if any step above throws, the trace is printed and
            // the dialog stays open.
            dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 手动选点
     */
    private void doClickHandSelect(){
        // m_view must not be null; it is shown before dismissing so the user can pick a point on
        // it.
        m_view.setVisibility(View.VISIBLE);
        dismiss();
    }

    /**
     * 多设备上报
     */
    private void doClickMultiEquipmentReport(){
        // The event carries no data, so receivers get only the key.
        MessageEvent event = new MessageEvent(PatrolEventKeyConstants.PATROL_EVENT_KEY_HANDDRAW_DASHRECT);
        EventBus.getDefault().post(event);
        dismiss();
    }
}
