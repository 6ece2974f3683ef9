package com.jalnorex.zpubbas.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * fastjson 转换工具
 */
public class FastJsonUtil {

    /**
     * JSON数组文本转为对象列表
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    /**
     * JSON对象文本转为对象
     */
    public static <T> T toBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * 对象（实体、Map、JSONObject）转为Map，键为字段名
     */
    public static Map<String, Object> ObjectToMap(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof String) {
            return JSON.parseObject((String) obj);
        }
        return (JSONObject) JSON.toJSON(obj);
    }

    /**
     * JSON数组文本转为对象数组（元素为JSONObject等）
     */
    public static Object[] toArray(String json) {
        return JSON.parseArray(json).toArray();
    }

    /**
     * 文本转为JSONArray
     */
    public static JSONArray toJSONArray(String json) {
        return JSON.parseArray(json);
    }

    /**
     * 文本转为JSONObject
     */
    public static JSONObject toJSONObject(String json) {
        return JSON.parseObject(json);
    }

    /**
     * 对象转为JSON文本
     */
    public static String toJSONString(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * 值为数组的JSON对象文本转为Map，如 {"3_1":[{...}]}，保持键的顺序
     */
    public static Map<String, JSONArray> stringToCollect(String json) {
        JSONObject jsonObject = JSON.parseObject(json, Feature.OrderedField);
        Map<String, JSONArray> map = new LinkedHashMap<String, JSONArray>();
        for (String key : jsonObject.keySet()) {
            map.put(key, jsonObject.getJSONArray(key));
        }
        return map;
    }
}
