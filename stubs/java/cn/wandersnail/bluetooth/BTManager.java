/*
 * Stand-in for cn.wandersnail:classic-bluetooth (old 1.x API), which no registry serves: classic
 * Bluetooth over android.bluetooth. After initialize(Application) it scans: startDiscovery first
 * reports the bonded devices, then those BluetoothAdapter's discovery finds, to the discovery
 * listeners; createConnection gives a Connection (an RFCOMM link) to one device.
 */
package cn.wandersnail.bluetooth;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BTManager {
    private static BTManager s_Instance;

    private Application m_App;
    private BluetoothAdapter m_Adapter;
    private boolean m_Discovering;
    private final List<DiscoveryListener> m_DiscoveryListeners = new CopyOnWriteArrayList<>();
    private final List<Connection> m_Connections = new ArrayList<>();

    private final BroadcastReceiver m_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                if (m_Discovering && device != null) {
                    for (DiscoveryListener l : m_DiscoveryListeners) {
                        l.onDeviceFound(device, rssi);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                if (m_Discovering) {
                    m_Discovering = false;
                    for (DiscoveryListener l : m_DiscoveryListeners) {
                        l.onDiscoveryStop();
                    }
                }
            }
        }
    };

    public static synchronized BTManager getInstance() {
        if (s_Instance == null) {
            s_Instance = new BTManager();
        }
        return s_Instance;
    }

    private BTManager() {
    }

    public synchronized void initialize(Application application) {
        if (m_App != null || application == null) {
            return;
        }
        m_App = application;
        BluetoothManager bm = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        m_Adapter = bm == null ? null : bm.getAdapter();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(m_Receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(m_Receiver, filter);
        }
    }

    public boolean isInitialized() {
        return m_App != null;
    }

    public boolean isBluetoothOn() {
        return m_Adapter != null && m_Adapter.isEnabled();
    }

    public void addDiscoveryListener(DiscoveryListener listener) {
        if (listener != null && !m_DiscoveryListeners.contains(listener)) {
            m_DiscoveryListeners.add(listener);
        }
    }

    public void startDiscovery() {
        if (!isInitialized() || !isBluetoothOn() || m_Discovering) {
            return;
        }
        if (!mayScan()) {
            error(0, "no permission to scan");
            return;
        }
        if (Build.VERSION.SDK_INT < 31 && !locationOn()) {
            error(1, "location service is off");
            return;
        }
        m_Discovering = true;
        for (DiscoveryListener l : m_DiscoveryListeners) {
            l.onDiscoveryStart();
        }
        try {
            Set<BluetoothDevice> bonded = m_Adapter.getBondedDevices();
            if (bonded != null) {
                for (BluetoothDevice device : bonded) {
                    for (DiscoveryListener l : m_DiscoveryListeners) {
                        if (m_Discovering) {
                            l.onDeviceFound(device, 0);
                        }
                    }
                }
            }
            if (!m_Discovering) {
                // stopped while the bonded devices were reported
                return;
            }
            if (!m_Adapter.startDiscovery()) {
                m_Discovering = false;
                error(2, "discovery did not start");
            }
        } catch (SecurityException e) {
            m_Discovering = false;
            error(0, e.getMessage());
        }
    }

    public void stopDiscovery() {
        if (!m_Discovering) {
            return;
        }
        m_Discovering = false;
        try {
            m_Adapter.cancelDiscovery();
        } catch (SecurityException ignored) {
            // nothing was scanning for us then
        }
        for (DiscoveryListener l : m_DiscoveryListeners) {
            l.onDiscoveryStop();
        }
    }

    /** null when not initialized or given no device. */
    public Connection createConnection(BluetoothDevice device, EventObserver observer) {
        if (!isInitialized() || device == null) {
            return null;
        }
        Connection connection = new Connection(m_Adapter, device, observer);
        synchronized (m_Connections) {
            m_Connections.add(connection);
        }
        return connection;
    }

    /** Stops scanning, closes every connection made here and forgets the listeners. */
    public synchronized void release() {
        if (m_App == null) {
            return;
        }
        if (m_Discovering) {
            m_Discovering = false;
            try {
                m_Adapter.cancelDiscovery();
            } catch (SecurityException ignored) {
                // not scanning
            }
        }
        synchronized (m_Connections) {
            for (Connection c : m_Connections) {
                c.release();
            }
            m_Connections.clear();
        }
        m_DiscoveryListeners.clear();
        try {
            m_App.unregisterReceiver(m_Receiver);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
        m_App = null;
        m_Adapter = null;
    }

    private void error(int code, String message) {
        for (DiscoveryListener l : m_DiscoveryListeners) {
            l.onDiscoveryError(code, message);
        }
    }

    private boolean mayScan() {
        if (Build.VERSION.SDK_INT >= 31) {
            return granted(Manifest.permission.BLUETOOTH_SCAN) && granted(Manifest.permission.BLUETOOTH_CONNECT);
        }
        return granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private boolean granted(String permission) {
        return m_App.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean locationOn() {
        LocationManager lm = (LocationManager) m_App.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
