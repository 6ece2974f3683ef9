/*
 * Dialog that lists discovered Bluetooth devices and hands the chosen one to a Listener. Devices
 * arrive one at a time through notifyDataSetChangedListView(BluetoothDevice), which drops repeats
 * by address. On first use it creates the BluethoothAdapter over the shared m_deviceList, and
 * later additions only refresh that adapter. Pressing OK reads the adapter's selected row and
 * passes that device to the listener set with setListenerOk, then dismisses the dialog.
 */
package com.jalnorex.zpubuicontrols.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jalnorex.zpubuibas.view.Dialog.base.FunctionBaseDialog;
import com.jalnorex.zpubuicontrols.R;
import com.jalnorex.zpubuicontrols.bluetooth.adapter.BluethoothAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * bluetooth
 */
public class BluetoothDialog extends FunctionBaseDialog {

    private Listener m_ListenerOk;

    private ListView m_listView;

    /**
     * Owned here and handed by reference to the adapter, so appending to it and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    private List<BluetoothDevice> m_deviceList = new ArrayList<>();

    public BluetoothDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bluetooth_listview;
    }

    @Override
    public void initView() {
        try {
            //title
            this.setTitle("请选择蓝牙设备");
            m_listView =  m_contentView.findViewById(R.id.listView);
            this.hideBackButton();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        try {

            m_contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);

            m_contentView.findViewById(R.id.btn_ok).setOnClickListener(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.btn_cancel) {
                this.dismiss();
            }else if (view.getId() == R.id.btn_ok) {
                doClickBtnOk(view);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ok
    private void doClickBtnOk(View view) {
        // The dialog is dismissed in both branches, after the listener has run, unless no row is selected.
        if(m_ListenerOk!=null){
            BluethoothAdapter adapter = (BluethoothAdapter)m_listView.getAdapter();
            // With no adapter yet, no device has been found, and -1 makes the check below return
            // before adapter.getCount() is reached.
            int selectPosition= adapter == null ? -1 : adapter.getSelectPosition();
            // A negative position means no row was tapped; the dialog then stays open with a
            // prompt so the user can still pick one.
            if (selectPosition < 0 || selectPosition >= adapter.getCount()) {
                showToast("请选择蓝牙设备");
                return;
            }
            BluetoothDevice bluetoothDevice = adapter.getItem(selectPosition);
            m_ListenerOk.ok(bluetoothDevice);

        }else{

            // Without a listener the choice has nowhere to go, so the dialog only shows a notice
            // and closes.
            showToast("未监听对象");
        }
        this.dismiss();
    }

    public void notifyDataSetChangedListView(){
        //Configure ListView adapter
        BaseAdapter listViewAdapter = (BaseAdapter)m_listView.getAdapter();
        if (listViewAdapter == null) {
            listViewAdapter = new BluethoothAdapter(m_activity, m_deviceList,m_listView);
            m_listView.setAdapter(listViewAdapter);
        }else{
            listViewAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataSetChangedListView(BluetoothDevice d){

        boolean isExist=false;

        // Two device objects count as the same device when their hardware addresses match, so
        // repeated discovery reports of one device add a single row.
        for (BluetoothDevice bluetoothDevice : m_deviceList) {
            if(bluetoothDevice.getAddress().equals(d.getAddress())){
                isExist=true;
            }
        }

        if(!isExist){
            m_deviceList.add(d);
            notifyDataSetChangedListView();
        }
    }

    public void setListenerOk(Listener listenerOk) {
        this.m_ListenerOk = listenerOk;
    }

    public interface Listener{

        void ok(BluetoothDevice bluetoothDevice);
    }
}
