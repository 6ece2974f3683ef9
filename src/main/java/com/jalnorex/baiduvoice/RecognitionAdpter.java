/*
 * Turns the speech engine's string-named events into typed IRecongntionListener calls, parsing the
 * JSON params first where a callback needs structured values. Event names that are not listed in
 * the switch are dropped silently.
 */
package com.jalnorex.baiduvoice;

import com.baidu.speech.EventListener;
import com.jalnorex.baiduvoice.define.JsonResultDeFine;
import com.jalnorex.baiduvoice.entity.RecogResult;
import com.jalnorex.baiduvoice.entity.Volume;
import com.jalnorex.baiduvoice.util.JsonUtil;

public class RecognitionAdpter implements EventListener {
	/**
	 * Must be non-null before any event arrives, because each case calls it without a check.
	 */
	public IRecongntionListener iListener;
	
	public RecognitionAdpter(IRecongntionListener iListener)
	{
		this.iListener = iListener;
	}
	public void onEvent(String name, String params, byte[] data, int offset, int length)
	{
		switch (name) {
		case "asr.ready":
			// 引擎就绪，可以开始说话。一般在收到此事件后通过UI通知用户可以说话了
			iListener.onAsrReady();
			break;
		case "asr.begin":
			// 检测到用户的已经开始说话
			iListener.onAsrBegin();
			break;
		case "asr.end":
			// 检测到用户说话结束
			iListener.onAsrEnd();
			break;
		case "asr.loaded":
			iListener.onOfflineLoaded();
			break;
		case "asr.unloaded":
			iListener.onOfflineUnLoaded();
			break;
		// The result_type field picks the callback: final_result and partial_result pass on the
		// parsed text, nlu_result passes on the data bytes instead, and any other type produces no
		// call.
		case "asr.partial":
			// 临时识别结果, 长语音模式需要从此消息中取出结果
			RecogResult recogResult = JsonUtil.parseRecogResult(params);
			String[] results_recognition = recogResult.getResultsRecognition();
			String result_type = recogResult.getResultType();
			if (JsonResultDeFine.VOICE_FINAL_RESULT.equals(result_type)) {
				iListener.onAsrFinalResult(results_recognition, recogResult);
			} else if (JsonResultDeFine.VOICE_PARTIAL_RESULT.equals(result_type)) {
				iListener.onAsrPartialResult(results_recognition, recogResult);
			} else if (JsonResultDeFine.VOICE_NLU_RESULT.equals(result_type)) {
				// 一句话的语义解析结果
				String nluResult = new String(data, offset, length);
				iListener.onAsrOnlineNluResult(nluResult);
			}
			break;
		case "asr.finish":
			// 识别结束， 最终识别结果或可能的错误
			RecogResult recogResultFinish = JsonUtil.parseRecogResult(params);
			// Any error code other than 0 goes to onAsrFinishError, with the untouched params
			// string as lastRequestJson so the receiver sees the engine's raw JSON; 0 means one
			// utterance finished.
			if (recogResultFinish.getError() != JsonResultDeFine.RESULT_ERROR_NONE) {
				// 识别错误，错误码从recogResultFinish.getError获得
				iListener.onAsrFinishError(recogResultFinish.getError(), recogResultFinish.getSubError(), recogResultFinish.getDesc(), params, recogResultFinish);
			} else {// 一句话完结
				iListener.onAsrFinish(recogResultFinish);
			}
			break;
		case "asr.long-speech.finish":
			// 长语音结束
			iListener.onAsrLongFinish();
			break;
		case "asr.exit":
			// 引擎退出
			iListener.onAsrExit();
			break;
		case "asr.volume":
		    Volume vol = JsonUtil.parseVolume(params);
		    iListener.onAsrVolume(vol.getVolumePercent(), vol.getVolume());
		    break;
		case "asr.audio":
			iListener.onAsrAudio(data, offset, length);
		    break;
		}
	}
}
