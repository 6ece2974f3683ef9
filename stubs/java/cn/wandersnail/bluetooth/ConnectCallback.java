/*
 * Stand-in for cn.wandersnail:classic-bluetooth (old 1.x API), which no registry serves: the
 * outcome of Connection.connect, on the main thread.
 */
package cn.wandersnail.bluetooth;

public interface ConnectCallback {
    void onSuccess();

    void onFail(String errMsg, Throwable e);
}
