package com.jalnorex.baiduvoice.entity;

/**
 * 识别结果：asr.partial / asr.finish 事件的参数 JSON 解析后的内容
 */
public class RecogResult {
    // 识别结果候选，第一个为最优结果
    private String[] resultsRecognition;
    // 结果类型：final_result / partial_result / nlu_result
    private String resultType;
    // 错误码，0 表示没有错误
    private int error;
    // 子错误码
    private int subError;
    // 错误描述
    private String desc;

    public String[] getResultsRecognition() {
        return resultsRecognition;
    }

    public void setResultsRecognition(String[] resultsRecognition) {
        this.resultsRecognition = resultsRecognition;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getSubError() {
        return subError;
    }

    public void setSubError(int subError) {
        this.subError = subError;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
