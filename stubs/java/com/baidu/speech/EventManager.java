/*
 * Stand-in for the Baidu speech-recognition SDK (bdasr), which no registry serves: an engine that
 * takes named commands (send) and reports named events to its registered listeners.
 */
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
