/*
 * Stand-in for the Baidu speech-recognition SDK (bdasr), which no registry serves: makes the
 * engine for a name. Only the recognizer ("asr") is offered; any other name gives null.
 */
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {
    private EventManagerFactory() {
    }

    public static EventManager create(Context context, String name) {
        if ("asr".equals(name)) {
            return new AsrEventManager();
        }
        return null;
    }
}
