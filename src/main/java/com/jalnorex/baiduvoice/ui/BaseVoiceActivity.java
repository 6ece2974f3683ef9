/*
 * Activity that implements every recognition callback with an empty body, so a subclass overrides
 * only the events it needs and can itself be passed to a RecognitionAdpter as the listener.
 */
package com.jalnorex.baiduvoice.ui;

import android.app.Activity;

import com.jalnorex.baiduvoice.IRecongntionListener;
import com.jalnorex.baiduvoice.entity.RecogResult;

public class BaseVoiceActivity extends Activity implements IRecongntionListener {
	// 识别回调接口，在子类中重写相应回调方法
	
	public void onAsrReady()
	{
		
	}
	public void onAsrBegin()
	{
		
	}
	public void onAsrEnd()
	{
		
	}
	public void onAsrPartialResult(String[] results, RecogResult recogResult)
	{
		
	}
	public void onAsrFinalResult(String[] results, RecogResult recogResult)
	{
		
	}
	public void onAsrFinish(RecogResult recogResult)
	{
		
	}
	/**
	 * lastRequestJson is the raw JSON of the finish event, while errorCode, subErrorCode and
	 * descMessage are parsed from it.
	 */
	public void onAsrFinishError(int errorCode, int subErrorCode,
			String descMessage, String lastRequestJson, RecogResult recogResult)
	{
		
	}
	public void onAsrLongFinish()
	{
		
	}
	public void onAsrVolume(int volumePercent, int volume)
	{
		
	}
	public void onAsrAudio(byte[] data, int offset, int length)
	{
		
	}
	public void onAsrExit()
	{
		
	}
	public void onOfflineLoaded()
	{
		
	}
	public void onOfflineUnLoaded()
	{
		
	}
	public void onAsrOnlineNluResult(String nluResult)
	{
		
	}
	
}
