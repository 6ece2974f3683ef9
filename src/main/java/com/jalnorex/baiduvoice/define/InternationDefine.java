/*
 * String keys for looking up localized prompts, state labels, error messages and button captions
 * in the voice interaction UI, plus one integer error code.
 */
package com.jalnorex.baiduvoice.define;

/**
 * 国际化文本键
 */
public class InternationDefine {
	// 语音交互提示语
	public final static String KEY_TIPS_PREFIX = "tips.suggestion.prefix";
	public final static String KEY_TIPS_HELP_TITLE = "tips.help.title";
	/**
	 * The state keys label the session stages: ready, waiting, initializing, recognizing and
	 * listening.
	 */
	public final static String KEY_TIPS_STATE_READY = "tips.state.ready";

	public final static String KEY_TIPS_STATE_WAIT = "tips.state.wait";
	public final static String KEY_TIPS_STATE_INITIALIZING = "tips.state.initializing";
	public final static String KEY_TIPS_STATE_RECOGNIZING = "tips.state.recognizing";

	public final static String KEY_TIPS_STATE_LISTENING = "tips.state.listening";
	/**
	 * Each error key names one kind of failure shown to the user: decoder, speech too long or too
	 * short, silence, internal fault and network.
	 */
	public final static String KEY_TIPS_ERROR_DECODER = "tips.error.decoder";

	public final static String KEY_TIPS_ERROR_SPEECH_TOO_LONG = "tips.error.speech_too_long";

	public final static String KEY_TIPS_ERROR_SPEECH_TOO_SHORT = "tips.error.speech_too_short";

	public final static String KEY_TIPS_ERROR_SILENT = "tips.error.silent";
	public final static String KEY_TIPS_ERROR_INTERNAL = "tips.error.internal";


	public final static String KEY_TIPS_ERROR_NETWORK = "tips.error.network";
	public final static String KEY_TIPS_ERROR_NETWORK_UNUSABLE = "tips.error.network_unusable";
	/**
	 * Unlike its neighbours this is an int code rather than a text key, and it sits beside the
	 * network-unusable key it shares a name with.
	 */
	public final static int ERROR_NETWORK_UNUSABLE = 0x90000;


	public final static String KEY_TIPS_COPYRIGHT = "tips.copyright";
	public final static String KEY_TIPS_WAITNET = "tips.wait.net";

	// 按钮
	public final static String KEY_BTN_START = "btn.start";
	public final static String KEY_BTN_HELP = "btn.help";

	public final static String KEY_BTN_CANCEL = "btn.cancel";
	public final static String KEY_BTN_RETRY = "btn.retry";
	public final static String KEY_BTN_DONE = "btn.done";
	
}
