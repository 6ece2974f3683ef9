/*
 * Stand-in for cn.wandersnail:classic-bluetooth (old 1.x API), which no registry serves: what
 * BTManager tells about a discovery (on the main thread). Error codes: 0 no permission to scan,
 * 1 location service off, 2 the scan could not start.
 */
package cn.wandersnail.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface DiscoveryListener {
    void onDiscoveryStart();

    void onDiscoveryStop();

    void onDiscoveryError(int errorCode, String errorMsg);

    /** A bonded device (rssi 0) or one the scan found. */
    void onDeviceFound(BluetoothDevice device, int rssi);
}
