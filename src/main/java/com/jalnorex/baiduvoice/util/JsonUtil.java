package com.jalnorex.baiduvoice.util;

import com.jalnorex.baiduvoice.entity.RecogResult;
import com.jalnorex.baiduvoice.entity.Volume;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析识别引擎事件的参数 JSON
 */
public class JsonUtil {

    /**
     * 解析识别结果，例如
     * {"results_recognition":["今天天气"],"result_type":"final_result","error":0}
     * 或 {"error":7,"sub_error":7001,"desc":"No match"}
     */
    public static RecogResult parseRecogResult(String jsonStr) {
        RecogResult result = new RecogResult();
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray arr = json.optJSONArray("results_recognition");
            if (arr != null) {
                String[] results = new String[arr.length()];
                for (int i = 0; i < arr.length(); i++) {
                    results[i] = arr.optString(i);
                }
                result.setResultsRecognition(results);
            }
            result.setResultType(json.optString("result_type", null));
            result.setError(json.optInt("error", 0));
            result.setSubError(json.optInt("sub_error", 0));
            result.setDesc(json.optString("desc", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析音量，例如 {"volume-percent":40,"volume":400}
     */
    public static Volume parseVolume(String jsonStr) {
        Volume volume = new Volume();
        try {
            JSONObject json = new JSONObject(jsonStr);
            volume.setVolumePercent(json.optInt("volume-percent", 0));
            volume.setVolume(json.optInt("volume", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return volume;
    }
}
