/*
 * Callbacks that RecognitionAdpter invokes, one for each engine event it handles, so a receiver
 * such as an activity can react to readiness, speech start and end, results, errors, volume, raw
 * audio and offline engine loading.
 */
package com.jalnorex.baiduvoice;

import com.jalnorex.baiduvoice.entity.RecogResult;

public interface IRecongntionListener {
	public void onAsrReady();
	public void onAsrBegin();
	public void onAsrEnd();
	public void onAsrPartialResult(String[] results, RecogResult recogResult);
	public void onAsrFinalResult(String[] results, RecogResult recogResult);
	public void onAsrFinish(RecogResult recogResult);
	public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, String lastRequestJson, RecogResult recogResult);
	public void onAsrLongFinish();
	public void onAsrVolume(int volumePercent, int volume);
	public void onAsrAudio(byte[] data, int offset, int length);
	public void onAsrExit();
	public void onOfflineLoaded();
	public void onOfflineUnLoaded();
	public void onAsrOnlineNluResult(String nluResult);
}
