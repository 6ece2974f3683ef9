package com.jalnorex.baiduvoice;

import com.jalnorex.baiduvoice.entity.RecogResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 识别回调的监听链：把每个回调依次转给链上的所有监听
 * 引擎回调可能在其它线程，链可在回调中增删监听
 */
public class ChainRecogListener implements IRecongntionListener {
	private List<IRecongntionListener> listeners = new CopyOnWriteArrayList<>();

	public void addListener(IRecongntionListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(IRecongntionListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onAsrReady() {
		for (IRecongntionListener listener : listeners) {
			listener.onAsrReady();
		}
	}

	@Override
	public void onAsrBegin() {
		for (IRecongntionListener listener : listeners) {
			listener.onAsrBegin();
		}
	}

	@Override
	public void onAsrEnd() {
		for (IRecongntionListener listener : listeners) {
			listener.onAsrEnd();
		}
	}

	@Override
	public void onAsrPartialResult(String[] results, RecogResult recogResult) {
		for (IRecongntionListener listener : listeners) {
			listener.onAsrPartialResult(results, recogResult);
		}
	}

	@Override
	public void onAsrFinalResult(String[] results, RecogResult recogResult) {
		for (IRecongntionListener listener : listeners) {
			listener.onAsrFinalResult(results, recogResult);
		}
	}

	@Override
	public void onAsrFinish(RecogResult recogResult) {
		for (IRecongntionListener listener : listeners) {
			listener.onAsrFinish(recogResult);
		}
	}

	@Override
	public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, String lastRequestJson, RecogResult recogResult) {
		for (IRecongntionListener listener : listeners) {
			listener.onAsrFinishError(errorCode, subErrorCode, descMessage, lastRequestJson, recogResult);
		}
	}

	@Override
	public void onAsrLongFinish() {
		for (IRecongntionListener listener : listeners) {
			listener.onAsrLongFinish();
		}
	}

	@Override
	public void onAsrVolume(int volumePercent, int volume) {
		for (IRecongntionListener listener : listeners) {
			listener.onAsrVolume(volumePercent, volume);
		}
	}

	@Override
	public void onAsrAudio(byte[] data, int offset, int length) {
		for (IRecongntionListener listener : listeners) {
			listener.onAsrAudio(data, offset, length);
		}
	}

	@Override
	public void onAsrExit() {
		for (IRecongntionListener listener : listeners) {
			listener.onAsrExit();
		}
	}

	@Override
	public void onOfflineLoaded() {
		for (IRecongntionListener listener : listeners) {
			listener.onOfflineLoaded();
		}
	}

	@Override
	public void onOfflineUnLoaded() {
		for (IRecongntionListener listener : listeners) {
			listener.onOfflineUnLoaded();
		}
	}

	@Override
	public void onAsrOnlineNluResult(String nluResult) {
		for (IRecongntionListener listener : listeners) {
			listener.onAsrOnlineNluResult(nluResult);
		}
	}
}
