/*
 * List adapter that shows each Bluetooth device's name and address and tracks one tapped row. A
 * tap stores the row index and invalidates the whole ListView, so every row is redrawn and only
 * the stored index keeps the highlight colour.
 */
package com.jalnorex.zpubuicontrols.bluetooth.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorex.zpubuibas.adapter.ListViewBaseAdapter;
import com.jalnorex.zpubuicontrols.R;

import java.util.List;

/**
 * Bluetooth  adapter
 */
public class BluethoothAdapter extends ListViewBaseAdapter<BluetoothDevice> {

    private ListView m_ListView;

    /**
     * -1 means no row is selected, and BluetoothDialog treats any negative value that way. The
     * value is a row index, so it identifies a position in the list rather than a device.
     */
    private int selectPosition = -1;

    public BluethoothAdapter(Activity activity, List<BluetoothDevice> list,ListView listView) {
        super(activity, list);
        m_ListView=listView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            convertView = getItemView(convertView, R.layout.listitem_bluetooth, parent);

            ViewGroup itemParent=(ViewGroup) this.getView(convertView,R.id.bluetooth_item);

            //Instantiation item element
            TextView m_tvbtname = (TextView) getView(convertView, R.id.tv_bluetooth_name);
            TextView m_tvbtmac = (TextView) getView(convertView, R.id.tv_bluetooth_macaddr);

            final BluetoothDevice sensorPoint = getItem(position);
            String name=sensorPoint.getName();
            String address=sensorPoint.getAddress();

            m_tvbtname.setText(name);
            m_tvbtmac.setText(address);

            // Both background colours are set explicitly because a row view passed in as
            // convertView may still carry the highlight from another position.
            if(selectPosition ==position){
                itemParent.setBackgroundResource(R.color.blue_ice);
            }else{
                itemParent.setBackgroundResource(R.color.white);
            }

            itemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectPosition =position;
                    m_ListView.invalidateViews();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    public int getSelectPosition() {
        return selectPosition;
    }
}
