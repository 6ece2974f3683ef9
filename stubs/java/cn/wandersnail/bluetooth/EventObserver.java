/*
 * Stand-in for cn.wandersnail:classic-bluetooth (old 1.x API), which no registry serves: the
 * observer a Connection hands what it reads to, one line (with its line end) at a time, on the
 * main thread.
 */
package cn.wandersnail.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface EventObserver {
    void onRead(BluetoothDevice device, byte[] value);
}
