/*
 * Wraps one engine event manager. The constructor creates it and registers the adapter, the
 * Map-based methods turn their options into JSON and send the matching asr command, and release
 * unregisters and drops both. Two static flags are shared by every instance in the process.
 */
package com.jalnorex.baiduvoice;

import android.content.Context;

import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.jalnorex.baiduvoice.impl.RecognizerImpl;

import java.util.Map;

import org.json.JSONObject;

public class Recognizer implements RecognizerImpl {
	public final static String TAG = "Recognizer";
	// 是否已经初始化
	public static boolean isInitialed = false;
	// 离线引擎是否已经加载
    public static boolean isOfflineEngineLoaded = false;
	private EventManager eventManager;
	private RecognitionAdpter m_RecognzationListener;
	
	public Recognizer(Context context, RecognitionAdpter listener)
	{
		if (!isInitialed)
		{
			// On this path eventManager is still unset, so release returns at once.
			release();
		}
		isInitialed = true;
		eventManager = EventManagerFactory.create(context, "asr");
		m_RecognzationListener = listener;
		eventManager.registerListener(m_RecognzationListener);
	}
	
	@Override
	public void start(Map<String, Object> map) {
		JSONObject json = new JSONObject(map);
		String jsonString = json.toString();
		eventManager.send("asr.start", jsonString, null, 0, 0);
	}

	@Override
	public void stop() {
		eventManager.send("asr.stop", "{}", null, 0, 0);
	}

	@Override
	public void loadOffLineEngine(Map<String, Object> map) {
		JSONObject json = new JSONObject(map);
		String jsonString = json.toString();
		// 离线引擎只加载一次
		if (!isOfflineEngineLoaded) {
			eventManager.send("asr.kws.load", jsonString,
					null, 0, 0);
		}
		isOfflineEngineLoaded = true;
	}

	@Override
	public void cancel() {
		eventManager.send("asr.cancel", "{}",
				null, 0, 0);
	}

	@Override
	public void release() {
		if (eventManager == null)
		{
			return;
		}
		if (isOfflineEngineLoaded) {
			eventManager.send("asr.kws.unload", null, null,
					0, 0);
			isOfflineEngineLoaded = false;
		}
		eventManager.unregisterListener(m_RecognzationListener);
		// After this the instance has no event manager, so sending again needs a new Recognizer.
		eventManager = null;
		m_RecognzationListener = null;
	}

}
