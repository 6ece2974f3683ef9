/*
 * A dialog offering three ways to pick equipment for an accident report, each bound to a radio
 * button and each closing the dialog after acting. Automatic selection reads the device location
 * and the configured radius and hands both to the EntAndPatEventDrawPresenter for a circle search.
 * Manual selection reveals the map pick-up icon on MainFragment. Multi-equipment report posts a
 * MessageEvent on the default EventBus for its subscribers.
 */
package com.jalnorex.jianyangtowngas.view.dialog.accident;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.ThisApplication;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.jianyangtowngas.fragment.map.patevent.EntAndPatEventDrawPresenter;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zmap.location.MyLocation;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubuibas.view.Dialog.base.CxBaseDialog;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;

public class AccidentDialog extends CxBaseDialog {
    /**
     * Presenter supplied by the caller; only the automatic selection path calls it.
     */
    private EntAndPatEventDrawPresenter m_EntAndPatEventDrawPresenter;

    public AccidentDialog(Activity context, EntAndPatEventDrawPresenter entAndPatEventDrawPresenter) {
        super(context);
        m_EntAndPatEventDrawPresenter = entAndPatEventDrawPresenter;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        ((RadioButton) findViewById(R.id.rdbtn_AutoSelect)).setOnClickListener(this);
        ((RadioButton) findViewById(R.id.rdbtn_HandSelect)).setOnClickListener(this);
        ((RadioButton) findViewById(R.id.rdbtn_multi_equipment_report)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the three ids registered in initListener have
        // cases, so any other id does nothing and leaves the dialog open.
        switch (v.getId()) {
            case R.id.rdbtn_AutoSelect:
                doClickAutoSelect();
                break;
            case R.id.rdbtn_HandSelect:
                doClickHandSelect();
                break;
            case R.id.rdbtn_multi_equipment_report:
                doMultiEquipmentReport();
                break;
        }

    }

    /*
     * 点击 自动选择按钮，获取设置的查询半径，然后查找到此区域的所有设备
     */
    private void doClickAutoSelect() {


        //获取当前位置
        MyLocation m_MyLocationController = new MyLocation(m_activity, null);
        // Requests a location without a listener and then reads the result straight from the
        // controller as a lon/lat array.
        m_MyLocationController.locationMineWithoutListener();
        double[] lonlat = m_MyLocationController.getMyLocation();

        GeoPoint myLocationPt = new GeoPoint(lonlat[0], lonlat[1], 0.0);
        String radius = ThisApplication.getInstance().getSysCfg().getValue("mResDistance");
        // The radius defaults to 50 unless the system configuration value mResDistance is
        // non-empty. For example, a value of "120" gives a 120 radius, while an empty value keeps
        // 50.
        double lResDistance = 50;
        if (radius.length() > 0) {
            lResDistance = Double.parseDouble(radius);
        }

        // An x of 0 is treated as no GPS fix, so the search is skipped and a toast is shown
        // instead. The dialog closes in both cases.
        if(myLocationPt.getX()!= 0){

            m_EntAndPatEventDrawPresenter.getEquipmentInCircle(myLocationPt,lResDistance);
        }else {
            Toast.makeText(m_activity, "未获取到您的GPS位置！", Toast.LENGTH_SHORT).show();
        }
        this.dismiss();

    }

    /*
     * 点击 手动选择设备，显示地图取点图标
     */
    private void doClickHandSelect() {
        // The pick-up icon is shown only when FragmentStack's current fragment is a MainFragment;
        // otherwise the dialog just closes.
        Fragment fragment = FragmentStack.getInstance().getCurrentFragment();
        if (fragment instanceof MainFragment) {
            ImageView coor_pickup = ((MainFragment) fragment).findView(R.id.img_coorpickup);
            coor_pickup.setVisibility(View.VISIBLE);
        }
        this.dismiss();


    }

    /*
     * 点击 多设备上报按钮
     */
    private void doMultiEquipmentReport() {
        //发送多设备上报事件，然后关闭此对话框
        MessageEvent msg = new MessageEvent(18);
        // The event carries only its code, and the dialog does no reporting itself.
        EventBus.getDefault().post(msg);
        this.dismiss();

    }

    /**
     * 返回弹窗的布局Id
     */
    @Override
    public int getLayoutId() {
        return R.layout.accident_dialog_pos_way;
    }

}
