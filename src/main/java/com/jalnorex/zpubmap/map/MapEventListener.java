/*
 * Receives a map event code and its message string.
 */
package com.jalnorex.zpubmap.map;

public interface MapEventListener {
    void receiveMapEvent(int event, String msg);
}
