/*
 * Stand-in for cn.wandersnail:classic-bluetooth (old 1.x API), which no registry serves: an RFCOMM
 * link to one device over android.bluetooth. connect opens the socket on a worker thread (the
 * serial-port UUID when none is given), reports the outcome, then reads the stream line by line
 * and hands each line (bytes up to and with '\n') to the observer, until release or the link ends.
 */
package cn.wandersnail.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

public class Connection {
    /** Serial Port Profile */
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Handler m_Main = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter m_Adapter;
    private final BluetoothDevice m_Device;
    private final EventObserver m_Observer;
    private volatile BluetoothSocket m_Socket;
    private volatile boolean m_Released;
    private boolean m_Started;

    Connection(BluetoothAdapter adapter, BluetoothDevice device, EventObserver observer) {
        m_Adapter = adapter;
        m_Device = device;
        m_Observer = observer;
    }

    /** Connects once; later calls are ignored. */
    public synchronized void connect(final UUID uuid, final ConnectCallback callback) {
        if (m_Started || m_Released) {
            return;
        }
        m_Started = true;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in;
                try {
                    BluetoothSocket socket = m_Device.createRfcommSocketToServiceRecord(uuid == null ? SPP_UUID : uuid);
                    m_Socket = socket;
                    if (m_Adapter != null) {
                        // a running scan slows the connection down
                        m_Adapter.cancelDiscovery();
                    }
                    socket.connect();
                    in = socket.getInputStream();
                } catch (final IOException | SecurityException e) {
                    closeSocket();
                    if (!m_Released && callback != null) {
                        m_Main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(e.getMessage() == null ? e.toString() : e.getMessage(), e);
                            }
                        });
                    }
                    return;
                }
                if (m_Released) {
                    closeSocket();
                    return;
                }
                if (callback != null) {
                    m_Main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                }
                readLines(in);
            }
        }, "bt-connection-" + m_Device.getAddress());
        worker.setDaemon(true);
        worker.start();
    }

    /** Closes the link; nothing more is read. */
    public void release() {
        m_Released = true;
        closeSocket();
    }

    private void readLines(InputStream in) {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            int n;
            while (!m_Released && (n = in.read(buf)) != -1) {
                for (int i = 0; i < n; i++) {
                    line.write(buf[i]);
                    if (buf[i] == '\n') {
                        hand(line.toByteArray());
                        line.reset();
                    }
                }
            }
            if (line.size() > 0) {
                hand(line.toByteArray());
            }
        } catch (IOException e) {
            // the link ended (or was released)
        } finally {
            closeSocket();
        }
    }

    private void hand(byte[] value) {
        final byte[] copy = Arrays.copyOf(value, value.length);
        m_Main.post(new Runnable() {
            @Override
            public void run() {
                if (!m_Released && m_Observer != null) {
                    m_Observer.onRead(m_Device, copy);
                }
            }
        });
    }

    private void closeSocket() {
        BluetoothSocket socket = m_Socket;
        m_Socket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
