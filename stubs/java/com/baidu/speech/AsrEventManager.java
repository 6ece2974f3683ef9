/*
 * Stand-in for the Baidu speech-recognition SDK (bdasr), which no registry serves: a plain
 * recognizer with no microphone and no server behind it. Each "asr.start" runs one session whose
 * events reach the listeners one after another on the main thread: asr.ready, asr.begin, asr.end,
 * then asr.finish with a no-speech error JSON ({"error":6,"sub_error":6001,"desc":...}, no
 * results_recognition) and asr.exit. "asr.stop" lets a running session finish; "asr.cancel"
 * drops its remaining events and ends it with asr.exit. "asr.kws.load" / "asr.kws.unload" answer
 * asr.loaded / asr.unloaded.
 */
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;
import android.speech.SpeechRecognizer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

class AsrEventManager implements EventManager {
    /** 未检测到语音: the Android speech-timeout code; the sub code is this stand-in's own. */
    static final int ERROR_NO_SPEECH = SpeechRecognizer.ERROR_SPEECH_TIMEOUT;
    static final int SUB_ERROR_NO_SPEECH = ERROR_NO_SPEECH * 1000 + 1;
    static final String NO_SPEECH_JSON = "{\"error\":" + ERROR_NO_SPEECH + ",\"sub_error\":" + SUB_ERROR_NO_SPEECH
            + ",\"desc\":\"No speech input\"}";

    private final Handler m_Main = new Handler(Looper.getMainLooper());
    private final List<EventListener> m_Listeners = new ArrayList<>();
    /** events of the running session not sent yet: {name, params} */
    private final ArrayDeque<String[]> m_Pending = new ArrayDeque<>();
    private boolean m_SessionRunning;

    private final Runnable m_SendNext = new Runnable() {
        @Override
        public void run() {
            String[] event = m_Pending.poll();
            if (event == null) {
                m_SessionRunning = false;
                return;
            }
            if (m_Pending.isEmpty()) {
                m_SessionRunning = false;
            } else {
                m_Main.post(this);
            }
            dispatch(event[0], event[1]);
        }
    };

    @Override
    public void registerListener(EventListener listener) {
        if (listener != null && !m_Listeners.contains(listener)) {
            m_Listeners.add(listener);
        }
    }

    @Override
    public void unregisterListener(EventListener listener) {
        m_Listeners.remove(listener);
    }

    /** Commands are handled on the main thread, where the events go out too. */
    @Override
    public void send(final String name, String params, byte[] data, int offset, int length) {
        if (name == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handle(name);
        } else {
            m_Main.post(new Runnable() {
                @Override
                public void run() {
                    handle(name);
                }
            });
        }
    }

    private void handle(String name) {
        switch (name) {
            case "asr.start":
                if (m_SessionRunning) {
                    return;
                }
                m_SessionRunning = true;
                m_Pending.clear();
                m_Pending.add(new String[]{"asr.ready", "{}"});
                m_Pending.add(new String[]{"asr.begin", "{}"});
                m_Pending.add(new String[]{"asr.end", "{}"});
                m_Pending.add(new String[]{"asr.finish", NO_SPEECH_JSON});
                m_Pending.add(new String[]{"asr.exit", "{}"});
                m_Main.post(m_SendNext);
                break;
            case "asr.stop":
                // 停止录音: the session still ends with its (no-speech) result
                break;
            case "asr.cancel":
                if (m_SessionRunning) {
                    m_Main.removeCallbacks(m_SendNext);
                    m_Pending.clear();
                    m_SessionRunning = false;
                    post("asr.exit", "{}");
                }
                break;
            case "asr.kws.load":
                post("asr.loaded", "{}");
                break;
            case "asr.kws.unload":
                post("asr.unloaded", "{}");
                break;
            default:
                break;
        }
    }

    private void post(final String name, final String params) {
        m_Main.post(new Runnable() {
            @Override
            public void run() {
                dispatch(name, params);
            }
        });
    }

    private void dispatch(String name, String params) {
        for (EventListener l : new ArrayList<>(m_Listeners)) {
            l.onEvent(name, params, null, 0, 0);
        }
    }
}
