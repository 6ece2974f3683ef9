/*
 * Values that the parsed result_type and error fields of engine results are compared against, to
 * route each event to its callback.
 */
package com.jalnorex.baiduvoice.define;

public class JsonResultDeFine {
    // 语音识别最终结果标识
    public final static String VOICE_FINAL_RESULT = "final_result";
    // 语音识别的临时结果标识
    public final static String VOICE_PARTIAL_RESULT = "partial_result";
	// 语音语义解析的结果标记
    public final static String VOICE_NLU_RESULT="nlu_result";
	// 表示没有错误的错误码
    public final static int RESULT_ERROR_NONE = 0;
}
