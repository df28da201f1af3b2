/*
 * Wraps any JSON value so lookups can be chained: each step returns a new wrapper, and a missing
 * key or wrong type becomes null, then an empty object or array instead of throwing.
 */
package com.eltavel.sdk.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 逐层读取 JSON 的值，缺少的层级按空对象或空数组处理
 */
public class JsonUtils {

    private final Object value;

    private JsonUtils(Object value) {
        this.value = value;
    }

    public static JsonUtils create(JSONObject json) {
        return new JsonUtils(json);
    }

    public JsonUtils getObjectValue(String key) {
        // A value that is not an object yields null rather than an exception.
        return new JsonUtils(value instanceof JSONObject ? ((JSONObject) value).get(key) : null);
    }

    public JsonUtils getArrayValue() {
        return new JsonUtils(value instanceof JSONArray ? value : new JSONArray());
    }

    public JsonUtils toJsonObject() {
        return new JsonUtils(value instanceof JSONObject ? value : new JSONObject());
    }

    /**
     * Only valid after getArrayValue, which guarantees the value is an array.
     */
    public List<JSONObject> getList() {
        return ((JSONArray) value).toJavaList(JSONObject.class);
    }

    public JSONObject getJson() {
        return (JSONObject) value;
    }
}
