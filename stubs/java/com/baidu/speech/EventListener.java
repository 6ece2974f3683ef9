/*
 * Stand-in for the Baidu speech-recognition SDK (bdasr), which no registry serves: the callback an
 * EventManager sends its named events to (name, JSON params, optional data slice).
 */
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
