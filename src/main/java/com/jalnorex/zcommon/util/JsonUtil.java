/*
 * Wraps fastjson to build a one-key object or string, and to parse text into an object or array,
 * printing and swallowing JSONException so that parse failures give null. isSvrRetrunOk reads the
 * server status from the first element of a result array.
 */
package com.jalnorex.zcommon.util;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 功能描述：json帮助类
 *
 */
public class JsonUtil {

	/**
	 * 功能描述：创建JSON字符串
	 */
	public static String createJsonString(String key, Object value) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 功能描述：创建JSON对象
	 */
	public static JSONObject createJsonObject(String key, Object value) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 功能描述：获取json对象
	 */
	public static JSONObject getJsonObject(String jsonString) {
		JSONObject jArry = null;
		try {
			jArry = JSONObject.parseObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jArry;
	}

	/**
	 * 功能描述：获取json数组
	 */
	public static JSONArray getJsonArray(String jsonString) {
		JSONArray jArry = null;
		try {
			jArry = JSONArray.parseArray(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jArry;
	}

	/**
	 * 功能描述：服务端返回结果的json数组中是否包含一个返回结果，只需要第一个对象即可
	 * @param jArry 							返回结果json
	 * @return
	 */
	public static boolean isSvrRetrunOk(Context context, JSONArray jArry) {
		// An empty array, a null first element or a missing "ret" all count as success.
		int length = jArry.size();
		if (length == 0) return true;

		JSONObject jsonObject = jArry.getJSONObject(0);
		if (null == jsonObject) return true;

		try {
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");

			if (ret == null)  return true;
			//0：成功；1：失败
			if (ret.equals("1")) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}
}
