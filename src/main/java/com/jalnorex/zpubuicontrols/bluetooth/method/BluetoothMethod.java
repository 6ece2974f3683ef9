/*
 * Finds a Bluetooth device through the BTManager singleton, connects to it, and turns received
 * bytes into GPS data through one shared GpsAnalysis. Each instance registers a discovery listener
 * when it is constructed, and startDiscovery then initializes the manager and scans. Found devices
 * either go to a BluetoothDialog, whose OK button calls back into ok(), or, when no dialog was
 * given, are matched against m_DeviceAddress and connected automatically. Connection results and
 * parsed data go to the optional Listener, and onDestroy releases the manager and the connection.
 */
package com.jalnorex.zpubuicontrols.bluetooth.method;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import cn.wandersnail.bluetooth.BTManager;
import cn.wandersnail.bluetooth.ConnectCallback;
import cn.wandersnail.bluetooth.Connection;
import cn.wandersnail.bluetooth.DiscoveryListener;
import cn.wandersnail.bluetooth.EventObserver;
import cn.wandersnail.commons.util.ToastUtils;

import com.jalnorex.zpubuicontrols.bluetooth.BluetoothDialog;

/**
 * 蓝牙方法  蓝牙连接与返回数据解析
 */
public class BluetoothMethod implements EventObserver, BluetoothDialog.Listener {


    private Activity m_activity;

    /**
     * Target address, used only when no dialog is supplied; the second constructor replaces it.
     */
    private String m_DeviceAddress = "C4:AC:59:49:16:63";

    private Connection m_Connection;

    private GpsAnalysis m_GpsAnalysis;

    //Hand over bluetooth to manage the library callback
    private Listener m_ReadListener;

    private BluetoothDialog m_bluetoothDeviceList;


    /**
     * The listener for discovering bluetooth devices
     */
    private DiscoveryListener discoveryListener = new DiscoveryListener() {
        @Override
        public void onDiscoveryStop() {
            // Scanning restarts whenever it stops while no connection object exists, so discovery
            // keeps running until createConnection stores one.
            if(m_Connection==null){
                startDiscovery();
            }
        }

        @Override
        public void onDiscoveryStart() {

        }

        @Override
        public void onDiscoveryError(int code, String message) {
            // Codes other than 0, 1 and 2 are ignored without a message.
            switch (code) {
                //No location permission
                case 0:
                    ToastUtils.showShort("缺少定位权限");
                    break;
                //Location service not started
                case 1:
                    ToastUtils.showShort("位置服务未开启");
                    break;
                //Scan error
                case 2:
                    ToastUtils.showShort("搜索出错：" + code);
                    break;
            }
        }
        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi) {
            if(m_bluetoothDeviceList!=null){
                m_bluetoothDeviceList.notifyDataSetChangedListView(device);
            }else{
                // Auto-connect path: the connection is created before the scan is stopped. If a
                // stop event follows, m_Connection is then already set, so onDiscoveryStop does
                // not restart scanning, unless createConnection got no connection.
                if (device.getAddress().equals(m_DeviceAddress)) {
                    createConnection(device);
                    stopDiscovery();
                }
            }
        }
    };

    /**
     * Only registers the discovery listener. Scanning starts when startDiscovery is called, which
     * first initializes BTManager.
     */
    public BluetoothMethod(Activity activity,BluetoothDialog bluetoothDeviceList) {
        m_activity=activity;
        m_GpsAnalysis = new GpsAnalysis();

        addDiscoveryListener();

        m_bluetoothDeviceList=bluetoothDeviceList;
    }

    public BluetoothMethod(Activity activity, String deviceAddress,BluetoothDialog bluetoothDeviceList){
        m_activity=activity;
        m_DeviceAddress =deviceAddress;
        m_GpsAnalysis = new GpsAnalysis();
        addDiscoveryListener();

        m_bluetoothDeviceList=bluetoothDeviceList;
    }

    //Start scanning new devices
    public void startDiscovery() {

        // initialize runs on every call. When Bluetooth is off, the system enable request is shown
        // and no scan starts, and this method does not retry afterwards.
        BTManager.getInstance().initialize(m_activity.getApplication());
        if (BTManager.getInstance().isInitialized()) {
            if (BTManager.getInstance().isBluetoothOn()) {
                BTManager.getInstance().startDiscovery();
            } else {
                m_activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            }
        }

    }

    //End scan query
    public void stopDiscovery(){

        if (BTManager.getInstance().isInitialized()) {
            BTManager.getInstance().stopDiscovery();
        }

    }

    //Add a search result listener
    public void addDiscoveryListener(){
        BTManager.getInstance().addDiscoveryListener(discoveryListener);
    }

    //Create a connection
    public void createConnection(BluetoothDevice bluetoothDevice){

        m_Connection = BTManager.getInstance().createConnection(bluetoothDevice, this);
        // A null connection from the manager is reported as a failed connection. m_Connection
        // stays null, so a later discovery stop starts scanning again.
        if (m_Connection == null) {
            ToastUtils.showShort("连接失败");
            if(m_ReadListener!=null){
                m_ReadListener.bluetoothState(false);
            }
            return;
        }

        m_Connection.connect(null, new ConnectCallback() {
            @Override
            public void onSuccess() {
                if(m_ReadListener!=null){
                    m_ReadListener.bluetoothState(true);
                }
                ToastUtils.showShort("连接成功");
            }

            @Override
            public void onFail(String s, Throwable throwable) {
                if(m_ReadListener!=null){
                    m_ReadListener.bluetoothState(false);
                }
                ToastUtils.showShort("连接失败");
            }
        });
    }

    public void onDestroy(){
        // Releases the manager before the connection, then reports the disconnected state to the
        // listener, even when no connection was ever made.
        BTManager.getInstance().release();

        if (m_Connection != null) {
            m_Connection.release();
        }

        if(m_ReadListener!=null){
            m_ReadListener.bluetoothState(false);
        }

    }

    /**
     * onRead
     *
     * @param device
     * @param value
     */
    @Override
    public void onRead(BluetoothDevice device, byte[] value) {

        // Decodes the bytes with the platform default charset. Each chunk is fed to the same
        // GpsAnalysis, and the listener receives that shared instance each time.
        String log = new String(value);
        m_GpsAnalysis.processNmea(log);

        if(m_ReadListener!=null){
            m_ReadListener.onRead(m_GpsAnalysis);
        }
    }


    public GpsAnalysis getGpsAnalysis(){
        return m_GpsAnalysis;
    }

    @Override
    public void ok(BluetoothDevice bluetoothDevice) {
        // Called from BluetoothDialog's OK button, in the same order as the auto-connect path so
        // that a stop event sees the new connection.
        createConnection(bluetoothDevice);
        stopDiscovery();
    }

    public void setReadListener(Listener readListener) {
        this.m_ReadListener = readListener;
    }

    public Connection getConnection() { return m_Connection; }

    public interface Listener {
        void onRead(GpsAnalysis gpsAnalysis);

        //false disconnected, true connected
        void bluetoothState(boolean state);
    }

}
