/*
 * Shows a dialog offering two ways to choose an accident location. Auto select reads the device's
 * current position and posts it on the EventBus under the accident key. Hand select makes the view
 * passed to the constructor visible so the user can pick a point, then closes. The layout must
 * contain both radio buttons, because listener setup looks them up by id.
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

public class GPSPermissionDialog extends CxBaseDialog {

    /**
     * View revealed for manual point selection; it must not be null, because hand select calls it
     * with no check.
     */
    private View m_view;

    public GPSPermissionDialog(Activity activity, View view){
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
        RadioButton rdBtnAutoSelect = (RadioButton) findViewById(R.id.rdbtn_AutoSelect);
        rdBtnAutoSelect.setOnClickListener(this);
        RadioButton rdBtnHandSelect = (RadioButton) findViewById(R.id.rdbtn_HandSelect);
        rdBtnHandSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rdbtn_AutoSelect) {
            doClickAutoSelect();
        } else if (id == R.id.rdbtn_HandSelect) {
            doClickHandSelect();
        }
    }
    /**
     * 自动选点
     */
    private void doClickAutoSelect(){
        try{
            MyLocation location = new MyLocation(m_activity, null);
            location.locationMineWithoutListener();
            // Index 0 becomes x and index 1 becomes y of the point.
            double[] locationArray = location.getMyLocation();
            GeoPoint geoPoint = new GeoPoint(locationArray[0], locationArray[1], 0);
            // A zero x counts as no fix: a location of {0, 0} shows the toast and posts nothing.
            if (geoPoint.getX() != 0) {
                MessageEvent event = new MessageEvent(PatrolEventKeyConstants.PATROL_EVENT_KEY_ACCIDENT);
                event.put(PatrolMapKeyConstant.MAP_KEY_GEO_POINT,geoPoint);
                // Adds the list key with itself as the value; PatrolAccidentDialog posts the same
                // event key without this entry.
                event.put(PatrolMapKeyConstant.MAP_KEY_LIST, PatrolMapKeyConstant.MAP_KEY_LIST);
                EventBus.getDefault().post(event);
            } else {
                Toast.makeText(m_activity, "未获取到您的GPS位置！", Toast.LENGTH_SHORT).show();
            }
            // Runs with or without a fix; if any step above throws, the trace is printed and the
            // dialog stays open.
            dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 手动选点
     */
    private void doClickHandSelect(){
        m_view.setVisibility(View.VISIBLE);
        dismiss();
    }
}
