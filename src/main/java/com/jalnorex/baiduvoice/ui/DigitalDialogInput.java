package com.jalnorex.baiduvoice.ui;

import com.jalnorex.baiduvoice.ChainRecogListener;
import com.jalnorex.baiduvoice.Recognizer;

import java.util.HashMap;

/**
 * 语音识别弹窗的输入：识别器、识别回调的监听链、识别参数
 * 弹窗用参数启动识别器，并把自己加入监听链，识别结果经监听链交给其它监听
 */
public class DigitalDialogInput {
	private Recognizer recognizer;
	private ChainRecogListener listener;
	private HashMap<String, Object> params;

	public DigitalDialogInput(Recognizer recognizer, ChainRecogListener listener, HashMap<String, Object> params) {
		this.recognizer = recognizer;
		this.listener = listener;
		this.params = params;
	}

	public Recognizer getRecognizer() {
		return recognizer;
	}

	public ChainRecogListener getListener() {
		return listener;
	}

	public HashMap<String, Object> getParams() {
		return params;
	}
}
