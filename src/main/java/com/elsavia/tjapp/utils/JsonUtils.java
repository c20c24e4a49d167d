/*
 * Null-tolerant JSON helpers. The opt methods read one typed value from an org.json object and
 * fall back to a fixed default; the rest wrap fastjson parsing and serialization.
 */
package com.elsavia.tjapp.utils;

import log.AppLogger;
import com.alibaba.fastjson.JSON;
import com.elsavia.tjapp.utils.system.StringUtils2;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc JsonUtil
 */
public class JsonUtils {
    /*
     *  返回Boolean类型的值，如果不能转换或未找到，返回为false
     * */
    public static boolean optBoolean(JSONObject obj, String key) {
        boolean result = false;
        try {
            // All four checks must pass before reading: a null object, a key that
            // StringUtils2.isBlank rejects, an absent key or an explicit JSON null all leave the
            // default false without logging.
            if (obj != null && !StringUtils2.isBlank(key) && obj.has(key) && !obj.isNull(key)) {
                result = obj.getBoolean(key);
            }
        } catch (JSONException e) {
            // A present value that getBoolean cannot convert is logged here and the default is
            // still returned, so {"k":"abc"} gives false.
            AppLogger.error("JsonUtil", "", e);
        }
        return result;
    }

    /**
     * 返回Double类型的值，如果不能转换或未找到，返回为0.0
     */
    public static double optDouble(JSONObject obj, String key) {
        double result = 0.0d;
        try {
            if (obj != null && !StringUtils2.isBlank(key) && obj.has(key) && !obj.isNull(key)) {
                result = obj.getDouble(key);
            }
        } catch (JSONException e) {
            AppLogger.error("JsonUtil", "", e);
        }
        return result;
    }

    /**
     * 返回Int类型的值，如果不能转换或未找到，返回为0
     */
    public static int optInt(JSONObject obj, String key) {
        int result = 0;
        try {
            if (obj != null && !StringUtils2.isBlank(key) && obj.has(key) && !obj.isNull(key)) {
                // Same guard as optBoolean; a non-numeric value such as "abc" is logged and yields
                // 0.
                result = obj.getInt(key);
            }
        } catch (JSONException e) {
            AppLogger.error("JsonUtil", "", e);
        }
        return result;
    }

    /**
     * 返回JSONArray类型的值，如果不能转换或未找到，返回为null
     */
    public static JSONArray optJSONArray(JSONObject obj, String key) {
        JSONArray result = null;
        try {
            if (obj != null && !StringUtils2.isBlank(key) && obj.has(key) && !obj.isNull(key)) {
                // A value that is present but is not an array, such as a string, gives null just
                // like a missing key.
                result = obj.getJSONArray(key);
            }
        } catch (JSONException e) {
            AppLogger.error("JsonUtil", "", e);
        }
        return result;
    }

    /**
     * 返回JSONObject类型的值，如果不能转换或未找到，返回为null
     */
    public static JSONObject optJSONObject(JSONObject obj, String key) {
        JSONObject result = null;
        try {
            if (obj != null && !StringUtils2.isBlank(key) && obj.has(key) && !obj.isNull(key)) {
                result = obj.getJSONObject(key);
            }
        } catch (JSONException e) {
            AppLogger.error("JsonUtil", "", e);
        }
        return result;
    }

    /**
     * 返回Long类型的值，如果不能转换或未找到，返回为0L
     */
    public static long optLong(JSONObject obj, String key) {
        long result = 0L;
        try {
            if (obj != null && !StringUtils2.isBlank(key) && obj.has(key) && !obj.isNull(key)) {
                result = obj.getLong(key);
            }
        } catch (JSONException e) {
            AppLogger.error("JsonUtil", "", e);
        }
        return result;
    }

    /**
     * 返回String类型的值，如果不能转换或未找到，返回为空字符串
     */
    public static String optString(JSONObject obj, String key) {
        // Starting from an empty string means callers cannot tell a missing key from a stored
        // empty string.
        String result = "";
        try {
            if (obj != null && !StringUtils2.isBlank(key) && obj.has(key) && !obj.isNull(key)) {
                // getString converts non-string values, so a stored number 5 comes back as "5".
                result = obj.getString(key);
            }
        } catch (JSONException e) {
            AppLogger.error("JsonUtil", "", e);
        }
        return result;
    }

    public static <T> T parseObject(String json, Class<T> type) {
        T instance = null;
        try {
            // Malformed input or a type mismatch is printed and null is returned, so a null result
            // covers each failure.
            instance = JSON.parseObject(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    public static String toJsonString(Object object) {
        // Unlike toJsonStringSafe, any serialization exception reaches the caller.
        return JSON.toJSONString(object);
    }

    public static String toJsonStringSafe(Object object) {
        String instance = null;
        try {
            // Failures are printed and turned into a null return.
            instance = JSON.toJSONString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }
}
